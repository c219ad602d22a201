// Stand-in for Facebook Audience Network's AdOptionsView: an empty view, since no native ad ever fills; see README.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }

    /**
     * Ignored here; the SDK tints the options icon.
     */
    public void setIconColor(int iconColor) {
    }
}
