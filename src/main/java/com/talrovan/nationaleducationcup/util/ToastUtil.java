package com.talrovan.nationaleducationcup.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with the application's context, which MyApplication hands in at start.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }
}
