/*
 * Tests the fragment TabPageActivity shows first, against the in-process server: the banner, the
 * column grid and the paged article feed. Each test starts the server and starts the tab screen
 * through Tabs.start. It then works inside the tab container and compares what screens show or
 * start with the server's own replies, fetched directly with ZhangZhen_Impl. Loads that finish on
 * background threads are awaited with StandIn.idleUntil. That helper idles the main looper until a
 * condition holds or its deadline, here ten seconds, passes.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrovan.nationaleducationcup.home.CMSListActivity;
import com.talrovan.nationaleducationcup.home.LanMuListActivity;
import com.talrovan.nationaleducationcup.home.Lmdetail_Activity;
import com.talrovan.nationaleducationcup.home.ShouYeFragment;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** 首页 (ShouYeFragment), the tab TabPageActivity shows at start. */
@RunWith(RobolectricTestRunner.class)
public class ShouYeFragmentTest {

    private Activity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        activity = Tabs.start();   // 首页 is the tab shown at start
        // Views are looked up inside the tab container, where the tab fragments put their views.
        root = activity.findViewById(R.id.bottom_nav_content);
    }

    private RecyclerView list() {
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    @Test
    public void bannerShowsServerPicturesAndTapOpensThatArticle() throws Exception {
        // Expected pictures come from the same rotate endpoint the banner loads, so the assertions
        // follow the server's seed data.
        JsonArray rotate = JsonParser.parseString(new ZhangZhen_Impl()
                .sugar_HttpGet(UrlConfig.BaseURL + UrlConfig.system_info_rotate)).getAsJsonObject().getAsJsonArray("data");
        ViewGroup banner = (ViewGroup) root.findViewById(R.id.banner);
        // The banner's first child is taken as its ViewPager.
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner is ready when the pager has one page per rotate entry and the first page's
        // image has been set.
        StandIn.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == rotate.size()
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null, 10000);

        Thread.sleep(850);   // Utils.isFastDoubleClick drops a tap within 800 ms of the last one
        pager.getChildAt(1).performClick();   // pages are added in order: 0 shown, 1 next
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Lmdetail_Activity.class.getName(), detail.getComponent().getClassName());
        JsonObject second = rotate.get(1).getAsJsonObject();
        // Page 1 was tapped, so the detail screen must get rotate entry 1's _id as title_id and
        // its title as title_wz.
        assertEquals(second.get("_id").getAsString(), detail.getStringExtra("title_id"));
        assertEquals(second.get("title").getAsString(), detail.getStringExtra("title_wz"));
    }

    @Test
    public void gridOpensColumnListAndAllOpensEveryColumn() throws Exception {
        // Grid position 0 must open the column list for 新闻通知, and position 5 must open the list of
        // all columns.
        GridView grid = (GridView) root.findViewById(R.id.grid_cms);
        Thread.sleep(850);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent column = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanMuListActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("新闻通知", column.getStringExtra("lmmc"));
        Thread.sleep(850);
        // performItemClick takes the view, its position and its row id; here the id is passed
        // equal to the position.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(CMSListActivity.class.getName(), all.getComponent().getClassName());

        // The captured intents are built into real activities so their lists load from the server
        // with the extras the grid sent.
        Activity news = Robolectric.buildActivity(LanMuListActivity.class, column).setup().get();
        RecyclerView newsList = (RecyclerView) news.findViewById(R.id.cungao_recycler);
        // Eight rows is the first page the server gives for this column; the child-count check
        // makes sure rows are bound before their texts are read.
        StandIn.idleUntil(() -> newsList.getAdapter().getItemCount() == 8 && newsList.getChildCount() > 0, 10000);
        for (int i = 0; i < newsList.getChildCount(); i++) {
            assertEquals("新闻通知", ((TextView) newsList.getChildAt(i).findViewById(R.id.tv_type)).getText().toString());
        }

        Activity every = Robolectric.buildActivity(CMSListActivity.class, all).setup().get();
        assertEquals("全部", ((TextView) every.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView everyList = (RecyclerView) every.findViewById(R.id.cungao_recycler);
        StandIn.idleUntil(() -> everyList.getAdapter().getItemCount() == 8 && everyList.getChildCount() > 0, 10000);
        Set<String> columns = new HashSet<>();
        for (int i = 0; i < everyList.getChildCount(); i++) {
            columns.add(((TextView) everyList.getChildAt(i).findViewById(R.id.tv_type)).getText().toString());
        }
        // More than one distinct column label among the rows shows the "all" list is not filtered
        // to one column; the set is put in the failure message.
        assertTrue(columns.toString(), columns.size() > 1);
    }

    @Test
    public void feedShowsFirstPageAndFooterLoadsNextUntilNoMore() throws Exception {
        RecyclerView list = list();
        // header + 10 articles + footer
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10000);
        // The newest article is fetched with the fragment's own page-1 parameters, so it is the
        // one expected in row 1, right below the header.
        JsonObject newest = JsonParser.parseString(new ZhangZhen_Impl().sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.cms_list,
                new ShouYeFragment().getYouHuiMap(1))).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        View first = list.getLayoutManager().findViewByPosition(1);
        assertEquals(newest.get("title").getAsString(), ((TextView) first.findViewById(R.id.home_item_movie_list_title)).getText().toString());
        // The raw eradd_time is passed through the app's own formatter so both sides compare the
        // displayed form.
        assertEquals(Tools.dealDateFormat(newest.get("eradd_time").getAsString()), ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

        // Position 11 is the footer: header at 0, ten articles at 1 to 10.
        tapFooter(list, 11);
        // until the page reaches the main thread, the list keeps the rows it was told of
        Thread.sleep(1000);
        // The one-second wait is real time for the request, but the main looper is not idled, so
        // the adapter must still report 12.
        assertEquals(12, list.getAdapter().getItemCount());
        // 21 = header + 19 articles + footer, so page two adds the last nine.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 21, 10000);   // all 19 articles
        // The footer is now at 20; tapping it asks for a page with nothing left, which only shows
        // the toast.
        tapFooter(list, 20);
        StandIn.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoMoreAndKeepsTheArticles() throws Exception {
        RecyclerView list = list();
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 12, 10000);
        // Here scrolling to the footer, not tapping it, must trigger the next page.
        scrollTo(list, 11);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() > 12, 10000);   // page two
        scrollTo(list, list.getAdapter().getItemCount() - 1);
        StandIn.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // 20 = header + 19 articles: once the server reports no more, the footer row is removed.
        assertEquals(20, list.getAdapter().getItemCount());   // the footer is gone
        // at the end again: still no more, and no article is taken for the footer
        int toasts = ShadowToast.shownToastCount();
        // The list is scrolled away and back to the last article, now at 19. The toast count is
        // compared rather than its text, because the repeated toast has the same text as before.
        scrollTo(list, 0);
        scrollTo(list, 19);
        StandIn.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /**
     * smoothScrollToPosition animates, so two seconds of looper time are run for the scroll and
     * the list's scroll callbacks to complete.
     */
    private static void scrollTo(RecyclerView list, int position) {
        list.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Scrolls the row into view and lays it out, so that findViewHolderForAdapterPosition returns
     * a holder instead of null. It then waits 850 ms, past the app's 800 ms guard against double
     * taps, before clicking.
     */
    private static void tapFooter(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(850);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
