/*
 * Opens the more-games link, read from a string resource, with an ACTION_VIEW intent started from
 * the activity that init stores.
 */
package com.veltatro.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.veltatro.springjigsawpuzzles.R;

public class URLUtility {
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

    public static void moreGames() {
            // init must run first; the resource text is parsed as a URI and handed to whichever
            // app resolves the view intent.
            mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mActivityContext.getString(R.string.link_more_games))));
    }
}
