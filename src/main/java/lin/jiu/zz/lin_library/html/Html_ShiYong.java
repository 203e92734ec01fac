/*
 * Configures a caller's WebView and immediately loads a URL in it, with all the work done inside
 * the constructors. The four-argument form first registers a JavaScript bridge object under the
 * given name. It then runs the same setup as the two-argument form: JavaScript and light touch are
 * enabled, the URL is loaded, and followed links stay inside the same WebView.
 */
package lin.jiu.zz.lin_library.html;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Html 使用
 *
 */
public class Html_ShiYong {
    private JavaScriptInterface javaScriptInterface;
    private String httpurl;
    private String name;
    private WebView webView;


    /**
     * 有交互的
     *
     * @param webView
     * @param httpurl
     * @param javaScriptInterface
     * @param name
     */
    public Html_ShiYong(WebView webView, String httpurl,
                        JavaScriptInterface javaScriptInterface, String name) {
        this.webView = webView;
        this.httpurl = httpurl;
        this.javaScriptInterface = javaScriptInterface;
        this.name = name;
        // The bridge is registered before pt_HTMl loads the page, so the page's scripts can find
        // the object under name.
        vip_HTMl();
    }


    /**
     * 没有交互的
     *
     * @param webView
     * @param httpurl
     */
    public Html_ShiYong(WebView webView, String httpurl) {
        this.webView = webView;
        this.httpurl = httpurl;
        pt_HTMl();
    }


    /**
     * 功能：WebView.getSettings() 使用
     */
    @SuppressLint("JavascriptInterface")
    private void pt_HTMl() {
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // 去指定的网页地址访问
        webView.loadUrl(httpurl);


        // 跳转网页时在当前 WebView 中继续加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url in this same view and returning true keeps the system from
                // handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }

    public WebView getWebView() {
        return webView;
    }


    /**
     * VIP 方法
     */
    private void vip_HTMl() {
        webView.addJavascriptInterface(javaScriptInterface, name);
        pt_HTMl();

    }
}
