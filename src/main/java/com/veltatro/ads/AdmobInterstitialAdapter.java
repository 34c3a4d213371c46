/*
 * Wraps an AdMob InterstitialAd so that AdsUtility can queue it and show it later. An instance is
 * either built around an ad that has already loaded, or filled by requestInterstitialAd. That
 * method loads a new ad and registers the adapter with AdsUtility only from onAdLoaded, so a
 * failed load registers nothing. showInterstitial posts to the activity's UI thread, so either the
 * two-argument constructor or a request must have set both fields first.
 */
package com.veltatro.ads;

import android.app.Activity;

import com.veltatro.utils.AdsUtility;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAdapter implements CustomEventInterstitial {
    /**
     * Gives showInterstitial its UI thread. The two-argument constructor sets it, and so does
     * requestInterstitialAd.
     */
    private Activity mActivity;
    private InterstitialAd mInterstitial;

    public AdmobInterstitialAdapter() {
    }

    /**
     * Wraps an interstitial that was already loaded, so that it can be queued and shown.
     */
    public AdmobInterstitialAdapter(Activity pActivity, InterstitialAd pInterstitial) {
        mActivity = pActivity;
        mInterstitial = pInterstitial;
    }

    @Override
    public void requestInterstitialAd(
            CustomEventInterstitialListener customEventInterstitialListener,
            Activity activity,
            String label, String serverParameter,
            MediationAdRequest mediationAdRequest,
            Object customEventExtra) {

        mActivity = activity;

        // serverParameter is passed through as the AdMob ad unit id; the adapter registers itself
        // only once its interstitial loaded.
        mInterstitial = new InterstitialAd(mActivity);
        mInterstitial.setAdUnitId(serverParameter);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The outer instance is named explicitly, because a bare this here would be the
                // anonymous listener.
                AdsUtility.setInterstitialAd(AdmobInterstitialAdapter.this);
            }
        });
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread when the task executes, not when it is posted,
                // so an ad that is no longer loaded by then is skipped.
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
