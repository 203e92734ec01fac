/*
 * Shows the web page named by the YiZhiurl extra in a JavaScript-enabled WebView under the title
 * "益智商城", swapping between the wushiyi view and the WebView as each page starts and finishes
 * loading. Links followed inside the page stay in the same WebView, and any SSL error stops the
 * load.
 */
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
import com.talrovan.nationaleducationcup.util.TopBackActivity;

public class YiZhiShop_Activity extends TopBackActivity{
    private WebView web_yzsc;
    private LinearLayout wushiyi;
    String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzsc);
        setTv_title("益智商城");
        url = getIntent().getStringExtra("YiZhiurl");
        initView();
    }
    private void initView(){
        wushiyi=findViewById(R.id.wushiyi);
        // An empty listener still makes wushiyi clickable, so taps on it are consumed.
        wushiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        web_yzsc = findViewById(R.id.web_yzsc);
        // On API 20 the outer test passes but the inner one fails, so only API 21 and above set
        // the mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // setMixedContentMode exists only from API 21. With NEVER_ALLOW, http resources do not load
            // inside https pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                web_yzsc.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        web_yzsc.getSettings().setJavaScriptEnabled(true);
        web_yzsc.getSettings().setBlockNetworkImage(false);
        web_yzsc.loadUrl(url);
        web_yzsc.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start hides the WebView behind wushiyi until onPageFinished swaps them
                // back.
                wushiyi.setVisibility(View.VISIBLE);
                web_yzsc.setVisibility(View.GONE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true keeps every link navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wushiyi.setVisibility(View.GONE);
                web_yzsc.setVisibility(View.VISIBLE);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // cancel() aborts the load for every certificate error, with no prompt to the
                // user.
                handler.cancel();
            }
        });
    }
}
