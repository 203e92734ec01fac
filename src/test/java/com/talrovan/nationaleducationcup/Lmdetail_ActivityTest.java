/*
 * Opens Lmdetail_Activity with an article id in title_id and its title in title_wz. It checks the
 * title bar, the WebView's mixed-content setting and the URL it loaded. The test fetches that same
 * URL itself to confirm the server's page carries the article title. It then calls the
 * WebViewClient's start and finish callbacks by hand: the wushiyi cover must show while loading
 * and give way to the WebView afterwards.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.home.Lmdetail_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** The article page (Lmdetail_Activity): the server's page for the article, covered until it has loaded. */
@RunWith(RobolectricTestRunner.class)
public class Lmdetail_ActivityTest {

    @Test
    public void loadsTheServersArticlePage() throws Exception {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Lmdetail_Activity.class)
                .putExtra("title_id", "5e8a00000000000000000003").putExtra("title_wz", "擂台赛开放挑战");
        Lmdetail_Activity activity = Robolectric.buildActivity(Lmdetail_Activity.class, intent).setup().get();
        assertEquals("擂台赛开放挑战", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        WebView web = (WebView) activity.findViewById(R.id.web_lmdetail);
        // MIXED_CONTENT_NEVER_ALLOW means the page cannot load http resources into an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is BaseURL, then cms_list_detail, then the id from title_id, then a trailing
        // slash.
        assertEquals(UrlConfig.BaseURL + UrlConfig.cms_list_detail + "5e8a00000000000000000003/", url);
        // Robolectric's WebView loads nothing, so the page body is fetched directly over HTTP to
        // check what the server serves there.
        String page = new ZhangZhen_Impl().sugar_HttpGet(url);
        assertEquals(page, true, page.contains("擂台赛开放挑战"));

        // The shadow records the WebViewClient the screen installed. Calling onPageStarted and
        // then onPageFinished stands in for a real load, in that order.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wushiyi).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, activity.findViewById(R.id.wushiyi).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
