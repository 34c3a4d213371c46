package com.veltatro.ads;

import android.app.Activity;

/**
 * A mediation banner network; AdsUtility creates one by reflection through its public no-argument
 * constructor and starts it with the network's server parameter.
 */
public interface MediationEventBanner {

    /**
     * For AdmobAdapter the server parameter is used as the AdMob ad unit id.
     */
    void init(Activity pActivity, String pServerParameter);
}
