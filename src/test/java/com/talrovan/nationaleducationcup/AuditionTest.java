/*
 * Three Robolectric tests of the audition tab and the screens it leads to, each logging in a fresh
 * account over the server first: the list filled with the matches the server allows and a row
 * opening its rules page; the refusal of a referee and of a tap with no network; and the sudoku
 * game loading with the token or refusing without one.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.seaelection.HaiXuanFragment;
import com.talrovan.nationaleducationcup.seaelection.IntroMatchActivity;
import com.talrovan.nationaleducationcup.seaelection.ShuDu_Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** The audition list (赛事 tab), a match's rules page and its entry checks, the sudoku game. */
@RunWith(RobolectricTestRunner.class)
public class AuditionTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the message only while it is visible, so an empty string means none is shown.
     */
    private static String msg(HaiXuanFragment f) {
        TextView tv = f.getView().findViewById(R.id.tv_msg);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    @Test
    public void listShowsTheAllowedMatchesAndARowOpensItsRules() throws Exception {
        // Before any login the tab's message asks for a login.
        assertEquals("请登录", msg(Tabs.<HaiXuanFragment>show(Tabs.start(), 1)));

        String token = StandIn.registerAndLogin(app, "13800060101", "abc12345");
        // The expected row count comes straight from the server's race_list for this token.
        int allowed = new JsonParser().parse(new ZhangZhen_Impl().sugar_HttpGet(UrlConfig.usergerensai + token + "/"))
                .getAsJsonObject().getAsJsonArray("race_list").size();
        HaiXuanFragment f = Tabs.<HaiXuanFragment>show(Tabs.start(), 1);
        ListView list = f.getView().findViewById(R.id.listHx);
        // Waits for the full list, and for more than three rows since row 3 is checked next.
        StandIn.idleUntil(() -> list.getAdapter().getCount() == allowed && allowed > 3, 10000);
        assertEquals("", msg(f));
        assertEquals("华容道", ((HaiXuanFragment.Fruit) list.getAdapter().getItem(3)).getName());

        Match.tapItem(list, 3);
        IntroMatchActivity rules = Rec.next(f.getActivity(), IntroMatchActivity.class);
        assertEquals("海选赛", rules.getIntent().getStringExtra("race_type"));
        // The rules WebView must refuse mixed HTTP content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) rules.findViewById(R.id.web_intro)).getSettings().getMixedContentMode());
        String url = shadowOf((WebView) rules.findViewById(R.id.web_intro)).getLastLoadedUrl();
        // The rules URL sits under the rules root with a query; fetching it checks that the page
        // holds this match's rules.
        assertTrue(url, url.startsWith(UrlConfig.Macth_Urlroot + UrlConfig.Macth_rule_h5Url + "/hrd.html?"));
        assertTrue(new ZhangZhen_Impl().sugar_HttpGet(url).contains("华容道比赛规则"));

        f.exit_list(); // as logging out does: no rows until the answer is in, and the list knows it at once
        assertEquals(0, list.getCount());
    }

    @Test
    public void refereeIsRefusedAndAnOfflineTapIsDropped() throws Exception {
        StandIn.registerAndLogin(app, "13900000001", "abc12345");
        HaiXuanFragment f = Tabs.<HaiXuanFragment>show(Tabs.start(), 1);
        // The referee refusal appears as the tab's message once the server answers.
        StandIn.idleUntil(() -> msg(f).equals("对不起，裁判没有参赛资格。"), 10000);
        IntroMatchActivity rules = Match.rules("华容道");
        Match.tap(rules.findViewById(R.id.iv_readyok));
        // Tapping ready on the rules page shows the same refusal and starts nothing.
        assertEquals("对不起，裁判没有参赛资格。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rules).getNextStartedActivity());

        StandIn.registerAndLogin(app, "13800060102", "abc12345");
        HaiXuanFragment g = Tabs.<HaiXuanFragment>show(Tabs.start(), 1);
        ListView list = g.getView().findViewById(R.id.listHx);
        StandIn.idleUntil(() -> list.getAdapter().getCount() > 0, 10000);
        // No active network: the row tap below is refused with the network error and opens
        // nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Match.tapItem(list, 0);
        assertEquals(app.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g.getActivity()).getNextStartedActivity());
    }

    @Test
    public void sudokuLoadsTheGameWithTheTokenAndAsksForALogInWithout() throws Exception {
        String token = StandIn.registerAndLogin(app, "13800060103", "abc12345");
        IntroMatchActivity rules = Match.rules("数独");
        Match.tap(rules.findViewById(R.id.iv_readyok));
        ShuDu_Game game = Rec.next(rules, ShuDu_Game.class);
        String url = shadowOf((WebView) game.findViewById(R.id.web_shudu)).getLastLoadedUrl();
        assertEquals(UrlConfig.url_shudu + token + "/", url);
        // Fetching the loaded URL checks that the server serves the game page for this token.
        assertTrue(new ZhangZhen_Impl().sugar_HttpGet(url).contains("提交答案"));

        // With the stored token emptied, the same rules page reads it again on the next tap and
        // asks for a login instead of opening the game.
        new ZhangZhen_Impl().sugar_setSharedPreferencesEditor(app, "token", Collections.singletonList(""));
        Match.tap(rules.findViewById(R.id.iv_readyok));
        assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rules).getNextStartedActivity());
    }
}
