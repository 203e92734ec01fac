/*
 * Drives a three-round recording match: it loads the match detail, lets the user record or view
 * each round, and submits one chosen round. onCreate reads the launch extras, binds the views in
 * init, and calls get_race_three when the network is up. That method posts a request on an io
 * thread and handles the reply on the main thread. When the reply's status is 0 it shows the
 * recording and selection view; for any other status it shows the submitted view. The same reply
 * handler also attaches every round, checkbox and submit listener. The fields _id, video_id and
 * start_time are written by that handler and by the checkbox listeners, then read by
 * sea_racesubmit, so a submit can only happen after a successful detail load.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.Entity.Get_mc_3choose1_Entity;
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

/**
 * 陌池模式，三轮录制。
 */
public class MoChi_3choose1leitai_Activity extends TopBackActivity {

    /**
     * Set to the live activity in onCreate. The upload-back button finishes the page through it,
     * and because it is public and static, other classes can reach this page through it.
     */
    public static MoChi_3choose1leitai_Activity instance = null;
    /**
     * Makes both POST requests in this class, one in get_race_three and one in sea_racesubmit,
     * each called from inside an io-thread subscribe body.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();

    /**
     * Shown only when the reply's status is 0 and hidden otherwise, while btn_backmatch is set the
     * opposite way, so only one of the two is visible after a reply.
     */
    private LinearLayout ll_twobtn;
    private Button btn_backmatch;

    /**
     * Visible in the status-0 view; ll_view_cscg below is its counterpart and is visible for every
     * other status.
     */
    private LinearLayout ll_view_info;
    private LinearLayout ll_view_cscg;
    /* 弹窗 */
    private LinearLayout ll_cs_succ;
    /**
     * Made visible when the submit reply reports failure, and also handed to ToastUtil.netError as
     * the submit's error handler.
     */
    private LinearLayout ll_cs_fail;
    /**
     * Its tap hides only the success popup; the page underneath is refreshed separately by the
     * reload that sea_racesubmit starts.
     */
    private Button btn_tiao_finish;        //弹窗 确认按钮
    /**
     * Its tap hides only the failure popup; no request is retried.
     */
    private Button btn_closethis;                   //弹窗 关闭按钮

    //陌池模式下问题信息
    private TextView tv_macth_info;         //比赛信息
    /**
     * Its prompt text is set once in init and never changes with the reply.
     */
    private TextView tv_blue_info;

    /**
     * Gets its click listener only inside a successful detail reply, so before the first reply
     * arrives a tap on it does nothing.
     */
    private Button btn_uploadvideo;//视频提交
    private Button btn_upload_backmatch;

    /**
     * Holds the launch intent. The click handlers further down declare their own local Intent,
     * which shadows this field inside them.
     */
    Intent intent;
    /**
     * Read from the extras in onCreate and forwarded unchanged to both the recording and the
     * viewing screens. getStringExtra yields null when the extra is absent, which replaces this
     * default.
     */
    private String macth_type = "";
    /**
     * Set to "one" in onCreate before the first request and sent as the "tags" parameter; nothing
     * else in this class assigns it.
     */
    private String tags = "";    //轮次标记
    /**
     * Taken from the extras. It is sent in both the detail and submit requests and forwarded to
     * the recording screen.
     */
    private String race_type;
    /**
     * Null until the first successful detail reply. It is then sent with the submit and passed to
     * the recording screen as "_id".
     */
    private String _id;
    /**
     * Holds "1", "2" or "3" for the round chosen for submission. It is written by the status-0
     * default choice and by the checkbox listeners, and read by sea_racesubmit.
     */
    private String video_id;
    /**
     * The chosen round's start time, converted with String.valueOf, and always written together
     * with video_id so the two refer to the same round.
     */
    private String start_time;

    /**
     * One text row per round, filled in every reply with the start time followed by the formatted
     * finish time.
     */
    private TextView tv_starttime_1;
    private TextView tv_starttime_2;
    private TextView tv_starttime_3;

    /**
     * Rows of the submitted view. Each is visible only when its round's is_tijiao flag is true.
     */
    private LinearLayout ll_video1;
    private LinearLayout ll_video2;
    private LinearLayout ll_video3;


    /**
     * Rows of the recording view. Each is visible only for a recorded round (is_luzhi), and
     * tapping one opens the viewing screen; for an unrecorded round it is hidden and the matching
     * record button shows instead.
     */
    private LinearLayout ll_video_one;
    private LinearLayout ll_video_two;
    private LinearLayout ll_video_three;
    /**
     * Kept as a single choice by their listeners, which uncheck the other two boxes whenever one
     * becomes checked.
     */
    private CheckBox cb_choose_one;
    private CheckBox cb_choose_two;
    private CheckBox cb_choose_three;

    /**
     * Visible only for rounds whose is_luzhi flag is false. A tap opens the recording screen for
     * that round.
     */
    private Button btn_recordvideo_one;//录制视频按钮
    private Button btn_recordvideo_two;
    private Button btn_recordvideo_three;

    /**
     * Created in onCreate. Each view tap first needs the write-storage check, and each record tap
     * needs the camera check and then the audio check; any false result ends the tap without
     * launching anything.
     */
    Check_Permission quanXianPanDuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mochi3choose1);
        instance = this;
        quanXianPanDuan = new Check_Permission(this);
        intent = getIntent();
        // Both extras are read before init and the request, because get_race_three sends race_type
        // and every round launch forwards macth_type.
        macth_type = intent.getStringExtra("macth_type");
        race_type = intent.getStringExtra("race_type");

        // Must be set before get_race_three runs, because the request body reads tags.
        tags = "one";

        // Binding must happen before the request: the reply handler writes to every view field
        // assigned in init.
        init();

        // Without a connection only a toast appears. No request is made, so the layout keeps its
        // defaults and the submit button never gets a listener.
        if (!CheckNetwork.isNetworkConnected(this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        } else {
            get_race_three();		//获取陌池模式（三轮，三选一）  详情
        }
    }

    /**
     * 关闭需要关闭的页面
     */
    public void activity_finish() {
        // Finishes this page, then each related screen whose static instance is non-null, so one
        // tap also closes any recording, viewing or intro screen still open.
        finish();
        if (TakeVideo_mc.instance != null) {     //TakeVideo
            TakeVideo_mc.instance.finish();
        }
        if (CheckVideo_WangActivity.instance != null) {     //CheckVideo_Wang
            CheckVideo_WangActivity.instance.finish();
        }
        if (IntroMatchleitaiActivity.instance != null) {     // IntroMatchleitaiActivity
            IntroMatchleitaiActivity.instance.finish();
        }
    }

    //控件初始化
    private void init() {
        tv_starttime_1 = (TextView) findViewById(R.id.tv_starttime_1);
        tv_starttime_2 = (TextView) findViewById(R.id.tv_starttime_2);
        tv_starttime_3 = (TextView) findViewById(R.id.tv_starttime_3);
        ll_video1 = (LinearLayout) findViewById(R.id.ll_video1);
        ll_video2 = (LinearLayout) findViewById(R.id.ll_video2);
        ll_video3 = (LinearLayout) findViewById(R.id.ll_video3);


        ll_twobtn = (LinearLayout) findViewById(R.id.ll_twobtn);
        btn_backmatch = (Button) findViewById(R.id.btn_backmatch);
        // Unlike btn_upload_backmatch, this button also closes the related screens, through
        // activity_finish.
        btn_backmatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity_finish();
            }
        });
        /* 陌池模式有无视频 */
        ll_view_info = (LinearLayout) findViewById(R.id.ll_view_info);
        ll_view_cscg = (LinearLayout) findViewById(R.id.ll_view_cscg);
        ll_cs_succ = (LinearLayout) findViewById(R.id.ll_cs_succ);
        // The empty listeners make each popup clickable, so taps on the popup are consumed by it
        // and do not reach the views beneath.
        ll_cs_succ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ll_cs_fail = (LinearLayout) findViewById(R.id.ll_cs_fail);
        ll_cs_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btn_tiao_finish = (Button) findViewById(R.id.btn_tiao_finish);
        // Dismisses only the success popup. The page content is refreshed by the get_race_three
        // call that sea_racesubmit starts alongside showing this popup.
        btn_tiao_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_cs_succ.setVisibility(View.GONE);
            }
        });
        btn_closethis = (Button) findViewById(R.id.btn_closethis);
        btn_closethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_cs_fail.setVisibility(View.GONE);
            }
        });


        tv_macth_info = (TextView) findViewById(R.id.tv_macth_info);

        tv_blue_info = (TextView) findViewById(R.id.tv_blue_info);
        // Html.fromHtml turns the font tag into colored text, so the required count of one video
        // stands out within the fixed prompt.
        tv_blue_info.setText(Html.fromHtml("若您已完成比赛，请选择<font color='#E01919'>1</font>个视频进行提交。被选中的比赛视频将作为最终比赛结果交予裁判评判。请慎重选择。"));


        btn_uploadvideo = (Button) findViewById(R.id.btn_uploadvideo);

        btn_upload_backmatch = (Button) findViewById(R.id.btn_upload_backmatch);
        // Finishes only this activity, through the static instance; the related screens stay open,
        // unlike with btn_backmatch.
        btn_upload_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭本activity
                MoChi_3choose1leitai_Activity.instance.finish();
            }
        });

        // These rows, checkboxes and record buttons are only bound here; their listeners are
        // attached inside each detail reply, so they carry the data of the latest reply.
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

    /**
     * 获取陌池模式的变量
     */
    public void get_race_three() {
        // The subscribe body runs on an io thread and the Consumer runs on the main thread, so the
        // blocking POST stays off the UI thread and all view changes happen on it.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The request carries the user token from Get_User_Id_Name, the race type from the
                // extras, and the round tag, which is "one".
                Map<String, String> map = new HashMap<>();
                map.put("token", Get_User_Id_Name.get_User_Token(MoChi_3choose1leitai_Activity.this));
                map.put("race_type", race_type);
                map.put("tags", tags);   //轮次标记
                // When the POST returns null nothing is emitted, so the Consumer never runs and
                // the page keeps whatever state it already had.
                String three_json = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mochi_three, map);
                if (three_json != null) {
                    emitter.onNext(three_json);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String third_json) throws Exception {
                        final Get_mc_3choose1_Entity three_Entity = GsonUtil.parseJsonWithGson(third_json, Get_mc_3choose1_Entity.class);
                        // A failure reply (e.g. an expired token) has no detail to show or attach.
                        if (!three_Entity.isSuccess()) {
                            return;
                        }
                        if (three_Entity.isSuccess()) {
                            // Status 0 selects the recording and selection view: the info panel
                            // and the two-button bar are shown, and the submitted panel and the
                            // single back button are hidden. Any other status selects the opposite
                            // set.
                            if (three_Entity.getThree_detail().getStatus() == 0) {      //0   未提交
                                ll_view_info.setVisibility(View.VISIBLE);    //问题信息  显示
                                ll_view_cscg.setVisibility(View.GONE);   //视频显示和提交功能显示   隐藏
                                btn_backmatch.setVisibility(View.GONE);
                                ll_twobtn.setVisibility(View.VISIBLE);
                                // On the first load the checkbox listeners are attached only
                                // further down, so this setChecked does not reach them and
                                // video_id and start_time are set by hand on the next two lines.
                                // Submitting without touching a checkbox sends the first recorded
                                // round (round 1 when none is).
                                if (!three_Entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && three_Entity.getThree_detail().getVideo().get_$2().isIs_luzhi()) {
                                    cb_choose_two.setChecked(true);
                                    video_id = "2";
                                    start_time = String.valueOf(three_Entity.getThree_detail().getVideo().get_$2().getStart_time());
                                } else if (!three_Entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && three_Entity.getThree_detail().getVideo().get_$3().isIs_luzhi()) {
                                    cb_choose_three.setChecked(true);
                                    video_id = "3";
                                    start_time = String.valueOf(three_Entity.getThree_detail().getVideo().get_$3().getStart_time());
                                } else {
                                    cb_choose_one.setChecked(true);
                                    video_id = "1";
                                    start_time = String.valueOf(three_Entity.getThree_detail().getVideo().get_$1().getStart_time());
                                }
                            } else {
                                // The submitted view shows only the rounds whose is_tijiao flag is
                                // true.
                                ll_view_info.setVisibility(View.GONE);    //问题信息  隐藏
                                ll_view_cscg.setVisibility(View.VISIBLE);//视频显示和提交功能显示   显示
                                btn_backmatch.setVisibility(View.VISIBLE);
                                ll_twobtn.setVisibility(View.GONE);

                                if (!three_Entity.getThree_detail().getVideo().get_$1().isIs_tijiao()) {  //未提交  隐藏
                                    ll_video1.setVisibility(View.GONE);
                                } else {
                                    ll_video1.setVisibility(View.VISIBLE);
                                    cb_choose_one.setChecked(true);
                                    // Each submitted round's box is checked and disabled, so the
                                    // user cannot change the submitted choice from this view.
                                    cb_choose_one.setEnabled(false);
                                }
                                if (!three_Entity.getThree_detail().getVideo().get_$2().isIs_tijiao()) {
                                    ll_video2.setVisibility(View.GONE);

                                } else {
                                    ll_video2.setVisibility(View.VISIBLE);
                                    cb_choose_two.setChecked(true);
                                    cb_choose_two.setEnabled(false);
                                }
                                if (!three_Entity.getThree_detail().getVideo().get_$3().isIs_tijiao()) {
                                    ll_video3.setVisibility(View.GONE);

                                } else {
                                    ll_video3.setVisibility(View.VISIBLE);
                                    cb_choose_three.setChecked(true);
                                    cb_choose_three.setEnabled(false);
                                }
                            }

                            // Runs for both views. Each row joins Utils.change of the start time
                            // and Tools.dealDateFormat of the finish time with two full-width
                            // spaces.
                            tv_starttime_1.setText(Utils.change(three_Entity.getThree_detail().getVideo().get_$1().getStart_time()) + "　　" + Tools.dealDateFormat(three_Entity.getThree_detail().getVideo().get_$1().getFinish_time()));
                            tv_starttime_2.setText(Utils.change(three_Entity.getThree_detail().getVideo().get_$2().getStart_time()) + "　　" + Tools.dealDateFormat(three_Entity.getThree_detail().getVideo().get_$2().getFinish_time()));
                            tv_starttime_3.setText(Utils.change(three_Entity.getThree_detail().getVideo().get_$3().getStart_time()) + "　　" + Tools.dealDateFormat(three_Entity.getThree_detail().getVideo().get_$3().getFinish_time()));

                            // The remaining count is 3 minus video_count. For example, 1 recorded
                            // round gives "1" and "2", and 3 recorded rounds give "3" and "0".
                            int video_count = three_Entity.getThree_detail().getVideo_count(); //视频录制次数
                            String text = "您已进行<font color='#E01919'>" + video_count + "</font> 轮录制，还有 <font color='#E01919'>" + (3 - video_count) + "</font> 次录制机会";
                            tv_macth_info.setText(Html.fromHtml(text));
                            // Stored in a field rather than captured, so the record buttons and
                            // the submit read whatever value the latest reply stored when they are
                            // tapped.
                            _id = three_Entity.getThree_detail().get_id();    //获取三个选一的 _id  用于提交比赛视频时使用

                            /* 获取第一轮视频 */
                            if (three_Entity.getThree_detail().getVideo().get_$1().isIs_luzhi()) {    //录制  查看
                                ll_video_one.setVisibility(View.VISIBLE);
                                btn_recordvideo_one.setVisibility(View.GONE);
                            } else {    //没有录制
                                ll_video_one.setVisibility(View.GONE);
                                btn_recordvideo_one.setVisibility(View.VISIBLE);
                            }
                            //查看视频
                            ll_video_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The guards run in order: fast double-click, network, then
                                    // storage permission. The first one that fails ends the tap
                                    // without launching anything.
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    //权限判断
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }

                                    // This local intent shadows the field, so the launch intent
                                    // stored in onCreate is not modified.
                                    Intent intent = new Intent();
                                    intent.setClass(MoChi_3choose1leitai_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name", three_Entity.getThree_detail().getVideo().get_$1().getReady_name()); //准备时间长度
                                    intent.putExtra("start_name", three_Entity.getThree_detail().getVideo().get_$1().getStart_name());   //比赛时间长度
                                    // The viewing screen receives only the match type and the two
                                    // time lengths; it is given no _id or round number.
                                    startActivity(intent);
                                }
                            });
                            //录制视频；
                            btn_recordvideo_one.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    //权限判断
                                    if (!quanXianPanDuan.qx_CAMERA()) {
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                        return;
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(MoChi_3choose1leitai_Activity.this, TakeVideo_mc.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name", three_Entity.getThree_detail().getVideo().get_$1().getReady_name()); //准备时间长度
                                    intent.putExtra("start_name", three_Entity.getThree_detail().getVideo().get_$1().getStart_name());   //比赛时间长度
                                    intent.putExtra("question_image", three_Entity.getThree_detail().getVideo().get_$1().getQuestion_image()); //问题描述图片
                                    intent.putExtra("_id", _id);
                                    // The round number is fixed per button and does not depend on
                                    // which checkbox is selected for submission.
                                    intent.putExtra("video_id", "1");   //判断那个视频录制标志
                                    intent.putExtra("race_type", race_type);
                                    startActivity(intent);
                                }
                            });


                            /* 查看第二轮视频* */
                            if (three_Entity.getThree_detail().getVideo().get_$2().isIs_luzhi()) { //录制  查看
                                ll_video_two.setVisibility(View.VISIBLE);
                                btn_recordvideo_two.setVisibility(View.GONE);
                            } else {   //没有录制
                                ll_video_two.setVisibility(View.GONE);
                                btn_recordvideo_two.setVisibility(View.VISIBLE);
                            }

                            // Same steps as round 1's view row, with round 2's ready and start
                            // names.
                            ll_video_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    //权限判断
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(MoChi_3choose1leitai_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name", three_Entity.getThree_detail().getVideo().get_$2().getReady_name());
                                    intent.putExtra("start_name", three_Entity.getThree_detail().getVideo().get_$2().getStart_name());
                                    startActivity(intent);
                                }
                            });

                            // Same steps as round 1's record button, with round 2's data and
                            // video_id "2".
                            btn_recordvideo_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    //权限判断
                                    if (!quanXianPanDuan.qx_CAMERA()) {
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                        return;
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(MoChi_3choose1leitai_Activity.this, TakeVideo_mc.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name", three_Entity.getThree_detail().getVideo().get_$2().getReady_name());
                                    intent.putExtra("start_name", three_Entity.getThree_detail().getVideo().get_$2().getStart_name());
                                    intent.putExtra("question_image", three_Entity.getThree_detail().getVideo().get_$2().getQuestion_image());
                                    intent.putExtra("_id", _id);
                                    intent.putExtra("video_id", "2");   //判断那个视频录制标志
                                    intent.putExtra("race_type", race_type);
                                    startActivity(intent);
                                }
                            });

                            /* 查看第三轮视频 */
                            if (three_Entity.getThree_detail().getVideo().get_$3().isIs_luzhi()) {        //录制  查看
                                ll_video_three.setVisibility(View.VISIBLE);
                                btn_recordvideo_three.setVisibility(View.GONE);
                            } else {    //没有录制
                                ll_video_three.setVisibility(View.GONE);
                                btn_recordvideo_three.setVisibility(View.VISIBLE);
                            }

                            // Same steps as round 1's view row, with round 3's ready and start
                            // names.
                            ll_video_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    //权限判断
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(MoChi_3choose1leitai_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name", three_Entity.getThree_detail().getVideo().get_$3().getReady_name());
                                    intent.putExtra("start_name", three_Entity.getThree_detail().getVideo().get_$3().getStart_name());
                                    startActivity(intent);
                                }
                            });
                            // Same steps as round 1's record button, with round 3's data and
                            // video_id "3".
                            btn_recordvideo_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    //权限判断
                                    if (!quanXianPanDuan.qx_CAMERA()) {
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(MoChi_3choose1leitai_Activity.this, TakeVideo_mc.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name", three_Entity.getThree_detail().getVideo().get_$3().getReady_name());
                                    intent.putExtra("start_name", three_Entity.getThree_detail().getVideo().get_$3().getStart_name());
                                    intent.putExtra("question_image", three_Entity.getThree_detail().getVideo().get_$3().getQuestion_image());
                                    intent.putExtra("_id", _id);
                                    intent.putExtra("video_id", "3");   //判断那个视频录制标志
                                    intent.putExtra("race_type", race_type);
                                    startActivity(intent);

                                }
                            });
                        }

                        //-----------------------------------------------------------------------------------------------
                        cb_choose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // The undo call to setChecked(false) fires this listener again
                                // with b false, which returns without changing anything.
                                if (Utils.isFastDoubleClick()) {
                                    if (b) compoundButton.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (b) compoundButton.setChecked(false);
                                    return;
                                }
                                // The three boxes act as a single choice. Checking one records its
                                // round in video_id and start_time and unchecks the other two.
                                // Those unchecks call the other listeners with b false, which
                                // change nothing. An early return above puts a newly checked box
                                // back, so video_id, start_time and the other boxes stay as they
                                // were.
                                if (b) {
                                    video_id = "1";
                                    // Example: checking box 1 sets video_id "1" and round 1's
                                    // start time, then unchecks boxes 2 and 3.
                                    start_time = String.valueOf(three_Entity.getThree_detail().getVideo().get_$1().getStart_time());
                                    cb_choose_two.setChecked(false);
                                    cb_choose_three.setChecked(false);
                                }
                            }
                        });
                        cb_choose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (Utils.isFastDoubleClick()) {
                                    if (b) compoundButton.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (b) compoundButton.setChecked(false);
                                    return;
                                }
                                // Same single-choice rule as box 1, recording round 2.
                                if (b) {
                                    video_id = "2";
                                    start_time = String.valueOf(three_Entity.getThree_detail().getVideo().get_$2().getStart_time());
                                    cb_choose_one.setChecked(false);
                                    cb_choose_three.setChecked(false);
                                }

                            }
                        });
                        cb_choose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (Utils.isFastDoubleClick()) {
                                    if (b) compoundButton.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (b) compoundButton.setChecked(false);
                                    return;
                                }
                                // Same single-choice rule as box 1, recording round 3.
                                if (b) {
                                    video_id = "3";
                                    start_time = String.valueOf(three_Entity.getThree_detail().getVideo().get_$3().getStart_time());
                                    cb_choose_one.setChecked(false);
                                    cb_choose_two.setChecked(false);
                                }
                            }
                        });

                        //提交比赛视频
                        btn_uploadvideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Utils.isFastDoubleClick()) {
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(MoChi_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    return;
                                }
                                int video_count = three_Entity.getThree_detail().getVideo_count();
                                // A count of 0 shows a toast and sends nothing; any other count
                                // submits the round currently held in video_id.
                                if (video_count == 0) {
                                    ToastUtil.showToast("请先录制比赛视频");
                                    return;
                                } else {
                                    sea_racesubmit();
                                }
                            }
                        });

                    }
                }, ToastUtil.NET_ERROR);


    }

    /**
     * 陌池模式，赛事提交
     */
    private void sea_racesubmit() {
        // Same threading as get_race_three: the POST runs on an io thread and the result is
        // handled on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                // _id comes from the last detail reply, and video_id and start_time come from the
                // default choice or the checkbox last checked. The two flags are fixed strings:
                // is_luzhi "false" and is_tijiao "true".
                map.put("_id", _id);
                map.put("is_luzhi", "false");
                map.put("is_tijiao", "true");
                map.put("video_id", video_id);
                map.put("race_type", race_type);
                map.put("start_time", start_time);
                // When the POST returns null nothing is emitted, so neither popup appears and the
                // page does not reload.
                String submit_json = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mochi_submit, map);
                if (submit_json != null) {
                    emitter.onNext(submit_json);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String submit_json) throws Exception {
                        // The submit reply is parsed with the same entity class as the detail
                        // reply; only its success flag and error text are read.
                        Get_mc_3choose1_Entity submityEntity = GsonUtil.parseJsonWithGson(submit_json, Get_mc_3choose1_Entity.class);
                        if (submityEntity.isSuccess()) {
                            // On success the popup is shown and get_race_three reloads the detail,
                            // so the views and listeners are rebuilt from the server's new status.
                            ll_cs_succ.setVisibility(View.VISIBLE);
                            get_race_three();  //刷新页面
                        } else {
                            // On failure the server's error text is shown as a toast and the
                            // failure popup appears; the page is not reloaded.
                            ToastUtil.showToast(submityEntity.getError());
                            ll_cs_fail.setVisibility(View.VISIBLE);
                        }
                    }
                }, ToastUtil.netError(ll_cs_fail));

    }


}
