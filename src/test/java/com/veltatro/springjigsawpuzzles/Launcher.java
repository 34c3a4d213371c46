package com.veltatro.springjigsawpuzzles;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.veltatro.AttachedAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: MainActivity run in Robolectric, its host, through create, start, resume
 * and visible, then what came up is printed. Run it with {@code mvn test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted to the main looper, such as the ad answers, so the banners have
        // loaded before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        System.out.println("MainActivity is up in a " + window.getWidth() + "x" + window.getHeight() + " px window");
        for (AdView banner : AttachedAds.in(activity)) {
            int[] at = new int[2];
            // Coordinates are within the window, not the screen. A 50 px banner at the bottom of a
            // 470 px window shows y = 420.
            banner.getLocationInWindow(at);
            System.out.println("banner " + banner.getAdUnitId() + ": " + banner.getWidth() + "x" + banner.getHeight()
                    + " px at (" + at[0] + ", " + at[1] + ")");
        }
    }
}
