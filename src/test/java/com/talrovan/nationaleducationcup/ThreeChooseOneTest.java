package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.VideoView;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.seaelection.CheckVideo_WangActivity;
import com.talrovan.nationaleducationcup.seaelection.HuaRongDao_3choose1_Activity;
import com.talrovan.nationaleducationcup.seaelection.MoChi_3choose1_Activity;
import com.talrovan.nationaleducationcup.seaelection.MoFang_3choose1_Activity;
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
import org.robolectric.annotation.GraphicsMode;

/** A3–A5: the 3-choose-1 matches, each recorded once on its recorder, watched and submitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the recorders' Chronometer, which times the solve, ticks in this mode
public class ThreeChooseOneTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void huaRongDaoRecordsFourClips() throws Exception {
        String token = StandIn.registerAndLogin(app, "13800060301", "abc12345");
        Rec.device();
        HuaRongDao_3choose1_Activity hub = Match.hub("华容道", HuaRongDao_3choose1_Activity.class);
        TakeVideo_hrd rec = Match.recordSlotOne(hub, TakeVideo_hrd.class, 15, -5, 15, -7);
        JSONObject times = Match.slotOne(token, "华容道");
        assertEquals(5, times.getInt("start_time_1"));
        assertEquals(7, times.getInt("start_time_2"));
        String[] keys = {"ready_name_1", "start_name_1", "ready_name_2", "start_name_2"};
        for (String k : keys) {
            assertTrue(k, Rec.stored(rec.getIntent().getStringExtra(k)));
        }

        Match.tap(hub.findViewById(R.id.ll_video_one));
        hrdCheckVideo_WangActivity player = Rec.next(hub, hrdCheckVideo_WangActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(UrlConfig.video_url_qiniuyun + rec.getIntent().getStringExtra(keys[0]), shadowOf(video).getVideoURIString());
        Match.tap(player.findViewById(R.id.btn_video4));
        assertEquals(UrlConfig.video_url_qiniuyun + rec.getIntent().getStringExtra(keys[3]), shadowOf(video).getVideoURIString());
        // closed before the video plays: its polling stops
        ActivityController<hrdCheckVideo_WangActivity> closed =
                Robolectric.buildActivity(hrdCheckVideo_WangActivity.class, player.getIntent()).setup().destroy();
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
        assertTrue(Rec.stored(rec.getIntent().getStringExtra("ready_name")));
        assertTrue(Rec.stored(rec.getIntent().getStringExtra("start_name")));

        Match.tap(hub.findViewById(R.id.ll_video_one));
        CheckVideo_WangActivity player = Rec.next(hub, CheckVideo_WangActivity.class);
        assertEquals(UrlConfig.video_url_qiniuyun + rec.getIntent().getStringExtra("ready_name"),
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        Match.submit(hub);
    }

    @Test
    public void moFangRoundPicksTheRecorder() throws Exception {
        String token = StandIn.registerAndLogin(app, "13800060303", "abc12345");
        Rec.device();
        MoFang_3choose1_Activity hub = Match.hub("魔方连续还原", MoFang_3choose1_Activity.class);
        TakeVideo_mf rec = Match.recordSlotOne(hub, TakeVideo_mf.class, 21, -5);
        assertEquals(5, Match.slotOne(token, "魔方连续还原").getInt("start_time"));
        assertTrue(Rec.stored(rec.getIntent().getStringExtra("start_name")));
        Match.submit(hub);

        String[][] rounds = {{"two", TakeVideo_mf2.class.getName()}, {"three", TakeVideo_mf3.class.getName()}};
        for (String[] round : rounds) {
            Intent intent = new Intent(app, MoFang_3choose1_Activity.class).putExtra("macth_type", "魔方连续还原")
                    .putExtra("race_type", "海选赛").putExtra("tags", round[0]);
            MoFang_3choose1_Activity later = Robolectric.buildActivity(MoFang_3choose1_Activity.class, intent).setup().get();
            StandIn.idleUntil(() -> Match.text(later, R.id.tv_macth_info).startsWith("您已进行0"), 10000);
            Match.tap(later.findViewById(R.id.btn_recordvideo_one));
            assertEquals(round[1], shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
