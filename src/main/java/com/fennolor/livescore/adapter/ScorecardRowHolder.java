/*
 * Binds one row of a league section. A collapsed section shows the team name, score and image; an
 * expanded one shows a native ad in their place. The constructor turns the screen size into pixel
 * sizes and applies padding, sizes, typefaces and a theme tint to the row's views once. Each bind
 * records which branch it took in the expanded field, and the two expand callbacks rotate the
 * arrow only when that field is false. The ad object is kept across binds, and once it has loaded
 * it is shown again without another request.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.NativeAdViewHolder;
import com.fennolor.livescore.model.LeagueSection;
import com.fennolor.livescore.util.SecureStrings;
import com.fennolor.livescore.util.UiUtils;
import com.fennolor.livescore.widget.ChildHolder;
import com.fennolor.livescore.widget.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

public class ScorecardRowHolder extends ChildHolder {
    private Activity activity;
    private View adLayout;
    /**
     * Written by every call to bind: true for an ad row, false for a team row.
     */
    private boolean expanded = false;
    private int imageHeight;
    private SecureStrings imageUrls;
    private int imageWidth;
    private ImageView imgArrow;
    private ImageView imgTeam1;
    private LinearLayout layoutMain;
    private LinearLayout layoutTeam1Info;
    private int mainPaddingH;
    private int mainPaddingV;
    /**
     * Kept between binds so a loaded ad can be reused; onAdLoaded compares against it to ignore
     * callbacks from an ad that has since been replaced.
     */
    private NativeAd nativeAd;
    private int spacingLarge;
    private int spacingXLarge;
    private int spacingVertical;
    private Resources resources;
    private int screenHeight;
    private int screenWidth;
    private int scorePadding;
    private int teamPadding;
    private int teamPaddingRight;
    private int teamPaddingV;
    private TextView txtTeam1;
    private TextView txtTeam1Score;

    public ScorecardRowHolder(View view, Activity activity, Resources resources, int screenWidth, int screenHeight, Typeface typeface) {
        super(view);
        this.activity = activity;
        this.resources = resources;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.imageUrls = new SecureStrings();
        // This must run after screenWidth and screenHeight are set and before the padding and size
        // calls below, which all read the computed fields.
        computeDimensions();
        this.layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
        this.layoutMain.setPadding(this.mainPaddingH, this.mainPaddingV, this.mainPaddingH, 0);
        this.layoutTeam1Info = (LinearLayout) view.findViewById(R.id.layout_team1_info);
        this.layoutTeam1Info.setPadding(this.teamPadding, this.teamPaddingV, this.teamPaddingRight, this.teamPaddingV);
        this.imgTeam1 = (ImageView) view.findViewById(R.id.img_team1);
        this.imgTeam1.getLayoutParams().width = this.imageWidth;
        this.imgTeam1.getLayoutParams().height = this.imageHeight;
        this.txtTeam1 = (TextView) view.findViewById(R.id.txt_team1);
        this.txtTeam1.setPadding(this.teamPadding, 0, 0, 0);
        this.txtTeam1.setTypeface(typeface);
        this.txtTeam1Score = (TextView) view.findViewById(R.id.txt_team1_score);
        this.txtTeam1Score.setPadding(this.teamPadding, 0, this.scorePadding, 0);
        this.txtTeam1Score.setTypeface(typeface);
        this.imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
        // The arrow is a square whose side equals teamPadding, for example 33 px on a 1080 px wide
        // screen.
        this.imgArrow.getLayoutParams().width = this.teamPadding;
        this.imgArrow.getLayoutParams().height = this.teamPadding;
        this.imgArrow.setColorFilter(null);
        // The filter is cleared, then the theme colour is applied with SRC_IN, which keeps only
        // the icon's shape and paints it in that colour.
        this.imgArrow.setColorFilter(UiUtils.resolveThemeColor(R.attr.text_data_disable, activity), PorterDuff.Mode.SRC_IN);
        this.adLayout = view.findViewById(R.id.layout_ad);
    }

    // Sizes are percentages of the screen dimensions
    private void computeDimensions() {
        // For a width of 1080 the casts truncate each result: 16.88 becomes 16, 33.75 becomes 33,
        // 77.64 becomes 77 (imageHeight) and 101.25 becomes 101 (imageWidth).
        this.mainPaddingH = (int) (screenWidth * 1.563 / 100);
        this.teamPadding = (int) (screenWidth * 3.125 / 100);
        this.scorePadding = (int) (screenWidth * 4.063 / 100);
        this.teamPaddingRight = (int) (screenWidth * 4.688 / 100);
        this.spacingLarge = (int) (screenWidth * 5.625 / 100);
        this.spacingXLarge = (int) (screenWidth * 6.25 / 100);
        this.imageHeight = (int) (screenWidth * 7.189 / 100);
        this.imageWidth = (int) (screenWidth * 9.375 / 100);
        // For a height of 1920, mainPaddingV is 20 and teamPaddingV is 39, not 40, because 39.99
        // is truncated.
        this.mainPaddingV = (int) (screenHeight * 1.042 / 100);
        this.teamPaddingV = (int) (screenHeight * 2.083 / 100);
        this.spacingVertical = (int) (screenHeight * 2.708 / 100);
    }

    public void bind(final LeagueSection section) {
        if (section.isExpanded()) {
            this.expanded = true;
            this.layoutTeam1Info.setVisibility(View.GONE);
            this.adLayout.setVisibility(View.VISIBLE);
            // A new ad view holder is made on each expanded bind, and it is the one captured by
            // the listener created in this bind.
            final NativeAdViewHolder holder = new NativeAdViewHolder(this.activity, this.resources, this.adLayout, this.screenWidth, this.screenHeight, true);
            // A new ad is requested only when there is none or the current one has not finished
            // loading; otherwise the loaded ad is bound at once.
            if (this.nativeAd == null || !this.nativeAd.isAdLoaded()) {
                try {
                    this.nativeAd = new NativeAd(this.activity, this.resources.getString(R.string.FB_NATIVE_PLACEMENT_ID));
                    this.nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.e("tag", "native banner live ad > " + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // If a later bind has replaced nativeAd, this callback belongs to the
                            // old ad and is dropped, so a stale ad never reaches the view.
                            if (ScorecardRowHolder.this.nativeAd != ad) {
                                return;
                            }
                            holder.bindAd(ScorecardRowHolder.this.nativeAd);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }
                    });
                    // Loading runs asynchronously and the result arrives through the listener
                    // above, not through this call.
                    this.nativeAd.loadAd();
                } catch (Exception e) {
                }
            } else {
                holder.bindAd(this.nativeAd);
            }
        } else {
            this.expanded = false;
            this.layoutTeam1Info.setVisibility(View.VISIBLE);
            this.adLayout.setVisibility(View.GONE);
            // Empty runs hide the score line. Null runs throw here.
            if (section.getRuns().equals("")) {
                this.txtTeam1Score.setVisibility(View.GONE);
                this.txtTeam1.setText(section.getSubtitle());
            } else {
                // The subtitle is set in both branches; only whether the score line is shown
                // differs.
                this.txtTeam1.setText(section.getSubtitle());
                TextView textView = this.txtTeam1Score;
                // The score text has the format "<runs>/<wickets> (<overs>)".
                StringBuilder stringBuilder = new StringBuilder();
                // For runs "145", wickets "3" and overs "18.2", the text becomes "145/3 (18.2)".
                stringBuilder.append(section.getRuns());
                stringBuilder.append("/");
                stringBuilder.append(section.getWickets());
                stringBuilder.append(" (");
                stringBuilder.append(section.getOvers());
                stringBuilder.append(")");
                textView.setText(stringBuilder.toString());
                // The score view is made visible again because an earlier bind with empty runs may
                // have hidden it.
                this.txtTeam1Score.setVisibility(View.VISIBLE);
            }
            StringBuilder stringBuilder2 = new StringBuilder();
            // The image URL is the decrypted base string, then the section title, then ".jpg".
            stringBuilder2.append(this.imageUrls.decrypt(SecureStrings.encryptedTeamImageUrl, this.activity));
            stringBuilder2.append(section.getTitle());
            stringBuilder2.append(".jpg");
            // The same theme drawable serves as placeholder and error image, so a team without an
            // image still shows the default.
            ImageLoader.with(this.activity).load(stringBuilder2.toString()).placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).error(UiUtils.resolveThemeDrawable(R.attr.no_image, this.activity)).override(Integer.MIN_VALUE, Integer.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.imgTeam1);
        }
    }

    @Override
    public void onExpandedChanged(boolean showAnimation) {
        super.onExpandedChanged(showAnimation);
        // Ad rows keep their arrow as it is; team rows set it to 180° when showAnimation is true
        // and to 0° otherwise.
        if (!this.expanded) {
            this.imgArrow.setRotation(showAnimation ? 180.0f : 0);
        }
    }

    @Override
    public void onExpandedAnimated(boolean isExpand) {
        super.onExpandedAnimated(isExpand);
        if (!this.expanded) {
            // Pivots of 0.5f relative to the icon itself rotate it about its centre.
            // The animation turns from ±180° back to 0° over 200 ms, and fillAfter keeps the final
            // frame.
            RotateAnimation rotateAnimation = isExpand ? new RotateAnimation(180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) : new RotateAnimation(-180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            // The animation is drawn on top of whatever rotation onExpandedChanged set, and it
            // does not change that rotation property.
            this.imgArrow.startAnimation(rotateAnimation);
        }
    }
}
