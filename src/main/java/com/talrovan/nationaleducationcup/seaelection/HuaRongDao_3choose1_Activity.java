/*
 * Lists three video groups for one stage and lets the user pick one of them to submit.
 * get_race_three posts the token, race_type and tags on an IO thread, then on the main thread
 * picks between a selection view and a submitted view, fills the time labels and attaches every
 * preview, record, check box and upload listener against the entity it just parsed. The check
 * boxes act as one choice and keep video_id and two start times in fields that sea_racesubmit
 * posts after the user confirms in the ll_exit panel. A successful submit shows the success panel
 * and calls get_race_three again, so the screen redraws from the server's new state.
 * activity_finish closes this screen together with any open TakeVideo_hrd,
 * hrdCheckVideo_WangActivity and IntroMatchActivity.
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
 * Screen state lives in fields. _id and the choice fields are filled by each successful load and
 * by check box changes, and are read later by sea_racesubmit when the user confirms.
 */
public class HuaRongDao_3choose1_Activity extends TopBackActivity {

    /**
     * Outer rows, one per group. In the submitted view only groups whose is_tijiao flag is set
     * stay visible.
     */
    private LinearLayout ll_video1,ll_video2,ll_video3;
    private Button btn_recordvideo_two,btn_recordvideo_three,btn_uploadvideo,btn_recordvideo_one,btn_backmatch;
    /**
     * Preview panels, one per group. Each is shown only when that group's is_luzhi flag is set;
     * otherwise the matching record button is shown instead.
     */
    private LinearLayout ll_video_one,ll_video_two,ll_video_three;
    private CheckBox cb_choose_one,cb_choose_two,cb_choose_three;
    private TextView tv_starttime_1,tv_starttime_2,tv_starttime_3,tv_macth_info,tv_blue_info;
    /**
     * ll_cs_succ and ll_cs_fail are result panels shown by sea_racesubmit; ll_twobtn and
     * ll_view_info belong to the selection view, ll_view_cscg to the submitted view.
     */
    private LinearLayout ll_twobtn,ll_view_info,ll_view_cscg,ll_cs_succ,ll_cs_fail;
    private Button btn_tiao_finish,btn_closethis;
    /**
     * macth_type is never read here except to pass it on to the recording and preview screens.
     */
    private String macth_type="";
    private String tags="";
    private String race_type;
    Intent intent;
    Check_Permission quanXianPanDuan;
    /**
     * Set in onCreate to the running screen. btn_upload_backmatch finishes the screen through this
     * field.
     */
    public static HuaRongDao_3choose1_Activity instance;
    /**
     * Sends the load and submit posts. Each call happens inside an Observable subscribed on the IO
     * scheduler, so the post never runs on the main thread.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * Confirmation panel shown by the upload button. Its yes button is the only path in this class
     * that calls sea_racesubmit.
     */
    private LinearLayout ll_exit;
    private Button btn_yes,btn_no;
    /**
     * _id comes from the loaded detail and is sent both to the recording screen and in the submit.
     * The two start times belong to whichever group video_id names.
     */
    private String _id,start_time_1,start_time_2;
    private Button btn_upload_backmatch;
    /**
     * Holds "1", "2" or "3" as text, matching the group the submit will send. It stays null until
     * a load in the selection state or a check box change sets it.
     */
    private String video_id;
    /**
     * Reads the extras, binds the views, then loads the stage. init must run before the network
     * check, because the dialog and back handlers are needed even when no load follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrd3choose1);
        instance=this;
        quanXianPanDuan=new Check_Permission(this);
        intent=getIntent();
        // Each of these extras may be absent, in which case the field is null and the null is
        // posted as is in get_race_three.
        macth_type=intent.getStringExtra("macth_type");
        race_type=intent.getStringExtra("race_type");
        tags=intent.getStringExtra("tags");
        init();
        // With no connection the screen keeps the visibility from the layout, and no listener that
        // depends on the loaded entity is attached. Nothing here retries the load later.
        if(!CheckNetwork.isNetworkConnected(this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        get_race_three();


    }
    /**
     * Closes this screen, then each of the three other screens whose static instance is not null.
     * Screens that were never opened, with their instance still null, are skipped.
     */
    public void activity_finish(){
        finish();
        if (TakeVideo_hrd.instance!=null){
            TakeVideo_hrd.instance.finish();
        }
        if (hrdCheckVideo_WangActivity.instance!=null){
            hrdCheckVideo_WangActivity.instance.finish();
        }
        if (IntroMatchActivity.instance!=null){
            IntroMatchActivity.instance.finish();
        }

    }
    /**
     * 加载控件
     */
    private void init(){
        tv_starttime_1 = (TextView) findViewById(R.id.tv_starttime_1);
        tv_starttime_2 = (TextView) findViewById(R.id.tv_starttime_2);
        tv_starttime_3 = (TextView) findViewById(R.id.tv_starttime_3);
        ll_exit=(LinearLayout)findViewById(R.id.ll_exit);
        btn_yes=(Button)findViewById(R.id.btn_yes);
        btn_no=(Button)findViewById(R.id.btn_no);
        // Yes hides the panel before submitting, so a second tap cannot reach it while the request
        // is in flight.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_exit.setVisibility(View.GONE);
                sea_racesubmit();
            }
        });
        // No only hides the panel. video_id and the start times stay as they were, so a later
        // confirm sends the same choice.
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
        // Unlike btn_upload_backmatch, this also finishes the recording, preview and intro screens
        // through activity_finish.
        btn_backmatch=(Button)findViewById(R.id.btn_backmatch);
        btn_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_finish();
            }
        });
        ll_view_info = (LinearLayout) findViewById(R.id.ll_view_info);
        ll_view_cscg = (LinearLayout) findViewById(R.id.ll_view_cscg);
        ll_cs_succ = (LinearLayout) findViewById(R.id.ll_cs_succ);
        // Giving a panel a click listener makes it clickable, so taps on it are consumed and do
        // not reach views beneath it. ll_cs_fail below is set up the same way.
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
        // Dismisses the success panel. The reload that sea_racesubmit started runs on its own,
        // whether or not this is tapped.
        btn_tiao_finish = (Button) findViewById(R.id.btn_tiao_finish);
        btn_tiao_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_succ.setVisibility(View.GONE);

            }
        });
        // Dismisses the failure panel. The current choice is kept, so the user can confirm again.
        btn_closethis = (Button) findViewById(R.id.btn_closethis);
        btn_closethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_fail.setVisibility(View.GONE);
            }
        });
        tv_macth_info = (TextView) findViewById(R.id.tv_macth_info);
        tv_blue_info = (TextView) findViewById(R.id.tv_blue_info);
        // The fixed hint text marks the count 1 in red through an HTML font tag, which
        // Html.fromHtml turns into styled text.
        tv_blue_info.setText(Html.fromHtml("若您已完成比赛，请选择<font color='#E01919'>1</font>个视频进行提交。被选中的比赛视频将作为最终比赛结果交予裁判评判。请慎重选择。"));

        btn_uploadvideo=(Button)findViewById(R.id.btn_uploadvideo);
        btn_upload_backmatch=(Button)findViewById(R.id.btn_upload_backmatch);
        // instance is this screen, so only this screen closes here. The other screens that
        // activity_finish closes stay open.
        btn_upload_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.finish();
            }
        });
        ll_video_one=(LinearLayout)findViewById(R.id.ll_video_one);
        ll_video_two=(LinearLayout)findViewById(R.id.ll_video_two);
        ll_video_three=(LinearLayout)findViewById(R.id.ll_video_three);
        cb_choose_one=(CheckBox)findViewById(R.id.cb_choose_one);
        cb_choose_two=(CheckBox)findViewById(R.id.cb_choose_two);
        cb_choose_three=(CheckBox)findViewById(R.id.cb_choose_three);
        // The record buttons get their click listeners in get_race_three, because each one needs
        // that group's fields from the loaded entity.
        btn_recordvideo_one=(Button)findViewById(R.id.btn_recordvideo_one);
        btn_recordvideo_two=(Button)findViewById(R.id.btn_recordvideo_two);
        btn_recordvideo_three=(Button)findViewById(R.id.btn_recordvideo_three);

    }

    /**
     * 获取比赛信息——华容道
     */
    public void get_race_three() {
        // Builds the load on the IO scheduler and handles its result on the main thread.
        // Subscribing returns at once; the views change only when the reply arrives.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception
            {
                Map<String, String> params = new HashMap<>();
                // The token is read on the IO thread at the moment of the post, not when the
                // screen was created.
                params.put("token" , Get_User_Id_Name.get_User_Token(HuaRongDao_3choose1_Activity.this));
                params.put("race_type",race_type);
                params.put("tags",tags);
                String result=zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.huarongdao_three, params);
                // A null result emits nothing and the consumer never runs, so the screen keeps its
                // previous state without a message. Exceptions thrown here go to
                // ToastUtil.NET_ERROR instead.
                if (result!=null){
                    e.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // The entity is final, so every listener attached below captures this
                        // exact reply. Taps after a reload read the newer entity, because the
                        // listeners are replaced.
                        final Get_hrd_3choose1_Entity get_three_choose_entity= GsonUtil.parseJsonWithGson(result,Get_hrd_3choose1_Entity.class);
                        // A failure reply (e.g. an expired token) has no detail to show or attach.
                        if (!get_three_choose_entity.isSuccess()) {
                            return;
                        }
                        // Status 0 selects the selection view, where the user can still record and
                        // choose. Any other status selects the submitted view, where the choice is
                        // shown and frozen.
                        if (get_three_choose_entity.isSuccess()) {

                            if (get_three_choose_entity.getThree_detail().getStatus() == 0) {
                                ll_view_info.setVisibility(View.VISIBLE);
                                ll_view_cscg.setVisibility(View.GONE);
                                btn_backmatch.setVisibility(View.GONE);
                                ll_twobtn.setVisibility(View.VISIBLE);

                                // The first recorded group is checked (group one when none is),
                                // so a submit with no check box change sends a recorded group.
                                // On the first load the check box listeners are not attached yet,
                                // so checking the box here does not fire them. That is why
                                // video_id and both start times are filled in directly below;
                                // without this a submit with no check box change would send nulls.
                                if (!get_three_choose_entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && get_three_choose_entity.getThree_detail().getVideo().get_$2().isIs_luzhi()) {
                                    // Branch order example: group 1 is_luzhi false, group 2 false,
                                    // group 3 true gives video_id "3". Group 1 true falls to the
                                    // last branch and gives "1", and so does all three being
                                    // false.
                                    cb_choose_two.setChecked(true);
                                    video_id="2";
                                    start_time_1= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_time_1());
                                    start_time_2= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_time_2());
                                } else if (!get_three_choose_entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && get_three_choose_entity.getThree_detail().getVideo().get_$3().isIs_luzhi()) {
                                    cb_choose_three.setChecked(true);
                                    video_id="3";
                                    start_time_1= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_time_1());
                                    start_time_2= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_time_2());
                                } else {
                                    // This is also the fallback when no group has its is_luzhi
                                    // flag set. The upload button still refuses to confirm in that
                                    // state, because it checks for a video count of 0.
                                    cb_choose_one.setChecked(true);
                                    video_id="1";
                                    start_time_1= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_time_1());
                                    start_time_2= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_time_2());
                                }

                            } else {
                                // Submitted view. The recording controls in ll_twobtn are hidden
                                // and the back button is shown instead.
                                ll_view_info.setVisibility(View.GONE);
                                ll_view_cscg.setVisibility(View.VISIBLE);
                                btn_backmatch.setVisibility(View.VISIBLE);
                                ll_twobtn.setVisibility(View.GONE);
                                // After a submit calls get_race_three again, the previous load's
                                // check box listeners are still attached. Each setChecked(true)
                                // here therefore runs one of them, including its fast click and
                                // network checks.
                                if (!get_three_choose_entity.getThree_detail().getVideo().get_$1().isIs_tijiao()){
                                    ll_video1.setVisibility(View.GONE);
                                }else {
                                    ll_video1.setVisibility(View.VISIBLE);
                                    cb_choose_one.setChecked(true);
                                    // Disabling keeps the user from changing the check box, so a
                                    // submitted choice cannot be unticked from this view.
                                    cb_choose_one.setEnabled(false);
                                }

                                if (!get_three_choose_entity.getThree_detail().getVideo().get_$2().isIs_tijiao()){
                                    ll_video2.setVisibility(View.GONE);
                                }else {
                                    ll_video2.setVisibility(View.VISIBLE);
                                    cb_choose_two.setChecked(true);
                                    cb_choose_two.setEnabled(false);
                                }

                                if (!get_three_choose_entity.getThree_detail().getVideo().get_$3().isIs_tijiao()){
                                    ll_video3.setVisibility(View.GONE);
                                }else {
                                    ll_video3.setVisibility(View.VISIBLE);
                                    cb_choose_three.setChecked(true);
                                    cb_choose_three.setEnabled(false);
                                }
                            }

                            // Each label covers one group and its two timed attempts. Group 1
                            // fills lines one and two, group 2 lines three and four, and group 3
                            // lines five and six. The start times are formatted with Utils.change
                            // and the finish times with Tools.dealDateFormat.
                            tv_starttime_1.setText("视频一"+ Utils.change(get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_time_1())+"　"+ Tools.dealDateFormat(get_three_choose_entity.getThree_detail().getVideo().get_$1().getFinish_time_1())
                                    +"\n视频二"+Utils.change(get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_time_2())+"　"+Tools.dealDateFormat(get_three_choose_entity.getThree_detail().getVideo().get_$1().getFinish_time_2())
                            );
                            tv_starttime_2.setText("视频三"+Utils.change(get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_time_1())+"　"+Tools.dealDateFormat(get_three_choose_entity.getThree_detail().getVideo().get_$2().getFinish_time_1())
                                    +"\n视频四"+Utils.change(get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_time_2())+"　"+Tools.dealDateFormat(get_three_choose_entity.getThree_detail().getVideo().get_$2().getFinish_time_2())
                            );
                            tv_starttime_3.setText("视频五"+Utils.change(get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_time_1())+"　"+Tools.dealDateFormat(get_three_choose_entity.getThree_detail().getVideo().get_$3().getFinish_time_1())
                                    +"\n视频六"+Utils.change(get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_time_2())+"　"+Tools.dealDateFormat(get_three_choose_entity.getThree_detail().getVideo().get_$3().getFinish_time_2())
                            );
                            // The count drives the remaining-chances text out of three. For
                            // example, a count of 1 shows 1 and 2, each wrapped in the red font
                            // tag.
                            int count=get_three_choose_entity.getThree_detail().getVideo_count();
                            String text="您已进行<font color='#E01919'>"+count+"</font>"+" 轮录制，还有"+" <font color='#E01919'>"+(3-count)+"</font>"+" 次录制机会";
                            tv_macth_info.setText(Html.fromHtml(text));


                            // Saved in a field so that the record listeners and the later submit
                            // send the same id this load returned.
                            _id=get_three_choose_entity.getThree_detail().get_id();
                            /**
                             *       视频一判断
                             */
                            if (get_three_choose_entity.getThree_detail().getVideo().get_$1().isIs_luzhi()){
                                // Exactly one of the preview panel and the record button is
                                // visible for each group, chosen by its is_luzhi flag. Groups 2
                                // and 3 below follow the same rule.
                                ll_video_one.setVisibility(View.VISIBLE);
                                btn_recordvideo_one.setVisibility(View.GONE);
                            }else {
                                ll_video_one.setVisibility(View.GONE);
                                btn_recordvideo_one.setVisibility(View.VISIBLE);
                            }
                            /**
                             * 预览视频 一
                             */
                            ll_video_one.setOnClickListener(new View.OnClickListener() {
                                // Preview checks, in order: a fast double tap guard, then the
                                // network, then the storage permission. Any failed check stops the
                                // tap before hrdCheckVideo_WangActivity is started.
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) { return; }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    // The permission helper returns false when the permission is
                                    // not yet granted, and the tap simply ends. The user must tap
                                    // again once it is granted.
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) return;
                                    // Preview passes only the group's two ready and start name
                                    // pairs. It does not pass _id, video_id or the question
                                    // images.
                                    Intent intent=new Intent();
                                    intent.setClass(HuaRongDao_3choose1_Activity.this,hrdCheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$1().getReady_name_1());
                                    intent.putExtra("start_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_name_1());
                                    intent.putExtra("ready_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$1().getReady_name_2());
                                    intent.putExtra("start_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_name_2());
                                    startActivity(intent);
                                }
                            });
                            /**
                             * 录制视频一
                             */
                            btn_recordvideo_one.setOnClickListener(new View.OnClickListener() {

                                // Recording requires both the camera and the record audio
                                // permission. Each is checked in turn, and either one missing
                                // stops the tap.
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) { return; }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_CAMERA()) return;
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) return;
                                    Intent intent = new Intent();
                                    intent.setClass(HuaRongDao_3choose1_Activity.this, TakeVideo_hrd.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$1().getReady_name_1());
                                    intent.putExtra("start_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_name_1());
                                    intent.putExtra("ready_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$1().getReady_name_2());
                                    intent.putExtra("start_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_name_2());


                                    // Only the record screen gets the question images, along with
                                    // the identifiers it needs for its own post.
                                    intent.putExtra("question_image_1",get_three_choose_entity.getThree_detail().getVideo().get_$1().getQuestion_image_1());
                                    intent.putExtra("question_image_2",get_three_choose_entity.getThree_detail().getVideo().get_$1().getQuestion_image_2());
                                    intent.putExtra("_id",_id);
                                    // The group number is fixed as text per button, not taken from
                                    // the video_id field. That way recording one group does not
                                    // change the current choice for the submit.
                                    intent.putExtra("video_id",  "1");
                                    intent.putExtra("race_type",  race_type);
                                    startActivity(intent);
                                }
                            });



                            //         视频2判断
                            if (get_three_choose_entity.getThree_detail().getVideo().get_$2().isIs_luzhi()){
                                // Group 2 uses the same rule as group 1, reading its own is_luzhi
                                // flag and its own fields throughout.
                                ll_video_two.setVisibility(View.VISIBLE);
                                btn_recordvideo_two.setVisibility(View.GONE);
                            }else {
                                ll_video_two.setVisibility(View.GONE);
                                btn_recordvideo_two.setVisibility(View.VISIBLE);
                            }
                            /**
                             * 预览视频 二
                             */
                            ll_video_two.setOnClickListener(new View.OnClickListener() {
                                // Same preview checks as group 1, but the names passed come from
                                // group 2.
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) { return; }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) return;
                                    Intent intent=new Intent();
                                    intent.setClass(HuaRongDao_3choose1_Activity.this,hrdCheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$2().getReady_name_1());
                                    intent.putExtra("start_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_name_1());
                                    intent.putExtra("ready_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$2().getReady_name_2());
                                    intent.putExtra("start_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_name_2());
                                    startActivity(intent);
                                }
                            });
                            /**
                             * 录制视频二
                             */
                            btn_recordvideo_two.setOnClickListener(new View.OnClickListener() {
                                // Same recording checks as group 1. Only the group's fields and
                                // the video_id extra differ.
                                @Override
                                public void onClick(View v) {
                                    //防止快速点击
                                    if (Utils.isFastDoubleClick()) { return; }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_CAMERA()) return;
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) return;
                                    Intent intent = new Intent();
                                    intent.setClass(HuaRongDao_3choose1_Activity.this, TakeVideo_hrd.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$2().getReady_name_1());
                                    intent.putExtra("start_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_name_1());
                                    intent.putExtra("ready_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$2().getReady_name_2());
                                    intent.putExtra("start_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_name_2());

                                    intent.putExtra("question_image_1",get_three_choose_entity.getThree_detail().getVideo().get_$2().getQuestion_image_1());
                                    intent.putExtra("question_image_2",get_three_choose_entity.getThree_detail().getVideo().get_$2().getQuestion_image_2());
                                    intent.putExtra("_id",_id);
                                    // Group 2's recording sends "2", which matches the value its
                                    // check box writes into video_id.
                                    intent.putExtra("video_id",  "2");
                                    intent.putExtra("race_type",  race_type);
                                    startActivity(intent);
                                }
                            });




                            //         视频3判断
                            if (get_three_choose_entity.getThree_detail().getVideo().get_$3().isIs_luzhi()){
                                // Group 3 uses the same is_luzhi rule as the other two groups.
                                ll_video_three.setVisibility(View.VISIBLE);
                                btn_recordvideo_three.setVisibility(View.GONE);
                            }else {
                                ll_video_three.setVisibility(View.GONE);
                                btn_recordvideo_three.setVisibility(View.VISIBLE);
                            }
                            /**
                             * 预览视频 三
                             */
                            ll_video_three.setOnClickListener(new View.OnClickListener() {
                                // Same preview checks as group 1, but the names passed come from
                                // group 3.
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) { return; }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) return;
                                    Intent intent=new Intent();
                                    intent.setClass(HuaRongDao_3choose1_Activity.this,hrdCheckVideo_WangActivity.class);
                                    intent.putExtra("macth_type",macth_type);
                                    intent.putExtra("ready_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$3().getReady_name_1());
                                    intent.putExtra("start_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_name_1());
                                    intent.putExtra("ready_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$3().getReady_name_2());
                                    intent.putExtra("start_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_name_2());
                                    startActivity(intent);
                                }
                            });
                            /**
                             * 录制视频三
                             */
                            btn_recordvideo_three.setOnClickListener(new View.OnClickListener() {
                                // Same recording checks as group 1, with group 3's fields and
                                // video_id "3".
                                @Override
                                public void onClick(View v) {
                                    //防止快速点击
                                    if (Utils.isFastDoubleClick()) { return; }
                                    if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    if (!quanXianPanDuan.qx_CAMERA()) return;
                                    if (!quanXianPanDuan.qx_RECORD_AUDIO()) return;
                                    Intent intent = new Intent();
                                    intent.setClass(HuaRongDao_3choose1_Activity.this, TakeVideo_hrd.class);
                                    intent.putExtra("macth_type", macth_type);
                                    intent.putExtra("ready_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$3().getReady_name_1());
                                    intent.putExtra("start_name_1",get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_name_1());
                                    intent.putExtra("ready_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$3().getReady_name_2());
                                    intent.putExtra("start_name_2",get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_name_2());

                                    intent.putExtra("question_image_1",get_three_choose_entity.getThree_detail().getVideo().get_$3().getQuestion_image_1());
                                    intent.putExtra("question_image_2",get_three_choose_entity.getThree_detail().getVideo().get_$3().getQuestion_image_2());
                                    intent.putExtra("_id",_id);
                                    intent.putExtra("video_id",  "3");
                                    intent.putExtra("race_type",  race_type);
                                    startActivity(intent);
                                }
                            });

                        }

                        // The check box listeners are attached on every successful load. They
                        // read from the entity captured in this callback, so the start times
                        // always come from the latest load.
                        cb_choose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            // The check boxes work as one choice. Checking one unchecks the other
                            // two and records its group. Unchecking a box does not change
                            // video_id, so the last checked group stays the one that will be
                            // submitted.
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (Utils.isFastDoubleClick()) {
                                    // A rejected check is undone by unchecking the box again. That
                                    // undo runs this listener once more with isChecked false, and
                                    // that second run changes nothing.
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                // With no connection a newly checked box is reverted and a toast
                                // is shown, so the visible choice never moves ahead of video_id.
                                if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                if (isChecked){
                                    video_id="1";
                                    // Unchecking the others runs their listeners with isChecked
                                    // false. Those runs leave video_id and the start times alone,
                                    // so the values set here are the ones that stay.
                                    cb_choose_two.setChecked(false);
                                    cb_choose_three.setChecked(false);

                                    // The start times are stored as text from the group's first
                                    // and second attempt. sea_racesubmit posts these exact
                                    // strings.
                                    start_time_1= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_time_1());
                                    start_time_2= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$1().getStart_time_2());
                                }
                            }
                        });
                        // Same rules as group 1, writing "2" and group 2's start times.
                        cb_choose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (Utils.isFastDoubleClick()) {
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                // Example: with group 1 checked, checking group 2 sets video_id to
                                // "2", clears boxes one and three, and replaces both start times
                                // with group 2's.
                                if (isChecked){
                                    video_id="2";
                                    cb_choose_one.setChecked(false);
                                    cb_choose_three.setChecked(false);

                                    start_time_1= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_time_1());
                                    start_time_2= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$2().getStart_time_2());
                                }
                            }
                        });
                        // Same rules as group 1, writing "3" and group 3's start times.
                        cb_choose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (Utils.isFastDoubleClick()) {
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    if (isChecked) buttonView.setChecked(false);
                                    return;
                                }
                                // Only a check changes the stored choice, so after this block the
                                // fields describe group 3.
                                if (isChecked){
                                    video_id="3";
                                    cb_choose_one.setChecked(false);
                                    cb_choose_two.setChecked(false);

                                    start_time_1= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_time_1());
                                    start_time_2= String.valueOf(get_three_choose_entity.getThree_detail().getVideo().get_$3().getStart_time_2());
                                }
                            }
                        });
                        /**
                         * 提交视频
                         */
                        btn_uploadvideo.setOnClickListener(new View.OnClickListener() {
                            // The upload button does not submit directly. It only opens the
                            // ll_exit confirmation, and the actual post starts from btn_yes.
                            @Override
                            public void onClick(View v) {
                                //防止快速点击
                                if (Utils.isFastDoubleClick()) { return; }
                                // The network is checked here and checked again only by the
                                // dialog's path, because btn_yes calls sea_racesubmit without its
                                // own check.
                                if (!CheckNetwork.isNetworkConnected(HuaRongDao_3choose1_Activity.this)) {
                                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                                    return;
                                }

                                // A video count of 0 blocks the confirmation with a prompt to
                                // record first. Any other count opens the panel, whichever box is
                                // currently checked.
                                if (get_three_choose_entity.getThree_detail().getVideo_count()==0){
                                    ToastUtil.showToast("请先录制比赛视频");
                                }else {
                                    ll_exit.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                    }
                }, ToastUtil.NET_ERROR);
    }


    /**
     * Posts the chosen group as submitted. It reads _id, video_id, race_type and both start times
     * from the fields at the moment the IO thread runs, so it must run after a load has filled
     * them.
     */
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception
            {
                Map<String, String> params = new HashMap<>();
                params.put("_id", _id);
                // Both flags are sent as the literal texts "false" and "true", because the params
                // map holds only strings.
                params.put("is_luzhi", "false");
                params.put("is_tijiao", "true");
                // Whatever the check boxes last stored goes here. Before any load in the selection
                // state has set it, this is null.
                params.put("video_id",  video_id);
                params.put("race_type",  race_type);

                params.put("start_time_1",start_time_1);
                params.put("start_time_2",start_time_2);

                // As in the load, a null result emits nothing. No success or failure panel then
                // appears, and the screen stays as it was.
                String result=zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.huarongdao_submit, params);
                if (result!=null){
                    e.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // The reply is parsed into the same entity type as the load, and only its
                        // success flag and error text are read here.
                        final Get_hrd_3choose1_Entity get_three_choose_entity= GsonUtil.parseJsonWithGson(result,Get_hrd_3choose1_Entity.class);
                        if (get_three_choose_entity.isSuccess()) {
                            ll_cs_succ.setVisibility(View.VISIBLE);
                            // Reloading after success redraws the screen from the server. A
                            // non-zero status then switches it to the submitted view.
                            get_race_three();
                        }else {
                            // On failure the server's error text is shown and the failure panel
                            // opens. An exception in the request opens the same panel through
                            // ToastUtil.netError.
                            ToastUtil.showToast(get_three_choose_entity.getError());
                            ll_cs_fail.setVisibility(View.VISIBLE);
                        }
                    }
                }, ToastUtil.netError(ll_cs_fail));
    }
}
