/*
 * Records a two-clip competition video with the device camera, uploads each clip to Qiniu storage
 * and then submits the entry. The record button's click handler works as the state machine:
 * mRecorderState says whether a click starts or stops a clip, and video_count says which stage the
 * clip belongs to. The first clip runs under a 40-second countdown and stops itself. Its upload's
 * success starts the second clip after one second; that clip stops either by hand or after a
 * six-minute timer plus a ten-second showing phase. Each stop fetches an upload token and uploads
 * the file under ready_name or start_name, and the second upload leads to a submit with the clip's
 * elapsed seconds, after which the screen closes.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
 * Only the record button is registered with this listener, so every start, stop and stage change
 * passes through onClick, including those triggered by timers through performClick.
 */
public class TakeVideo_mf3 extends TopBackActivity implements View.OnClickListener {
    /**
     * mRecorderState holds one of these two values; onClick starts a clip in STATE_INIT and stops
     * it in STATE_RECORDING.
     */
    public static final int STATE_INIT = 0x00;
    public static final int STATE_RECORDING = 0x01;
    /**
     * Set in onCreate to the most recently created screen and never cleared here.
     */
    public static TakeVideo_mf3 instance;
    /**
     * ready_timer times the first clip, start_timer and showTimer the second, and countDownTimer
     * the one-second gap between them; each can lead to performClick, which is why
     * xiaohuidingshiqi cancels all four.
     */
    CountDownTimer ready_timer;
    CountDownTimer start_timer;
    CountDownTimer countDownTimer;
    CountDownTimer showTimer;
    Intent intent;
    private static final String TAG = "TakeVideo_Activity";
    /**
     * Replaced in onCreate by the macth_type extra, which then picks the title.
     */
    private String macth_type = "";
    /**
     * ready_name names the first clip and start_name the second, both as the filename sent for a
     * token and as the storage key of the upload.
     */
    private String ready_name;
    private String start_name;
    private String _id;
    private String race_type;
    private String video_id;
    private String question_image;
    private TextView tv_downtimer;
    private ImageView iv_question_img;
    private TextView tv_info;

    /**
     * 拍摄预览
     */
    private android.hardware.Camera mCamera;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView surfaceView;
    private ImageView mRecordControl;
    private Chronometer mRecordTime;


    /**
     * Starts at 0, which equals STATE_INIT, so the first click starts a recording.
     */
    private int mRecorderState;
    // 当前录制的视频文件
    private String currentVideoFilePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takevideo_mf);
        instance = this;
        intent = getIntent();
        race_type = intent.getStringExtra("race_type");
        macth_type = intent.getStringExtra("macth_type");
        ready_name = intent.getStringExtra("ready_name");
        start_name = intent.getStringExtra("start_name");
        _id = intent.getStringExtra("_id");
        video_id = intent.getStringExtra("video_id");
        question_image = intent.getStringExtra("question_image");
        // Three known match types get fixed titles; any other value is put in front of the common
        // title suffix.
        if (macth_type.equals("数独")) {
            setTv_title("九宫数独视频录制");
        } else if (macth_type.equals("魔方连续还原")) {
            setTv_title("魔方还原视频录制");
        } else if (macth_type.equals("拆解九连环")) {
            setTv_title("九连环视频录制");
        } else {
            setTv_title(macth_type + "视频录制");
        }
        // The title bar's back button behaves like the hardware back key in onKeyDown: cancel
        // timers, stop a live recorder, close.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    xiaohuidingshiqi();
                } catch (Exception e) {

                }
                finish();
            }
        });
        // The permission request is not awaited; the camera opens only later, when the surface
        // registered in initVideo is created.
        applypermission();
        initView();
        initVideo();
    }


    private void initView() {
        iv_question_img = (ImageView) findViewById(R.id.iv_question_img);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setText("视频录制准备阶段，点击“开始”按钮，打乱员在40S内完成魔方打乱，并将魔方放置于桌子上。");
        tv_downtimer = (TextView) findViewById(R.id.tv_downtimer);
    }

    private void initVideo() {
        surfaceView = (SurfaceView) findViewById(R.id.record_surfaceView);
        mRecordControl = (ImageView) findViewById(R.id.record_control);
        mRecordTime = (Chronometer) findViewById(R.id.record_time);
        mRecordControl.setOnClickListener(this);

        mSurfaceHolder = surfaceView.getHolder();
        // This type is deprecated and ignored on newer platform versions, where the surface sets
        // it by itself.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Fixes the preview buffer at 320 by 280 whatever the view's on-screen size.
        mSurfaceHolder.setFixedSize(320,280);
        mSurfaceHolder.setKeepScreenOn(true);

        // The callback opens the camera once the surface exists and releases it when the surface
        // goes away.
        mSurfaceHolder.addCallback(mSurfaceCallBack);
    }


    /**
     * Any camera still held is released first, so reopening does not collide with the earlier
     * open; startRecord relies on this when it reopens the camera for each clip.
     */
    private void initCamera() {
        if (mCamera != null) {
            releaseCamera();
        }
        // The no-argument open returns the first back-facing camera, or null when the device has
        // none, which the next check reports with a toast.
        mCamera = android.hardware.Camera.open();
        if (mCamera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The preview surface must be attached before startPreview; an IOException here is
            // only logged, leaving the camera open without a preview.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException ex) {
            Log.d(TAG, "Error starting camera preview: " + ex.getMessage());
        }
    }

    /**
     * Matches the preview rotation to the screen: in portrait the display is turned 90 degrees, in
     * landscape not at all, and the orientation parameter is set to the matching word.
     */
    private void configCameraParams() {
        Camera.Parameters params = mCamera.getParameters();
        if (getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            params.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            params.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }

        params.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

        // 视频录制提示
        params.setRecordingHint(true);
        // 防抖处理
        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }
        // Changes to params are made on a copy and take effect only through this call.
        mCamera.setParameters(params);
    }


    /**
     * Clearing the field makes repeated calls do nothing and tells the stop branch of onClick that
     * there is no camera left to lock.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 开始录制
     */
    public boolean startRecord() {
        // The camera is reopened for every recording and must be unlocked before MediaRecorder can
        // use it. It is locked again after stopRecord. Without a camera (initCamera has said so)
        // nothing starts.
        initCamera();
        if (mCamera == null) {
            return false;
        }
        mCamera.unlock();
        configMediaRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        // The error listener and preview display are cleared before stop so a late callback does
        // not reach a recorder being torn down. Setting the field to null afterwards is what
        // xiaohuidingshiqi checks to avoid a second stop. stop() throws a RuntimeException when
        // nothing was recorded; the recorder is still released, and the file, which then holds no
        // valid video, is deleted so its upload fails instead of sending it.
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            new File(currentVideoFilePath).delete();
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * 配置MediaRecorder()
     */
    private void configMediaRecorder() {
        // Builds a new recorder for each clip, writing to currentVideoFilePath, which onClick sets
        // before startRecord runs. MediaRecorder requires the sources before the output format,
        // the encoders and sizes after it, and everything before prepare.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        // setCamera comes first and needs the camera unlocked, which startRecord does just before
        // calling this method.
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(OnErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // The 480p profile is read only for its bit rate and frame rate; the video size set below
        // is not taken from it.
        CamcorderProfile profile = CamcorderProfile
                .get(CamcorderProfile.QUALITY_480P);

        mediaRecorder.setAudioEncodingBitRate(44100);
        // A profile above 2 MiB per second, for example 2500000, gets 2097152 bits per second; one
        // at or below it, for example 2000000, gets 1048576.
        if (profile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
        // The hint makes players rotate the output 90 degrees to match the portrait preview; it is
        // set whatever the screen orientation.
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setVideoSize(352,288);
        // 设置录制视频文件的保存路径
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    /**
     * On a recorder error the recorder is only reset; the activity's state and mRecordTime are
     * left as they are, and any exception from reset is printed.
     */
    private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            try {
                if (mr != null) mr.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 拍摄视频储存
     */
    public static String getSDPath(Context context) {

        // Returns the RecordVideo folder under the directory given by Tools, with a trailing
        // slash, or null after a toast when external storage is not mounted; callers append a file
        // name directly.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            Toast.makeText(context, "请查看您的SD卡是否存在！",
                    Toast.LENGTH_SHORT).show();
            return null;
        }
        File sdDir = null;
        sdDir = Tools.LuZhiHuodeLuJiChushiLuJing(context
        );
        // mkdir creates only this last folder, and its result is not checked.
        File dir = new File(sdDir.toString() + "/RecordVideo/");
        if (!dir.exists())
            dir.mkdir();
        return sdDir.toString() + "/RecordVideo/";
    }

    /**
     * Names have second resolution, so two clips started in the same second would get the same
     * name.
     */
    private String getVideoName() {
        return "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
    }


    /**
     * Set to each clip's path when it stops; mergeRecordVideoFile uses it as the first source and
     * as the final name.
     */
    private String saveVideoPath = "";
    private long mPauseTime = 0;


    /**
     * Branches on the state before onClick changes it. From STATE_INIT the chronometer restarts at
     * zero and the button shows the stop image. From STATE_RECORDING the chronometer stops and
     * keeps the clip's elapsed time, which sea_racesubmit later reads.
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

    /**
     * On a background thread, appends the clip at currentVideoFilePath to the one at saveVideoPath
     * into append.mp4 in the same folder, then renames that file over saveVideoPath.
     */
    private void mergeRecordVideoFile() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 文件合成
                    String[] sourcePaths = new String[]{
                            saveVideoPath, currentVideoFilePath};
                    VideoUtils.appendVideo(TakeVideo_mf3.this,
                            getSDPath(TakeVideo_mf3.this) + "append.mp4",
                            sourcePaths);

                    File saveFile = new File(saveVideoPath);
                    File appendFile = new File(getSDPath(TakeVideo_mf3.this)
                            + "append.mp4");
                    /// 给最终MP4命名
                    appendFile.renameTo(saveFile);
                    /// 删除临时文件
                    if (saveFile.exists()) {
                        // The temporary files are deleted only when a file exists at
                        // saveVideoPath; an IOException from the append is only printed.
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
     * Only external storage write access is requested by applypermission.
     */
    String[] allpermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private long uploadFileLength;
    private String token;
    private String keyname;
    private String uploadFilePath;
    /**
     * Created by the first upload and reused for the second, so the configuration built in later
     * calls is not applied.
     */
    private UploadManager uploadManager;
    /**
     * Stage marker: "1" before and during the first clip; "2" from the end of its countdown
     * through its upload; "3" for the second clip and its upload; afterwards a value that matches
     * no stage check.
     */
    private String video_count = "1";
    /**
     * Shows the placeholder image when the question image URL is null or fails to load.
     */
    RequestOptions requestOptions = new RequestOptions()
            .fallback(R.mipmap.listzwt_big)
            .error(R.mipmap.listzwt_big);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_control:


                if (mRecorderState == STATE_INIT) {

                    // Each getSDPath call checks storage again; if it is unmounted the click does
                    // nothing beyond the toast, and the state stays STATE_INIT.
                    if (getSDPath(getApplicationContext()) == null) {
                        return;
                    }
                    currentVideoFilePath = getSDPath(getApplicationContext())
                            + getVideoName();
                    // If the camera cannot be opened or the recorder fails to prepare, the state
                    // and UI stay as they were.
                    boolean isRecording = startRecord();
                    if (!isRecording) {
                        return;
                    }
                    // Must run before the state changes, since refreshControlUI decides from the
                    // old state.
                    refreshControlUI();
                    mRecorderState = STATE_RECORDING;
                    if (video_count.equals("1")) {
                        try {
                            if (question_image != null && question_image.length() != 0) {
                                // The question image is fetched only when a name was passed in;
                                // load errors fall back to the placeholder, and exceptions are
                                // ignored.
                                Glide.with(TakeVideo_mf3.this)
                                        .load(UrlConfig.Macth_Urlroot + UrlConfig.PicUrl_mofang + question_image)
                                        .apply(requestOptions)
                                        .into(iv_question_img);
                            }
                        } catch (Exception e) {

                        }
                        // The button stays disabled through the countdown, so the first clip
                        // cannot be stopped by hand.
                        mRecordControl.setEnabled(false);
                        tv_info.setText("魔方打乱阶段，打乱员在“40S”内完成魔方打乱，并将魔方放置于桌子上；40S魔方打乱阶段之后自动进入选手观察阶段。");
                        tv_downtimer.setVisibility(View.VISIBLE);
                        tv_downtimer.setText("");
                        iv_question_img.setVisibility(View.GONE);
                        // 41000 ms with one-second ticks, and the display shows the remaining
                        // whole seconds: the first tick, with just under 41000 ms left, shows 40.
                        ready_timer = new CountDownTimer(41000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_downtimer.setText(millisUntilFinished / 1000 + "");
                            }

                            @Override
                            public void onFinish() {
                                mRecordControl.setEnabled(true);
                                // This click stops the first clip and starts its upload.
                                // video_count becomes "2" before that click. The token request
                                // and the upload name the clip ready_name only when they read "2".
                                // The button stays disabled while the clip uploads, until the
                                // competition clip starts.
                                video_count = "2";
                                mRecordControl.performClick();
                                mRecordControl.setEnabled(false);
                            }
                        }.start();
                    } else if (video_count.equals("3")) {
                        tv_info.setText("比赛阶段录制中，操作完成后需单手举起，点击“停止”按钮，将作品向镜头展示。");
                        start_timer = new CountDownTimer(6 * 60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Checked on every tick; the showing phase starts on the tick
                                // whose remaining time is between 10000 and 10999 ms, about 350
                                // seconds into the clip.
                                if (millisUntilFinished / 1000 == 10) {
                                    tv_downtimer.setVisibility(View.VISIBLE);
                                    tv_downtimer.setText("10");
                                    // This 11-second timer ends the clip, not start_timer: its
                                    // finish clicks the button and takes the stop branch, so the
                                    // second clip lasts about 361 seconds unless stopped earlier
                                    // by hand.
                                    showTimer = new CountDownTimer(11000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            tv_info.setText("进入展示阶段，缺少展示环节的视频将被判定为无效视频。");
                                            tv_downtimer.setText(millisUntilFinished / 1000 + "");
                                        }

                                        @Override
                                        public void onFinish() {
                                            tv_downtimer.setVisibility(View.GONE);
                                            mRecordControl.performClick();
                                        }
                                    }.start();
                                }
                            }

                            // The end of start_timer does nothing by itself; it runs out about a
                            // second before showTimer.
                            @Override
                            public void onFinish() {

                            }
                        }.start();
                    }
                } else if (mRecorderState == STATE_RECORDING) {
                    // 停止录制
                    stopRecord();
                    // The clip's timers end with it, so none clicks again after a stop by hand.
                    xiaohuidingshiqi();
                    // The stop branch stops the recorder first, then relocks and releases the
                    // camera, and only then uploads the file just written. If surfaceDestroyed has
                    // already released the camera, there is nothing to lock.
                    if (mCamera != null) {
                        // 重新获取锁，为下次录制做准备
                        mCamera.lock();
                    }
                    // The camera is released after every clip, and startRecord opens it again for
                    // the next one.
                    releaseCamera();
                    refreshControlUI();
                    mRecorderState = STATE_INIT;
                    // saveVideoPath keeps the finished clip's path for mergeRecordVideoFile.
                    saveVideoPath = currentVideoFilePath;
                    // The upload name is chosen later from video_count, so this file goes up as
                    // ready_name while video_count is "2" and as start_name otherwise.
                    get_qiniu_token(currentVideoFilePath);

                }
                break;

        }
    }

    /**
     * Requests an upload token on an IO thread and, back on the main thread, starts the upload
     * when the response parses with success. A null response emits nothing, so no upload happens
     * and no message is shown. Exceptions thrown while requesting go to ToastUtil.NET_ERROR.
     */
    private void get_qiniu_token(String uploadvideo_path) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Get_User_Id_Name.get_User_Token(TakeVideo_mf3.this));
                // video_count is read on the IO thread when the request runs, not at the moment of
                // the stop click.
                if (video_count.equals("2")) {
                    params.put("filename", ready_name);
                } else {
                    params.put("filename", start_name);
                }
                String response = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.qiniuyun_token, params);
                if (response != null) {
                    emitter.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<String>() {
                              @Override
                              public void accept(String info) throws Exception {
                                  Get_qiniutoken_Entity entity = GsonUtil.parseJsonWithGson(info, Get_qiniutoken_Entity.class);
                                  // An unsuccessful response is dropped with no message, and no
                                  // upload is attempted.
                                  if (entity.isSuccess()) {
                                      token = entity.getToken();
                                      UPLOAD_VIDEO(uploadvideo_path);
                                  }
                              }
                          }, ToastUtil.NET_ERROR
                );
    }

    /**
     * Stores the path in uploadFilePath, which upload reads, then uploads with the token just
     * stored.
     */
    private void UPLOAD_VIDEO(String uploadvideo_path) {

        uploadFilePath = uploadvideo_path;
        upload(token);
    }

    private void upload(String token) {
        // For the second clip the button is hidden once its upload begins, so it cannot start
        // another clip.
        if (video_count.equals("3")) {
            tv_info.setText(R.string.shangchuantishi);
            ToastUtil.showToast(this.getResources().getString(R.string.shangchuantishi));
            mRecordControl.setVisibility(View.INVISIBLE);
        }
        long begin = System.currentTimeMillis();
        Configuration config = new Configuration.Builder()
                .connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .zone(UrlConfig.qiniuZone)
                .build();
        if (uploadManager == null) {
            uploadManager = new UploadManager(config, 3);
        }
        // Upload progress is only logged; the user sees no percentage.
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("qiniutest", "percent:" + percent);
            }
        }, null);
        // keyname is cleared and then always filled from video_count: ready_name in stage "2",
        // start_name otherwise.
        keyname = "";
        final File file = new File(uploadFilePath);
        uploadFileLength = file.length();
        Date date = new Date();
        long now = date.getTime();
        if (keyname.equals("")) {
            if (video_count.equals("2")) {
                keyname = ready_name;
            } else {
                keyname = start_name;
            }
        }
        uploadManager.put(file, keyname, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                long end = System.currentTimeMillis();
                // Only a successful response that carries both key and hash moves the flow on; a
                // missing field raises JSONException, which shows the same failure toast.
                if (info.isOK()) {
                    try {
                        Log.e("zw", response.toString() + info.toString());
                        final String filekey = response.getString("key");
                        final String hash = response.getString("hash");
                        if (video_count.equals("2")) {
                            mRecordControl.setEnabled(false);
                            tv_downtimer.setVisibility(View.GONE);
                            // A one-second pause with no ticks before the competition clip.
                            // onFinish moves to stage "3" and clicks, which takes the start branch
                            // because the stop branch set STATE_INIT.
                            countDownTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    tv_downtimer.setVisibility(View.GONE);
                                    iv_question_img.setVisibility(View.GONE);
                                    video_count = "3";
                                    mRecordControl.setEnabled(true);
                                    mRecordControl.performClick();
                                }
                            }.start();
                        } else {
                            // A value that matches none of the stage checks, so no later stage is
                            // started from this flag.
                            video_count = "不许再录制了";
                            mRecordControl.setEnabled(false);
                            sea_racesubmit();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(TakeVideo_mf3.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed upload only shows a toast; nothing is retried, and the next stage
                    // is not started.
                    Toast.makeText(TakeVideo_mf3.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, uploadOptions);
    }


    /**
     * Submits the result after the second upload: the record id, video id, race type, the fixed
     * flags and the second clip's duration in seconds. On success it closes the screen and calls
     * get_race_three on the choosing screen's instance when one is set.
     */
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The chronometer stopped at the end of the second clip, so its text holds that
                // clip's elapsed time.
                String time = mRecordTime.getText().toString();
                // The minutes and seconds of "MM:SS" text become total seconds: "05:50" gives 5 *
                // 60 + 50 = 350.
                String answer_time = Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]) + "";
                Map<String, String> params = new HashMap<>();
                params.put("_id", _id);
                params.put("is_luzhi", "true");
                params.put("is_tijiao", "false");
                params.put("video_id", video_id);
                params.put("race_type", race_type);
                params.put("start_time", answer_time);
                String response = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mofang_submit, params);
                if (response != null) {
                    emitter.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String info) throws Exception {
                        Get_racethree_Entity entity = GsonUtil.parseJsonWithGson(info, Get_racethree_Entity.class);
                        if (entity.isSuccess()) {
                            finish();
                            if (MoFang_3choose1_Activity.instance != null) {
                                MoFang_3choose1_Activity.instance.get_race_three();
                            }
                        } else {
                            ToastUtil.showToast(entity.getError());
                        }
                    }
                }, ToastUtil.NET_ERROR);

    }

    /**
     * 申请权限
     */
    public void applypermission() {
        // Permissions are granted at run time only from API 23 on; below that nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needapply = false;
            for (int i = 0; i < allpermissions.length; i++) {
                int checkpermission = ContextCompat.checkSelfPermission(getApplicationContext(), allpermissions[i]);
                if (checkpermission != PackageManager.PERMISSION_GRANTED) {
                    needapply = true;
                }
            }
            if (needapply == true) {
                // The request is asynchronous, and its result, handled in
                // onRequestPermissionsResult, does not gate recording.
                ActivityCompat.requestPermissions(this, allpermissions, 1);
            }
        }
    }

    /**
     * Only reports each permission's outcome in a toast; a denial does not stop the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//选择了“始终允许”
                Toast.makeText(this, permissions[i] + "已授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, permissions[i] + "拒绝授权", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Nothing is done on size or format changes; the camera keeps the preview started in
            // surfaceCreated.
            if (mSurfaceHolder.getSurface() == null) {
                return;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The preview starts here rather than in onCreate because the camera needs a live
            // surface to draw into.
            initCamera();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releases the camera when the surface goes, for example when the screen is left; the
            // stop branch of onClick then finds mCamera null and skips relocking.
            releaseCamera();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the timers and any live recording before closing, so no timer
        // clicks on a finished screen; returning true keeps the default back handling from running
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                xiaohuidingshiqi();
            } catch (Exception e) {

            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 返回时。将定时器释放
     */
    private void xiaohuidingshiqi() {
        // Cancels every timer that could call performClick or update views after the screen is
        // gone or the clip is stopped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (ready_timer != null) {
            ready_timer.cancel();
        }
        if (start_timer != null) {
            start_timer.cancel();
        }
        if (showTimer != null) {
            showTimer.cancel();
        }
        // The camera is neither relocked nor released here; releaseCamera in surfaceDestroyed
        // handles it when the screen goes away.
        if (mediaRecorder != null) {
            stopRecord();
        }
    }
}
