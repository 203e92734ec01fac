/*
 * Shows one article in a WebView, with the title from the intent in the top bar. The page URL is
 * BaseURL, then cms_list_detail, then the article id from the intent, then "/". While a page
 * loads, the wushiyi view is shown and the WebView hidden; onPageFinished swaps them back. Links
 * open inside the same WebView, and a page with a certificate error is not loaded.
 */
package com.talrovan.nationaleducationcup.home;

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
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.TopBackActivity;

/**
 * @Description:文章展示Activity
 */

public class Lmdetail_Activity extends TopBackActivity {
    private LinearLayout wushiyi;
    Intent intent;
    private WebView web_lmdetail;
    String url;
    private String str_title_id = ""; /*文章id*/
    private String str_title_wz = ""; /*文章名称*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lmdetail);
        intent = getIntent();
        str_title_id = intent.getStringExtra("title_id");
        str_title_wz = intent.getStringExtra("title_wz");
        setTv_title(str_title_wz);
        init();
    }

    private void init() {
        wushiyi = (LinearLayout) findViewById(R.id.wushiyi);
        // The empty listener makes the view clickable, so taps on it are consumed instead of
        // reaching views behind it.
        wushiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        web_lmdetail = (WebView) findViewById(R.id.web_lmdetail);
        // Together these mean API 21 and above. From there, insecure resources inside a secure
        // page are blocked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_lmdetail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web_lmdetail.getSettings().setJavaScriptEnabled(true);
        web_lmdetail.getSettings().setBlockNetworkImage(false);
        url = UrlConfig.BaseURL + UrlConfig.cms_list_detail + str_title_id + "/";
        web_lmdetail.loadUrl(url);
        web_lmdetail.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wushiyi.setVisibility(View.VISIBLE);
                web_lmdetail.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this WebView, and returning true stops the system from handling
                // them too. Each new page shows the wushiyi view again through onPageStarted.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wushiyi.setVisibility(View.GONE);
                web_lmdetail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();//拒绝无效证书
            }
        });
    }
}
