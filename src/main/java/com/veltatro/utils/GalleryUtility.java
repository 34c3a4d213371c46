/*
 * Copies the current level's image from the app assets to a folder on external storage and reports
 * the outcome in a toast. saveImage checks the write permission, then shows a progress dialog on
 * the UI thread and starts a worker. The worker copies the asset, stores the result in the shared
 * sync object, dismisses the dialog and notifies. Dismissing the dialog starts a second thread,
 * which waits on sync for that result and posts the matching toast to the main looper. init must
 * be called first, since every step uses the stored activity.
 */
package com.veltatro.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltatro.springjigsawpuzzles.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GalleryUtility {
    // ===========================================================
    // Constants
    // ===========================================================

    public static final String TAG = "GalleryUtility";

    /**
     * Request code sent with the storage permission request, so the activity can match the result.
     */
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;

    // ===========================================================
    // Fields
    // ===========================================================

    private static Activity mActivityContext;

    /**
     * Lock and result holder shared by the copy worker and the toast thread: null means the copy
     * has not finished, and true or false is its outcome.
     */
    private static class SyncObj {
        public Boolean isSaved;
    }

    private static final SyncObj sync = new SyncObj();

    // ==========================================================
    // Public methods
    // ==========================================================

    public static void init(Activity pActivity) {
        mActivityContext = pActivity;
    }

    public static void saveImage() {
        // Without the permission, the request is issued and nothing is saved on this call;
        // saveImage must be called again once it is granted.
        if (checkPermissions()) {
            // The Thread object is used only as a Runnable, so its body runs on the UI thread and
            // it is never started as a thread.
            mActivityContext.runOnUiThread(new Thread() {
                @Override
                public void run() {
                    synchronized (sync) {
                        // Cleared before the worker starts, so the waiting thread cannot read the
                        // result of an earlier save.
                        sync.isSaved = null;
                    }

                    final String fileDirName = mActivityContext.getString(R.string.company_name)
                            + File.separator
                            + mActivityContext.getString(R.string.app_name);

                    final ProgressDialog progressDialog = ProgressDialog.show(mActivityContext, "", mActivityContext.getString(R.string.savesd_loading), true);

                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialogInterface) {
                            new Thread() {
                                @Override
                                public void run() {
                                    boolean saved;
                                    synchronized (sync) {
                                        // The null check covers the case where the worker stored a
                                        // result and notified before this thread took the lock;
                                        // otherwise the thread waits for that notify.
                                        if (sync.isSaved == null) {
                                            try {
                                                sync.wait();
                                            } catch (InterruptedException e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                        }
                                        saved = sync.isSaved;
                                    }
                                    // Toasts are shown from the main thread, so the result is
                                    // posted to the main looper.
                                    Handler h = new Handler(mActivityContext.getMainLooper());
                                    if (saved) {
                                        h.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast toast = Toast.makeText(mActivityContext, mActivityContext.getString(R.string.savesd_saved, fileDirName), Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        });
                                    } else {
                                        h.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast toast = Toast.makeText(mActivityContext, R.string.savesd_nosaved, Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        });
                                    }
                                }
                            }.start();
                        }
                    });

                    new Thread() {
                        @Override
                        public void run() {
                            // Holds the lock for the whole copy, so the toast thread blocks until
                            // the result is stored.
                            synchronized (sync) {
                                try {
                                    File extStorageDirectory = Environment.getExternalStorageDirectory();
                                    File fileDir = new File(extStorageDirectory, fileDirName);
                                    fileDir.mkdirs();

                                    // The file name is formatted from a string resource with the
                                    // level index plus one; for example, a levelId() of 4 gives 5.
                                    String fileName = mActivityContext.getString(R.string.savesd_image, levelId() + 1);
                                    File file = new File(fileDir, fileName);
                                    try {
                                        String fromFile = fileAssetPath();
                                        AssetManager assetManager = mActivityContext.getAssets();
                                        try (InputStream in = assetManager.open(fromFile);
                                             OutputStream out = new FileOutputStream(file)) {
                                            DBUtility.copyFile(in, out);
                                            out.flush();
                                        }
                                        // Reached only after both streams close; any failure while
                                        // opening, copying or closing stores false instead.
                                        sync.isSaved = true;
                                    } catch (Exception e) {
                                        sync.isSaved = false;
                                        Log.e(TAG, e.getMessage());
                                    }
                                    // Dismiss comes before notify, but the toast thread cannot
                                    // read the result until this block releases the lock.
                                    progressDialog.dismiss();
                                    sync.notify();
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Declared native; these supply the level index and asset path that saveImage uses.
     */
    public static native int levelId();

    public static native String fileAssetPath();

    /**
     * Returns true when write permission is already granted; otherwise it requests the permission
     * with REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION and returns false.
     */
    private static boolean checkPermissions() {
        boolean quit = true;

        int permission = ContextCompat.checkSelfPermission(mActivityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            quit = false;

            ActivityCompat.requestPermissions(mActivityContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
        }

        return quit;
    }
}
