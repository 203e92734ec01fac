/*
 * Opens the match-finish summary and the two video viewers straight from intents with their
 * extras. The summary lists three videos, and its back key also finishes an earlier rules screen.
 * Each viewer either plays a file already in the Movies folder or downloads its clip through
 * DownloadManager and plays it when the completion broadcast for its own download id arrives.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.seaelection.CheckVideo_Activity;
import com.talrovan.nationaleducationcup.seaelection.FinishMacth_Activity;
import com.talrovan.nationaleducationcup.seaelection.IntroMatchActivity;
import com.talrovan.nationaleducationcup.seaelection.hrdCheckVideo_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The screens nothing starts, opened with their extras: the finish summary and the two download viewers. */
@RunWith(RobolectricTestRunner.class)
public class FinishAndViewersTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void finishSummaryListsTheVideosAndBackClosesTheFlow() throws Exception {
        StandIn.registerAndLogin(app, "13800060501", "abc12345");
        // Built first and left open so the summary's back key can be checked to finish it too.
        IntroMatchActivity rules = Robolectric.buildActivity(IntroMatchActivity.class, new Intent(app, IntroMatchActivity.class)
                .putExtra("race_type", "海选赛").putExtra("bsmc", "拆解九连环")).setup().get();
        FinishMacth_Activity fin = Robolectric.buildActivity(FinishMacth_Activity.class,
                new Intent(app, FinishMacth_Activity.class).putExtra("macth_type", "拆解九连环")).setup().get();
        ListView list = fin.findViewById(R.id.list_video);
        // After setup all three rows exist as children; row 1 carries the chosen status.
        assertEquals(3, list.getChildCount());
        assertEquals("已选择", ((TextView) list.getChildAt(1).findViewById(R.id.tv_videostatus)).getText().toString());

        fin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fin.isFinishing());
        assertTrue(rules.isFinishing());
    }

    /** The viewer asks DownloadManager for video_url_qiniuyun + key; when the download is complete it plays the file. */
    private void downloadsThenPlays(android.app.Activity viewer, String key) {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The viewer's download id, read through Rec.field so the test can look up its request and
        // answer for it.
        long id = (Long) Rec.field(viewer, "reference");
        assertEquals(UrlConfig.video_url_qiniuyun + key, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        complete(id);
        String played = shadowOf((VideoView) viewer.findViewById(R.id.videoView)).getVideoURIString();
        // Only the file name is fixed; the folder the download lands in is not checked.
        assertTrue(played, played.endsWith("/" + key + ".mp4"));
    }

    /** DownloadManager's broadcast that download id is complete. */
    private void complete(long id) {
        // The broadcast is only queued; idling the main looper delivers it to the viewer's
        // receiver before the caller looks at the VideoView.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Switched to another clip while a download runs: only the newest plays, one listener, none once closed. */
    private void latestOnly(ActivityController<? extends Activity> c, String key) throws Exception {
        // The id of the download started at setup, before the switch replaces it.
        long first = (Long) Rec.field(c.get(), "reference");
        Match.tap(c.get().findViewById(R.id.btn_video2));
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Switching must not add a second completion receiver: exactly one listens.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
        complete(first);
        // Completing the stale id plays nothing.
        assertNull(shadowOf((VideoView) c.get().findViewById(R.id.videoView)).getVideoURIString());
        // The newest download then completes and plays; key is the start_name clip the second
        // button asks for, s1 in both callers.
        downloadsThenPlays(c.get(), key);
        c.destroy();
        // Destroying the activity leaves no completion receiver behind.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
    }

    @Test
    public void downloadViewersPlayAFileAlreadyThereAndOnlyTheNewestDownload() throws Exception {
        Rec.device();
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // A file named after ready_name already in Movies is played from its path with no
        // download.
        assertTrue(new File(movies, "r0.mp4").createNewFile());
        Intent cv = new Intent(app, CheckVideo_Activity.class).putExtra("macth_type", "魔尺").putExtra("start_name", "s1");
        // A copy of cv, so r0 stays out of cv; the putExtra below then changes cv itself to r1.
        CheckVideo_Activity there = Robolectric.buildActivity(CheckVideo_Activity.class, new Intent(cv).putExtra("ready_name", "r0"))
                .setup().get();
        assertEquals(new File(movies, "r0.mp4").getPath(), shadowOf((VideoView) there.findViewById(R.id.videoView)).getVideoURIString());

        latestOnly(Robolectric.buildActivity(CheckVideo_Activity.class, cv.putExtra("ready_name", "r1")).setup(), "s1");
        latestOnly(Robolectric.buildActivity(hrdCheckVideo_Activity.class, new Intent(app, hrdCheckVideo_Activity.class)
                .putExtra("macth_type", "华容道").putExtra("ready_name_1", "r1").putExtra("start_name_1", "s1")
                .putExtra("ready_name_2", "r2").putExtra("start_name_2", "s2")).setup(), "s1");
    }

    @Test
    public void downloadViewersFetchAndPlayTheFirstClip() {
        // With no file present, each viewer downloads ready_name's clip r1 first.
        Rec.device();
        CheckVideo_Activity cv = Robolectric.buildActivity(CheckVideo_Activity.class, new Intent(app, CheckVideo_Activity.class)
                .putExtra("macth_type", "魔尺").putExtra("ready_name", "r1").putExtra("start_name", "s1")).setup().get();
        downloadsThenPlays(cv, "r1");
        hrdCheckVideo_Activity hcv = Robolectric.buildActivity(hrdCheckVideo_Activity.class, new Intent(app, hrdCheckVideo_Activity.class)
                .putExtra("macth_type", "华容道").putExtra("ready_name_1", "r1").putExtra("start_name_1", "s1")
                .putExtra("ready_name_2", "r2").putExtra("start_name_2", "s2")).setup().get();
        downloadsThenPlays(hcv, "r1");
    }
}
