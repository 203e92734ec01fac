/*
 * Exercises the 九连环 and 汉诺塔 audition hubs (UploadVideo_Activity) with their recorder screen
 * TakeVideo_9. Each test logs in a fixed user, and Rec.device() sets up cameras, permissions and
 * storage. The hub is reached through the match's rules page. The first test records slot one and
 * checks the solve time and both stored clips on the server. It then plays them back, tries the
 * reload and the submit with no server answer, and finally submits. The second test checks that
 * 汉诺塔's second slot uses the same recorder, then looks at a logged-out load, an offline tick and
 * an offline load. The third test, under a stricter recorder shadow, checks that clips end and the
 * recorder is released after a lost surface, an early stop, or leaving the screen.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.VideoView;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.seaelection.CheckVideo_WangActivity;
import com.talrovan.nationaleducationcup.seaelection.TakeVideo_9;
import com.talrovan.nationaleducationcup.seaelection.UploadVideo_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** 九连环 and 汉诺塔 attempts on UploadVideo_Activity with TakeVideo_9, playback and submission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the recorder's Chronometer, which times the solve, ticks in this mode
public class NineRingsTest {

    /**
     * The application context, used for toast strings, preferences and the ConnectivityManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void recordedAttemptIsWatchedTickedAndSubmitted() throws Throwable {
        String token = StandIn.registerAndLogin(app, "13800060201", "abc12345");
        Rec.device();
        UploadVideo_Activity hub = Match.hub("拆解九连环", UploadVideo_Activity.class);

        // With no recording made, the upload button only toasts and the confirm panel ll_exit
        // stays hidden.
        Match.tap(hub.findViewById(R.id.btn_uploadvideo));
        assertEquals("请先录制比赛视频", ShadowToast.getTextOfLatestToast());
        assertFalse(Match.shown(hub, R.id.ll_exit));

        // The arguments 10 and -5 let the first clip stop itself after 10 s and stop the second
        // with a tap after 5 s. The server then holds start_time 5, the length of the tapped clip.
        TakeVideo_9 rec = Match.recordSlotOne(hub, TakeVideo_9.class, 10, -5);
        assertEquals(5, Match.slotOne(token, "拆解九连环").getInt("start_time"));
        // The recorder's intent names both clips. Rec.stored checks that the server serves exactly
        // the bytes Rec.clip wrote for each.
        String ready = rec.getIntent().getStringExtra("ready_name");
        String start = rec.getIntent().getStringExtra("start_name");
        assertTrue(Rec.stored(ready));
        assertTrue(Rec.stored(start));

        Match.tap(hub.findViewById(R.id.ll_video_one));
        CheckVideo_WangActivity player = Rec.next(hub, CheckVideo_WangActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        // The player opens on the ready clip. btn_video2 switches the same VideoView to the start
        // clip.
        assertEquals(UrlConfig.video_url_qiniuyun + ready, shadowOf(video).getVideoURIString());
        Match.tap(player.findViewById(R.id.btn_video2));
        assertEquals(UrlConfig.video_url_qiniuyun + start, shadowOf(video).getVideoURIString());

        // the server does not answer: the reload and the submit say so, the submit with its failure panel
        StandIn.deadNetwork(() -> {
            ShadowToast.reset();
            // Calling the hub's reload directly while the server gives no answer must end in the
            // error_net toast. ShadowToast.reset() before each step keeps an earlier toast from
            // passing the check.
            hub.get_race_three();
            StandIn.idleUntil(() -> app.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()), 10000);
            ShadowToast.reset();
            // The tap opens the confirm panel and btn_yes submits. The failure panel ll_cs_fail
            // then shows, and btn_closethis closes it before the network comes back.
            Match.tap(hub.findViewById(R.id.btn_uploadvideo));
            hub.findViewById(R.id.btn_yes).performClick();
            StandIn.idleUntil(() -> Match.shown(hub, R.id.ll_cs_fail), 10000);
            assertEquals(app.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
            hub.findViewById(R.id.btn_closethis).performClick();
        });

        // Back online, the same ticked slot submits.
        Match.submit(hub);
    }

    @Test
    public void hanoiRecordsOnTheSameRecorderAndOfflineHubLoadsNothing() throws Exception {
        StandIn.registerAndLogin(app, "13800060202", "abc12345");
        Rec.device();
        UploadVideo_Activity hub = Match.hub("汉诺塔", UploadVideo_Activity.class);
        Match.tap(hub.findViewById(R.id.btn_recordvideo_two));
        TakeVideo_9 rec = Rec.next(hub, TakeVideo_9.class);
        // The second slot starts the recorder with video_id "2". The title shows this is the 汉诺塔
        // recorder, reached through the same class as 九连环.
        assertEquals("2", rec.getIntent().getStringExtra("video_id"));
        assertEquals("汉诺塔视频录制", Match.text(rec, R.id.tv_title));

        Intent intent = new Intent(app, UploadVideo_Activity.class).putExtra("macth_type", "汉诺塔")
                .putExtra("race_type", "海选赛").putExtra("tags", "one");
        // logged out, the server refuses the load: the upload button has nothing to act on
        new ZhangZhen_Impl().sugar_setSharedPreferencesEditor(app, "token", Collections.singletonList(""));
        // With an empty token saved, the load is refused. The sleep lets the request finish off
        // the main thread, and idle() applies its result, so the later tap sees the refused state.
        UploadVideo_Activity refused = Robolectric.buildActivity(UploadVideo_Activity.class, intent).setup().get();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        Match.tap(refused.findViewById(R.id.btn_uploadvideo));
        assertFalse(Match.shown(refused, R.id.ll_exit));

        // offline, ticking another attempt is refused and the tick goes back
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, ticking cb_choose_three is undone, and cb_choose_one, ticked by the earlier
        // recording flow, stays ticked.
        Match.tap(hub.findViewById(R.id.cb_choose_three));
        assertFalse(((CheckBox) hub.findViewById(R.id.cb_choose_three)).isChecked());
        assertTrue(((CheckBox) hub.findViewById(R.id.cb_choose_one)).isChecked());
        // Opening a hub offline shows error_net at once and leaves the match info empty.
        UploadVideo_Activity offline = Robolectric.buildActivity(UploadVideo_Activity.class, intent).setup().get();
        assertEquals(app.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertEquals("", Match.text(offline, R.id.tv_macth_info));
    }

    @Test
    @Config(shadows = ThreeChooseOneTest.StrictRecorder.class)
    public void clipsEndAfterALostSurfaceAnEarlyStopOrLeaving() throws Exception {
        StandIn.registerAndLogin(app, "13800060203", "abc12345");
        Rec.device();
        UploadVideo_Activity hub = Match.hub("拆解九连环", UploadVideo_Activity.class);
        Match.tap(hub.findViewById(R.id.btn_recordvideo_one));
        TakeVideo_9 rec = Rec.next(hub, TakeVideo_9.class);
        // Tapping start begins the ready clip. Rec.clip waits for its MediaRecorder and writes the
        // clip file.
        rec.findViewById(R.id.record_control).performClick();
        Rec.clip(rec, null);
        ThreeChooseOneTest.loseSurface(rec);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the timer stops the ready clip
        // Back during recording leaves the screen. The ready clip must still be uploaded, and 2 s
        // later mediaRecorder is null, so the recorder was released.
        rec.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idleUntil(() -> Rec.field(rec, "countDownTimer") != null, 10000); // its upload is done
        assertTrue(Rec.stored(rec.getIntent().getStringExtra("ready_name")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(Rec.field(rec, "mediaRecorder"));

        Match.tap(hub.findViewById(R.id.btn_recordvideo_two));
        TakeVideo_9 two = Rec.next(hub, TakeVideo_9.class);
        two.findViewById(R.id.record_control).performClick();
        // The first clip of the second attempt is written. After 10 s the next call waits for a
        // different MediaRecorder, the second clip's.
        MediaRecorder mr = Rec.clip(two, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        mr = Rec.clip(two, mr);
        new File(shadowOf(mr).getOutputPath()).delete(); // stopped before the device wrote anything
        // A tap stops the second clip with no file behind it. mediaRecorder must still end up
        // null.
        two.findViewById(R.id.record_control).performClick();
        assertNull(Rec.field(two, "mediaRecorder"));
    }
}
