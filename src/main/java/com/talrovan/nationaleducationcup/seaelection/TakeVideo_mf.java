/*
 * Runs a camera recording session of two clips in a row, each started and stopped by the same
 * button and by countdown timers, and uploads each clip before the next step. The string
 * video_count carries the phase ("1", "2", "3", then a final value), and onClick, get_qiniu_token
 * and upload all branch on it, so it must be set before each programmatic performClick.
 * mRecorderState flips the button between starting and stopping a clip. Each stop releases the
 * camera, fetches an upload token by HTTP on an RxJava io thread, then uploads the file. The
 * second clip's successful upload posts the chronometer's elapsed seconds to the server and closes
 * the screen.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.annotation.SuppressLint;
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
 * One button drives the whole session; the surface callback keeps the camera's life tied to the
 * preview surface, and the timers chain the phases by clicking the button themselves.
 */
public class TakeVideo_mf extends TopBackActivity implements View.OnClickListener {

    private static final String TAG = "TakeVideo_Activity";
    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView surfaceView;
    private ImageView mRecordControl;
    private Chronometer mRecordTime;
    /**
     * Full path of the clip being recorded, set just before startRecord; configMediaRecorder
     * writes to it and stopRecord may delete it.
     */
    private String currentVideoFilePath;
    /**
     * Holds STATE_INIT or STATE_RECORDING; onClick reads it to decide whether a click starts or
     * stops a clip.
     */
    private int mRecorderState;
    private Camera mCamera;
    private String macth_type = "";
    /**
     * Path of the clip most recently stopped, copied from currentVideoFilePath on stop and handed
     * to the upload.
     */
    private String saveVideoPath = "";
    private long mPauseTime = 0;
    private String start_name;
    private String ready_name;
    private String race_type;
    private String _id;
    private String video_id;
    Intent intent;
    private UploadManager uploadManager;
    private String token;
    private TextView tv_info;
    private ImageView iv_question_img;
    private TextView tv_downtimer;
    private String question_image;

    /**
     * On a recorder error the recorder is only reset; the recording state and timers are left as
     * they are.
     */
    private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mediaRecorder, int i, int i1) {
            try {
                if (mediaRecorder != null) {
                    mediaRecorder.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    String[] allpermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * Phase marker: "1" before the first clip, "2" while the first clip is stopped and uploaded,
     * "3" for the second clip, and afterwards a value that matches none of these.
     */
    private String video_count = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before the title is chosen, and macth_type must be present,
        // since equals is called on it directly.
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
        // Three known match types get fixed titles; any other type gets its own name with the
        // common suffix.
        if (macth_type.equals("数独")) {
            setTv_title("九宫数独视频录制");
        } else if (macth_type.equals("魔方连续还原")) {
            setTv_title("魔方还原视频录制");
        } else if (macth_type.equals("拆解九连环")) {
            setTv_title("九连环视频录制");
        } else {
            setTv_title(macth_type + "视频录制");
        }
        // The top-left back button cancels every phase timer and stops a recording in progress
        // before closing, the same as the hardware back key in onKeyDown.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    xiaohuidingshiqi();
                } catch (Exception e) {

                }
                finish();
            }
        });
        // The permission request runs without waiting for its answer; initView and initVideo go on
        // at once.
        applypermission();
        initView();
        initVideo();
    }

    private void initView() {
        iv_question_img = findViewById(R.id.iv_question_img);
        tv_info = findViewById(R.id.tv_info);
        // Starting text shown before the first click; the first click replaces it with the text of
        // the first phase.
        tv_info.setText("视频录制准备阶段，点击“开始”按钮，打乱员在20S内完成魔方打乱，并将魔方放置于桌子上。");
        tv_downtimer = findViewById(R.id.tv_downtimer);
    }

    /**
     * The camera is not opened here; the surface callback added at the end opens it once the
     * preview surface exists.
     */
    private void initVideo() {
        surfaceView = findViewById(R.id.record_surfaceView);
        mRecordControl = findViewById(R.id.record_control);
        mRecordTime = findViewById(R.id.record_time);
        mRecordControl.setOnClickListener(this);
        mSurfaceHolder = surfaceView.getHolder();
        // Push buffers lets the camera preview draw straight into the surface.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //surfaceview不维护自己的缓冲区，等待屏幕的渲染引擎将内容推送到用户面前
        mSurfaceHolder.setFixedSize(320, 280);
        // Keeping the screen on stops the device from sleeping during a long clip.
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceHolder.addCallback(mSurfaceCallBack);
    }

    /**
     * surfaceCreated and surfaceDestroyed pair up, so leaving the screen frees the camera and
     * coming back opens it again with a fresh preview.
     */
    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The check only returns early; no parameter or preview change follows on a size
            // change.
            if (mSurfaceHolder.getSurface() == null) {
                return;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing here keeps the camera from staying held after the surface is gone; onClick
            // checks mCamera for null because of this.
            releaseCamera();
        }
    };

    /**
     * A camera already open is released first, so this may be called again from startRecord
     * without leaking the old one.
     */
    private void initCamera() {
        if (mCamera != null) {
            releaseCamera();
        }
        // Camera.open() opens the first back-facing camera and returns null when there is none,
        // which the next check handles.
        mCamera = Camera.open();
        if (mCamera == null) {
            Toast.makeText(TakeVideo_mf.this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The preview display must be set and parameters applied before startPreview; an
            // IOException here is only logged, leaving the camera open without preview.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Display orientation follows the screen: 90 degrees in portrait so the preview stands
     * upright, 0 in landscape.
     */
    private void configCameraParams() {
        Camera.Parameters params = mCamera.getParameters();
        if (this.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            params.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            params.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }
        // Continuous video focus and the recording hint tune the camera for video rather than
        // stills; stabilization is turned on only if the device reports support.
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        params.setRecordingHint(true);
        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }
        mCamera.setParameters(params);
    }

    /**
     * Safe to call twice: after the first call mCamera is null and the body is skipped.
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
     * Returns true only when the recorder prepared and started; onClick keeps the button in
     * STATE_INIT on false.
     */
    public boolean startRecord() {
        boolean success = true;
        // initCamera releases and reopens the camera each time, so each clip starts with a fresh
        // camera and preview. Without a camera (initCamera has said so) nothing starts.
        initCamera();
        if (mCamera == null) {
            return false;
        }
        // unlock() hands the camera to MediaRecorder; it must come before setCamera in
        // configMediaRecorder, and onClick calls lock() again after stopping.
        mCamera.unlock();
        configMediaRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            success = false;
        }
        return success;
    }

    public void stopRecord() {
        // The error listener and preview are detached before stop(). mediaRecorder is nulled at
        // the end so later null checks skip it. stop() throws a RuntimeException when nothing was
        // recorded; the recorder is still released, and the file, which then holds no valid
        // video, is deleted so its upload fails instead of sending it.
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
     * A new MediaRecorder is built for each clip because stopRecord releases the previous one.
     */
    private void configMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(OnErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // MediaRecorder requires this order: sources, then output format, then encoders and
        // encoding settings, then the output file; setting them out of order throws
        // IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The 480p profile is used only to read its frame rate and to pick the video bit rate
        // below.
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        // Audio bit rate is given in bits per second, here 44,100.
        mediaRecorder.setAudioEncodingBitRate(44100);
        // The video bit rate is capped at 2 MiB: a profile asking for, say, 2,500,000 bps gets
        // 2,097,152; one at or below 2,097,152 gets 1,048,576.
        if (mProfile.videoBitRate > 2 * 1024 * 1024)
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        else
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
        // Writes a 90 degree rotation into the file so players show the portrait clip upright.
        mediaRecorder.setOrientationHint(90);
        //设置选择视频流的配置
        mediaRecorder.setVideoSize(352, 288);
        // The output file must be set before prepare() in startRecord.
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    /**
     * 结果sd卡的路径
     */
    public static String getSDPath(Context mContext) {
        //判断内存卡是否可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Returns the RecordVideo folder with a trailing slash, so callers can append a file
            // name directly; when external storage is not mounted it shows a toast and returns
            // null.
            File sdPath = null;
            sdPath = Tools.LuZhiHuodeLuJiChushiLuJing(mContext);
            File dir = new File(sdPath.toString() + "/RecordVideo/");
            if (!dir.exists()) {
                // mkdir creates only the last folder, so the base directory from Tools must
                // already exist.
                dir.mkdir();
            }
            return sdPath.toString() + "/RecordVideo/";
        } else {
            Toast.makeText(mContext, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Builds a name from the current time to the second, in the pattern VID_yyyyMMdd_HHmmss.mp4.
     */
    private String getVideoName() {
        String strFileName = "VID_";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        strFileName = strFileName + formatter.format(curDate);
        strFileName = strFileName + ".mp4";
        return strFileName;
    }

    /**
     * Must be called before mRecorderState changes: in STATE_INIT it restarts the chronometer from
     * zero for a clip that is starting, and in STATE_RECORDING it stops it for a clip that is
     * ending.
     */
    private void refreshControlUI() {
        if (mRecorderState == STATE_INIT) {
            mRecordTime.setBase(SystemClock.elapsedRealtime());// 设置当前计时
            mRecordTime.start();
            mRecordControl.setImageResource(R.drawable.recordvideo_stop);
        } else if (mRecorderState == STATE_RECORDING) {
            // Stopping leaves the chronometer showing the clip's length; sea_racesubmit later
            // reads that text.
            mPauseTime = 0;
            mRecordTime.stop();
            mRecordControl.setImageResource(R.drawable.recordvideo_start);
        }
    }

    private void mergeRecordVideoFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] videoFilePaths = new String[]{
                            saveVideoPath,
                            currentVideoFilePath
                    };

                    VideoUtils.appendVideo(TakeVideo_mf.this, getSDPath(TakeVideo_mf.this) + "append.mp4", videoFilePaths);

                    File saveFile = new File(saveVideoPath);
                    File appendFile = new File(getSDPath(TakeVideo_mf.this) + "append.mp4");
                    appendFile.renameTo(saveFile);

                    if (saveFile.exists()) {
                        appendFile.delete();
                        File deleteFile = new File(currentVideoFilePath);
                        deleteFile.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * One-second timer started after the first clip uploads; it moves the session on to the second
     * clip.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onClick(View v) {
        // A click in STATE_INIT starts a clip; a click in STATE_RECORDING stops and uploads it.
        if (v.getId() == R.id.record_control) {
            if (mRecorderState == STATE_INIT) {
                // 获取视频文件名和路径
                if (getSDPath(getApplicationContext()) == null) {
                    return;
                }
                // getSDPath is called again here and may show its toast a second time; the path is
                // the folder plus a time-based name.
                currentVideoFilePath = getSDPath(getApplicationContext())
                        + getVideoName();
                // If the recorder fails to start, the state stays STATE_INIT and no phase timer is
                // started.
                if (startRecord()) {
                    // 更新界面
                    refreshControlUI();
                    // 更新状态
                    mRecorderState = STATE_RECORDING;
                } else {
                    return;
                }
                // Phase "1" is the first clip: the button is disabled and a 21-second countdown
                // stops it automatically.
                if (video_count.equals("1")) {
                    try {
                        // The image is loaded only when the extra was given; any Glide exception
                        // is swallowed.
                        if (question_image != null && question_image.length() != 0) {
                            Glide.with(this).load(UrlConfig.Macth_Urlroot + UrlConfig.PicUrl_mofang + question_image).apply(requestOptions).into(iv_question_img);
                        }
                    } catch (Exception e) {

                    }
                    mRecordControl.setEnabled(false);
                    tv_info.setText("魔方打乱阶段，打乱员在“20S”内完成魔方打乱，并将魔方放置于桌子上；20S魔方打乱阶段之后自动进入选手观察阶段。");
                    tv_downtimer.setVisibility(View.VISIBLE);
                    tv_downtimer.setText("");
                    iv_question_img.setVisibility(View.GONE);
                    // 21,000 ms with 1,000 ms ticks shows about 20 down to 1 on screen; the extra
                    // second covers the first tick, which arrives just under 21 s.
                    ready_timer = new CountDownTimer(21000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Whole seconds left, for example 15,400 ms gives 15.
                            tv_downtimer.setText(millisUntilFinished / 1000 + "");
                        }

                        @Override
                        public void onFinish() {
                            mRecordControl.setEnabled(true);
                            // The button is in STATE_RECORDING here, so this click stops the
                            // scramble clip and starts its upload. The upload path reads
                            // video_count and expects "2" for this clip, so it is set first.
                            // The button stays disabled while the clip uploads; the upload's
                            // one-second timer enables it for the competition clip.
                            video_count = "2";
                            mRecordControl.performClick();
                            mRecordControl.setEnabled(false);
                        }
                    };
                    ready_timer.start();
                } else if (video_count.equals("3")) {
                    tv_info.setText("比赛阶段录制中，操作完成后需单手举起，点击“停止”按钮，将作品向镜头展示。");
                    // The 120-second timer does nothing at its end; it only opens the last
                    // 10-second display window.
                    start_timer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // When the whole seconds left reach 10, a separate 11-second timer
                            // takes over the display and stops the clip itself.
                            if (millisUntilFinished / 1000 == 10) {
                                //最后10s
                                tv_downtimer.setVisibility(View.VISIBLE);
                                tv_downtimer.setText("10");
                                // 11,000 ms runs the display from 10 down, then onFinish clicks
                                // the button in STATE_RECORDING to stop the clip, about 120 s
                                // after it started.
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
                // 停止录制
                if (mediaRecorder != null) {
                    stopRecord();
                }
                // The clip's timers end with it, so none clicks again after a stop by hand.
                xiaohuidingshiqi();
                // lock() takes the camera back from MediaRecorder, which got it through unlock()
                // in startRecord. Only then is it released. If surfaceDestroyed has already
                // released the camera, there is nothing to lock, and the clip is still uploaded.
                if (mCamera != null) {
                    mCamera.lock();
                }
                // Releasing the camera here lets startRecord open it fresh for the next clip.
                releaseCamera();
                // 更新界面
                refreshControlUI();
                // The stopped clip's path is kept in saveVideoPath before currentVideoFilePath is
                // replaced by the next clip.
                saveVideoPath = currentVideoFilePath;
                // 更新状态
                mRecorderState = STATE_INIT;
                // The upload starts only after the state is back to STATE_INIT, so the click from
                // the upload's timer starts the next clip.
                get_qiniu_token(saveVideoPath);

            }
        }
    }

    /**
     * Phase timers, all cancelled by xiaohuidingshiqi; each is replaced when its phase starts
     * again.
     */
    CountDownTimer ready_timer, start_timer, showTimer;

    /**
     * The token request runs on an io thread and its answer is handled on the main thread; a
     * successful answer stores token and starts the upload of the given path.
     */
    private void get_qiniu_token(String uploadvideo_path) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Get_User_Id_Name.get_User_Token(TakeVideo_mf.this));
                // The file name sent here follows the same video_count rule as the upload key in
                // upload, so the token is issued for the name the file will be stored under.
                if (video_count.equals("2")) {
                    params.put("filename", ready_name);
                } else {
                    params.put("filename", start_name);
                }

                // sugar_HttpPost runs synchronously on the io thread.
                String json = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.qiniuyun_token, params);

                // A null answer emits nothing, so neither the consumer nor the error handler runs
                // and no upload starts.
                if (json != null) {
                    e.onNext(json);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // When the answer reports no success nothing happens, and the session
                        // stays waiting.
                        Get_qiniutoken_Entity entity = GsonUtil.parseJsonWithGson(result, Get_qiniutoken_Entity.class);
                        if (entity.isSuccess()) {
                            token = entity.getToken();
                            UPLOAD_VIDEO(uploadvideo_path);
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }

    /**
     * Stores the path for upload and passes along the token that get_qiniu_token just set.
     */
    private void UPLOAD_VIDEO(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
        upload(token);
    }

    private String uploadFilePath;
    private long uploadFileLength;
    private String keyname;

    /**
     * Reads uploadFilePath and video_count; the key is ready_name for phase "2" and start_name
     * otherwise.
     */
    private void upload(final String token) {

        // For the second clip the button is hidden while the upload runs, so no new clip can be
        // started.
        if (video_count.equals("3")) {
            tv_info.setText(R.string.shangchuantishi);
            ToastUtil.showToast(getResources().getString(R.string.shangchuantishi));
            mRecordControl.setVisibility(View.INVISIBLE);
        }
        long startTime = System.currentTimeMillis();
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .zone(UrlConfig.qiniuZone)
                .build();
        // The upload manager is built once and reused for both clips, so the configuration above
        // only takes effect on the first upload.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config, 3);
        }
        // The progress handler only logs the percentage.
        UploadOptions options = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("qiniutest", "percent:" + percent);
            }
        }, null);
        keyname = "";
        File file = new File(uploadFilePath);
        uploadFileLength = file.length();
        long time = new Date().getTime();
        // keyname was just set to the empty string, so this branch always runs and picks the key
        // from video_count.
        if (keyname.equals("")) {
            if (video_count.equals("2")) {
                keyname = ready_name;
            } else {
                keyname = start_name;
            }
        }
        // put() reports through the completion handler; the screen code that follows in it changes
        // views.
        uploadManager.put(file, keyname, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        final long endTime = System.currentTimeMillis();
                        // A failed upload or a reply without key or hash shows a toast and leaves
                        // the session where it is.
                        if (info.isOK()) {
                            try {
                                Log.e("zw", res.toString() + info.toString());
                                String inputkey = res.getString("key");//上传文件名字
                                String hash = res.getString("hash");

                                // After the first clip's upload the button stays disabled and a
                                // one-second timer moves to phase "3".
                                if (video_count.equals("2")) {
                                    mRecordControl.setEnabled(false);
                                    tv_downtimer.setVisibility(View.GONE);
                                    // 1,000 ms with a 1,000 ms interval: onTick does nothing and
                                    // onFinish runs after about one second.
                                    countDownTimer = new CountDownTimer(1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            tv_downtimer.setVisibility(View.GONE);
                                            iv_question_img.setVisibility(View.GONE);
                                            // video_count must be "3" before performClick, so
                                            // onClick starts the second clip with the 120-second
                                            // timer.
                                            video_count = "3";
                                            mRecordControl.setEnabled(true);
                                            mRecordControl.performClick();
                                        }
                                    };
                                    countDownTimer.start();
                                    return;
                                } else {
                                    // A value matching none of "1", "2" or "3", together with the
                                    // disabled button, keeps the session from running another
                                    // phase before the result is submitted.
                                    video_count="不许再录制了";
                                    mRecordControl.setEnabled(false);
                                    sea_racesubmit();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(TakeVideo_mf.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(TakeVideo_mf.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, options);
    }

    /**
     * Shown instead of the question image when its URL is null (fallback) or the load fails
     * (error).
     */
    RequestOptions requestOptions = new RequestOptions()
            .fallback(R.mipmap.listzwt_big)
            .error(R.mipmap.listzwt_big);

    /**
     * Sends the result on an io thread and handles the reply on the main thread; it relies on the
     * chronometer still showing the second clip's final time.
     */
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The Chronometer text is "MM:SS" under an hour, so these are minutes and seconds.
                // For example, "01:05" gives 1 * 60 + 5 = 65 seconds.
                int minute = Integer.parseInt(mRecordTime.getText().toString().split(":")[0]);
                int second = Integer.parseInt(mRecordTime.getText().toString().split(":")[1]);
                int start_time = minute * 60 + second;
                // The request marks the recording as done and the work as not yet submitted, and
                // carries the ids from the intent.
                Map<String, String> params = new HashMap<>();
                params.put("_id", _id);//赛事代码
                params.put("is_luzhi", "true");//是否录制完成
                params.put("is_tijiao", "false");//是否提交作品
                params.put("video_id", video_id);
                params.put("race_type", race_type);
                params.put("start_time", String.valueOf(start_time));//开始时间

                // A null answer emits nothing, so the screen stays open with the button disabled.
                String json = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mofang_submit, params);

                if (json != null) {
                    e.onNext(json);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        Get_racethree_Entity entity = GsonUtil.parseJsonWithGson(result, Get_racethree_Entity.class);
                        // On success the screen closes and, if MoFang_3choose1_Activity.instance
                        // is set, its get_race_three is called; otherwise the server's error text
                        // is shown.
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
     * On Android 6.0 and later each listed permission is checked, and all are requested together
     * with request code 1 if any is missing; earlier versions grant them at install.
     */
    public void applypermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = 0;
            boolean shouldapply = false;
            for (; i < allpermissions.length; i++) {
                int checkpermission = ContextCompat.checkSelfPermission(getApplicationContext(), allpermissions[i]);
                if (checkpermission != PackageManager.PERMISSION_GRANTED) {
                    shouldapply = true;
                }
            }
            if (shouldapply) {
                ActivityCompat.requestPermissions(this, allpermissions, 1);
            }

        } else {
            //do nothing

        }

    }

    /**
     * Only reports each result in a toast; request code is not checked and a denial does not stop
     * recording.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, permissions[i] + "拒绝授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, permissions[i] + "已授权", Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key after cancelling timers and stopping a recording keeps a timer
        // from clicking the button on a closed screen.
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

    /**
     * Set in onCreate to the latest instance; the annotation silences the lint warning for a
     * static Activity reference.
     */
    @SuppressLint("StaticFieldLeak")
    public static TakeVideo_mf instance;

    /**
     * Cancels every phase timer so none can call performClick after the activity closes or the
     * clip is stopped. It also stops a recording in progress.
     */
    private void xiaohuidingshiqi() {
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
        // stopRecord nulls mediaRecorder, so after a stop in onClick this check skips it and the
        // recorder is not stopped twice.
        if (mediaRecorder != null) {
            stopRecord();
        }
    }

}
