// Stand-in for the AdMob SDK's mediation listener (the ad network is not rebuilt here).
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
}
