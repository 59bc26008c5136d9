// Stand-in for Google Mobile Ads (no version with InterstitialAd is served): it loads and shows nothing; see README.
package com.google.android.gms.ads;

import android.content.Context;

/** Counts as loaded after loadAd; one that is shown closes at once through its listener. */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
