/*
 * Lets the user record up to three attempt videos, watch the recorded ones and pick one as the
 * final entry, using the race_type and tags passed in by the launching intent. onCreate reads the
 * extras and binds the views in init, then get_race_three posts to the server on an io thread. On
 * the main thread the parsed reply switches the screen between a choose-and-submit view (status 0)
 * and a submitted-only view, and the click and checkbox listeners that read that reply are
 * attached. The fields _id, video_id and start_time are written by get_race_three and the checkbox
 * listeners, and read by sea_racesubmit. A submit follows only a successful load, the upload
 * button, the ll_exit confirmation and its yes button, and a successful submit reloads through
 * get_race_three.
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
 * MOFANG 魔方 三选一
 */
public class MoFang_3choose1_Activity extends TopBackActivity {
    /**
     * Static handle to the live screen, set in onCreate; btn_upload_backmatch finishes the screen
     * through it.
     */
    public static MoFang_3choose1_Activity instance = null;
    private TextView tv_starttime_1, tv_starttime_2, tv_starttime_3;
    private Button btn_yes, btn_no, btn_backmatch, btn_upload_backmatch;
    private LinearLayout ll_exit, ll_video1, ll_video2, ll_video3, ll_twobtn;
    private LinearLayout ll_view_info, ll_view_cscg;
    private Button btn_tiao_finish, btn_closethis, btn_uploadvideo;

    private LinearLayout ll_cs_succ, ll_cs_fail;
    private TextView tv_macth_info;
    private TextView tv_blue_info;
    private CheckBox cb_choose_one, cb_choose_two, cb_choose_three;

    private LinearLayout ll_video_one;
    private LinearLayout ll_video_two;
    private LinearLayout ll_video_three;

    private Button btn_recordvideo_one, btn_recordvideo_two, btn_recordvideo_three;

    /**
     * Read from the "macth_type" extra and only passed on to the recording and viewing screens.
     */
    private String macth_type = "";//比赛类型
    /**
     * Read from the "race_type" extra; sent with both the load and the submit, and passed to the
     * recording screens.
     */
    private String race_type;

    /**
     * The pick sent by sea_racesubmit: video_id is "1", "2" or "3", and start_time is that video's
     * start time as text, set by the default choice in get_race_three or by a checkbox listener.
     */
    private String video_id, start_time;

    /**
     * Read from the "tags" extra; sent with the load and used to pick the recording screen, where
     * "one" and "two" choose their own screens and any other value the third.
     */
    private String tags = "";//竞赛类型

    /**
     * Record id from the loaded three_detail; stays null until a load succeeds and is sent back on
     * submit and to the recording screens.
     */
    private String _id;
    Intent intent;

    /**
     * HTTP client shared by the load and the submit; its post is called inside Observable.create,
     * so it runs on the io scheduler.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();

    //权限判断
    Check_Permission quanXianPanDuan;

    //返回比赛类型
    public void activity_finish() {
        // Closes this screen first, then each of the other three screens whose static instance
        // field is non-null.
        finish();
        if (TakeVideo_mf.instance != null) {
            TakeVideo_mf.instance.finish();
        }
        if (CheckVideo_WangActivity.instance != null) {
            CheckVideo_WangActivity.instance.finish();
        }
        if (IntroMatchActivity.instance != null) {
            IntroMatchActivity.instance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks every view up in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mofang3choose1);
        instance = this;

        quanXianPanDuan = new Check_Permission(MoFang_3choose1_Activity.this);

        // The extras are read before init and the load, since the request and the listeners set up
        // later read these fields.
        intent = getIntent();
        //获取竞赛类型
        macth_type = intent.getStringExtra("macth_type");
        race_type = intent.getStringExtra("race_type");
        tags = intent.getStringExtra("tags");

        // Views must be bound before get_race_three, because its callback changes their visibility
        // and attaches listeners to them.
        init();

        // When offline the load is skipped, so the checkboxes and the upload button get no
        // listeners and the screen keeps its layout defaults until it is opened again.
        if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        } else {
            get_race_three();
        }

    }

    /**
     * Only binds views and attaches the listeners that do not depend on the server reply; those
     * that need the reply are attached in get_race_three.
     */
    private void init() {
        tv_starttime_1 = findViewById(R.id.tv_starttime_1);
        tv_starttime_2 = findViewById(R.id.tv_starttime_2);
        tv_starttime_3 = findViewById(R.id.tv_starttime_3);

        ll_exit = findViewById(R.id.ll_exit);
        btn_yes = findViewById(R.id.btn_yes);
        btn_no = findViewById(R.id.btn_no);
        // Yes on the confirmation panel hides it and sends the current pick; the panel is only
        // shown by the upload button after a successful load, so _id is set by then.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_exit.setVisibility(View.GONE);
                sea_racesubmit();
            }
        });
        // No only hides the confirmation, leaving the pick as it was.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_exit.setVisibility(View.GONE);
            }
        });

        ll_video1 = findViewById(R.id.ll_video1);
        ll_video2 = findViewById(R.id.ll_video2);
        ll_video3 = findViewById(R.id.ll_video3);

        ll_twobtn = findViewById(R.id.ll_twobtn);
        btn_backmatch = findViewById(R.id.btn_backmatch);
        // Shown only in the submitted view; it closes this screen and the related screens through
        // activity_finish.
        btn_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_finish();
            }
        });

        ll_view_info = findViewById(R.id.ll_view_info);

        ll_view_cscg = findViewById(R.id.ll_view_cscg);

        //提交成功
        ll_cs_succ = findViewById(R.id.ll_cs_succ);
        // The empty listener makes the panel clickable, so taps on it are used up by the panel and
        // not passed to views behind it; the failure panel below does the same.
        ll_cs_succ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //提交失败
        ll_cs_fail = findViewById(R.id.ll_cs_fail);
        ll_cs_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Dismisses the success panel that sea_racesubmit shows after a submit goes through.
        btn_tiao_finish = findViewById(R.id.btn_tiao_finish);
        btn_tiao_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_succ.setVisibility(View.GONE);
            }
        });
        // Dismisses the failure panel shown after a rejected or failed submit.
        btn_closethis = findViewById(R.id.btn_closethis);
        btn_closethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_fail.setVisibility(View.GONE);
            }
        });

        tv_macth_info = findViewById(R.id.tv_macth_info);

        tv_blue_info = findViewById(R.id.tv_blue_info);
        // Static hint, with the count 1 shown in red, that one video must be chosen and will go to
        // the judges as the final result.
        tv_blue_info.setText(Html.fromHtml("若您已完成比赛，请选择<font color='#E01919'>1</font>个视频进行提交。" + "被选中的比赛视频将作为最终比赛结果交予裁判评判。请慎重选择。"));

        cb_choose_one = findViewById(R.id.cb_choose_one);
        cb_choose_two = findViewById(R.id.cb_choose_two);
        cb_choose_three = findViewById(R.id.cb_choose_three);

        btn_uploadvideo = findViewById(R.id.btn_uploadvideo);
        btn_upload_backmatch = findViewById(R.id.btn_upload_backmatch);
        // Leaves by the static instance handle, closing only this screen, unlike btn_backmatch.
        btn_upload_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.finish();
            }
        });

        ll_video_one = findViewById(R.id.ll_video_one);
        ll_video_two = findViewById(R.id.ll_video_two);
        ll_video_three = findViewById(R.id.ll_video_three);

        btn_recordvideo_one = findViewById(R.id.btn_recordvideo_one);
        btn_recordvideo_two = findViewById(R.id.btn_recordvideo_two);
        btn_recordvideo_three = findViewById(R.id.btn_recordvideo_three);
    }

    //获取三选一
    public void get_race_three() {

        // The request is built inside subscribe so the token read and the blocking post run on
        // Schedulers.io, while the reply is handled on the main thread where views may be changed.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("token", Get_User_Id_Name.get_User_Token(MoFang_3choose1_Activity.this));
                map.put("race_type", race_type);
                map.put("tags", tags);

                // The reply is emitted only when the post returns non-null; on null nothing
                // reaches the consumer and the screen stays as it was, with no error shown.
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mofang_three, map);

                if (result != null) {
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // Every reply listener below captures this entity, so later clicks read the data
                // of the load that attached them.
                final Get_mf_3choose1_Entity get_mfEntity = GsonUtil.parseJsonWithGson(result, Get_mf_3choose1_Entity.class);
                // A failure reply (e.g. an expired token) has no detail to show or attach.
                if (!get_mfEntity.isSuccess()) {
                    return;
                }
                if (get_mfEntity.isSuccess()) {
                    // Status 0 means no video has been submitted yet, so the pick controls and
                    // upload button are shown; any other status shows only the submitted rows and
                    // the back button.
                    if (get_mfEntity.getThree_detail().getStatus() == 0) {
                        //状态为0：显示选择提交界面，默认选中第一个已录制的视频
                        ll_view_info.setVisibility(View.VISIBLE);
                        // The result area and the back button are hidden while a choice is still
                        // open.
                        ll_view_cscg.setVisibility(View.GONE);
                        btn_backmatch.setVisibility(View.GONE);
                        ll_twobtn.setVisibility(View.VISIBLE);

                        // On the first load this runs before the checkbox listeners below are
                        // attached, so it fires no listener, and video_id and start_time must be
                        // set by hand to match the default choice, the first recorded video (video 1
                        // when none is). On a reload after submitting, the listeners from the
                        // earlier load are already attached and may also run.
                        if (!get_mfEntity.getThree_detail().getVideo().get_$1().isIs_luzhi() && get_mfEntity.getThree_detail().getVideo().get_$2().isIs_luzhi()) {
                            cb_choose_two.setChecked(true);
                            video_id = "2";
                            start_time = String.valueOf(get_mfEntity.getThree_detail().getVideo().get_$2().getStart_time());
                        } else if (!get_mfEntity.getThree_detail().getVideo().get_$1().isIs_luzhi() && get_mfEntity.getThree_detail().getVideo().get_$3().isIs_luzhi()) {
                            cb_choose_three.setChecked(true);
                            video_id = "3";
                            start_time = String.valueOf(get_mfEntity.getThree_detail().getVideo().get_$3().getStart_time());
                        } else {
                            cb_choose_one.setChecked(true);
                            video_id = "1";
                            start_time = String.valueOf(get_mfEntity.getThree_detail().getVideo().get_$1().getStart_time());
                        }

                    } else {
                        //其他状态：只显示已提交的视频
                        ll_view_info.setVisibility(View.GONE);
                        // The submitted view shows the result area and the back button, and hides
                        // the upload pair.
                        ll_view_cscg.setVisibility(View.VISIBLE);
                        btn_backmatch.setVisibility(View.VISIBLE);
                        ll_twobtn.setVisibility(View.GONE);
                        // Each row is shown only if that video was submitted, with its box checked
                        // and disabled so the pick can't change; e.g. with only video 2 submitted,
                        // rows 1 and 3 are hidden.
                        if (!get_mfEntity.getThree_detail().getVideo().get_$1().isIs_tijiao()) {
                            ll_video1.setVisibility(View.GONE);
                        } else {
                            ll_video1.setVisibility(View.VISIBLE);
                            cb_choose_one.setChecked(true);
                            cb_choose_one.setEnabled(false);
                        }

                        if (!get_mfEntity.getThree_detail().getVideo().get_$2().isIs_tijiao()) {
                            ll_video2.setVisibility(View.GONE);
                        } else {
                            ll_video2.setVisibility(View.VISIBLE);
                            cb_choose_two.setChecked(true);
                            cb_choose_two.setEnabled(false);
                        }

                        if (!get_mfEntity.getThree_detail().getVideo().get_$3().isIs_tijiao()) {
                            ll_video3.setVisibility(View.GONE);
                        } else {
                            ll_video3.setVisibility(View.VISIBLE);
                            cb_choose_three.setChecked(true);
                            cb_choose_three.setEnabled(false);
                        }

                    }
                    // Each row text joins the start time, as formatted by Utils.change, an
                    // ideographic space and the finish time, as formatted by Tools.dealDateFormat.
                    tv_starttime_1.setText(Utils.change(get_mfEntity.getThree_detail().getVideo().get_$1().getStart_time()) + "\u3000" + Tools.dealDateFormat(get_mfEntity.getThree_detail().getVideo().get_$1().getFinish_time()));
                    tv_starttime_2.setText(Utils.change(get_mfEntity.getThree_detail().getVideo().get_$2().getStart_time()) + "\u3000" + Tools.dealDateFormat(get_mfEntity.getThree_detail().getVideo().get_$2().getFinish_time()));
                    tv_starttime_3.setText(Utils.change(get_mfEntity.getThree_detail().getVideo().get_$3().getStart_time()) + "\u3000" + Tools.dealDateFormat(get_mfEntity.getThree_detail().getVideo().get_$3().getFinish_time()));

                    // Three recordings are allowed, so the remaining count is 3 minus video_count;
                    // e.g. a count of 1 reads as one round done and 2 chances left.
                    int video_count = get_mfEntity.getThree_detail().getVideo_count();
                    String text = "您已进行<font color='#E01919'>" + video_count + "</font> 轮录制，还有 <font color='#E01919'>" + (3 - video_count) + "</font> 次录制机会";
                    tv_macth_info.setText(Html.fromHtml(text));

                    // Stored for the submit and for the recording screens, which get it as the
                    // "_id" extra.
                    _id = get_mfEntity.getThree_detail().get_id();

                    // A recorded video shows its tappable row and hides its record button, and an
                    // unrecorded one does the reverse, so each slot offers only one of the two
                    // actions; the same is done for slots 2 and 3.
                    if (get_mfEntity.getThree_detail().getVideo().get_$1().isIs_luzhi()) {
                        ll_video_one.setVisibility(View.VISIBLE);
                        btn_recordvideo_one.setVisibility(View.GONE);
                    } else {
                        ll_video_one.setVisibility(View.GONE);
                        btn_recordvideo_one.setVisibility(View.VISIBLE);
                    }

                    // Opens the recorded video 1 in CheckVideo_WangActivity by its ready and start
                    // names, after the double-tap guard, a network check and the storage
                    // permission check.
                    ll_video_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap within the fast double-click window is dropped, so a quick
                            // double tap opens one screen only.
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            // Stops here when qx_WRITE_EXTERNAL_STORAGE returns false; the user
                            // must tap again once it returns true.
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }

                            // A new local Intent is built so the activity's intent field, which
                            // holds the launch extras, is left as it is.
                            Intent intent = new Intent();
                            intent.setClass(MoFang_3choose1_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", get_mfEntity.getThree_detail().getVideo().get_$1().getReady_name());
                            intent.putExtra("start_name", get_mfEntity.getThree_detail().getVideo().get_$1().getStart_name());
                            startActivity(intent);
                        }
                    });

                    // Starts a recording for slot 1 in the screen chosen by tags, passing the
                    // names, question image, _id, video_id "1" and race_type.
                    btn_recordvideo_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            // Recording needs both camera and audio permission; if either check
                            // returns false the tap does nothing more.
                            if (!quanXianPanDuan.qx_CAMERA()) {
                                return;
                            }
                            if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                return;
                            }


                            // Routing by tags: "one" opens TakeVideo_mf, "two" opens
                            // TakeVideo_mf2, and any other value opens TakeVideo_mf3.
                            Intent intent = new Intent();
                            if (tags.equals("one")) {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf.class);
                            } else if (tags.equals("two")) {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf2.class);
                            } else {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf3.class);
                            }
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", get_mfEntity.getThree_detail().getVideo().get_$1().getReady_name());
                            intent.putExtra("start_name", get_mfEntity.getThree_detail().getVideo().get_$1().getStart_name());
                            // For slot 1 a null or empty question image is sent as an empty
                            // string, so the recording screen gets a non-null extra.
                            if (get_mfEntity.getThree_detail().getVideo().get_$1().getQuestion_image() == null || get_mfEntity.getThree_detail().getVideo().get_$1().getQuestion_image().length() == 0) {
                                intent.putExtra("question_image", "");
                            } else {
                                intent.putExtra("question_image", get_mfEntity.getThree_detail().getVideo().get_$1().getQuestion_image());
                            }
                            // The record id and slot number tell the recording screen which of the
                            // three videos it is filling.
                            intent.putExtra("_id", _id);
                            intent.putExtra("video_id", "1");
                            intent.putExtra("race_type", race_type);
                            startActivity(intent);
                        }
                    });

                    // Same visibility rule as slot 1, driven by video 2's recorded flag.
                    if (get_mfEntity.getThree_detail().getVideo().get_$2().isIs_luzhi()) {
                        ll_video_two.setVisibility(View.VISIBLE);
                        btn_recordvideo_two.setVisibility(View.GONE);
                    } else {
                        ll_video_two.setVisibility(View.GONE);
                        btn_recordvideo_two.setVisibility(View.VISIBLE);
                    }
                    // Opens the recorded video 2 for viewing, with the same guards as slot 1.
                    ll_video_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }

                            Intent intent = new Intent();
                            intent.setClass(MoFang_3choose1_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", get_mfEntity.getThree_detail().getVideo().get_$2().getReady_name());
                            intent.putExtra("start_name", get_mfEntity.getThree_detail().getVideo().get_$2().getStart_name());
                            startActivity(intent);
                        }
                    });

                    // Starts a recording for slot 2, with the same guards and routing as slot 1
                    // and video_id "2".
                    btn_recordvideo_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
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
                            if (tags.equals("one")) {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf.class);
                            } else if (tags.equals("two")) {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf2.class);
                            } else {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf3.class);
                            }
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", get_mfEntity.getThree_detail().getVideo().get_$2().getReady_name());
                            intent.putExtra("start_name", get_mfEntity.getThree_detail().getVideo().get_$2().getStart_name());
                            // For slots 2 and 3 the question image is passed exactly as the reply
                            // holds it.
                            intent.putExtra("question_image", get_mfEntity.getThree_detail().getVideo().get_$2().getQuestion_image());
                            intent.putExtra("_id", _id);
                            intent.putExtra("video_id", "2");
                            intent.putExtra("race_type", race_type);
                            startActivity(intent);
                        }
                    });

                    // Same visibility rule as slot 1, driven by video 3's recorded flag.
                    if (get_mfEntity.getThree_detail().getVideo().get_$3().isIs_luzhi()) {
                        ll_video_three.setVisibility(View.VISIBLE);
                        btn_recordvideo_three.setVisibility(View.GONE);
                    } else {
                        ll_video_three.setVisibility(View.GONE);
                        btn_recordvideo_three.setVisibility(View.VISIBLE);
                    }
                    // Opens the recorded video 3 for viewing, with the same guards as slot 1.
                    ll_video_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }

                            Intent intent = new Intent();
                            intent.setClass(MoFang_3choose1_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", get_mfEntity.getThree_detail().getVideo().get_$3().getReady_name());
                            intent.putExtra("start_name", get_mfEntity.getThree_detail().getVideo().get_$3().getStart_name());
                            startActivity(intent);
                        }
                    });

                    // Starts a recording for slot 3, with video_id "3".
                    btn_recordvideo_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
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
                            if (tags.equals("one")) {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf.class);
                            } else if (tags.equals("two")) {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf2.class);
                            } else {
                                intent.setClass(MoFang_3choose1_Activity.this, TakeVideo_mf3.class);
                            }
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", get_mfEntity.getThree_detail().getVideo().get_$3().getReady_name());
                            intent.putExtra("start_name", get_mfEntity.getThree_detail().getVideo().get_$3().getStart_name());
                            intent.putExtra("question_image", get_mfEntity.getThree_detail().getVideo().get_$3().getQuestion_image());
                            intent.putExtra("_id", _id);
                            intent.putExtra("video_id", "3");
                            intent.putExtra("race_type", race_type);
                            startActivity(intent);
                        }
                    });
                }

                // The checkbox listeners are attached on every successful load. Each call of
                // get_race_three replaces them, and they read the entity captured from that call.
                cb_choose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // When this guard or the network check returns early, a newly checked box
                        // is put back, so the boxes still match video_id and start_time.
                        if (Utils.isFastDoubleClick()) {
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        // Checking box 1 records video 1 as the pick and unchecks the other two;
                        // their listeners then run with isChecked false and leave video_id and
                        // start_time alone. Unchecking the chosen box by hand sets nothing, so the
                        // last pick is still what a submit sends.
                        if (isChecked) {
                            video_id = "1";
                            start_time = String.valueOf(get_mfEntity.getThree_detail().getVideo().get_$1().getStart_time());
                            cb_choose_two.setChecked(false);
                            cb_choose_three.setChecked(false);
                        }
                    }
                });

                // Same rule as box 1, for video 2.
                cb_choose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (Utils.isFastDoubleClick()) {
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        // Sets the pick to video 2 with its start time, then clears boxes 1 and 3
                        // so only one box stays checked.
                        if (isChecked) {
                            video_id = "2";
                            start_time = String.valueOf(get_mfEntity.getThree_detail().getVideo().get_$2().getStart_time());
                            cb_choose_one.setChecked(false);
                            cb_choose_three.setChecked(false);
                        }
                    }
                });

                // Same rule as box 1, for video 3.
                cb_choose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (Utils.isFastDoubleClick()) {
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        if (isChecked) {
                            video_id = "3";
                            start_time = String.valueOf(get_mfEntity.getThree_detail().getVideo().get_$3().getStart_time());
                            cb_choose_one.setChecked(false);
                            cb_choose_two.setChecked(false);
                        }
                    }
                });

                // Attached only after a successful load, so it is never live while _id is unset.
                btn_uploadvideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                        if (!CheckNetwork.isNetworkConnected(MoFang_3choose1_Activity.this)) {
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                            return;
                        }

                        // video_count comes from the load that attached this listener; with 0
                        // recordings a hint asks for a recording first and no confirmation is
                        // shown.
                        if (get_mfEntity.getThree_detail().getVideo_count() == 0) {
                            ToastUtil.showToast("请先录制比赛视频");
                            return;
                        } else {
                            // Only opens the confirmation panel; the submit itself waits for
                            // btn_yes.
                            ll_exit.setVisibility(View.VISIBLE);
                        }


                    }
                });
            }
        }, ToastUtil.NET_ERROR);
    }


    /**
     * Sends the current pick as the submitted video, marking it not recorded but submitted, then
     * reloads on success or shows the failure panel otherwise.
     */
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                // _id comes from the last successful load, and video_id and start_time from the
                // default choice or the latest checkbox listener.
                map.put("_id", _id);
                // The two flags are sent as the strings "false" and "true", not as JSON booleans.
                map.put("is_luzhi", "false");
                map.put("is_tijiao", "true");
                map.put("video_id", video_id);
                map.put("race_type", race_type);
                map.put("start_time", start_time);
                // Runs on the io scheduler like the load; a null reply emits nothing, so neither
                // panel appears.
                final String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mofang_submit, map);
                if (result != null) {
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // The reply is parsed into a different entity type from the load, and only its
                // success flag and error text are used.
                final Get_mc_3choose1_Entity get_mc_3Entity = GsonUtil.parseJsonWithGson(result, Get_mc_3choose1_Entity.class);
                if (get_mc_3Entity.isSuccess()) {
                    // The success panel is shown, and the reload then changes the screen, normally
                    // to the submitted view once the server reports a non-zero status.
                    ll_cs_succ.setVisibility(View.VISIBLE);
                    get_race_three();
                } else {
                    // The server's error text is shown as a toast, and the failure panel stays
                    // until btn_closethis hides it; request errors go to the handler
                    // ToastUtil.netError builds from the same panel.
                    ToastUtil.showToast(get_mc_3Entity.getError());
                    ll_cs_fail.setVisibility(View.VISIBLE);
                }
            }
        }, ToastUtil.netError(ll_cs_fail));
    }
}
