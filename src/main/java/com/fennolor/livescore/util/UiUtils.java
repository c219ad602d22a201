/*
 * Static UI helpers shared across screens. They resolve theme attributes to colours or drawables
 * with fixed fallbacks, load typefaces from asset paths held in string resources, and format epoch
 * milliseconds and GMT strings for display in the device time zone. They also build the rate-us
 * and update dialogs, whose sizes are percentages of the screen width and height the caller passes
 * in. Both dialogs send the user to openPlayStore, which tries the market: scheme before the web
 * store page.
 */
package com.fennolor.livescore.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Generic UI helper methods.
 */

public class UiUtils {

    /**
     * Resolves the current theme color from an attribute.
     *
     * @param resId   The attribute to be resolved.
     * @param context The calling Context.
     * @return the resolved color.
     */

    public static int resolveThemeColor(final int resId, final Context context) {
        // resolveRefs=true follows references, so resourceId names the colour resource. The
        // attribute must point at a colour resource rather than a literal value, because only
        // resourceId is used. If the theme lacks the attribute, the result is colorWhite.
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return ContextCompat.getColor(context, R.color.colorWhite);
    }

    /**
     * Same lookup as resolveThemeColor, but it returns the resource id itself and falls back to
     * dot_black_theme when the theme lacks the attribute.
     */
    public static int resolveThemeDrawable(final int resId, final Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return typedValue.resourceId;
        }
        return R.drawable.dot_black_theme;
    }

    public static Typeface getRegularTypeface(Context context) {
        // Builds a new Typeface from the asset path in font_regular on every call; nothing is
        // cached here, and the two methods below work the same way.
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
    }

    public static Typeface getMediumBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_medium_bold));
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bold));
    }

    /**
     * Uses the default locale and time zone and yields weekday, two-digit day, month abbreviation,
     * a dash, then 12-hour time with AM/PM. If anything throws, the result is an empty string.
     */
    public static String formatShortDateTime(long value) {
        String date = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM-h:mm a");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(value);
            date = formatter.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatLongDateTime(long value) {
        String date = "";
        try {
            // Like formatShortDateTime but with a full weekday pattern, the four-digit year and
            // commas between the parts.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM, yyyy, h:mm a");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(value);
            date = formatter.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatShortDate(long value) {
        String date = "";
        try {
            // Month abbreviation, unpadded day and four-digit year, with no time part.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(value);
            date = formatter.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Input must match "MMM d,yyyy HH:mm", with no space after the comma and a 24-hour time read
     * as GMT. For example, 14:30 GMT shown on a device set to GMT+5:30 comes out as 08:00 PM. Only
     * ParseException is caught, so unparsable text returns "".
     */
    public static String formatGmtDateTime(String gmtDate) {
        String date = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MMM d,yyyy HH:mm");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d = formatter.parse(gmtDate);

            SimpleDateFormat newDateFormat = new SimpleDateFormat("MMM dd, yyyy-hh:mm a");
            newDateFormat.setTimeZone(TimeZone.getDefault());
            date = newDateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Worked sizes for a 1080×1920 screen, with the int cast truncating: margin 33, padding 67,
     * imageSize 337, dialogSize 945, margin_top_bottom 39, padding_top_bottom 79,
     * actionsMargin_top 99.
     */
    public static void showRateUsDialog(final Activity mActivity, final int screenWidth, final int screenHeight) {
        // Sizes as percentages of the screen width and height.
        final int margin = (int) (3.125 * screenWidth / 100.0);
        final int padding = (int) (6.25 * screenWidth / 100.0);
        final int imageSize = (int) (31.25 * screenWidth / 100.0);
        final int dialogSize = (int) (screenWidth * 87.5 / 100.0);
        final int margin_top_bottom = (int) (2.083 * screenHeight / 100.0);
        final int padding_top_bottom = (int) (4.166 * screenHeight / 100.0);
        final int actionsMargin_top = (int) (screenHeight * 5.208 / 100.0);

        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_rate_us);
        // A wrap-content window with a transparent background leaves the visible box to the layout
        // whose width is set below.
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));

        // Set the width of layout according to the device.
        LinearLayout dialogLayout = mDialog.findViewById(R.id.Dialog_Layout);
        dialogLayout.setPadding(padding, padding_top_bottom, padding, margin_top_bottom);
        // The width is written straight into the existing layout params without requestLayout. It
        // takes effect because the dialog has not been laid out yet.
        dialogLayout.getLayoutParams().width = dialogSize;

        ImageView iv_logo = mDialog.findViewById(R.id.img_feedback);
        // The logo box is 2*imageSize+padding wide and imageSize+padding high, for example 741×404
        // at 1080 px width.
        iv_logo.getLayoutParams().width = imageSize * 2 + padding;
        iv_logo.getLayoutParams().height = imageSize + padding;

        TextView txt_header = mDialog.findViewById(R.id.txt_header);
        txt_header.setPadding(0, padding_top_bottom, 0, padding_top_bottom);

        TextView txt_detail1 = mDialog.findViewById(R.id.txt_detail1);
        txt_detail1.setPadding(0, padding_top_bottom, 0, 0);

        LinearLayout layout = mDialog.findViewById(R.id.layout_actions);
        layout.setPadding(0, actionsMargin_top, 0, 0);

        TextView btn_later = mDialog.findViewById(R.id.btn_later);
        btn_later.setPadding(margin, margin_top_bottom, margin, margin_top_bottom);

        TextView btn_rate_now = mDialog.findViewById(R.id.btn_rate_now);
        btn_rate_now.setPadding(margin, margin_top_bottom, margin, margin_top_bottom);

        // Show the Dialog
        mDialog.show();

        // Initializing Listeners
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // "Later" also finishes mActivity, whereas a touch outside, which is allowed
                // above, only dismisses the dialog.
                mActivity.finish();
            }
        });
        btn_rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Rate now" opens the store and closes the dialog but leaves the activity
                // running.
                openPlayStore(mActivity);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Unlike the rate-us dialog, this one never closes on an outside touch, and Back closes it
     * only when SecureStrings.isDialogCancelable is true. Its button opens the store without
     * dismissing, so a non-cancelable dialog stays up after the user returns.
     */
    public static void showUpdateAppDialog(final Activity mActivity, final int screenWidth, final int screenHeight, final Typeface boldTypeface, Typeface regularTypeface) {
        // Sizes as percentages of the screen width.
        final int margin = (int) (3.125 * screenWidth / 100.0);
        final int padding = (int) (6.25 * screenWidth / 100.0);
        final int imageSize = (int) (31.25 * screenWidth / 100.0);
        final int dialogSize = (int) (screenWidth * 87.5 / 100.0);

        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(SecureStrings.isDialogCancelable);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_update_app);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));

        // Set the width of layout according to the device.
        LinearLayout dialogLayout = mDialog.findViewById(R.id.Dialog_Layout);
        dialogLayout.setPadding(padding, padding, padding, margin);
        dialogLayout.getLayoutParams().width = dialogSize;

        ImageView iv_logo = mDialog.findViewById(R.id.img_main);
        iv_logo.getLayoutParams().width = imageSize + padding;
        iv_logo.getLayoutParams().height = imageSize + padding;
        // The padding sits inside the square box, leaving imageSize for the drawable itself.
        iv_logo.setPadding(padding, padding, padding, padding);

        TextView txt_header = mDialog.findViewById(R.id.txt_header);
        txt_header.setPadding(0, margin, 0, padding);
        txt_header.setTypeface(boldTypeface);

        TextView txt_detail1 = mDialog.findViewById(R.id.txt_detail1);
        txt_detail1.setPadding(0, padding, 0, 0);
        txt_detail1.setTypeface(regularTypeface);
        // The message is read from SecureStrings.updateMessage once, when the dialog is built;
        // later changes to it are not shown.
        txt_detail1.setText(SecureStrings.updateMessage);

        LinearLayout layout = mDialog.findViewById(R.id.layout_actions);
        layout.setPadding(0, padding, 0, padding);

        TextView btn_click_here = mDialog.findViewById(R.id.btn_click_here);
        // For example, 2*337 - 2*67 = 540 px at 1080 px width.
        btn_click_here.getLayoutParams().width = imageSize * 2 - padding * 2;
        btn_click_here.setPadding(margin, margin, margin, margin);
        btn_click_here.setTypeface(boldTypeface);

        // Show the Dialog
        mDialog.show();

        // Initializing Listeners
        btn_click_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, so the dialog is still showing when the user comes
                // back from the store.
                openPlayStore(mActivity);
            }
        });
    }

    public static void openPlayStore(Context ctx) {
        final Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store screen from history once the user leaves it. NEW_DOCUMENT
        // together with MULTIPLE_TASK opens it in a separate task each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Runs when no app handles market: links. This retry carries none of the flags above,
            // and a second ActivityNotFoundException is not caught here and reaches the caller.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network gives false. A connecting network counts as available, so true
        // does not mean a request will succeed right away.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
