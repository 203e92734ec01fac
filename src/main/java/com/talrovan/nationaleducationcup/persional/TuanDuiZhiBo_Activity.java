/*
 * Shows a team live-streaming screen with a fixed list of five channel names, a back bar, and two
 * buttons that open the camera pusher or the live player. Stream data (referee card, play and push
 * URLs, live flag) arrives either from the launching Intent in onCreate or, in
 * get_tengxunyun_token, from a server POST parsed into Get_TX_token_Entity. Either way it lands in
 * four String fields that the click listeners read at tap time. Pushing is allowed only when the
 * stored card equals a value read through zz_.sugar_getSharedPreferences, and the watch button is
 * wired only when the live flag is not "off".
 */
package com.talrovan.nationaleducationcup.persional;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrovan.nationaleducationcup.Entity.Get_TX_token_Entity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.Utils;
import com.tencent.liteav.demo.lvb.camerapush.CameraPusherActivity;
import com.tencent.liteav.demo.lvb.liveplayer.LivePlayerActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class TuanDuiZhiBo_Activity extends AppCompatActivity {
    /**
     * Helper from lin_library used here for the HTTP POST and the preferences lookup.
     */
    private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private ListView listCPZB;
    private FruitAdapter adapter;
    /**
     * Backing list for FruitAdapter; the same instance is handed to the adapter, so items added
     * later by initFruits show up without copying.
     */
    private List<Fruit> fruitList;
    /**
     * Stream settings; filled from Intent extras in onCreate and overwritten when
     * get_tengxunyun_token gets a successful reply.
     */
    private String caipan_card;
    private String play_url;
    private String push_url;
    private String is_zhibo;
    private Button btn_kanzhibo;
    private Button btn_zhibo;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tdzb);
        // init must run before initFruits because init creates fruitList and initFruits adds to
        // it; initBtn must run before the listeners below are attached.
        init();
        initFruits();
        initBtn();
        intent = getIntent();
        // Any of these four extras may be absent, leaving its field null; the push handler treats
        // that as not enabled.
        caipan_card = intent.getStringExtra("caipan_card");
        play_url = intent.getStringExtra("play_url");
        push_url = intent.getStringExtra("push_url");
        is_zhibo = intent.getStringExtra("is_zhibo");
        btn_zhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which Utils.isFastDoubleClick returns true are dropped before any check
                // or Activity start.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (!CheckNetwork.isNetworkConnected(TuanDuiZhiBo_Activity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }
                // A missing extra refuses pushing with the "not enabled" toast, and it also keeps
                // caipan_card non-null for the equals call below.
                if (caipan_card == null || play_url == null || push_url == null || is_zhibo == null) {
                    ToastUtil.showToast("抱歉，您暂未开通直播功能");
                    return;
                }
                // Push is allowed only when the card from the Intent matches the value read for
                // user_info and 3; the pusher receives the push URL and the user token.
                if (caipan_card.equals(zz_.sugar_getSharedPreferences(TuanDuiZhiBo_Activity.this, "user_info", 3))) {
                    Intent intent = new Intent();
                    intent.setClass(TuanDuiZhiBo_Activity.this, CameraPusherActivity.class);
                    intent.putExtra("push_url", push_url);
                    intent.putExtra("token", Get_User_Id_Name.get_User_Token(TuanDuiZhiBo_Activity.this));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("抱歉，您暂未开通直播功能");
                    return;
                }

            }
        });
        // The literal is the receiver, so a null flag falls to the else branch and still wires the
        // player; when the flag is "off", btn_kanzhibo gets no listener and tapping it does
        // nothing.
        if ("off".equals(is_zhibo)) {
            ToastUtil.showToast("直播未开始");
            return;
        } else {
            btn_kanzhibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    // The watch button repeats the double-tap and network checks but has no card
                    // check, so any user can open the player with the play URL.
                    if (!CheckNetwork.isNetworkConnected(TuanDuiZhiBo_Activity.this)) {
                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(TuanDuiZhiBo_Activity.this, LivePlayerActivity.class);
                    intent.putExtra("play_url", play_url);
                    intent.putExtra("token", Get_User_Id_Name.get_User_Token(TuanDuiZhiBo_Activity.this));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Fetches stream settings: the POST with the user token runs on the io scheduler, and the JSON
     * reply is parsed on the main thread, where views may be touched. A null reply emits nothing,
     * so the consumer is not called; errors go to ToastUtil.NET_ERROR.
     */
    protected void get_tengxunyun_token() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("token", Get_User_Id_Name.get_User_Token(TuanDuiZhiBo_Activity.this));
                String res = zz_.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.tengxunyun_token, params);
                if (res != null) {
                    e.onNext(res);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        Get_TX_token_Entity get_tx_token_entity = GsonUtil.parseJsonWithGson(result, Get_TX_token_Entity.class);
                        // On success the four fields are replaced; because every listener reads
                        // the fields at tap time, even a listener left from onCreate uses the new
                        // values.
                        if (get_tx_token_entity.isSuccess()) {
                            caipan_card = get_tx_token_entity.getData().getCaipan_card();
                            play_url = get_tx_token_entity.getData().getPlay_url();
                            push_url = get_tx_token_entity.getData().getPush_url();
                            is_zhibo = get_tx_token_entity.getData().getIs_zhibo();
                            btn_zhibo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (!CheckNetwork.isNetworkConnected(TuanDuiZhiBo_Activity.this)) {
                                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                                        return;
                                    }
                                    // Same card comparison as in onCreate, now against the fetched
                                    // card.
                                    if (caipan_card.equals(zz_.sugar_getSharedPreferences(TuanDuiZhiBo_Activity.this, "user_info", 3))) {
                                        Intent intent = new Intent();
                                        intent.setClass(TuanDuiZhiBo_Activity.this, CameraPusherActivity.class);
                                        intent.putExtra("push_url", push_url);
                                        intent.putExtra("token", Get_User_Id_Name.get_User_Token(TuanDuiZhiBo_Activity.this));
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showToast("抱歉，您暂未开通直播功能");
                                        return;
                                    }

                                }
                            });
                            // When the fetched flag is "off" only a toast is shown, so a watch
                            // listener set earlier by onCreate stays in place.
                            if (is_zhibo.equals("off")) {
                                ToastUtil.showToast("直播未开始");
                            } else {
                                btn_kanzhibo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Utils.isFastDoubleClick()) {
                                            return;
                                        }
                                        if (!CheckNetwork.isNetworkConnected(TuanDuiZhiBo_Activity.this)) {
                                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                                            return;
                                        }
                                        Intent intent = new Intent();
                                        intent.setClass(TuanDuiZhiBo_Activity.this, LivePlayerActivity.class);
                                        intent.putExtra("play_url", play_url);
                                        intent.putExtra("token", Get_User_Id_Name.get_User_Token(TuanDuiZhiBo_Activity.this));
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }, ToastUtil.NET_ERROR);
    }

    //初始化直播按钮
    private void initBtn() {
        btn_kanzhibo = findViewById(R.id.btn_kanzhibo);
        btn_zhibo = findViewById(R.id.btn_zhibo);
    }

    /**
     * Wires the header bar and channel list: ll_left closes the screen, ll_right only toasts after
     * the network check, and rows toast their channel name.
     */
    private void init() {
        ll_left = findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_right = findViewById(R.id.ll_right);
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNetwork.isNetworkConnected(TuanDuiZhiBo_Activity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                } else {
                    ToastUtil.showToast("调起直播");
                }
            }
        });
        listCPZB = findViewById(R.id.listCPZB);
        // The adapter gets the still-empty list; initFruits fills it within onCreate, before the
        // ListView first lays out, so getCount already sees five items.
        adapter = new FruitAdapter();
        fruitList = new ArrayList<>();
        adapter.setFruitList(fruitList);
        listCPZB.setAdapter(adapter);
        listCPZB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CheckNetwork.isNetworkConnected(TuanDuiZhiBo_Activity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                } else {
                    // position indexes fruitList directly, matching getItemId, which returns the
                    // position itself.
                    ToastUtil.showToast(fruitList.get(position).getName());
                }

            }
        });
    }

    /**
     * Appends five fixed channel names in display order; calling it before init would hit a null
     * fruitList.
     */
    private void initFruits() {
        Fruit channelOne = new Fruit("直播频道一");
        fruitList.add(channelOne);
        Fruit channelTwo = new Fruit("直播频道二");
        fruitList.add(channelTwo);
        Fruit channelThree = new Fruit("直播频道三");
        fruitList.add(channelThree);
        Fruit channelFour = new Fruit("直播频道四");
        fruitList.add(channelFour);
        Fruit channelFive = new Fruit("直播频道五");
        fruitList.add(channelFive);
    }

    /**
     * Row model holding only the channel label that FruitAdapter shows.
     */
    public class Fruit {
        private String name;

        public Fruit(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Adapter over a list supplied by setFruitList; that setter must be called before the ListView
     * asks for getCount, which would otherwise dereference null.
     */
    public class FruitAdapter extends BaseAdapter {
        List<Fruit> fruitList;

        public void setFruitList(List<Fruit> fruitList) {
            this.fruitList = fruitList;
        }

        @Override
        public int getCount() {
            return fruitList.size();
        }

        @Override
        public Object getItem(int i) {
            return fruitList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Scratch field shared by all rows, reset on every getView call from either a new
         * ViewHolder or the row's tag, so nothing carries between rows.
         */
        ViewHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView offers no recycled view; the holder stored
            // as the tag lets a recycled row skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                // false keeps the row out of parent, since the ListView attaches rows itself,
                // while parent still supplies the layout params.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cpzb, parent, false);

                holder.fruitName = convertView.findViewById(R.id.tv_zbtitle);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Fruit fruit = fruitList.get(position);

            holder.fruitName.setText(fruit.getName());
            return convertView;
        }

        class ViewHolder {
            ImageView fruitImage;
            TextView fruitName;
        }
    }
}
