/*
 * Runs one long Robolectric scenario against the server at UrlConfig's addresses: the arena grid
 * refusing a logged-out user, a referee and an uncertified contestant; then certification and a
 * submitted audition attempt so the ranking lists the user; the challenge button into the arena
 * entry and its video hub; the hub with a dead network, an empty token and no connectivity; and
 * the back button closing the flow. Each step relies on the server and prefs state left by the
 * steps before it.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrovan.nationaleducationcup.activity.WoDehaixuan_Activity;
import com.talrovan.nationaleducationcup.arena.LeiTaiFragment;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.seaelection.IntroMatchleitaiActivity;
import com.talrovan.nationaleducationcup.seaelection.UploadVideoleitai_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** The arena grid (擂台 tab) with its checks, the ranking, 挑战 and the arena entry. */
@RunWith(RobolectricTestRunner.class)
public class ArenaTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Used both for direct server GETs and for reading and writing the app's shared preferences.
     */
    private final ZhangZhen_ zz = new ZhangZhen_Impl();

    /** Logs in and stores the profile in prefs "user_info" as WoFragment does after get_userinfo. */
    private void logIn(String phone) throws Exception {
        // Login leaves the token in prefs; the profile is then fetched directly and its eight
        // fields stored in the key order below, with JSON nulls becoming empty strings.
        String token = StandIn.registerAndLogin(app, phone, "abc12345");
        JsonObject d = new JsonParser().parse(zz.sugar_HttpGet(UrlConfig.BaseURL + UrlConfig.get_userinfo + token + "/"))
                .getAsJsonObject().getAsJsonObject("data");
        List<String> info = new ArrayList<>();
        for (String k : new String[]{"is_haixuan", "phone", "is_caipan", "card", "is_canjia", "is_renzheng", "nickname", "avatar"}) {
            info.add(d.get(k).isJsonNull() ? "" : d.get(k).getAsString());
        }
        zz.sugar_setSharedPreferencesEditor(app, "user_info", info);
    }

    private String tapGrid(GridView grid) throws InterruptedException {
        Match.tapItem(grid, 0);
        // The last toast shown, which need not have come from this tap if the tap raised none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void gridChecksThenRankingChallengeOpensTheArenaEntry() throws Throwable {
        LeiTaiFragment lt = Tabs.show(Tabs.start(), 2);
        GridView grid = lt.getView().findViewById(R.id.gv_Lt);
        assertEquals("请先登录", tapGrid(grid));
        // Each logIn replaces the stored token and profile before the next tap on the grid.
        logIn("13900000001");
        assertEquals("对不起，裁判没有参赛资格。", tapGrid(grid));
        logIn("13800060401");
        assertEquals("请先认证", tapGrid(grid));

        String token = zz.sugar_getSharedPreferences(app, "token", 0);
        StandIn.post(UrlConfig.Macth_Urlroot + UrlConfig.personal_renzheng + token + "/", "name", "李雷", "school", "实验小学");
        // Fetched again after certification so the stored profile carries it.
        logIn("13800060401");
        // an attempt of 42 s submitted, so the ranking has this user in it
        String id = Match.three(token, "拆解九连环", "海选赛").getJSONObject("three_detail").getString("_id");
        // Two posts to one attempt id: the first marks it recorded, the second submitted; the
        // ranking row then reads 42秒.
        StandIn.post(UrlConfig.sea_racesubmit, "_id", id, "is_luzhi", "true", "video_id", "1", "race_type", "海选赛", "start_time", "42");
        StandIn.post(UrlConfig.sea_racesubmit, "_id", id, "is_luzhi", "false", "is_tijiao", "true", "video_id", "1", "race_type", "海选赛", "start_time", "42");

        Match.tapItem(grid, 0);
        WoDehaixuan_Activity ranking = Rec.next(lt.getActivity(), WoDehaixuan_Activity.class);
        assertEquals("拆解九连环", ranking.getIntent().getStringExtra("bsmc"));
        RecyclerView rows = ranking.findViewById(R.id.cungao_recycler);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() > 0, 10000);
        // RecyclerView creates child views only during layout, so without measure and layout
        // getChildCount() would stay 0; measure(0, 0) passes UNSPECIFIED specs.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        boolean found = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            found |= ((TextView) rows.getChildAt(i).findViewById(R.id.textView3)).getText().toString().equals("42秒");
        }
        assertTrue(found);

        // Found by its text, since find() searches the whole window depth-first.
        find(ranking.getWindow().getDecorView(), "挑战").performClick();
        IntroMatchleitaiActivity entry = Rec.next(ranking, IntroMatchleitaiActivity.class);
        assertEquals("擂台赛", entry.getIntent().getStringExtra("race_type"));
        // The entry screen fills this field asynchronously; the ready tap waits until it is set.
        StandIn.idleUntil(() -> Rec.field(entry, "canSaiEntity") != null, 10000);
        Match.tap(entry.findViewById(R.id.iv_readyok));
        UploadVideoleitai_Activity hub = Rec.next(entry, UploadVideoleitai_Activity.class);
        StandIn.idleUntil(() -> Match.text(hub, R.id.tv_macth_info).contains("录制机会"), 10000);
        // an attempt recorded, then the server does not answer: a reload and a submit say so, the submit with its panel
        String arena = Match.three(token, "拆解九连环", "擂台赛").getJSONObject("three_detail").getString("_id");
        StandIn.post(UrlConfig.sea_racesubmit, "_id", arena, "is_luzhi", "true", "video_id", "1", "race_type", "擂台赛", "start_time", "30");
        // Reloaded after the arena attempt was recorded, so the info text reports one round.
        hub.get_race_three();
        StandIn.idleUntil(() -> Match.text(hub, R.id.tv_macth_info).startsWith("您已进行1 轮录制"), 10000);
        StandIn.deadNetwork(() -> {
            // Reset before each action so the wait and the assertion see a toast raised by that
            // action, not an earlier one.
            ShadowToast.reset();
            hub.get_race_three();
            StandIn.idleUntil(() -> app.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()), 10000);
            ShadowToast.reset();
            Match.tap(hub.findViewById(R.id.btn_uploadvideo));
            StandIn.idleUntil(() -> Match.shown(hub, R.id.ll_cs_fail), 10000);
            assertEquals(app.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        });
        // logged out, the server refuses the load: the upload button has nothing to act on
        zz.sugar_setSharedPreferencesEditor(app, "token", Collections.singletonList(""));
        UploadVideoleitai_Activity refused = Robolectric.buildActivity(UploadVideoleitai_Activity.class, hub.getIntent()).setup().get();
        // A real-time pause, then idling the main looper, so anything the load posts back is
        // delivered before the tap.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        Match.tap(refused.findViewById(R.id.btn_uploadvideo));
        assertFalse(Match.shown(refused, R.id.ll_cs_fail));
        // offline, ticking another attempt is refused and the tick goes back
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Match.tap(hub.findViewById(R.id.cb_choose_two));
        assertFalse(((CheckBox) hub.findViewById(R.id.cb_choose_two)).isChecked());

        // Back on the hub finishes both it and the entry screen beneath.
        hub.findViewById(R.id.btn_backmatch).performClick();
        assertTrue(hub.isFinishing());
        assertTrue(entry.isFinishing());
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals the given
     * text; null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
