/*
 * Runs the three-pick-one stage of a sliding-block match, where a player records up to three
 * attempt slots and then submits one of them for judging. onCreate reads the match and stage types
 * from the launching Intent, binds views in init, and, if a network is present, calls
 * get_race_three. That method posts the user token, stage and tag on a background thread, then
 * builds the screen on the main thread from the reply. The reply decides, per slot, whether a
 * playback row or a record button shows, which slot is pre-selected, and which closures the
 * checkboxes and upload button capture. The checkbox listeners keep video_id, start_time_1 and
 * start_time_2 matched to the chosen slot, and sea_racesubmit posts them with _id. A successful
 * submit shows the success panel and calls get_race_three again, so the screen rebuilds from fresh
 * server data.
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

import com.talrovan.nationaleducationcup.Entity.Get_hrd_3choose1_Entity;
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
 * Selection state is kept in fields rather than locals because listeners created in different
 * network responses read and write the same values, and sea_racesubmit reads them later.
 */
public class HuaRongDao_3choose1leitai_Activity extends TopBackActivity {//3选1，擂台赛阶段

    /**
     * Each tv_starttime_N shows both start/finish pairs of one slot, and tv_macth_info shows how
     * many recordings were used and how many are left, both filled from the load reply.
     */
    private TextView tv_macth_info, tv_starttime_1,tv_starttime_2,tv_starttime_3,tv_blue_info;

    Intent intent;

    /**
     * Overwritten in onCreate with the Intent extra, which is null when the extra is absent. It is
     * forwarded unchanged to every playback and recording screen started from here.
     */
    private String macth_type = "";

    /**
     * Set to "one" in onCreate and sent as the tags parameter of the load request; nothing in this
     * screen changes it afterwards.
     */
    private String tags = "";

    /**
     * ll_view_info shows while nothing is submitted and ll_view_cscg after a submission;
     * ll_cs_succ and ll_cs_fail are result panels that sea_racesubmit shows and btn_tiao_finish or
     * btn_closethis hides.
     */
    private LinearLayout ll_view_info,ll_view_cscg,ll_cs_succ,ll_cs_fail;

    private Button btn_tiao_finish,btn_closethis;

    /**
     * btn_upload_backmatch closes only this screen, while btn_backmatch goes through
     * activity_finish and also closes the related recording, playback and intro screens.
     */
    private Button btn_uploadvideo ,btn_upload_backmatch,btn_backmatch;//btn_backmatch 只有在已有提交视频的时候才出现

    /**
     * Points at the most recently created instance of this screen; btn_upload_backmatch finishes
     * the screen through it.
     */
    public static HuaRongDao_3choose1leitai_Activity instance = null;

    /**
     * ll_video_one to ll_video_three are playback rows, visible only for recorded slots; ll_video1
     * to ll_video3 are hidden after a submission for slots not submitted; ll_twobtn is visible
     * only while the reply status is 0.
     */
    private LinearLayout ll_video_one,ll_video_two,ll_video_three,ll_twobtn;
    private LinearLayout ll_video1,ll_video2,ll_video3;
    /**
     * The three boxes act as a single-choice group because each listener unchecks the other two
     * when its own box becomes checked.
     */
    private CheckBox cb_choose_one,cb_choose_two,cb_choose_three;

    /**
     * A record button is visible only when its slot has not been recorded, the reverse of that
     * slot's playback row.
     */
    private Button btn_recordvideo_one,btn_recordvideo_two,btn_recordvideo_three;

    /**
     * Sent with both the load and submit requests and forwarded to the recording screen, so those
     * screens work on the same stage.
     */
    private String race_type ;//比赛阶段type

    /**
     * Each qx_ method is called at click time, and a false result simply ends the click handler
     * without starting the next screen.
     */
    Check_Permission quanXianPanDuan;//获取权限的类

    /**
     * Blocking HTTP client; this screen calls it only inside Observable.create on the io
     * scheduler, never on the main thread.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();

    /**
     * Record id from the latest successful load; null until then. The recording screen receives it
     * and the submit request sends it.
     */
    private String _id;

    /**
     * Holds "1", "2" or "3" for the slot to submit; it is set by the status-0 default choice or by
     * a checkbox turning checked, and sent as video_id by sea_racesubmit.
     */
    private String video_id;

    /**
     * Both are String.valueOf of the chosen slot's two start times and always change together with
     * video_id.
     */
    private String start_time_1,start_time_2;//选中的视频的开始时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instance reference and permission helper are set up before init, and init runs
        // before get_race_three because the reply handler writes to the views init binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrd3choose1);

        instance = this;
        quanXianPanDuan = new Check_Permission(HuaRongDao_3choose1leitai_Activity.this);

        intent = getIntent();
        macth_type = intent.getStringExtra("macth_type");
        race_type = intent.getStringExtra("race_type");

        tags = "one";

        init();

        // Without a network the load is skipped and the toast is shown; no listener that could
        // start a load has been attached yet, so the screen stays at its layout defaults.
        if(!CheckNetwork.isNetworkConnected(this)){
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        get_race_three();
    }

    /**
     * Finishes this screen, then any of the three related screens whose static instance is
     * non-null. finish only schedules closing, so the later calls still run after it.
     */
    public void activity_finish(){
        finish();
        if(TakeVideo_hrd.instance != null){
            TakeVideo_hrd.instance.finish();
        }
        if(hrdCheckVideo_WangActivity.instance != null){
            hrdCheckVideo_WangActivity.instance.finish();
        }
        if(IntroMatchleitaiActivity.instance != null){
            IntroMatchleitaiActivity.instance.finish();
        }
    }

    /**
     * Binds every view and attaches the listeners that do not depend on server data; the slot,
     * checkbox and upload listeners are attached later in get_race_three.
     */
    private void init() {

        tv_starttime_1 = (TextView) findViewById(R.id.tv_starttime_1);
        tv_starttime_2 = (TextView) findViewById(R.id.tv_starttime_2);
        tv_starttime_3 = (TextView) findViewById(R.id.tv_starttime_3);

        ll_video1 = (LinearLayout) findViewById(R.id.ll_video1);
        ll_video2 = (LinearLayout) findViewById(R.id.ll_video2);
        ll_video3 = (LinearLayout) findViewById(R.id.ll_video3);

        ll_twobtn = (LinearLayout) findViewById(R.id.ll_twobtn);

        btn_backmatch = (Button) findViewById(R.id.btn_backmatch);
        btn_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity_finish();//退出方法
            }
        });

        ll_view_info = (LinearLayout) findViewById(R.id.ll_view_info);
        ll_view_cscg = (LinearLayout) findViewById(R.id.ll_view_cscg);

        ll_cs_succ = (LinearLayout) findViewById(R.id.ll_cs_succ);
        // Even an empty click listener makes the panel clickable, so taps on it are consumed
        // instead of falling through; ll_cs_fail below works the same way.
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
        // Only hides the success panel; the data reload was already started by sea_racesubmit when
        // the submit succeeded.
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
        // Html.fromHtml renders the font tag so the digit 1 shows in red; the text asks the player
        // to choose one video to submit as the final result for the referee.
        tv_blue_info.setText(Html.fromHtml("若您已完成比赛，请选择<font color='#E01919'>1</font>个视频进行提交。被选中的比赛视频将作为最终比赛结果交予裁判评判。请慎重选择。"));

        // Its click listener is set only after a successful load, so taps before then do nothing.
        btn_uploadvideo = (Button) findViewById(R.id.btn_uploadvideo);

        btn_upload_backmatch = (Button) findViewById(R.id.btn_upload_backmatch);
        btn_upload_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HuaRongDao_3choose1leitai_Activity.instance.finish();//关闭
            }
        });

        ll_video_one = (LinearLayout) findViewById(R.id.ll_video_one);
        ll_video_two = (LinearLayout) findViewById(R.id.ll_video_two);
        ll_video_three = (LinearLayout) findViewById(R.id.ll_video_three);

        cb_choose_one = (CheckBox) findViewById(R.id.cb_choose_one);
        cb_choose_two = (CheckBox) findViewById(R.id.cb_choose_two);
        cb_choose_three = (CheckBox) findViewById(R.id.cb_choose_three);

        //录制视频
        btn_recordvideo_one = (Button) findViewById(R.id.btn_recordvideo_one);
        btn_recordvideo_two = (Button) findViewById(R.id.btn_recordvideo_two);
        btn_recordvideo_three = (Button) findViewById(R.id.btn_recordvideo_three);
    }

    public void get_race_three(){
        // Loads the stage record and rebuilds the screen. It runs from onCreate and again after
        // each successful submit, and each run replaces every listener attached to the slot views.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A fresh parameter map per call; race_type and tags come from fields so a reload
                // sends the same values.
                Map<String, String> map = new HashMap<>();
                map.put("token", Get_User_Id_Name.get_User_Token(HuaRongDao_3choose1leitai_Activity.this));
                map.put("race_type",race_type);
                map.put("tags",tags);
                // If the request returns null nothing is emitted, so the reply handler never runs,
                // no toast appears and the screen keeps its previous state.
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.huarongdao_three, map);
                if (result != null) {
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {
                        // Later listeners capture this final entity, so clicks and checkbox
                        // changes read the reply that attached them, not any newer one.
                        final Get_hrd_3choose1_Entity entity = GsonUtil.parseJsonWithGson(s, Get_hrd_3choose1_Entity.class);
                        // A failure reply (e.g. an expired token) has no detail to show or attach.
                        if (!entity.isSuccess()) {
                            return;
                        }
                        // Always true at this point because failures returned just above.
                        if(entity.isSuccess()){

                            // Status 0 means nothing has been submitted yet. The box of the first
                            // recorded slot (slot 1 when none is) is checked here before its
                            // listener is attached on the first load, so the default video_id and
                            // start times are assigned directly instead of through the listener.
                            if(entity.getThree_detail().getStatus() == 0){//status：0 表示没有视频提交,显示这个
                                // Before submission the info block and the selection buttons show,
                                // and the back-to-match button is hidden.
                                ll_view_info.setVisibility(View.VISIBLE);
                                ll_view_cscg.setVisibility(View.GONE);
                                btn_backmatch.setVisibility(View.GONE);
                                ll_twobtn.setVisibility(View.VISIBLE);
                                // Worked example: slot 1 unrecorded, slot 2 unrecorded, slot 3
                                // recorded gives slot 3; slot 1 recorded gives slot 1 whatever the
                                // others are; nothing recorded also falls to slot 1.
                                if (!entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && entity.getThree_detail().getVideo().get_$2().isIs_luzhi()) {
                                    cb_choose_two.setChecked(true);
                                    video_id = "2";
                                    start_time_1 = String.valueOf(entity.getThree_detail().getVideo().get_$2().getStart_time_1());
                                    start_time_2 = String.valueOf(entity.getThree_detail().getVideo().get_$2().getStart_time_2());
                                } else if (!entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && entity.getThree_detail().getVideo().get_$3().isIs_luzhi()) {
                                    cb_choose_three.setChecked(true);
                                    video_id = "3";
                                    start_time_1 = String.valueOf(entity.getThree_detail().getVideo().get_$3().getStart_time_1());
                                    start_time_2 = String.valueOf(entity.getThree_detail().getVideo().get_$3().getStart_time_2());
                                } else {
                                    cb_choose_one.setChecked(true);
                                    video_id = "1";//默认选择第一个的时候，传参也传第一个
                                    start_time_1 = String.valueOf(entity.getThree_detail().getVideo().get_$1().getStart_time_1());
                                    start_time_2 = String.valueOf(entity.getThree_detail().getVideo().get_$1().getStart_time_2());
                                }
                            }else{//status：1：表示已有提交视频，显示这个
                                // Any status other than 0 takes this branch: the submitted-state
                                // block and back button show, and the selection buttons are
                                // hidden.
                                ll_view_info.setVisibility(View.GONE);
                                ll_view_cscg.setVisibility(View.VISIBLE);
                                btn_backmatch.setVisibility(View.VISIBLE);
                                ll_twobtn.setVisibility(View.GONE);

                                // A slot whose is_tijiao flag is false is hidden entirely, so only
                                // submitted videos stay listed; the same rule repeats for slots 2
                                // and 3.
                                if(!entity.getThree_detail().getVideo().get_$1().isIs_tijiao()){//视频没提交，隐藏
                                    ll_video1.setVisibility(View.GONE);
                                }else{//已提交的视频显示为选中且不可更改
                                    ll_video1.setVisibility(View.VISIBLE);
                                    cb_choose_one.setChecked(true);
                                    // Disabling the box stops the user from changing a submitted
                                    // choice.
                                    cb_choose_one.setEnabled(false);
                                }

                                if(!entity.getThree_detail().getVideo().get_$2().isIs_tijiao()){
                                    ll_video2.setVisibility(View.GONE);
                                }else{
                                    ll_video2.setVisibility(View.VISIBLE);
                                    cb_choose_two.setChecked(true);
                                    cb_choose_two.setEnabled(false);
                                }

                                if(!entity.getThree_detail().getVideo().get_$3().isIs_tijiao()){
                                    ll_video3.setVisibility(View.GONE);
                                }else{
                                    ll_video3.setVisibility(View.VISIBLE);
                                    cb_choose_three.setChecked(true);
                                    cb_choose_three.setEnabled(false);
                                }

                            }
                            // Each slot has two start/finish time pairs, so slot 1 gives labels
                            // one and two, slot 2 three and four, slot 3 five and six, joined by a
                            // full-width space.
                            tv_starttime_1.setText("视频一"+ Utils.change(entity.getThree_detail().getVideo().get_$1().getStart_time_1()) + "　"
                                    + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$1().getFinish_time_1())
                                    + "\n视频二"+ Utils.change(entity.getThree_detail().getVideo().get_$1().getStart_time_2()) + "　"
                                    + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$1().getFinish_time_2()));
                            tv_starttime_2.setText("视频三"+ Utils.change(entity.getThree_detail().getVideo().get_$2().getStart_time_1()) + "　"
                                    + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$2().getFinish_time_1())
                                    + "\n视频四"+ Utils.change(entity.getThree_detail().getVideo().get_$2().getStart_time_2()) + "　"
                                    + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$2().getFinish_time_2()));
                            tv_starttime_3.setText("视频五"+ Utils.change(entity.getThree_detail().getVideo().get_$3().getStart_time_1()) + "　"
                                    + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$3().getFinish_time_1())
                                    + "\n视频六"+ Utils.change(entity.getThree_detail().getVideo().get_$3().getStart_time_2()) + "　"
                                    + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$3().getFinish_time_2()));

                            // Used both for the counter text and, through the captured entity, for
                            // the zero check in the upload listener.
                            int video_count = entity.getThree_detail().getVideo_count();

                            // Remaining chances are 3 minus video_count; for example a count of 1
                            // reads as one round recorded with 2 chances left.
                            final String text = "您已进行<font color='#E01919'>" + video_count + "</font> 轮录制，" +
                                    "还有 <font color='#E01919'>"+ (3-video_count) +"</font> 次录制机会";
                            tv_macth_info.setText(Html.fromHtml(text));

                            // Updated on every load so the recording screens and the submit
                            // request use the newest record id.
                            _id = entity.getThree_detail().get_id();

                            // A recorded slot shows its playback row and hides its record button;
                            // an unrecorded one shows the reverse.
                            if(entity.getThree_detail().getVideo().get_$1().isIs_luzhi()){
                                ll_video_one.setVisibility(View.VISIBLE);
                                btn_recordvideo_one.setVisibility(View.GONE);
                            }else{
                                ll_video_one.setVisibility(View.GONE);
                                btn_recordvideo_one.setVisibility(View.VISIBLE);
                            }

                            // Opens playback for slot 1 after the double-tap, network and
                            // storage-permission checks pass, passing the slot's ready and start
                            // names.
                            ll_video_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {// 快速点击
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    if(!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()){
                                        return;
                                    }

                                    Intent intent_local = new Intent();
                                    intent_local.setClass(HuaRongDao_3choose1leitai_Activity.this,hrdCheckVideo_WangActivity.class);
                                    intent_local.putExtra("macth_type",macth_type);
                                    intent_local.putExtra("ready_name_1",entity.getThree_detail().getVideo().get_$1().getReady_name_1());//视频名字和地址传递过去
                                    intent_local.putExtra("start_name_1",entity.getThree_detail().getVideo().get_$1().getStart_name_1());
                                    intent_local.putExtra("ready_name_2",entity.getThree_detail().getVideo().get_$1().getReady_name_2());
                                    intent_local.putExtra("start_name_2",entity.getThree_detail().getVideo().get_$1().getStart_name_2());
                                    startActivity(intent_local);

                                }
                            });

                            // Starts recording slot 1. Camera permission is checked first and
                            // audio permission only after camera passes, so a refusal stops the
                            // click before any Intent is built.
                            btn_recordvideo_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {// 快速点击
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    if(!quanXianPanDuan.qx_CAMERA()){
                                        return;
                                    }

                                    if(!quanXianPanDuan.qx_RECORD_AUDIO()){
                                        return;
                                    }

                                    Intent intent_local = new Intent();
                                    intent_local.setClass(HuaRongDao_3choose1leitai_Activity.this,TakeVideo_hrd.class);
                                    intent_local.putExtra("macth_type",macth_type);
                                    intent_local.putExtra("ready_name_1",entity.getThree_detail().getVideo().get_$1().getReady_name_1());//视频名字和地址传递过去
                                    intent_local.putExtra("start_name_1",entity.getThree_detail().getVideo().get_$1().getStart_name_1());
                                    intent_local.putExtra("ready_name_2",entity.getThree_detail().getVideo().get_$1().getReady_name_2());
                                    intent_local.putExtra("start_name_2",entity.getThree_detail().getVideo().get_$1().getStart_name_2());
                                    // The slot's question images are passed along with the video
                                    // names so the recording screen can show them.
                                    intent_local.putExtra("question_image_1",entity.getThree_detail().getVideo().get_$1().getQuestion_image_1());//图片地址传递
                                    intent_local.putExtra("question_image_2",entity.getThree_detail().getVideo().get_$1().getQuestion_image_2());

                                    // _id is read from the field at click time, so it holds the
                                    // latest load's value, while video_id is fixed to this slot.
                                    intent_local.putExtra("_id",_id);
                                    intent_local.putExtra("video_id","1");//选中的视频传递过去
                                    intent_local.putExtra("race_type",race_type);//阶段type传递过去

                                    startActivity(intent_local);

                                }
                            });

                            // Slot 2 follows the same recorded/unrecorded visibility rule as slot
                            // 1.
                            if(entity.getThree_detail().getVideo().get_$2().isIs_luzhi()){
                                ll_video_two.setVisibility(View.VISIBLE);
                                btn_recordvideo_two.setVisibility(View.GONE);
                            }else{
                                ll_video_two.setVisibility(View.GONE);
                                btn_recordvideo_two.setVisibility(View.VISIBLE);
                            }
                            // Same as slot 1's playback row but reads slot 2's names.
                            ll_video_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {// 快速点击
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    if(!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()){
                                        return;
                                    }

                                    Intent intent_local = new Intent();
                                    intent_local.setClass(HuaRongDao_3choose1leitai_Activity.this,hrdCheckVideo_WangActivity.class);
                                    intent_local.putExtra("macth_type",macth_type);
                                    intent_local.putExtra("ready_name_1",entity.getThree_detail().getVideo().get_$2().getReady_name_1());//视频名字和地址传递过去
                                    intent_local.putExtra("start_name_1",entity.getThree_detail().getVideo().get_$2().getStart_name_1());
                                    intent_local.putExtra("ready_name_2",entity.getThree_detail().getVideo().get_$2().getReady_name_2());
                                    intent_local.putExtra("start_name_2",entity.getThree_detail().getVideo().get_$2().getStart_name_2());
                                    startActivity(intent_local);

                                }
                            });
                            // Same as slot 1's record button but sends slot 2's data and video_id
                            // "2".
                            btn_recordvideo_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (Utils.isFastDoubleClick()) {// 快速点击
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    if(!quanXianPanDuan.qx_CAMERA()){
                                        return;
                                    }

                                    if(!quanXianPanDuan.qx_RECORD_AUDIO()){
                                        return;
                                    }

                                    Intent intent_local = new Intent();
                                    intent_local.setClass(HuaRongDao_3choose1leitai_Activity.this,TakeVideo_hrd.class);
                                    intent_local.putExtra("macth_type",macth_type);
                                    intent_local.putExtra("ready_name_1",entity.getThree_detail().getVideo().get_$2().getReady_name_1());//视频名字和地址传递过去
                                    intent_local.putExtra("start_name_1",entity.getThree_detail().getVideo().get_$2().getStart_name_1());
                                    intent_local.putExtra("ready_name_2",entity.getThree_detail().getVideo().get_$2().getReady_name_2());
                                    intent_local.putExtra("start_name_2",entity.getThree_detail().getVideo().get_$2().getStart_name_2());
                                    intent_local.putExtra("question_image_1",entity.getThree_detail().getVideo().get_$2().getQuestion_image_1());//图片地址传递
                                    intent_local.putExtra("question_image_2",entity.getThree_detail().getVideo().get_$2().getQuestion_image_2());

                                    intent_local.putExtra("_id",_id);
                                    intent_local.putExtra("video_id","2");//选中的视频传递过去
                                    intent_local.putExtra("race_type",race_type);//阶段type传递过去
                                    startActivity(intent_local);
                                }
                            });

                            // Slot 3 follows the same visibility rule as the other two slots.
                            if(entity.getThree_detail().getVideo().get_$3().isIs_luzhi()){
                                ll_video_three.setVisibility(View.VISIBLE);
                                btn_recordvideo_three.setVisibility(View.GONE);
                            }else{
                                ll_video_three.setVisibility(View.GONE);
                                btn_recordvideo_three.setVisibility(View.VISIBLE);
                            }
                            // Same as slot 1's playback row but reads slot 3's names.
                            ll_video_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {// 快速点击
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }

                                    if(!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()){
                                        return;
                                    }

                                    Intent intent_local = new Intent();
                                    intent_local.setClass(HuaRongDao_3choose1leitai_Activity.this,hrdCheckVideo_WangActivity.class);
                                    intent_local.putExtra("macth_type",macth_type);
                                    intent_local.putExtra("ready_name_1",entity.getThree_detail().getVideo().get_$3().getReady_name_1());//视频名字和地址传递过去
                                    intent_local.putExtra("start_name_1",entity.getThree_detail().getVideo().get_$3().getStart_name_1());
                                    intent_local.putExtra("ready_name_2",entity.getThree_detail().getVideo().get_$3().getReady_name_2());
                                    intent_local.putExtra("start_name_2",entity.getThree_detail().getVideo().get_$3().getStart_name_2());
                                    startActivity(intent_local);

                                }
                            });
                            // Same as slot 1's record button but sends slot 3's data and video_id
                            // "3".
                            btn_recordvideo_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.isFastDoubleClick()) {// 快速点击
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if(!quanXianPanDuan.qx_CAMERA()){
                                        return;
                                    }

                                    if(!quanXianPanDuan.qx_RECORD_AUDIO()){
                                        return;
                                    }

                                    Intent intent_local = new Intent();
                                    intent_local.setClass(HuaRongDao_3choose1leitai_Activity.this,TakeVideo_hrd.class);
                                    intent_local.putExtra("macth_type",macth_type);
                                    intent_local.putExtra("ready_name_1",entity.getThree_detail().getVideo().get_$3().getReady_name_1());//视频名字和地址传递过去
                                    intent_local.putExtra("start_name_1",entity.getThree_detail().getVideo().get_$3().getStart_name_1());
                                    intent_local.putExtra("ready_name_2",entity.getThree_detail().getVideo().get_$3().getReady_name_2());
                                    intent_local.putExtra("start_name_2",entity.getThree_detail().getVideo().get_$3().getStart_name_2());
                                    intent_local.putExtra("question_image_1",entity.getThree_detail().getVideo().get_$3().getQuestion_image_1());//图片地址传递
                                    intent_local.putExtra("question_image_2",entity.getThree_detail().getVideo().get_$3().getQuestion_image_2());

                                    intent_local.putExtra("_id",_id);
                                    intent_local.putExtra("video_id","3");//选中的视频传递过去
                                    intent_local.putExtra("race_type",race_type);//阶段type传递过去
                                    startActivity(intent_local);
                                }
                            });

                        }

                        // The checkbox and upload listeners are set on every successful response.
                        // Each response replaces the previous listener, and the new one captures
                        // that response's entity.
                        cb_choose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                                if (Utils.isFastDoubleClick()) {// 快速点击
                                    if (isChecked) compoundButton.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) compoundButton.setChecked(false);
                                    return;
                                }

                                // Only a check selects slot 1. The two setChecked(false) calls
                                // re-enter the other listeners with false, which do not touch
                                // video_id. Unchecking this box does not clear video_id, so the
                                // last checked slot stays the one submitted.
                                if(isChecked){
                                    video_id = "1";
                                    cb_choose_two.setChecked(false);
                                    cb_choose_three.setChecked(false);
                                    start_time_1 = String.valueOf(entity.getThree_detail().getVideo().get_$1().getStart_time_1());
                                    start_time_2 = String.valueOf(entity.getThree_detail().getVideo().get_$1().getStart_time_2());

                                }
                            }
                        });

                        // Same rules as the slot 1 box, selecting slot 2 and unchecking boxes one
                        // and three.
                        cb_choose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                                if (Utils.isFastDoubleClick()) {// 快速点击
                                    if (isChecked) compoundButton.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) compoundButton.setChecked(false);
                                    return;
                                }

                                if(isChecked){
                                    video_id = "2";
                                    cb_choose_one.setChecked(false);
                                    cb_choose_three.setChecked(false);
                                    start_time_1 = String.valueOf(entity.getThree_detail().getVideo().get_$2().getStart_time_1());
                                    start_time_2 = String.valueOf(entity.getThree_detail().getVideo().get_$2().getStart_time_2());
                                }
                            }
                        });

                        // Same rules as the slot 1 box, selecting slot 3 and unchecking boxes one
                        // and two.
                        cb_choose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                if (Utils.isFastDoubleClick()) {// 快速点击
                                    if (isChecked) compoundButton.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) compoundButton.setChecked(false);
                                    return;
                                }

                                if(isChecked){
                                    video_id = "3";
                                    cb_choose_one.setChecked(false);
                                    cb_choose_two.setChecked(false);
                                    start_time_1 = String.valueOf(entity.getThree_detail().getVideo().get_$3().getStart_time_1());
                                    start_time_2 = String.valueOf(entity.getThree_detail().getVideo().get_$3().getStart_time_2());
                                }
                            }
                        });

                        // Submits the current selection. The zero check uses the video_count from
                        // the reply that attached this listener, and the fields are read only when
                        // sea_racesubmit builds its request.
                        btn_uploadvideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Utils.isFastDoubleClick()) {// 快速点击
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1leitai_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    return;
                                }

                                if(entity.getThree_detail().getVideo_count() == 0){
                                    // The toast asks the player to record a match video first, so
                                    // nothing is sent while no recording exists.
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
     * Posts the chosen slot for the current record on an io thread and handles the reply on the
     * main thread. It relies on get_race_three having set _id and on a slot having set video_id
     * and the start times.
     */
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("_id", _id);
                // Both flags are sent as the literal strings "false" and "true" next to the chosen
                // video_id.
                map.put("is_luzhi", "false");
                map.put("is_tijiao","true");
                map.put("video_id",video_id);
                map.put("race_type",race_type);

                map.put("start_time_1",start_time_1);
                map.put("start_time_2",start_time_2);

                // As in the load, a null result emits nothing, so neither result panel appears.
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.huarongdao_submit, map);
                if (result != null) {
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {
                        final Get_hrd_3choose1_Entity entity = GsonUtil.parseJsonWithGson(s, Get_hrd_3choose1_Entity.class);
                        // On success the success panel shows and the data reloads, so the status
                        // branch, slot rows and counter reflect the server's new state.
                        if (entity.isSuccess()) {
                            ll_cs_succ.setVisibility(View.VISIBLE);
                            get_race_three();//从新获取数据刷新界面

                        } else {
                            // On failure the server's error text is toasted and the failure panel
                            // is shown; btn_closethis hides it again.
                            ToastUtil.showToast(entity.getError());

                            ll_cs_fail.setVisibility(View.VISIBLE);

                        }
                    }
                }, ToastUtil.netError(ll_cs_fail));
    }

}
