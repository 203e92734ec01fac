/*
 * Introduces one event before entry: it sets the screen title, loads the event's rule page into a
 * WebView behind a loading mask, and offers a ready button that leads to the event's next screen.
 * The "bsmc" extra names the event. That name selects the title, the button image, the bottom
 * color, the rule page path and the target screen. Meanwhile a background request fetches the
 * user's entry status into canSaiEntity. The ready button proceeds only once that entity has
 * arrived and reports success.
 */
package com.talrovan.nationaleducationcup.seaelection;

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

public class IntroMatchActivity extends TopBackActivity {

    /**
     * Set in onCreate and read by FinishMacth_Activity, which finishes this screen through it.
     */
    public static IntroMatchActivity instance = null;
    Intent intent;
    private String str_bsmc = "";
    private WebView web_intro;
    private String load_url = "";
    private String race_type;
    private ImageView iv_readyok;
    PanDuanCanSaiEntity canSaiEntity = null;

    private LinearLayout wushiyi;
    private LinearLayout ll_bott_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intromatch);
        instance = this;
        intent = getIntent();

        race_type = intent.getStringExtra("race_type");
        str_bsmc = intent.getStringExtra("bsmc");
        // Three event names get a title different from the name itself; every other name is shown
        // unchanged.
        if (str_bsmc.equals("数独")) {
            setTv_title("九宫数独");
        } else if (str_bsmc.equals("魔方连续还原")) {
            setTv_title("魔方还原");
        } else if (str_bsmc.equals("拆解九连环")) {
            setTv_title("九连环");
        } else {
            setTv_title(str_bsmc);
        }

        ll_bott_bg = (LinearLayout) findViewById(R.id.ll_bott_bg);
        iv_readyok = (ImageView) findViewById(R.id.iv_readyok);

        // Started before the views below are set up. Until its onPostExecute runs, canSaiEntity
        // stays null and the ready button answers with the no-eligibility toast.
        new getCanSAI().execute();

        // A name that matches none of these branches keeps the layout's button image and color and
        // leaves load_url empty, so the rule page URL ends at the rule path.
        if (str_bsmc.equals("拆解九连环")) {
            iv_readyok.setBackgroundResource(R.mipmap.bg_zbhl_jlh);
            load_url = "/9.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bm_bg));
        } else if (str_bsmc.equals("汉诺塔")) {
            iv_readyok.setBackgroundResource(R.mipmap.bg_zbhl_hnt);
            load_url = "/hnt.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_hnt));
        } else if (str_bsmc.equals("数独")) {
            iv_readyok.setBackgroundResource(R.mipmap.bg_zbhl_sd);
            load_url = "/sd.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_sd));
        } else if (str_bsmc.equals("华容道")) {
            iv_readyok.setBackgroundResource(R.mipmap.bg_zbhl_hrd);
            load_url = "/hrd.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_hrd));
        } else if (str_bsmc.equals("魔方连续还原")) {
            iv_readyok.setBackgroundResource(R.mipmap.bg_zbhl_mf);
            load_url = "/mflxhy.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_mf));
        } else if (str_bsmc.equals("魔尺")) {
            iv_readyok.setBackgroundResource(R.mipmap.bg_zbhl_mc);
            load_url = "/72.html";
            ll_bott_bg.setBackgroundColor(getResources().getColor(R.color.bg_bott_mc));
        }

        initWebView();
        iv_readyok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                if (!CheckNetwork.isNetworkConnected(IntroMatchActivity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }

                // Three cases: no entity yet gives the no-eligibility toast, an unsuccessful
                // entity shows its msg, and a successful one opens the next screen.
                if (canSaiEntity != null) {
                    if (canSaiEntity.isSuccess()) {
                        Intent intent = new Intent();
                        // Only 数独 also needs a stored token. Three other names pick a
                        // three-choose-one screen. Any remaining name, such as 拆解九连环 or 汉诺塔, goes
                        // to UploadVideo_Activity.
                        if (str_bsmc.equals("数独")) {
                            if(Get_User_Id_Name.get_User_Token(IntroMatchActivity.this).length()!=0){
                                intent.setClass(IntroMatchActivity.this, ShuDu_Game.class);
                            }else{
                                ToastUtil.showToast("请登录！");
                                return;
                            }
                        } else if (str_bsmc.equals("魔尺")) {
                            intent.setClass(IntroMatchActivity.this, MoChi_3choose1_Activity.class);
                        } else if (str_bsmc.equals("华容道")) {
                            intent.setClass(IntroMatchActivity.this, HuaRongDao_3choose1_Activity.class);
                        } else if (str_bsmc.equals("魔方连续还原")) {
                            intent.setClass(IntroMatchActivity.this, MoFang_3choose1_Activity.class);
                        } else {
                            intent.setClass(IntroMatchActivity.this, UploadVideo_Activity.class); //拍摄
                        }

                        // The event name travels under the same macth_type key that
                        // FinishMacth_Activity reads for its header, together with the race type
                        // and the tags from the entity's data.
                        intent.putExtra("macth_type", str_bsmc);
                        intent.putExtra("race_type", race_type);
                        intent.putExtra("tags", canSaiEntity.getData().getTags());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(canSaiEntity.getMsg());
                    }
                } else {
                    ToastUtil.showToast("无参赛资格");
                }
            }
        });
    }

    /*初始化Web*/
    private void initWebView() {
        wushiyi = (LinearLayout) findViewById(R.id.wushiyi);
        // Setting any click listener makes the mask clickable, so it takes the taps while it
        // covers the page.
        wushiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        web_intro = (WebView) findViewById(R.id.web_intro);
        // The combined check passes from Lollipop on, where setMixedContentMode exists; there,
        // http resources inside an https page are not loaded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_intro.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web_intro.getSettings().setJavaScriptEnabled(true);
        web_intro.getSettings().setBlockNetworkImage(false);
        String macth_url = UrlConfig.Macth_Urlroot + UrlConfig.Macth_rule_h5Url + load_url + "?" + System.currentTimeMillis();
        // Using the current time in milliseconds as the query string makes each load request a
        // different URL.
        web_intro.loadUrl(UrlConfig.Macth_Urlroot + UrlConfig.Macth_rule_h5Url + load_url + "?" + System.currentTimeMillis());
        web_intro.setWebViewClient(new WebViewClient() {  //超链接在本页面内打开，而不是默认浏览器
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //加载中显示遮罩，隐藏网页
                wushiyi.setVisibility(View.VISIBLE);
                web_intro.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads back into this WebView, and returning true marks the navigation
                // as handled here; onPageStarted then shows the mask again for the new page.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 加载完成后显示网页
                wushiyi.setVisibility(View.GONE);
                web_intro.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load, so that page is not shown.
                handler.cancel();
            }
        });
    }

    /**
     * 查询海选赛状态
     */
    public class getCanSAI extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String httpurl = "";
            String result = "";
            // Sends the same status request as the event list screen: the stored token and a
            // trailing slash appended to the user race URL; any exception yields null.
            httpurl = UrlConfig.usergerensai + Get_User_Id_Name.get_User_Token(IntroMatchActivity.this)+"/";

            try {
                result = zz_.sugar_HttpGet(httpurl);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The parsed entity replaces canSaiEntity on the UI thread, and the ready button reads
            // it again on each tap.
            canSaiEntity = GsonUtil.parseJsonWithGson(result, PanDuanCanSaiEntity.class);

        }
    }
}
