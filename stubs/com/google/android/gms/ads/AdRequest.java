/*
 * Stand-in for the Google Mobile Ads AdRequest, which is not served here. The stand-in AdView
 * ignores it, so it carries nothing.
 */
package com.google.android.gms.ads;

/**
 * Request handed to AdView.loadAd.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
