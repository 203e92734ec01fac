/*
 * Lets the user play one of four videos named in the launching Intent by downloading the chosen
 * file with DownloadManager and playing it in a VideoView once the download finishes. Each button
 * handler and the initial load set str_type and uri, then call video_download. video_download
 * enqueues a request, stores its ID in reference and replaces the completion receiver. When the
 * completion broadcast for that ID arrives, BoFang rebuilds the file path from str_type and starts
 * playback. str_type, uri and reference are shared state, so they must be set before
 * video_download runs and are read again when the broadcast arrives.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.util.Utils;

public class hrdCheckVideo_Activity extends TopBackActivity {
    Intent intent;
    public static hrdCheckVideo_Activity instance;
    private VideoView videoView;//视频播放
    /**
     * str_type holds one of four fixed keys that pick which of the four video names the download
     * and playback paths use.
     */
    private String macth_type = "",str_type = "";//macth_type赛事类型
    private Button btn_video1,btn_video2,btn_video3,btn_video4;//视频按钮


    private String ready_name_1,start_name_1,ready_name_2,start_name_2;//视频名称

    /**
     * Last accepted click time per button, in milliseconds; starting at 0 lets the first click
     * through.
     */
    long time1 = 0,time2 = 0,time3 = 0,time4 = 0;

    //下载
    private DownloadManager downloadManager;
    private CompleteReceiver completeReceiver;
    /**
     * ID of the most recent enqueued download; only its completion triggers playback.
     */
    private long reference;

    /**
     * Remote address of the video to download next, read by video_download.
     */
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hntcheckvideo);
        instance = this;

        intent = getIntent(); // 获取已有的intent对象
        macth_type = intent.getStringExtra("macth_type");

        ready_name_1= intent.getStringExtra("ready_name_1");
        start_name_1= intent.getStringExtra("start_name_1");

        ready_name_2= intent.getStringExtra("ready_name_2");
        start_name_2= intent.getStringExtra("start_name_2");

        setTv_title(macth_type);
        init();
    }

    private void init() {
        btn_video1 = (Button) findViewById(R.id.btn_video1);
        btn_video2 = (Button) findViewById(R.id.btn_video2);
        btn_video3 = (Button) findViewById(R.id.btn_video3);
        btn_video4 = (Button) findViewById(R.id.btn_video4);

        //downloadManager对象获取downloadManager引用
        downloadManager = (DownloadManager) getBaseContext().getSystemService(Context.DOWNLOAD_SERVICE);

        //视频七牛云下载
        str_type = "ready_name_1";
        // The first video is fetched as soon as the screen opens, without waiting for a click.
        uri = Uri.parse(UrlConfig.video_url_qiniuyun+ready_name_1);//试选1
        video_download();

        btn_video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // Ignores a click within 3000 ms of the last accepted one, e.g. time1 = 10000 and
                // a click at 12500 gives 2500 < 3000 and returns; Utils.isFastDoubleClick adds a
                // second, separate guard.
                if (time - time1 < 3000) {
                    return;
                }
                time1 = time;
                //防止快速多次点击
                if (Utils.isFastDoubleClick()) {return;}
                if(!CheckNetwork.isNetworkConnected(hrdCheckVideo_Activity.this)){
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                }else {
                    // str_type and uri are set together because video_download and BoFang use both
                    // to decide which file to fetch and then play.
                    str_type = "ready_name_1";
                    uri = Uri.parse(UrlConfig.video_url_qiniuyun+ready_name_1);//试选1
                    video_download();
                    ToastUtil.showToast("视频切换中请耐心等候...");
                }
            }
        });

        btn_video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - time2 < 3000) {
                    return;
                }
                time2 = time;
                //防止快速多次点击
                if (Utils.isFastDoubleClick()) {return;}
                if(!CheckNetwork.isNetworkConnected(hrdCheckVideo_Activity.this)){
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                }else {
                    // Same throttle and network check as the first button, with its own time2,
                    // selecting start_name_1.
                    str_type = "start_name_1";
                    uri = Uri.parse(UrlConfig.video_url_qiniuyun+start_name_1);//试选2
                    video_download();
                    ToastUtil.showToast("视频切换中请耐心等候...");
                }
            }
        });
        btn_video3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - time3 < 3000) {
                    return;
                }
                time3 = time;
                //防止快速多次点击
                if (Utils.isFastDoubleClick()) {return;}
                if(!CheckNetwork.isNetworkConnected(hrdCheckVideo_Activity.this)){
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                }else {
                    // Selects ready_name_2 for the third button, throttled through time3.
                    str_type = "ready_name_2";
                    uri = Uri.parse(UrlConfig.video_url_qiniuyun+ready_name_2);//决选1
                    video_download();
                    ToastUtil.showToast("视频切换中请耐心等候...");
                }
            }
        });
        btn_video4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - time4 < 3000) {
                    return;
                }
                time4 = time;
                //防止快速多次点击
                if (Utils.isFastDoubleClick()) {return;}
                if(!CheckNetwork.isNetworkConnected(hrdCheckVideo_Activity.this)){
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                }else {
                    // Selects start_name_2 for the fourth button, throttled through time4.
                    str_type = "start_name_2";
                    uri = Uri.parse(UrlConfig.video_url_qiniuyun+start_name_2);//决选2
                    video_download();
                    ToastUtil.showToast("视频切换中请耐心等候...");
                }
            }
        });
        video_download();
    }
    /**
     * Enqueues a download of uri to a file named after the video selected by str_type and
     * re-registers the completion receiver.
     */
    private void video_download() {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置通知栏标题
        request.setTitle("视频下载");
        request.setDescription("国育杯参赛视频");
        // No notification is shown while the download runs; the download still appears in the
        // system Downloads list.
        request.setShowRunningNotification(false);
        request.setVisibleInDownloadsUi(true);

        //设置下载的路径
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 低于android 10版本执行
            if(str_type.equals("ready_name_1")){
                // Below Android 10 the external storage root path is passed as the directory type,
                // with the file name as a subpath.
                request.setDestinationInExternalPublicDir(Environment.getExternalStorageDirectory().getPath(), "/" + ready_name_1 + ".mp4");
            } else if(str_type.equals("start_name_1")){
                request.setDestinationInExternalPublicDir(Environment.getExternalStorageDirectory().getPath(), "/" + start_name_1 + ".mp4");
            } else if(str_type.equals("ready_name_2")){
                request.setDestinationInExternalPublicDir(Environment.getExternalStorageDirectory().getPath(), "/" + ready_name_2 + ".mp4");
            } else if(str_type.equals("start_name_2")){
                request.setDestinationInExternalPublicDir(Environment.getExternalStorageDirectory().getPath(), "/" + start_name_2 + ".mp4");
            }
        } else {
            // android 10 执行
            if(str_type.equals("ready_name_1")){
                // From Android 10 on, the file goes to the public Movies directory as name +
                // ".mp4".
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, ready_name_1 + ".mp4");
            } else if(str_type.equals("start_name_1")){
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES,   start_name_1 + ".mp4");
            } else if(str_type.equals("ready_name_2")){
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES,  ready_name_2 + ".mp4");
            } else if(str_type.equals("start_name_2")){
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES,   start_name_2 + ".mp4");
            }
        }

        //DownloadManager的入队方法enqueue(DownloadManager.Request)方法添加一个新的下载并且唯一标识下载ID
        reference = downloadManager.enqueue(request);

        //接收完成状态
        if (completeReceiver != null) {
            // The previous receiver is unregistered before a new one is created, so at most one
            // receiver is registered at a time.
            unregisterReceiver(completeReceiver);
        }
        completeReceiver = new CompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(completeReceiver, intentFilter);
    }

    /**
     * 接收下载完成状态，开始播放视频
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 只播放最新的下载（reference），切换前的下载完成时不播放
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == reference) {
                // Each new enqueue overwrites reference, so a download started before the last
                // switch finishes silently.
                BoFang();
            }
            // A tap on the download notification removes the current download, identified by
            // reference.
            if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                //强制删除消息通知栏
                downloadManager.remove(reference);
            }
        }
    }

    /**
     * Builds the local path of the file for the current str_type and plays it in the VideoView.
     */
    private void BoFang() {
        String video_path = null;

        //下载地址
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 低于android 10版本执行
            if(str_type.equals("ready_name_1")){
                video_path = "file://"+ Environment.getExternalStorageDirectory().getPath()+"/storage/emulated/0//" + ready_name_1 + ".mp4";
            } else if(str_type.equals("start_name_1")){
                video_path = "file://"+ Environment.getExternalStorageDirectory().getPath()+"/storage/emulated/0//" + start_name_1 + ".mp4";
            } else if(str_type.equals("ready_name_2")){
                video_path = "file://"+ Environment.getExternalStorageDirectory().getPath()+"/storage/emulated/0//" + ready_name_2 + ".mp4";
            } else if(str_type.equals("start_name_2")){
                video_path = "file://"+ Environment.getExternalStorageDirectory().getPath()+"/storage/emulated/0//" + start_name_2 + ".mp4";
            }
        } else {
            // android 10 执行
            if(str_type.equals("ready_name_1")){
                // On Android 10 and later the path is a plain absolute path in the public Movies
                // directory, with no scheme.
                video_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)+"/" + ready_name_1 + ".mp4";
            } else if(str_type.equals("start_name_1")){
                video_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)+"/" +  start_name_1 + ".mp4";
            } else if(str_type.equals("ready_name_2")){
                video_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)+"/" +  ready_name_2 + ".mp4";
            } else if(str_type.equals("start_name_2")){
                video_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)+"/" +   start_name_2 + ".mp4";
            }
        }
        Uri playUri = Uri.parse(video_path);

        videoView = findViewById(R.id.videoView);
        // Each playback attaches a new MediaController, giving the user play, pause and seek
        // controls.
        videoView.setMediaController(new MediaController(hrdCheckVideo_Activity.this));
        //实例化一个回调监听对象，让它来监听视频播放完毕的情况
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(playUri);
        videoView.start();
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            ToastUtil.showToast("视频播放完毕");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here, before super, keeps the receiver from outliving the activity.
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        super.onDestroy();
    }

}
