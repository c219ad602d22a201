/*
 * Pairs a NativeBannerAd with a loaded flag that starts false; the two are set separately, so the
 * flag turns true only after a caller marks it.
 */
package com.fennolor.livescore.model;

import com.facebook.ads.NativeBannerAd;

public class NativeAdHolder {
    private NativeBannerAd nativeAd;
    private boolean loaded = false;

    public NativeBannerAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeBannerAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
