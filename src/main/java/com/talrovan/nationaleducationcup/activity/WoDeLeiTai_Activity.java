/*
 * Lists race entries returned by a POST that carries the stored user token and the title_id extra
 * as race_type, showing each entry's race name and a submitted or not-submitted icon. onCreate
 * reads the extras, builds the RecyclerView and SwipeRefreshLayout, wires the listeners, then
 * starts a GetData task if the network is up. Pull-to-refresh and scrolling near the end start
 * more GetData tasks. Each task fetches off the main thread, then on the main thread swaps the
 * whole meizis list and notifies MyAdapter, which reads meizis on every bind and count. The
 * refresh spinner stays on for the task's lifetime.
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

import com.bumptech.glide.request.RequestOptions;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.guard.GuardServer;
import com.talrovan.nationaleducationcup.guard.GuardServerImpl;
import com.talrovan.nationaleducationcup.home.Lmdetail_Activity;
import com.talrovan.nationaleducationcup.home.model.Brick;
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

public class WoDeLeiTai_Activity extends TopBackActivity {

    private static RecyclerView recyclerview;
    private static final int LOAD_FIRST = 0;
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Position of the last visible row. It is refreshed on every scroll callback and read when
     * scrolling stops to decide whether to load more.
     */
    private int lastVisibleItem;
    private MyAdapter mAdapter;
    private String str_lmmc = "";
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private String str_lmid;
    private String str_title_id;
    private String str_title_wz;
    private GuardServer guardServer = new GuardServerImpl();
    /**
     * Backing list for MyAdapter. onPostExecute replaces it by reference instead of copying into
     * it, which works because the adapter reads this field on each call rather than keeping its
     * own list.
     */
    private List<WodeLeiTaiEntity.RaceDetailBean> meizis = new ArrayList<>();
    int currentPage = 1;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wodeleitai);
         // title_id must be stored before GetData runs, because getYouHuiMap sends it as
         // race_type.
         intent = getIntent();
        str_title_id = intent.getStringExtra("title_id");
        setTv_title(str_title_wz = intent.getStringExtra("title_wz"));
        // initView must come first, because setdate and setListener both use the recycler view and
        // swipe layout it looks up.
        initView();
        setdate();
        setListener();
        // With no connection only a toast is shown, and the list stays empty until a later refresh
        // succeeds.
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
        // Converts 24dp to pixels for the current screen, for example 48px at density 2.0. The
        // cast below drops the fraction, and the spinner comes to rest that far from the top.
        float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) d);
    }

    private void setdate() {
        mAdapter = new MyAdapter();
        meizis = new ArrayList<>();
        mAdapter = new MyAdapter();
        // The adapter is attached while meizis is still empty, so no rows show until the first
        // task finishes.
        recyclerview.setAdapter(mAdapter);
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!CheckNetwork.isNetworkConnected(WoDeLeiTai_Activity.this)) {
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
                // of the end, and there are at least seven rows. Example: with 10 items and row 8
                // last visible, 8 + 2 = 10 >= 10, so LOAD_DOWN starts; a list of 6 items never
                // starts it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount() &&
                        mLayoutManager.getItemCount() >= 7) {
                    if (!CheckNetwork.isNetworkConnected(WoDeLeiTai_Activity.this)) {
                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                    } else {
                        new GetData().execute(LOAD_DOWN);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is saved here because onScrollStateChanged gets no position of its
                // own to test.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            }
        });
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_summary;
        private TextView textView;
        private ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private final int EMPTY_VIEW = 1;
        private final int PROGRESS_VIEW = 2;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == EMPTY_VIEW) {
                View view = LayoutInflater.from(WoDeLeiTai_Activity.this).inflate(R.layout.leitaiiotems, parent, false);
                MyViewHolder myViewHolder = new MyViewHolder(view);
                view.setOnClickListener(this);
                return myViewHolder;
            } else {
                View view = LayoutInflater.from(WoDeLeiTai_Activity.this).inflate(R.layout.leitaiiotems, parent, false);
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
            myViewHolder.textView.setText(meizis.get(position).getRace_name());
            // Compares the status with the literal 未提交; every other status gets the second icon. A
            // null status throws here.
            if (meizis.get(position).getStatus().equals("未提交")) {
                myViewHolder.imageView.setImageResource(R.mipmap.weitijiao);

            } else {
                myViewHolder.imageView.setImageResource(R.mipmap.yitijiao);
            }
            RequestOptions options = new RequestOptions().fallback(R.mipmap.listzwt_small).error
                    (R.mipmap.listzwt_small);
        }

        @Override
        public int getItemCount() {
            // Follows the current meizis, so after onPostExecute swaps the list,
            // notifyDataSetChanged makes the adapter read the new size.
            return meizis.size();
        }

        @Override
        public void onClick(View view) {
            if (Utils.isFastDoubleClick()) {
                return;
            } else {
                if (!CheckNetwork.isNetworkConnected(WoDeLeiTai_Activity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                } else {
                    int position = recyclerview.getChildAdapterPosition(view);
                    Brick brick = new Brick();
                    Intent intent = new Intent();
                    intent.putExtra("title_id", brick.getId());
                    intent.putExtra("title_wz", brick.getTitle());
                    intent.setClass(WoDeLeiTai_Activity.this, Lmdetail_Activity.class);
                    WoDeLeiTai_Activity.this.startActivity(intent);
                }
            }
        }
    }

    /**
     * onPreExecute shows the spinner on the main thread. doInBackground fetches the new list off
     * the main thread and returns the flag. onPostExecute puts it into meizis and tells the
     * adapter on the main thread.
     */
    private class GetData extends AsyncTask<Integer, Integer, Integer> {
        String url = UrlConfig.BaseURL + UrlConfig.new_addmyRace;
        /**
         * Result of this task only. Each execute uses a new GetData, so a failed run leaves this
         * null and onPostExecute keeps the old list.
         */
        List<WodeLeiTaiEntity.RaceDetailBean> got;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is turned on on the main thread before the request, and onPostExecute
            // clears it after any result, failures included.
            swipeRefreshLayout.setRefreshing(true);

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                int flag = params[0];
                // The returned flag is passed to onPostExecute, which uses it to choose how to
                // update the adapter.
                if (flag == LOAD_FIRST) {
                    String result = zz_.sugar_HttpPost(url, getYouHuiMap(1));
                    WodeLeiTaiEntity WodeLeiTaiEntity = GsonUtil.parseJsonWithGson(result, WodeLeiTaiEntity.class);
                    // The list is replaced wholesale in onPostExecute, not appended. Any exception
                    // before this line leaves the old list in place and ends in -1.
                    got = WodeLeiTaiEntity.getRace_detail();
                    currentPage = 2;
                    return LOAD_FIRST;
                } else if (flag == LOAD_UP) {
                    // Pull-to-refresh sends the same request as the first load, so it reloads the
                    // full list instead of adding to it.
                    String result = zz_.sugar_HttpPost(url, getYouHuiMap(1));
                    WodeLeiTaiEntity WodeLeiTaiEntity = GsonUtil.parseJsonWithGson(result, WodeLeiTaiEntity.class);
                    got = WodeLeiTaiEntity.getRace_detail();
                    currentPage = 2;
                    return LOAD_UP;
                } else {
                    if (flag == LOAD_DOWN) {
                        try {
                            WodeLeiTaiEntity WodeLeiTaiEntity = GsonUtil.parseJsonWithGson(null, WodeLeiTaiEntity.class);
                            got = WodeLeiTaiEntity.getRace_detail();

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
            // got stays null when the request or the parse failed, which leaves the shown list
            // unchanged.
            if (got != null) {
                meizis = got;
            }
            // A result of -1 matches no case, so the adapter is not notified.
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
            // Runs for every result, so the spinner is always off once a task ends.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public Map<String, String> getYouHuiMap(int flag) {
        Map<String, String> map = new HashMap<>();
        // An exception while reading the token is printed, and the map is returned with whatever
        // entries were added before it, possibly none.
        try {
            map.put("token", Get_User_Id_Name.get_User_Token(WoDeLeiTai_Activity.this));
            map.put("race_type", str_title_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

}
