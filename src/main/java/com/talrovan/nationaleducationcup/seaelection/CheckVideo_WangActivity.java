/*
 * Streams one of two competition videos straight from UrlConfig.video_url_qiniuyun plus start_name
 * or ready_name, with no local copy. onCreate reads the extras, and init sets str_type from
 * macth_type and wires two buttons; each button changes str_type and calls BoFang. BoFang sets the
 * VideoView URI and posts runnable on handler, which starts playback and polls every 500 ms,
 * updating the tv_tishi hint until the playback position moves past 0. createVideoThumbnail is a
 * static helper that uses none of the activity's state. onDestroy drops any pending poll.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.util.Utils;

import java.util.Hashtable;

public class CheckVideo_WangActivity extends TopBackActivity {
    Uri uri;
    private VideoView videoView;
    public static CheckVideo_WangActivity instance;
    Intent intent;
    private String start_name;
    private String ready_name;
    private Button btn_video1, btn_video2;
    /**
     * Last accepted click time in milliseconds for each button; a click less than 3000 ms after
     * the previous accepted one is ignored.
     */
    long time1 = 0, time2 = 0;
    /**
     * Loading hint that runnable sets and clears while playback starts.
     */
    private TextView tv_tishi;

    /**
     * BoFang streams start_name when str_type is "nothing_start" and ready_name for any other
     * value.
     */
    private String macth_type = "", str_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkvideo);

        instance = this;
        intent = getIntent();
        macth_type = intent.getStringExtra("macth_type");
        ready_name = intent.getStringExtra("ready_name");
        start_name = intent.getStringExtra("start_name");
        setTv_title(macth_type);
        init();

    }

    private void init() {
        btn_video1 = (Button) findViewById(R.id.btn_video1);
        btn_video2 = (Button) findViewById(R.id.btn_video2);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);


        // For "汉诺塔" the start video plays first and btn_video1 is hidden; other types open on the
        // ready video with both buttons visible.
        if (macth_type.equals("汉诺塔")) {
            str_type = "nothing_start";
            uri = Uri.parse(UrlConfig.video_url_qiniuyun + start_name);
            btn_video1.setVisibility(View.GONE);
        } else {//准备赛视频
            str_type = "nothing_ready";
            uri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name);
            btn_video1.setVisibility(View.VISIBLE);
        }

        btn_video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long time = System.currentTimeMillis();
                //3秒内重复点击不处理
                if (time - time1 >= 3000) {
                    time1 = time;
                }else return;


                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // Checked before str_type changes, so an offline click keeps the current video.
                if (!CheckNetwork.isNetworkConnected(CheckVideo_WangActivity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }

                // str_type must be set before BoFang, which picks the stream from it.
                str_type = "nothing_ready";
                uri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name);
                BoFang();
                ToastUtil.showToast("视频切换中请耐心等候...");
            }
        });
        btn_video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                //3秒内重复点击不处理
                if (time - time2 >= 3000) {
                    time2 = time;
                }else return;


                if (Utils.isFastDoubleClick()) {
                    return;
                }

                if (!CheckNetwork.isNetworkConnected(CheckVideo_WangActivity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }

                str_type = "nothing_start";
                uri = Uri.parse(UrlConfig.video_url_qiniuyun + start_name);
                BoFang();
                ToastUtil.showToast("视频切换中请耐心等候...");
            }
        });
        uri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name);
        BoFang();
    }


    /**
     * Both SDK branches build the same remote URI from str_type, so the stream does not depend on
     * the Android version.
     */
    private void BoFang() {
        Uri playUri;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.Q) {//android10.0
            if (str_type.equals("nothing_start")) {
                playUri = Uri.parse(UrlConfig.video_url_qiniuyun + start_name);
            } else {
                playUri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name);
            }


        } else {
            if (str_type.equals("nothing_start")) {
                playUri = Uri.parse(UrlConfig.video_url_qiniuyun + start_name);
            } else {
                playUri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name);
            }

        }


        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(CheckVideo_WangActivity.this);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(playUri);

        // 由轮询任务启动播放并显示加载提示
        handler.postDelayed(runnable, 0);


    }

    /**
     * stalledPolls counts polls where the player reports playing but is still at position 0. At 500 ms per
     * poll, the fourth such poll, about 2 s in, switches to the poor-network hint.
     */
    int stalledPolls = 0;
    /**
     * Created on the thread that builds the activity, the main thread, so runnable runs on the UI
     * thread and may touch the views.
     */
    final Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            int currentPosition = videoView.getCurrentPosition();
            boolean playing = videoView.isPlaying();
            // While the player is not yet playing, start is sent again on every poll and
            // stalledPolls does not move, so the poor-network hint can only appear after the
            // player reports playing.
            if (!playing) {
                videoView.start();
                tv_tishi.setText("正在加载视频请耐心等候！");
                handler.postDelayed(runnable, 500);
            } else {
                if (currentPosition > 0) {
                    tv_tishi.setText("");
                    stalledPolls = 0;
                    // Passing null clears every pending callback and message on this handler,
                    // which ends the polling loop.
                    handler.removeCallbacksAndMessages(null);
                } else {
                    stalledPolls++;
                    if (stalledPolls > 3) {
                        tv_tishi.setText("网络环境不太理想，请耐心等候！");
                    } else {
                        tv_tishi.setText("正在加载视频请耐心等候！");
                    }

                    handler.postDelayed(runnable, 500);
                }
            }
        }
    };

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            ToastUtil.showToast("视频播放完毕");
        }

    }

    /**
     * 获取视频缩率图
     *
     * @param videoPath 视频的路径
     * @param kind     参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
     *                 其中，MINI_KIND: 长边不超过512，MICRO_KIND: 96 x 96
     * @return 视频缩略图
     */
    public static Bitmap createVideoThumbnail(String videoPath, int kind) {
        // Stays null if either setDataSource or getFrameAtTime throws; the exception is printed
        // and the method returns null.
        Bitmap bitmap = null;
        // 获取视频的缩略图
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network URLs use the overload that takes a header map, passed here empty; any other
            // string is treated as a local file path.
            if (videoPath.startsWith("http://")
                    || videoPath.startsWith("https://")
                    || videoPath.startsWith("widevine://")) {
                retriever.setDataSource(videoPath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Takes the sync frame closest to time 0 microseconds, that is, the first keyframe.
            bitmap = retriever.getFrameAtTime(0,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is released on success and on failure alike.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }

        if (bitmap == null) return null;

        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            // 获取视频的宽和高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 计算缩放率
            int max = Math.max(width, height);
            // Example: a 1920x1080 frame gives scale = 512 / 1920 ≈ 0.267, so w = 512 and h = 288.
            // A frame whose longer side is already 512 or less is left unscaled.
            if (max > 512) {        //我们的目标是长边不超过512（只要满足一边不超过512，另一边一定不会超过512）
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // extractThumbnail center-crops the frame to 96x96, and OPTIONS_RECYCLE_INPUT recycles
            // the full-size frame. A kind that is neither constant returns the frame at full size.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Removes any queued poll, so runnable does not run against the views after the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
