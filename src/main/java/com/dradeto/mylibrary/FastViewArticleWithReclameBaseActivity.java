/*
 * Adds advertising to the fast article reader. On creation it reads the interstitial period from
 * preferences, shows a banner when ads are on, and loads an interstitial when interstitials are
 * also on. Back presses that leave the page, with no WebView history left, are counted in
 * preferences. When the count reaches the period, the count is reset and the interstitial is shown
 * instead of leaving. Closing the ad loads the next one and replays the back press, which then
 * takes the normal path because the show flag is false at that point.
 */
package com.dradeto.mylibrary;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class FastViewArticleWithReclameBaseActivity extends FastViewArticleBaseActivity {
	/**
	 * Stops an ad from showing twice in a row. It is cleared when an ad is shown, so the back
	 * press replayed from onAdClosed goes straight to the normal navigation.
	 */
	private boolean isNowShowReclameInterstitialAd = true;
	/**
	 * maxCouter is the number of counted back presses required before an interstitial is shown.
	 */
	int maxCouter, counter = 0;
	/**
	 * Becomes false at the first back press in ad mode. After that, a failed ad load also replays
	 * the back press.
	 */
	private boolean mFirstRunActivity = true;
	
	//Создание Активности
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Read before any ad setup, so the period is known by the time onBackPressed runs.
        maxCouter = sPref.getPeriodShowInterstitialReclame();

		if (sPref.isShowReclameOn()) {
			setReclameOn();
            addReclameBanner();
		}

        if (sPref.isShowReclameOn() && sPref.isShowInterstitialReclameOn()) {
            addReclameInterstitialAd();
        }
	}

    @Override
    public void addReclameInterstitialAd() {
        // The ads SDK is initialized with the app id before the interstitial is created and
        // loaded.
        MobileAds.initialize(this, getString(R.string.app_id));
        // И загружаем полноэкранный баннер
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A fresh ad is requested so the next display has one ready. The back press that
                // the ad interrupted is then repeated.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());        //Загружаем следующую рекламу
                onBackPressed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (!mFirstRunActivity) {
                    mFirstRunActivity = false;
                    onBackPressed();
                }
            }
        });

    }

	@Override
	public void onBackPressed() {

        if (sPref.isShowReclameOn() && sPref.isShowInterstitialReclameOn()) {
            mFirstRunActivity = false;

            //Если переход в истории имеется
            if (myWebView.canGoBack()) {
                super.onBackPressed();
            } else {
                // Worked example with period 3 and a stored count of 0: three presses raise the
                // count to 1, 2 and 3, and the fourth finds 3 >= 3 and shows the ad.
                if (isNowShowReclameInterstitialAd && sPref.getCounterBeforeShowInterstitialReclame() >= maxCouter) {
                    isNowShowReclameInterstitialAd = false;
                    sPref.setCounterBeforeShowInterstitialReclame(0);       //если показывается баннер, то счетчик обнуляем
                    showReclameInterstitialAd();
                } else {
                    // The count is incremented even on the press replayed after an ad, so it
                    // restarts from 1.
                    sPref.setCounterBeforeShowInterstitialReclame(sPref.getCounterBeforeShowInterstitialReclame() + 1);     // а если нет, то увеличиваем это значение
                    super.onBackPressed();
                    isNowShowReclameInterstitialAd = true;
                }
            }
        }else {
            super.onBackPressed();
        }
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		if (requestCode == LIST_VIEW_GUIDE_ACTIVITY_REQUEST_CODE){
            // The banner is hidden whatever the result code is, before the parent class handles
            // the returned anchor and file.
            if (!sPref.isShowReclameOn()) { //если показ рекламы отключён, то скрываем рекламу
                setReclameOff();
            }
        }

		super.onActivityResult(requestCode, resultCode, intent);
	}
}
