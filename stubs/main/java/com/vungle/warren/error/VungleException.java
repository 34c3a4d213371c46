// Stand-in for the Vungle SDK (the ad network is not rebuilt here).
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
