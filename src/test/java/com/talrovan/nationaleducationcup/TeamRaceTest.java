/*
 * Checks what team accounts from the server's seed data see and open from WoFragment: the tangram
 * page, the scoreboard and the team and referee live screens. loggedIn registers and logs in a
 * phone, gets the activity and its fragment, and waits for the profile to show. Each test then
 * taps rows with tapOpen, which clicks a control and builds the activity it started. The checks
 * compare the URLs and intent extras those screens receive with values built from UrlConfig and
 * the login token.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.persional.BiSaiJiFenBan_Activity;
import com.talrovan.nationaleducationcup.persional.CaiPanZhiBo_Activity;
import com.talrovan.nationaleducationcup.persional.TuanDuiZhiBo_Activity;
import com.talrovan.nationaleducationcup.persional.WoFragment;
import com.talrovan.nationaleducationcup.seaelection.XinH5WebActivity;
import com.tencent.liteav.demo.lvb.camerapush.CameraPusherActivity;
import com.tencent.liteav.demo.lvb.liveplayer.LivePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/** Team race: a member's and the referee's rows, the tangram page, the scoreboard and live. */
@RunWith(RobolectricTestRunner.class)
public class TeamRaceTest {

    private Activity a;
    private WoFragment wo;
    private String token;

    /**
     * Looks ids up in the fragment's own view, so loggedIn must have run first.
     */
    private View v(int id) {
        return wo.getView().findViewById(id);
    }

    /** One of the seed's team phones (team 启明星队: referee 13900000001, members 13900000002/3), logged in. */
    private void loggedIn(String phone) throws Exception {
        a = Me.activity();
        // registerAndLogin registers only when the server sends a code, then logs in; the token is
        // kept to check URLs and extras.
        token = StandIn.registerAndLogin(a, phone, "abc12345");
        wo = Me.host(a);
        // The visibility checks in each test rely on this state, which appears only once the
        // profile has loaded.
        StandIn.idleUntil(() -> ((TextView) v(R.id.tv_phone)).length() > 0
                && v(R.id.ll_caipantuanduisaizhibo).getVisibility() == View.VISIBLE, 5000);
    }

    /** Taps the screen's control and opens the screen it starts. */
    private static <T extends Activity> T tapOpen(Activity from, View control, Class<T> c) throws Exception {
        Me.tap(control);
        return Rec.next(from, c);
    }

    @Test
    public void memberSeesTangramScoreboardAndTeamLive() throws Exception {
        loggedIn("13900000002");
        assertEquals(View.VISIBLE, v(R.id.ll_tuandui).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.ll_bsjfb).getVisibility());

        XinH5WebActivity tangram = tapOpen(a, v(R.id.ll_tuandui), XinH5WebActivity.class);
        // The page URL ends with the token and a slash, so this also proves the token was passed
        // on.
        String page = UrlConfig.h5qqbadd + token + "/";
        assertEquals(page, Me.loaded(tangram.findViewById(R.id.web_shudu)));
        // the team reports its result through the page's form
        assertTrue(StandIn.post(page, "f0", "1", "f1", "1", "seconds", "95").contains("成绩已提交"));

        BiSaiJiFenBan_Activity board = tapOpen(a, v(R.id.ll_bsjfb), BiSaiJiFenBan_Activity.class);
        String url = UrlConfig.Macth_Urlroot + UrlConfig.bisaijifenban;
        assertEquals(url, Me.loaded(board.findViewById(R.id.web_yzsc)));
        // After the result posted above, the team's row must read 2 and 95, the seconds just
        // posted.
        assertTrue(Me.get(url).contains("<td>启明星队</td><td>2</td><td>95</td>"));

        TuanDuiZhiBo_Activity live = tapOpen(a, v(R.id.ll_gerentuanduisaizhibo), TuanDuiZhiBo_Activity.class);
        // Both the watch and the push URLs use the host and the team01 channel.
        LivePlayerActivity player = tapOpen(live, live.findViewById(R.id.btn_kanzhibo), LivePlayerActivity.class);
        assertEquals(UrlConfig.Host + "/live/play/team01.flv", player.getIntent().getStringExtra("play_url"));
        CameraPusherActivity pusher = tapOpen(live, live.findViewById(R.id.btn_zhibo), CameraPusherActivity.class);
        assertEquals(UrlConfig.Host + "/live/push/team01", pusher.getIntent().getStringExtra("push_url"));
        assertEquals(token, pusher.getIntent().getStringExtra("token"));

        // the referee's entry of the team live pushes only with the referee's card
        TuanDuiZhiBo_Activity refereeLive = tapOpen(a, v(R.id.ll_caipantuanduisaizhibo), TuanDuiZhiBo_Activity.class);
        // From the referee's team-live entry this member account only gets a toast, and no screen
        // starts.
        Me.tap(refereeLive.findViewById(R.id.btn_zhibo));
        assertEquals("抱歉，您暂未开通直播功能", Me.toast());
        assertNull(Me.next(refereeLive));
    }

    @Test
    public void liveNotStartedOffersNoWatching() throws Exception {
        // For this phone's team no stream is running, so opening the screen toasts and the watch
        // button starts nothing.
        loggedIn("13900000004");
        TuanDuiZhiBo_Activity live = tapOpen(a, v(R.id.ll_gerentuanduisaizhibo), TuanDuiZhiBo_Activity.class);
        assertEquals("直播未开始", Me.toast());
        Me.tap(live.findViewById(R.id.btn_kanzhibo));
        assertNull(Me.next(live));
    }

    @Test
    public void refereeLivePushesTheRefereesChannel() throws Exception {
        loggedIn("13900000001");
        // A referee sees the referee live row, and the personal row is gone.
        assertEquals(View.VISIBLE, v(R.id.ll_acpzb).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_geren).getVisibility());
        CaiPanZhiBo_Activity live = tapOpen(a, v(R.id.ll_cpzb), CaiPanZhiBo_Activity.class);
        // the push button opens the pusher once tengxunyun_token has answered
        Intent[] pushed = new Intent[1];
        // The button is tapped again on each idle pass, because it starts nothing until the
        // tengxunyun_token reply is in. The one-element array carries the intent out of the
        // lambda, which can only use effectively final locals.
        StandIn.idleUntil(() -> {
            live.findViewById(R.id.btn_zhibo).performClick();
            pushed[0] = Me.next(live);
            return pushed[0] != null;
        }, 5000);
        assertEquals(UrlConfig.Host + "/live/push/team01", pushed[0].getStringExtra("push_url"));
        LivePlayerActivity player = tapOpen(live, live.findViewById(R.id.btn_kanzhibo), LivePlayerActivity.class);
        assertEquals(UrlConfig.Host + "/live/play/team01.flv", player.getIntent().getStringExtra("play_url"));
    }
}
