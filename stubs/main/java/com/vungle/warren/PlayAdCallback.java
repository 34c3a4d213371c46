// Stand-in for the Vungle SDK (the ad network is not rebuilt here): playAd's listener.
package com.vungle.warren;

public interface PlayAdCallback {
}
