/*
 * Tests saving the puzzle image from the assets into a folder under external storage, named by
 * company and then app, and the toast that reports the result. Permission is granted through the
 * shadow application. Without it, saveImage only requests the permission and writes nothing.
 * Saving works off the main thread, so the tests poll for the toast.
 */
package com.veltatro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.veltatro.springjigsawpuzzles.MainActivity;
import com.veltatro.springjigsawpuzzles.R;

import game.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryUtilityTest {
    private MainActivity activity;
    private String dirName;
    private File folder;

    @Before
    public void start() {
        NativeGame.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same relative path later fills the saved toast's text.
        dirName = activity.getString(R.string.company_name) + File.separator + activity.getString(R.string.app_name);
        folder = new File(Environment.getExternalStorageDirectory(), dirName);
    }

    @Test
    public void savesThePuzzleImageNumberedFromOne() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With levelId 4 the expected file name is savesd_image formatted with 5, so files are
        // numbered from one.
        NativeGame.levelId = 4;

        GalleryUtility.saveImage();
        awaitToast();

        File saved = new File(folder, activity.getString(R.string.savesd_image, 5));
        try (InputStream asset = activity.getAssets().open("puzzle.png")) {
            // The saved file must equal the puzzle.png asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        assertEquals(activity.getString(R.string.savesd_saved, dirName), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingAssetIsNotSaved() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An asset path that does not exist makes the copy fail, and only the not-saved toast is
        // expected.
        NativeGame.fileAssetPath = "missing.png";

        GalleryUtility.saveImage();
        awaitToast();

        assertEquals(activity.getString(R.string.savesd_nosaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionItAsksForItAndSavesNothing() {
        GalleryUtility.saveImage();

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 1, the code MainActivityTest passes back to
        // onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // After the looper is drained, there must still be no toast and no folder.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(folder.exists());
    }

    /** The copy and the toast run on their own threads, then post to the main looper. */
    private static void awaitToast() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round.
        // If no toast ever appears it returns quietly and leaves the failure to the assertion.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
