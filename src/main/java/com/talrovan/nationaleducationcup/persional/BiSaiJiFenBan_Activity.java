package com.talrovan.nationaleducationcup.persional;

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
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.TopBackActivity;

/**
 * 比赛积分板: the team race scoreboard, a page the server renders from the team results it holds.
 * Like YiZhiShop_Activity, the wushiyi view covers the WebView while a page loads.
 */
public class BiSaiJiFenBan_Activity extends TopBackActivity {
    private WebView web_bsjfb;
    private LinearLayout wushiyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsjfb);
        setTv_title("比赛积分板");
        wushiyi = findViewById(R.id.wushiyi);
        web_bsjfb = findViewById(R.id.web_bsjfb);
        if (Build.VERSION.SDK_INT >= 21) {
            web_bsjfb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web_bsjfb.getSettings().setJavaScriptEnabled(true);
        web_bsjfb.loadUrl(UrlConfig.Macth_Urlroot + UrlConfig.bisaijifenban);
        web_bsjfb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wushiyi.setVisibility(View.VISIBLE);
                web_bsjfb.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wushiyi.setVisibility(View.GONE);
                web_bsjfb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }
}
