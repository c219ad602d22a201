// Stand-in for Facebook Audience Network's AudienceNetworkAds: there is nothing to initialise; see README.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here; the SDK initialises Audience Network.
     */
    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
