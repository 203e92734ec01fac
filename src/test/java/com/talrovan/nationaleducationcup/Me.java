package com.talrovan.nationaleducationcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrovan.nationaleducationcup.persional.WoFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** Test support for the 我 tab: WoFragment hosted as TabPageActivity hosts it, taps, started screens. */
final class Me {

    private Me() {
    }

    /** The 我 tab of the app's main screen, switched to as other screens switch tabs. */
    static WoFragment host(Activity a) {
        return Tabs.show((TabPageActivity) a, 3);
    }

    static Activity activity() {
        return Tabs.start();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap after the app-wide double-tap guard (Utils.isFastDoubleClick) has let go. */
    static void tap(View v) throws InterruptedException {
        Match.tap(v);
        idle();
    }

    /**
     * A finger drawn down over the pull-to-refresh view and lifted: the spinner turns on. The library calls
     * the refresh listener when its spinner animation ends, which takes drawing frames that don't run here,
     * so that last call is made directly.
     */
    static void pull(SwipeRefreshLayout v) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1500; y += 30) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        if (!v.isRefreshing()) {
            throw new AssertionError("the pull did not start a refresh");
        }
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String loaded(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    static int bg(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static String phone() {
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    static String get(String url) throws Exception {
        return new ZhangZhen_Impl().sugar_HttpGet(url);
    }
}
