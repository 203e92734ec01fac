/*
 * Shows a player's three recording slots for one match, lets them record or replay each slot, and
 * submits one chosen video for judging. onCreate reads the match name and race type from the
 * launching intent, binds views in init() and, when online, calls get_race_three. get_race_three
 * fetches the slot state on an io thread, then on the main thread switches panels and attaches
 * every slot, checkbox and upload listener around the parsed response. The initial load and the
 * checkbox listeners fill the shared fields video_id and start_time, which sea_racesubmit sends
 * with _id; a successful submit calls get_race_three again to redraw. Static instance fields let
 * activity_finish close the recording, playback and intro screens together.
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

/**
 * The layout activity_uploadvideo holds both the selection panel and the submitted-videos panel,
 * and get_race_three decides which one shows.
 */
public class UploadVideoleitai_Activity extends TopBackActivity {

    /**
     * Set in onCreate and read by the btn_upload_backmatch handler; nothing in this class resets
     * it.
     */
    public static UploadVideoleitai_Activity instance = null;
    private LinearLayout ll_video1,ll_video2,ll_video3;
    private LinearLayout ll_cs_succ;
    private LinearLayout ll_cs_fail;
    private Button btn_closethis;
    private TextView tv_macth_info;
    private TextView tv_blue_info;
    private TextView tv_starttime_1,tv_starttime_2,tv_starttime_3;
    private LinearLayout ll_video_one,ll_video_two,ll_video_three;
    private Button btn_recordvideo_one;
    private Button btn_recordvideo_two;
    private Button btn_recordvideo_three;
    private Button btn_uploadvideo;
    /**
     * Overwritten in onCreate by the macth_type extra before init() compares it with the six match
     * names, so the launching intent has to supply it.
     */
    private String macth_type="";
    private String race_type;
    private LinearLayout ll_view_info;
    private LinearLayout ll_view_cscg;
    private CheckBox cb_choose_one;
    private CheckBox cb_choose_two;
    private CheckBox cb_choose_three;
    private Button btn_tiao_finish;
    /**
     * HTTP client whose sugar_HttpPost is called only from the io-thread subscribe blocks of the
     * two requests.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * Sent as the tags field of the slot query; onCreate sets it to one before the first load.
     */
    private String tags="";
    /**
     * _id, video_id and start_time are the submission parameters: get_race_three fills _id and the
     * default choice, the checkbox listeners replace video_id and start_time, and sea_racesubmit
     * reads all three.
     */
    private String _id;
    private String video_id;
    private String start_time;
    private Button btn_backmatch;
    private LinearLayout ll_twobtn;
    private Button btn_upload_backmatch;
    private ImageView iv_topmatchbg;
    /**
     * Permission helper whose qx_ checks gate the playback and record handlers; a false result
     * ends the handler without opening any screen.
     */
    Check_Permission quanXianPanDuan;
    /**
     * Holds the launching intent; the click handlers build their own local Intent objects instead
     * of reusing it.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadvideo);
        // Stored first, so activity_finish and the back handler can reach this activity.
        instance = this;
        quanXianPanDuan = new Check_Permission(this);
        intent=getIntent();
        // Both extras are read once here and reused in every request and every intent this screen
        // sends.
        macth_type=intent.getStringExtra("macth_type");
        race_type=intent.getStringExtra("race_type");
        tags="one";
        // init() runs before the network check, so the header image and texts are in place even
        // when the slot data never loads.
        init();
        // Offline, the screen stays open with its layout defaults and no slot, checkbox or upload
        // listeners, because those are attached only in the load callback.
        if(!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)){
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        get_race_three();
    }

    /**
     * Closes this screen and then the recording, playback and intro screens through their static
     * instance fields, each only if it is non-null; finish() only marks this activity for closing,
     * so the remaining calls still run.
     */
    public void activity_finish() {
        //关闭这个界面
        finish();
        //关闭录制视频界面
        if(TakeVideo_9.instance!=null){
            TakeVideo_9.instance.finish();
        }
        //关闭查看视频的界面
        if(CheckVideo_WangActivity.instance!=null){
            CheckVideo_WangActivity.instance.finish();
        }
        //到了这里，再次关闭显示比赛动画的界面。回到比赛大厅的界面
        if (IntroMatchleitaiActivity.instance != null) {
            IntroMatchleitaiActivity.instance.finish();
        }
    }


    private void init() {
        tv_starttime_1 = (TextView)findViewById(R.id.tv_starttime_1);
        tv_starttime_2 = (TextView)findViewById(R.id.tv_starttime_2);
        tv_starttime_3 = (TextView)findViewById(R.id.tv_starttime_3);
        ll_video1 = (LinearLayout)findViewById(R.id.ll_video1);
        ll_video2 = (LinearLayout)findViewById(R.id.ll_video2);
        ll_video3 = (LinearLayout)findViewById(R.id.ll_video3);
        ll_twobtn = (LinearLayout)findViewById(R.id.ll_twobtn);
        btn_backmatch = (Button)findViewById(R.id.btn_backmatch);
        btn_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_finish();
            }
        });
        //比较信息
        ll_view_info = (LinearLayout)findViewById(R.id.ll_view_info);
        ll_view_cscg = (LinearLayout)findViewById(R.id.ll_view_cscg);
        //上传成功弹框
        ll_cs_succ = (LinearLayout)findViewById(R.id.ll_cs_succ);
        // The empty listeners make the success and failure overlays clickable, so taps on them are
        // consumed instead of reaching the controls underneath.
        ll_cs_succ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ll_cs_fail = (LinearLayout)findViewById(R.id.ll_cs_fail);
        ll_cs_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Dismissing an overlay only hides it; no field or request is touched.
        btn_tiao_finish = (Button)findViewById(R.id.btn_tiao_finish);
        btn_tiao_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_succ.setVisibility(View.GONE);
            }
        });
        btn_closethis = (Button)findViewById(R.id.btn_closethis);
        btn_closethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_fail.setVisibility(View.GONE);
            }
        });
        iv_topmatchbg = (ImageView)findViewById(R.id.iv_topmatchbg);
        // Picks the header image by exact match name; any other name leaves the layout's default
        // background.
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
        //次数呈现
        tv_macth_info = (TextView)findViewById(R.id.tv_macth_info);

        tv_blue_info = (TextView)findViewById(R.id.tv_blue_info);
        // Rendered through Html.fromHtml so the 1 inside the font tag appears in red.
        tv_blue_info.setText(Html.fromHtml("若您已完成比赛，请选择<font color='#E01919'>1</font>个视频进行提交。被选中的比赛视频将作为最终比赛结果交予裁判评判。请慎重选择。"));

        btn_uploadvideo = (Button)findViewById(R.id.btn_uploadvideo);
        btn_upload_backmatch = (Button)findViewById(R.id.btn_upload_backmatch);
        // Unlike btn_backmatch, this closes only this activity and leaves the recording, playback
        // and intro screens open.
        btn_upload_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退回比赛大厅
                instance.finish();
            }
        });
        // Slot rows, checkboxes and record buttons are only bound here; their visibility and
        // listeners are set once the slot data arrives.
        ll_video_one = (LinearLayout)findViewById(R.id.ll_video_one);
        ll_video_two = (LinearLayout)findViewById(R.id.ll_video_two);
        ll_video_three = (LinearLayout)findViewById(R.id.ll_video_three);

        cb_choose_one = (CheckBox)findViewById(R.id.cb_choose_one);
        cb_choose_two = (CheckBox)findViewById(R.id.cb_choose_two);
        cb_choose_three = (CheckBox)findViewById(R.id.cb_choose_three);
        btn_recordvideo_one = (Button)findViewById(R.id.btn_recordvideo_one);
        btn_recordvideo_two = (Button)findViewById(R.id.btn_recordvideo_two);
        btn_recordvideo_three = (Button)findViewById(R.id.btn_recordvideo_three);
    }

    /**
     * Loads the three-slot state from the race_three endpoint and redraws the screen from it. The
     * POST runs on an io thread and the callback on the main thread; if the post returns null
     * nothing is emitted, so the screen stays as it was and no error shows. Exceptions thrown
     * while posting go to ToastUtil.NET_ERROR. Called from onCreate and again after each
     * successful submit.
     */
    public void get_race_three() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                Map<String, String> map = new HashMap<String, String>();
                // The token comes from the stored user, and race_name and race_type narrow the
                // answer to this match and race type.
                map.put("token", Get_User_Id_Name.get_User_Token(UploadVideoleitai_Activity.this));
                map.put("race_name", macth_type);
                map.put("race_type", race_type);
                map.put("tags", tags);
                String result;
                result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.race_three, map);
                if (result != null) {
                    observableEmitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String stringMessage) throws Exception {
                // Declared final so every listener created below can capture this response.
                final Get_racethree_Entity bean;
                bean = GsonUtil.parseJsonWithGson(stringMessage, Get_racethree_Entity.class);
                if (!bean.isSuccess()) {
                    return;
                }
                if (bean.isSuccess()) {
                    //判断多强三次机会是否用完
                    if (bean.getThree_detail().getStatus()==0){//0代表没有用完，1代表已经用完。
                        // Open slots: the selection panel and the two-button row show, and the
                        // single back button hides.
                        ll_view_info.setVisibility(View.VISIBLE);
                        ll_view_cscg.setVisibility(View.GONE);
                        btn_backmatch.setVisibility(View.GONE);
                        ll_twobtn.setVisibility(View.VISIBLE);
                        //默认选择视频1
                        cb_choose_one.setChecked(true);
                        // Set directly because on the first load the checkbox listeners are
                        // attached further down, so checking the box above fires none of them;
                        // slot one is therefore the default submission.
                        video_id="1";
                        // Converted with String.valueOf into the text form that sea_racesubmit
                        // posts.
                        start_time=String.valueOf(bean.getThree_detail().getVideo().get_$1().getStart_time());
                    }else {
                        // Chances used up: only the submitted-videos panel shows, and each slot
                        // row appears only if that video was submitted, with its box checked and
                        // disabled so the choice can't change.
                        ll_view_info.setVisibility(View.GONE);
                        ll_view_cscg.setVisibility(View.VISIBLE);
                        btn_backmatch.setVisibility(View.VISIBLE);
                        ll_twobtn.setVisibility(View.GONE);
                        //判断是否是提交过的
                        if (!bean.getThree_detail().getVideo().get_$1().isIs_tijiao()){
                            ll_video1.setVisibility(View.GONE);
                        }else {
                            ll_video1.setVisibility(View.VISIBLE);
                            cb_choose_one.setChecked(true);
                            cb_choose_one.setEnabled(false);
                        }
                        if (!bean.getThree_detail().getVideo().get_$2().isIs_tijiao()){
                            ll_video2.setVisibility(View.GONE);
                        }else {
                            ll_video2.setVisibility(View.VISIBLE);
                            cb_choose_two.setChecked(true);
                            cb_choose_two.setEnabled(false);
                        }
                        if (!bean.getThree_detail().getVideo().get_$3().isIs_tijiao()){
                            ll_video3.setVisibility(View.GONE);
                        }else {
                            ll_video3.setVisibility(View.VISIBLE);
                            cb_choose_three.setChecked(true);
                            cb_choose_three.setEnabled(false);
                        }
                    }
                    // 显示时间info
                    tv_starttime_1.setText(Utils.change(bean.getThree_detail().getVideo().get_$1().getStart_time()) + "　" + Tools.dealDateFormat(bean.getThree_detail().getVideo().get_$1().getFinish_time()));//时间转成日期
                    // Each slot line joins the converted start time and the formatted finish time
                    // with an ideographic space; all three lines are written in both status
                    // branches, including those for hidden rows.
                    tv_starttime_2.setText(Utils.change(bean.getThree_detail().getVideo().get_$2().getStart_time()) + "　" + Tools.dealDateFormat(bean.getThree_detail().getVideo().get_$2().getFinish_time()));
                    tv_starttime_3.setText(Utils.change(bean.getThree_detail().getVideo().get_$3().getStart_time()) + "　" + Tools.dealDateFormat(bean.getThree_detail().getVideo().get_$3().getFinish_time()));

                    // Example: video_count 1 gives 1 round done and 3 - 1 = 2 chances left, both
                    // numbers shown in red through Html.fromHtml.
                    int num=bean.getThree_detail().getVideo_count();
                    String roundsText="您已进行<font color='#E01919'>"+num+"</font> 轮录制，还有 <font color='#E01919'>"+(3-num)+"</font> 次录制机会";
                    //从服务器返回来的次数，重新设置
                    tv_macth_info.setText(Html.fromHtml(roundsText));
                    //提交所需要的参数
                    _id=bean.getThree_detail().get_id();
                    /**
                     * 判断是否已经录制
                     * 录制了以后ll_video_one显示出来，播放功能
                     * */
                    if (bean.getThree_detail().getVideo().get_$1().isIs_luzhi()) {
                        // A recorded slot shows its playable row and hides its record button; an
                        // unrecorded slot does the reverse, so each slot offers one action at a
                        // time.
                        ll_video_one.setVisibility(View.VISIBLE);
                        btn_recordvideo_one.setVisibility(View.GONE);
                    } else {
                        ll_video_one.setVisibility(View.GONE);
                        btn_recordvideo_one.setVisibility(View.VISIBLE);
                    }
                    // Replays slot one: guards against a double tap, a missing network and missing
                    // storage permission, then opens CheckVideo_WangActivity with the slot's
                    // ready_name and start_name.
                    ll_video_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //此处进入一个activity，用来播放视频
                            //两次点击还没响应完
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            //检测是否有存储权限
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(UploadVideoleitai_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type",macth_type);
                            intent.putExtra("ready_name",bean.getThree_detail().getVideo().get_$1().getReady_name());
                            intent.putExtra("start_name",bean.getThree_detail().getVideo().get_$1().getStart_name());
                            startActivity(intent);
                        }
                    });
                    // Recording needs camera and then audio permission, and either refusal ends
                    // the handler. Both recognised match names open TakeVideo_9, and the intent
                    // passes _id, video_id 1 and race_type along with the slot's ready_name and
                    // start_name.
                    btn_recordvideo_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //此处进入录制第一个视频的界面
                            //两次点击还没响应完
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            //检测是否有拍照权限
                            if (!quanXianPanDuan.qx_CAMERA()) {
                                return;
                            }
                            //检测是否有录音权限
                            if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                return;
                            }
                            Intent intent = new Intent();
                            if (macth_type.equals("拆解九连环")){
                                intent.setClass(UploadVideoleitai_Activity.this, TakeVideo_9.class);
                            }else if (macth_type.equals("汉诺塔")){
                                intent.setClass(UploadVideoleitai_Activity.this, TakeVideo_9.class);
                            }
                            intent.putExtra("macth_type",macth_type);
                            intent.putExtra("ready_name",bean.getThree_detail().getVideo().get_$1().getReady_name());
                            intent.putExtra("start_name",bean.getThree_detail().getVideo().get_$1().getStart_name());
                            intent.putExtra("_id",_id);
                            intent.putExtra("video_id","1");
                            intent.putExtra("race_type",race_type);
                            startActivity(intent);
                        }
                    });

                    /**
                     * 判断是否已经录制
                     * 录制了以后ll_video_two显示出来，播放功能
                     * */
                    if (bean.getThree_detail().getVideo().get_$2().isIs_luzhi()) {
                        // Slot two repeats slot one's visibility rule and both handlers, using
                        // get_$2 and video_id 2.
                        ll_video_two.setVisibility(View.VISIBLE);
                        btn_recordvideo_two.setVisibility(View.GONE);
                    } else {
                        ll_video_two.setVisibility(View.GONE);
                        btn_recordvideo_two.setVisibility(View.VISIBLE);
                    }
                    ll_video_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //此处进入一个activity，用来播放视频
                            //两次点击还没响应完
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            //检测是否有存储权限
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(UploadVideoleitai_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type",macth_type);
                            intent.putExtra("ready_name",bean.getThree_detail().getVideo().get_$2().getReady_name());
                            intent.putExtra("start_name",bean.getThree_detail().getVideo().get_$2().getStart_name());
                            startActivity(intent);
                        }
                    });
                    btn_recordvideo_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //此处进入录制下一个视频的界面
                            //两次点击还没响应完
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            //检测是否有拍照权限
                            if (!quanXianPanDuan.qx_CAMERA()) {
                                return;
                            }
                            //检测是否有录音权限
                            if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                return;
                            }
                            Intent intent = new Intent();
                            if (macth_type.equals("拆解九连环")){
                                intent.setClass(UploadVideoleitai_Activity.this, TakeVideo_9.class);
                            }else if (macth_type.equals("汉诺塔")){
                                intent.setClass(UploadVideoleitai_Activity.this, TakeVideo_9.class);
                            }
                            intent.putExtra("macth_type",macth_type);
                            intent.putExtra("ready_name",bean.getThree_detail().getVideo().get_$2().getReady_name());
                            intent.putExtra("start_name",bean.getThree_detail().getVideo().get_$2().getStart_name());
                            intent.putExtra("_id",_id);
                            intent.putExtra("video_id","2");
                            intent.putExtra("race_type",race_type);
                            startActivity(intent);
                        }
                    });


                    /**
                     * 判断是否已经录制
                     * 录制了以后ll_video_three显示出来，播放功能
                     * */
                    if (bean.getThree_detail().getVideo().get_$3().isIs_luzhi()) {
                        // Slot three likewise, using get_$3 and video_id 3.
                        ll_video_three.setVisibility(View.VISIBLE);
                        btn_recordvideo_three.setVisibility(View.GONE);
                    } else {
                        ll_video_three.setVisibility(View.GONE);
                        btn_recordvideo_three.setVisibility(View.VISIBLE);
                    }
                    ll_video_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //此处进入一个activity，用来播放视频
                            //两次点击还没响应完
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            //检测是否有存储权限
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(UploadVideoleitai_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type",macth_type);
                            intent.putExtra("ready_name",bean.getThree_detail().getVideo().get_$3().getReady_name());
                            intent.putExtra("start_name",bean.getThree_detail().getVideo().get_$3().getStart_name());
                            startActivity(intent);
                        }
                    });
                    btn_recordvideo_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //此处进入录制下一个视频的界面
                            //两次点击还没响应完
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            //检测是否有拍照权限
                            if (!quanXianPanDuan.qx_CAMERA()) {
                                return;
                            }
                            //检测是否有录音权限
                            if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                return;
                            }
                            Intent intent = new Intent();
                            if (macth_type.equals("拆解九连环")){
                                intent.setClass(UploadVideoleitai_Activity.this, TakeVideo_9.class);
                            }else if (macth_type.equals("汉诺塔")){
                                intent.setClass(UploadVideoleitai_Activity.this, TakeVideo_9.class);
                            }
                            intent.putExtra("macth_type",macth_type);
                            intent.putExtra("ready_name",bean.getThree_detail().getVideo().get_$3().getReady_name());
                            intent.putExtra("start_name",bean.getThree_detail().getVideo().get_$3().getStart_name());
                            intent.putExtra("_id",_id);
                            intent.putExtra("video_id","3");
                            intent.putExtra("race_type",race_type);
                            startActivity(intent);
                        }
                    });
                }
                    // These listeners, the upload handler and the click handlers above are
                    // attached again on every load and replace the earlier ones, so each click
                    // reads the bean from the most recent response. A response that reports
                    // failure returns above and attaches none of them.
                    cb_choose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (Utils.isFastDoubleClick()) {
                                if (isChecked) buttonView.setChecked(false);
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                if (isChecked) buttonView.setChecked(false);
                                return;
                            }
                            // video_id and start_time change only when a box becomes checked and
                            // neither guard above returned; a guard that returns puts the box
                            // back. Unchecking a box keeps the last choice. Checking one box
                            // unchecks the other two, and their listeners then see isChecked false
                            // and change nothing.
                            if (isChecked) {
                                video_id="1";
                                start_time=String.valueOf(bean.getThree_detail().getVideo().get_$1().getStart_time());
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
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                if (isChecked) buttonView.setChecked(false);
                                return;
                            }
                            if (isChecked) {
                                // Example: checking box two while box one is checked sets video_id
                                // to 2 and start_time from slot two, then unchecks boxes one and
                                // three.
                                video_id="2";
                                start_time=String.valueOf(bean.getThree_detail().getVideo().get_$2().getStart_time());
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
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                if (isChecked) buttonView.setChecked(false);
                                return;
                            }
                            if (isChecked) {
                                video_id="3";
                                start_time=String.valueOf(bean.getThree_detail().getVideo().get_$3().getStart_time());
                                cb_choose_one.setChecked(false);
                                cb_choose_two.setChecked(false);
                            }
                        }
                    });
                    // Submits only when the server reports at least one recorded round; with
                    // video_count 0 it shows a toast and sends nothing. The count comes from the
                    // response captured when this listener was attached.
                    btn_uploadvideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //添加网络和视频检测
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(UploadVideoleitai_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            if (bean.getThree_detail().getVideo_count() == 0) {
                                ToastUtil.showToast("请先录制比赛视频");
                            } else {
                                sea_racesubmit();
                            }
                        }
                    });
                    }
                }, ToastUtil.NET_ERROR);
    }
    //提交选中的视频
    private void sea_racesubmit(){
        // Posts the chosen slot as submitted, with is_tijiao true and is_luzhi false, along with
        // _id, video_id, race_type and start_time, all read from the fields when the io thread
        // runs. On success the success overlay shows and get_race_three redraws the screen. A
        // failure response shows its error text and the failure overlay, and request errors go to
        // the handler that ToastUtil.netError builds around ll_cs_fail.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                Map<String, String> map=new HashMap<String, String>();
                map.put("_id", _id);
                map.put("is_luzhi", "false");
                map.put("is_tijiao", "true");
                map.put("video_id", video_id);
                map.put("race_type", race_type);
                map.put("start_time",start_time);
                String result=zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.sea_racesubmit,map);
                // A null post result emits nothing, so neither overlay appears.
                if(result!=null) {
                    observableEmitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Get_racethree_Entity bean;
                bean = GsonUtil.parseJsonWithGson(s, Get_racethree_Entity.class);
                if (bean.isSuccess()){
                    ll_cs_succ.setVisibility(View.VISIBLE);
                    // Reloads so the panels and listeners follow the server's state after the
                    // submission.
                    get_race_three();
                }else {
                    ToastUtil.showToast(bean.getError());
                    ll_cs_fail.setVisibility(View.VISIBLE);
                }
            }
        }, ToastUtil.netError(ll_cs_fail));
    }
}
