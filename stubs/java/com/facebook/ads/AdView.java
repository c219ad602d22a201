// Stand-in for Facebook Audience Network's AdView: a banner that never fills; see README.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports no fill, where the SDK requests an ad.
     */
    public void loadAd() {
        NoFill.report(this, adListener);
    }
}
