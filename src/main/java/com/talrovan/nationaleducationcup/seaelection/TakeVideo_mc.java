/*
 * Records two front-camera clips for one competition attempt, uploads each one, then submits the
 * result and closes the screen. A SurfaceView preview feeds the camera, and each tap on the record
 * control either starts a MediaRecorder clip or stops the current one. The timers started in
 * onClick and in the upload handler tap that control themselves. The field video_count carries the
 * stage: "1" records the observation clip, "2" marks that clip ended and uploads it under
 * ready_name, and "3" records the competition clip that is uploaded under start_name. Any other
 * value ends recording. Each stopped clip goes through a token request and then an upload; after
 * the last upload the elapsed chronometer seconds are submitted, and xiaohuidingshiqi cancels all
 * timers and any active recorder on stop, back and destroy.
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
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrovan.nationaleducationcup.Entity.Get_mc_3choose1_Entity;
import com.talrovan.nationaleducationcup.Entity.Get_qiniutoken_Entity;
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

/*
 * Description:　魔池赛　视频上传页面
 */
public class TakeVideo_mc extends TopBackActivity implements
        View.OnClickListener{
    /**
     * Recorder states held in mRecorderState; onClick chooses between starting and stopping a clip
     * by comparing against these two values.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    private static final String TAG = "TakeVideo_mc";
    /**
     * Static reference to the live screen, set in onCreate and never cleared here, so other
     * classes can reach it.
     */
    public static TakeVideo_mc instance = null;
    /**
     * Values taken from the launching intent in onCreate. keyname is the upload key that upload
     * sets from ready_name or start_name.
     */
    private String macth_type="", question_image, _id, race_type,ready_name,start_name, video_id,keyname;
    private String currentVideoFilePath;
    private TextView tv_downtimer,tv_info;
    private ImageView iv_question_img;
    Intent intent;
    private SurfaceView surfaceView;//显示视频的容器
    private ImageView mRecordControl;//拍摄的进行和暂停
    private Chronometer mRecordTime;//用于显示拍摄的时间
    private int mRecorderState;//是否处于录制状态或暂停状态
    private SurfaceHolder mSurfaceHolder;

    private Camera mCamera;//相机
    private MediaRecorder mediaRecorder;//录制视频的类

    private String saveVideoPath = "";//保存的视频路径。
    private long mPauseTime = 0;

    /**
     * On a recorder error the recorder is only reset. A later stopRecord then finds stop throwing
     * and swallows it before releasing.
     */
    private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {
        public void onError(MediaRecorder mr, int what, int extra) {
            try {
                if (mr != null) {
                    mr.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Created on the first upload and reused for the second, so both clips share one manager and
     * its configuration.
     */
    private UploadManager uploadManager;
    /**
     * countDownTimer runs the 1 s pause after the first upload, ready_timer runs the observation
     * clip, and start_timer runs the competition clip. All are cancelled in xiaohuidingshiqi.
     */
    CountDownTimer countDownTimer, ready_timer, start_timer;
    /**
     * Stage marker read by onClick, get_qiniu_token and upload. It moves "1" -> "2" (ready_timer
     * finish) -> "3" (after the first upload) -> another string (after the second upload).
     */
    private String video_count;
    /**
     * Upload token stored by the token response and passed to upload through UPLOAD_VIDEO.
     */
    private String token;
    private long uploadFileLength;
    private String uploadFilePath;
    CountDownTimer timeoutTimer;
    private ZhangZhen_ zz_;
    /**
     * Only external-storage write is requested. Camera and microphone access are not checked here.
     */
    String[] allpermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    RequestOptions requestOptions = new RequestOptions();

    {
        // Runs before onCreate, so the stage starts at "1" and the image options fall back to the
        // same placeholder for both a null URL and a failed load.
        zz_ = new ZhangZhen_Impl();
        video_count = "1";
        requestOptions = requestOptions.fallback(R.mipmap.listzwt_big)
                .error(R.mipmap.listzwt_big);
        macth_type="";
    }

    /**
     * Reads the launch extras, sets the title and wires the back button, permissions, views and
     * the preview surface. macth_type must be present in the intent, because equals is called on
     * it directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takevideo_mc);
        instance = this;
        intent = getIntent();
        race_type = intent.getStringExtra("race_type");
        macth_type = intent.getStringExtra("macth_type");
        ready_name = intent.getStringExtra("ready_name");
        start_name = intent.getStringExtra("start_name");
        _id = intent.getStringExtra("_id");
        video_id = intent.getStringExtra("video_id");
        question_image = intent.getStringExtra("question_image");
        // Three known match types get fixed titles. Any other value is shown with the generic
        // suffix appended to it.
        if (macth_type.equals("数独")) {
            setTv_title("九宫数独视频录制");
        } else if (macth_type.equals("魔方连续还原")) {
            setTv_title("魔方还原视频录制");
        } else if (macth_type.equals("拆解九连环")) {
            setTv_title("九连环视频录制");
        } else {
            setTv_title(macth_type + "视频录制");
        }
        // The top-left back button does the same teardown as the hardware back key. Any exception
        // from the teardown is ignored so that finish still runs.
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
        // initVideo only registers the surface callback; the camera opens later, in
        // surfaceCreated, once the surface exists.
        applypermission();
        initView();
        initVideo();

    }

    /**
     * The instruction text set here is replaced in onClick when the first clip starts.
     */
    private void initView() {
        iv_question_img = (ImageView) findViewById(R.id.iv_question_img);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setText("视频录制准备阶段，点击“开始”按钮进行“15S”观察图示，15S观察阶段同为倒计时开始比赛。");
        tv_downtimer = findViewById(R.id.tv_downtimer);
    }

    /**
     * 初始化video
     */
    private void initVideo() {
        // The record control is the single button for the whole flow: user taps and timer-driven
        // performClick calls both land in onClick.
        surfaceView = (SurfaceView) findViewById(R.id.record_surfaceView);
        mRecordControl = (ImageView) findViewById(R.id.record_control);
        mRecordTime = (Chronometer) findViewById(R.id.record_time);
        mRecordControl.setOnClickListener(this);

        mSurfaceHolder = surfaceView.getHolder();//获得句柄
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//设置类型
        // The surface buffer is fixed at 320x280 whatever size the view is laid out at.
        mSurfaceHolder.setFixedSize(320, 280);// 设置分辨率
        mSurfaceHolder.setKeepScreenOn(true);// 设置屏幕常亮
        mSurfaceHolder.addCallback(mSurfaceCallBack);//回调接口
    }

    /**
     * The preview follows the surface lifecycle: the camera opens when the surface is created and
     * is released when it is destroyed, for example when the app goes to the background.
     */
    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();//初始化摄像头
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // No reconfiguration is done on size or format changes; the preview keeps the settings
            // made in initCamera.
            if (mSurfaceHolder.getSurface() == null) {
                return;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * 初始化相机Camera
     */
    private void initCamera() {
        // Any open camera is released first, so startRecord can call this even while the preview
        // is running.
        if (mCamera != null) {
            releaseCamera();
        }
        // Only front-facing cameras are opened. A device with back cameras alone leaves mCamera
        // null and shows the toast.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera = Camera.open(i);//开启摄像机（容易出现无法获取设备的问题）
            }
        }
        if (null == mCamera) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview must be attached and configured before startPreview. A failure here is only
        // logged, leaving the camera open without a preview.
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);//配置SurfaceHolder
            configCameraParams();
            mCamera.startPreview();//开始预览
        } catch (IOException e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * 配置Camera的参数
     */
    private void configCameraParams() {
        // The parameters object is read and modified here but never passed back to the camera.
        // Only setDisplayOrientation acts directly on the camera.
        Camera.Parameters cameraParams = mCamera.getParameters();
        final boolean portrait = getResources().getConfiguration().orientation
                != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Portrait rotates the preview by 90 degrees. Landscape keeps it at 0.
        if (portrait) {
            cameraParams.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            cameraParams.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }
        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        cameraParams.setRecordingHint(true);
        if (cameraParams.isVideoStabilizationSupported()) {
            cameraParams.setVideoStabilization(true);
        }
    }

    /**
     * 释放Camera资源
     */
    private void releaseCamera() {
        // Guarded so it can run twice, for example from surfaceDestroyed and then from the stop
        // branch of onClick. Setting mCamera to null is what later null checks rely on.
        if (null != mCamera) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 开始拍摄
     */
    public boolean startRecord() {
        // Reopens the camera before every clip, because the previous stop released it.
        // currentVideoFilePath must already be set, since configMediaRecorder writes to it.
        initCamera();
        // No front camera (initCamera has told the user): nothing is recorded and the state stays
        // STATE_INIT.
        if (null == mCamera) {
            return false;
        }
        // Unlocking hands the camera to MediaRecorder. The stop branch of onClick locks it again
        // before releasing it.
        mCamera.unlock();
        configMediaRecorder();
        try {
            // If prepare fails with an IOException, false is returned and the state stays
            // STATE_INIT. The camera stays unlocked and the recorder stays unreleased until the
            // next attempt or teardown.
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 停止拍摄
     */
    public void stopRecord() {
        // The error listener and preview are detached first, so a stop failure does not reach the
        // reset-only listener.
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        // stop throws when no valid data was recorded or the error listener has reset the
        // recorder; the recorder is still reset and released below.
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
        }
        // Reset and release run even when stop threw. Nulling the field lets xiaohuidingshiqi tell
        // whether a recording is still active.
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * 配置MediaRecorder()
     */
    private void configMediaRecorder() {
        // Builds a new recorder per clip. MediaRecorder needs the camera and sources set before
        // the output format, the encoders after it, and the output file before prepare, which is
        // the order kept here.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(OnErrorListener);//视频录制错误监听
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音频源
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//录制音频的编码
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//录制视频的编码
        // The 480p profile supplies only the frame rate and the bit-rate threshold. The size is
        // set to 352x288 below.
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);

        // Audio bit rate is 44100 bits per second.
        mediaRecorder.setAudioEncodingBitRate(44100);

        // A profile rate above 2,097,152 bps is capped to exactly that value. Anything at or below
        // it is set to 1,048,576 bps, so the chosen rate is one of those two numbers.
        if (mProfile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
        mediaRecorder.setOrientationHint(90);//视频旋转度
        // The 90 degree hint matches the portrait preview. Landscape recordings get the same hint.
        mediaRecorder.setVideoSize(352, 288);
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    /**
     * 设置视频存放路径
     */
    public static String getSDPath(Context context) {
        // Returns the recording directory with a trailing slash, or null with a toast when
        // external storage is not mounted. Callers append a file name directly.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Directory name and location come from Tools. mkdir creates only the last level, so the
        // parent must already exist.
        File sdDir = Tools.LuZhiHuodeLuJiChushiLuJing(context);
        //创建目录
        File dirFile = new File(sdDir.toString() + "/RecordVideo/");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        return sdDir.toString() + "/RecordVideo/";
    }

    /**
     * 设置视频名称
     */
    private String getVideoName() {
        // Builds a name from the current local time to the second; for example, 14:05:09 gives a
        // name ending in _140509.mp4.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "VID_" + dateFormat.format(new Date()) + ".mp4";
    }


    /**
     * 刷新
     */
    private void refreshControlUI() {
        // Branches on the state before the caller changes it. Starting restarts the chronometer
        // from zero (base = now), and stopping freezes it so its text holds the clip length.
        if (STATE_INIT == mRecorderState) {
            mRecordTime.setBase(SystemClock.elapsedRealtime() - 0);
            mRecordTime.start();
            mRecordControl.setImageResource(R.drawable.recordvideo_stop);
        } else if (STATE_RECORDING == mRecorderState) {
            mPauseTime = 0;
            mRecordTime.stop();
            mRecordControl.setImageResource(R.drawable.recordvideo_start);
        }
    }


    /**
     * 合并已保存的视频与当前录制的视频
     */
    private void mergeRecordVideoFile() {
        // Runs off the main thread. It appends the current clip to saveVideoPath into append.mp4
        // in the recording directory, renames the result over the saved file, and removes the
        // temporary files when the saved path exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] videos = new String[2];
                    videos[0] = saveVideoPath;
                    videos[1] = currentVideoFilePath;
                    String name = "append";
                    // appendVideo reads both paths, so saveVideoPath must name an existing earlier
                    // clip before this runs.
                    VideoUtils.appendVideo(TakeVideo_mc.this, getSDPath(TakeVideo_mc.this) + name + ".mp4", videos);
                    File oldFile = new File(saveVideoPath);
                    File newFile = new File(getSDPath(TakeVideo_mc.this) + name + ".mp4");
                    newFile.renameTo(oldFile);
                    if (oldFile.exists()) {
                        newFile.delete();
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
     * 控制按钮监听响应
     */
    @Override
    public void onClick(View v) {
        // Every start and stop of a clip comes through here, whether from a user tap or from a
        // timer's performClick, so the stage logic lives in this one place.
        switch (v.getId()) {
            case R.id.record_control:
                if (STATE_INIT == mRecorderState) {//开始拍摄
                    // A null directory means storage is unavailable. The tap then does nothing and
                    // the state stays STATE_INIT.
                    if (getSDPath(getApplicationContext()) == null) {
                        return;
                    }
                    currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();//保存视频文件的路径
                    if (!startRecord()) {//开始录制视频
                        return;
                    }
                    // refreshControlUI still sees STATE_INIT here and so starts the chronometer.
                    // The state changes only afterwards.
                    refreshControlUI();
                    mRecorderState = STATE_RECORDING;
                    // First clip: the question image is shown and the control is locked, so this
                    // clip can only end when the ready timer finishes.
                    if (video_count.equals("1")) {
                        Glide.with(this).load(UrlConfig.Macth_Urlroot + UrlConfig.PicUrl_mochi + question_image).apply(requestOptions).into(iv_question_img);
                        mRecordControl.setEnabled(false);
                        tv_downtimer.setText("");
                        tv_info.setText("准备阶段，您有“15S”观察图示。15S观察阶段同为倒计时开始比赛。");
                        tv_downtimer.setVisibility(View.VISIBLE);
                        // Sixteen seconds, shown as whole seconds left; for example, 12,500 ms
                        // remaining shows 12.
                        ready_timer = new CountDownTimer(16000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_downtimer.setText(millisUntilFinished / 1000 + "");
                            }

                            @Override
                            public void onFinish() {
                                mRecordControl.setEnabled(true);
                                // The token request and the upload read video_count to choose
                                // ready_name over start_name for this clip, so it is set before
                                // the stop click that starts them.
                                video_count = "2";
                                // This click arrives while recording, so it takes the stop branch
                                // and sends the observation clip to upload.
                                mRecordControl.performClick();
                            }
                        }.start();
                    } else if (video_count.equals("3")) {
                        // Competition clip: the control stays enabled, so the user can stop early.
                        // Otherwise the timers below stop it.
                        tv_info.setText("比赛录制阶段，拼接完成后单手举起慢速360度向镜头展示完成作品，保证裁判进行评判，否则视为成绩无效，点击“停止”按钮完成视频录制。");
                        // 122 s in total. The display stays hidden until 10 s are left, around 112
                        // s in. The empty onFinish leaves the actual stop to timeoutTimer.
                        start_timer = new CountDownTimer(122000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division makes this true for any remaining time from
                                // 10,000 to 10,999 ms.
                                if (millisUntilFinished / 1000 == 10) {
                                    tv_downtimer.setVisibility(View.VISIBLE);
                                    tv_downtimer.setText("10");
                                    tv_info.setText("进入展示阶段，缺少展示环节的视频将被判定为无效视频。");
                                    // Counts the last 10 s of the showcase and then stops the clip
                                    // by clicking the control. Its own cancel in the stop branch
                                    // is harmless, because it has already finished.
                                    timeoutTimer = new CountDownTimer(10000, 997) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            tv_downtimer.setText(millisUntilFinished / 1000 + "");
                                        }

                                        @Override
                                        public void onFinish() {
                                            tv_downtimer.setVisibility(View.GONE);
                                            // The control is still enabled during this clip, so
                                            // performClick reaches the stop branch.
                                            mRecordControl.performClick();
                                        }
                                    }.start();
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        }.start();
                    }
                } else if (STATE_RECORDING == mRecorderState) {//停止拍摄
                    // stopRecord sets mediaRecorder to null, so the teardown call that follows
                    // does not try to stop the same recorder a second time.
                    stopRecord();//停止录制视频
                    // A stopped clip needs no limit timers any more: left running, they would
                    // start a new recording after this one.
                    xiaohuidingshiqi();
                    // surfaceDestroyed (app in the background) may have released the camera
                    // already; the clip is still ended and uploaded.
                    if (mCamera != null) {
                        mCamera.lock();
                    }
                    // The camera is released between clips. startRecord reopens it for the next
                    // one.
                    releaseCamera();
                    // Must run before the state reset: with STATE_RECORDING still set, it stops
                    // the chronometer that sea_racesubmit later reads.
                    refreshControlUI();//刷新UI
                    // The clip path is kept for upload and is passed by value to get_qiniu_token.
                    saveVideoPath = currentVideoFilePath;
                    mRecorderState = STATE_INIT;
                    // The button stays disabled until the upload handler starts the next clip: a
                    // tap during the upload would start a clip that no stage expects.
                    mRecordControl.setEnabled(false);
                    get_qiniu_token(saveVideoPath);
                }
                break;
        }
    }

    /**
     * The request runs on an IO thread and the response is handled on the main thread. A null
     * result emits nothing, so no upload starts, and errors go to ToastUtil.NET_ERROR.
     */
    private void get_qiniu_token(final String uploadvideo_path) {
        Observable.create(
                new ObservableOnSubscribe<String>() {

                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", Get_User_Id_Name.get_User_Token(TakeVideo_mc.this));
                        // video_count is read when the request runs. It is "2" for the observation
                        // clip and "3" for the competition clip, which picks the file name the
                        // token is issued for.
                        if(video_count.equals("2")){
                            params.put("filename", ready_name);
                        }else{
                            params.put("filename", start_name);
                        }
                        String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.qiniuyun_token, params);
                        if (result != null) {
                            emitter.onNext(result);
                        }
                    }
                }).subscribeOn(
                Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                new Consumer<String>() {

                    @Override
                    public void accept(String s) throws Exception {
                        // Only a successful response stores the token and starts the upload. An
                        // unsuccessful one ends the flow silently at this stage.
                        Get_qiniutoken_Entity entity = GsonUtil.parseJsonWithGson(s, Get_qiniutoken_Entity.class);
                        if (entity.isSuccess()) {
                            token = entity.getToken();
                            UPLOAD_VIDEO(uploadvideo_path);
                        }
                    }
                }, ToastUtil.NET_ERROR
        );

    }

    /**
     * Stores the path in a field, because upload reads uploadFilePath rather than taking it as a
     * parameter.
     */
    private void UPLOAD_VIDEO(String uploadvideo_path) {
        uploadFilePath = uploadvideo_path;
        upload(token);
    }

    /**
     * Uploads the file under a key chosen from the stage. On success it either schedules the
     * competition clip (stage "2") or submits the result (any other stage).
     */
    private void upload(String uploadToken) {
        // Before the last upload, the hint is shown and the control is hidden, so no further clip
        // can be started from the UI.
        if (video_count.equals("3")) {
            tv_info.setText(R.string.shangchuantishi);
            ToastUtil.showToast(getResources().getString(R.string.shangchuantishi));
            mRecordControl.setVisibility(View.INVISIBLE);
        }
        final long start = System.currentTimeMillis();

        // Connect timeout 10 and response timeout 60, with the zone taken from UrlConfig.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(UrlConfig.qiniuZone)
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        if (uploadManager == null) {
            uploadManager = new UploadManager(config, 3);
        }
        // Progress is only logged. The completion handler below is the only thing that advances
        // the stage.
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("qiniutest", "percent:" + percent);
            }
        }, null);

        // Reset and then always replaced: stage "2" uses ready_name, any other stage uses
        // start_name, matching the file name sent with the token request.
        keyname = "";
        File file = new File(uploadFilePath);
        uploadFileLength = file.length();
        long t2 = new Date().getTime();

        if (keyname.equals("")) {
            //加文件名
            if(video_count.equals("2")){
                keyname = ready_name;
            }else{
                keyname = start_name;
            }

        }
        uploadManager.put(file, keyname, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        final long end1 = System.currentTimeMillis();
                        // A failed upload only shows a toast, and the stage does not advance.
                        if (info.isOK()) {
                            try {
                                //测试代码
                                Log.e("zw", response.toString()+info.toString());
                                String keyname = response.getString("key");
                                String hash = response.getString("hash");
                                // Stage "2" means the observation clip just finished uploading.
                                // After a one-second timer, the competition clip starts
                                // automatically.
                                if(video_count.equals("2")){
                                    //视频提交成功进行比赛开始
                                    mRecordControl.setEnabled(false);
                                    tv_info.setText("准备阶段，您有“15S”观察图示。15S观察阶段同为倒计时开始比赛。");
                                    tv_downtimer.setVisibility(View.GONE);
                                    // A single one-second interval whose only work is in onFinish.
                                    // The tick callback is empty on purpose.
                                    countDownTimer = new CountDownTimer(1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            // No competition clip once the screen was left.
                                            if (isFinishing()) {
                                                return;
                                            }
                                            tv_downtimer.setVisibility(View.GONE);
                                            // The question image is resized to 300x360 pixels for
                                            // the competition clip.
                                            ViewGroup.LayoutParams layoutParams = iv_question_img.getLayoutParams();
                                            layoutParams.width = 300;
                                            layoutParams.height = 360;
                                            iv_question_img.setLayoutParams(layoutParams);
                                            // Set before the click, so onClick's start branch
                                            // takes the competition ("3") path.
                                            video_count = "3";
                                            mRecordControl.setEnabled(true);
                                            mRecordControl.performClick();
                                        }
                                    }.start();
                                }else{
                                    // Any value other than "1", "2" and "3" leaves every stage
                                    // check false, so no branch records or schedules anything
                                    // more.
                                    video_count = "不许再录制了";
                                    mRecordControl.setEnabled(false);
                                    sea_racesubmit();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(TakeVideo_mc.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Shown when the upload response itself reports failure.
                            Toast.makeText(TakeVideo_mc.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, uploadOptions);
    }

    /**
     * 提交比赛结果
     */
    private void sea_racesubmit() {
        // Sends the attempt's id, video id, race type and elapsed time. On success it finishes
        // this screen and calls get_race_three on MoChi_3choose1_Activity if its instance is set.
        Observable.create(
                new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Parses the frozen chronometer text as minutes and seconds; for example,
                        // "02:05" gives 2*60+5 = 125 seconds. This is the length of the last clip,
                        // because the chronometer restarts for each clip.
                        int start_time = Integer.parseInt(mRecordTime.getText().toString().split(":")[0]) * 60 + Integer.parseInt(mRecordTime.getText().toString().split(":")[1]);
                        Map<String, String> params = new HashMap<>();
                        params.put("_id", _id);
                        params.put("is_luzhi", "true");
                        params.put("video_id", video_id);
                        params.put("race_type", race_type);
                        params.put("start_time", String.valueOf(start_time));
                        String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mochi_submit, params);
                        if (result != null) {
                            emitter.onNext(result);
                        }
                    }
                }).subscribeOn(
                Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Get_mc_3choose1_Entity entity = GsonUtil.parseJsonWithGson(s, Get_mc_3choose1_Entity.class);
                        // Only a successful submit closes the screen. Otherwise the server error
                        // is shown and the screen stays.
                        if (entity.isSuccess()) {
                            finish();
                            if (MoChi_3choose1_Activity.instance != null) {
                                MoChi_3choose1_Activity.instance.get_race_three();
                            }
                        } else {
                            ToastUtil.showToast(entity.getError());
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }

    /**
     * Runs only on API 23 and above. If any listed permission is missing, the whole list is
     * requested with request code 1.
     */
    public void applypermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needapply = false;
            for (int i = 0; i < allpermissions.length; i++) {
                int checkpermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                        allpermissions[i]);
                if (checkpermission != PackageManager.PERMISSION_GRANTED) {
                    needapply = true;
                }
            }
            if (needapply) {
                ActivityCompat.requestPermissions(TakeVideo_mc.this, allpermissions,
                        1);
            }
        }
    }

    /**
     * Shows a toast for each result, whatever the request code. Nothing else reacts to a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, permissions[i] + "已授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, permissions[i] + "拒绝授权", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back is consumed: timers and any recording are torn down before finish, and true stops the
     * default handling.
     */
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

    /**
     * After a back press this runs a second teardown. That is harmless, because cancelling a timer
     * twice has no effect and mediaRecorder is already null.
     */
    @Override
    protected void onDestroy() {
        // However the screen goes (also by the system while it is in the background), no timer or
        // recording outlives it.
        xiaohuidingshiqi();
        super.onDestroy();
    }

    /**
     * Cancels the four timers, each only if it was ever created, then stops a recorder that is
     * still active. This is what stops a timer from later clicking the control.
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
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // mediaRecorder is non-null only between startRecord and stopRecord, so this stops a clip
        // that is still being recorded.
        if (null != mediaRecorder) {
            stopRecord();
        }
    }
}
