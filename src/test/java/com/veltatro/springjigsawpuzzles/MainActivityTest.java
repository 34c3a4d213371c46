/*
 * Runs MainActivity in Robolectric after resetting the game side, then drains the main looper so
 * that posted ad answers have arrived. The tests check the attached banner, the immersive flags,
 * the permission toasts, billing errors reaching the game, the activity-result hand-off with
 * unbinding on destroy, and the more-games intent.
 */
package com.veltatro.springjigsawpuzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.veltatro.AttachedAds;
import com.veltatro.utils.URLUtility;
import com.veltatro.utils.inapppurchase.InAppUtility;

import game.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * All the immersive flags expected together. Assertions mask the decor's visibility with this
     * value so that other bits do not matter.
     */
    private static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        NativeGame.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks posted during setup, such as the banner's load answer, before any test
        // reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithTheBannerAtTheBottomOfTheWindow() {
        List<AdView> banners = AttachedAds.in(controller.get());

        assertEquals(1, banners.size());
        AdView banner = banners.get(0);
        assertEquals(controller.get().getString(R.string.admob_id), banner.getAdUnitId());
        // These pixel sizes equal BANNER's 320 by 50 dp only at density 1, as in this environment.
        assertEquals(320, banner.getWidth());
        assertEquals(50, banner.getHeight());
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // A window 470 px tall with a 50 px banner flush at the bottom puts the banner's top at y
        // = 420.
        assertEquals(470 - 50, at[1]);
    }

    @Test
    public void isFullScreenAfterResumeAndAfterAFocusChange() {
        View decor = controller.get().getWindow().getDecorView();
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);

        // The flags are cleared first, so only the focus change can have restored them.
        decor.setSystemUiVisibility(0);
        controller.windowFocusChanged(true);
        assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);
    }

    @Test
    public void toastsWhetherTheSavePermissionWasGranted() {
        String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        MainActivity activity = controller.get();

        activity.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.permission_save_granted), ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_save_not_granted), ShadowToast.getTextOfLatestToast());

        // The reset ensures the next assertion sees a new toast rather than the denied one still
        // standing from the call above.
        ShadowToast.reset();
        // An empty grant array also counts as not granted.
        activity.onRequestPermissionsResult(1, permission, new int[0]);
        assertEquals(activity.getString(R.string.permission_save_not_granted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseEndsInABillingErrorThatTheGameHears() {
        // In this environment a purchase ends in a billing error. The error reaches the game with
        // the product id, and nothing is recorded as bought.
        InAppUtility.purchase("some_product");

        assertEquals(Collections.singletonList("some_product"), NativeGame.errors);
        assertTrue(NativeGame.purchased.isEmpty());
    }

    @Test
    public void handsTheActivityResultToBillingAndReleasesItOnDestroy() {
        InAppUtility.purchase("some_product");
        // The list is cleared so that only an error raised by the activity result below is
        // counted.
        NativeGame.errors.clear();
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"some_product\",\"purchaseToken\":\"token\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");

        // The placeholder licence verifies no purchase: billing reports an error instead.
        controller.get().onActivityResult(32459, Activity.RESULT_OK, result);
        assertEquals(Collections.singletonList("some_product"), NativeGame.errors);
        assertTrue(NativeGame.purchased.isEmpty());

        // The activity is driven through pause, stop and destroy, after which exactly one service
        // connection must have been unbound.
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(controller.get().getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void opensTheMoreGamesLink() {
        URLUtility.moreGames();

        // The link must leave the activity as an ACTION_VIEW intent whose data is the more-games
        // URI.
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(controller.get().getString(R.string.link_more_games)), view.getData());
    }
}
