/*
 * Plays one of two competition videos, chosen by the start_name and ready_name extras, from a
 * local .mp4 file, and downloads it first through the system DownloadManager when the file is
 * absent. onCreate reads the extras, and init picks the first video from macth_type and wires the
 * two switch buttons. Every path then goes through video_download, which either calls BoFang at
 * once or enqueues a download whose completion broadcast, caught by CompleteReceiver, calls
 * BoFang. The fields str_type, uri and reference are shared: the buttons set str_type and uri
 * before video_download runs, and BoFang reads str_type to find the file to play.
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

import java.io.File;

public class CheckVideo_Activity extends TopBackActivity {
    /**
     * Remote source of the next download, built as UrlConfig.video_url_qiniuyun plus the chosen
     * file name; video_download builds its request from it.
     */
    Uri uri;
    private DownloadManager downloadManager;
    /**
     * ID returned by the latest enqueue; CompleteReceiver compares broadcast download IDs against
     * it and removes it when a notification is clicked.
     */
    private long reference;
    private VideoView videoView;
    private CompleteReceiver completeReceiver;
    public static CheckVideo_Activity instance;
    Intent intent;
    private String start_name;
    private String ready_name;
    private Button btn_video1, btn_video2;
    /**
     * Time in milliseconds of the last accepted click on btn_video1 and btn_video2 respectively,
     * so each button is throttled on its own.
     */
    long time1 = 0, time2 = 0;

    /**
     * In both video_download and BoFang, str_type equal to "nothing_start" selects start_name and
     * any other value selects ready_name.
     */
    private String macth_type = "",str_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkvideo);

        instance = this;
        intent = getIntent();
        // The extra must be present, because init calls equals on macth_type and a missing extra
        // gives null.
        macth_type = intent.getStringExtra("macth_type");
        ready_name = intent.getStringExtra("ready_name");
        start_name = intent.getStringExtra("start_name");
        setTv_title(macth_type);
        init();

    }

    private void init() {
        btn_video1 = (Button) findViewById(R.id.btn_video1);
        btn_video2 = (Button) findViewById(R.id.btn_video2);


        downloadManager = (DownloadManager) getBaseContext().getSystemService(Context.DOWNLOAD_SERVICE);

        // For "汉诺塔" the start video is loaded first and btn_video1, which switches to the ready
        // video, is hidden; every other type starts on the ready video with both buttons shown.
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

                // The window counts from the last accepted click, since time1 is only updated on
                // acceptance. With time1 = 8000 and a click at 10000, the 2000 ms gap is under
                // 3000, so the click is dropped; a click at 11000 is accepted.
                long time = System.currentTimeMillis();
                //3秒内重复点击不处理
                if (time - time1 >= 3000) {
                    time1 = time;
                }else return;


                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // The network check runs before str_type and uri change, so a click while offline
                // leaves the current selection as it was.
                if (!CheckNetwork.isNetworkConnected(CheckVideo_Activity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }

                // Both fields must be set before video_download, which reads str_type for the file
                // name and uri for the request.
                str_type = "nothing_ready";
                uri = Uri.parse(UrlConfig.video_url_qiniuyun + ready_name);
                video_download();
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

                if (!CheckNetwork.isNetworkConnected(CheckVideo_Activity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }

                str_type = "nothing_start";
                uri = Uri.parse(UrlConfig.video_url_qiniuyun + start_name);
                video_download();
                ToastUtil.showToast("视频切换中请耐心等候...");
            }
        });
        // Initial load, using the str_type and uri chosen above from macth_type.
        video_download();
    }

    /**
     * A file already at the checked path is played at once; otherwise the download is enqueued and
     * CompleteReceiver plays it when it is complete.
     */
    private void video_download() {
        // The request is built on every call but only enqueued when the target file is missing.
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置下载文件的描述
        request.setTitle("视频下载");
        request.setDescription("国育杯参赛视频");
        //设置后不出现通知栏
        request.setShowRunningNotification(false);
        //在系统下载列表中显示
        request.setVisibleInDownloadsUi(true);
        //设置下载文件的目录
        int currentapiVersion = Build.VERSION.SDK_INT;
        // On Q and later the file is saved as <name>.mp4 in the public Movies directory; below Q
        // the external storage root path is passed as the directory-type argument.
        if (currentapiVersion >= Build.VERSION_CODES.Q) {
            if (str_type.equals("nothing_start")) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, start_name + ".mp4");
            } else {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, ready_name + ".mp4");
            }

        } else {
            if (str_type.equals("nothing_start")) {
                request.setDestinationInExternalPublicDir(Environment.getExternalStorageDirectory().getPath(), "/" + start_name + ".mp4");
            } else {
                request.setDestinationInExternalPublicDir(Environment.getExternalStorageDirectory().getPath(), "/" + ready_name + ".mp4");
            }
        }

        // Whether the file exists decides between playing and downloading, so a file kept from an
        // earlier visit plays without any download.
        if (currentapiVersion >= Build.VERSION_CODES.Q) {//android10.0
            if (str_type.equals("nothing_start")) {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + start_name + ".mp4";
                File videoFile = new File(path);
                //判断文件是否存在
                if (!videoFile.exists()) {
                    reference = downloadManager.enqueue(request);
                    // Every enqueue registers a fresh receiver in place of the earlier one.
                    registerCompleteReceiver();
                } else {
                    BoFang();
                }
            } else {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + ready_name + ".mp4";
                File videoFile = new File(path);
                //判断文件是否存在
                if (!videoFile.exists()) {
                    reference = downloadManager.enqueue(request);
                    registerCompleteReceiver();
                } else {
                    BoFang();
                }
            }
        } else {
            if (str_type.equals("nothing_start")) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/storage/emulated/0//" + start_name + ".mp4";
                File videoFile = new File(path);
                //判断文件是否存在
                if (!videoFile.exists()) {
                    reference = downloadManager.enqueue(request);
                    registerCompleteReceiver();
                } else {
                    BoFang();
                }
            } else {
                String path = Environment.getExternalStorageDirectory().getPath() + "/storage/emulated/0//" + ready_name + ".mp4";
                File videoFile = new File(path);
                //判断文件是否存在
                if (!videoFile.exists()) {
                    reference = downloadManager.enqueue(request);
                    registerCompleteReceiver();
                } else {
                    BoFang();
                }
            }
        }
    }

    /**
     * Unregistering the previous receiver first keeps at most one registered, so one finished
     * download is not handled twice. The field only ever holds a registered receiver, so this
     * unregister call cannot hit an unregistered one.
     */
    public void registerCompleteReceiver() {
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        completeReceiver = new CompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Notification clicks are also received so that a click can remove the download.
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(completeReceiver, intentFilter);
    }

    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the download of reference, the file str_type now names, is played; an earlier
            // download that completes after a switch is not.
            if (action.equals(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == reference) {
                //下载完成
                BoFang();
            }
            // Removes whichever download reference holds at that moment.
            if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                //点击通知栏取消下载
                downloadManager.remove(reference);
            }
        }
    }

    private void BoFang() {
        Uri playUri;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.Q) {//android10.0
            if (str_type.equals("nothing_start")) {
                playUri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + start_name + ".mp4");
            } else {
                playUri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + ready_name + ".mp4");
            }

        } else {
            if (str_type.equals("nothing_start")) {
                playUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/storage/emulated/0//" + start_name + ".mp4");
            } else {
                playUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/storage/emulated/0//" + ready_name + ".mp4");
            }

        }
        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(CheckVideo_Activity.this);
        videoView.setMediaController(mediaController);

        // On completion a toast is shown and playback simply stops.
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
        // Null when every requested file already existed, so no receiver was ever registered and
        // there is nothing to unregister.
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        super.onDestroy();
    }
}
