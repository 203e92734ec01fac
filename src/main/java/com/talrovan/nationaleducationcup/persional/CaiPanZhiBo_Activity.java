package com.talrovan.nationaleducationcup.persional;

import android.os.Bundle;

/**
 * 裁判直播: the referee's own live entry (WoFragment's ll_cpzb, no extras). The referee's stream comes
 * from tengxunyun_token with only the login token, which TuanDuiZhiBo_Activity.get_tengxunyun_token()
 * fetches; it then binds that screen's push and watch buttons.
 */
public class CaiPanZhiBo_Activity extends TuanDuiZhiBo_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        get_tengxunyun_token();
    }
}
