/*
 * Shows the Sudoku competition page in a WebView, addressed by the user's token. onCreate reads
 * the event name that the caller passes under "macth_type" and sets the title from it, then
 * initWebView loads url_shudu plus the token and a slash. It also shows a click-absorbing cover
 * while each page loads.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.TopBackActivity;

public class ShuDu_Game extends TopBackActivity {

    private WebView web_shudu;
    private LinearLayout wushiyi;
    Intent intent;
    private String str_bsmc = "";//比赛名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shudugame);
        intent = getIntent();
        // Must not be null; when opened from IntroMatchleitaiActivity, only the 数独 branch leads
        // here, so the title is 九宫数独.
        str_bsmc = intent.getStringExtra("macth_type");
        if (str_bsmc.equals("数独")) {
            setTv_title("九宫数独");
        } else if (str_bsmc.equals("魔方连续还原")) {
            setTv_title("魔方还原");
        } else {
            setTv_title(str_bsmc);
        }
        initWebView();
    }

    private void initWebView() {
        wushiyi = (LinearLayout) findViewById(R.id.wushiyi);
        wushiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //无逻辑意义的点击，防止点击穿透
            }
        });
        // Configured the same way as the rules WebView: mixed content allowed, JavaScript enabled
        // and network images not blocked.
        web_shudu = (WebView) findViewById(R.id.web_shudu);
        // Webview在安卓5.0之后默认HTTPS页面不能加载HTTP资源，需要设置后才能加载。
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置允许接收混合内容
                web_shudu.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }



        web_shudu.getSettings().setJavaScriptEnabled(true);//打开JavaScript支持
        web_shudu.getSettings().setBlockNetworkImage(false);//允许加载网络图片


        // Unlike the rules page, no timestamp is added, and the token is not checked here; the
        // caller refuses to open this screen when it is empty.
        String url = UrlConfig.url_shudu + Get_User_Id_Name.get_User_Token(this) + "/";
        web_shudu.loadUrl(url);


        //设置打开超链接在WebView中，而不再调用外部浏览器打开
        web_shudu.setWebViewClient(new WebViewClient() {

            // Hides the page behind the cover until onPageFinished reverses it.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wushiyi.setVisibility(View.VISIBLE);
                web_shudu.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps link navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }


            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wushiyi.setVisibility(View.GONE);
                web_shudu.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load and leaves the cover showing.
                handler.cancel(); // 拒绝无效证书
            }
        });
    }
}
