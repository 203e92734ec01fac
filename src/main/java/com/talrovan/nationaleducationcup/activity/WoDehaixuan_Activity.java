/*
 * Shows a leaderboard for the race name passed in the bsmc extra, with each row giving a 1-based
 * rank, user name, score and avatar. onCreate reads race_type and bsmc, sets a fixed title, builds
 * the list and swipe layout, wires the listeners, then starts a GetData task when the network is
 * up. Each GetData POSTs the race name and parses the reply off the main thread. Back on the main
 * thread it replaces the whole meizis list and notifies MyAdapter. tiaozhan opens the race intro
 * screen with the same race name.
 */
package com.talrovan.nationaleducationcup.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.guard.GuardServer;
import com.talrovan.nationaleducationcup.guard.GuardServerImpl;
import com.talrovan.nationaleducationcup.home.Lmdetail_Activity;
import com.talrovan.nationaleducationcup.home.model.Brick;
import com.talrovan.nationaleducationcup.seaelection.IntroMatchleitaiActivity;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class WoDehaixuan_Activity extends TopBackActivity {

    private static RecyclerView recyclerview;
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem;
    private MyAdapter mAdapter;
    /**
     * Race name from the bsmc extra. Every request sends it as race_name, and tiaozhan passes it
     * on. It is null when the extra is absent, because getStringExtra returns null then.
     */
    private String str_bsmc = "";
    private String str_lmmc = "";
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private String str_lmid;
    private String str_title_id;
    private String str_title_wz;
    private GuardServer guardServer = new GuardServerImpl();
    /**
     * Backing list for MyAdapter. onPostExecute swaps it by reference, and the adapter reads this
     * field on every call, so the swap shows up after a notify.
     */
    private List<PaihangbangEntity.FiftyDetailBean> meizis = new ArrayList<>();
    int currentPage = 1;
    Intent intent;
    private String race_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wode);
        intent = getIntent();
        race_type = intent.getStringExtra("race_type");
        // bsmc must be read before GetData starts, because getYouHuiMap puts it in the request
        // body.
        str_bsmc = intent.getStringExtra("bsmc");

        setTv_title("排行榜");
        // initView must run first, because setdate and setListener use the recycler view and swipe
        // layout it looks up.
        initView();
        setdate();
        setListener();
        // Without a network only a toast appears, and the board stays empty until a
        // pull-to-refresh succeeds.
        if (!CheckNetwork.isNetworkConnected(this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
        } else {
            new GetData().execute(LOAD_FIRST);
        }
    }

    private void initView() {
        recyclerview = findViewById(R.id.cungao_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = findViewById(R.id.cungao_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Converts 24dp to pixels for this screen, for example 72px at density 3.0. The cast
        // truncates any fraction and sets the spinner's resting offset from the top.
        float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) d);
    }

    private void setdate() {
        mAdapter = new MyAdapter();
        meizis = new ArrayList<>();
        mAdapter = new MyAdapter();
        // Attached while meizis is still empty, so the board shows no rows until the first task
        // returns.
        recyclerview.setAdapter(mAdapter);
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!CheckNetwork.isNetworkConnected(WoDehaixuan_Activity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                } else {
                    new GetData().execute(LOAD_UP);
                }
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = mLayoutManager.getItemCount();
                // Loads more only when scrolling has stopped, the last visible row is within two
                // of the end, and there are at least seven rows. With 20 rows, last visible 17
                // gives 19 < 20 and nothing loads; last visible 18 gives 20 >= 20 and LOAD_DOWN
                // starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount() &&
                        mLayoutManager.getItemCount() >= 7) {
                    if (!CheckNetwork.isNetworkConnected(WoDehaixuan_Activity.this)) {
                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                    } else {
                        new GetData().execute(LOAD_DOWN);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is kept here because onScrollStateChanged has no position to test.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            }
        });
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView2;
        private TextView textView3;
        private ImageView imageView3;
        private TextView textView;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView);
            textView2 = view.findViewById(R.id.textView2);
            textView3 = view.findViewById(R.id.textView3);
            imageView3 = view.findViewById(R.id.imageView3);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final int EMPTY_VIEW = 1;
        private final int PROGRESS_VIEW = 2;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == EMPTY_VIEW) {
                View view = LayoutInflater.from(WoDehaixuan_Activity.this).inflate(R.layout.itempaihangbang, parent, false);
                MyViewHolder myViewHolder = new MyViewHolder(view);
                view.setOnClickListener(this);
                return myViewHolder;
            } else {
                View view = LayoutInflater.from(WoDehaixuan_Activity.this).inflate(R.layout.itempaihangbang, parent, false);
                return new MyViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Rank is the position plus one, evaluated as an int before the string join, so
            // position 0 shows "1" and not "01". The ranks shown follow the order the server
            // returned.
            myViewHolder.textView.setText(position+1 + "");
            myViewHolder.textView2.setText(meizis.get(position).getUser_name());
            myViewHolder.textView3.setText(meizis.get(position).getScore());

            // Both fallback (null model) and error (failed load) show the default head picture.
            RequestOptions options = new RequestOptions().fallback(R.mipmap.wo_headpic).error(R.mipmap.wo_headpic);
            // The URL is built by string joining, so a null avatar becomes the text "null" in the
            // URL. The model is then a non-null string, and it is the error image, not the
            // fallback, that appears.
            Glide.with(WoDehaixuan_Activity.this).load(UrlConfig.Macth_Urlroot+UrlConfig.Url_avatar +
                    meizis.get(position).getAvatar()).apply
                    (options).into(myViewHolder.imageView3);
        }

        @Override
        public int getItemCount() {
            // Reads the current meizis, so after a swap notifyDataSetChanged picks up the new
            // size.
            return meizis.size();
        }

        @Override
        public void onClick(View view) {
            if (Utils.isFastDoubleClick()) {
                return;
            } else {
                if (!CheckNetwork.isNetworkConnected(WoDehaixuan_Activity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                } else {
                    int position = recyclerview.getChildAdapterPosition(view);
                    Brick brick = new Brick();
                    Intent intent = new Intent();
                    intent.putExtra("title_id", brick.getId());
                    intent.putExtra("title_wz", brick.getTitle());
                    intent.setClass(WoDehaixuan_Activity.this, Lmdetail_Activity.class);
                    WoDehaixuan_Activity.this.startActivity(intent);
                }
            }
        }
    }

    /**
     * Spinner on in onPreExecute. The new list is fetched in the background, and meizis is
     * replaced and the adapter notified in onPostExecute on the main thread.
     */
    private class GetData extends AsyncTask<Integer, Integer, Integer> {
        String url = UrlConfig.BaseURL + UrlConfig.new_addfifty;
        /**
         * Holds only this task's parsed list. Each execute creates a new GetData, so a failed run
         * leaves it null and the previous list stays.
         */
        List<PaihangbangEntity.FiftyDetailBean> got;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Turned on on the main thread before the request. onPostExecute always turns it off,
            // whatever the result.
            swipeRefreshLayout.setRefreshing(true);

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                int flag = params[0];
                // The returned flag goes to onPostExecute, and -1 is returned when anything
                // throws.
                if (flag == LOAD_FIRST) {
                    String result = zz_.sugar_HttpPost(url, getYouHuiMap(1));
                    PaihangbangEntity PaihangbangEntity = GsonUtil.parseJsonWithGson(result, PaihangbangEntity.class);
                    // Replaces the whole list (in onPostExecute). Any earlier exception keeps the
                    // previous list and returns -1.
                    got = PaihangbangEntity.getFifty_detail();
                    currentPage = 2;
                    return LOAD_FIRST;
                } else if (flag == LOAD_UP) {
                    // Pull-to-refresh repeats the first-load request, replacing the list instead
                    // of extending it.
                    String result = zz_.sugar_HttpPost(url, getYouHuiMap(1));
                    PaihangbangEntity PaihangbangEntity = GsonUtil.parseJsonWithGson(result, PaihangbangEntity.class);
                    got = PaihangbangEntity.getFifty_detail();
                    currentPage = 2;
                    return LOAD_UP;
                } else {
                    if (flag == LOAD_DOWN) {
                        try {
                            PaihangbangEntity PaihangbangEntity = GsonUtil.parseJsonWithGson(null, PaihangbangEntity.class);
                            got = PaihangbangEntity.getFifty_detail();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        return LOAD_DOWN;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            // A null got means the fetch or parse failed, so the shown board is left as it was.
            if (got != null) {
                meizis = got;
            }
            // -1 matches no case, so a failed task changes nothing but the spinner.
            switch (s) {
                case LOAD_UP:
                    mAdapter.notifyDataSetChanged();
                    break;
                case LOAD_DOWN:
                    mAdapter.notifyDataSetChanged();
                    break;
                case LOAD_FIRST:
                    mAdapter.notifyDataSetChanged();
                    break;
                case -3:
                    ToastUtil.showToast("没有更多数据了");
                    break;
            }
            // Runs after every result, so the spinner never stays on once a task ends.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Its public signature with one View parameter is what an android:onClick layout attribute
     * needs. It always sends the literal 擂台赛 as race_type, not the race_type extra this screen
     * received, plus the current race name.
     */
    public void tiaozhan(View view) {
        Intent intent = new Intent();
        intent.setClass(WoDehaixuan_Activity.this, IntroMatchleitaiActivity.class);
        intent.putExtra("race_type", "擂台赛");
        intent.putExtra("bsmc", str_bsmc);
        startActivity(intent);
    }

    public Map<String, String> getYouHuiMap(int flag) {
        Map<String, String> map = new HashMap<>();
        try {
            // Only race_name is sent. A null bsmc goes in as a null value, which HashMap accepts.
            map.put("race_name", str_bsmc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

}
