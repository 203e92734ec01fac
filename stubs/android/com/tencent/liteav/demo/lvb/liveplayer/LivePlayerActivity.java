// Stand-in for a Tencent LiteAV demo screen (not served for this build): see the class comment.
package com.tencent.liteav.demo.lvb.liveplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Tencent LiteAV demo screen com.tencent.liteav.demo.lvb.liveplayer.LivePlayerActivity
 * (the LiteAV SDK is not served, and live video needs a decoder and a renderer that can't be had here).
 * It takes the same extras, play_url and token, and shows the stream it would play.
 */
public class LivePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setPadding(32, 32, 32, 32);
        tv.setText("播放地址：" + getIntent().getStringExtra("play_url")
                + "\n用户：" + getIntent().getStringExtra("token"));
        setContentView(tv);
    }
}
