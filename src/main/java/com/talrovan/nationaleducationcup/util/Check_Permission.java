package com.talrovan.nationaleducationcup.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Each qx_ method answers whether the permission is granted; when it is not, it asks for it and
 * answers false, so the tap is dropped and the user taps again after allowing it.
 */
public class Check_Permission {

    private final Activity activity;

    public Check_Permission(Activity activity) {
        this.activity = activity;
    }

    public boolean qx_CAMERA() {
        return check(Manifest.permission.CAMERA, 101);
    }

    public boolean qx_RECORD_AUDIO() {
        return check(Manifest.permission.RECORD_AUDIO, 102);
    }

    /**
     * From Android 10 on, the app's own folders and DownloadManager need no storage permission
     * (and from Android 13 on it is never granted), so only older systems are asked.
     */
    public boolean qx_WRITE_EXTERNAL_STORAGE() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return check(Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
    }

    private boolean check(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
