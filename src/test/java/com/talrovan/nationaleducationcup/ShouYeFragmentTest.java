package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrovan.nationaleducationcup.home.Lmdetail_Activity;
import com.talrovan.nationaleducationcup.home.ShouYeFragment;
import com.talrovan.nationaleducationcup.config.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** 首页 (ShouYeFragment), hosted as TabPageActivity hosts it: an android.app.Fragment in a container. */
@RunWith(RobolectricTestRunner.class)
public class ShouYeFragmentTest {

    private Activity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getFragmentManager().beginTransaction().add(container.getId(), new ShouYeFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        root = container;
    }

    private RecyclerView list() {
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    @Test
    public void bannerShowsServerPicturesAndTapOpensThatArticle() throws Exception {
        JsonArray rotate = JsonParser.parseString(new ZhangZhen_Impl()
                .sugar_HttpGet(UrlConfig.BaseURL + UrlConfig.system_info_rotate)).getAsJsonObject().getAsJsonArray("data");
        ViewGroup banner = (ViewGroup) root.findViewById(R.id.banner);
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        StandIn.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == rotate.size()
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null, 10000);

        pager.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Lmdetail_Activity.class.getName(), detail.getComponent().getClassName());
        JsonObject second = rotate.get(1).getAsJsonObject();
        assertEquals(second.get("_id").getAsString(), detail.getStringExtra("title_id"));
        assertEquals(second.get("title").getAsString(), detail.getStringExtra("title_wz"));
    }
}
