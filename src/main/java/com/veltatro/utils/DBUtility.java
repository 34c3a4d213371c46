/*
 * Keeps the activity passed to init in a static field and copies one stream into another until the
 * input ends.
 */
package com.veltatro.utils;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBUtility {
    // ===========================================================
    // Fields
    // ===========================================================

    private static Activity mActivityContext;

    // ==========================================================
    // Public methods
    // ==========================================================

    public static void init(Activity pActivity) {
        mActivityContext = pActivity;
    }

    /**
     * Copies the stream to its end; closing both streams is left to the caller.
     */
    public static void copyFile(InputStream pIn, OutputStream pOut) throws IOException {
        // Data moves in chunks of at most 1024 bytes, writing only the count actually read. For
        // example, 2500 bytes go out as 1024, 1024 and 452.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = pIn.read(buffer)) != -1) {
            pOut.write(buffer, 0, read);
        }
    }
}
