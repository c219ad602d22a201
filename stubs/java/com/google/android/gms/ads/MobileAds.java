// Stand-in for Google Mobile Ads' MobileAds: there is nothing to initialise; see README.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing here; the SDK initialises Mobile Ads.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
