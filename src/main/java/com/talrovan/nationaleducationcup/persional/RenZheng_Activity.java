package com.talrovan.nationaleducationcup.persional;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;

/**
 * Shows the user's certification page in a WebView, at a URL built from the match root, the
 * certification path and the user token. A click-blocking overlay covers the screen while each
 * page loads. Leaving by the top-left button or the back key finishes the screen and asks
 * WoFragment to refresh.
 */
public class RenZheng_Activity extends TopBackActivity{
	private WebView web_hxrz;
	String url ;
	private LinearLayout wushiyi;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hxrz );
		setTv_title("认证信息");
		initView();
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RenZheng_Activity.this.finish();
				if (WoFragment.instance!=null) {
					WoFragment.instance.shuaxin();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen and never steps back through the web history; returning
		// true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			if (WoFragment.instance!=null) {
				WoFragment.instance.shuaxin();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initView() {
		wushiyi=(LinearLayout)findViewById(R.id.wushiyi);
		wushiyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 拦截点击，防止穿透到下层控件
			}
		});
		web_hxrz= (WebView) findViewById(R.id.web_hxrz);
        // Compatibility mode lets a secure page load some insecure content; the setting exists
        // only from API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				web_hxrz.getSettings().setMixedContentMode(
						WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
        }
		web_hxrz.getSettings().setJavaScriptEnabled(true);
		web_hxrz.getSettings().setBlockNetworkImage(false);  
		// The token is a path segment, and the URL ends with a slash.
		url=UrlConfig.Macth_Urlroot+ UrlConfig.personal_renzheng+ Get_User_Id_Name.get_User_Token(RenZheng_Activity.this)+"/";
		web_hxrz.loadUrl(url);
		web_hxrz.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start hides the WebView behind the overlay until onPageFinished swaps
				// them back.
				wushiyi.setVisibility(View.VISIBLE);
				web_hxrz.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open in this WebView instead of an outside browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				wushiyi.setVisibility(View.GONE);
				web_hxrz.setVisibility(View.VISIBLE);
			}
			
			@Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such pages never show.
                handler.cancel();
            }

		});

	}
	/**
	 * Binds the submit button, which only shows a toast.
	 */
	private void init() {
		btn_sum_rz= (Button) findViewById(R.id.btn_sum_rz);
		btn_sum_rz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.showToast("提交认证！");
				
			}
		});
		
	}
	private Button btn_sum_rz;




}
