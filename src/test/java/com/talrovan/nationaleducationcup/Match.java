package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.widget.AdapterView;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.seaelection.IntroMatchActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;



/** Test support for the audition screens: the rules page, taps past the double-tap guard, the attempt hubs. */
final class Match {

    private Match() {
    }

    /** Taps a row of a list or grid (after the double-tap guard). */
    static void tapItem(AdapterView<?> list, int position) throws InterruptedException {
        Thread.sleep(850);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** A tap after the app's double-tap guard (Utils.isFastDoubleClick, 500 ms) has passed. */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(850);
        v.performClick();
    }

    /** The rules page of a match as the audition list opens it, once its eligibility answer is in. */
    static IntroMatchActivity rules(String bsmc) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroMatchActivity.class)
                .putExtra("race_type", "海选赛").putExtra("bsmc", bsmc);
        IntroMatchActivity ima = Robolectric.buildActivity(IntroMatchActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> Rec.field(ima, "canSaiEntity") != null, 10000);
        return ima;
    }

    /** The match's attempt hub, reached through the ready button of its rules page, once loaded. */
    static <T extends Activity> T hub(String bsmc, Class<T> cls) throws Exception {
        IntroMatchActivity ima = rules(bsmc);
        tap(ima.findViewById(R.id.iv_readyok));
        T hub = Rec.next(ima, cls);
        StandIn.idleUntil(() -> text(hub, R.id.tv_macth_info).contains("录制机会"), 10000);
        return hub;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Records slot 1 on the recorder the hub starts, then checks the hub shows it recorded. */
    static <T extends Activity> T recordSlotOne(Activity hub, Class<T> recorder, int... seconds) throws Exception {
        tap(hub.findViewById(R.id.btn_recordvideo_one));
        T rec = Rec.next(hub, recorder);
        Rec.attempt(rec, seconds);
        StandIn.idleUntil(() -> shown(hub, R.id.ll_video_one), 10000);
        assertTrue(text(hub, R.id.tv_macth_info), text(hub, R.id.tv_macth_info).startsWith("您已进行1 轮录制"));
        return rec;
    }

    /**
     * The user's record of this match and race type in the current round, as the server answers race_three;
     * the server makes it on first call, as when the user opens the match's entry screen.
     */
    static JSONObject three(String token, String raceName, String raceType) throws Exception {
        return new JSONObject(StandIn.post(UrlConfig.race_three, "token", token, "race_name", raceName, "race_type", raceType, "tags", ""));
    }

    /** Slot 1 of the user's audition record of this match as the server holds it (solve times in start_time*). */
    static JSONObject slotOne(String token, String raceName) throws Exception {
        return three(token, raceName, "海选赛").getJSONObject("three_detail").getJSONObject("video").getJSONObject("1");
    }

    /** Submits the ticked slot through the confirm panel; the success overlay shows and the reload shows it submitted. */
    static void submit(Activity hub) throws Exception {
        tap(hub.findViewById(R.id.btn_uploadvideo));
        assertTrue(shown(hub, R.id.ll_exit));
        hub.findViewById(R.id.btn_yes).performClick();
        StandIn.idleUntil(() -> shown(hub, R.id.ll_cs_succ) && shown(hub, R.id.ll_view_cscg), 10000);
        assertTrue(shown(hub, R.id.ll_video1));
        assertEquals(View.GONE, hub.findViewById(R.id.ll_video2).getVisibility());
    }
}
