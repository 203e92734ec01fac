/*
 * Runs the three-choose-one matches against the in-process server: a hub screen per match opens a
 * recorder activity, whose clips are stored and whose start times reach the server, and the hub
 * then plays the clips back and submits. Most tests log in a fresh phone, call Rec.device, open a
 * hub with Match.hub and record slot one. The others drive hubs and recorders directly to cover
 * checkbox choice, a missing front camera, a lost surface, a recorder error and clips stopped by
 * hand. idleFor advances main-looper time so recorder timers fire without real waiting, while
 * server replies need real time and are awaited with StandIn.idleUntil.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.VideoView;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.seaelection.CheckVideo_WangActivity;
import com.talrovan.nationaleducationcup.seaelection.HuaRongDao_3choose1_Activity;
import com.talrovan.nationaleducationcup.seaelection.HuaRongDao_3choose1leitai_Activity;
import com.talrovan.nationaleducationcup.seaelection.MoChi_3choose1_Activity;
import com.talrovan.nationaleducationcup.seaelection.MoChi_3choose1leitai_Activity;
import com.talrovan.nationaleducationcup.seaelection.MoFang_3choose1_Activity;
import com.talrovan.nationaleducationcup.seaelection.MoFang_3choose1leitai_Activity;
import com.talrovan.nationaleducationcup.seaelection.TakeVideo_hrd;
import com.talrovan.nationaleducationcup.seaelection.TakeVideo_mc;
import com.talrovan.nationaleducationcup.seaelection.TakeVideo_mf;
import com.talrovan.nationaleducationcup.seaelection.TakeVideo_mf2;
import com.talrovan.nationaleducationcup.seaelection.TakeVideo_mf3;
import com.talrovan.nationaleducationcup.seaelection.hrdCheckVideo_WangActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;
import java.time.Duration;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The 3-choose-1 matches, each recorded once on its recorder, watched and submitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the recorders' Chronometer, which times the solve, ticks in this mode
public class ThreeChooseOneTest {

    /**
     * The application context serves for logins and for building the hub and recorder intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void huaRongDaoRecordsFourClips() throws Exception {
        // Each test logs in its own phone, because the server is one shared instance across all
        // test classes and keeps its state.
        String token = StandIn.registerAndLogin(app, "13800060301", "abc12345");
        Rec.device();
        HuaRongDao_3choose1_Activity hub = Match.hub("华容道", HuaRongDao_3choose1_Activity.class);
        TakeVideo_hrd rec = Match.recordSlotOne(hub, TakeVideo_hrd.class, 15, -5, 15, -7);
        JSONObject times = Match.slotOne(token, "华容道");
        // This slot keeps two start times and four clip names, a ready and a start clip for each
        // part, and all four clips must be in the store.
        assertEquals(5, times.getInt("start_time_1"));
        assertEquals(7, times.getInt("start_time_2"));
        String[] keys = {"ready_name_1", "start_name_1", "ready_name_2", "start_name_2"};
        for (String k : keys) {
            assertTrue(k, Rec.stored(rec.getIntent().getStringExtra(k)));
        }

        Match.tap(hub.findViewById(R.id.ll_video_one));
        hrdCheckVideo_WangActivity player = Rec.next(hub, hrdCheckVideo_WangActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        // The player's video URI is UrlConfig.video_url_qiniuyun followed by the clip name: the
        // first clip plays at open, and btn_video4 switches to the fourth.
        assertEquals(UrlConfig.video_url_qiniuyun + rec.getIntent().getStringExtra(keys[0]), shadowOf(video).getVideoURIString());
        Match.tap(player.findViewById(R.id.btn_video4));
        assertEquals(UrlConfig.video_url_qiniuyun + rec.getIntent().getStringExtra(keys[3]), shadowOf(video).getVideoURIString());
        // closed before the video plays: its polling stops
        ActivityController<hrdCheckVideo_WangActivity> closed =
                Robolectric.buildActivity(hrdCheckVideo_WangActivity.class, player.getIntent()).setup().destroy();
        // After destroy, the handler must hold no pending run of its polling runnable; both are
        // private and are read with Rec.field.
        assertFalse(((Handler) Rec.field(closed.get(), "handler")).hasCallbacks((Runnable) Rec.field(closed.get(), "runnable")));

        Match.submit(hub);
    }

    @Test
    public void moChiRecordsOnTheFrontCamera() throws Exception {
        String token = StandIn.registerAndLogin(app, "13800060302", "abc12345");
        Rec.device();
        MoChi_3choose1_Activity hub = Match.hub("魔尺", MoChi_3choose1_Activity.class);
        TakeVideo_mc rec = Match.recordSlotOne(hub, TakeVideo_mc.class, 16, -5);
        assertEquals(5, Match.slotOne(token, "魔尺").getInt("start_time"));
        // After 122 seconds of looper time, mediaRecorder must be null, so no timer left over from
        // the stopped clip started recording again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(122)); // the stopped clip's limit passes
        assertNull(Rec.field(rec, "mediaRecorder"));
        assertTrue(Rec.stored(rec.getIntent().getStringExtra("ready_name")));
        assertTrue(Rec.stored(rec.getIntent().getStringExtra("start_name")));

        Match.tap(hub.findViewById(R.id.ll_video_one));
        CheckVideo_WangActivity player = Rec.next(hub, CheckVideo_WangActivity.class);
        // The 魔尺 hub plays its ready clip first.
        assertEquals(UrlConfig.video_url_qiniuyun + rec.getIntent().getStringExtra("ready_name"),
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        Match.submit(hub);
    }

    @Test
    public void moFangRoundPicksTheRecorder() throws Exception {
        String token = StandIn.registerAndLogin(app, "13800060303", "abc12345");
        Rec.device();
        MoFang_3choose1_Activity hub = Match.hub("魔方连续还原", MoFang_3choose1_Activity.class);
        // Round one of 魔方连续还原 opens TakeVideo_mf.
        TakeVideo_mf rec = Match.recordSlotOne(hub, TakeVideo_mf.class, 21, -5);
        assertEquals(5, Match.slotOne(token, "魔方连续还原").getInt("start_time"));
        assertTrue(Rec.stored(rec.getIntent().getStringExtra("start_name")));
        Match.submit(hub);

        // Rounds two and three, passed as the tags extra, must open TakeVideo_mf2 and
        // TakeVideo_mf3 respectively.
        String[][] rounds = {{"two", TakeVideo_mf2.class.getName()}, {"three", TakeVideo_mf3.class.getName()}};
        for (String[] round : rounds) {
            Intent intent = new Intent(app, MoFang_3choose1_Activity.class).putExtra("macth_type", "魔方连续还原")
                    .putExtra("race_type", "海选赛").putExtra("tags", round[0]);
            MoFang_3choose1_Activity later = Robolectric.buildActivity(MoFang_3choose1_Activity.class, intent).setup().get();
            // The tap must wait until the hub's info text has loaded from the server.
            StandIn.idleUntil(() -> Match.text(later, R.id.tv_macth_info).startsWith("您已进行0"), 10000);
            Match.tap(later.findViewById(R.id.btn_recordvideo_one));
            // getNextStartedActivity also removes the intent from the queue, so each round sees
            // only its own start.
            assertEquals(round[1], shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Each hub, audition and arena copy: {screen, match, race type, endpoint folder}. */
    private static final Object[][] HUBS = {
            {HuaRongDao_3choose1_Activity.class, "华容道", "海选赛", "huarongdao/"},
            {HuaRongDao_3choose1leitai_Activity.class, "华容道", "擂台赛", "huarongdao/"},
            {MoChi_3choose1_Activity.class, "魔尺", "海选赛", "mochi/"},
            {MoChi_3choose1leitai_Activity.class, "魔尺", "擂台赛", "mochi/"},
            {MoFang_3choose1_Activity.class, "魔方连续还原", "海选赛", "mofang/"},
            {MoFang_3choose1leitai_Activity.class, "魔方连续还原", "擂台赛", "mofang/"}};

    @SuppressWarnings("unchecked")
    private Activity open(Object[] hub) {
        // Every hub is opened for round one with its own match name and race type.
        Intent intent = new Intent(app, (Class<Activity>) hub[0]).putExtra("macth_type", (String) hub[1])
                .putExtra("race_type", (String) hub[2]).putExtra("tags", "one");
        return Robolectric.buildActivity((Class<Activity>) hub[0], intent).setup().get();
    }

    @Test
    public void hubsKeepTheChoiceOnARecordedSlot() throws Exception {
        // Logged out first: each hub's load fails. Tapping upload and then the second box on a hub
        // with no detail must not throw.
        StandIn.start();
        for (Object[] h : HUBS) { // logged out: the load fails, and its reply has no detail to act on
            Activity hub = open(h);
            // About two seconds of real time with repeated idles let the failed request come back
            // before the taps.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Match.tap(hub.findViewById(R.id.btn_uploadvideo));
            Match.tap(hub.findViewById(R.id.cb_choose_two));
        }
        String token = StandIn.registerAndLogin(app, "13800060304", "abc12345");
        for (Object[] h : HUBS) {
            // Slot 2 is recorded on the server directly. The three endpoint gives the user's
            // detail id, and submit marks video 2 as recorded, with start times 30, 30 and 40.
            String id = new JSONObject(StandIn.post(h[3] + "three", "token", token, "race_type", (String) h[2], "tags", "one"))
                    .getJSONObject("three_detail").getString("_id");
            StandIn.post(h[3] + "submit", "_id", id, "is_luzhi", "true", "video_id", "2", "race_type", (String) h[2],
                    "start_time", "30", "start_time_1", "30", "start_time_2", "40");
            Activity hub = open(h);
            // The hub has loaded once its info text mentions 录制机会.
            StandIn.idleUntil(() -> Match.text(hub, R.id.tv_macth_info).contains("录制机会"), 10000);
            CheckBox one = hub.findViewById(R.id.cb_choose_one);
            CheckBox three = hub.findViewById(R.id.cb_choose_three);
            // The recorded slot 2 must arrive checked, with slot 1 unchecked.
            assertTrue(h[0] + " preselects the recorded slot 2", ((CheckBox) hub.findViewById(R.id.cb_choose_two)).isChecked() && !one.isChecked());
            Match.tap(three);
            one.performClick(); // too soon after the last tap: taken back
            assertTrue(h[0] + " shows the kept choice", three.isChecked() && !one.isChecked());

            Activity again = open(h); // no box touched: the recorded slot 2 is submitted
            StandIn.idleUntil(() -> Match.text(again, R.id.tv_macth_info).contains("录制机会"), 10000);
            Match.tap(again.findViewById(R.id.btn_uploadvideo));
            // The confirmation is answered only if it appears, so the test passes whether or not
            // this hub asks.
            if (Match.shown(again, R.id.ll_exit)) {
                again.findViewById(R.id.btn_yes).performClick();
            }
            // Either result panel ends the wait; the assertion then requires the success panel.
            StandIn.idleUntil(() -> Match.shown(again, R.id.ll_cs_succ) || Match.shown(again, R.id.ll_cs_fail), 10000);
            assertTrue(h[0] + " submits slot 2", Match.shown(again, R.id.ll_cs_succ));
        }
    }

    @Test
    public void moChiNeedsAFrontCameraAndEndsAClipWhoseSurfaceWentAway() throws Exception {
        StandIn.registerAndLogin(app, "13800060306", "abc12345");
        Rec.device();
        // The camera list is emptied and a single back camera is added, so a recorder that needs a
        // front camera finds none.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The recorder is opened directly with made-up clip names, skipping the hub.
        Intent intent = new Intent(app, TakeVideo_mc.class).putExtra("macth_type", "魔尺")
                .putExtra("ready_name", "mc_ready").putExtra("start_name", "mc_start");
        TakeVideo_mc rec = Robolectric.buildActivity(TakeVideo_mc.class, intent).setup().get();
        View control = rec.findViewById(R.id.record_control);
        control.performClick();
        // With no front camera the tap only shows a toast, and no MediaRecorder is kept.
        assertEquals("未能获取到相机！", ShadowToast.getTextOfLatestToast());
        assertNull(Rec.field(rec, "mediaRecorder"));

        Rec.device(); // with the front camera
        control.performClick();
        Rec.clip(rec, null);
        loseSurface(rec);
        // Sixteen looper seconds let the recorder's timer see the lost surface and end the clip,
        // bringing mRecorderState back to STATE_INIT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16)); // the observation timer stops the clip
        assertEquals(TakeVideo_mc.STATE_INIT, Rec.field(rec, "mRecorderState"));
        // The control stays disabled until the clip's upload completes, which is not awaited here.
        assertFalse(control.isEnabled()); // while the clip uploads
    }

    @Test
    @Config(shadows = StrictRecorder.class)
    public void huaRongDaoSurvivesARecorderErrorAndLeavingInThePause() throws Exception {
        StandIn.registerAndLogin(app, "13800060305", "abc12345");
        Rec.device();
        HuaRongDao_3choose1_Activity hub = Match.hub("华容道", HuaRongDao_3choose1_Activity.class);
        Match.tap(hub.findViewById(R.id.btn_recordvideo_one));
        TakeVideo_hrd rec = Rec.next(hub, TakeVideo_hrd.class);
        View control = rec.findViewById(R.id.record_control);
        control.performClick();
        MediaRecorder mr = Rec.clip(rec, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        mr = Rec.clip(rec, mr); // first match clip
        // A recorder error is fired during the first match clip through the listener the activity
        // set. The next tap must then start over with a second preparation clip.
        shadowOf(mr).getErrorListener().onError(mr, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        control.performClick();
        mr = Rec.clip(rec, mr); // second preparation clip
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        StandIn.idleUntil(() -> rec.findViewById(R.id.tv_downtimer).getVisibility() == View.GONE, 10000);
        // Back is pressed once tv_downtimer is hidden. After three more looper seconds no recorder
        // may be left.
        rec.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(Rec.field(rec, "mediaRecorder"));
    }

    /** The surface goes, as when the app is sent to the background. */
    static void loseSurface(Activity rec) {
        // Every callback registered on the fake holder is told the surface was destroyed; the view
        // itself stays in place.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) rec.findViewById(R.id.record_surfaceView))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceDestroyed(holder);
        }
    }

    /** MediaRecorder's stop() as on a device: it fails when not recording (after a reset) or nothing was written. */
    @Implements(MediaRecorder.class)
    public static class StrictRecorder extends ShadowMediaRecorder {
        /**
         * True from start until reset; stop reads it to decide whether to throw.
         */
        private boolean recording;

        @Implementation
        @Override
        protected void start() {
            super.start();
            // Set only after super.start returns, so a start that throws leaves the flag false.
            recording = true;
        }

        @Implementation
        @Override
        protected void reset() {
            super.reset();
            recording = false;
        }

        /**
         * Checks run in order: not recording throws IllegalStateException, then an output file of
         * length 0 throws RuntimeException. A missing file also has length 0, and only past both
         * checks does the base stop run.
         */
        @Implementation
        @Override
        protected void stop() {
            if (!recording) {
                throw new IllegalStateException();
            }
            if (new File(getOutputPath()).length() == 0) {
                throw new RuntimeException("stop failed.");
            }
            super.stop();
        }
    }

    @Test
    public void moFangRecordersEndEachClip() throws Exception {
        StandIn.registerAndLogin(app, "13800060307", "abc12345");
        Rec.device();
        String[] rounds = {"one", "two", "three"};
        Class<?>[] recorders = {TakeVideo_mf.class, TakeVideo_mf2.class, TakeVideo_mf3.class};
        // Looper seconds run through the scramble clip for rounds one, two and three: 21, 21 and
        // 41.
        int[] scramble = {21, 21, 41};
        for (int i = 0; i < 3; i++) {
            Intent intent = new Intent(app, MoFang_3choose1_Activity.class).putExtra("macth_type", "魔方连续还原")
                    .putExtra("race_type", "海选赛").putExtra("tags", rounds[i]);
            MoFang_3choose1_Activity hub = Robolectric.buildActivity(MoFang_3choose1_Activity.class, intent).setup().get();
            StandIn.idleUntil(() -> Match.text(hub, R.id.tv_macth_info).startsWith("您已进行0"), 10000);
            Match.tap(hub.findViewById(R.id.btn_recordvideo_one));
            // asSubclass turns the Class<?> entry into a Class of Activity, failing at once if it
            // is not one.
            Activity rec = Rec.next(hub, recorders[i].asSubclass(Activity.class));
            View button = rec.findViewById(R.id.record_control);
            button.performClick();
            MediaRecorder first = Rec.clip(rec, null);
            // The app goes to the background during the scramble clip: the preview surface goes, and the camera with it.
            loseSurface(rec);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(scramble[i]));
            // The button must stay disabled while the scramble clip, ended by the lost surface, is
            // uploading.
            assertFalse("a tap starts no clip while the scramble clip uploads", button.isEnabled());
            Rec.clip(rec, first);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // This tap stops the solve clip by hand, after which the recorder must finish within
            // 20 seconds.
            button.performClick();
            StandIn.idleUntil(rec::isFinishing, 20000);
            // Seven minutes of looper time let every remaining timer fire, and none of them may
            // start another clip.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
            assertNull("no clip starts after the solve clip is stopped by hand", Rec.field(rec, "mediaRecorder"));
        }
    }
}
