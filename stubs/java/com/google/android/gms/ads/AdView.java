// Stand-in for Google Mobile Ads' AdView: a banner that never fills; see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK needs the size set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Every request ends in no fill, reported on the main thread as the SDK does.
    public void loadAd(AdRequest adRequest) {
        AdRequest.reportNoFill(adListener);
    }

    public void destroy() {
        adListener = null;
    }
}
