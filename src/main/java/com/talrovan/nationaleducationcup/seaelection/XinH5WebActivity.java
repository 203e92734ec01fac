/*
 * Shows a web page inside a WebView, titled and addressed from the launching Intent, with the user
 * token appended to the address. A full-screen placeholder layout covers the WebView while each
 * page loads and is swapped back out when loading ends. File-upload requests from the page open
 * the system image picker. The chosen image comes back through onActivityResult to whichever of
 * the two pending callback fields the WebView filled. Each callback is answered once and then
 * cleared.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.util.TopBackActivity;

public class XinH5WebActivity extends TopBackActivity{
    private String str_bsmc = "";
    private WebView web_shudu;
    private String url = "";
    private LinearLayout wushiyi;//网络加载
    Intent intent;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitywebxin);
        intent = getIntent(); // 获取已有的intent对象
        // Both extras can be null if the caller omitted them; url is concatenated below, so a
        // missing one becomes the text "null".
        str_bsmc = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        setTv_title(str_bsmc);
        initWebView();
    }

    private void initWebView() {
        // Placeholder layout shown while a page loads, in place of the WebView.
        wushiyi = (LinearLayout) findViewById(R.id.wushiyi);
        // 点击无视图
        wushiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        web_shudu = (WebView) findViewById(R.id.web_shudu);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Together the two checks mean API 21 or later, where setMixedContentMode exists; HTTP
            // subresources on an HTTPS page are then refused.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebSettings settings = web_shudu.getSettings();
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
        web_shudu.getSettings().setJavaScriptEnabled(true);// 支持JavaScript交互
        web_shudu.getSettings().setUseWideViewPort(true);
        web_shudu.getSettings().setLoadWithOverviewMode(true);
        web_shudu.getSettings().setBlockNetworkImage(false);
        // The token is inserted between the base address and a trailing slash, e.g. url "U" and
        // token "T" give "UT/".
        String url_new = url + Get_User_Id_Name.get_User_Token(this) + "/";
        web_shudu.loadUrl(url_new);
        web_shudu.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wushiyi.setVisibility(View.VISIBLE);//无视图显示
                web_shudu.setVisibility(View.GONE);//WebView视图隐藏
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wushiyi.setVisibility(View.GONE);//无视图隐藏
                web_shudu.setVisibility(View.VISIBLE);//WebView视图显示
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate problem aborts the load instead of proceeding.
                handler.cancel();//证书无效时取消加载
            }

        });
        web_shudu.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads carry no @Override because older WebView builds look
            // them up by name; newer ones call onShowFileChooser below.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // 支持多张上传
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = valueCallback;
                openImageChooserActivity();
                // Returning true commits to calling valueCallback later, which
                // onActivityResultAboveL does even with null on cancel.
                return true;
            }
        });
    }

    /**
     * 打开图库
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 选择照片后结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Null when the picker was cancelled or returned no Intent; the single-URI callback
            // then receives null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }else if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    // 返回多张图片
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // Picking several images fills clip data, e.g. three items give a
                    // three-element array.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a data string is present it replaces any clip-data array, so the result has
                // one element.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // On cancel or a missing Intent, results stays null and the page is told that no file was
        // chosen.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code matched in onActivityResult to recognise the image picker's reply.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
}
