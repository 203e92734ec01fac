package com.talrovan.nationaleducationcup.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talrovan.nationaleducationcup.R;

import io.reactivex.functions.Consumer;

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

    /** A request's error consumer (no answer, or one that can't be read): says the network failed. */
    public static final Consumer<Throwable> NET_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            showToast(context.getString(R.string.error_net));
        }
    };

    /** A submit's error consumer: says the network failed and shows the screen's failure panel. */
    public static Consumer<Throwable> netError(final View failPanel) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                showToast(context.getString(R.string.error_net));
                failPanel.setVisibility(View.VISIBLE);
            }
        };
    }
}
