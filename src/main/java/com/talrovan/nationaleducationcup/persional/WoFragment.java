/*
 * Drives a fragment that switches between a login panel (ll_login) and a signed-in panel (ll_wo),
 * then fills the signed-in panel from server replies and reacts to taps on its entries.
 * onActivityCreated binds every view through init, which starts the URL-list task and, when a
 * token is stored, the profile fetch. The ll_yzsc and team requests follow only if the network
 * check passes. Each RxJava request runs on an io thread and is parsed and applied on the main
 * thread, writing fields such as YiZhiurl and tuanDuiZhiBoEntity that onClick later reads. The
 * avatar flow chains activity results: gallery (code 1) or camera (code 2) leads to
 * PreviewActivity (code 3), whose result is shown locally and then replaced by the server image.
 */
package com.talrovan.nationaleducationcup.persional;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrovan.nationaleducationcup.Entity.CheckNickNameEntity;
import com.talrovan.nationaleducationcup.Entity.Get_UserInfo;
import com.talrovan.nationaleducationcup.Entity.LoginEntity;
import com.talrovan.nationaleducationcup.Entity.TuanDuiZhiBoEntity;
import com.talrovan.nationaleducationcup.Entity.XinH5;
import com.talrovan.nationaleducationcup.Entity.YiZhiShop_Entity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.activity.WoDeLeiTai_Activity;
import com.talrovan.nationaleducationcup.activity.WodeSaiShiActivity;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.home.LanMuListActivity;
import com.talrovan.nationaleducationcup.seaelection.HaiXuanFragment;
import com.talrovan.nationaleducationcup.seaelection.XinH5WebActivity;
import com.talrovan.nationaleducationcup.tool.gx.Set_GX;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ReGex;
import com.talrovan.nationaleducationcup.util.SDPathUtils;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.view.Sleep_NonScrollListView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is its own click listener: init registers it on most views, and onClick dispatches
 * on the view id after shared double-tap and network guards.
 */
public class WoFragment extends Fragment implements View.OnClickListener {

    /**
     * Static handle set to this fragment each time onActivityCreated runs, so code outside the
     * class can reach public methods such as shuaxin or click_loginBtn; nothing here clears it.
     */
    public static WoFragment instance;
    /**
     * The hosting activity, captured in onActivityCreated and used as the Context for preferences,
     * intents and Glide, so it is null before that callback.
     */
    private Context w_Context;

    private LinearLayout ll_geren, ll_wo, ll_tuandui, ll_wodehaixuan, wodesaishi, ll_wodeleitai, jianchagengxin,
            ll_xin, ll_caipanpeixun, ll_yzsc;
    private LinearLayout rl_hxcs, ll_exit, ll_hxrz, ll_bsjfb, ll_caipantuanduisaizhibo, ll_gerentuanduisaizhibo,
            ll_cpzb, ll_acpzb;
    private LinearLayout ll_login, ll_checkname;                                                        // 登录页面
    private EditText et_num, et_pw, et_newnickname;
    private Button tv_click_reg, btn_exit, btn_yes, btn_no, btn_login;                                  // 点击注册
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private TextView tv_username, tv_phone, tv_hxcs, tv_grrz;
    private CircleImageView iv_head;
    private ImageView iv_updatename, iv_editname;
    /**
     * str_num and str_pw are the phone and password ToLogin sends, so they must be assigned before
     * ToLogin runs, which both btn_login and click_loginBtn do. str_newname holds the nickname
     * that Check_NickName sends and shows on success. YiZhiurl stays null until get_YiZhiurl gets
     * a successful reply.
     */
    private String str_num, str_pw, str_newname, url_my_header, YiZhiurl;
    private TextView dangqianbanbenhao;                                                                  // 当前版本号
    private SwipeRefreshLayout swipeRefreshLayout;
    private DisplayImageOptions options;                                                                // 本地加载图片
    /**
     * Same path as the EXTRA_OUTPUT file given to the camera intent, so onActivityResult code 2
     * can read the captured photo from it.
     */
    File temp = new File(SDPathUtils.getCachePath(), "temp.jpg");                                       // 调用系统相机产生临时的文件
    /**
     * Name of the most recent avatar file written by setPicToView: a millisecond timestamp plus
     * .JPEG.
     */
    private String localImg = "";

    /**
     * 这里使用了第三方的Glide加载图片框架
     */
    RequestOptions requestOptions = new RequestOptions()
            // 设置地址为空时显示的图
            .fallback(R.mipmap.wo_headpic)
            // 加载错误图
            .error(R.mipmap.wo_headpic);

    /**
     * List of URL entries filled by getH5xin or getDataByGet through XinH5Adapter; its click
     * listener opens the tapped row's URL.
     */
    private Sleep_NonScrollListView h5ll;
    private XinH5Adapter adapter;

    /**
     * Stays null until panduantuanduizhiboshifouxianshi parses a reply. It is stored whether or
     * not that reply reports success, and the two live-stream click branches check only for null.
     */
    TuanDuiZhiBoEntity tuanDuiZhiBoEntity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // instance and w_Context are set before init so that every listener and callback
        // registered there can use them.
        instance = this;
        w_Context = getActivity();
        init();
        // The offline check comes after init, so the views, the URL-list task and, with a stored
        // token, the profile fetch are all set up anyway; only the two requests below are skipped.
        if (!CheckNetwork.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        get_YiZhiurl();
        // This catch covers only building the subscription; failures inside the request or its
        // callback go to ToastUtil.NET_ERROR instead.
        try {
            panduantuanduizhiboshifouxianshi();
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the ll_yzsc link URL and decides whether that entry is visible: an empty URL hides
     * it, any other URL shows it, and a reply without success leaves the visibility as it was.
     */
    private void get_YiZhiurl() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on an io thread. A null reply emits nothing, so no callback fires and the
                // views stay untouched.
                String infoByGet = zz_.sugar_HttpGet(UrlConfig.BaseURL + UrlConfig.system_info_shop);
                if (infoByGet != null) {
                    emitter.onNext(infoByGet);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        // Runs on the main thread through observeOn. An exception thrown here,
                        // such as a parse failure, is routed by RxJava to the error consumer
                        // ToastUtil.NET_ERROR.
                        YiZhiShop_Entity yiZhiShop_entity = GsonUtil.parseJsonWithGson(msg, YiZhiShop_Entity.class);
                        if (yiZhiShop_entity.isSuccess()) {
                            YiZhiurl = yiZhiShop_entity.getData().getUrl();
                            if (YiZhiurl.equals("")) {
                                ll_yzsc.setVisibility(View.GONE);
                            } else {
                                ll_yzsc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }

    /**
     * 初始化
     */
    private void init() {

        // init must run after the view exists, because every lookup goes through getView().
        ll_geren = getView().findViewById(R.id.ll_geren);
        tv_hxcs = getView().findViewById(R.id.tv_hxcs);
        tv_grrz = getView().findViewById(R.id.tv_grrz);
        et_num = getView().findViewById(R.id.et_num);
        et_pw = getView().findViewById(R.id.et_pw);

        tv_username = getView().findViewById(R.id.tv_username);
        tv_phone = getView().findViewById(R.id.tv_phone);
        et_newnickname = getView().findViewById(R.id.et_newnickname);

        iv_updatename = getView().findViewById(R.id.iv_updatename);
        iv_updatename.setOnClickListener(this);
        iv_editname = getView().findViewById(R.id.iv_editname);
        iv_editname.setOnClickListener(this);

        ll_checkname = getView().findViewById(R.id.ll_checkname);
        ll_checkname.setOnClickListener(this);

        ll_login = getView().findViewById(R.id.ll_login);
        ll_wo = getView().findViewById(R.id.ll_wo);

        ll_tuandui = getView().findViewById(R.id.ll_tuandui);

        ll_wodehaixuan = getView().findViewById(R.id.ll_wodehaixuan);
        wodesaishi = getView().findViewById(R.id.wodesaishi);
        ll_wodeleitai = getView().findViewById(R.id.ll_wodeleitai);
        jianchagengxin = getView().findViewById(R.id.jianchagengxin);
        ll_xin = getView().findViewById(R.id.ll_xin);
        ll_caipanpeixun = getView().findViewById(R.id.ll_caipanpeixun);

        tv_click_reg = getView().findViewById(R.id.tv_click_reg);
        ll_caipantuanduisaizhibo = getView().findViewById(R.id.ll_caipantuanduisaizhibo);
        ll_gerentuanduisaizhibo = getView().findViewById(R.id.ll_gerentuanduisaizhibo);

        tv_click_reg.setOnClickListener(this);
        ll_caipantuanduisaizhibo.setOnClickListener(this);
        ll_gerentuanduisaizhibo.setOnClickListener(this);
        ll_tuandui.setOnClickListener(this);

        btn_login = getView().findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        h5ll = getView().findViewById(R.id.h5ll);

        dangqianbanbenhao = getView().findViewById(R.id.dangqianbanbenhao);
        // A failed package lookup only prints the stack trace and leaves the version label with
        // its layout text; otherwise the label reads "v" followed by the versionName.
        try {
            String versionName = getVersionName();
            dangqianbanbenhao.setText("v" + versionName);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // 检查更新
        jianchagengxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike most entries, this listener has no double-tap or network guard.
                new Set_GX(getActivity(), null, UrlConfig.BaseURL + UrlConfig.version).hello();
            }
        });

        ll_caipanpeixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guards onClick applies, repeated here because this listener is
                // registered separately.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (!CheckNetwork.isNetworkConnected(getActivity())) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), LanMuListActivity.class);
                intent.putExtra("lmid", "5e7af453f63d6704d6a5f427");
                intent.putExtra("lmmc", "裁判培训");
                startActivity(intent);
            }
        });

        ll_yzsc = getView().findViewById(R.id.ll_yzsc);
        ll_yzsc.setOnClickListener(this);

        rl_hxcs = getView().findViewById(R.id.rl_hxcs);
        rl_hxcs.setOnClickListener(this);

        btn_exit = getView().findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
        ll_exit = getView().findViewById(R.id.ll_exit);
        ll_exit.setOnClickListener(this);
        btn_yes = getView().findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        btn_no = getView().findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);

        ll_hxrz = getView().findViewById(R.id.ll_hxrz);
        ll_hxrz.setOnClickListener(this);

        ll_bsjfb = getView().findViewById(R.id.ll_bsjfb);
        ll_bsjfb.setOnClickListener(this);

        ll_acpzb = getView().findViewById(R.id.ll_acpzb);
        ll_cpzb = getView().findViewById(R.id.ll_cpzb);
        ll_cpzb.setOnClickListener(this);

        /***************************  个人中心头部 **************************/
        iv_head = getView().findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);

        swipeRefreshLayout = getView().findViewById(R.id.swipeRefreshLayout);
        /**
         * 设置进度圈颜色,当触发下拉操作时便会呈现
         * 蓝 红 橙 绿
         */
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        /**
         * 设置下拉刷新进度圈的位置：不随缩放变化，起始位置为0，结束位置为24dp
         */
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));
        // The end offset of the progress circle above is 24dp converted to pixels for this screen;
        // on a display with density 3.0 that is 72px. A pull calls shuaxin, which fetches the
        // profile again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shuaxin();
            }
        });

        // A non-empty stored token counts as signed in: show ll_wo and fetch the profile. An empty
        // token shows the login panel instead.
        if (!Get_User_Id_Name.get_User_Token(getActivity()).equals("")) {
            ll_wo.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
            shuaxin();
        } else {
            ll_wo.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
        }

        // Only the exact string "false" hides this entry; "true", an empty string or any other
        // value shows it. get_userInfo may later override this choice from the server's is_caipan
        // flag.
        if (Get_User_Id_Name.Is_HaiXuan(getActivity()).equals("false")) {
            ll_wodehaixuan.setVisibility(View.GONE);
        } else {
            ll_wodehaixuan.setVisibility(View.VISIBLE);
        }

        ll_wodeleitai.setVisibility(View.VISIBLE);

        // This listener and the next one start their activities without the double-tap or network
        // guard that onClick applies.
        wodesaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WodeSaiShiActivity.class);
                intent.putExtra("title_id", "海选赛");
                intent.putExtra("title_wz", "我的赛事");
                startActivity(intent);
            }
        });
        ll_wodeleitai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WoDeLeiTai_Activity.class);
                intent.putExtra("title_id", "擂台赛");
                intent.putExtra("title_wz", "我的擂台");
                startActivity(intent);
            }
        });
        // Started on every init regardless of the network check; onPostExecute handles a missing
        // result.
        new getH5xin().execute();

    }

    /**
     * Public so it can be called through instance as well as from the swipe gesture and init; when
     * offline it only shows the toast.
     */
    public void shuaxin() {
        if (!CheckNetwork.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        get_userInfo();
    }

    /**
     * Fetches the profile with the token appended to the path plus a trailing slash. It then
     * caches eight fields and updates the signed-in panel.
     */
    public void get_userInfo() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String infoByGet = zz_.sugar_HttpGet(UrlConfig.BaseURL + UrlConfig.get_userinfo + Get_User_Id_Name.get_User_Token(getActivity()) + "/");
                if (infoByGet != null) {
                    emitter.onNext(infoByGet);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        Get_UserInfo getuserInfo = GsonUtil.parseJsonWithGson(msg, Get_UserInfo.class);
                        // The spinner is stopped before the success check, so it stops for both
                        // success and failure replies.
                        swipeRefreshLayout.setRefreshing(false);
                        if (getuserInfo.isSuccess()) {
                            // The order is fixed: 0 is_haixuan, 1 phone, 2 is_caipan, 3 card, 4
                            // is_canjia, 5 is_renzheng, 6 nickname, 7 avatar. Booleans are stored
                            // as "true" or "false" text. Reordering changes what each index under
                            // "user_info" holds for any reader.
                            List<String> userinfos = new ArrayList<>();
                            userinfos.add(String.valueOf(getuserInfo.getData().isIs_haixuan()));
                            userinfos.add(getuserInfo.getData().getPhone());
                            userinfos.add(String.valueOf(getuserInfo.getData().isIs_caipan()));
                            userinfos.add(getuserInfo.getData().getCard());
                            userinfos.add(String.valueOf(getuserInfo.getData().isIs_canjia()));
                            userinfos.add(String.valueOf(getuserInfo.getData().isIs_renzheng()));
                            userinfos.add(getuserInfo.getData().getNickname());
                            userinfos.add(getuserInfo.getData().getAvatar());
                            zz_.sugar_setSharedPreferencesEditor(w_Context, "user_info", userinfos);

                            // String.valueOf of a boolean is "true" or "false", so these
                            // comparisons are the same as testing the boolean. When is_caipan is
                            // true, ll_acpzb shows and ll_geren, ll_xin and ll_wodehaixuan hide.
                            // Otherwise the reverse happens, which shows ll_wodehaixuan even if
                            // init hid it.
                            if (String.valueOf(getuserInfo.getData().isIs_caipan()).equals("true")) {
                                ll_acpzb.setVisibility(View.VISIBLE); // 裁判直播
                                ll_geren.setVisibility(View.GONE);  //个人隐藏
                                ll_xin.setVisibility(View.GONE);  //新科隐藏
                                ll_wodehaixuan.setVisibility(View.GONE);

                            } else {
                                ll_acpzb.setVisibility(View.GONE);
                                ll_geren.setVisibility(View.VISIBLE);
                                ll_xin.setVisibility(View.VISIBLE);
                                ll_wodehaixuan.setVisibility(View.VISIBLE);
                            }

                            // An empty nickname shows placeholder text instead of a blank label.
                            if (getuserInfo.getData().getNickname().equals("")) {
                                tv_username.setText("未设置");
                            } else {
                                tv_username.setText(getuserInfo.getData().getNickname());
                            }
                            tv_phone.setText("手机号 | " + getuserInfo.getData().getPhone());

                            // The avatar URL is Macth_Urlroot + Url_avatar + the avatar field.
                            // requestOptions shows wo_headpic when the load fails or the model is
                            // null.
                            Glide.with(w_Context).load(UrlConfig.Macth_Urlroot + UrlConfig.Url_avatar + getuserInfo.getData().getAvatar()).apply(requestOptions).into(iv_head);

                            // HaiXuanFragment is reached only when it has set its static instance;
                            // otherwise the call is skipped.
                            if (String.valueOf(getuserInfo.getData().isIs_haixuan()).equals("true")) {
                                if (HaiXuanFragment.instance != null) {
                                    HaiXuanFragment.instance.initFruits();
                                }
                            }

                            // Each of the two badges picks one of two drawables, from is_canjia
                            // and is_renzheng respectively.
                            if (String.valueOf(getuserInfo.getData().isIs_canjia()).equals("true")) {
                                tv_hxcs.setBackgroundResource(R.mipmap.ycs);
                            } else {
                                tv_hxcs.setBackgroundResource(R.mipmap.wcs);
                            }

                            if (String.valueOf(getuserInfo.getData().isIs_renzheng()).equals("true")) {
                                tv_grrz.setBackgroundResource(R.mipmap.yrz);
                            } else {
                                tv_grrz.setBackgroundResource(R.mipmap.wrz);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path also stops the spinner and shows the network-error text,
                        // covering both request failures and exceptions from the success consumer.
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                    }
                });
    }


    // 如果存在本地记录,则点击执行登录
    public void click_loginBtn() {
        // Reads index 0 as the phone and index 1 as the password from "login_user" and shows them
        // in the fields. It then logs in without the ReGex checks that btn_login applies.
        str_num = zz_.sugar_getSharedPreferences(w_Context, "login_user", 0);
        str_pw = zz_.sugar_getSharedPreferences(w_Context, "login_user", 1);
        et_num.setText(str_num);
        et_pw.setText(str_pw);
        ToLogin();
    }


    /**
     * 登录
     */
    private void ToLogin() {
        // Posts the phone and password from str_num and str_pw, which are read on the io thread
        // when the subscription runs.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("phone", str_num);
                map.put("password", str_pw);
                String response = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.login, map);
                if (response != null) {
                    emitter.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        LoginEntity loginEntity = GsonUtil.parseJsonWithGson(msg, LoginEntity.class);
                        // On success the token is stored as a one-element list under "token"
                        // before get_userInfo is started; get_userInfo reads the token through
                        // Get_User_Id_Name when its request runs.
                        if (loginEntity.isSuccess()) {
                            ToastUtil.showToast(loginEntity.getMsg());
                            List<String> token = new ArrayList<>();
                            token.add(loginEntity.getToken());
                            zz_.sugar_setSharedPreferencesEditor(w_Context, "token", token);
                            ll_login.setVisibility(View.GONE);
                            ll_wo.setVisibility(View.VISIBLE);
                            get_userInfo();
                            et_num.setText("");
                            et_pw.setText("");


                            // This check runs before the get_userInfo reply can be handled,
                            // because that reply is posted to the main thread and waits for this
                            // callback to return. The is_caipan branch in get_userInfo may then
                            // change these views again.
                            if (Get_User_Id_Name.Is_HaiXuan(getActivity()).equals("false")) {
                                ll_wodehaixuan.setVisibility(View.GONE);
                                ll_xin.setVisibility(View.GONE);  //新科隐藏
                            } else {
                                ll_wodehaixuan.setVisibility(View.VISIBLE);
                                ll_xin.setVisibility(View.VISIBLE);
                            }

                            ll_wodeleitai.setVisibility(View.VISIBLE);
                        } else {
                            // A failed login shows the server's error text and leaves the login
                            // panel and the fields as they are.
                            ToastUtil.showToast(loginEntity.getError());
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }

    /**
     * 修改昵称
     */
    private void Check_NickName() {
        // Sends the stored token and str_newname. The label changes only on a success reply, and a
        // failure reply changes nothing on screen.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("token", Get_User_Id_Name.get_User_Token(w_Context));
                map.put("nickname", str_newname);
                String response = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.check_nickname, map);
                if (response != null) {
                    emitter.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        CheckNickNameEntity checkNickNameEntity = GsonUtil.parseJsonWithGson(msg, CheckNickNameEntity.class);
                        if (checkNickNameEntity.isSuccess()) {
                            tv_username.setText(str_newname);
                            et_newnickname.setText("");
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }

    /**
     * 判断团队赛直播是否显示
     */
    private void panduantuanduizhiboshifouxianshi() {
        // Requests the team entity for this token and shows or hides ll_caipantuanduisaizhibo,
        // ll_tuandui and ll_bsjfb together.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String infoByGet = zz_.sugar_HttpGet(UrlConfig.BaseURL + UrlConfig.usertuantisai + Get_User_Id_Name.get_User_Token(w_Context) + "/");
                if (infoByGet != null) {
                    emitter.onNext(infoByGet);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        // A reply equal to this exact literal returns early, leaving both the
                        // three entries and tuanDuiZhiBoEntity unchanged.
                        if (msg.equals("{131452777}")) {
                            return;
                        } else {
                            tuanDuiZhiBoEntity = GsonUtil.parseJsonWithGson(msg, TuanDuiZhiBoEntity.class);
                            if (tuanDuiZhiBoEntity.isSuccess()) {
                                ll_caipantuanduisaizhibo.setVisibility(View.VISIBLE);
                                ll_tuandui.setVisibility(View.VISIBLE);
                                ll_bsjfb.setVisibility(View.VISIBLE);
                            } else {
                                ll_caipantuanduisaizhibo.setVisibility(View.GONE);
                                ll_tuandui.setVisibility(View.GONE);
                                ll_bsjfb.setVisibility(View.GONE);
                            }
                        }

                    }
                }, ToastUtil.NET_ERROR);
    }


    @Override
    public void onClick(View v) {
        // Every tap on a view registered with this listener passes the double-tap guard and then
        // the network check before the id is matched. While offline, even closing the ll_exit
        // panel or logging out is refused.
        final int id = v.getId();
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (!CheckNetwork.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }

        if (id == R.id.tv_click_reg) {
            et_num.setText("");
            et_pw.setText("");
            Intent intent = new Intent(w_Context, RegisterActivity.class);
            startActivity(intent);

        } else if (id == R.id.btn_exit) {
            // btn_exit only opens the ll_exit confirmation; btn_yes performs the logout, and
            // btn_no or a tap on ll_exit closes it.
            ll_exit.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_login) {

            // Both checks run on trimmed input and stop at the first failure. Only when both pass
            // are the same trimmed values copied to str_num and str_pw for ToLogin.
            if (!ReGex.isPhone(et_num.getText().toString().trim())) {
                ToastUtil.showToast("请填写正确手机号");
                return;
            }

            if (!ReGex.isPassword(et_pw.getText().toString().trim())) {
                ToastUtil.showToast("8-16位数字字母混合,不能全为数字,不能全为字母,首位不能为数字");
                return;
            }
            str_num = et_num.getText().toString().trim();
            str_pw = et_pw.getText().toString().trim();

            ToLogin();

            // The keyboard is hidden for both fields after the request has been started.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_num.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(et_pw.getWindowToken(), 0);

        } else if (id == R.id.rl_hxcs) {

        } else if (id == R.id.ll_checkname) {
            // Tapping the ll_checkname panel closes it and hides the keyboard without sending
            // anything.
            ll_checkname.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_newnickname.getWindowToken(), 0);

        } else if (id == R.id.iv_editname) {
            ll_checkname.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_updatename) {
            // The trimmed nickname must be 1 to 8 characters: "" is rejected, an 8-character name
            // passes and a 9-character one is rejected. length() counts UTF-16 units, so each
            // Chinese character counts as one.
            str_newname = et_newnickname.getText().toString().trim();
            if (str_newname.equals("")) {
                ToastUtil.showToast("昵称不能为空！");
                return;
            }
            if (str_newname.length() > 8) {
                ToastUtil.showToast("昵称不得多于8位！");
                return;
            }
            Check_NickName();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_newnickname.getWindowToken(), 0);
            // The panel closes right away; the label updates later only if the Check_NickName
            // reply succeeds.
            ll_checkname.setVisibility(View.GONE);

        } else if (id == R.id.ll_exit) {
            ll_exit.setVisibility(View.GONE);

        } else if (id == R.id.btn_yes) {
            ToastUtil.showToast("退出登录成功");
            ll_login.setVisibility(View.VISIBLE);
            ll_wo.setVisibility(View.GONE);
            ll_exit.setVisibility(View.GONE);

            // Each of the three keys is overwritten with a one-element list holding an empty
            // string, replacing the stored login, token and profile lists.
            List<String> loginUser = new ArrayList<>();
            loginUser.add("");
            zz_.sugar_setSharedPreferencesEditor(w_Context, "login_user", loginUser);

            List<String> token = new ArrayList<>();
            token.add("");
            zz_.sugar_setSharedPreferencesEditor(w_Context, "token", token);

            List<String> userinfos = new ArrayList<>();
            userinfos.add("");
            zz_.sugar_setSharedPreferencesEditor(w_Context, "user_info", userinfos);
            // HaiXuanFragment is told through its static instance, and only when one is set.
            if (HaiXuanFragment.instance != null) {
                HaiXuanFragment.instance.exit_list();
            }

        } else if (id == R.id.btn_no) {
            ll_exit.setVisibility(View.GONE);

        } else if (id == R.id.ll_hxrz) {
            Intent intent = new Intent(w_Context, RenZheng_Activity.class);
            startActivity(intent);
        } else if (id == R.id.ll_tuandui) {
            // 团队赛
            Intent intent = new Intent();
            intent.setClass(getActivity(), XinH5WebActivity.class);
            intent.putExtra("title", "团队七巧板");
            intent.putExtra("url", UrlConfig.h5qqbadd);
            startActivity(intent);
        } else if (id == R.id.ll_bsjfb) {
            Intent intent = new Intent(w_Context, BiSaiJiFenBan_Activity.class);
            startActivity(intent);
        } else if (id == R.id.ll_cpzb) {
            Intent intent = new Intent(w_Context, CaiPanZhiBo_Activity.class);
            startActivity(intent);
        } else if (id == R.id.ll_caipantuanduisaizhibo) {
            // Both team live-stream branches send the same play, push and switch values. They
            // differ only in caipan_card, which is the data's card here and the entity's token in
            // the next branch.
            if (tuanDuiZhiBoEntity != null) {
                Intent intent = new Intent(w_Context, TuanDuiZhiBo_Activity.class);
                intent.putExtra("play_url", tuanDuiZhiBoEntity.getData().getPlay_url());
                intent.putExtra("push_url", tuanDuiZhiBoEntity.getData().getPush_url());
                intent.putExtra("is_zhibo", tuanDuiZhiBoEntity.getData().getSwitchX());
                intent.putExtra("caipan_card", tuanDuiZhiBoEntity.getData().getCaipan_card());
                startActivity(intent);
            } else {
                ToastUtil.showToast("暂无直播");
            }
        } else if (id == R.id.ll_gerentuanduisaizhibo) {
            if (tuanDuiZhiBoEntity != null) {
                Intent intent = new Intent(w_Context, TuanDuiZhiBo_Activity.class);
                intent.putExtra("play_url", tuanDuiZhiBoEntity.getData().getPlay_url());
                intent.putExtra("push_url", tuanDuiZhiBoEntity.getData().getPush_url());
                intent.putExtra("is_zhibo", tuanDuiZhiBoEntity.getData().getSwitchX());
                intent.putExtra("caipan_card", tuanDuiZhiBoEntity.getToken());
                startActivity(intent);
            } else {
                ToastUtil.showToast("暂无直播");
            }
        } else if (id == R.id.iv_head) {
            showSheetDialog();
        } else if (id == R.id.ll_yzsc) {
            Intent intent = new Intent();
            intent.setClass(w_Context, YiZhiShop_Activity.class);
            // YiZhiurl is null until get_YiZhiurl succeeds, so this extra is null if the entry is
            // tapped before then.
            intent.putExtra("YiZhiurl", YiZhiurl);
            startActivity(intent);
        }
    }


    /**
     * 选择图片来源
     */
    private void showSheetDialog() {
        // Builds a full-width dialog with camera, gallery and cancel buttons. The two source
        // buttons lead back to onActivityResult with request codes 2 and 1.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.sp_photo_choose_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // 点击拍照图片填充
        Button to_camera = view.findViewById(R.id.btn_to_camera);
        to_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three permissions are checked in turn, and only the first missing one is
                // requested, each with code 222. The camera starts only once all three are held,
                // so each grant needs another pass through this dialog.
                dialog.dismiss();
                // 依次检查相机、写入存储、读取存储权限
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 权限不存在
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 222);
                } else {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 权限不存在
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                    } else {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 权限不存在
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
                        } else {
                            // 跳入相机
                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDPathUtils.getCachePath(), "temp.jpg")));
                                startActivityForResult(openCameraIntent, 2);
                            } else {
                                Uri outputUri = FileProvider.getUriForFile(getActivity(), "com.talrovan.nationaleducationcup.fileprovider", new File(SDPathUtils.getCachePath(), "temp.jpg"));
                                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                startActivityForResult(openCameraIntent, 2);
                            }
                        }
                    }
                }
            }
        });

        Button to_photo = view.findViewById(R.id.btn_to_photo);
        to_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path checks only the storage write permission and keeps the dialog
                // open while requesting it. With the permission held, it closes the dialog and
                // starts the picker with code 1.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 权限不存在
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                } else {
                    // 选照片代码
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1);
                }
            }
        });

        // 点击按钮取消
        Button to_cancel = view.findViewById(R.id.btn_to_cancel);
        to_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Forwards the chosen image Uri to PreviewActivity; its result returns as request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.setDataAndType(uri, "image/*");
        startActivityForResult(intent, 3);
    }

    /**
     * 保存裁剪后的头像图片
     */
    private void setPicToView(Intent picdata) {
        // Expects PreviewActivity's result to carry the image as a byte array under "bitmap".
        // decodeByteArray returns null for bytes it cannot decode, and then nothing is saved or
        // shown.
        byte[] bis = picdata.getByteArrayExtra("bitmap");
        Bitmap photo = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        // A millisecond-timestamp name gives each save its own file in the cache directory.
        localImg = System.currentTimeMillis() + ".JPEG";
        if (photo != null) {
            SDPathUtils.saveBitmap(photo, localImg);
            Log.e("本地图片绑定", SDPathUtils.getCachePath() + localImg);
            // The cache path is prefixed with "file:/" to form the URL given to ImageLoader.
            setImageUrl(iv_head, "file:/" + SDPathUtils.getCachePath() + localImg, R.mipmap.wo_headpic);
        }
    }

    /**
     * options is built on the first call only, so that call's defImg is used for loading, empty
     * and failed images on every later call too.
     */
    public void setImageUrl(final ImageView img, String url, final int defImg) {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 500×500 avatar takes
        // 500,000 bytes instead of 1,000,000.
        if (options == null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(defImg) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(defImg) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(defImg) // 设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true)
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片以如何的编码方式显示
        }
        ImageLoader.getInstance().displayImage(url, img, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result is used only when an intent comes back; without one, nothing happens.
        if (requestCode == 1 && data != null) {
            startPhotoZoom(data.getData());
        } else if (requestCode == 2) {
            // The camera writes to the EXTRA_OUTPUT file. Only RESULT_OK with no returned intent
            // continues to PreviewActivity with the temp file; any other combination, including
            // RESULT_OK with an intent, shows the cancel toast.
            if (resultCode == Activity.RESULT_OK && data == null) {
                startPhotoZoom(Uri.fromFile(temp));
            } else {
                ToastUtil.showToast("取消相机");
            }
        } else if (requestCode == 3 && data != null) {
            // The local image is shown first. Then the "filename" field from pic_data is used to
            // load the server copy at Macth_Urlroot + Url_avatar + filename into the same view
            // through Glide.
            setPicToView(data);
            String pic_data = data.getStringExtra("pic_data");
            if (pic_data != null) {
                try {
                    zz_.sugar_getJson_ONE(pic_data, new ZhangZhen_.sugar_JsonCallback() {
                        @Override
                        public void sugar_getJSON(JSONObject json) throws JSONException {
                            url_my_header = json.getString("filename");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(w_Context).load(UrlConfig.Macth_Urlroot + UrlConfig.Url_avatar + url_my_header).apply(requestOptions).into(iv_head);
            }
        }
    }

    /**
     * 直接以get请求方式获取接口资源，通过okhttp的enqueue（）方法实现异步请求
     */
    public void getDataByGet() {
        // The same list load as getH5xin, but through OkHttp's enqueue. A network failure is
        // ignored, and a reply that is not successful does nothing.
        OkHttpClient okHttpClient = new OkHttpClient();
        //创建一个请求
        final Request request = new Request.Builder().get().url(UrlConfig.system_infoh5).build();
        //新建一个call对象
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                /**
                 * 此方法运行在子线程
                 */

                if (response.isSuccessful()) {
                    //获取得到服务器返回的具体内容
                    String json = response.body().string();

                    // Parsing, the adapter and the click listener mirror getH5xin.onPostExecute.
                    XinH5 xinH5 = GsonUtil.parseJsonWithGson(json, XinH5.class);
                    adapter = new XinH5Adapter();
                    adapter.setLs(xinH5.getData());
                    h5ll.setAdapter(adapter);

                    h5ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The title and URL come from the tapped row's two TextViews, which
                            // getView filled with the entry's name and URL.
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), XinH5WebActivity.class);
                            TextView tvbiaoti = view.findViewById(R.id.tvbiaoti);
                            TextView tvbiaoti2 = view.findViewById(R.id.tvbiaoti2);
                            intent.putExtra("title", tvbiaoti.getText().toString());
                            intent.putExtra("url", tvbiaoti2.getText().toString());
                            startActivity(intent);
                        }
                    });

                }
            }
        });
    }


    /**
     * Adapter over the entries whose switch value is "on"; positions refer to this filtered list,
     * not the server's list.
     */
    private class XinH5Adapter extends BaseAdapter {
        List<XinH5.DataBean> ls;

        /**
         * Copies only entries whose getSwicth() equals "on" exactly. For entries on, off, on, the
         * adapter has two rows: the first and the third. The server list itself is not kept.
         */
        public void setLs(List<XinH5.DataBean> data) {
            ls = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getSwicth().equals("on")) {
                    ls.add(data.get(i));
                }
            }
        }

        @Override
        public int getCount() {
            return ls.size();
        }

        @Override
        public Object getItem(int position) {
            return ls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        ViewHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no view to recycle. The holder is tagged on
            // it, but the text views are looked up again on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout_* attributes on the root of
                // R.layout.items are not applied.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.items, null);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // a recycled row is bound to this position too
            TextView tvbiaoti = convertView.findViewById(R.id.tvbiaoti);
            TextView tvbiaoti2 = convertView.findViewById(R.id.tvbiaoti2);
            // tvbiaoti2 holds the URL as text, and the click listeners read it back to build the
            // intent, so whatever it shows is what gets opened.
            tvbiaoti.setText(ls.get(position).getName());
            tvbiaoti2.setText(ls.get(position).getUrl());

            return convertView;
        }

        private class ViewHolder {
            public TextView pl_name;
        }
    }

    /**
     * AsyncTask that fetches the URL list off the main thread and binds it to h5ll in
     * onPostExecute, which runs on the main thread.
     */
    public class getH5xin extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = UrlConfig.system_infoh5;
            String response = null;
            try {
                // Any exception is printed and leaves response null, which onPostExecute then
                // receives.
                response = zz_.sugar_HttpGet(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            XinH5 xinH5 = GsonUtil.parseJsonWithGson(response, XinH5.class);
            // the request failed (null or empty reply): no list to show
            if (xinH5 == null) {
                return;
            }
            // Each run replaces any previous adapter, so the list shows only this reply's "on"
            // entries.
            adapter = new XinH5Adapter();
            adapter.setLs(xinH5.getData());
            h5ll.setAdapter(adapter);

            h5ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), XinH5WebActivity.class);
                    TextView tvbiaoti = view.findViewById(R.id.tvbiaoti);
                    TextView tvbiaoti2 = view.findViewById(R.id.tvbiaoti2);
                    intent.putExtra("title", tvbiaoti.getText().toString());
                    intent.putExtra("url", tvbiaoti2.getText().toString());
                    startActivity(intent);
                }
            });
        }

    }


    // 获取版本号
    public String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // getPackageName()是当前应用的包名，0表示不带额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        // getPackageInfo with flags 0 reads only the basic package data. A missing package throws,
        // and init catches that.
        return packInfo.versionName;
    }
}
