/*
 * Binds a Facebook native ad into a RecyclerView row. The constructor stores the screen size and
 * computes all paddings and the icon size once as fixed percentages of it. It also resolves the
 * two layouts the row uses. Each bindAd call hides the ad layout, inflates a fresh ad unit into it
 * and styles it with those sizes. It then fills the unit from the ad, registers it for interaction
 * and shows the layout again. Any exception during binding is logged and leaves the ad layout
 * hidden.
 */
package com.fennolor.livescore.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.util.UiUtils;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the inflated ad unit; it is hidden while a bind runs and made visible only when the
     * bind completes.
     */
    private NativeAdLayout adLayout;

    private Activity activity;
    private Resources resources;
    private Typeface titleTypeface;
    private Typeface bodyTypeface;

    private int screenHeight;
    private int screenWidth;

    private int verticalPadding;
    private int horizontalPadding;
    private int innerPadding;
    private LinearLayout topLayout;
    private int smallPadding;
    private int iconSize;

    public NativeAdViewHolder(Activity activity, Resources resources, View itemView, int screenWidth, int screenHeight, boolean isTopAdUnit) {
        super(itemView);
        this.activity = activity;
        this.resources = resources;
        this.titleTypeface = UiUtils.getMediumBoldTypeface(activity);
        this.bodyTypeface = UiUtils.getRegularTypeface(activity);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        computeSizes();

        // For the top ad unit the item view itself is the LinearLayout that gets the outer
        // padding; otherwise that layout is a child with id layout_top.
        topLayout = isTopAdUnit ? (LinearLayout) itemView : itemView.findViewById(R.id.layout_top);
        adLayout = itemView.findViewById(R.id.nativeAdLayout);
    }

    /**
     * Values are truncated to int. For a 1080×1920 screen: verticalPadding 39 (from 39.99),
     * smallPadding 12, horizontalPadding 16 (from 16.88), innerPadding 33 (from 33.75) and
     * iconSize 135.
     */
    private void computeSizes() {
        verticalPadding = (int) (screenHeight * 2.083 / 100);
        smallPadding = (int) (screenHeight * (0.625) / 100);
        horizontalPadding = (int) (screenWidth * 1.563 / 100);
        innerPadding = (int) (screenWidth * 3.125 / 100);
        iconSize = (int) (screenWidth * 12.5 / 100);
    }

    /**
     * May be called again with the same or another ad when the holder is recycled, so the unit is
     * rebuilt on every call rather than reused.
     */
    public void bindAd(NativeAd nativeAd) {
        try {
            adLayout.setVisibility(View.GONE);
            // Clears the ad's earlier view registration before it is registered again at the end
            // with the newly inflated views.
            nativeAd.unregisterView();

            // Inflated with attachToRoot false, then added by hand after removeAllViews, so the
            // layout never holds a previous bind's unit.
            LinearLayout adUnit = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_ad_unit, adLayout, false);
            adLayout.removeAllViews();
            adLayout.addView(adUnit);

            // The outer vertical padding is twice smallPadding, for example 24 on a
            // 1920-pixel-high screen.
            topLayout.setPadding(horizontalPadding, smallPadding + smallPadding, horizontalPadding, smallPadding + smallPadding);

            LinearLayout adLayoutMask = adUnit.findViewById(R.id.ad_unit);
            adLayoutMask.setPadding(innerPadding, verticalPadding, innerPadding, verticalPadding);

            TextView nativeAdSponsoredLabel = adUnit.findViewById(R.id.native_ad_sponsored_label);
            nativeAdSponsoredLabel.setTypeface(bodyTypeface);

            LinearLayout adChoicesContainer = adUnit.findViewById(R.id.ad_choices_container);
            // The options view is tied to the ad and the outer ad layout, then placed first in its
            // own container, which is cleared so it never holds two.
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, adLayout);
            adOptionsView.setIconColor(UiUtils.resolveThemeColor(R.attr.text_data, activity));
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            LinearLayout layoutHeader = adUnit.findViewById(R.id.layout_header);
            layoutHeader.setPadding(0, smallPadding, 0, innerPadding);

            AdIconView nativeAdIconView = adUnit.findViewById(R.id.native_ad_icon);
            nativeAdIconView.getLayoutParams().width = iconSize;
            nativeAdIconView.getLayoutParams().height = iconSize;

            TextView nativeAdTitle = adUnit.findViewById(R.id.native_ad_title);
            nativeAdTitle.setPadding(innerPadding, 0, 0, 0);
            nativeAdTitle.setTypeface(titleTypeface);

            MediaView nativeAdMedia = adUnit.findViewById(R.id.native_ad_media);

            TextView nativeAdSocialContext = adUnit.findViewById(R.id.native_ad_social_context);
            // Half of smallPadding, integer-divided, so 12 gives a top padding of 6.
            nativeAdSocialContext.setPadding(innerPadding, smallPadding / 2, 0, 0);
            nativeAdSocialContext.setTypeface(bodyTypeface);

            LinearLayout layoutAction = adUnit.findViewById(R.id.layout_action);
            layoutAction.setPadding(0, innerPadding, 0, 0);

            TextView nativeAdBody = adUnit.findViewById(R.id.native_ad_body);
            nativeAdBody.setPadding(0, 0, horizontalPadding, 0);
            nativeAdBody.setTypeface(bodyTypeface);

            Button nativeAdCallToAction = adUnit.findViewById(R.id.native_ad_call_to_action);
            nativeAdCallToAction.setTypeface(titleTypeface);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the row height does not
            // change between ads with and without a call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Only the title and the call-to-action button are passed as clickable; the media and
            // icon views are passed separately to registerViewForInteraction.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(adUnit, nativeAdMedia, nativeAdIconView, clickableViews);
            adLayout.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.bg_native, activity));
            adLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("tag", "error ad : " + e.toString());
            e.printStackTrace();
        }
    }
}
