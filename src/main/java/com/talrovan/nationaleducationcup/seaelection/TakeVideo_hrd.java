/*
 * Records a two-round puzzle entry as four clips in a fixed order: a 15-second preparation clip, a
 * match clip capped at 51 seconds, then a second preparation clip with another image and a second
 * match clip. The string video_count holds the stage. onClick starts or stops a clip according to
 * mRecorderState, and the timers and upload callbacks advance the stage and call performClick on
 * the record button, so each finished step triggers the next. Each stopped clip is uploaded to
 * Qiniu with a token fetched for that stage's file name; after the last upload, the two match
 * times read from the Chronometer are submitted and the screen closes. The surface callback opens
 * and releases the camera, startRecord and stopRecord own the MediaRecorder, and xiaohuidingshiqi
 * cancels the timers and stops recording on the back button, the back key and onDestroy.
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
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrovan.nationaleducationcup.Entity.Get_hrd_3choose1_Entity;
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

public class TakeVideo_hrd extends TopBackActivity implements View.OnClickListener {
    private static final String TAG = "TakeVideo_Activity";
    private SurfaceView surfaceView;
    private ImageView mRecordControl;
    private Chronometer mRecordTime;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private String currentVideoFilePath;
    private MediaRecorder mediaRecorder;

    /**
     * Original width and height from the question image's layout params, captured in initView
     * before any stage resizes the image to 300 by 360; stage "6" restores them.
     */
    private int w = 0;
    private int h = 0;
    /**
     * Assigned this activity in onCreate; it is static, so other screens can reach the running
     * instance through it.
     */
    public static TakeVideo_hrd instance;
    private Intent intent;
    private String race_type;
    private String macth_type = "";
    /**
     * Path of the most recently stopped clip; it is the file handed to get_qiniu_token and the
     * first input of mergeRecordVideoFile.
     */
    private String saveVideoPath = "";
    private long mPauseTime = 0;
    //用于区分录制状态
    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    /**
     * STATE_INIT while no clip is recording, STATE_RECORDING from a successful startRecord until
     * the stop; onClick and dianjidaima branch on it to decide whether a click starts or stops a
     * clip.
     */
    private int mRecorderState;

    /**
     * Checked and requested by applypermission on Android 6.0 and later.
     */
    String[] allpermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private ZhangZhen_ zz_ = new ZhangZhen_Impl();

    /**
     * Stage of the sequence: "1" first preparation, "2" first preparation stopped and uploading,
     * "3" first match about to start, "5" first match recording or uploading, "6" second
     * preparation, "7" second preparation stopped, "8" second match; after the last upload it
     * becomes a value no branch tests. Timer guards, upload file names and upload callbacks all
     * branch on it.
     */
    private String video_count = "1";
    /**
     * ready_name_1 and ready_name_2 name the two preparation clips, start_name_1 and start_name_2
     * the two match clips; get_qiniu_token and upload map the stop stages "2", "5", "7" and "8" to
     * them in that order.
     */
    private String ready_name_1, ready_name_2, start_name_1, start_name_2;
    private String _id, video_id;
    private TextView tv_info;
    private String question_image1, question_image2;
    /**
     * The placeholder drawable is shown when the image model is null or loading fails.
     */
    RequestOptions requestOptions = new RequestOptions()
            .fallback(R.mipmap.listzwt_big)
            .error(R.mipmap.listzwt_big);
    private ImageView iv_question_img;
    /**
     * Object key of the current upload, chosen from the stage with the same mapping that
     * get_qiniu_token used for the file name.
     */
    private String keyname;
    /**
     * Match clip lengths in whole seconds, kept as strings because sea_racesubmit posts them as
     * form values.
     */
    private String start_time_1, start_time_2;
    private TextView tv_downtimer;
    /**
     * Upload token returned by the server for the current clip; it is replaced before each upload.
     */
    private String token;
    /**
     * Created on the first upload and reused for the later ones.
     */
    private UploadManager uploadManager;
    private String uploadFilePath;
    private long uploadFileLength;

    /**
     * countDownTimer is the one-second pause after the stage "2" and "7" uploads; ready_timer
     * times the first preparation, start_timer both match clips, prepareTimer and prepareTimer2
     * the second preparation (started from onClick and dianjidaima respectively). xiaohuidingshiqi
     * cancels all five.
     */
    CountDownTimer countDownTimer;
    CountDownTimer ready_timer;
    CountDownTimer start_timer;
    CountDownTimer prepareTimer;
    CountDownTimer prepareTimer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takevideo_hrd);
        instance = this;
        intent = getIntent();
        race_type = intent.getStringExtra("race_type");
        macth_type = intent.getStringExtra("macth_type");
        ready_name_1 = intent.getStringExtra("ready_name_1");
        start_name_1 = intent.getStringExtra("start_name_1");
        _id = intent.getStringExtra("_id");
        video_id = intent.getStringExtra("video_id");
        question_image1 = intent.getStringExtra("question_image_1");
        question_image2 = intent.getStringExtra("question_image_2");
        ready_name_2 = intent.getStringExtra("ready_name_2");
        start_name_2 = intent.getStringExtra("start_name_2");

        // The three listed match types get fixed titles; any other type, e.g. one not in the list,
        // gets its own name followed by the same suffix.
        if (macth_type.equals("数独")) {
            setTv_title("九宫数独视频录制");
        } else if (macth_type.equals("魔方连续还原")) {
            setTv_title("魔方还原视频录制");
        } else if (macth_type.equals("拆解九连环")) {
            setTv_title("九连环视频录制");
        } else {
            setTv_title(macth_type + "视频录制");
        }

        // The top-bar back button stops timers and any recording before closing the screen.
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

        // Permission request, then views, then the surface callback, which opens the camera only
        // once the preview surface exists.
        applypermission();

        initView();
        initVideo();
    }


    private void initView() {
        iv_question_img = (ImageView) findViewById(R.id.iv_question_img);
        ViewGroup.LayoutParams photo_layout_param = iv_question_img.getLayoutParams();
        // Read before anything resizes the image, so these are the layout's own values.
        w = photo_layout_param.width;
        h = photo_layout_param.height;
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setText("视频录制准备阶段，点击“开始”按钮根据图示“15S”内摆出开局，完成后向镜头展示开局情况；15S开局同为倒计时开始比赛。");
        tv_downtimer = (TextView) findViewById(R.id.tv_downtimer);
    }


    /**
     * Wires the record button to onClick and hooks the camera to the surface lifecycle; no camera
     * is opened here.
     */
    private void initVideo() {
        surfaceView = (SurfaceView) findViewById(R.id.record_surfaceView);
        mRecordControl = (ImageView) findViewById(R.id.record_control);
        mRecordTime = (Chronometer) findViewById(R.id.record_time);
        mRecordControl.setOnClickListener(this);
        mSurfaceHolder = surfaceView.getHolder();// 取得holder
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setFixedSize(320, 280); //预览大小設置
        mSurfaceHolder.setKeepScreenOn(true);// 屏幕常亮
        mSurfaceHolder.addCallback(mSurfaceCallBack);//为SurfaceView的句柄添加一个回调函数
    }

    /**
     * On a recorder error the recorder is reset in place but not released or nulled, so stopRecord
     * still runs on it when the clip ends.
     */
    private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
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
     * The camera's lifetime follows the preview surface: it is opened when the surface is created
     * and released when it is destroyed, e.g. when the app goes to the background.
     */
    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        //SurfaceView启动时的初始化函数
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();
        }

        //SurfaceView发生改变时候
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Size changes reconfigure nothing; the check only returns early when there is no
            // surface yet.
            if (mSurfaceHolder.getSurface() == null) {
                return;
            }
        }

        //SurfaceView销毁函数
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * 初始化Camera
     */
    private void initCamera() {
        // A camera already held is released first, so only one Camera instance is ever open;
        // startRecord relies on this when it reopens the preview camera.
        if (mCamera != null) {
            releaseCamera();
        }
        // Camera.open opens the first back-facing camera and returns null when the device has
        // none.
        mCamera = Camera.open();
        if (mCamera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Preview display, then parameters, then startPreview, in that order.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            this.configCameraParams();
            mCamera.startPreview();//预览画面

        } catch (IOException e) {
        }
    }

    /**
     * 配置Camera参数
     */
    private void configCameraParams() {
        // In portrait the preview is turned 90 degrees to appear upright; the recorded file gets
        // its own rotation from setOrientationHint in configMediaRecorder.
        Camera.Parameters params = mCamera.getParameters();
        /*方向处理*/
        if (this.getResources().getConfiguration().orientation != android.content.res.Configuration
                .ORIENTATION_LANDSCAPE) {
            //这里是竖屏
            params.set("orientation", "portrait");
            this.mCamera.setDisplayOrientation(90);//摄像头预览图像旋转角度
        } else {
            //这里是横屏
            params.set("orientation", "landscape");
            this.mCamera.setDisplayOrientation(0);
        }
        //连续对焦
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        //录像提示
        params.setRecordingHint(true);
        //视频稳像>>
        boolean isVideoStabilizationSupported = params
                .isVideoStabilizationSupported();
        // Stabilization is only requested when the device reports it, since setParameters rejects
        // unsupported values.
        if (isVideoStabilizationSupported) {
            params.setVideoStabilization(true);
        }
        mCamera.setParameters(params);
    }

    /**
     * 释放Camera
     */
    private void releaseCamera() {
        // Does nothing when no camera is held, so surfaceDestroyed, initCamera and the stop
        // branches can all call it.
        if (mCamera != null) {
            // 停止预览并释放摄像头资源
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * 开始视频录制
     *
     * @return 是否开启录制成功.
     */
    public boolean startRecord() {
        //开启视频录制先重置一下相机参数
        this.initCamera();
        // No camera (initCamera has told the user): nothing is recorded and the state stays
        // STATE_INIT.
        if (mCamera == null) {
            return false;
        }
        //打开相机锁
        mCamera.unlock();
        //然后开始配置
        configMediaRecorder();
        //开启视频录制的操作
        try {
            // The camera was unlocked just above so MediaRecorder can take it over, and the stop
            // branches lock it again. prepare must come after the full configuration and before
            // start; an IOException from prepare returns false, and onClick then leaves state and
            // stage unchanged.
            mediaRecorder.prepare();
            mediaRecorder.start();
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }



    /**
     * 停止视频录制
     */
    public void stopRecord() {
        //停止录制操作
        mediaRecorder.setOnErrorListener(null);
        // Listener and preview are detached first so no callback reaches a recorder being torn
        // down.
        mediaRecorder.setPreviewDisplay(null);
        // stop throws a RuntimeException when no valid data was recorded or the error listener
        // has reset the recorder; the recorder is still reset and released below.
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
        }
        // reset then release frees the native recorder; nulling the field is what tells
        // xiaohuidingshiqi that nothing is left to stop.
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
    }


    /**
     * 配置视频录制参数
     */
    private void configMediaRecorder() {
        //初始化一个MediaRecorder对象
        mediaRecorder = new MediaRecorder();
        //重置一下
        mediaRecorder.reset();
        //给录像机设置预览相机
        mediaRecorder.setCamera(mCamera);
        //给录像机设置错误监听回调
        mediaRecorder.setOnErrorListener(OnErrorListener);
        //给播放的摄像头设置一个虚拟的Surface化.
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

        //这里是设置声音来源，这里设置为麦克风
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //这里是设置图像来源，这里设置为Camera
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        //设置输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        //这里是设置声音编码格式为AAC
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //这里是设置视屏编码格式为H264
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        //获取480P的录制配置
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        //设置音频比特率为44100
        mediaRecorder.setAudioEncodingBitRate(44100);

        // MediaRecorder needs the sources, then the output format, then the encoders in that
        // order; size, rates and output file follow. The 480P profile only decides the bit rate:
        // above 2,097,152 bit/s (2*1024*1024) the cap is used, otherwise 1,048,576. For example, a
        // profile rate of 2,500,000 gives 2,097,152 and one of 1,500,000 gives 1,048,576. The
        // frame rate also comes from the profile, while the size stays fixed at 352 by 288.
        if (mProfile.videoBitRate > 2 * 1024 * 1024) {
            //设置视频比特率为2*1024*1024,更高则更清晰
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            //设置视频比特率为1*1024*1024,更高则更清晰
            mediaRecorder.setVideoEncodingBitRate(1 * 1024 * 1024);
        }
        //设置视频帧率，这里设置为系统默认
        mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
        //竖屏
        mediaRecorder.setOrientationHint(90);//给播放摄像头的视频旋转90度
        //设置视频尺寸
        mediaRecorder.setVideoSize(352, 288);
        //设置视频保存路径
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }


    // 获取SD path
    public static String getSDPath(Context context) {
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        // Returns null after a toast when external storage is not mounted; callers stop there
        // without recording.
        if (!sdCardExist) {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }

        File file = Tools.LuZhiHuodeLuJiChushiLuJing(context);
        // mkdir creates only the RecordVideo folder itself, not missing parents; the returned path
        // ends in a slash so a file name can be appended directly.
        File dir = new File(file.toString() + "/RecordVideo/");
        if (!dir.exists()) {
            dir.mkdir();// 创建文件夹
        }

        return file.toString() + "/RecordVideo/";
    }

    /**
     * The name follows the pattern VID_yyyyMMdd_HHmmss.mp4 from the current time, to the second.
     */
    private String getVideoName() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "VID_" + simpleDateFormat.format(date) + ".mp4";
    }

    /**
     * Acts on the state before it changes, because the callers switch mRecorderState right after
     * calling it. INIT means a clip is starting, so the chronometer is reset to zero and started;
     * RECORDING means a clip is stopping, so the chronometer is stopped and its text is left
     * showing the clip's length.
     */
    private void refreshControlUI() {
        if (mRecorderState == STATE_INIT) {
            //初始化的话开始计时.
            mRecordTime.setBase(SystemClock.elapsedRealtime());
            mRecordTime.start();
            mRecordControl.setImageResource(R.drawable.recordvideo_stop);
        } else if (mRecorderState == STATE_RECORDING) {
            //停止录制，停止计时
            mPauseTime = 0;
            mRecordTime.stop();
            mRecordControl.setImageResource(R.drawable.recordvideo_start);
        }
    }

    /**
     * On a new thread, joins saveVideoPath and currentVideoFilePath into append.mp4 in the record
     * folder, then renames that file onto saveVideoPath.
     */
    private void mergeRecordVideoFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] videolist = new String[]{saveVideoPath, currentVideoFilePath};
                    String outputFilePath = getSDPath(TakeVideo_hrd.this) + "append.mp4";
                    VideoUtils.appendVideo(TakeVideo_hrd.this, outputFilePath, videolist);
                    File formalFile = new File(saveVideoPath);
                    File appendFile = new File(getSDPath(TakeVideo_hrd.this) + "append.mp4");
                    appendFile.renameTo(formalFile);
                    // The append file and the second clip are deleted only if saveVideoPath exists
                    // after the rename; otherwise all files are left in place.
                    if (formalFile.exists()) {
                        appendFile.delete();
                        File f = new File(currentVideoFilePath);
                        f.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.record_control) {
            if (mRecorderState == STATE_INIT) {
                //初始化，开始录制
                if (getSDPath(getApplicationContext()) == null) {
                    return;
                }
                currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();
                //录制失败则返回
                if (startRecord() == false) {
                    return;
                }
                // refreshControlUI must run while the state is still STATE_INIT so that it takes
                // its start branch.
                refreshControlUI();
                mRecorderState = STATE_RECORDING;

                if (video_count.equals("1")) {  //准备阶段
                    Glide.with(TakeVideo_hrd.this).load(UrlConfig.Macth_Urlroot + UrlConfig.PicUrl_huarongdao + question_image1)
                            .apply(requestOptions).into(iv_question_img);


                    tv_info.setText("准备阶段录制中，“15S”时间摆出开局，完成之后需向镜头展示开局情况；15S展示同为倒计时开始比赛，请准备。");

                    // The button stays disabled for the 15 seconds, so the preparation clip cannot
                    // be stopped early; only the timer ends it.
                    mRecordControl.setEnabled(false);
                    tv_downtimer.setVisibility(View.VISIBLE);
                    tv_downtimer.setText("15");
                    // Ticks show the whole seconds left by integer division, e.g. 14,999 ms shows
                    // 14. onFinish checks the stage, so a timer whose stage has already moved on
                    // does nothing.
                    ready_timer = new CountDownTimer(15000, 1000) {
                        @Override
                        public void onTick(long l) {
                            tv_downtimer.setText(l / 1000 + "");
                        }

                        @Override
                        public void onFinish() {
                            if (video_count.equals("1")) {
                                mRecordControl.setEnabled(true);
                                ViewGroup.LayoutParams photo_layout_param = iv_question_img.getLayoutParams();
                                // The question image grows to 300 by 360 for the match, and stays
                                // that size until stage "6" restores it.
                                photo_layout_param.width = 300;
                                photo_layout_param.height = 360;
                                iv_question_img.setLayoutParams(photo_layout_param);
                                // video_count becomes "2" before the click stops the recording, so
                                // the token request, which reads it on its own thread, and the
                                // upload callback both see "2".
                                video_count = "2";
                                mRecordControl.performClick();
                            }
                        }
                    }.start();

                } else if (video_count.equals("3")) {  //比赛阶段
                    tv_info.setText("比赛阶段录制中，在棋子底部不离开棋盘的情况下，将“曹操”移至出口，将其从出口取出并举起方视为比赛完成。点击“停止”按钮之后将进入第二局开局展示。");
                    tv_downtimer.setVisibility(View.VISIBLE);
                    tv_downtimer.setText("");
                    // 51,000 ms caps the match clip. The counter stays blank until fewer than 11
                    // seconds remain, e.g. 10,400 ms shows 10, and onFinish then stops the clip
                    // with a click.
                    start_timer = new CountDownTimer(51000, 1000) {
                        @Override
                        public void onTick(long l) {
                            long seconds_left = l / 1000;
                            // video_count is already "5" once the timer starts. If the user
                            // stops early, the stop cancels this timer.
                            if (seconds_left < 11 && video_count.equals("5")) {
                                tv_downtimer.setText(seconds_left + "");
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (video_count.equals("5")) {
                                tv_downtimer.setVisibility(View.GONE);
                                mRecordControl.setEnabled(true);
                                mRecordControl.performClick();
                            }
                        }
                    }.start();
                    video_count = "5";

                } else if (video_count.equals("6")) {  //准备阶段
                    //改变图片
                    ViewGroup.LayoutParams photo_layout_param = iv_question_img.getLayoutParams();
                    // Restores the size captured in initView, since the end of the first
                    // preparation enlarged the image.
                    photo_layout_param.width = w;
                    photo_layout_param.height = h;
                    iv_question_img.setLayoutParams(photo_layout_param);
                    Glide.with(TakeVideo_hrd.this).load(UrlConfig.Macth_Urlroot + UrlConfig.PicUrl_huarongdao + question_image2)
                            .apply(requestOptions).into(iv_question_img);


                    tv_info.setText("准备阶段录制中，您有15S时间摆开局，完成后需向镜头展示开局情况。");
                    mRecordControl.setEnabled(false);
                    tv_downtimer.setVisibility(View.VISIBLE);
                    tv_downtimer.setText("");
                    // Same 15-second preparation as stage "1", with the second question image.
                    prepareTimer = new CountDownTimer(15000, 1000) {
                        @Override
                        public void onTick(long l) {
                            tv_downtimer.setText(l / 1000 + "");
                        }

                        @Override
                        public void onFinish() {
                            if (video_count.equals("6")) {
                                mRecordControl.setEnabled(true);
                                // The stage changes to "7" before the second preparation clip
                                // stops, as in stage "1".
                                video_count = "7";
                                mRecordControl.performClick();
                                // The image is enlarged after the click, which has already stopped
                                // the clip and started its upload.
                                ViewGroup.LayoutParams photo_layout_param = iv_question_img.getLayoutParams();
                                photo_layout_param.width = 300;
                                photo_layout_param.height = 360;
                                iv_question_img.setLayoutParams(photo_layout_param);
                            }
                        }
                    }.start();


                } else if (video_count.equals("8")) { //比赛阶段
                    tv_info.setText("比赛阶段录制中，在棋子底部不离开棋盘的情况下，将曹操移至出口，将其从出口取出并举起方视为比赛完成。点击“停止”按钮完成视频录制。");
                    tv_downtimer.setVisibility(View.VISIBLE);
                    tv_downtimer.setText("");
                    // Same 51-second cap for the second match. The stage stays "8" until that
                    // clip's upload completes, and the stop cancels this timer, so the tick needs
                    // no stage guard.
                    start_timer = new CountDownTimer(51000, 1000) {
                        @Override
                        public void onTick(long l) {
                            long seconds_left = l / 1000;
                            if (seconds_left < 11) {
                                tv_downtimer.setText(seconds_left + "");
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (video_count.equals("8")) {
                                tv_downtimer.setVisibility(View.GONE);
                                // Time is up, so the click takes the stop branch and ends the
                                // second match clip.
                                mRecordControl.performClick();
                            }
                        }
                    }.start();
                }

            } else if (mRecorderState == STATE_RECORDING) {
                //正在视屏录制页面，完成/停止。
                stopRecord();
                // A stopped clip needs no limit timer any more: left running, it would start a new
                // clip while the upload still reads stage "5" or "8".
                xiaohuidingshiqi();
                // surfaceDestroyed (app in the background) may have released the camera already;
                // the clip is still ended and uploaded.
                if (mCamera != null) {
                    mCamera.lock();
                }
                // The camera is released so the next startRecord reopens it through initCamera.
                releaseCamera();
                refreshControlUI();
                // The stopped clip's path is kept for the upload and for mergeRecordVideoFile; the
                // next start overwrites currentVideoFilePath.
                saveVideoPath = currentVideoFilePath;
                mRecorderState = STATE_INIT;
                if (video_count.equals("5")) {
                    // The chronometer was just stopped and shows the first match clip's length as
                    // minutes:seconds; "00:37" gives 0*60 + 37 = 37. Only stage "5" reads it here;
                    // the second match time is read in the upload callback.
                    start_time_1 = String.valueOf(Integer.parseInt(mRecordTime.getText().toString().split(":")[0]) * 60 + Integer.parseInt(mRecordTime.getText().toString().split(":")[1]));
                }
                // The button stays disabled until the upload callback moves to the next stage and
                // enables it again.
                mRecordControl.setEnabled(false);
                get_qiniu_token(saveVideoPath);
            }
        }
    }

    /**
     * Repeats onClick's start and stop logic stage by stage. In stage "6" it keeps its timer in
     * prepareTimer2, and the stage "8" limit timer ends the clip by calling this method again
     * instead of clicking the button.
     */
    private void dianjidaima() {
        if (mRecorderState == STATE_INIT) {
            if (getSDPath(getApplicationContext()) == null) {
                return;
            }
            currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();
            if (startRecord() == false) {
                return;
            }
            refreshControlUI();
            mRecorderState = STATE_RECORDING;

            if (video_count.equals("1")) {  //准备阶段
                Glide.with(TakeVideo_hrd.this).load(UrlConfig.Macth_Urlroot + UrlConfig.PicUrl_huarongdao + question_image1)
                        .apply(requestOptions).into(iv_question_img);
                tv_info.setText("准备阶段录制中，“15S”时间摆出开局，完成之后需向镜头展示开局情况；15S展示同为倒计时开始比赛，请准备。");
                mRecordControl.setEnabled(false);
                tv_downtimer.setVisibility(View.VISIBLE);
                tv_downtimer.setText("15");
                ready_timer = new CountDownTimer(15000, 1000) {
                    @Override
                    public void onTick(long l) {
                        tv_downtimer.setText(l / 1000 + "");
                    }

                    @Override
                    public void onFinish() {
                        if (video_count.equals("1")) {
                            mRecordControl.setEnabled(true);
                            ViewGroup.LayoutParams photo_layout_param = iv_question_img.getLayoutParams();
                            photo_layout_param.width = 300;
                            photo_layout_param.height = 360;
                            iv_question_img.setLayoutParams(photo_layout_param);
                            video_count = "2";
                            mRecordControl.performClick();
                        }
                    }
                }.start();

            } else if (video_count.equals("3")) {  //比赛阶段
                tv_info.setText("比赛阶段录制中，在棋子底部不离开棋盘的情况下，将“曹操”移至出口，将其从出口取出并举起方视为比赛完成。点击“停止”按钮之后将进入第二局开局展示。");
                tv_downtimer.setVisibility(View.VISIBLE);
                tv_downtimer.setText("");
                start_timer = new CountDownTimer(51000, 1000) {
                    @Override
                    public void onTick(long l) {
                        long seconds_left = l / 1000;
                        if (seconds_left < 11 && video_count.equals("3")) {
                            tv_downtimer.setText(seconds_left + "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (video_count.equals("3")) {
                            tv_downtimer.setVisibility(View.GONE);
                            mRecordControl.setEnabled(true);
                            mRecordControl.performClick();
                        }
                    }
                }.start();
                video_count = "5";

            } else if (video_count.equals("6")) {  //准备阶段
                ViewGroup.LayoutParams photo_layout_param = iv_question_img.getLayoutParams();
                photo_layout_param.width = w;
                photo_layout_param.height = h;
                iv_question_img.setLayoutParams(photo_layout_param);
                Glide.with(TakeVideo_hrd.this).load(UrlConfig.Macth_Urlroot + UrlConfig.PicUrl_huarongdao + question_image2)
                        .apply(requestOptions).into(iv_question_img);
                tv_info.setText("准备阶段录制中，您有15S时间摆开局，完成后需向镜头展示开局情况。");
                mRecordControl.setEnabled(false);
                tv_downtimer.setVisibility(View.VISIBLE);
                tv_downtimer.setText("");
                prepareTimer2 = new CountDownTimer(15000, 1000) {
                    @Override
                    public void onTick(long l) {
                        tv_downtimer.setText(l / 1000 + "");
                    }

                    @Override
                    public void onFinish() {
                        if (video_count.equals("6")) {
                            mRecordControl.setEnabled(true);
                            video_count = "7";
                            mRecordControl.performClick();
                            ViewGroup.LayoutParams photo_layout_param = iv_question_img.getLayoutParams();
                            photo_layout_param.width = 300;
                            photo_layout_param.height = 360;
                            iv_question_img.setLayoutParams(photo_layout_param);
                        }
                    }
                }.start();

            } else if (video_count.equals("8")) { //比赛阶段
                tv_info.setText("比赛阶段录制中，在棋子底部不离开棋盘的情况下，将曹操移至出口，将其从出口取出并举起方视为比赛完成。点击“停止”按钮完成视频录制。");
                tv_downtimer.setVisibility(View.VISIBLE);
                tv_downtimer.setText("");
                start_timer = new CountDownTimer(51000, 1000) {
                    @Override
                    public void onTick(long l) {
                        long seconds_left = l / 1000;
                        if (seconds_left < 11) {
                            tv_downtimer.setText(seconds_left + "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (video_count.equals("8")) {
                            tv_downtimer.setVisibility(View.GONE);
                            // Called while recording, so it takes the stop branch and uploads the
                            // second match clip.
                            dianjidaima();
                        }
                    }
                }.start();
            }

        } else if (mRecorderState == STATE_RECORDING) {
            stopRecord();
            xiaohuidingshiqi();
            if (mCamera != null) {
                mCamera.lock();
            }
            releaseCamera();
            refreshControlUI();
            saveVideoPath = currentVideoFilePath;
            mRecorderState = STATE_INIT;
            if (video_count.equals("5")) {
                start_time_1 = String.valueOf(Integer.parseInt(mRecordTime.getText().toString().split(":")[0]) * 60 + Integer.parseInt(mRecordTime.getText().toString().split(":")[1]));
            }
            mRecordControl.setEnabled(false);
            get_qiniu_token(saveVideoPath);
        }
    }

    /**
     * The IO thread posts the user token and the stage's file name to get an upload token; on the
     * main thread a successful reply stores the token and starts the upload. If the post returns
     * null, nothing is emitted and no upload starts for this clip.
     */
    private void get_qiniu_token(final String uploadvideo_path) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", Get_User_Id_Name.get_User_Token(TakeVideo_hrd.this));
                // The stage is read at call time and is one of the four stop stages, e.g. the
                // first preparation stops in stage "2" and asks for ready_name_1.
                if (video_count.equals("2")) {
                    map.put("filename", ready_name_1);
                } else if (video_count.equals("5")) {
                    map.put("filename", start_name_1);
                } else if (video_count.equals("7")) {
                    map.put("filename", ready_name_2);
                } else if (video_count.equals("8")) {
                    map.put("filename", start_name_2);
                }
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.qiniuyun_token, map);
                if (result != null) {
                    e.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // Errors from the post, the parsing or this consumer all go to
                        // ToastUtil.NET_ERROR.
                        Get_qiniutoken_Entity get_qiniutoken_entity = GsonUtil.parseJsonWithGson(result, Get_qiniutoken_Entity.class);
                        if (get_qiniutoken_entity.isSuccess()) {
                            token = get_qiniutoken_entity.getToken();
                            UPLOAD_VIDEO(uploadvideo_path);
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }

    private void UPLOAD_VIDEO(final String uploadvideo) {
        uploadFilePath = uploadvideo;
        upload(token);
    }

    /**
     * Uploads uploadFilePath under the stage's key, and the completion callback advances the
     * sequence. The stage "8" upload also shows the upload notice and hides the record button,
     * which stays hidden.
     */
    private void upload(String token) {
        if (video_count.equals("8")) {
            tv_info.setText(R.string.shangchuantishi);
            ToastUtil.showToast(getResources().getString(R.string.shangchuantishi));
            mRecordControl.setVisibility(View.INVISIBLE);
        }


        long mills = System.currentTimeMillis();

        //设置网络超时
        Configuration config = new Configuration.Builder()
                .connectTimeout(10) // 连接超时
                .responseTimeout(60) // 服务器响应超时
                .zone(UrlConfig.qiniuZone)
                .build();

        // The config applies only to the manager built on the first upload; later calls reuse that
        // manager and ignore the config built here.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config, 3);
        }
        UploadOptions options = new UploadOptions(null, null, true,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {

                    }
                }
                , null);

        // The key is cleared and then chosen from the stage with the same mapping as
        // get_qiniu_token; a stage outside the four leaves it empty.
        keyname = "";
        File file = new File(uploadFilePath);
        uploadFileLength = file.length();
        Date date = new Date();
        long time1 = date.getTime();
        if (keyname.equals("")) {
            if (video_count.equals("2")) {
                keyname = ready_name_1;
            } else if (video_count.equals("5")) {
                keyname = start_name_1;
            } else if (video_count.equals("7")) {
                keyname = ready_name_2;
            } else if (video_count.equals("8")) {
                keyname = start_name_2;
            }

        }
        // The key, the token and the file must belong to the same stage, since the token was
        // requested for this file name.
        uploadManager.put(file, keyname, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                long mills = System.currentTimeMillis();
                if (info.isOK()) {
                    try {
                        String keyString = response.getString("key");
                        String hashString = response.getString("hash");
                        // The stage at completion tells which clip finished: "2" and "7" pause one
                        // second before the next clip, "5" moves straight to stage "6", and "8"
                        // ends the recording and submits.
                        if (video_count.equals("2")) {
                            mRecordControl.setEnabled(false);
                            tv_info.setText("准备阶段录制中，“15S”时间摆出开局，完成之后需向镜头展示开局情况；15S展示同为倒计时开始比赛，请准备。");
                            tv_downtimer.setVisibility(View.GONE);
                            // After a one-second pause stage "3" starts, which opens the first
                            // match clip through performClick, unless the screen was left.
                            countDownTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    if (video_count.equals("2") && !isFinishing()) {
                                        tv_downtimer.setVisibility(View.GONE);
                                        video_count = "3";
                                        mRecordControl.setEnabled(true);
                                        mRecordControl.performClick();
                                    }
                                }
                            }.start();

                        } else if (video_count.equals("5") && !isFinishing()) {
                            // Stage "6" is set before the click so onClick starts the second
                            // preparation clip without a pause (not once the screen was left).
                            video_count = "6";
                            mRecordControl.setEnabled(true);
                            mRecordControl.performClick();

                        } else if (video_count.equals("7")) {
                            // The button stays disabled during the one-second pause, so no click
                            // can start a clip before stage "8" is set.
                            mRecordControl.setEnabled(false);
                            tv_downtimer.setVisibility(View.GONE);
                            // After a one-second pause stage "8" starts the second match clip,
                            // unless the screen was left.
                            countDownTimer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    if (video_count.equals("7") && !isFinishing()) {
                                        tv_downtimer.setVisibility(View.GONE);
                                        video_count = "8";
                                        mRecordControl.setEnabled(true);
                                        mRecordControl.performClick();
                                    }
                                }
                            }.start();
                        } else if (video_count.equals("8")) {
                            // Set to a value no timer or callback branch tests; the button is also
                            // disabled here, and it has been hidden since this upload began.
                            video_count = "禁止跳转";
                            mRecordControl.setEnabled(false);
                            int record_time;
                            // The chronometer still shows the second match clip's length, since
                            // the stop froze it; "01:05" gives 1*60 + 5 = 65 seconds.
                            record_time = Integer.parseInt(mRecordTime.getText().toString().split(":")[0]) * 60 + Integer.parseInt(mRecordTime.getText().toString().split(":")[1]);
                            start_time_2 = String.valueOf(record_time);
                            sea_racesubmit();
                        }
                    } catch (JSONException e) {
                        // A reply without key or hash counts as a failed upload; in that case and
                        // when the request itself fails, the stage does not advance.
                        Toast.makeText(TakeVideo_hrd.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TakeVideo_hrd.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, options);

    }

    /**
     * Posts the entry's ids, the recorded flag and both match times from the IO thread. On success
     * the screen closes and, if HuaRongDao_3choose1_Activity has a live instance, its
     * get_race_three is called; otherwise the server's error text is shown.
     */
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("_id", _id);
                map.put("is_luzhi", "true");
                map.put("video_id", video_id);
                map.put("race_type", race_type);
                map.put("start_time_1", start_time_1);
                map.put("start_time_2", start_time_2);
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.huarongdao_submit, map);
                if (result != null) {
                    e.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        Get_hrd_3choose1_Entity activity_entity = GsonUtil.parseJsonWithGson(result, Get_hrd_3choose1_Entity.class);
                        if (activity_entity.isSuccess()) {
                            finish();
                            if (HuaRongDao_3choose1_Activity.instance != null) {
                                HuaRongDao_3choose1_Activity.instance.get_race_three();
                            }
                        } else {
                            ToastUtil.showToast(activity_entity.getError());
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }


    /**
     * Runtime requests exist only from Android 6.0 (M); below that, install-time grants apply and
     * nothing is asked.
     */
    public void applypermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needapply = false;
            for (int i = 0; i < allpermissions.length; i++) {
                // Any missing permission triggers one request for the whole list, with request
                // code 1.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), allpermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    needapply = true;
                }
            }
            if (needapply) {
                ActivityCompat.requestPermissions(TakeVideo_hrd.this, allpermissions, 1);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows one toast per permission in the result, whether granted or denied.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, permissions[i] + "已授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, permissions[i] + "拒绝授权", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Timers and recording are stopped before finish; the try makes sure the screen still
            // closes if that throws.
            try {

                xiaohuidingshiqi();
            } catch (Exception e) {

            }
            finish();
            // The back key is consumed here, so the default handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // However the screen goes (also by the system while it is in the background), no timer or
        // recording outlives it.
        xiaohuidingshiqi();
        super.onDestroy();
    }

    /**
     * Cancels every timer the stages may have started and stops a running recording. Both back
     * paths wrap this call so that finish always runs.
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
        if (prepareTimer != null) {
            prepareTimer.cancel();
        }
        if (prepareTimer2 != null) {
            prepareTimer2.cancel();
        }
        // mediaRecorder is non-null only while a clip is recording, since stopRecord nulls it;
        // after a stop branch has already run, this skips the second stop.
        if (mediaRecorder != null) {
            stopRecord();
        }
    }

}
