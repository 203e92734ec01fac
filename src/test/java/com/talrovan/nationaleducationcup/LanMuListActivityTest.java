/*
 * Checks that LanMuListActivity pages a column's articles and reacts to empty and offline columns.
 * It is opened with a column id in lmid and a title in lmmc. StandIn.start() runs before each
 * test. The first test reads the nine-article column eight rows at a time and scrolls to the end
 * until the no-more-data toast shows. It then fires the swipe layout's refresh listener and sees
 * the list drop back to page one. The second test checks the empty-column toast, then opens the
 * screen with no active network.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.talrovan.nationaleducationcup.home.LanMuListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The column list (LanMuListActivity): load more near the end, no more data, pull to refresh, empty column, offline. */
@RunWith(RobolectricTestRunner.class)
public class LanMuListActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /**
     * Builds the activity through setup(), so onCreate, onStart and onResume have all run before
     * the test touches its views. Both tests pass the same title, so tv_title is always 新闻通知.
     */
    private static LanMuListActivity open(String lmid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanMuListActivity.class)
                .putExtra("lmid", lmid).putExtra("lmmc", "新闻通知");
        return Robolectric.buildActivity(LanMuListActivity.class, intent).setup().get();
    }

    @Test
    public void loadsMoreAtTheEndThenRefreshGoesBackToPageOne() throws Exception {
        LanMuListActivity activity = open("5e7af453f63d6704d6a5f423");   // 新闻通知: 9 articles, 8 a page
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.cungao_recycler);
        // With 8 rows a page, the first load of the 9-article column fills exactly 8 rows. Waiting
        // for that count is what tells the test the first answer has reached the adapter.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 8, 10000);
        assertEquals("新闻通知", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Scrolling to index 7, the last of the 8 rows, is what asks for page two. idleFor gives
        // the paused main looper 2 seconds so the scroll and its callbacks run. Page two holds the
        // one remaining article, so the count becomes 9.
        list.smoothScrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 9, 10000);
        list.smoothScrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 9 rows, scrolling to index 8 asks for page three. It is empty, so the screen shows
        // the no-more-data toast instead of adding rows.
        StandIn.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // SwipeRefreshLayout calls its listener when its spinner animation ends, which needs real frames:
        // the test calls the listener the screen gave it, as that animation would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.cungao_swipe_refresh))).onRefresh();
        // until page one reaches the main thread, the list keeps the rows it was told of
        Thread.sleep(1000);
        // Thread.sleep lets time pass without running the main looper, so no result posted to it
        // has been applied yet. A count still at 9 shows the refresh does not clear the list
        // before page one arrives.
        assertEquals(9, list.getAdapter().getItemCount());
        // Once the looper idles, page one's 8 rows replace the 9 that were showing.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 8, 10000);
    }

    @Test
    public void emptyColumnSaysNoDataAndOfflineAsksNothing() throws Exception {
        RecyclerView list = (RecyclerView) open("5e7af453f63d6704d6a5f400").findViewById(R.id.cungao_recycler);
        StandIn.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, list.getAdapter().getItemCount());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report no connection. The screen
        // opened next should then show error_net and load no rows.
        shadowOf(cm).setActiveNetworkInfo(null);
        LanMuListActivity offline = open("5e7af453f63d6704d6a5f423");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(offline.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.cungao_recycler)).getAdapter().getItemCount());
    }
}
