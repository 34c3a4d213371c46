/*
 * Hosts the Cocos2d-x game, loading its native library and setting up the in-app purchase, URL,
 * ads, database and gallery helpers when created. It keeps the window in immersive full-screen
 * whenever focus changes or the activity resumes, and it reloads ads on each resume. Activity
 * results and destruction are forwarded to the in-app purchase helper. The outcome of the storage
 * permission request is shown as a centered toast.
 */
package com.veltatro.springjigsawpuzzles;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.veltatro.utils.AdsUtility;
import com.veltatro.utils.DBUtility;
import com.veltatro.utils.GalleryUtility;
import com.veltatro.utils.URLUtility;
import com.veltatro.utils.inapppurchase.InAppUtility;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity{

    static {
        // Runs once when the class loads, before any instance exists; Android maps the name "game"
        // to libgame.so.
        System.loadLibrary("game");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The base Cocos2d-x setup runs first; each helper then receives this activity.
        super.onCreate(savedInstanceState);
        // The in-app helper is given the license string from resources.
        InAppUtility.init(this, getString(R.string.inapp_license));
        URLUtility.init(this);
        AdsUtility.init(this);
        DBUtility.init(this);
        GalleryUtility.init(this);
    }

    private void fullScreenON() {
        // The immersive sticky flag exists only from API 19, so older devices keep the default
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky mode: hide navigation and status bars, lay out behind them
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every focus change because dialogs or other windows can bring the system
        // bars back.
        fullScreenON();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fullScreenON();
        // Ads are requested again on every resume, not only at creation.
        AdsUtility.loadAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then purchase flows get it.
        InAppUtility.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Purchase helper cleanup runs before the base activity is torn down.
        InAppUtility.onDestroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint("ShowToast")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Toast toast;
        switch (requestCode) {
            // Only the save permission's request code is handled here; other codes get no toast. An
            // empty result, which happens when the request is interrupted, counts as not granted.
            case GalleryUtility.REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toast = Toast.makeText(getApplicationContext(),getString(R.string.permission_save_granted), Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(getApplicationContext(),getString(R.string.permission_save_not_granted), Toast.LENGTH_LONG);
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
