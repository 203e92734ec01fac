// Stand-in for a Tencent LiteAV demo screen (not served for this build): see the class comment.
package com.tencent.liteav.demo.lvb.camerapush;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Tencent LiteAV demo screen com.tencent.liteav.demo.lvb.camerapush.CameraPusherActivity
 * (the LiteAV SDK is not served, and live video needs a camera and an encoder that can't be had here).
 * It takes the same extras, push_url and token, and shows the stream it would push to.
 */
public class CameraPusherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setPadding(32, 32, 32, 32);
        tv.setText("推流地址：" + getIntent().getStringExtra("push_url")
                + "\n用户：" + getIntent().getStringExtra("token"));
        setContentView(tv);
    }
}
