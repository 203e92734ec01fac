/*
 * Bridge object for a WebView. Page scripts call alert_pt with a string, and the string is shown
 * as a short Toast using the Context given to the constructor.
 */
package lin.jiu.zz.lin_library.html;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * 2.准备好接收js反馈数据的类
 * 3.在JS里面调用Android里面的方法 alert_pt(str)即可
 */
public class JavaScriptInterface {


    public Context mContext;

    public JavaScriptInterface(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 功能：js调用的alert()方法
     */
    @JavascriptInterface
    public void alert_pt(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }


}
