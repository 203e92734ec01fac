/*
 * Plays one of four match videos in a VideoView, chosen with four buttons. onCreate reads the
 * match type and four video names from the launching Intent, and init wires the buttons and starts
 * the first clip. Each button sets str_type and calls BoFang, which builds the address from the
 * UrlConfig base plus the matching name and gives it to the VideoView. BoFang then posts a
 * runnable on the main-thread handler that calls start and updates tv_tishi every 500 ms until
 * playback moves past position zero; onDestroy removes that runnable.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class hrdCheckVideo_WangActivity extends TopBackActivity {


    private VideoView videoView;

    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this activity.
     */
    public static hrdCheckVideo_WangActivity instance = null;

    private Button btn_video1,btn_video2,btn_video3,btn_video4;

    private TextView tv_tishi;
    /**
     * Last accepted click time in ms for buttons one to four. Because each starts at 0, the first
     * click on any button always passes the 3000 ms guard.
     */
    long  time1  =  0l;
    long  time2  =  0l;
    long  time3  =  0l;
    long  time4  =  0l;
    private String macth_type = "";
    private String ready_name_1 = "";
    private String start_name_1 = "";
    private String ready_name_2 = "";
    private String start_name_2 = "";

    /**
     * Key that BoFang maps to a video name; it only ever holds one of the four literal keys set in
     * this class.
     */
    private String str_type = "";

    Intent intent;

    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hntcheckvideo);
        instance = this;

        /**
         * 取值
         */
        intent = getIntent();
        // getStringExtra returns null for a missing extra, and a null name is then joined into the
        // video address as the text "null".
        macth_type = intent.getStringExtra("macth_type");
        ready_name_1 = intent.getStringExtra("ready_name_1");
        start_name_1 = intent.getStringExtra("start_name_1");
        ready_name_2 = intent.getStringExtra("ready_name_2");
        start_name_2 = intent.getStringExtra("start_name_2");


        setTv_title(macth_type);

        // Must run after setContentView, because init looks up its views with findViewById.
        init();
    }
    private void init() {
        btn_video1 = (Button) findViewById(R.id.btn_video1);
        btn_video2 = (Button) findViewById(R.id.btn_video2);
        btn_video3 = (Button) findViewById(R.id.btn_video3);
        btn_video4 = (Button) findViewById(R.id.btn_video4);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);

        // Selects the first ready clip by default, so the BoFang call at the end of init plays it
        // without a click.
        str_type = "ready_name_1";
        uri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name_1);


        btn_video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long  time  =  System.currentTimeMillis();
                // Per-button 3-second guard: after an accepted click at t=0, a click at t=1000
                // returns here, and a click at t=3000 passes and becomes the new time1. The time
                // is stored before isFastDoubleClick runs, so a click rejected there still
                // restarts this window.
                if  (time  -  time1<3000)  {
                    return;
                }
                time1  =  time;
                if (Utils.isFastDoubleClick()) {
                    return;
                }


                // When offline only the error toast shows; str_type and the current video stay as
                // they were.
                if (CheckNetwork.isNetworkConnected(hrdCheckVideo_WangActivity.this)){
                    str_type = "ready_name_1";
                    uri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name_1);

                    BoFang();
                    ToastUtil.showToast("视频切换中请耐心等候...");
                }else {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                }


            }
        });
        btn_video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and flow as the first button, with its own time2, selecting
                // start_name_1.
                long  time  =  System.currentTimeMillis();
                if  (time  -  time2<3000)  {
                    return;
                }
                time2  =  time;
                if (Utils.isFastDoubleClick()) {
                    return;
                }


                if (CheckNetwork.isNetworkConnected(hrdCheckVideo_WangActivity.this)){
                    str_type = "start_name_1";
                    uri = Uri.parse(UrlConfig.video_url_qiniuyun + start_name_1);

                    BoFang();
                    ToastUtil.showToast("视频切换中请耐心等候...");
                }else {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                }

            }
        });
        btn_video3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and flow, with time3, selecting ready_name_2.
                long  time  =  System.currentTimeMillis();
                if  (time  -  time3<3000)  {
                    return;
                }
                time3  =  time;
                if (Utils.isFastDoubleClick()) {
                    return;
                }


                if (CheckNetwork.isNetworkConnected(hrdCheckVideo_WangActivity.this)){
                    str_type = "ready_name_2";
                    uri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name_2);

                    BoFang();
                    ToastUtil.showToast("视频切换中请耐心等候...");
                }else {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                }

            }
        });
        btn_video4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and flow, with time4, selecting start_name_2.
                long  time  =  System.currentTimeMillis();
                if  (time  -  time4<3000)  {
                    return;
                }
                time4  =  time;
                if (Utils.isFastDoubleClick()) {
                    return;
                }


                if (CheckNetwork.isNetworkConnected(hrdCheckVideo_WangActivity.this)){
                    str_type = "start_name_2";
                    uri = Uri.parse(UrlConfig.video_url_qiniuyun + start_name_2);

                    BoFang();
                    ToastUtil.showToast("视频切换中请耐心等候...");
                }else {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                }

            }
        });




        // The first clip starts without a network check, unlike the button paths.
        BoFang();
    }

    private void BoFang() {
        // Stays null if str_type matches none of the four keys; otherwise it is the base plus the
        // chosen name, for example "start_name_2" gives the base followed by start_name_2.
        String video_url = null;
        /**
         * 根据当前选择的视频类型拼接播放地址
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (str_type.equals("ready_name_1")) {
                video_url = UrlConfig.video_url_qiniuyun + ready_name_1;
            }else if (str_type.equals("start_name_1")) {
                video_url = UrlConfig.video_url_qiniuyun + start_name_1;
            }else if (str_type.equals("ready_name_2")) {
                video_url = UrlConfig.video_url_qiniuyun + ready_name_2;
            }else if (str_type.equals("start_name_2")) {
                video_url = UrlConfig.video_url_qiniuyun + start_name_2;
            }
        } else {

            if (str_type.equals("ready_name_1")) {
                video_url = UrlConfig.video_url_qiniuyun + ready_name_1;
            }else if (str_type.equals("start_name_1")) {
                video_url = UrlConfig.video_url_qiniuyun + start_name_1;
            }else if (str_type.equals("ready_name_2")) {
                video_url = UrlConfig.video_url_qiniuyun + ready_name_2;
            }else if (str_type.equals("start_name_2")) {
                video_url = UrlConfig.video_url_qiniuyun + start_name_2;
            }
        }

        Uri playUri = Uri.parse(video_url);
        // Each call looks up the view again, attaches a new MediaController and completion
        // listener, and replaces the source. It then posts the polling runnable with zero delay,
        // so start runs on a later turn of the main thread rather than inside this call.
        videoView = (VideoView) findViewById(R.id.videoView);
        //设置视频控制器
        videoView.setMediaController(new MediaController(this));
        //设置播放完成监听
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        //设置视频地址
        videoView.setVideoURI(playUri);
        //开始播放视频
        handler.postDelayed(runnable, 0);

    }

    /**
     * Only shows a finished toast; nothing replays and the next video does not start.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            ToastUtil.showToast("视频播放完毕");

        }
    }

    /**
     * Counts consecutive polls in which the view reports playing but the position is still 0; set
     * back to 0 once playback moves.
     */
    int stalledPolls = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * runnable touches the views on the main thread.
     */
    final Handler handler = new Handler();
    Runnable runnable = new Runnable() {


        @Override
        public void run() {
            int currentPosition = videoView.getCurrentPosition();


            // Each poll has three outcomes: playing past 0 ends polling, playing at 0 counts a
            // stall and polls again, and not playing calls start and polls again.
            if (videoView.isPlaying()) {
                if (currentPosition > 0) {
                    tv_tishi.setText("");
                    stalledPolls = 0;
                    // Passing null clears every pending post on this handler, which ends the loop.
                    handler.removeCallbacksAndMessages(null);
                    //停止handler
                } else {
                    stalledPolls += 1;
                    // The text changes on the fourth stalled poll: counts 1 to 3 show the loading
                    // text, and 4 and above show the poor-network text, after about four 500 ms
                    // polls.
                    if (stalledPolls > 3) {
                        tv_tishi.setText("网络环境不太理想，请耐心等候！");
                    } else {
                        tv_tishi.setText("正在加载视频请耐心等候！");
                    }

                    handler.postDelayed(runnable, 500);
                }

            } else {
                // Called again on every poll until the view reports playing; this path resets the
                // text but leaves stalledPolls unchanged.
                videoView.start();
                tv_tishi.setText("正在加载视频请耐心等候！");

                handler.postDelayed(runnable, 500);
            }


        }
    };

    @Override
    protected void onDestroy() {
        // 停止轮询，页面关闭后不再调用videoView
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
