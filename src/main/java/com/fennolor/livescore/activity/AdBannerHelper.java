/*
 * Shows a bottom banner ad in the container found inside the given parent view. It tries an AdMob
 * smart banner first and, only if that fails to load, a Facebook 50dp banner. Loading starts from
 * the constructor, and the container stays hidden until one of the two ads reports it has loaded,
 * at which point that ad replaces the container's children and the container is shown. refreshAd
 * requests a new AdMob ad on the same view and destroyAd releases it; each method catches and logs
 * its own exceptions.
 */
package com.fennolor.livescore.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fennolor.livescore.R;
import com.fennolor.livescore.util.UiUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class AdBannerHelper {
    /**
     * The AdMob view created by loadAds; refreshAd and destroyAd do nothing while it is still
     * null.
     */
    private com.google.android.gms.ads.AdView adView;
    private Activity activity;
    private Resources resources;
    private View parentView;

    private LinearLayout adContainer;


    public AdBannerHelper(Activity activity, Resources resources, View parentView) {
        this.activity = activity;
        this.resources = resources;
        this.parentView = parentView;

        loadAds();
    }

    /**
     * Any exception here, such as a parent view without the container id, is only logged, and then
     * no ad is shown.
     */
    public void loadAds() {
        try {
            adContainer = parentView.findViewById(R.id.banner_ad_container);
            // Hidden up front so an empty strip is not shown while the request is in flight.
            adContainer.setVisibility(View.GONE);

            adView = new com.google.android.gms.ads.AdView(activity);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(resources.getString(R.string.ADMOB_BOTTOM_BANNER_UNIT_ID));
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                // AdMob failed: fall back to a Facebook banner
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("tag", "er > " + errorCode + "");
                    // A new Facebook view is built on every AdMob failure, so an AdMob failure
                    // after refreshAd starts another Facebook request.
                    final AdView fbAdView = new AdView(activity, resources.getString(R.string.FB_BOTTOM_BANNER_PLACEMENT_ID), AdSize.BANNER_HEIGHT_50);
                    fbAdView.setAdListener(new AdListener() {
                        // The empty onError means that if the Facebook banner also fails, the
                        // container simply stays hidden.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Clearing first keeps exactly one banner in the container, the one
                            // that loaded last.
                            adContainer.removeAllViews();
                            adContainer.addView(fbAdView);
                            adContainer.setBackgroundResource(UiUtils.resolveThemeDrawable(R.attr.ad_bg, activity));
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                    fbAdView.loadAd();
                }

                @Override
                public void onAdLoaded() {
                    Log.e("tag", "ad loaded > ");
                    // The same clearing also replaces a Facebook banner added after an earlier
                    // AdMob failure.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setBackgroundColor(UiUtils.resolveThemeColor(R.attr.data_footer_bg, activity));
                    adContainer.setVisibility(View.VISIBLE);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("tag", "error ad : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing AdMob view and listener, so a failed refresh falls back to Facebook just
     * as the first load did.
     */
    public void refreshAd() {
        try {
            if (adView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void destroyAd() {
        try {
            if (adView != null)
                adView.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
