/*
 * Shows a three-slot recording screen for one match. On start it posts the user token, race_type
 * and tags to the server, and the reply draws either the selection panel (status 0) or the
 * submitted-result panel. Each slot shows either a recorded-video row that opens
 * CheckVideo_WangActivity for playback, or a record button that opens TakeVideo_mc with the match
 * _id and the slot number. The checkbox listeners store the chosen slot's number and start time in
 * video_id and start_time, and the upload button opens a confirm panel whose yes button posts them
 * with _id to the submit URL. A successful submit shows the success panel and calls get_race_three
 * again, so the screen is redrawn from the server's new status.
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
 * 魔驰的3选1
 */
public class MoChi_3choose1_Activity extends TopBackActivity {

    /**
     * Slot rows 1 to 3 each show that slot's start time and finish time. They are filled in again
     * on every successful load.
     */
    private TextView tv_starttime_1;
    private TextView tv_starttime_2;
    private TextView tv_starttime_3;
    /**
     * Yes and no buttons of the ll_exit confirm panel; only yes leads to sea_racesubmit.
     */
    private Button btn_yes;
    private Button btn_no;
    /**
     * Starts empty, but onCreate replaces it with the launch intent's extra, which is null when
     * that extra is absent. It is only forwarded to the playback and recording screens.
     */
    private String macth_type = "";
    /**
     * Result-panel rows; each is shown only when the server marks that slot as submitted.
     */
    private LinearLayout ll_video1;
    private LinearLayout ll_video2;
    private LinearLayout ll_video3;
    /**
     * Match id from the last successful load. It is sent with each recording launch and with the
     * submit.
     */
    private String _id;
    private LinearLayout ll_twobtn;
    private Button btn_backmatch;
    private Button btn_tiao_finish;
    private Button btn_closethis;
    private LinearLayout ll_view_info;
    private LinearLayout ll_view_cscg;
    private TextView tv_macth_info;
    private Button btn_uploadvideo;
    private Button btn_upload_backmatch;
    /**
     * One box per slot. Their listeners are attached in get_race_three, so before the first
     * successful load, checking a box changes no state.
     */
    private CheckBox cb_choose_one;
    private CheckBox cb_choose_two;
    private CheckBox cb_choose_three;
    /**
     * Read from the launch intent and sent with the load, each recording launch and the submit.
     */
    private String race_type;
    /**
     * HTTP client whose blocking post is called only from the IO-thread part of each Observable.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * Record buttons, shown for slots the server reports as not yet recorded.
     */
    private Button btn_recordvideo_one;
    private Button btn_recordvideo_two;
    private Button btn_recordvideo_three;
    /**
     * Playback rows, shown for slots the server reports as recorded; tapping one opens
     * CheckVideo_WangActivity.
     */
    private LinearLayout ll_video_one;
    private LinearLayout ll_video_two;
    private LinearLayout ll_video_three;
    private TextView tv_blue_info;
    /**
     * Slot number ("1" to "3") and its start time, as sent on submit. Both stay null until the
     * status-0 preselection or a checkbox listener sets them.
     */
    private String video_id;
    private String start_time;
    /**
     * Confirm panel, shown by the upload button and hidden by either of its two buttons.
     */
    private LinearLayout ll_exit;
    private String tags = "";

    /**
     * Set to the newest instance in onCreate; btn_upload_backmatch finishes whatever this field
     * holds.
     */
    public static MoChi_3choose1_Activity instance = null;
    /**
     * Success and failure panels shown by sea_racesubmit; each has its own close button.
     */
    private LinearLayout ll_cs_succ;
    private LinearLayout ll_cs_fail;

    /**
     * Permission checker; each launch returns early when its check returns false.
     */
    Check_Permission quanXianPanDuan;
    Intent intent;

    /**
     * The extras must be read before the load, because get_race_three sends race_type and tags.
     * With no network only a toast appears and nothing is requested, so the panels keep the
     * visibility the layout gives them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mochi3choose1);
        instance = this;
        quanXianPanDuan = new Check_Permission(MoChi_3choose1_Activity.this);
        intent = this.getIntent();
        macth_type = intent.getStringExtra("macth_type");
        race_type = intent.getStringExtra("race_type");
        tags = intent.getStringExtra("tags");
        init();
        if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        } else {
            get_race_three();
        }
    }

    /**
     * Finishes this screen and then each of the recording, playback and intro screens whose static
     * instance is not null. A null instance is simply skipped.
     */
    public void activity_finish() {
        MoChi_3choose1_Activity.this.finish();
        if (TakeVideo_mc.instance != null) {
            TakeVideo_mc.instance.finish();
        }
        if (CheckVideo_WangActivity.instance != null) {
            CheckVideo_WangActivity.instance.finish();
        }
        if (IntroMatchActivity.instance != null) {
            IntroMatchActivity.instance.finish();
        }


    }

    /**
     * Binds the views and attaches only the listeners that need no server data; the listeners that
     * read the reply are attached in get_race_three.
     */
    private void init() {
        tv_starttime_1 = findViewById(R.id.tv_starttime_1);
        tv_starttime_2 = findViewById(R.id.tv_starttime_2);
        tv_starttime_3 = findViewById(R.id.tv_starttime_3);

        ll_exit = findViewById(R.id.ll_exit);
        btn_yes = findViewById(R.id.btn_yes);
        btn_no = findViewById(R.id.btn_no);
        // Hides the confirm panel before posting, so a second tap during the request cannot reach
        // this button.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_exit.setVisibility(View.GONE);
                sea_racesubmit();
            }
        });
        // Cancels the confirm panel; nothing is sent and the selection is kept.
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
        btn_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_finish();
            }
        });
        ll_view_info = findViewById(R.id.ll_view_info);
        ll_view_cscg = findViewById(R.id.ll_view_cscg);
        ll_cs_succ = findViewById(R.id.ll_cs_succ);
        // An empty click listener still makes the panel clickable. Taps on it are consumed and do
        // not reach the views underneath.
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
        // Only hides the success panel. The reload started by a successful submit has already
        // redrawn the screen under it.
        btn_tiao_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_succ.setVisibility(View.GONE);
            }
        });
        // Only hides the failure panel; the selection and video_id stay as they were, so the user
        // can submit again.
        btn_closethis = findViewById(R.id.btn_closethis);
        btn_closethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_cs_fail.setVisibility(View.GONE);
            }
        });
        tv_macth_info = findViewById(R.id.tv_macth_info);
        tv_blue_info = findViewById(R.id.tv_blue_info);
        // The HTML colours the number 1 red. The sentence asks the user to choose one video to
        // submit as the final result for the judges.
        tv_blue_info.setText(Html.fromHtml("若您已完成比赛，请选择<font color='#E01919'>1</font>个视频进行提交。被选中的比赛视频将作为最终比赛结果交予裁判评判。请慎重选择。"));
        btn_uploadvideo = findViewById(R.id.btn_uploadvideo);
        btn_upload_backmatch = findViewById(R.id.btn_upload_backmatch);
        // Finishes the activity held in the static instance field, not the outer activity
        // reference.
        btn_upload_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoChi_3choose1_Activity.instance.finish();
            }
        });
        ll_video_one = findViewById(R.id.ll_video_one);
        ll_video_two = findViewById(R.id.ll_video_two);
        ll_video_three = findViewById(R.id.ll_video_three);
        cb_choose_one = findViewById(R.id.cb_choose_one);
        cb_choose_two = findViewById(R.id.cb_choose_two);
        cb_choose_three = findViewById(R.id.cb_choose_three);
        btn_recordvideo_one = findViewById(R.id.btn_recordvideo_one);
        btn_recordvideo_two = findViewById(R.id.btn_recordvideo_two);
        btn_recordvideo_three = findViewById(R.id.btn_recordvideo_three);
    }

    //获取魔驰的比赛信息，先去查询，显示数据
    public void get_race_three() {
        // Posts token, race_type and tags on an IO thread and handles the reply on the main
        // thread. A null reply emits nothing, so the screen stays as it was; stream errors go to
        // ToastUtil.NET_ERROR. It is called from onCreate and again after each successful submit.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map map = new HashMap();
                map.put("token", Get_User_Id_Name.get_User_Token(MoChi_3choose1_Activity.this));
                map.put("race_type", race_type);
                map.put("tags", tags);
                // Blocking call, which is why it runs inside the Observable subscribed on
                // Schedulers.io().
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mochi_three, map);
                if (result != null) {
                    e.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // Every getter below reads three_detail and its video slots without a null check,
                // so the success branch relies on the reply carrying all three slots.
                Get_mc_3choose1_Entity entity = GsonUtil.parseJsonWithGson(result, Get_mc_3choose1_Entity.class);
                // A failure reply (e.g. an expired token) has no detail to show or attach.
                if (!entity.isSuccess()) {
                    return;
                }
                if (entity.isSuccess()) {
                    // With status 0 the info panel and the two buttons show, and the first
                    // recorded slot (slot 1 when none is) is preselected so a selection always
                    // exists. Any other status shows the result
                    // panel. There only slots with is_tijiao set appear, checked and disabled so
                    // the choice cannot be changed.
                    if (entity.getThree_detail().getStatus() == 0) {
                        // Status 0: selection mode, with the upload and back-to-match buttons in
                        // ll_twobtn shown and the plain back button hidden.
                        ll_view_info.setVisibility(View.VISIBLE);
                        ll_view_cscg.setVisibility(View.GONE);
                        btn_backmatch.setVisibility(View.GONE);
                        ll_twobtn.setVisibility(View.VISIBLE);
                        // On the first load the checkbox listeners are not attached yet, because
                        // they are attached further down in this same callback. So no listener
                        // runs here, and video_id and start_time are set by hand to match the box.
                        // On a reload the previous response's listeners are still attached, so
                        // this call does run them.
                        if (!entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && entity.getThree_detail().getVideo().get_$2().isIs_luzhi()) {
                            cb_choose_two.setChecked(true);
                            video_id = "2";
                            start_time = String.valueOf(entity.getThree_detail().getVideo().get_$2().getStart_time());
                        } else if (!entity.getThree_detail().getVideo().get_$1().isIs_luzhi() && entity.getThree_detail().getVideo().get_$3().isIs_luzhi()) {
                            cb_choose_three.setChecked(true);
                            video_id = "3";
                            start_time = String.valueOf(entity.getThree_detail().getVideo().get_$3().getStart_time());
                        } else {
                            cb_choose_one.setChecked(true);
                            video_id = "1";
                            start_time = String.valueOf(entity.getThree_detail().getVideo().get_$1().getStart_time());
                        }
                    } else {
                        // Result mode: only the back button stays, which runs activity_finish.
                        ll_view_info.setVisibility(View.GONE);
                        ll_view_cscg.setVisibility(View.VISIBLE);
                        btn_backmatch.setVisibility(View.VISIBLE);
                        ll_twobtn.setVisibility(View.GONE);
                        if (entity.getThree_detail().getVideo().get_$1().isIs_tijiao() == false) {//未提交
                            ll_video1.setVisibility(View.GONE);
                        } else {
                            ll_video1.setVisibility(View.VISIBLE);
                            // The box is checked before it is disabled. setEnabled(false) only
                            // blocks user taps, and it does not stop the previous load's listeners
                            // from running for these programmatic calls.
                            cb_choose_one.setChecked(true);
                            cb_choose_one.setEnabled(false);
                        }
                        if (entity.getThree_detail().getVideo().get_$2().isIs_tijiao() == false) {//未提交
                            ll_video2.setVisibility(View.GONE);
                        } else {
                            ll_video2.setVisibility(View.VISIBLE);
                            cb_choose_two.setChecked(true);
                            cb_choose_two.setEnabled(false);
                        }
                        if (entity.getThree_detail().getVideo().get_$3().isIs_tijiao() == false) {//未提交
                            ll_video3.setVisibility(View.GONE);
                        } else {
                            ll_video3.setVisibility(View.VISIBLE);
                            cb_choose_three.setChecked(true);
                            cb_choose_three.setEnabled(false);
                        }
                    }

                    // Utils.change formats the start time and Tools.dealDateFormat formats the
                    // finish time. The two are joined by two full-width spaces.
                    tv_starttime_1.setText(Utils.change(entity.getThree_detail().getVideo().get_$1().getStart_time()) + "　　" + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$1().getFinish_time()));
                    tv_starttime_2.setText(Utils.change(entity.getThree_detail().getVideo().get_$2().getStart_time()) + "　　" + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$2().getFinish_time()));
                    tv_starttime_3.setText(Utils.change(entity.getThree_detail().getVideo().get_$3().getStart_time()) + "　　" + Tools.dealDateFormat(entity.getThree_detail().getVideo().get_$3().getFinish_time()));
                    // Example: video_count 1 gives "1 round recorded, 2 recording chances left",
                    // with both numbers in red. The remaining count is simply 3 minus video_count.
                    int video_count = entity.getThree_detail().getVideo_count();
                    String macth_info = "您已进行<font color='#E01919'>" + video_count + "</font> 轮录制，还有" +
                            " <font color='#E01919'>" + (3 - video_count) + "</font>" +
                            " 次录制机会";
                    tv_macth_info.setText(Html.fromHtml(macth_info));
                    // Stored for the record buttons and for sea_racesubmit, which send it as the
                    // match id.
                    _id = entity.getThree_detail().get_id();
                    //1
                    if (entity.getThree_detail().getVideo().get_$1().isIs_luzhi() == true) {//已录制
                        ll_video_one.setVisibility(View.VISIBLE);
                        btn_recordvideo_one.setVisibility(View.GONE);
                    } else {
                        ll_video_one.setVisibility(View.GONE);
                        btn_recordvideo_one.setVisibility(View.VISIBLE);
                    }
                    // The listeners capture this reply's entity. Each reload replaces them, so
                    // they read the latest slot names.
                    ll_video_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            // Each launch runs the same guard order: fast double tap, then
                            // network, then permissions.
                            if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            // Playback needs only the storage permission; when the check fails
                            // nothing opens.
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(MoChi_3choose1_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", entity.getThree_detail().getVideo().get_$1().getReady_name());
                            intent.putExtra("start_name", entity.getThree_detail().getVideo().get_$1().getStart_name());
                            startActivity(intent);
                        }
                    });
                    // Opens the recorder for slot 1; the recorder receives the match _id and
                    // video_id "1" to identify the round.
                    btn_recordvideo_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            // Camera is checked before audio; failing either check opens nothing.
                            if (!quanXianPanDuan.qx_CAMERA()) {
                                return;
                            }
                            if (!quanXianPanDuan.qx_RECORD_AUDIO()) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(MoChi_3choose1_Activity.this, TakeVideo_mc.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", entity.getThree_detail().getVideo().get_$1().getReady_name());
                            intent.putExtra("start_name", entity.getThree_detail().getVideo().get_$1().getStart_name());
                            intent.putExtra("question_image", entity.getThree_detail().getVideo().get_$1().getQuestion_image());
                            intent.putExtra("_id", _id);
                            intent.putExtra("video_id", "1");
                            intent.putExtra("race_type", race_type);
                            startActivity(intent);
                        }
                    });
                    //2
                    if (entity.getThree_detail().getVideo().get_$2().isIs_luzhi() == true) {//已录制
                        ll_video_two.setVisibility(View.VISIBLE);
                        btn_recordvideo_two.setVisibility(View.GONE);
                    } else {
                        ll_video_two.setVisibility(View.GONE);
                        btn_recordvideo_two.setVisibility(View.VISIBLE);
                    }
                    // Plays slot 2's video using its ready and start names.
                    ll_video_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(MoChi_3choose1_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", entity.getThree_detail().getVideo().get_$2().getReady_name());
                            intent.putExtra("start_name", entity.getThree_detail().getVideo().get_$2().getStart_name());
                            startActivity(intent);
                        }
                    });
                    // Records slot 2 with the same guards as slot 1.
                    btn_recordvideo_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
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
                            intent.setClass(MoChi_3choose1_Activity.this, TakeVideo_mc.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", entity.getThree_detail().getVideo().get_$2().getReady_name());
                            intent.putExtra("start_name", entity.getThree_detail().getVideo().get_$2().getStart_name());
                            intent.putExtra("question_image", entity.getThree_detail().getVideo().get_$2().getQuestion_image());
                            intent.putExtra("_id", _id);
                            intent.putExtra("video_id", "2");
                            intent.putExtra("race_type", race_type);
                            startActivity(intent);
                        }

                    });
                    //3
                    if (entity.getThree_detail().getVideo().get_$3().isIs_luzhi() == true) {//已录制
                        ll_video_three.setVisibility(View.VISIBLE);
                        btn_recordvideo_three.setVisibility(View.GONE);
                    } else {
                        ll_video_three.setVisibility(View.GONE);
                        btn_recordvideo_three.setVisibility(View.VISIBLE);
                    }
                    // Plays slot 3's video using its ready and start names.
                    ll_video_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
                                ToastUtil.showToast(getResources().getString(R.string.error_net));
                                return;
                            }
                            if (!quanXianPanDuan.qx_WRITE_EXTERNAL_STORAGE()) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setClass(MoChi_3choose1_Activity.this, CheckVideo_WangActivity.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", entity.getThree_detail().getVideo().get_$3().getReady_name());
                            intent.putExtra("start_name", entity.getThree_detail().getVideo().get_$3().getStart_name());
                            startActivity(intent);
                        }
                    });
                    // Records slot 3 with the same guards as slot 1.
                    btn_recordvideo_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastDoubleClick()) {
                                return;
                            }
                            if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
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
                            intent.setClass(MoChi_3choose1_Activity.this, TakeVideo_mc.class);
                            intent.putExtra("macth_type", macth_type);
                            intent.putExtra("ready_name", entity.getThree_detail().getVideo().get_$3().getReady_name());
                            intent.putExtra("start_name", entity.getThree_detail().getVideo().get_$3().getStart_name());
                            intent.putExtra("question_image", entity.getThree_detail().getVideo().get_$3().getQuestion_image());
                            intent.putExtra("_id", _id);
                            intent.putExtra("video_id", "3");
                            intent.putExtra("race_type", race_type);
                            startActivity(intent);
                        }
                    });
                }
                // This listener is attached on every successful load. Every reload
                // attaches it again, replacing the earlier one, so it always reads the newest
                // entity. Checking one box unchecks the other two.
                cb_choose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A check made within the fast-double-tap window is undone at once. The
                        // resulting setChecked(false) fires this listener again with isChecked
                        // false, and that second call changes nothing.
                        if (Utils.isFastDoubleClick()) {
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        // Without a network the check is also undone, so no slot can be picked
                        // offline.
                        if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        // Unchecking does not clear video_id or start_time. The submit therefore
                        // sends the last slot that was checked, even when every box is now
                        // unchecked.
                        if (isChecked) {//选择了
                            video_id = "1";
                            start_time = String.valueOf(entity.getThree_detail().getVideo().get_$1().getStart_time());
                            // These calls fire the other boxes' listeners with isChecked false,
                            // which only run their guards.
                            cb_choose_two.setChecked(false);
                            cb_choose_three.setChecked(false);
                        }

                    }
                });
                // Same as box 1, but records slot 2 and unchecks boxes 1 and 3.
                cb_choose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (Utils.isFastDoubleClick()) {
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        if (isChecked) {//选择了
                            video_id = "2";
                            start_time = String.valueOf(entity.getThree_detail().getVideo().get_$2().getStart_time());
                            cb_choose_one.setChecked(false);
                            cb_choose_three.setChecked(false);
                        }

                    }
                });
                // Same as box 1, but records slot 3 and unchecks boxes 1 and 2.
                cb_choose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (Utils.isFastDoubleClick()) {
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                            if (isChecked) buttonView.setChecked(false);
                            return;
                        }
                        if (isChecked) {//选择了
                            video_id = "3";
                            start_time = String.valueOf(entity.getThree_detail().getVideo().get_$3().getStart_time());
                            cb_choose_one.setChecked(false);
                            cb_choose_two.setChecked(false);
                        }

                    }
                });
                //提交视频
                btn_uploadvideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same tap and network guards as the slot buttons, run before the confirm
                        // panel opens.
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                        if (!CheckNetwork.isNetworkConnected(MoChi_3choose1_Activity.this)) {
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                            return;
                        }
                        // video_count comes from the reply captured when this listener was
                        // attached. With no recordings, a toast asks the user to record a match
                        // video first.
                        if (entity.getThree_detail().getVideo_count() == 0) {
                            ToastUtil.showToast("请先录制比赛视频");
                            return;
                        }
                        // Only shows the confirm panel; the post happens when btn_yes is tapped.
                        ll_exit.setVisibility(View.VISIBLE);
                    }
                });

            }
        }, ToastUtil.NET_ERROR);
    }

    /**
     * Posts _id, video_id and start_time, which a successful get_race_three must already have set,
     * with is_luzhi "false" and is_tijiao "true" sent as strings. A null reply emits nothing, and
     * stream errors go to the handler built from ll_cs_fail.
     */
    private void sea_racesubmit() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map map = new HashMap();
                map.put("_id", _id);//比赛ID
                map.put("is_luzhi", "false");//录制
                map.put("is_tijiao", "true");//提交
                map.put("video_id", video_id);//视频ID
                map.put("race_type", race_type);//赛事类型
                map.put("start_time", start_time);//开始时间
                String result = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.mochi_submit, map);
                if (result != null) {
                    e.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                Get_mc_3choose1_Entity entity = GsonUtil.parseJsonWithGson(result, Get_mc_3choose1_Entity.class);
                // On success the success panel is shown and the data is reloaded, so the screen
                // follows the server's new status. On failure the server's error text is shown as
                // a toast together with the failure panel.
                if (entity.isSuccess()) {
                    ll_cs_succ.setVisibility(View.VISIBLE);
                    get_race_three();
                } else {
                    ToastUtil.showToast(entity.getError());
                    ll_cs_fail.setVisibility(View.VISIBLE);
                }
            }
        }, ToastUtil.netError(ll_cs_fail));
    }

}
