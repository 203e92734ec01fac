/*
 * Shows the rules page for one competition event in a WebView and lets the user enter that event
 * only after an eligibility check. onCreate reads the event name and race type from the launching
 * intent. It then sets the title and picks the event's button image, page path and footer colour.
 * It starts the background eligibility request and only then loads the page. When the request
 * finishes, its parsed result goes into canSaiEntity, which the ready button's click handler
 * reads. The handler refuses entry while that field is null or when the event name is missing from
 * its race list, and otherwise opens the event's play screen.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovan.nationaleducationcup.Entity.PanDuanCanSaiEntity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.util.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class IntroMatchleitaiActivity extends TopBackActivity {

    /**
     * Set to the most recently created instance in onCreate and not cleared anywhere in this
     * class.
     */
    public static IntroMatchleitaiActivity instance;
    private WebView web_intro;
    private LinearLayout wushiyi;
    Intent intent;
    private String str_bsmc = "";//比赛名称
    private String race_type;//赛事类型
    private LinearLayout ll_bott_bg;
    private ImageView iv_readyok;
    /**
     * Path appended to the rule-page root; stays empty when the event name matches none of the six
     * branches below, so the bare root is loaded.
     */
    private String load_url = "";
    /**
     * Null until getCanSAI's onPostExecute assigns it; the click handler treats null as having no
     * entry rights.
     */
    PanDuanCanSaiEntity canSaiEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intromatch);
        instance = this;
        intent=getIntent();
        race_type=intent.getStringExtra("race_type");
        str_bsmc = intent.getStringExtra("bsmc");
        // Three event names get a shorter display title and every other name is shown unchanged;
        // the name must not be null because equals is called on it.
        if (str_bsmc.equals("数独")) {
            setTv_title("九宫数独");
        } else if(str_bsmc.equals("魔方连续还原")){
            setTv_title("魔方还原");
        } else {
            if(str_bsmc.equals("拆解九连环")){
                setTv_title("九连环");
            }else{
                setTv_title(str_bsmc);
            }
        }

        ll_bott_bg = (LinearLayout) findViewById(R.id.ll_bott_bg);
        iv_readyok = (ImageView)findViewById(R.id.iv_readyok);
        // Started before the page loads, so the eligibility request and the rules page load at the
        // same time, and a fast click may find canSaiEntity still null.
        new getCanSAI().execute();
        // Each of the six known names picks its own button image, page path and footer colour; for
        // example 汉诺塔 selects /hnt.html and bg_bott_hnt.
        if (str_bsmc.equals("拆解九连环")) {
            iv_readyok.setBackgroundResource(com.talrovan.nationaleducationcup.R.mipmap.bg_zbhl_jlh);
            load_url = "/9.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bm_bg));
        } else if (str_bsmc.equals("汉诺塔")) {
            iv_readyok.setBackgroundResource(com.talrovan.nationaleducationcup.R.mipmap.bg_zbhl_hnt);
            load_url = "/hnt.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_hnt));
        } else if (str_bsmc.equals("数独")) {
            iv_readyok.setBackgroundResource(com.talrovan.nationaleducationcup.R.mipmap.bg_zbhl_sd);
            load_url = "/sd.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_sd));
        } else if (str_bsmc.equals("华容道")) {
            iv_readyok.setBackgroundResource(com.talrovan.nationaleducationcup.R.mipmap.bg_zbhl_hrd);
            load_url = "/hrd.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_hrd));
        } else if(str_bsmc.equals("魔方连续还原")){
            iv_readyok.setBackgroundResource(com.talrovan.nationaleducationcup.R.mipmap.bg_zbhl_mf);
            load_url = "/mflxhy.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_mf));
        } else if(str_bsmc.equals("魔尺")){
            iv_readyok.setBackgroundResource(com.talrovan.nationaleducationcup.R.mipmap.bg_zbhl_mc);
            load_url = "/72.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_mc));
        }
        // Must run after the branch above, because initWebView builds its URL from load_url.
        initWebView();
        iv_readyok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from the double-click check drops the click with no feedback.
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    if(!CheckNetwork.isNetworkConnected(IntroMatchleitaiActivity.this)){
                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                        return;
                    }
                    // Becomes true if any entry of the race list equals the event name; the loop
                    // does not stop early, so duplicate entries change nothing.
                    boolean flag=false;
                    if(canSaiEntity != null){
                        for(String race  : canSaiEntity.getRace_list()){
                            if(race.equals(str_bsmc)){
                                flag=true;
                            }
                        }
                    }else{
                        ToastUtil.showToast("无参赛资格");
                        return;
                    }
                    if(!flag){
                        ToastUtil.showToast("无参赛资格");
                        return;
                    }
                    else{
                        // The target screen depends on the event, and only 数独 also needs a
                        // non-empty user token. Names with no branch of their own, such as 汉诺塔 and
                        // 拆解九连环, go to UploadVideoleitai_Activity.
                        Intent intent = new Intent();
                        if (str_bsmc.equals("数独")) {
                            if(Get_User_Id_Name.get_User_Token(IntroMatchleitaiActivity.this).length()!=0){
                                intent.setClass(IntroMatchleitaiActivity.this, ShuDu_Game.class);
                            }else{
                                ToastUtil.showToast("请登录！");
                                return;
                            }
                        }else if(str_bsmc.equals("魔尺")){
                            intent.setClass(IntroMatchleitaiActivity.this, MoChi_3choose1leitai_Activity.class);
                        }else if(str_bsmc.equals("华容道")){
                            intent.setClass(IntroMatchleitaiActivity.this, HuaRongDao_3choose1leitai_Activity.class);
                        }else if(str_bsmc.equals("魔方连续还原")){
                            intent.setClass(IntroMatchleitaiActivity.this, MoFang_3choose1leitai_Activity.class);
                        }
                        else {
                            intent.setClass(IntroMatchleitaiActivity.this, UploadVideoleitai_Activity.class);
                        }
                        // The key is spelled "macth_type" because ShuDu_Game reads it under that
                        // exact spelling.
                        intent.putExtra("macth_type", str_bsmc);
                        intent.putExtra("race_type", race_type);
                        intent.putExtra("tags", canSaiEntity.getData().getTags());
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Sets up the cover layout and the WebView, loads the rules page and attaches a client that
     * switches between them while pages load.
     */
    private void initWebView() {
        wushiyi = (LinearLayout) findViewById(R.id.wushiyi);
        wushiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //无逻辑意义的点击，防止点击穿透
            }
        });
        web_intro = (WebView) findViewById(R.id.web_intro);
        // Webview在安卓5.0之后默认HTTPS页面不能加载HTTP资源，需要设置后才能加载。
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            // Compatibility mode lets the page load some plain HTTP subresources even when the
            // page itself comes over HTTPS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置允许接收混合内容
                web_intro.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }



        web_intro.getSettings().setJavaScriptEnabled(true);//打开JavaScript支持
        web_intro.getSettings().setBlockNetworkImage(false);//允许加载网络图片


        // The millisecond timestamp in the query gives each visit a distinct URL, so the WebView
        // does not reuse a cached copy of the rules page.
        String url = UrlConfig.Macth_Urlroot + UrlConfig.Macth_rule_h5Url + load_url + "?" + System.currentTimeMillis();
        web_intro.loadUrl(url);


        //设置打开超链接在WebView中，而不再调用外部浏览器打开
        web_intro.setWebViewClient(new WebViewClient() {

            // Shows the click-absorbing cover and hides the page until onPageFinished swaps them
            // back.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wushiyi.setVisibility(View.VISIBLE);
                web_intro.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps every navigation
                // inside the WebView.
                view.loadUrl(url);
                return true;
            }


            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wushiyi.setVisibility(View.GONE);
                web_intro.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error, so the page stays unloaded
                // and no error is shown.
                handler.cancel(); // 拒绝无效证书
            }
        });
    }

    /**
     * Fetches the user's race data with the stored token and parses it into canSaiEntity on the UI
     * thread.
     */
    public class getCanSAI extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // The URL is the user-race endpoint, then the token, then a trailing slash.
            String url = UrlConfig.usergerensai + Get_User_Id_Name.get_User_Token(IntroMatchleitaiActivity.this) + "/";
            String result = null;
            try {
                // Any exception leaves result null, and that null is what onPostExecute
                // receives.
                result = zz_.sugar_HttpGet(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, the same thread as the click handler that reads canSaiEntity.
            canSaiEntity = GsonUtil.parseJsonWithGson(result, PanDuanCanSaiEntity.class);

        }
    }
}
