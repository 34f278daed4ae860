/*
 * Stand-in for the Google Mobile Ads AdSize, which is not served here. The stand-in AdView
 * ignores it, so it carries nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Banner size handed to AdView.setAdSize.
 */
public class AdSize {

    private AdSize() {
    }

    /**
     * Returns a size for a banner of the given width in dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
