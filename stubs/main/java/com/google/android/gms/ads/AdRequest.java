// Stand-in for the AdMob SDK (the ad network is not rebuilt here): a request answers on the main
// looper with onAdLoaded, or with onAdFailedToLoad for an ad unit that tests put in NO_FILL.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Test switch: the ad units for which no ad fills. */
    public static final Set<String> NO_FILL = new HashSet<>();

    void answer(String adUnitId, AdListener listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (NO_FILL.contains(adUnitId)) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            } else {
                onLoaded.run();
                listener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
