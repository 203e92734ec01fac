package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.nationaleducationcup.home.LanMuListActivity222;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The asset demo list (LanMuListActivity222): movie1.json on start, movie2.json on pulling up, then no more. */
@RunWith(RobolectricTestRunner.class)
public class LanMuListActivity222Test {

    /** Scrolls the list to its end, then a finger drags the layout up from y0 to y1. */
    private static void pullUp(RecyclerView list, View view, float y0, float y1) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(view, y0, y1);
    }

    /** A finger drags the layout from y0 to y1; the layout's delayed work then runs. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void loadsPageOneThenTwoThenNoMore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanMuListActivity222.class).putExtra("lmmc", "演示");
        LanMuListActivity222 activity = Robolectric.buildActivity(LanMuListActivity222.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvMovieList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("三阶魔方层先法入门", ((TextView) list.getChildAt(0).findViewById(R.id.home_item_movie_name)).getText().toString());

        View refresh = activity.findViewById(R.id.refreshLayout);
        pullUp(list, refresh, 300, 50);
        assertEquals(5, list.getAdapter().getItemCount());
        pullUp(list, refresh, 300, 50);
        assertEquals("暂无更多的数据啦", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getAdapter().getItemCount());

        // a pull down at the top reloads page one, with one divider between rows as before
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 50, 400);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, list.getItemDecorationCount());
    }
}
