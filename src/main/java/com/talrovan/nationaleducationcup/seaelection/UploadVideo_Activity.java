/*
 * Shows the user's three recorded attempts for one match and lets them submit one recording as the
 * final entry. onCreate reads the match name, type and tags from the launching intent, builds the
 * views in init, and loads the three-attempt record with get_race_three when a network is
 * available. Each successful load redraws the page and attaches the listeners for recording,
 * playback, choosing a video and submitting, all closing over that response. The checkboxes keep
 * video_id and start_time in step with the single chosen attempt. The submit button opens a
 * confirmation panel whose yes button runs sea_racesubmit, which reloads the record on success.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.Entity.Get_racethree_Entity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.Check_Permission;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.util.Utils;
import com.talrovan.nationaleducationcup.utils.Tools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/***
 * 选取上传视频文件
 */
public class UploadVideo_Activity extends TopBackActivity {
    /**
     * Performs the blocking HTTP POSTs; it is only called inside the io-scheduled observables of
     * get_race_three and sea_racesubmit.
     */
    private ZhangZhen_ zz_;

    private TextView tv_macth_info;
    private ImageView iv_topmatchbg;
    private TextView tv_starttime_1;
    private TextView tv_starttime_2;
    private TextView tv_starttime_3;
    private Button btn_uploadvideo;
    private LinearLayout ll_exit;
    private Button btn_yes;
    private Button btn_no;
    private Button btn_tiao_finish;
    private Button btn_closethis;
    /**
     * Start as empty strings but are replaced in onCreate by intent extras, so they hold whatever
     * the caller passed, including null when an extra is absent.
     */
    private String macth_type = "";
    private String tags = "";
    private LinearLayout ll_twobtn;
    private LinearLayout ll_video1;
    private LinearLayout ll_video2;
    private LinearLayout ll_video3;
    private LinearLayout ll_cs_succ;
    private LinearLayout ll_cs_fail;
    private LinearLayout ll_view_info;
    private LinearLayout ll_view_cscg;
    private Button btn_backmatch;
    private TextView tv_blue_info;

    private LinearLayout ll_video_one;     // 视频文件1
    private LinearLayout ll_video_two;     // 视频文件2
    private LinearLayout ll_video_three;   // 视频文件3
    private CheckBox cb_choose_one;
    private CheckBox cb_choose_two;
    private CheckBox cb_choose_three;
    private Button btn_recordvideo_one;     // 录制视频文件1
    private Button btn_recordvideo_two;     // 录制视频文件2
    private Button btn_recordvideo_three;   // 录制视频文件3

    /**
     * Record id from the latest successful get_race_three response; passed to the record screens
     * and sent as "_id" by sea_racesubmit, so it stays null until a load succeeds.
     */
    private String _id;
    private String race_type;
    /**
     * The chosen attempt as "1", "2" or "3"; only a checkbox turning on, or the default pick on an
     * in-progress load, writes these two fields.
     */
    private String video_id;
    /**
     * Set with String.valueOf from the chosen attempt's start time, so it holds text of that value
     * and not a formatted date.
     */
    private String start_time;  //所选视频的开始时间

    private Button btn_upload_backmatch;
    /**
     * Public handle to the live instance, assigned in onCreate so code outside this class can
     * reach and finish this screen.
     */
    public static UploadVideo_Activity instance = null;

    Intent intent;

    /**
     * Built in onCreate with this activity; each click handler asks it for the permission it needs
     * and stops when it returns false.
     */
    Check_Permission quanXianPanDuan;   //检查权限的类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadvideo);
        // Set before anything else so the static handle points at this screen before any view or
        // network work starts.
        instance = this;
        zz_ = new ZhangZhen_Impl();
        quanXianPanDuan = new Check_Permission(UploadVideo_Activity.this);

        //接收上个页面的参数
        intent = getIntent();
        // init compares macth_type with equals, so the caller must supply the "macth_type" extra
        // or init fails before the page is shown.
        macth_type = intent.getStringExtra("macth_type");   // 赛事名称
        race_type = intent.getStringExtra("race_type");   // 赛事类型
        tags = intent.getStringExtra("tags");   // 赛事标签

        // Views must be bound before get_race_three runs, because its result callback writes to
        // them and attaches listeners.
        init();
        // Offline at start means no load is made, so the checkbox and upload listeners, which are
        // attached only in the load callback, stay unattached until the screen is opened again.
        if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        get_race_three();

    }

    /**
     * Closes this screen and any still-open instance of the recording, checking, playback and
     * intro screens, found through their static instance fields and skipped when null.
     */
    public void activity_finish() {
        this.finish();
        if (TakeVideo_9.instance != null) {
            TakeVideo_9.instance.finish();
        }
        if (CheckVideo_Activity.instance != null) {
            CheckVideo_Activity.instance.finish();
        }
        if (CheckVideo_WangActivity.instance != null) {
            CheckVideo_WangActivity.instance.finish();
        }
        if (IntroMatchActivity.instance != null) {
            IntroMatchActivity.instance.finish();
        }
    }

    /**
     * Only binds views and fixed listeners; the listeners that need server data are attached later
     * in get_race_three's callback.
     */
    private void init() {
        tv_starttime_1 = (TextView) findViewById(R.id.tv_starttime_1);
        tv_starttime_2 = (TextView) findViewById(R.id.tv_starttime_2);
        tv_starttime_3 = (TextView) findViewById(R.id.tv_starttime_3);
        ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_no = (Button) findViewById(R.id.btn_no);
        // The confirmation panel ll_exit is shown by the upload button; the yes button hides it
        // before sending so it cannot be pressed twice from the same panel.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发请求
                ll_exit.setVisibility(View.GONE);
                sea_racesubmit();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_exit.setVisibility(View.GONE);
            }
        });
        ll_video1 = (LinearLayout) findViewById(R.id.ll_video1);
        ll_video2 = (LinearLayout) findViewById(R.id.ll_video2);
        ll_video3 = (LinearLayout) findViewById(R.id.ll_video3);
        ll_twobtn = (LinearLayout) findViewById(R.id.ll_twobtn);
        btn_backmatch = (Button) findViewById(R.id.btn_backmatch);
        btn_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_finish();
            }
        });
        ll_view_info = (LinearLayout) findViewById(R.id.ll_view_info);
        ll_view_cscg = (LinearLayout) findViewById(R.id.ll_view_cscg);
        ll_cs_succ = (LinearLayout) findViewById(R.id.ll_cs_succ);
        // Setting a click listener makes these overlay panels clickable, so taps on them are
        // consumed and do not reach views underneath, even though the handler does nothing.
        ll_cs_succ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_cs_fail = (LinearLayout) findViewById(R.id.ll_cs_fail);
        ll_cs_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each overlay has its own close button; hiding the panel is all they do, and the page
        // beneath keeps its current state.
        btn_tiao_finish = (Button) findViewById(R.id.btn_tiao_finish);
        btn_tiao_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_succ.setVisibility(View.GONE);
            }
        });
        btn_closethis = (Button) findViewById(R.id.btn_closethis);
        btn_closethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_fail.setVisibility(View.GONE);
            }
        });
        //赛事名称图片
        iv_topmatchbg = (ImageView) findViewById(R.id.iv_topmatchbg);
        // Picks the banner image by exact match name; any other name leaves the image view without
        // a background.
        if (macth_type.equals("拆解九连环")) {
            iv_topmatchbg.setBackgroundResource(R.mipmap.hx_jlh);
        } else if (macth_type.equals("汉诺塔")) {
            iv_topmatchbg.setBackgroundResource(R.mipmap.hx_hnt);
        } else if (macth_type.equals("数独")) {
            iv_topmatchbg.setBackgroundResource(R.mipmap.hx_sd);
        } else if (macth_type.equals("华容道")) {
            iv_topmatchbg.setBackgroundResource(R.mipmap.hx_hrd);
        } else if (macth_type.equals("魔方连续还原")) {
            iv_topmatchbg.setBackgroundResource(R.mipmap.hx_mf);
        } else if (macth_type.equals("魔尺")) {
            iv_topmatchbg.setBackgroundResource(R.mipmap.hx_mc);
        }
        //录制视频信息
        tv_macth_info = (TextView) findViewById(R.id.tv_macth_info);
        tv_blue_info = (TextView) findViewById(R.id.tv_blue_info);
        // Html.fromHtml renders the font tag, so the digit 1 appears in the red colour #E01919
        // inside the instruction text.
        tv_blue_info.setText(Html.fromHtml("若您已完成比赛，请选择<font color='#E01919'>1</font>个视频进行提交。被选中的比赛视频将作为最终比赛结果交予裁判评判。请慎重选择。"));
        btn_uploadvideo = (Button) findViewById(R.id.btn_uploadvideo);
        btn_upload_backmatch = (Button) findViewById(R.id.btn_upload_backmatch);
        // Closes only this screen through the static handle, unlike btn_backmatch, which calls
        // activity_finish and closes the related screens too.
        btn_upload_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadVideo_Activity.instance.finish();
            }
        });


        ll_video_one = (LinearLayout) findViewById(R.id.ll_video_one);
        ll_video_two = (LinearLayout) findViewById(R.id.ll_video_two);
        ll_video_three = (LinearLayout) findViewById(R.id.ll_video_three);
        cb_choose_one = (CheckBox) findViewById(R.id.cb_choose_one);
        cb_choose_two = (CheckBox) findViewById(R.id.cb_choose_two);
        cb_choose_three = (CheckBox) findViewById(R.id.cb_choose_three);


        btn_recordvideo_one = (Button) findViewById(R.id.btn_recordvideo_one);
        btn_recordvideo_two = (Button) findViewById(R.id.btn_recordvideo_two);
        btn_recordvideo_three = (Button) findViewById(R.id.btn_recordvideo_three);
    }


    //获取三次录制的视频信息
    public void get_race_three() {
        // The POST runs on the io scheduler and the consumer runs on the main thread, which is why
        // the callback may touch views directly.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The request sends the stored login token with the match name, type and tags from
                // the intent; these four keys are the whole query.
                Map params = new HashMap<>();
                params.put("token", Get_User_Id_Name.get_User_Token(UploadVideo_Activity.this));
                params.put("race_name", macth_type);
                params.put("race_type", race_type);
                params.put("tags", tags);
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.race_three, params);
                // A null result emits nothing, so the consumer never runs and the page keeps
                // whatever it showed before.
                if (result != null) {
                    e.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // This response is captured by every listener attached below, so each
                        // later click reads the attempt details from the most recent successful
                        // load.
                        final Get_racethree_Entity getracevideoEntity = GsonUtil.parseJsonWithGson(s, Get_racethree_Entity.class);
                        // A failed response returns here, so the panels and rows keep their earlier
                        // visibility and no listener is attached to its missing detail.
                        if (!getracevideoEntity.isSuccess()) {
                            return;
                        }
                        // Status 0 means no attempt has been submitted yet and the choosing view
                        // is shown; any other status shows the submitted view.
                        if (getracevideoEntity.isSuccess()) {
                            //状态=0：进行中界面；否则：提交成功界面
                            if (getracevideoEntity.getThree_detail().getStatus() == 0) {
                                //进行中界面
                                ll_view_info.setVisibility(View.VISIBLE);
                                // In-progress view: the info panel and the two-button row are
                                // visible and the back-to-match button is hidden.
                                ll_view_cscg.setVisibility(View.GONE);
                                btn_backmatch.setVisibility(View.GONE);
                                ll_twobtn.setVisibility(View.VISIBLE);
                                //默认选中第一个视频
                                cb_choose_one.setChecked(true);
                                // Default choice is attempt one, so pressing upload without
                                // touching a checkbox submits video "1" with attempt one's start
                                // time.
                                video_id = "1";
                                start_time = String.valueOf(getracevideoEntity.getThree_detail().getVideo().get_$1().getStart_time());

                            } else {
                                //成功界面
                                ll_view_info.setVisibility(View.GONE);
                                // Submitted view: each attempt row is shown only when its
                                // is_tijiao flag is true, and a shown row has its checkbox checked
                                // and disabled so the choice cannot be changed.
                                ll_view_cscg.setVisibility(View.VISIBLE);
                                btn_backmatch.setVisibility(View.VISIBLE);
                                ll_twobtn.setVisibility(View.GONE);

                                // 第一个视频信息   如果第一个视频信息没有点击提交  则不显示
                                if (!getracevideoEntity.getThree_detail().getVideo().get_$1().isIs_tijiao()) {
                                    ll_video1.setVisibility(View.GONE);
                                } else {
                                    ll_video1.setVisibility(View.VISIBLE);
                                    cb_choose_one.setChecked(true);
                                    cb_choose_one.setEnabled(false);
                                }
                                // 第二个视频信息   如果第二个视频信息没有点击提交  则不显示
                                if (!getracevideoEntity.getThree_detail().getVideo().get_$2().isIs_tijiao()) {
                                    ll_video2.setVisibility(View.GONE);
                                } else {
                                    ll_video2.setVisibility(View.VISIBLE);
                                    cb_choose_two.setChecked(true);
                                    cb_choose_two.setEnabled(false);
                                }
                                // 第三个视频信息   如果第三个视频信息没有点击提交  则不显示
                                if (!getracevideoEntity.getThree_detail().getVideo().get_$3().isIs_tijiao()) {
                                    ll_video3.setVisibility(View.GONE);
                                } else {
                                    ll_video3.setVisibility(View.VISIBLE);
                                    cb_choose_three.setChecked(true);
                                    cb_choose_three.setEnabled(false);
                                }
                            }
                            //录制视频时间段
                            tv_starttime_1.setText(Utils.change(getracevideoEntity.getThree_detail().getVideo().get_$1().getStart_time()) + "\u3000" + Tools.dealDateFormat(getracevideoEntity.getThree_detail().getVideo().get_$1().getFinish_time()));
                            tv_starttime_2.setText(Utils.change(getracevideoEntity.getThree_detail().getVideo().get_$2().getStart_time()) + "\u3000" + Tools.dealDateFormat(getracevideoEntity.getThree_detail().getVideo().get_$2().getFinish_time()));
                            tv_starttime_3.setText(Utils.change(getracevideoEntity.getThree_detail().getVideo().get_$3().getStart_time()) + "\u3000" + Tools.dealDateFormat(getracevideoEntity.getThree_detail().getVideo().get_$3().getFinish_time()));
                            // 录制视频轮数
                            int videocount = getracevideoEntity.getThree_detail().getVideo_count();
                            // The remaining count is 3 minus the recorded count; for a count of 2
                            // the text reads 2 rounds done and 1 chance left, both numbers in red.
                            String roundsText = "您已进行<font color='#E01919'>" + videocount + "</font> 轮录制，还有 <font color='#E01919'>" + (3 - videocount) + "</font> 次录制机会";
                            tv_macth_info.setText(Html.fromHtml(roundsText));

                            //数据库该条数据的id
                            _id = getracevideoEntity.getThree_detail().get_id();

                            //第一个界面 录制/播放视频是否显示
                            if (getracevideoEntity.getThree_detail().getVideo().get_$1().isIs_luzhi()) {
                                // An attempt already recorded (is_luzhi true) shows its playback
                                // row and hides its record button; otherwise only the record
                                // button is visible.
                                ll_video_one.setVisibility(View.VISIBLE);
                                btn_recordvideo_one.setVisibility(View.GONE);
                            } else {
                                ll_video_one.setVisibility(View.GONE);
                                btn_recordvideo_one.setVisibility(View.VISIBLE);
                            }
                            // Playback for attempt one: after the double-tap, network and
                            // storage-permission checks, opens CheckVideo_WangActivity with that
                            // attempt's ready_name and start_name.
                            ll_video_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //防止双击
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    //是否有网络
                                    if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    // Storage permission is checked last, so a double tap or
                                    // missing network returns before any permission prompt.
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(UploadVideo_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type", macth_type);  // 赛事名称
                                    intent.putExtra("ready_name", getracevideoEntity.getThree_detail().getVideo().get_$1().getReady_name());
                                    intent.putExtra("start_name", getracevideoEntity.getThree_detail().getVideo().get_$1().getStart_name());
                                    startActivity(intent);
                                }
                            });
                            // Recording attempt one needs both camera and audio permission; camera
                            // is asked first and a refusal stops before audio is checked.
                            btn_recordvideo_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //防止双击
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    //是否有网络
                                    if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    if (!quanXianPanDuan.qx_CAMERA()) {
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                        return;
                                    }

                                    Intent intent = new Intent();
                                    // Both listed match names open TakeVideo_9; for any other name
                                    // no target class is set on the intent.
                                    if (macth_type.equals("拆解九连环")) {
                                        intent.setClass(UploadVideo_Activity.this, TakeVideo_9.class);
                                    } else if (macth_type.equals("汉诺塔")) {
                                        intent.setClass(UploadVideo_Activity.this, TakeVideo_9.class);
                                    }
                                    intent.putExtra("macth_type", macth_type);  // 赛事名称
                                    intent.putExtra("ready_name", getracevideoEntity.getThree_detail().getVideo().get_$1().getReady_name());
                                    intent.putExtra("start_name", getracevideoEntity.getThree_detail().getVideo().get_$1().getStart_name());
                                    // The record screen gets the record id, the attempt number and
                                    // the match type, so the recording can be tied to this row of
                                    // the server record.
                                    intent.putExtra("_id", _id);     // 数据库该条数据的id
                                    intent.putExtra("video_id", "1");     // 视频第几个视频
                                    intent.putExtra("race_type", race_type);     //赛事类型
                                    startActivity(intent);
                                }
                            });

                            //第二个界面 录制/播放视频是否显示

                            if (getracevideoEntity.getThree_detail().getVideo().get_$2().isIs_luzhi()) {
                                // Same rule as attempt one: the playback row and the record button
                                // are shown one at a time, chosen by attempt two's is_luzhi flag.
                                ll_video_two.setVisibility(View.VISIBLE);
                                btn_recordvideo_two.setVisibility(View.GONE);
                            } else {
                                ll_video_two.setVisibility(View.GONE);
                                btn_recordvideo_two.setVisibility(View.VISIBLE);
                            }

                            // Same flow as attempt one's playback, but with attempt two's
                            // ready_name and start_name.
                            ll_video_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //防止双击
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    //是否有网络
                                    if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(UploadVideo_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type", macth_type);  // 赛事名称
                                    intent.putExtra("ready_name", getracevideoEntity.getThree_detail().getVideo().get_$2().getReady_name());
                                    intent.putExtra("start_name", getracevideoEntity.getThree_detail().getVideo().get_$2().getStart_name());
                                    startActivity(intent);
                                }
                            });
                            // Same checks as attempt one's record button; the only differences are
                            // attempt two's names and video_id "2".
                            btn_recordvideo_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //防止双击
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    //是否有网络
                                    if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_CAMERA()) {
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    if (macth_type.equals("拆解九连环")) {
                                        intent.setClass(UploadVideo_Activity.this, TakeVideo_9.class);
                                    } else if (macth_type.equals("汉诺塔")) {
                                        intent.setClass(UploadVideo_Activity.this, TakeVideo_9.class);
                                    }
                                    intent.putExtra("macth_type", macth_type);  // 赛事名称
                                    intent.putExtra("ready_name", getracevideoEntity.getThree_detail().getVideo().get_$2().getReady_name());
                                    intent.putExtra("start_name", getracevideoEntity.getThree_detail().getVideo().get_$2().getStart_name());
                                    intent.putExtra("_id", _id);        // 数据库该条数据的id
                                    intent.putExtra("video_id", "2");   // 视频第几个视频
                                    intent.putExtra("race_type", race_type);     //赛事类型
                                    startActivity(intent);
                                }
                            });

                            //第三个界面 录制/播放视频是否显示
                            if (getracevideoEntity.getThree_detail().getVideo().get_$3().isIs_luzhi()) {
                                // Attempt three uses the same show-one-of-two rule on its own
                                // is_luzhi flag.
                                ll_video_three.setVisibility(View.VISIBLE);
                                btn_recordvideo_three.setVisibility(View.GONE);
                            } else {
                                ll_video_three.setVisibility(View.GONE);
                                btn_recordvideo_three.setVisibility(View.VISIBLE);
                            }
                            // Same playback flow as the other rows, reading attempt three's names.
                            ll_video_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //防止双击
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    //是否有网络
                                    if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(UploadVideo_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type", macth_type);  // 赛事名称
                                    intent.putExtra("ready_name", getracevideoEntity.getThree_detail().getVideo().get_$3().getReady_name());
                                    intent.putExtra("start_name", getracevideoEntity.getThree_detail().getVideo().get_$3().getStart_name());
                                    startActivity(intent);
                                }
                            });
                            // Same record flow as the other rows, sending video_id "3" with
                            // attempt three's names.
                            btn_recordvideo_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //防止双击
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    //是否有网络
                                    if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_CAMERA()) {
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    if (macth_type.equals("拆解九连环")) {
                                        intent.setClass(UploadVideo_Activity.this, TakeVideo_9.class);
                                    } else if (macth_type.equals("汉诺塔")) {
                                        intent.setClass(UploadVideo_Activity.this, TakeVideo_9.class);
                                    }
                                    intent.putExtra("macth_type", macth_type);  // 赛事名称
                                    intent.putExtra("ready_name", getracevideoEntity.getThree_detail().getVideo().get_$3().getReady_name());
                                    intent.putExtra("start_name", getracevideoEntity.getThree_detail().getVideo().get_$3().getStart_name());
                                    intent.putExtra("_id", _id);     // 数据库该条数据的id
                                    intent.putExtra("video_id", "3");     // 视频第几个视频
                                    intent.putExtra("race_type", race_type);     //赛事类型
                                    startActivity(intent);
                                }
                            });
                        }


                        //选择第一个视频文件
                        cb_choose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            // These listeners are attached after every successful response.
                            // Each one reads the entity captured from the latest such load.
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                //防止双击
                                if (Utils.isFastDoubleClick()) {
                                    // A rejected tap is undone by unchecking the box; that fires
                                    // this listener again with isChecked false, which changes
                                    // nothing.
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                //是否有网络
                                if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                // Only turning a box on updates the selection; unchecking the
                                // chosen box leaves video_id and start_time at their last values.
                                if (isChecked) {
                                    video_id = "1";
                                    start_time = String.valueOf(getracevideoEntity.getThree_detail().getVideo().get_$1().getStart_time());
                                    //将另外2个取消
                                    cb_choose_two.setChecked(false);
                                    // Unchecking the other two keeps at most one box on; their
                                    // listeners then run with isChecked false and leave the
                                    // selection alone. For example, tapping box two sets video_id
                                    // to "2" and attempt two's start time, then clears boxes one
                                    // and three.
                                    cb_choose_three.setChecked(false);
                                }
                            }
                        });
                        //选择第二个视频文件
                        cb_choose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                //防止双击
                                if (Utils.isFastDoubleClick()) {
                                    // Same undo rule as box one for a rejected tap.
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                //是否有网络
                                if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                // Selecting attempt two takes its start time from the captured
                                // response and clears boxes one and three.
                                if (isChecked) {
                                    video_id = "2";
                                    start_time = String.valueOf(getracevideoEntity.getThree_detail().getVideo().get_$2().getStart_time());
                                    //将另外2个取消
                                    cb_choose_one.setChecked(false);
                                    cb_choose_three.setChecked(false);
                                }
                            }
                        });
                        //选择第三个视频文件
                        cb_choose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                //防止双击
                                if (Utils.isFastDoubleClick()) {
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                //是否有网络
                                if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                if (isChecked) {
                                    // Selecting attempt three takes its start time from the
                                    // captured response and clears boxes one and two.
                                    video_id = "3";
                                    start_time = String.valueOf(getracevideoEntity.getThree_detail().getVideo().get_$3().getStart_time());

                                    //将另外2个取消
                                    cb_choose_one.setChecked(false);
                                    cb_choose_two.setChecked(false);
                                }
                            }
                        });


                        //提交文件选择的视频
                        btn_uploadvideo.setOnClickListener(new View.OnClickListener() {
                            // The upload button does not send anything itself; it only opens the
                            // confirmation panel, whose yes button runs sea_racesubmit.
                            @Override
                            public void onClick(View v) {
                                //防止双击
                                if (Utils.isFastDoubleClick()) {
                                    return;
                                }
                                //是否有网络
                                if (!CheckNetwork.isNetworkConnected(UploadVideo_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    return;
                                }

                                // A recorded count of 0 from the captured response blocks the
                                // confirmation with a toast asking the user to record first.
                                if (getracevideoEntity.getThree_detail().getVideo_count() == 0){
                                    ToastUtil.showToast("请先录制比赛视频");
                                    return;
                                }
                                // Shows the yes/no panel; btn_yes hides it and submits, btn_no
                                // only hides it.
                                ll_exit.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, ToastUtil.NET_ERROR);
    }

    //提交选择的视频文件
    private void sea_racesubmit() {
        // Sends the current selection on the io scheduler and handles the reply on the main
        // thread, with failures handed to ToastUtil.netError with the failure panel.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Uses _id from the last load and the video_id and start_time set by the
                // checkboxes or the default pick, marking that attempt submitted and not
                // recording.
                Map params = new HashMap<>();
                params.put("_id", _id);
                params.put("is_luzhi", "false");
                params.put("is_tijiao", "true");
                params.put("video_id", video_id);
                params.put("race_type", race_type);
                params.put("start_time", start_time);
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.sea_racesubmit, params);
                // As in get_race_three, a null result emits nothing, so neither the success nor
                // the failure panel is shown.
                if (result != null) {
                    e.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        final Get_racethree_Entity getracevideoEntity = GsonUtil.parseJsonWithGson(s, Get_racethree_Entity.class);
                        // The reply is parsed with the same entity class as the load, and only its
                        // success flag and error text are read here.
                        if (getracevideoEntity.isSuccess()) {
                            // The success panel is shown and the record is reloaded, so the page
                            // switches to the submitted view once the server reports a non-zero
                            // status.
                            ll_cs_succ.setVisibility(View.VISIBLE);
                            //刷新数据
                            get_race_three();
                        } else {
                            // On a failed submit the server's error text is shown as a toast and
                            // the failure panel opens; btn_closethis hides it again.
                            ToastUtil.showToast(getracevideoEntity.getError());
                            ll_cs_fail.setVisibility(View.VISIBLE);
                        }
                    }
                }, ToastUtil.netError(ll_cs_fail));
    }

}
