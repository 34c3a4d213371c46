/*
 * Bridges AdMob custom-event interstitial mediation to the Vungle SDK. A request stores the
 * activity and, if the SDK is not yet initialized, initializes it with the server parameter and
 * then loads the first valid placement. Once an ad is loaded and playable, the adapter registers
 * itself with AdsUtility; if the SDK was already initialized, it loads and registers at once.
 * Showing posts a playability check and play call to the stored activity's UI thread. Failures are
 * only logged.
 */
package com.veltatro.ads;

import android.app.Activity;
import android.util.Log;

import com.veltatro.utils.AdsUtility;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;

public class VungleInterstitialAdapter implements CustomEventInterstitial {
    private static final String TAG = "VungleAdapter";
    /**
     * Set by each request and read by showInterstitial, so showInterstitial must run after
     * requestInterstitialAd.
     */
    private Activity mActivity;

    @Override
    public void requestInterstitialAd(
            CustomEventInterstitialListener customEventInterstitialListener,
            Activity activity,
            String label, String serverParameter,
            MediationAdRequest mediationAdRequest,
            Object customEventExtra) {

        mActivity = activity;

        if (!Vungle.isInitialized()) {

            // The server parameter is passed as the Vungle app ID, and the application context
            // goes to the SDK.
            Vungle.init(serverParameter, mActivity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    String placementId = getPlacementId();
                    // Loading starts only after a successful init, with the first valid placement
                    // or an empty ID when there is none.
                    Vungle.loadAd(placementId, new LoadAdCallback() {
                        @Override
                        public void onAdLoad(String pPlacementReferenceId) {
                            // The adapter is registered only if the loaded placement can play;
                            // otherwise nothing is recorded.
                            if(Vungle.canPlayAd(pPlacementReferenceId)){
                                AdsUtility.setInterstitialAd(VungleInterstitialAdapter.this);
                            }
                        }

                        @Override
                        public void onError(String pPlacementReferenceId, VungleException throwable) {
                            // Load errors are only logged, and the mediation listener is not
                            // called.
                            logMessage(throwable);
                        }
                    });

                }

                @Override
                public void onError(VungleException throwable) {
                    logMessage(throwable);
                }

                @Override
                public void onAutoCacheAdAvailable(String pPlacementReferenceId) {

                }
            });
        }
        else {
            // When the SDK is already initialized, the adapter loads the next ad and registers
            // itself at once; showInterstitial still checks canPlayAd before playing.
            Vungle.loadAd(getPlacementId(), null);
            AdsUtility.setInterstitialAd(VungleInterstitialAdapter.this);
        }
    }

    @Override
    public void showInterstitial() {
        // The placement is read again and checked on the UI thread, so nothing plays if it is not
        // ready then.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String placementId = getPlacementId();
                if(Vungle.canPlayAd(placementId)){
                    Vungle.playAd(placementId, null, null);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    /**
     * Copies the SDK's valid placements into a list and returns the first one, so placements [A,
     * B] give A; an empty list returns the initial empty string.
     */
    private String getPlacementId(){
        String placementId = "";
        ArrayList<String> placements = new ArrayList<String>(Vungle.getValidPlacements());
        if (placements.size() > 0) {
            placementId = placements.get(0);
        }
        return placementId;
    }

    /**
     * Logs at error level under TAG, skipping a null throwable or a null localized message.
     */
    private void logMessage(Throwable pThrowable) {

        if (pThrowable != null) {
            String message = pThrowable.getLocalizedMessage();
            if (message != null) {
                Log.e(TAG, message);
            }
        }
    }
}
