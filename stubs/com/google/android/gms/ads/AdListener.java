// Stand-in for Google Mobile Ads (no version with InterstitialAd is served): it loads and shows nothing; see README.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
