package com.talrovan.nationaleducationcup.util;

import java.util.Locale;

public class Utils {

    private static long lastClickTime;

    /**
     * One guard for the whole app: true when a tap follows the last one within 500 ms.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * A solve duration in seconds as mm:ss (minutes may pass 59), 0 for a slot not yet recorded.
     */
    public static String change(int second) {
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }
}
