/*
 * Shows the closing screen of a match entry flow: a header image chosen from the "macth_type"
 * extra, and a list of three fixed status rows drawn by an inner adapter. onCreate reads the
 * extra, then init wires the views and the list, then initFruits fills the list that the adapter
 * shares. The on-screen back-to-match button and the hardware back key both go through
 * activity_finish. That closes this screen along with each earlier flow screen still held in a
 * static instance field.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.view.ChildListView;
import com.talrovan.nationaleducationcup.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class FinishMacth_Activity extends TopBackActivity {

    Intent intent;
    /**
     * Match name from the launching intent; init compares it with fixed match names to choose the
     * header image.
     */
    private String macth_type = "";
    private ImageView iv_bsjstopbg;
    private ChildListView list_video;
    private List<Fruit> fruitList;
    private FruitAdapter adapter;
    private Button btn_backmatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finishmacth);
        intent = getIntent();
        macth_type = intent.getStringExtra("macth_type");

        init();
        initFruits();
    }

    /*初始赛事头部图*/
    private void init() {
        iv_bsjstopbg = (ImageView) findViewById(R.id.iv_bsjstopbg);
        // Each branch maps one match name to its header image; a name that matches none of them
        // leaves the layout's own background in place.
        if (macth_type.equals("拆解九连环")) {
            iv_bsjstopbg.setBackgroundResource(R.mipmap.hx_jlh);
        } else if (macth_type.equals("汉诺塔")) {
            iv_bsjstopbg.setBackgroundResource(R.mipmap.hx_hnt);
        } else if (macth_type.equals("数独")) {
            iv_bsjstopbg.setBackgroundResource(R.mipmap.hx_sd);
        } else if (macth_type.equals("华容道")) {
            iv_bsjstopbg.setBackgroundResource(R.mipmap.hx_hrd);
        } else if (macth_type.equals("魔方连续还原")) {
            iv_bsjstopbg.setBackgroundResource(R.mipmap.hx_mf);
        } else if (macth_type.equals("魔尺")) {
            iv_bsjstopbg.setBackgroundResource(R.mipmap.hx_mc);
        }

        list_video = (ChildListView) findViewById(R.id.list_video);
        adapter = new FruitAdapter();
        // The adapter keeps this same list object, so the rows initFruits adds after setAdapter
        // are what the list shows; they are added before onCreate returns, ahead of the first
        // layout.
        fruitList = new ArrayList<>();
        adapter.setFruitList(fruitList);
        list_video.setAdapter(adapter);

        btn_backmatch = (Button) findViewById(R.id.btn_backmatch);
        btn_backmatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_finish();
            }
        });
    }

    /**
     * Closes this screen and then each flow screen whose static instance is still set, so the user
     * returns past the match introduction screen. A null instance means that screen is not open,
     * and it is skipped.
     */
    public void activity_finish() {
        finish();
        if (UploadVideo_Activity.instance != null) {
            UploadVideo_Activity.instance.finish();
        }

        if (TakeVideo_9.instance != null) {
            TakeVideo_9.instance.finish();
        }

        if (CheckVideo_WangActivity.instance != null) {
            CheckVideo_WangActivity.instance.finish();
        }

        if (IntroMatchActivity.instance != null) {
            IntroMatchActivity.instance.finish();
        }
    }

    /*初始视频描述表*/
    private void initFruits() {
        // One sample row per status (not downloaded, selected, not selected), all with the same
        // placeholder thumbnail; only the status icon and label differ.
        Fruit notDownloaded = new Fruit(R.mipmap.zw_lb, R.mipmap.unload, "未下载");   //  默认
        fruitList.add(notDownloaded);
        Fruit selected = new Fruit(R.mipmap.zw_lb, R.mipmap.huisel, "已选择");  //已选择
        fruitList.add(selected);
        Fruit notSelected = new Fruit(R.mipmap.zw_lb, R.mipmap.unsel, "未选择");   //  未选择
        fruitList.add(notSelected);
    }

    /**
     * One row's data: a thumbnail resource, a status icon resource and a status label, all fixed
     * at construction.
     */
    public class Fruit {
        private String name;
        private int imageId;
        private int imageStatus;

        public Fruit(int imageId, int imageStatus, String name) {
            this.name = name;
            this.imageId = imageId;
            this.imageStatus = imageStatus;
        }

        public String getName() {
            return name;
        }

        public int getImageId() {
            return imageId;
        }

        public int getImageStatus() {
            return imageStatus;
        }
    }

    /*自定义适配器*/
    public class FruitAdapter extends BaseAdapter {
        List<Fruit> fruitList;
        ViewHolder holder = null;

        public void setFruitList(List<Fruit> fruitList) {
            this.fruitList = fruitList;
        }

        /**
         * 得到Item的总数
         */
        @Override
        public int getCount() {
            return fruitList.size();
        }

        /**
         * 得到Item代表的对象
         */
        @Override
        public Object getItem(int position) {
            return fruitList.get(position);
        }

        /**
         * 得到Item的id
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 得到Item的View视图
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view carries its ViewHolder in the tag, so only a freshly inflated
            // row builds a holder and looks up its three views.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_matchvideo,
                                viewGroup, false);
                holder.videostatusText = (TextView) view
                        .findViewById(R.id.tv_videostatus);
                holder.videopicImage = (RoundAngleImageView) view
                        .findViewById(R.id.iv_videopic);
                holder.videostatusImage = (ImageView) view
                        .findViewById(R.id.iv_videostatus);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Fruit fruit = fruitList.get(i);
            holder.videopicImage.setImageResource(fruit.getImageId());
            holder.videostatusImage.setImageResource(fruit.getImageStatus());
            holder.videostatusText.setText(fruit.getName());
            return view;
        }

        class ViewHolder {
            RoundAngleImageView videopicImage;
            ImageView videostatusImage;
            TextView videostatusText;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key's down event is taken over and consumed, so back runs the same
        // teardown as the button; every other key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            activity_finish();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

}
