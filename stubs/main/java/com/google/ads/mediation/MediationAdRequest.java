// Stand-in for the AdMob SDK's mediation request (the ad network is not rebuilt here).
package com.google.ads.mediation;

public interface MediationAdRequest {
}
