package com.veltatro.ads;

import android.app.Activity;

import com.veltatro.utils.AdsUtility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * AdMob as a mediation banner: its own AdView with the server parameter as ad unit, attached at
 * the bottom and handed to AdsUtility once it loaded.
 */
public class AdmobAdapter implements MediationEventBanner {

    @Override
    public void init(Activity pActivity, String pServerParameter) {
        final AdView adView = new AdView(pActivity);
        adView.setAdUnitId(pServerParameter);
        adView.setAdSize(AdsUtility.AD_SIZE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load only resets AdsUtility's banner processing; this view is not
                // handed to adReceived.
                AdsUtility.resetBannerProcessing();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdsUtility.adReceived(adView);
            }
        });

        // The view is attached before loadAd, so the listener can fire for a view that is already
        // in the layout.
        AdsUtility.makeAd(adView, pActivity);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
