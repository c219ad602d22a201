/*
 * Feeds a RecyclerView list that mixes news rows with native banner ads, placing an ad at every
 * position divisible by 7 and a news item at every other position. getItemCount also grows adSlots
 * so that each ad position has a slot. onBindViewHolder turns a position into either an ad slot
 * index or a news index. An ad is requested on the first bind of its row, stored in its slot and,
 * once loaded, drawn by bindAdView after notifyItemChanged rebinds that row. News rows show text
 * and an image and open the detail screen on click. All sizes come from computeSizes, which the
 * constructor runs before any holder is created.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.NewsDetailActivity;
import com.fennolor.livescore.model.Announcement;
import com.fennolor.livescore.model.NativeAdHolder;
import com.fennolor.livescore.util.UiUtils;
import com.fennolor.livescore.widget.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy, so row counts follow whatever
     * that list holds at count time.
     */
    private ArrayList<Announcement> newsItems = new ArrayList<>();
    /**
     * Slot i serves the ad row at position i * 7; it holds the banner ad and its loaded flag
     * across rebinds and recycling.
     */
    List<NativeAdHolder> adSlots = new ArrayList<>();
    private Activity activity;
    private Resources resources;
    private int widthUnit;
    private int heightUnit;

    /**
     * Filled once by computeSizes and read by both holder types, so they must be set before
     * onCreateViewHolder runs.
     */
    private int tinyPadding;
    private int smallPadding;
    private int mediumPadding;
    private int sidePadding;
    private int contentPadding;
    private int buttonSize;
    private int imageSize;

    private Typeface titleFont;
    private Typeface socialFont;

    public NewsAdapter(ArrayList<Announcement> newsItems,
                       Activity activity, Resources resources, int widthUnit, int heightUnit, Typeface titleFont, Typeface socialFont) {
        this.newsItems = newsItems;
        this.activity = activity;
        this.resources = resources;
        this.widthUnit = widthUnit;
        this.heightUnit = heightUnit;

        this.titleFont = titleFont;
        this.socialFont = socialFont;

        // Compute padding
        computeSizes();
    }

    @Override
    public int getItemCount() {
        // One ad per 6 news items plus a leading one. For example, 12 items give 3 ads and 15 rows
        // in total, with ads at 0, 7 and 14. Slots only grow, so the loaded ads are kept when the
        // list shrinks, but the rows count only the slots the current list needs.
        int totalAds = (newsItems.size() / 6) + 1;
        // Only adds the missing slots, from the current size up to totalAds - 1; existing slots
        // are never replaced.
        if (totalAds > adSlots.size()) {
            for (int i = adSlots.size(); i < totalAds; i++) {
                adSlots.add(new NativeAdHolder());
            }
        }
        return newsItems.size() + totalAds;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is an ad and 0 is news. Positions 0, 7, 14 … are ads, matching the count in
        // getItemCount, where the first ad comes before any news.
        if (position % 7 == 0) return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 1 gets the ad row layout; every other type gets the news row layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_native_ad_unit, parent, false);
            return new AdViewHolder(view);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.row_news, parent, false);
            return new NewsViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 1) {
            final AdViewHolder adHolder = (AdViewHolder) holder;
            // Hidden first so a recycled holder never shows the previous slot's ad; bindAdView
            // makes it visible again only once an ad is drawn.
            adHolder.nativeAdLayout.setVisibility(View.GONE);

            // Ad at position 14 uses slot 2. A slot that is already loaded is rebound without
            // requesting a new ad, and one with a request pending waits for it.
            final int adIndex = position / 7;
            if (adSlots.size() > adIndex && adSlots.get(adIndex).isLoaded()) {
                bindAdView(adHolder, adSlots.get(adIndex).getNativeAd());
            } else if (adSlots.get(adIndex).getNativeAd() == null) {
                // The placement id comes from a string resource; the ad is created here but not
                // requested until its listener is set.
                final NativeBannerAd bannerAd =
                        new NativeBannerAd(activity,
                                resources.getString(R.string.FB_NATIVE_BANNER_PLACEMENT_ID));

                // Create a NativeAdListener
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load; the next bind of this row asks again
                        adSlots.get(adIndex).setNativeAd(null);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Check if nativeAd matches
                        if (bannerAd != ad) {
                            return;
                        }

                        // Store it and rebind its row, which the captured holder may no longer show
                        adSlots.get(adIndex).setNativeAd(bannerAd);
                        adSlots.get(adIndex).setLoaded(true);
                        // Slot index back to its row: slot 2 → position 14, which matches the
                        // position that asked for it.
                        notifyItemChanged(adIndex * 7);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                    }
                };

                // Load the Native Ad into its slot.
                bannerAd.setAdListener(nativeAdListener);
                // Storing the ad before loadAd gives the slot a non-null ad with loaded false,
                // which makes later binds of this row skip making a second request.
                adSlots.get(adIndex).setNativeAd(bannerAd);
                bannerAd.loadAd();
            }
        } else if (holder instanceof RecyclerView.ViewHolder) {
            // Each earlier ad row shifts the news index down by one, and the leading ad adds one
            // more: position 8 has 8 / 7 = 1 ad before it, so index = 8 - 1 - 1 = 6; position 1
            // maps to index 0.
            final int adsBefore = position / 7;
            final int index = position - adsBefore - 1;
            final Announcement news = newsItems.get(index);
            final NewsViewHolder newsHolder = (NewsViewHolder) holder;

            // The first item gets small top padding and the last small bottom padding; all others
            // get tiny padding on both. With a single item, index 0 takes the first branch.
            if (index == 0) {
                newsHolder.layoutMainLin.setPadding(sidePadding, smallPadding,
                                                    sidePadding, tinyPadding);
            } else if (index == newsItems.size() - 1) {
                newsHolder.layoutMainLin.setPadding(sidePadding, tinyPadding,
                                                    sidePadding, smallPadding);
            } else {
                newsHolder.layoutMainLin.setPadding(sidePadding, tinyPadding,
                                                    sidePadding, tinyPadding);
            }

            newsHolder.headlineText.setText(news.getHeadline());
            newsHolder.descriptionText.setText(news.getIntro());
            // The stored timestamp is scaled by 1000 before formatting, and the detail screen is
            // sent the same scaled value.
            newsHolder.timeText.setText(UiUtils.formatShortDate(news.getTimestamp() * 1000L));

            // A null or empty image path shows the no_image
            // placeholder directly.
            if (news.getImagePath() != null && !news.getImagePath().equals("")) {
                // no_image is shown while loading and again if loading fails, and the request uses
                // the full disk cache strategy.
                ImageLoader.with(activity).
                        load(news.getImagePath())
                        .placeholder(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
                        .error(UiUtils.resolveThemeDrawable(R.attr.no_image, activity))
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(newsHolder.newsImage);
            } else
                newsHolder.newsImage.setImageResource(UiUtils.resolveThemeDrawable(R.attr.no_image, activity));

            // Goto detail activity when clicked
            newsHolder.layoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind so it captures the current news
                    // item, not one a recycled holder showed before.
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra("news_id", news.getId());
                    intent.putExtra("news_time", news.getTimestamp() * 1000L);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    /**
     * Initialize different ad views
     **/
    private void bindAdView(AdViewHolder adHolder, NativeBannerAd adView) {
        // A null ad leaves the row hidden, as onBindViewHolder set it.
        if (adView != null) {
            // Unregister last ad
            adView.unregisterView();

            // Create Native Ad View
            LinearLayout adContainer = (LinearLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.native_banner_ad_news, adHolder.nativeAdLayout, false);
            // Clearing first keeps a single ad container in a holder that is rebound or recycled.
            adHolder.nativeAdLayout.removeAllViews();
            adHolder.nativeAdLayout.addView(adContainer);
            adHolder.layoutTop.setPadding(sidePadding, tinyPadding,
                                          sidePadding, tinyPadding);

            // Set padding
            LinearLayout adLayout = (LinearLayout) adContainer.findViewById(R.id.layout_main);
            // Vertical padding is reduced by the tinyPadding on layoutTop: with widthUnit 1080
            // that is 22 - 6 = 16.
            adLayout.setPadding(sidePadding, mediumPadding - tinyPadding,
                                sidePadding, mediumPadding - tinyPadding);

            // Set ad icon
            AdIconView nativeAdIcon = (AdIconView) adContainer.findViewById(R.id.native_icon_view);
            // The icon is square at imageSize, e.g. 360 × 360 with heightUnit 1920.
            nativeAdIcon.getLayoutParams().width = imageSize;
            nativeAdIcon.getLayoutParams().height = imageSize;

            // Adjust Layout Padding
            LinearLayout layoutData = (LinearLayout) adContainer.findViewById(R.id.layout_data);
            layoutData.setPadding(contentPadding, 0, contentPadding, 0);

            // Set Ad Title
            TextView nativeAdTitle = (TextView) adContainer.findViewById(R.id.native_ad_title);
            nativeAdTitle.setTypeface(titleFont);
            nativeAdTitle.setPadding(0, 0, 0, tinyPadding);

            // Set Ad Secondary Text
            TextView nativeAdSocialContext = (TextView) adContainer.findViewById(R.id.native_ad_social_context);
            nativeAdSocialContext.setTypeface(socialFont);

            // Set CTA Button
            Button nativeAdCallToAction = (Button) adContainer.findViewById(R.id.native_ad_call_to_action);
            // With heightUnit 1920: width 269 + 60 = 329, height 269 - 30 = 239, and horizontal
            // padding 30 / 2 = 15.
            nativeAdCallToAction.getLayoutParams().width = buttonSize + contentPadding;
            nativeAdCallToAction.getLayoutParams().height = buttonSize - sidePadding;
            nativeAdCallToAction.setPadding(sidePadding / 2, sidePadding,
                                            sidePadding / 2, sidePadding);
            nativeAdCallToAction.setTypeface(titleFont);

            // Set Ad Choices View
            RelativeLayout adChoicesContainer = (RelativeLayout) adContainer.findViewById(R.id.ad_choices_container);
            // Built anew on each bind, and the container is cleared before adding, so only one
            // options view is ever in it.
            AdOptionsView adOptionsView = new AdOptionsView(activity, adView, adHolder.nativeAdLayout);
            adOptionsView.setIconColor(UiUtils.resolveThemeColor(R.attr.text_data, activity));
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Set Ad Sponsored Label
            TextView nativeAdSponsoredLabel = (TextView) adContainer.findViewById(R.id.native_ad_sponsored_label);
            nativeAdSponsoredLabel.setTypeface(socialFont);

            // Set Ad Texts
            nativeAdCallToAction.setText(adView.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(
                    adView.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(adView.getAdvertiserName());
            nativeAdSocialContext.setText(adView.getAdSocialContext());
            nativeAdSponsoredLabel.setText(adView.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and the call-to-action button respond to clicks, and the icon view is
            // passed as the ad's icon.
            adView.registerViewForInteraction(adContainer, nativeAdIcon, clickableViews);

            adHolder.nativeAdLayout.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.bg_native, activity));
            // Shown only after the whole ad container is filled and registered.
            adHolder.nativeAdLayout.setVisibility(View.VISIBLE);
        }
    }

    // Compute padding
    private void computeSizes() {
        // Vertical spacing comes from widthUnit, cast down to an int. With widthUnit 1080: tiny =
        // 6.75 → 6, small = 11.25 → 11, medium = 22.49 → 22.
        tinyPadding = (int) (widthUnit * 0.625 / 100.0);

        smallPadding = (int) (widthUnit * 1.042 / 100.0);

        mediumPadding = (int) (widthUnit * 2.083 / 100.0);

        // Side spacing and sizes come from heightUnit. With heightUnit 1920: side 30, content 60,
        // button 1920 * 14.053 / 100 = 269.8 → 269, image 360.
        sidePadding = (int) (heightUnit * 1.563 / 100.0);

        contentPadding = (int) (heightUnit * 3.125 / 100.0);

        buttonSize = (int) (heightUnit * 14.053 / 100.0);

        imageSize = (int) (heightUnit * 18.75 / 100.0);
    }

    /**
     * All padding and sizing is applied once when the view is created; onBindViewHolder changes
     * only the outer padding, the text, the image and the click listener.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutMain;
        LinearLayout layoutMainLin;
        TextView headlineText;
        TextView descriptionText;
        TextView timeText;
        ImageView newsImage;

        NewsViewHolder(View itemView) {
            super(itemView);

            layoutMainLin = (LinearLayout) itemView.findViewById(R.id.layout_main_lin);

            layoutMain = (LinearLayout) itemView.findViewById(R.id.layout_main);
            layoutMain.setPadding(contentPadding, mediumPadding,
                                  contentPadding, mediumPadding);

            headlineText = (TextView) itemView.findViewById(R.id.txt_headline);
            headlineText.setTypeface(titleFont);
            headlineText.setPadding(0, 0, 0, smallPadding);

            newsImage = (ImageView) itemView.findViewById(R.id.img_news);
            newsImage.getLayoutParams().width = imageSize;
            // The image is imageSize wide and buttonSize high, e.g. 360 × 269; its top padding is
            // smallPadding / 3, e.g. 11 / 3 = 3.
            newsImage.getLayoutParams().height = buttonSize;
            newsImage.setPadding(0, smallPadding / 3, 0, 0);

            descriptionText = (TextView) itemView.findViewById(R.id.txt_description);
            descriptionText.setTypeface(socialFont);
            descriptionText.setPadding(contentPadding, 0, 0, 0);

            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            timeText.setTypeface(socialFont);
            timeText.setPadding(0, smallPadding, 0, 0);
        }
    }

    /**
     * Holds only the two containers; bindAdView inflates the ad content into nativeAdLayout on
     * each successful bind.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutTop;
        NativeAdLayout nativeAdLayout;

        AdViewHolder(View itemView) {
            super(itemView);

            layoutTop = (LinearLayout) itemView.findViewById(R.id.layout_top);
            nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.nativeAdLayout);
        }
    }
}
