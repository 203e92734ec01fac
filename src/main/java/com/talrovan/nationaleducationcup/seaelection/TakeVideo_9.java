/*
 * Records a contest video on one screen as two uploaded clips: a short equipment-display clip,
 * then the timed match clip. The string video_count marks the stage. In "1" the display clip
 * records for 10 s, in "2" it is uploaded under ready_name, and in "3" the match clip records
 * until the user stops it or the timers end it near the 301-second window, and is then uploaded
 * under start_name. Every stop follows the same chain: stopRecord and releaseCamera, then
 * get_qiniu_token fetches an upload token on an IO thread, and upload sends the file with the
 * Qiniu UploadManager, whose completion handler moves to the next stage. After the match clip is
 * uploaded, sea_racesubmit posts the chronometer's elapsed seconds and closes the screen on
 * success. dianshishijian and onClick share the start/stop logic, and xiaohuidingshiqi cancels
 * every timer and the recorder on user stop, back and destroy.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrovan.nationaleducationcup.Entity.Get_qiniutoken_Entity;
import com.talrovan.nationaleducationcup.Entity.Get_racethree_Entity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.util.VideoUtils;
import com.talrovan.nationaleducationcup.utils.Tools;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛视频录制
 */
public class TakeVideo_9 extends TopBackActivity implements View.OnClickListener {
    /**
     * Set to the screen being created in onCreate; public and static so other classes can reach
     * the running screen.
     */
    public static TakeVideo_9 instance;
    private static final String TAG = "TakeVideo_Activity";//日志标签
    private SurfaceView surfaceView;//用来显示摄像头内容   SurfaceView是一个双缓存双线程的控件
    private ImageView mRecordControl;
    private Chronometer mRecordTime;//计时器
    private MediaRecorder mediaRecorder;//MediaRecorder 是用来录制音频和视频的
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Path of the clip being recorded; the start branches set it from getSDPath plus getVideoName
     * before startRecord, because configMediaRecorder passes it to setOutputFile.
     */
    private String currentVideoFilePath;

    private UploadManager uploadManager;
    /**
     * Token from the last successful token request; UPLOAD_VIDEO passes it to upload, which hands
     * it to UploadManager.put.
     */
    private String token;
    Intent intent;
    private String race_type;
    /**
     * ready_name is both the token filename and the upload key for the display clip (stage "2"),
     * start_name for the match clip; macth_type only chooses the title.
     */
    private String ready_name, start_name, macth_type = "";
    /**
     * _id and video_id come from the intent and are only sent back in sea_racesubmit.
     */
    private String _id;
    private String video_id;
    private String keyname;
    private long uploadFileLength;
    /**
     * Copy of currentVideoFilePath taken when a clip stops; this is the path handed to
     * get_qiniu_token.
     */
    private String saveVideoPath = "";
    private long mPauseTime = 0;
    /**
     * Only resets the recorder; mRecorderState and the timers are left as they are, so the stage
     * flow still reaches the next stop.
     */
    private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            //发生错误，停止录制
            if (null != mr) {
                try {
                    mr.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private TextView tv_info;
    String allpermissions[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * ready_timer runs the 10-second display clip and start_timer the 301-second match window;
     * showTimer and showTimer2 are the 11-second final countdowns started from dianshishijian and
     * onClick. xiaohuidingshiqi cancels all of them.
     */
    CountDownTimer ready_timer, start_timer;
    CountDownTimer showTimer, showTimer2;
    private TextView tv_downtimer;
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * A stage marker, not a count: "1" display clip recording, "2" display clip stopped and
     * uploading, "3" match clip recording and uploading. After the match upload succeeds it gets a
     * value that matches none of the stage checks.
     */
    private String video_count = "1";
    private String uploadFilePath;
    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    /**
     * Holds STATE_INIT or STATE_RECORDING and tells dianshishijian and onClick whether a call
     * starts or stops a clip.
     */
    private int mRecorderState;

    /**
     * Reads the race data from the intent, picks the title, asks for storage permission and wires
     * the views; the camera itself is opened later by the surface callback. The macth_type extra
     * must be present, since equals is called on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takevideo);
        instance = this;
        intent = getIntent();
        race_type = intent.getStringExtra("race_type");
        macth_type = intent.getStringExtra("macth_type");
        ready_name = intent.getStringExtra("ready_name");
        start_name = intent.getStringExtra("start_name");
        _id = intent.getStringExtra("_id");
        video_id = intent.getStringExtra("video_id");
        if (macth_type.equals("数独")) {
            setTv_title("九宫数独视频录制");
        } else if (macth_type.equals("魔方连续还原")) {
            setTv_title("魔方还原视频录制");
        } else if (macth_type.equals("拆解九连环")) {
            setTv_title("九连环视频录制");
        } else {
            setTv_title(macth_type + "视频录制");
        }
        // The permission request is asynchronous; initView and initVideo run without waiting for
        // the answer.
        applypermission();
        initView();
        initVideo();
    }

    private void initView() {
        tv_info = findViewById(R.id.tv_info);
        tv_info.setText("视频录制准备阶段，点击“开始”按钮进入“九个环套在连杆上”的10S展示界面，将九连环以不同的角度展示10S；" +
                "10S展示同为比赛开始倒计时。");
        tv_downtimer = findViewById(R.id.tv_downtimer);
    }

    private void initVideo() {
        surfaceView = (SurfaceView) this.findViewById(R.id.record_surfaceView);
        mRecordControl = (ImageView) this.findViewById(R.id.record_control);
        mRecordTime = (Chronometer) this.findViewById(R.id.record_time);
        mRecordControl.setOnClickListener(this);
        mSurfaceHolder = surfaceView.getHolder(); // 取得holder
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Fixes the preview surface buffer at 320x280; the recorded frame size is set separately
        // to 352x288 in configMediaRecorder.
        mSurfaceHolder.setFixedSize(320, 280);
        mSurfaceHolder.setKeepScreenOn(true);  // A flag to specify whether this window should be kept on screen, under keyguard.是否保持屏幕高亮
        // Opening the camera depends on this callback: surfaceCreated calls initCamera once the
        // surface exists, so no preview starts in onCreate itself.
        mSurfaceHolder.addCallback(mSurfaceCallBack); // holder加入回调接口
    }

    // SurfaceViewf 控制的回调接口
    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        // SurfaceView创建时激发该函数
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();
        }

        // SurfaceView的格式和大小发生改变时激发该函数
        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format, int width, int height) {
            // Nothing else happens here on either path; the preview is set up in surfaceCreated
            // and is not restarted when the size changes.
            if (mSurfaceHolder.getSurface() == null) {
                return;
            }
        }

        // Surface销毁时激发该函数
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // When the surface goes, for example when the screen moves to the background, the
            // camera is released; a later surfaceCreated reopens it.
            releaseCamera();
        }
    };

    /**
     * 释放相机资源
     */
    private void releaseCamera() {
        // The null check lets startRecord, both stop branches and surfaceDestroyed call this
        // without tracking whether the camera is still open; afterwards mCamera is null.
        if (this.mCamera != null) {
            mCamera.setPreviewCallback(null); // ！这个必须在前，不然退出出错
            mCamera.stopPreview();  // 预览停止
            mCamera.release();       //释放相机资源
            mCamera = null;
        }
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        // Any open camera is released first, so the call from startRecord gets a freshly opened
        // camera rather than the preview one.
        if (mCamera != null) {
            releaseCamera();
        }
        // Camera.open() opens the first back-facing camera and returns null when the device has
        // none.
        mCamera = Camera.open(); // 开启相机
        if (mCamera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        // setPreviewDisplay must come before startPreview, with the parameters applied between
        // them; on IOException only a log line is written and mCamera stays open without a
        // preview.
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }


    /**
     * 配置相机参数,并且根据实际方向旋转preview角度
     */
    private void configCameraParams() {
        android.hardware.Camera.Parameters parameters = mCamera.getParameters();
        // Portrait unless the configuration says landscape: in portrait the display is rotated 90
        // degrees, in landscape 0.
        if (this.getResources().getConfiguration().orientation
                != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }

        // Continuous video focus and the recording hint prepare the camera for MediaRecorder;
        // stabilization is turned on only where isVideoStabilizationSupported says so.
        parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        parameters.setRecordingHint(true);
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        mCamera.setParameters(parameters);
    }

    /**
     * Opens the camera afresh, unlocks it so MediaRecorder can take it, configures the recorder
     * and starts it. Returns true only when recording began; callers switch to STATE_RECORDING
     * only after true.
     */
    public boolean startRecord() {
        initCamera();
        // No camera (initCamera has told the user): nothing is recorded and the state stays
        // STATE_INIT.
        if (mCamera == null) {
            return false;
        }
        // unlock must precede setCamera in configMediaRecorder, or the recorder cannot use the
        // camera.
        mCamera.unlock();
        configMediaRecorder();

        // Step 5: Prepare configured MediaRecorder
        try {
            // prepare checks the configuration and opens currentVideoFilePath; an IOException here
            // returns false and the caller stays in STATE_INIT.
            mediaRecorder.prepare();

            // Camera is available and unlocked, MediaRecorder is prepared,
            // now you can start recording
            mediaRecorder.start();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Requires mediaRecorder to be non-null. Detaching the error listener first means a failure
     * raised during stop does not reach OnErrorListener. Afterwards mediaRecorder is null, which
     * xiaohuidingshiqi uses to tell that nothing is recording.
     */
    public void stopRecord() {

        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);

        //停止录制    
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no valid data was recorded (stop right after start) or the
            // recorder was reset after an error; it is still reset and released below.
        }
        //释放资源   
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * MediaRecorder needs this order: camera and sources, then output format, then encoders and
     * encoding settings, then the output file, with prepare in startRecord coming last. Calling
     * the encoder setters before setOutputFormat makes them throw IllegalStateException.
     */
    private void configMediaRecorder() {
        mediaRecorder = new MediaRecorder();  // Create a MediaRecorder
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);

        mediaRecorder.setOnErrorListener(OnErrorListener);
        // Step 2: Set sources
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        //设置输出文件的格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //指定音频/视频编码器
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Only the profile's frame rate is used directly; its bit rate just chooses between two
        // caps. A profile rate of 2,500,000 is above 2,097,152 and gives 2,097,152, while
        // 1,500,000 gives 1,048,576.
        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        mediaRecorder.setAudioEncodingBitRate(44100);
        if (camcorderProfile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);
        // Marks the file for 90-degree rotation on playback, matching the portrait preview; the
        // same hint is written in landscape too.
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setVideoSize(352, 288);
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    //得到录制视频的保存目录
    public static String getSDPath(Context cnx) {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (!sdCardExist) {
            Toast.makeText(cnx, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }
        sdDir = Tools.LuZhiHuodeLuJiChushiLuJing(cnx);
        File file = new File(sdDir.toString() + "/RecordVideo/");
        if (!file.exists()) {
            file.mkdir();
        }
        return sdDir.toString() + "/RecordVideo/";

    }

    /**
     * The name uses local time to the second, in the form VID_yyyyMMdd_HHmmss.mp4, so two clips
     * begun in the same second share a name.
     */
    private String getVideoName() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = sDateFormat.format(new java.util.Date());
        return "VID_" + date + ".mp4";
    }

    /**
     * Reads the state before callers change it. In STATE_INIT (about to record) the chronometer
     * restarts from zero and the stop icon shows; in STATE_RECORDING (about to stop) the
     * chronometer is frozen. After the match clip it therefore holds that clip's length, which
     * sea_racesubmit reads.
     */
    private void refreshControlUI() {
        if (mRecorderState == STATE_INIT) {
            mRecordTime.setBase(SystemClock.elapsedRealtime());
            mRecordTime.start();
            mRecordControl.setImageResource(R.drawable.recordvideo_stop);
        } else if (mRecorderState == STATE_RECORDING) {
            mPauseTime = 0;
            mRecordTime.stop();
            mRecordControl.setImageResource(R.drawable.recordvideo_start);
        }
    }

    private void mergeRecordVideoFile() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String[] inFileStrings = new String[]{saveVideoPath, currentVideoFilePath};
                    //将最后一次遗留的视频文件合并
                    VideoUtils.appendVideo(TakeVideo_9.this, getSDPath(TakeVideo_9.this) + "append.mp4", inFileStrings);
                    File saveFile = new File(saveVideoPath);
                    File appendFile = new File(getSDPath(TakeVideo_9.this) + "append.mp4");
                    appendFile.renameTo(saveFile);
                    if (saveFile.exists()) {
                        appendFile.delete();
                        new File(currentVideoFilePath).delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Toggles recording for the current stage; the timers and the upload handler call it to move
     * the flow on. In STATE_INIT it starts a clip and that stage's timers; in STATE_RECORDING it
     * stops the clip and starts the upload. The stop branch requires mediaRecorder to be non-null.
     */
    private void dianshishijian() {
        if (mRecorderState == STATE_INIT) {
            String videoDir = getSDPath(getApplicationContext());
            // A null path means storage is not mounted (a toast has been shown), so nothing starts
            // and the state stays STATE_INIT.
            if (null == videoDir) {
                return;
            }

            currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();
            if (!startRecord()) {
                return;
            }
            // Called before the state changes, because refreshControlUI decides from the old
            // state.
            refreshControlUI();
            mRecorderState = STATE_RECORDING;
            if (video_count.equals("1")) {
                tv_info.setText("器具展示阶段（10S）录制中，讲器具以不同角度展示；倒计时10S准备开始比赛。");
                // The button stays disabled for the display clip, so only ready_timer can end it.
                mRecordControl.setEnabled(false);
                tv_downtimer.setVisibility(View.VISIBLE);
                ready_timer = new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole seconds left, truncated: 7,400 ms remaining shows "7".
                        tv_downtimer.setText(millisUntilFinished / 1000 + "");
                    }

                    @Override
                    public void onFinish() {
                        Log.d("EE", "460--" + video_count);
                        // The stage is checked again so the switch to "2" and the stop happen
                        // once, and only while the stage is still "1".
                        if (video_count.equals("1")) {
                            mRecordControl.setEnabled(true);
                            // video_count is "2" before dianshishijian stops and uploads the ready
                            // clip, so the token request (on its own thread) and the upload
                            // handler both read "2".
                            video_count = "2";
                            dianshishijian();
                        }
                    }
                };
                ready_timer.start();
            } else if (video_count.equals("3")) {
                tv_info.setText("比赛阶段录制中，完成比赛需将分离的连杆单手举起，方可视为完成比赛，点击停止按钮自动上传比赛视频。");
                // The 301-second match window acts only on the tick where 10 whole seconds remain
                // (10,000 to 10,999 ms). That tick shows the countdown and hands over to
                // showTimer. onFinish is empty, so the clip ends through showTimer or the user's
                // stop.
                start_timer = new CountDownTimer(301000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished / 1000 == 10) {
                            tv_downtimer.setVisibility(View.VISIBLE);
                            tv_downtimer.setText("10");
                            tv_info.setText("器具展示阶段（10S）录制中，讲器具以不同角度展示；倒计时10S准备开始比赛。");
                            // Started with 10 to 11 s left on start_timer, this 11-second timer
                            // ends the match clip at or up to about a second after the 301-second
                            // window ends, and only if the stage is still "3".
                            showTimer = new CountDownTimer(11000, 980) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tv_downtimer.setText(millisUntilFinished / 1000 + "");
                                }

                                @Override
                                public void onFinish() {
                                    if (video_count.equals("3")) {
                                        tv_downtimer.setVisibility(View.GONE);
                                        dianshishijian();
                                    }
                                }
                            };
                            showTimer.start();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                start_timer.start();
            }
        } else if (mRecorderState == STATE_RECORDING) {
            // The recorder is stopped and released before the camera is relocked and released. The
            // button stays disabled until the upload handler starts the next stage.
            stopRecord();
            // surfaceDestroyed (app in the background) may have released the camera already; the
            // clip is still ended and uploaded.
            if (mCamera != null) {
                mCamera.lock();
            }
            releaseCamera();
            refreshControlUI();
            // saveVideoPath keeps the finished clip's path; get_qiniu_token uploads it under the
            // key for the current stage.
            saveVideoPath = currentVideoFilePath;
            mRecorderState = STATE_INIT;
            mRecordControl.setEnabled(false);
            get_qiniu_token(saveVideoPath);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.record_control) {
            // Same stage logic as dianshishijian. Here the nested timer is kept in showTimer2, so
            // xiaohuidingshiqi can cancel both copies.
            if (mRecorderState == STATE_INIT) {
                String videoDir = getSDPath(getApplicationContext());
                if (null == videoDir) {
                    return;
                }

                currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();
                if (!startRecord()) {
                    return;
                }
                refreshControlUI();
                mRecorderState = STATE_RECORDING;
                if (video_count.equals("1")) {
                    tv_info.setText("器具展示阶段（10S）录制中，讲器具以不同角度展示；倒计时10S准备开始比赛。");
                    mRecordControl.setEnabled(false);
                    tv_downtimer.setVisibility(View.VISIBLE);
                    ready_timer = new CountDownTimer(10000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_downtimer.setText(millisUntilFinished / 1000 + "");
                        }

                        @Override
                        public void onFinish() {
                            Log.d("EE", "460--" + video_count);
                            if (video_count.equals("1")) {
                                mRecordControl.setEnabled(true);
                                video_count = "2";
                                dianshishijian();
                            }
                        }
                    };
                    ready_timer.start();
                } else if (video_count.equals("3")) {
                    tv_info.setText("比赛阶段录制中，完成比赛需将分离的连杆单手举起，方可视为完成比赛，点击停止按钮自动上传比赛视频。");
                    start_timer = new CountDownTimer(301000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (millisUntilFinished / 1000 == 10) {
                                tv_downtimer.setVisibility(View.VISIBLE);
                                tv_downtimer.setText("10");
                                tv_info.setText("器具展示阶段（10S）录制中，讲器具以不同角度展示；倒计时10S准备开始比赛。");
                                showTimer2 = new CountDownTimer(11000, 980) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tv_downtimer.setText(millisUntilFinished / 1000 + "");
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (video_count.equals("3")) {
                                            tv_downtimer.setVisibility(View.GONE);
                                            dianshishijian();
                                        }
                                    }
                                };
                                showTimer2.start();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    start_timer.start();
                }
            } else if (mRecorderState == STATE_RECORDING) {
                // A clip stopped by the user needs no limit timer any more: left running, it would
                // start a new clip while the upload still reads stage "3". xiaohuidingshiqi ends
                // them and stops the recording.
                xiaohuidingshiqi();
                // xiaohuidingshiqi has already stopped and released the recorder, so only the
                // camera is relocked and released here; the remaining steps match dianshishijian's
                // stop branch.
                mCamera.lock();
                releaseCamera();
                refreshControlUI();
                saveVideoPath = currentVideoFilePath;
                mRecorderState = STATE_INIT;
                mRecordControl.setEnabled(false);
                get_qiniu_token(saveVideoPath);
            }
        }
    }

    /**
     * 先获取七牛云  上传密钥
     */
    private void get_qiniu_token(String uploadvideo_path) {
        // Asks the server for an upload token on an IO thread and, back on the main thread,
        // uploads the given file if the reply reports success. A null HTTP result emits nothing
        // and an unsuccessful reply is ignored, so in both cases no upload starts; errors go to
        // ToastUtil.NET_ERROR.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", Get_User_Id_Name.get_User_Token(TakeVideo_9.this));
                // The stage is read on the IO thread. The filename sent here must match the key
                // that upload chooses with the same check: ready_name in "2", start_name
                // otherwise.
                if (video_count.equals("2")) {
                    map.put("filename", ready_name);
                } else {
                    map.put("filename", start_name);
                }
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.qiniuyun_token, map);
                if (result != null) {
                    observableEmitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Get_qiniutoken_Entity entity = GsonUtil.parseJsonWithGson(s, Get_qiniutoken_Entity.class);
                        if (entity.isSuccess()) {
                            token = entity.getToken();
                            UPLOAD_VIDEO(uploadvideo_path);
                        }
                    }
                }, ToastUtil.NET_ERROR);

    }

    private void UPLOAD_VIDEO(String uploadFilePath) {
        // The path is stored in a field and the token is taken from the field that get_qiniu_token
        // has just set.
        this.uploadFilePath = uploadFilePath;
        upload(token);
    }

    private void upload(String uploadToken) {
        // The match clip is the last one, so in stage "3" the button is hidden and the upload hint
        // is shown.
        if (video_count.equals("3")) {
            tv_info.setText(R.string.shangchuantishi);
            ToastUtil.showToast(getResources().getString(R.string.shangchuantishi));
            mRecordControl.setVisibility(View.INVISIBLE);
        }

        long startUploadTime = System.currentTimeMillis();
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)// 链接超时设置
                .responseTimeout(60)// 服务器响应超时
                .zone(UrlConfig.qiniuZone)
                .build();

        // The manager is built once, with the first config; later calls reuse it, and the config
        // built on each call is not applied again.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config, 3);
        }
        // Only the progress handler is set, and progress is logged rather than shown.
        UploadOptions opt = new UploadOptions(null, null, true,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        Log.i("qiniutest", "percent:" + percent);
                    }
                }, null);
        // keyname is cleared so the stage check below always sets it: "2" gives ready_name, any
        // other value gives start_name.
        keyname = "";
        File file = new File(uploadFilePath);
        uploadFileLength = file.length();
        Long timestamp = new Date().getTime();
        if (keyname.equals("")) {
            if (video_count.equals("2")) {
                keyname = ready_name;
            } else {
                keyname = start_name;
            }
        }

        uploadManager.put(file, keyname, uploadToken, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo rinfo,
                                 JSONObject response) {
                // 上传完毕后的处理
                long endUploadTime = System.currentTimeMillis();
                // Success requires isOK and a response holding both key and hash; if either is
                // missing, JSONException shows the same toast as a failed upload. On failure the
                // stage and the disabled button are left unchanged.
                if (rinfo.isOK()) {
                    try {
                        Log.e("zw", (response.toString() + rinfo.toString()));
                        response.getString("key");
                        response.getString("hash");
                        // Stage "2" finished: the display clip is uploaded and the match clip
                        // starts about one second later.
                        if (video_count.equals("2")) {
                            mRecordControl.setEnabled(false);
                            tv_info.setText("器具展示阶段（10S）录制中，将器具以不同角度展示；倒计时10S准备开始比赛。");
                            tv_downtimer.setVisibility(View.GONE);
                            // After about 1 s this moves to stage "3" and starts the match clip.
                            // onFinish checks the stage again in case it has changed, and that the
                            // screen has not been left meanwhile.
                            countDownTimer = new CountDownTimer(1000, 998) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (video_count.equals("2") && !isFinishing()) {
                                        tv_downtimer.setVisibility(View.GONE);
                                        video_count = "3";
                                        mRecordControl.setEnabled(true);
                                        dianshishijian();
                                    }
                                }
                            }.start();
                        } else {
                            // After the match clip, video_count gets a value that matches none of
                            // the stage checks, and the result is submitted.
                            video_count = "不许再录制了";
                            mRecordControl.setEnabled(false);
                            sea_racesubmit();//上传七牛云成功后提交
                        }
                    } catch (JSONException e) {
                        Toast.makeText(TakeVideo_9.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //上传失败
                    Toast.makeText(TakeVideo_9.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, opt);
    }

    /**
     * Handle to the one-second hand-over timer so xiaohuidingshiqi can cancel it.
     */
    CountDownTimer countDownTimer;

    /**
     * Reads the frozen chronometer text "MM:SS" as seconds, for example "04:51" gives 4*60+51 =
     * 291, and posts it with the race ids on an IO thread. On success the screen closes and
     * UploadVideo_Activity's static instance, if set, reloads through get_race_three; otherwise
     * the server's error is toasted.
     */
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                // The parse assumes the "MM:SS" form; Chronometer adds an hours field past 59:59,
                // which would move minutes and seconds to other positions.
                int minute = Integer.parseInt(mRecordTime.getText().toString().split(":")[0]);
                int second = Integer.parseInt(mRecordTime.getText().toString().split(":")[1]);
                int start_time = minute * 60 + second;

                Map<String, String> map = new HashMap<>();
                map.put("_id", _id);
                map.put("is_luzhi", "true");
                map.put("video_id", video_id);
                map.put("race_type", race_type);
                map.put("start_time", String.valueOf(start_time));
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.sea_racesubmit, map);
                if (result != null) {
                    observableEmitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Get_racethree_Entity entity = GsonUtil.parseJsonWithGson(s, Get_racethree_Entity.class);
                        if (entity.isSuccess()) {
                            finish();
                            if (null != UploadVideo_Activity.instance) {
                                UploadVideo_Activity.instance.get_race_three();
                            }
                        } else {
                            ToastUtil.showToast(entity.getError());
                        }
                    }
                }, ToastUtil.NET_ERROR);

    }

    /**
     * From Android 6.0 on, requests every listed permission in one call with request code 1 if any
     * of them is missing; earlier versions grant at install.
     */
    public void applypermission() {
        //判断sdk版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            boolean needapply = false;
            for (int i = 0; i < allpermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), allpermissions[i]) != PackageManager.PERMISSION_GRANTED) {//没权限
                    needapply = true;
                }
            }
            if (needapply) {
                ActivityCompat.requestPermissions(this, allpermissions, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            //已赋权
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, permissions[i] + "已授权", Toast.LENGTH_SHORT).show();//提示
                //拒绝赋权
            } else {
                Toast.makeText(this, permissions[i] + "拒绝授权", Toast.LENGTH_SHORT).show();//提示
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                xiaohuidingshiqi();
            } catch (Exception e) {

            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // However the screen goes (the title bar's back, or the system while it is in the
        // background), no timer or recording outlives it.
        xiaohuidingshiqi();
        super.onDestroy();
    }

    /**
     * Cancels all five timers and, if a recorder is live, stops and releases it. Calling it again
     * has no further effect, because cancel on an ended timer does nothing and stopRecord sets
     * mediaRecorder to null. The camera is not released here; the stop branches and
     * surfaceDestroyed do that.
     */
    private void xiaohuidingshiqi() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (null != ready_timer) {
            ready_timer.cancel();
        }
        if (null != start_timer) {
            start_timer.cancel();
        }
        if (null != showTimer) {
            showTimer.cancel();
        }
        if (null != showTimer2) {
            showTimer2.cancel();
        }
        if (null != mediaRecorder) {
            stopRecord();
        }
    }
}
