/*
 * Registration screen taking a phone number, an SMS code and a password. Every click first checks
 * the network. The code link runs LoadTask_Send_sms, which posts the phone number; on success it
 * starts a 180-second TimeCount that keeps the link unclickable. The register button validates the
 * fields and calls ToRegister, which posts them on an RxJava io thread and handles the reply on
 * the main thread. Success stores the phone and password under "login_user", closes the screen and
 * asks WoFragment to run its login.
 */
package com.talrovan.nationaleducationcup.persional;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.Entity.RegisterEntity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.guard.GuardServer;
import com.talrovan.nationaleducationcup.guard.GuardServerImpl;
import com.talrovan.nationaleducationcup.home.model.Brick;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ReGex;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
* 功能: 注册界面
*/
public class RegisterActivity extends TopBackActivity implements View.OnClickListener {

    private EditText et_regnum;
    private EditText et_regpw;
    private EditText et_yzm;
    private TextView tv_returnlogin;
    private TextView tv_getyzm;
    private Button btn_reg;
    /**
     * Created in init with 180000 ms in total and a tick every 1000 ms; started only after a code
     * has been sent.
     */
    protected TimeCount time;
    private int yzm;
    private ZhangZhen_ zz_=new ZhangZhen_Impl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        init();
    }

    private void init() {
        time = new TimeCount(180000, 1000);
        et_regnum = (EditText) findViewById(R.id.et_regnum);
        et_regpw = (EditText) findViewById(R.id.et_regpw);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        tv_returnlogin = (TextView) findViewById(R.id.tv_returnlogin);
        tv_returnlogin.setOnClickListener(this);
        tv_getyzm = (TextView) findViewById(R.id.tv_getyzm);
        tv_getyzm.setOnClickListener(this);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The network check comes before every branch, so without a connection even the
        // return-to-login link does nothing but show a toast.
        if (!CheckNetwork.isNetworkConnected(RegisterActivity.this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        if (i == R.id.tv_returnlogin) {
            RegisterActivity.this.finish();

        } else if (i == R.id.tv_getyzm) {//获取验证码
            // Drops a repeated tap that comes too soon after the last one, so a burst of taps
            // sends only one request.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (!ReGex.isPhone(et_regnum.getText().toString().trim())) {
                ToastUtil.showToast("请填写正确手机号");
                return;
            }
            // The main thread does not wait for the task: onPostExecute handles its result.
            new LoadTask_Send_sms().execute();

        } else if (i == R.id.btn_reg) {//注册
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (!ReGex.isPhone(et_regnum.getText().toString().trim())) {
                ToastUtil.showToast("请填写正确手机号");
                return;
            }
            if (et_yzm.getText().toString().trim().length() == 0) {
                ToastUtil.showToast("请填写验证码");
                return;
            }
            if (!ReGex.isPassword(et_regpw.getText().toString().trim())) {
                // The toast spells out the rule ReGex.isPassword applies.
                ToastUtil.showToast("8-16位数字字母混合,不能全为数字,不能全为字母,首位不能为数字");
                return;
            }
            // ToRegister returns at once; the request runs in the background while the keyboard is
            // hidden for all three fields.
            ToRegister();
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(et_regnum.getWindowToken(), 0);
            manager.hideSoftInputFromWindow(et_yzm.getWindowToken(), 0);
            manager.hideSoftInputFromWindow(et_regpw.getWindowToken(), 0);

        }
    }

    /**
     * 注册
     */
    private void ToRegister() {
        // subscribe runs on the io scheduler and accept on the main thread, so the HTTP post never
        // blocks the UI.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String response = null;
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", et_regnum.getText().toString().trim());
                params.put("code", et_yzm.getText().toString().trim());
                params.put("password", et_regpw.getText().toString().trim());
                response = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.register, params);
                // A null reply emits nothing, so no toast appears and the screen stays open;
                // exceptions thrown in subscribe go to ToastUtil.NET_ERROR.
                if (null != response) {
                    e.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        RegisterEntity registerEntity = GsonUtil.parseJsonWithGson(json, RegisterEntity.class);
                        if (registerEntity.isSuccess()) {
                            ToastUtil.showToast(registerEntity.getMsg());
                            List<String> remenber_login = new ArrayList<String>();
                            remenber_login.add(et_regnum.getText().toString().trim());
                            remenber_login.add(et_regpw.getText().toString().trim());
                            // Saved as a list in the order phone then password under "login_user".
                            zz_.sugar_setSharedPreferencesEditor(RegisterActivity.this, "login_user", remenber_login);
                            RegisterActivity.this.finish();
                            // The static WoFragment instance, when one exists, runs its login
                            // after this screen finishes.
                            if (WoFragment.instance != null) {
                                WoFragment.instance.click_loginBtn();
                            }
                        } else {
                            ToastUtil.showToast(registerEntity.getError());
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }


    /* 定义一个倒计时的内部类 */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Lets the user ask for a new code once the 180 seconds have run out.
            tv_getyzm.setText("重新发送验证");
            tv_getyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_getyzm.setClickable(false);
            // Shows whole seconds left, rounded down: 179999 ms shows "179秒".
            tv_getyzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    public class LoadTask_Send_sms extends AsyncTask<String, Void, Brick> {
        @Override
        protected Brick doInBackground(String... arg0) {
            Brick brick = null;
            try {
                GuardServer server = new GuardServerImpl();
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", et_regnum.getText().toString().trim());
                String response = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.send_sms, params);
                // Any exception, from the post or the parse, leaves brick null, and onPostExecute
                // then returns without a toast.
                brick = server.wql_json_send_sms(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return brick;
        }

        @Override
        protected void onPostExecute(Brick result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            if (result.getB_bbbb()) {
                ToastUtil.showToast(result.getMessage() + "发送验证码，请及时查看");
                // (int)(random*10000) falls in 0..9999; values under 1000 get 1000 added, so the
                // result is always four digits, e.g. 437 becomes 1437.
                yzm = (int) (Math.random() * 10000);
                if (yzm < 1000) {
                    yzm = yzm + 1000;
                }
                et_regnum.setClickable(false);
                // The first tick arrives right after start and makes the code link unclickable.
                time.start();

            } else {
                ToastUtil.showToast(result.getMessage());
            }
        }
    }

}
