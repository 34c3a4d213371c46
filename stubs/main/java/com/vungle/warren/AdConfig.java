// Stand-in for the Vungle SDK (the ad network is not rebuilt here): playAd's settings.
package com.vungle.warren;

public class AdConfig {
}
