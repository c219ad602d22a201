// Stand-in for Facebook Audience Network's NativeAdBase: a native ad that never fills, so it never
// has content to show; see README.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener adListener;

    NativeAdBase() {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports no fill, where the SDK requests an ad.
     */
    public void loadAd() {
        NoFill.report(this, adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
