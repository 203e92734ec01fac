package com.talrovan.nationaleducationcup.home;

import android.os.Bundle;

/**
 * @Description:全部文章列表 (首页 grid entry "全部"): the column list for column "all", titled cms_mc.
 */
public class CMSListActivity extends LanMuListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("lmid", "all");
        getIntent().putExtra("lmmc", getIntent().getStringExtra("cms_mc"));
        super.onCreate(savedInstanceState);
    }
}
