package com.talrovan.nationaleducationcup.persional;

import android.os.Bundle;

import com.talrovan.nationaleducationcup.config.UrlConfig;

/**
 * 比赛积分板: the team race scoreboard, a page the server renders from the team results it holds,
 * shown in YiZhiShop_Activity's title-bar WebView.
 */
public class BiSaiJiFenBan_Activity extends YiZhiShop_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("YiZhiurl", UrlConfig.Macth_Urlroot + UrlConfig.bisaijifenban);
        super.onCreate(savedInstanceState);
        setTv_title("比赛积分板");
    }
}
