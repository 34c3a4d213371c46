// Stand-in for the Vungle SDK (the ad network is not rebuilt here): init succeeds and lists one
// valid placement, loadAd loads it (the callback may be null), canPlayAd is true while a loaded ad
// is unplayed, playAd plays it.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.Collections;

public final class Vungle {
    private static final String PLACEMENT = "placement";
    private static boolean initialized;
    private static boolean loaded;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Succeeds at once and ignores appId and context, unlike the SDK, which initializes
     * asynchronously and may report onError.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        initialized = true;
        callback.onSuccess();
    }

    public static Collection<String> getValidPlacements() {
        return initialized ? Collections.singletonList(PLACEMENT) : Collections.emptyList();
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (PLACEMENT.equals(placementId)) {
            loaded = true;
            if (callback != null) {
                callback.onAdLoad(placementId);
            }
        } else if (callback != null) {
            callback.onError(placementId, new VungleException("unknown placement " + placementId));
        }
    }

    public static boolean canPlayAd(String placementId) {
        return loaded && PLACEMENT.equals(placementId);
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        if (canPlayAd(placementId)) {
            loaded = false;
        }
    }
}
