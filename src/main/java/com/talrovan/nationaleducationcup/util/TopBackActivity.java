package com.talrovan.nationaleducationcup.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrovan.nationaleducationcup.R;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * Base of the screens with a title bar: setContentView puts the screen's layout under the bar
 * (R.layout.top_back), so btn_left and the title are bound when it returns. The back control
 * finishes the screen unless a subclass sets its own listener.
 */
public class TopBackActivity extends AppCompatActivity {

    protected Button btn_left;
    private TextView tv_title;
    protected ZhangZhen_ zz_ = new ZhangZhen_Impl();

    @Override
    public void setContentView(int layoutResID) {
        View bar = LayoutInflater.from(this).inflate(R.layout.top_back, null);
        ViewGroup content = (ViewGroup) bar.findViewById(R.id.top_back_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(bar);
        btn_left = (Button) bar.findViewById(R.id.btn_left);
        tv_title = (TextView) bar.findViewById(R.id.tv_title);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTv_title(String title) {
        tv_title.setText(title);
    }
}
