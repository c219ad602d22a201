// Stand-in for Google Mobile Ads' AdSize: the one banner size the app asks for; see README.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
