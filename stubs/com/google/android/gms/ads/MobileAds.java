// Stand-in for Google Mobile Ads (no version with InterstitialAd is served): it loads and shows nothing; see README.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
