/*
 * Shows a player's three recorded attempts for one round and lets them submit one of them.
 * onCreate reads macth_type and race_type from the launching intent and binds the views in init.
 * It then calls get_race_three, which posts on an IO thread and, back on the main thread, picks
 * one of two views: the choose view when the status is 0, or the read-only result view otherwise.
 * That callback also wires the record and replay buttons and the three mutually exclusive
 * checkboxes, which keep video_id and start_time in step with the ticked box. The upload button
 * passes those values, with _id, to sea_racesubmit; on success it shows the success panel and
 * calls get_race_three again.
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
import com.talrovan.nationaleducationcup.Entity.Get_mf_3choose1_Entity;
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
 * Other screens reach the live screen through the static instance field and close it with
 * activity_finish.
 */
public class MoFang_3choose1leitai_Activity extends TopBackActivity {

    /**
     * tv_macth_info shows how many rounds are recorded and how many remain. tv_blue_info holds the
     * fixed submit instruction. tv_starttime_1 to 3 each show a slot's start value, formatted by
     * Utils.change, and its finish time, formatted by Tools.dealDateFormat.
     */
    private TextView tv_macth_info,tv_blue_info,tv_starttime_1,tv_starttime_2,tv_starttime_3;
    /**
     * ll_view_info and ll_view_cscg are never visible together: status 0 shows the first, any
     * other status shows the second. ll_video1 to 3 are the per-slot rows of the result view.
     * ll_twobtn holds the buttons used while choosing.
     */
    private LinearLayout ll_view_info,ll_view_cscg,ll_video1,ll_video2,ll_video3,ll_twobtn;
    /**
     * btn_backmatch is shown only in the result view, and btn_uploadvideo triggers sea_racesubmit.
     * btn_tiao_finish and btn_closethis only hide the success and failure panels.
     */
    private Button btn_backmatch,btn_tiao_finish,btn_closethis,btn_uploadvideo,btn_upload_backmatch;
    private LinearLayout ll_cs_succ;//成功视图
    private LinearLayout ll_cs_fail;//失败视图
    /**
     * Holds the launching intent. The click handlers below declare their own local Intent named
     * intent, which shadows this field inside them.
     */
    Intent intent;
    /**
     * Forwarded unchanged to every screen this one starts. It becomes null if the launching intent
     * lacks the extra.
     */
    private  String macth_type = "";
    /**
     * For each slot n, ll_video_n is the replay row, cb_choose_n picks the slot for submission,
     * and btn_recordvideo_n starts a recording. A slot's replay row and record button are never
     * visible at the same time.
     */
    private LinearLayout ll_video_one,ll_video_two,ll_video_three;
    private Button btn_recordvideo_one,btn_recordvideo_two,btn_recordvideo_three;
    private CheckBox cb_choose_one,cb_choose_two,cb_choose_three;
    /**
     * _id, video_id and start_time are filled from the fetched detail or the checkbox listeners,
     * and sea_racesubmit sends all three. tags goes out with every fetch and also selects which
     * recording screen a record button opens.
     */
    private String _id,video_id,race_type,tags = "",start_time;
    /**
     * HTTP client; it is only called inside Observable bodies that run on Schedulers.io(), so the
     * blocking post never runs on the main thread.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * Created in onCreate with this activity. The click handlers ask it for storage, camera or
     * audio permission and stop when it returns false.
     */
    Check_Permission quanXianPanDuan;


    /**
     * Set in onCreate so other screens can reach this one, for example to finish it. It keeps
     * pointing at the last created instance.
     */
    public static MoFang_3choose1leitai_Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init runs, because every findViewById call in init looks
        // up views in this layout.
        setContentView(R.layout.activity_mofang3choose1);
        instance = this;
        quanXianPanDuan = new Check_Permission(this);
        intent = getIntent();
        // getStringExtra returns null when the extra is absent. Both values are then passed on as
        // is, to the request map and to the intents.
        macth_type = intent.getStringExtra("macth_type");
        race_type = intent.getStringExtra("race_type");
        // tags has to be set before get_race_three, because the request sends it as a parameter.
        tags = "one";
        init();

        // With no network the screen keeps its layout defaults and only a toast shows. No fetch is
        // made, so none of the record, checkbox or upload listeners are attached until a later
        // get_race_three call.
        if (!CheckNetwork.isNetworkConnected(this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        get_race_three();
    }

    /**
     * Finishes this screen and, where their static instance is non-null, also the recording,
     * replay and intro screens. Each one is checked for null first, because any of them may not
     * have been opened.
     */
    public void activity_finish() {
        this.finish();
        if(TakeVideo_mf.instance!=null)
        {
            TakeVideo_mf.instance.finish();
        }
        if(CheckVideo_WangActivity.instance!=null)
        {
            CheckVideo_WangActivity.instance.finish();
        }
        if(IntroMatchleitaiActivity.instance!=null)
        {
            IntroMatchleitaiActivity.instance.finish();
        }

    }

    /**
     * Only binds views and attaches the listeners that do not depend on server data. Everything
     * that needs the fetched entity is wired later in get_race_three.
     */
    private void init()
    {
        tv_starttime_1 = findViewById(R.id.tv_starttime_1);
        tv_starttime_2 = findViewById(R.id.tv_starttime_2);
        tv_starttime_3 = findViewById(R.id.tv_starttime_3);

        ll_video1 = findViewById(R.id.ll_video1);
        ll_video2 = findViewById(R.id.ll_video2);
        ll_video3 = findViewById(R.id.ll_video3);
        ll_twobtn = findViewById(R.id.ll_twobtn);
        btn_backmatch = findViewById(R.id.btn_backmatch);
        // In the result view this button closes the whole chain of related screens through
        // activity_finish, not just this one.
        btn_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity_finish();
            }
        });

        ll_view_info = findViewById(R.id.ll_view_info);
        ll_view_cscg = findViewById(R.id.ll_view_cscg);
        ll_cs_succ = findViewById(R.id.ll_cs_succ);
        // The empty listeners make the success and failure panels clickable, so taps on a visible
        // panel are consumed instead of reaching the views beneath it.
        ll_cs_succ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_cs_fail = findViewById(R.id.ll_cs_fail);
        ll_cs_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_tiao_finish = findViewById(R.id.btn_tiao_finish);
        btn_tiao_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the success panel that sea_racesubmit shows after a good submit.
                ll_cs_succ.setVisibility(View.GONE);
            }
        });

        btn_closethis = findViewById(R.id.btn_closethis);
        btn_closethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the failure panel that sea_racesubmit shows after a rejected submit.
                ll_cs_fail.setVisibility(View.GONE);
            }
        });

        tv_macth_info = findViewById(R.id.tv_macth_info);
        tv_blue_info = findViewById(R.id.tv_blue_info);
        // Html.fromHtml turns the font tag into coloured text, so only the digit 1 in the
        // instruction appears in red.
        tv_blue_info.setText(Html.fromHtml("若您已完成比赛，请选择<font color='#E01919'>1</font>个视频进行提交。被选中的比赛视频将作为最终比赛结果交予裁判评判。请慎重选择。"));
        btn_uploadvideo = findViewById(R.id.btn_uploadvideo);
        btn_upload_backmatch = findViewById(R.id.btn_upload_backmatch);
        btn_upload_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the static instance, which is this screen while it is the latest one
                // created. Unlike btn_backmatch, it does not close the other screens.
                instance.finish();
            }
        });


        //三个视频
        ll_video_one = findViewById(R.id.ll_video_one);
        ll_video_two = findViewById(R.id.ll_video_two);
        ll_video_three = findViewById(R.id.ll_video_three);

        // These boxes start unchecked and get no listener until the first successful fetch.
        // Ticking them before then changes nothing in the fields.
        cb_choose_one = findViewById(R.id.cb_choose_one);
        cb_choose_two = findViewById(R.id.cb_choose_two);
        cb_choose_three = findViewById(R.id.cb_choose_three);

        btn_recordvideo_one = findViewById(R.id.btn_recordvideo_one);
        btn_recordvideo_two = findViewById(R.id.btn_recordvideo_two);
        btn_recordvideo_three = findViewById(R.id.btn_recordvideo_three);
    }



    /**
     * Fetches the round detail and rebuilds the screen from it. onCreate calls it, and so does
     * sea_racesubmit after each successful submit. Every call attaches fresh listeners, and a new
     * setOnClickListener or setOnCheckedChangeListener replaces the previous one, so each view
     * keeps one listener, bound to the latest entity.
     */
    public void get_race_three()
    {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> parmsMap = new HashMap<String, String>();
                // The token comes from Get_User_Id_Name for this context. Together with race_type
                // and tags, it decides which detail the server returns.
                parmsMap.put("token", Get_User_Id_Name.get_User_Token(MoFang_3choose1leitai_Activity.this));
                parmsMap.put("race_type", race_type);
                parmsMap.put("tags", tags);

                String response = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mofang_three, parmsMap);
                // A null response emits nothing and neither completes nor errors the stream, so
                // the screen silently stays as it was.
                if (response != null) {
                    e.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The whole entity is captured by the listeners set up below. Later clicks
                        // therefore read the video data from this response, not from any newer
                        // one.
                        Get_mf_3choose1_Entity entity = GsonUtil.parseJsonWithGson(s, Get_mf_3choose1_Entity.class);
                        // A failure reply (e.g. an expired token) has no detail to show or attach.
                        if (!entity.isSuccess()) {
                            return;
                        }
                        if (entity.isSuccess())
                        {
                            // Status 0 means no video has been handed in yet. The info panel and
                            // the two action buttons show, and the first recorded video (video 1
                            // when none is) starts as the chosen one.
                            // Any other status switches to the read-only result view.
                            if(entity.getThree_detail().getStatus()==0)
                            {
                                // The choose view is showing: the info panel and the two buttons
                                // are visible, and the back button that closes every related
                                // screen is hidden.
                                ll_view_info.setVisibility(View.VISIBLE);
                                ll_view_cscg.setVisibility(View.GONE);
                                btn_backmatch.setVisibility(View.GONE);
                                ll_twobtn.setVisibility(View.VISIBLE);
                                // On the first load this runs before the checkbox listeners exist,
                                // so video_id and start_time are set by hand on the next lines. On
                                // a reload the listener for the checked box fires as well and
                                // writes the same values.
                                if(!entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && entity.getThree_detail().getVideo().get_$2().isIs_luzhi())
                                {
                                    // Example: if slot 1 is not recorded but slot 2 is, box two is
                                    // ticked and the submit values come from slot 2. If slot 1 is
                                    // recorded, the else branch ticks box one whatever the other
                                    // slots hold.
                                    cb_choose_two.setChecked(true);
                                    video_id="2";
                                    start_time = String.valueOf(entity.getThree_detail().getVideo().get_$2().getStart_time());
                                }
                                else if(!entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && entity.getThree_detail().getVideo().get_$3().isIs_luzhi())
                                {
                                    cb_choose_three.setChecked(true);
                                    video_id="3";
                                    start_time = String.valueOf(entity.getThree_detail().getVideo().get_$3().getStart_time());
                                }
                                else
                                {
                                    cb_choose_one.setChecked(true);
                                    video_id="1";
                                    start_time = String.valueOf(entity.getThree_detail().getVideo().get_$1().getStart_time());
                                }

                            }
                            else
                            {
                                // Result view. Each row is shown only if that slot has is_tijiao
                                // set, with its box ticked and disabled so the choice cannot
                                // change. Example: if only slot 3 is submitted, rows one and two
                                // are hidden and row three shows with box three locked on.
                                ll_view_info.setVisibility(View.GONE);
                                ll_view_cscg.setVisibility(View.VISIBLE);
                                btn_backmatch.setVisibility(View.VISIBLE);
                                ll_twobtn.setVisibility(View.GONE);
                                if(!entity.getThree_detail().getVideo().get_$1().isIs_tijiao())
                                {
                                    ll_video1.setVisibility(View.GONE);
                                }
                                else
                                {
                                    ll_video1.setVisibility(View.VISIBLE);
                                    cb_choose_one.setChecked(true);
                                    cb_choose_one.setEnabled(false);
                                }
                                if(!entity.getThree_detail().getVideo().get_$2().isIs_tijiao())
                                {
                                    ll_video2.setVisibility(View.GONE);
                                }
                                else
                                {
                                    ll_video2.setVisibility(View.VISIBLE);
                                    cb_choose_two.setChecked(true);
                                    cb_choose_two.setEnabled(false);
                                }
                                if(!entity.getThree_detail().getVideo().get_$3().isIs_tijiao())
                                {
                                    ll_video3.setVisibility(View.GONE);
                                }
                                else
                                {
                                    ll_video3.setVisibility(View.VISIBLE);
                                    cb_choose_three.setChecked(true);
                                    cb_choose_three.setEnabled(false);
                                }

                            }

                            // The same line is built for each slot whatever the view, with the
                            // formatted start value and finish time separated by a full-width
                            // space.
                            tv_starttime_1.setText(Utils.change(entity.getThree_detail().getVideo().get_$1().getStart_time())+"　"+ Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$1().getFinish_time()) );
                            tv_starttime_2.setText(Utils.change(entity.getThree_detail().getVideo().get_$2().getStart_time())+"　"+ Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$2().getFinish_time()));
                            tv_starttime_3.setText(Utils.change(entity.getThree_detail().getVideo().get_$3().getStart_time())+"　"+ Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$3().getFinish_time()));
                            int video_count = entity.getThree_detail().getVideo_count();
                            // Example: video_count 1 gives 1 round recorded and 3 − 1 = 2 chances
                            // left. The sum assumes at most three recordings.
                            String text = "您已进行<font color='#E01919'>"+video_count+"</font> 轮录制，还有 <font color='#E01919'>"+(3-video_count)+"</font> 次录制机会";
                            tv_macth_info.setText(Html.fromHtml(text));
                            // _id is kept in a field because the record intents and sea_racesubmit
                            // both need it after this callback returns.
                            _id = entity.getThree_detail().get_id();
                            // A recorded slot (is_luzhi) shows its replay row and hides its record
                            // button. An unrecorded slot does the reverse, so each slot offers
                            // either replay or record.
                            if(entity.getThree_detail().getVideo().get_$1().isIs_luzhi())
                            {
                                ll_video_one.setVisibility(View.VISIBLE);
                                btn_recordvideo_one.setVisibility(View.GONE);
                            }
                            else
                            {
                                ll_video_one.setVisibility(View.GONE);
                                btn_recordvideo_one.setVisibility(View.VISIBLE);
                            }
                            // Opens the replay screen for slot 1 with that slot's ready_name and
                            // start_name. It needs the storage permission, and the guards stop
                            // rapid repeat taps and offline use first.
                            ll_video_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    /**
                                     * 判断是否拥有操作读写权限
                                     */
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(MoFang_3choose1leitai_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name",entity.getThree_detail().getVideo().get_$1().getReady_name());
                                    intent.putExtra("start_name",entity.getThree_detail().getVideo().get_$1().getStart_name());
                                    startActivity(intent);
                                }
                            });
                            // Starts a recording for slot 1. The guards run in this order:
                            // repeat-tap check, network, camera permission, then audio permission,
                            // and any failing one ends the tap.
                            btn_recordvideo_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    /**
                                     *  判断是否拥有操作相机权限
                                     */
                                    if(!quanXianPanDuan.qx_CAMERA()){
                                        return;
                                    }

                                    /**
                                     *  判断是否拥有操作录音权限
                                     */
                                    if(!quanXianPanDuan.qx_RECORD_AUDIO()){
                                        return;
                                    }

                                    Intent intent = new Intent();

                                    // The recording screen class depends on tags. "one" opens
                                    // TakeVideo_mf, "two" opens TakeVideo_mf2, and any other value
                                    // opens TakeVideo_mf3.
                                    if(tags.equals("one"))
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf.class);
                                    }
                                    else if(tags.equals("two"))
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf2.class);
                                    }
                                    else
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf3.class);
                                    }
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name",entity.getThree_detail().getVideo().get_$1().getReady_name());
                                    intent.putExtra("start_name",entity.getThree_detail().getVideo().get_$1().getStart_name());
                                    // Besides the names used for replay, recording also receives
                                    // the slot's question_image, the detail _id and race_type.
                                    intent.putExtra("question_image",entity.getThree_detail().getVideo().get_$1().getQuestion_image());
                                    intent.putExtra("_id",_id);
                                    // The slot number is fixed per button, so the recording screen
                                    // knows which of the three attempts it fills.
                                    intent.putExtra("video_id","1");
                                    intent.putExtra("race_type",race_type);
                                    startActivity(intent);
                                }
                            });

                            // Slot 2 follows the same rules as slot 1: replay row when recorded,
                            // record button otherwise.
                            if(entity.getThree_detail().getVideo().get_$2().isIs_luzhi())
                            {
                                ll_video_two.setVisibility(View.VISIBLE);
                                btn_recordvideo_two.setVisibility(View.GONE);
                            }
                            else
                            {
                                ll_video_two.setVisibility(View.GONE);
                                btn_recordvideo_two.setVisibility(View.VISIBLE);
                            }
                            // Replays slot 2 with the same guards and permission as the slot 1
                            // row.
                            ll_video_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    /**
                                     * 判断是否拥有操作读写权限
                                     */
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(MoFang_3choose1leitai_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name",entity.getThree_detail().getVideo().get_$2().getReady_name());
                                    intent.putExtra("start_name",entity.getThree_detail().getVideo().get_$2().getStart_name());
                                    startActivity(intent);
                                }
                            });
                            // Records into slot 2, sending video_id "2" and slot 2's names and
                            // question_image.
                            btn_recordvideo_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    /**
                                     *  判断是否拥有操作相机权限
                                     */
                                    if(!quanXianPanDuan.qx_CAMERA()){
                                        return;
                                    }

                                    /**
                                     *  判断是否拥有操作录音权限
                                     */
                                    if(!quanXianPanDuan.qx_RECORD_AUDIO()){
                                        return;
                                    }
                                    Intent intent = new Intent();

                                    if(tags.equals("one"))
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf.class);
                                    }
                                    else if(tags.equals("two"))
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf2.class);
                                    }
                                    else
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf3.class);
                                    }
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name",entity.getThree_detail().getVideo().get_$2().getReady_name());
                                    intent.putExtra("start_name",entity.getThree_detail().getVideo().get_$2().getStart_name());
                                    intent.putExtra("question_image",entity.getThree_detail().getVideo().get_$2().getQuestion_image());
                                    intent.putExtra("_id",_id);
                                    intent.putExtra("video_id","2");
                                    intent.putExtra("race_type",race_type);
                                    startActivity(intent);
                                }
                            });

                            // Slot 3 follows the same visibility rule as the other two slots.
                            if(entity.getThree_detail().getVideo().get_$3().isIs_luzhi())
                            {
                                ll_video_three.setVisibility(View.VISIBLE);
                                btn_recordvideo_three.setVisibility(View.GONE);
                            }
                            else
                            {
                                ll_video_three.setVisibility(View.GONE);
                                btn_recordvideo_three.setVisibility(View.VISIBLE);
                            }
                            // Replays slot 3 with the same guards and storage permission.
                            ll_video_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    /**
                                     * 判断是否拥有操作读写权限
                                     */
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(MoFang_3choose1leitai_Activity.this, CheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name",entity.getThree_detail().getVideo().get_$3().getReady_name());
                                    intent.putExtra("start_name",entity.getThree_detail().getVideo().get_$3().getStart_name());
                                    startActivity(intent);
                                }
                            });
                            // Records into slot 3, sending video_id "3" and slot 3's names and
                            // question_image.
                            btn_recordvideo_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    /**
                                     *  判断是否拥有操作相机权限
                                     */
                                    if(!quanXianPanDuan.qx_CAMERA()){
                                        return;
                                    }

                                    /**
                                     *  判断是否拥有操作录音权限
                                     */
                                    if(!quanXianPanDuan.qx_RECORD_AUDIO()){
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    if(tags.equals("one"))
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf.class);
                                    }
                                    else if(tags.equals("two"))
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf2.class);
                                    }
                                    else
                                    {
                                        intent.setClass(MoFang_3choose1leitai_Activity.this, TakeVideo_mf3.class);
                                    }
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name",entity.getThree_detail().getVideo().get_$3().getReady_name());
                                    intent.putExtra("start_name",entity.getThree_detail().getVideo().get_$3().getStart_name());
                                    intent.putExtra("question_image",entity.getThree_detail().getVideo().get_$3().getQuestion_image());
                                    intent.putExtra("_id",_id);
                                    intent.putExtra("video_id","3");
                                    intent.putExtra("race_type",race_type);
                                    startActivity(intent);
                                }
                            });
                        }

                        // Each box's listener also fires for setChecked calls made from code,
                        // including those in the other listeners. Ticking one box unticks the
                        // other two, and their listeners then get isChecked false and leave
                        // video_id alone.
                        cb_choose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // A tick that comes too fast after the last click is taken back at
                                // once, so the box does not look chosen while video_id stays
                                // unchanged.
                                if (Utils.isFastDoubleClick()) {
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                // With no network the early return skips the bookkeeping below.
                                // A new tick is taken back, so the screen still shows the video_id
                                // and start_time that are kept.
                                if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                // Only a tick updates the fields, so unticking a box leaves
                                // video_id and start_time at their last values. Example: ticking
                                // box one sets video_id "1", takes start_time from slot 1, and
                                // clears boxes two and three.
                                if(isChecked)
                                {
                                    video_id = "1";
                                    start_time = String.valueOf(entity.getThree_detail().getVideo().get_$1().getStart_time());
                                    cb_choose_two.setChecked(false);
                                    cb_choose_three.setChecked(false);
                                }
                            }
                        });

                        cb_choose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (Utils.isFastDoubleClick()) {
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                if(isChecked)
                                {
                                    // Ticking box two moves the choice to slot 2 and clears boxes
                                    // one and three.
                                    video_id = "2";
                                    start_time = String.valueOf(entity.getThree_detail().getVideo().get_$2().getStart_time());
                                    cb_choose_one.setChecked(false);
                                    cb_choose_three.setChecked(false);
                                }
                            }
                        });

                        cb_choose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (Utils.isFastDoubleClick()) {
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                if(isChecked)
                                {
                                    // Ticking box three moves the choice to slot 3 and clears
                                    // boxes one and two.
                                    video_id = "3";
                                    start_time = String.valueOf(entity.getThree_detail().getVideo().get_$3().getStart_time());
                                    cb_choose_one.setChecked(false);
                                    cb_choose_two.setChecked(false);
                                }
                            }
                        });


                        // Submits the currently chosen slot. The fields are read when
                        // sea_racesubmit runs, not when this listener is set up.
                        btn_uploadvideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Utils.isFastDoubleClick()) {
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(MoFang_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    return;
                                }
                                // video_count is read from the entity captured at fetch time. With
                                // 0 recordings a toast asks the player to record a match video
                                // first, and nothing is sent.
                                if(entity.getThree_detail().getVideo_count()==0)
                                {
                                    ToastUtil.showToast("请先录制比赛视频");
                                    return;
                                }
                                sea_racesubmit();
                            }
                        });


                    }
                }, ToastUtil.NET_ERROR);
    }



    /**
     * Posts the chosen slot as the submitted one. It relies on get_race_three having filled _id
     * and on video_id and start_time being set, either by the status-0 branch or by a checkbox.
     */
    private void sea_racesubmit()
    {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> parmsMap = new HashMap<String, String>();
                parmsMap.put("_id", _id);
                // Both flags go out as the strings "false" and "true", because every value in the
                // map is a String.
                parmsMap.put("is_luzhi", "false");
                parmsMap.put("is_tijiao", "true");
                parmsMap.put("video_id", video_id);
                parmsMap.put("race_type", race_type);
                // start_time is the chosen slot's start value, turned into text with
                // String.valueOf, so it can take the text "null" if no slot has been chosen.
                parmsMap.put("start_time", start_time);

                String response = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mofang_submit, parmsMap);
                // As with the fetch, a null response emits nothing, so neither panel appears.
                if (response != null) {
                    e.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Get_mc_3choose1_Entity entity = GsonUtil.parseJsonWithGson(s, Get_mc_3choose1_Entity.class);
                        if(entity.isSuccess())
                        {
                            // The success panel shows first, then the detail is fetched again, so
                            // the views and listeners are rebuilt from the server's updated state.
                            ll_cs_succ.setVisibility(View.VISIBLE);
                            get_race_three();
                        }
                        else
                        {
                            // The server's error text is shown in a toast and the failure panel
                            // opens. The detail is not fetched again.
                            ToastUtil.showToast(entity.getError());
                            ll_cs_fail.setVisibility(View.VISIBLE);
                        }
                    }
                }, ToastUtil.netError(ll_cs_fail));
    }
}
