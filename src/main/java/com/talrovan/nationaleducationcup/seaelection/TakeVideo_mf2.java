/*
 * Runs a two-clip video recording session for a cube event: a scramble clip, then a solve clip,
 * each uploaded to Qiniu storage before a final submit. The string video_count drives the phases.
 * "1" records the scramble behind a 21-second countdown that stops it automatically, and "2"
 * uploads it under ready_name. That upload's completion sets "3" and starts the solve clip, which
 * stops by hand or by timer and uploads under start_name. onClick is the only start/stop switch,
 * and timers reach it through performClick, so mRecorderState and video_count must be current
 * before each click.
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

import androidx.annotation.NonNull;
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

public class TakeVideo_mf2 extends TopBackActivity implements View.OnClickListener {
    private static final String TAG = "TakeVideo_Activity";
    /**
     * Values of mRecorderState. onClick reads this to decide whether a click starts or stops
     * recording, and flips it only after the start or stop has succeeded.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;


    private String macth_type = "";
    private SurfaceView surfaceView;
    private ImageView mRecordControl;// 开始录制/停止录制按钮

    private SurfaceHolder mSurfaceHolder;
    private MediaRecorder mediaRecorder;
    private Camera mCamera;
    private Chronometer mRecordTime;// 记录录制时间
    /**
     * Full path of the clip being recorded, built in onClick from getSDPath plus getVideoName. It
     * is read by configMediaRecorder as the output file and deleted by stopRecord when the
     * recording is empty.
     */
    private String currentVideoFilePath;
    /**
     * Path of the last stopped clip, handed to the upload; mergeRecordVideoFile also uses it as
     * the first input and as the final target of the merge.
     */
    private String saveVideoPath = "";
    private int mRecorderState; //状态
    private long mPauseTime = 0;
    private TextView tv_info, tv_downtimer;
    private ImageView iv_question_img;

    /**
     * On any recorder error the recorder is reset, which drops its configuration; a later stop()
     * on it then throws, and stopRecord catches that.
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
     * Set in onCreate so other screens can reach the live instance; it is not cleared when the
     * screen closes.
     */
    public static TakeVideo_mf2 instance;

    /**
     * Only storage write access is requested; camera and microphone are not listed here.
     */
    String[] allpermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ZhangZhen_ zz_ = new ZhangZhen_Impl();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takevideo_mf);
        // The extras read below feed the two uploads and the final submit: ready_name and
        // start_name become the storage keys, and _id, video_id and race_type go into the submit
        // form.
        instance = this;
        intent = getIntent();
        race_type = intent.getStringExtra("race_type");
        macth_type = intent.getStringExtra("macth_type");

        // 视频上传表单用
        ready_name = intent.getStringExtra("ready_name");
        start_name = intent.getStringExtra("start_name");
        _id = intent.getStringExtra("_id");
        video_id = intent.getStringExtra("video_id");
        question_image = intent.getStringExtra("question_image");

        // The title is picked from macth_type; any value not matched falls back to the type name
        // followed by the recording suffix.
        if (macth_type.equals("数独")) {
            setTv_title("九宫数独视频录制");
        } else if (macth_type.equals("魔方连续还原")) {
            setTv_title("魔方还原视频录制");
        } else if (macth_type.equals("拆解九连环")) {
            setTv_title("九连环视频录制");
        } else {
            setTv_title(macth_type + "视频录制");
        }
        // The inherited left button cancels all timers and any running recording before closing,
        // the same as the back key in onKeyDown. Exceptions there are swallowed so that finish()
        // still runs.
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
        // The permission request is asynchronous, so the views and surface are set up at once
        // without waiting for the answer.
        applypermission();
        initView();
        initVideo();


    }

    private void initView() {
        iv_question_img = findViewById(R.id.iv_question_img);
        tv_info = findViewById(R.id.tv_info);
        tv_info.setText("视频录制准备阶段，点击“开始”按钮，打乱员在20S内完成魔方打乱，并将魔方放置于桌子上。");
        tv_downtimer = findViewById(R.id.tv_downtimer);
    }

    private void initVideo() {
        surfaceView = (SurfaceView) findViewById(R.id.record_surfaceView);
        mRecordControl = (ImageView) findViewById(R.id.record_control);
        mRecordTime = (Chronometer) findViewById(R.id.record_time);
        mRecordControl.setOnClickListener(this);
        mSurfaceHolder = surfaceView.getHolder();
        // The 320x280 fixed size applies to the preview surface only; the recorded video size is
        // set separately in configMediaRecorder.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setFixedSize(320, 280);
        mSurfaceHolder.setKeepScreenOn(true);
        // From here the camera follows the surface: it is opened in surfaceCreated and released in
        // surfaceDestroyed.
        mSurfaceHolder.addCallback(mSurfaceCallBack);
    }

    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // No reconfiguration is done on size changes; the preview started in initCamera keeps
            // running.
            if (mSurfaceHolder.getSurface() == null) {
                return;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    private void initCamera() {
        // Any previous camera is released first, because Camera.open fails while this process
        // still holds the same camera.
        if (mCamera != null) {
            releaseCamera();
        }
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // the device has none.
        mCamera = Camera.open();
        if (mCamera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    private void configCameraParams() {
        Camera.Parameters parameters = mCamera.getParameters();
        // Portrait rotates the preview 90 degrees. Landscape keeps 0. The recorded file always
        // gets a 90-degree hint in configMediaRecorder, whatever the screen orientation.
        if (getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }
        //设置聚焦模式
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        // The recording hint lets the camera tune the preview for video; stabilization is only
        // switched on when the device reports support.
        parameters.setRecordingHint(true);
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        mCamera.setParameters(parameters);

    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared and the preview stopped before release(). Nulling
            // the field is what initCamera and onClick test to know the camera is gone.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The camera is reopened and then unlocked so MediaRecorder can take it over. On failure, or
     * without a camera (initCamera has said so), it returns false and the caller stays in
     * STATE_INIT.
     */
    public boolean startRecord() {
        initCamera();
        if (mCamera == null) {
            return false;
        }
        mCamera.unlock();
        configMediaRecorder();
        try {
            // Working with MediaRecorder requires a try/catch, because at least one of the methods we're using throws
            // an IOException.
            mediaRecorder.prepare();
            mediaRecorder.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void stopRecord() {
        // The error listener and preview are detached before stop, so a late error callback cannot
        // reset a recorder that is already being torn down. The field is set to null afterwards,
        // and callers use that null to tell that nothing is recording. stop() throws a
        // RuntimeException when nothing was recorded; the recorder is still released, and the
        // file, which then holds no valid video, is deleted so its upload fails instead of
        // sending it.
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            new File(currentVideoFilePath).delete();
        }
        //切换摄像头/结束录像时，给MediaRecorder设置为null
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    private void configMediaRecorder() {
        // MediaRecorder needs this call order: camera and sources, then output format, then
        // encoders, bit rates, frame rate, size and output file. Only after all of these may
        // prepare() run, so reordering these lines makes a setter throw.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(OnErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The 480p profile is only consulted for its bit rate and frame rate; the encoded size
        // stays 352x288.
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);

        mediaRecorder.setAudioEncodingBitRate(44100);
        // Example: a profile bit rate of 2,500,000 exceeds 2,097,152, so 2,097,152 is used. A
        // profile of 1,500,000 does not, so 1,048,576 is used; the result is always one of these
        // two values.
        if (mProfile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setVideoSize(352, 288);
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    /**
     * Returns the RecordVideo directory under the path from Tools, with a trailing slash so a file
     * name can be appended directly. If external storage is not mounted it shows a toast and
     * returns null, which onClick uses to refuse to start.
     */
    public static String getSDPath(Context context) {

        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {

            File file1 = Tools.LuZhiHuodeLuJiChushiLuJing(context);
            sdDir = file1.toString();
            File file = new File(sdDir.toString() + "/" + "RecordVideo" + "/");
            if (!file.exists()) {
                // mkdir creates only the last directory level, so this relies on the base path
                // already existing.
                file.mkdir();
            }
            sdDir = sdDir.toString() + "/" + "RecordVideo" + "/";
        } else {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }
        return sdDir.toString();
    }

    /**
     * 以当前时间为文件命名；
     */
    private String getVideoName() {
        // The name has one-second resolution, so two recordings started within the same second get
        // the same path and the second overwrites the first.
        return "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
    }


    /**
     * This checks the state before onClick changes it: the INIT branch runs as recording begins
     * and restarts the chronometer from zero. The RECORDING branch runs as it ends and freezes the
     * chronometer, whose text sea_racesubmit later reads.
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
     * Appends the current clip to saveVideoPath on a background thread. The joined result is
     * written to append.mp4 in the record directory, then renamed over saveVideoPath. Both the
     * temporary file and the current clip are deleted only if the renamed file exists.
     */
    private void mergeRecordVideoFile() {
        Thread mergeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String filePath1 = saveVideoPath;
                    String filePath2 = currentVideoFilePath;
                    String[] vlist = {filePath1, filePath2};
                    String outFile = getSDPath(TakeVideo_mf2.this) + "append" + ".mp4";
                    VideoUtils.appendVideo(TakeVideo_mf2.this, outFile, vlist);
                    File saveFile = new File(saveVideoPath);
                    File appendFile = new File(getSDPath(TakeVideo_mf2.this) + "append" + ".mp4");
                    // renameTo's result is ignored; the saveFile.exists() check below stands in
                    // for success.
                    appendFile.renameTo(saveFile);
                    if (saveFile.exists()) {
                        appendFile.delete();
                        File f = new File(currentVideoFilePath);
                        f.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        mergeThread.start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.record_control) {
            if (mRecorderState == STATE_INIT) {
                // A null directory means storage is missing; the click does nothing and the state
                // stays INIT.
                if (getSDPath(getApplicationContext()) == null) {
                    return;
                }
                currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();
                // If starting fails, the state stays INIT and neither the chronometer nor any
                // phase timer starts.
                boolean isRecording = startRecord();
                if (!isRecording) {
                    return;
                }
                refreshControlUI();
                mRecorderState = STATE_RECORDING;
                //视频录制准备阶段，点击开始，魔方阶段，打乱员可在20S内完成最快魔方打乱，将魔方放置在桌子上。

                if (video_count.equals("1")) {
                    try {
                        if (question_image != null && question_image.length() != 0) {
                            Glide.with(this).load(UrlConfig.Macth_Urlroot + UrlConfig.PicUrl_mofang + question_image).apply(requestOptions).into(iv_question_img);
                        }
                    } catch (Exception e) {

                    }
                    // The button is disabled for the scramble countdown so the first clip cannot
                    // be stopped early. It is re-enabled just before the automatic click and
                    // disabled again while the clip uploads, until the solve clip starts.
                    mRecordControl.setEnabled(false);
                    tv_info.setText("魔方打乱阶段，打乱员在“20S”内完成魔方打乱，并将魔方放置于桌子上；20S魔方打乱阶段之后自动进入选手观察阶段。");
                    tv_downtimer.setVisibility(View.VISIBLE);
                    tv_downtimer.setText("");
                    iv_question_img.setVisibility(View.GONE);
                    ready_timer = new CountDownTimer(21000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_downtimer.setText(millisUntilFinished / 1000 + "");

                        }

                        @Override
                        public void onFinish() {
                            mRecordControl.setEnabled(true);
                            // This click stops the first clip and starts its upload. video_count
                            // becomes "2" before the click, so the token request and the upload's
                            // completion handler see "2" and then start the solve clip.
                            video_count = "2";
                            mRecordControl.performClick();
                            mRecordControl.setEnabled(false);
                        }
                    };
                    ready_timer.start();

                } else if (video_count.equals("3")) {
                    tv_info.setText("比赛阶段录制中，操作完成后需单手举起，点击“停止”按钮，将作品向镜头展示。");
                    start_timer = new CountDownTimer(240000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Ticks come about once per second, so the whole-second value equals
                            // 10 on one tick and only one presentation timer is started.
                            if (millisUntilFinished / 1000 == 10) {
                                tv_downtimer.setVisibility(View.VISIBLE);
                                tv_downtimer.setText("10");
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
                // Stopping the recorder before locking the camera matches the unlock in
                // startRecord. The camera has to be locked back before it can be released. If
                // surfaceDestroyed has already released it, there is nothing to lock, and the clip
                // is still uploaded. The clip's timers end with it, so none clicks again after a
                // stop by hand.
                stopRecord();
                xiaohuidingshiqi();
                if (mCamera != null) {
                    mCamera.lock();
                }
                // The camera is released after each clip; the next startRecord reopens it through
                // initCamera.
                releaseCamera();
                refreshControlUI();
                // The stopped clip's path is kept before the state returns to INIT, and the upload
                // starts with video_count still naming the phase of this clip.
                saveVideoPath = currentVideoFilePath;
                mRecorderState = STATE_INIT;
                get_qiniu_token(saveVideoPath);
            }
        }
    }

    /**
     * Fetches an upload token on an io thread, then uploads on the main thread. The filename sent
     * must match the key used in upload, which makes the same ready_name/start_name choice from
     * video_count.
     */
    private void get_qiniu_token(String uploadvideo_path) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Get_User_Id_Name.get_User_Token(TakeVideo_mf2.this));
                if (video_count.equals("2")){
                    params.put("filename", ready_name);
                }else {
                    params.put("filename", start_name);
                }

                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.qiniuyun_token, params);
                // A null response emits nothing, so no token arrives and the clip is not uploaded.
                // Exceptions thrown here go to ToastUtil.NET_ERROR.
                if (result != null) {
                    emitter.onNext(result);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Get_qiniutoken_Entity entity = GsonUtil.parseJsonWithGson(s, Get_qiniutoken_Entity.class);
                // When the response is not a success, nothing further happens for this clip.
                if (entity.isSuccess()) {
                    token = entity.getToken();
                    UPLOAD_VIDEO(uploadvideo_path);
                }
            }
        }, ToastUtil.NET_ERROR);
    }

    /**
     * Stores the path in a field because upload reads uploadFilePath rather than taking it as an
     * argument.
     */
    private void UPLOAD_VIDEO(String uploadvideo_path) {
        uploadFilePath = uploadvideo_path;
        upload(token);
    }


    /**
     * Created on the first upload and reused for the second, so the Configuration built on later
     * calls is not applied.
     */
    private UploadManager uploadManager;
    private String token;
    private String keyname;
    private long uploadFileLength;
    private String uploadFilePath;

    // 视频上传表单
    private String _id;
    private String video_id;
    private String race_type;
    private String ready_name;
    private String start_name;
    private String question_image;
    // 视频上传表单

    private String video_count = "1";


    private void upload(String token) {
        // For the solve clip's upload, the control is hidden so no new recording can begin while
        // the final upload and submit run.
        if (video_count.equals("3")) {
            tv_info.setText(R.string.shangchuantishi);
            ToastUtil.showToast(getResources().getString(R.string.shangchuantishi));
            mRecordControl.setVisibility(View.INVISIBLE);
        }
        long time = System.currentTimeMillis();
        // Connect and response timeouts are given in seconds, and the zone comes from UrlConfig.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .zone(UrlConfig.qiniuZone)
                .build();
        if (uploadManager == null) {
            uploadManager = new UploadManager(config, 3);
        }

        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                long time1 = System.currentTimeMillis();
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    try {
                        Log.e("zw",response.toString() + info.toString());
                        String key1 = response.getString("key");
                        String hash = response.getString("hash");
                        // After the scramble upload, a one-second timer sets video_count to "3"
                        // before clicking. That way onClick sees STATE_INIT with "3" and starts
                        // the solve clip with its 240-second timer.
                        if (video_count.equals("2")) {
                            mRecordControl.setEnabled(false);
                            tv_downtimer.setVisibility(View.GONE);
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
                                    //自动跳到魔方阶段点击按钮开始
                                    mRecordControl.performClick();
                                    //启动录制

                                }
                            };
                            countDownTimer.start();
                        } else {
                            // After the solve upload succeeds, the session is over: video_count
                            // takes a value no branch checks, the control is disabled, and the
                            // submit follows.
                            video_count = "不许再录制了";
                            mRecordControl.setEnabled(false);
                            //直接结束
                            sea_racesubmit();


                        }

                    } catch (JSONException e) {
                        Toast.makeText(TakeVideo_mf2.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On failure there is no retry; the phase stays where it was and the control
                    // keeps its disabled or hidden state.
                    Toast.makeText(TakeVideo_mf2.this, "上传失败", Toast.LENGTH_SHORT).show();
                }


            }

        };
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
                Log.i("qiniutest", "percent:" + v);

            }
        }, null);
        // keyname is emptied just before the check below, so the key is always chosen by
        // video_count: ready_name for "2", start_name otherwise.
        keyname = "";
        File file = new File(uploadFilePath);
        // uploadFileLength and currentTime are computed but not read in the shown code.
        uploadFileLength = file.length();
        Date date = new Date();
        long currentTime = date.getTime();
        if (keyname.equals("")) {
            if (video_count.equals("2")) {
                keyname = ready_name;
            } else {
                keyname = start_name;
            }
        }
        uploadManager.put(file, keyname, token, upCompletionHandler, uploadOptions);
    }

    // 上传结束。提交
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The chronometer was frozen when the solve clip stopped, so its text is that
                // clip's length. The split expects MM:SS; for example "03:25" gives 3 * 60 + 25 =
                // 205, sent as start_time.
                String time = mRecordTime.getText().toString();
                String minute = time.split(":")[0];
                String second = time.split(":")[1];
                int start_time = Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                Map<String, String> params = new HashMap<String, String>();
                params.put("_id", _id);
                // The form marks the entry as recorded but not yet submitted.
                params.put("is_luzhi", "true");
                params.put("is_tijiao", "false");
                params.put("video_id", video_id);
                params.put("race_type", race_type);
                params.put("start_time", String.valueOf(start_time));
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mofang_submit, params);
                if (result != null) {
                    emitter.onNext(result);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Get_racethree_Entity entity = GsonUtil.parseJsonWithGson(s, Get_racethree_Entity.class);
                // On success the screen closes and, if the choice screen is still alive, it
                // reloads its race data; on failure the server's error text is shown and the
                // screen stays open.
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
     * Only on Android 6.0 and above, and only if some listed permission is missing, is a single
     * request made with request code 1.
     */
    public void applypermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needapply = false;
            for (int i = 0; i < allpermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), allpermissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    needapply = true;
                }
            }
            if (needapply) {
                ActivityCompat.requestPermissions(this,
                        allpermissions, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows one toast per permission with its granted or refused result; a refusal does not
        // block recording here.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, permissions[i] + "已授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, permissions[i] + "拒绝授权", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * The fallback and error images apply to the question image loaded when the scramble clip
     * starts.
     */
    RequestOptions requestOptions = new RequestOptions()
            .fallback(R.mipmap.listzwt_big)
            .error(R.mipmap.listzwt_big);

    Intent intent;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels every timer and any active recording before finishing, and returns true so
        // the default back handling does not run as well.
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
     * Timers for the phases: countDownTimer delays the solve start after the scramble upload,
     * ready_timer times the scramble, start_timer times the solve, and showTimer is the nested
     * presentation countdown.
     */
    CountDownTimer countDownTimer;
    CountDownTimer ready_timer;
    CountDownTimer start_timer;
    CountDownTimer showTimer;

    /**
     * Stops every countdown, including the nested presentation timer, and stops any active
     * recording. This keeps callbacks from clicking the button after the screen closes or the
     * clip is stopped.
     */
    private void xiaohuidingshiqi() {

        // Each timer is null until its phase first runs, hence the checks.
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
        // A non-null recorder means a recording is still open; after a normal stop onClick has
        // already nulled it, so stopRecord is not called twice.
        if (mediaRecorder != null) {
            stopRecord();
        }
    }
}
