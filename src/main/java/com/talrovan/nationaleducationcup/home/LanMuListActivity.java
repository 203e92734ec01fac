/*
 * Shows one column's articles as a paged list; the column id and name come from the launching
 * intent. Each request is a new GetData task. It posts column_id, a limit of 8 and a page number
 * to the cms list URL, and parses the reply into Brick rows off the main thread. On the main
 * thread it then replaces or extends meizis and notifies MyAdapter. The first load and
 * pull-to-refresh fetch page 1, scrolling near the end fetches currentPage, and every request is
 * skipped with a toast when there is no network. Tapping a row opens Lmdetail_Activity with that
 * article's id and title.
 */
package com.talrovan.nationaleducationcup.home;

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
import com.talrovan.nationaleducationcup.home.model.Brick;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.talrovan.nationaleducationcup.util.Utils;
import com.talrovan.nationaleducationcup.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * @Description:文章列表
 */

public class LanMuListActivity extends TopBackActivity {
    private static RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    Intent intent;
    private String str_lmid;/*列表ID*/
    private String str_lmmc = "";  /*列表名称*/
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private GuardServer guardServer = new GuardServerImpl();
    /**
     * The rows MyAdapter shows and reads on every call. They are replaced on a first load or
     * refresh and appended to on a scroll load.
     */
    private List<Brick> meizis = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    /**
     * Set on every scroll in onScrolled and read when scrolling settles, to decide whether to
     * fetch the next page.
     */
    private int lastVisibleItem;
    /**
     * These codes are passed to GetData.execute and also returned as its result to choose the
     * branch in onPostExecute. The results -3 (empty page) and -1 (failure) are not request types.
     */
    private static final int LOAD_DOWN = 273; /*下滑*/
    private static final int LOAD_UP = 272; /*下拉*/
    private static final int LOAD_FIRST = 0;

    /**
     * The page a scroll load asks for next. It becomes 2 once page 1 is loaded and is incremented
     * only after a non-empty page, so an empty page is asked for again on the next scroll.
     */
    int currentPage = 1;/*当前页数*/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanmulist);
        intent = getIntent();
        str_lmid = intent.getStringExtra("lmid");
        str_lmmc = intent.getStringExtra("lmmc");
        setTv_title(str_lmmc);
        // initView must run before setdate, which attaches the adapter to recyclerview.
        // setListener needs both views to exist.
        initView();
        setdate();
        setListener();

        // With no network no request is made and the list stays empty until a pull-to-refresh
        // succeeds.
        if (!CheckNetwork.isNetworkConnected(LanMuListActivity.this)) {
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        } else {
            new GetData().execute(LOAD_FIRST);

        }
    }

    /**
     * @Description:初始化控件
     */
    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.cungao_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cungao_swipe_refresh);
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Sets the spinner's end offset to 24dp, converted to pixels for the screen's density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
    }

    /**
     * @Description:设置数据
     */
    private void setdate() {
        mAdapter = new MyAdapter();
        meizis = new ArrayList<>();
        mAdapter = new MyAdapter();
        // The adapter is attached while meizis is empty, so getItemCount is 0 until the first load
        // finishes.
        recyclerview.setAdapter(mAdapter);
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {   //正在刷新
                if (!CheckNetwork.isNetworkConnected(LanMuListActivity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                } else {
                    // A refresh fetches page 1 again and replaces the whole list.
                    new GetData().execute(LOAD_UP);

                }

            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = mLayoutManager.getItemCount();
                // This is only checked when scrolling comes to rest. Example: with 8 rows and last
                // visible index 6, 6 + 2 >= 8 and 8 >= 7, so the next page is requested. A list of
                // fewer than 7 rows never triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 2 >= mLayoutManager.getItemCount())
                        && mLayoutManager.getItemCount() >= 7) {
                    //这个判断，主要是判断能不能在滑动到底部的时候，还能保留一个（根据实际要求处理）
                    //当然还要判断是否有网络
                    if (!CheckNetwork.isNetworkConnected(LanMuListActivity.this)) {
                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                    } else {
                        new GetData().execute(LOAD_DOWN);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的ITEM
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });


    }


    /**
     * @Description:请求路径传值
     */
    public Map<String, String> getYouHuiMap(int page) {
        // Builds the POST form: the column id, a fixed page size of 8 rows, and the page number as
        // text (page 3 becomes "3").
        Map<String, String> param = new HashMap<>();
        try {
            param.put("column_id", str_lmid);
            param.put("limit", "8");
            param.put("page", String.valueOf(page));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * One task instance per request. onPreExecute shows the spinner, doInBackground returns a
     * result code and leaves rows in got, and onPostExecute applies got on the main thread.
     */
    private class GetData extends AsyncTask<Integer, Integer, Integer> {
        String url = UrlConfig.BaseURL + UrlConfig.cms_list;
        // The rows fetched in doInBackground. meizis, which the list reads on the main thread, is
        // changed only in onPostExecute, next to the notify.
        List<Brick> got;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows for every request type, scroll loads included. onPostExecute
            // clears it for every result.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                int type = params[0];
                // The first load and a refresh make the same request. Their results differ only in
                // the empty-list toast in onPostExecute.
                if (type == LOAD_FIRST) {
                    String json = zz_.sugar_HttpPost(url, getYouHuiMap(1));
                    got = guardServer.getjson_erji_list(json, LanMuListActivity.this);
                    currentPage = 2;

                    return LOAD_FIRST;
                }

                if (type == LOAD_UP) {
                    String json = zz_.sugar_HttpPost(url, getYouHuiMap(1));
                    got = guardServer.getjson_erji_list(json, LanMuListActivity.this);
                    currentPage = 2;

                    return LOAD_UP;
                }

                if (type == LOAD_DOWN) {

                    try {
                        String json = zz_.sugar_HttpPost(url, getYouHuiMap(currentPage));
                        List<Brick> backList = guardServer.getjson_erji_list(json, LanMuListActivity.this);
                        // An empty page returns before currentPage++ and before got is set.
                        if (backList.size() == 0) {
                            return -3;
                        }
                        currentPage++;
                        got = backList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return LOAD_DOWN;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception in the page-1 paths, or an unknown type, ends here. The default branch
            // only stops the spinner.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case LOAD_FIRST:
                    meizis = got;
                    if (meizis.size() == 0) {
                        ToastUtil.showToast("暂无数据");
                    }
                    mAdapter.notifyDataSetChanged();

                    break;
                case LOAD_UP:
                    meizis = got;
                    mAdapter.notifyDataSetChanged();
                    break;
                case LOAD_DOWN:
                    if (got != null) {
                        // Example: 8 rows plus a second page of 8 gives 16 rows.
                        meizis.addAll(got);
                    }
                    mAdapter.notifyDataSetChanged();

                    break;
                case -3:
                    ToastUtil.showToast("没有更多数据了");
                    break;
                default:
                    break;
            }
            // Runs after every result, including -1 and -3.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The single instance is the click listener for every row view. It reads the meizis field on
     * each call, so a list swapped in by onPostExecute is picked up after notifyDataSetChanged.
     */
    private class MyAdapter extends
            RecyclerView.Adapter implements View.OnClickListener {
        private final int RICH_TEXT_VIEW = 1;
        private final int VIDEO_VIEW = 2;

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder holder = null;

            View view = null;
            // Both layouts use MyViewHolder, so the cast in onBindViewHolder holds for either view
            // type.
            if (viewType == RICH_TEXT_VIEW) {
                view = LayoutInflater.from(LanMuListActivity.this).inflate(
                        R.layout.home_item_artical, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(this);
            } else {
                view = LayoutInflater.from(LanMuListActivity.this).inflate(
                        R.layout.home_item_artical2, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(this);
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Items named "富文本" get RICH_TEXT_VIEW. All other items end up with the default type and
            // use the second layout.
            if (meizis.get(position).getName().equals("富文本")) {
                return RICH_TEXT_VIEW;
            } else if (meizis.get(position).equals("视频")) {
                return VIDEO_VIEW;
            }

            return super.getItemViewType(position);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final Brick brick = meizis.get(position);
            myViewHolder.tv_title.setText(brick.getTitle());
            myViewHolder.tv_summary.setText(brick.getShare_title());
            myViewHolder.tv_type.setText(brick.getErcolumn_name());
            myViewHolder.tv_time.setText(Tools.dealDateFormat(brick.getEradd_time()));

            RequestOptions options;
            // The fallback and error images follow the row's layout: small for rich-text rows, big
            // for the rest. The fallback shows when the load model is null, the error image when
            // loading fails.
            if (brick.getName().equals("富文本")) {
                options = new RequestOptions()
                        .fallback(R.mipmap.listzwt_small) // 当uri为null的时候
                        .error(R.mipmap.listzwt_small); // 加载出错
            } else {
                options = new RequestOptions()
                        .fallback(R.mipmap.listzwt_big) // 当uri为null的时候
                        .error(R.mipmap.listzwt_big); // 加载出错
            }

            // The image URL is Macth_Urlroot, then Url_avatar, then the row's close_up value.
            Glide.with(LanMuListActivity.this)
                    .load(UrlConfig.Macth_Urlroot + UrlConfig.Url_avatar
                            + brick.getClose_up()).apply(options)
                    .into(myViewHolder.iv_guide_photo);

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {

            return meizis.size();
        }


        @Override
        public void onClick(View v) {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (!CheckNetwork.isNetworkConnected(LanMuListActivity.this)) {
                ToastUtil.showToast(getResources().getString(R.string.error_net));
                return;
            } else {
                // The adapter position is looked up from the tapped view, after the double-tap
                // guard and the network check.
                int position = recyclerview.getChildAdapterPosition(v);
                Brick brick = meizis.get(position);
                Intent intent = new Intent();
                // Lmdetail_Activity builds its page URL from title_id and uses title_wz as its
                // title.
                intent.putExtra("title_id", brick.getId());
                intent.putExtra("title_wz", brick.getTitle());
                intent.setClass(LanMuListActivity.this, Lmdetail_Activity.class);
                startActivity(intent);
            }
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_summary;
        private ImageView iv_guide_photo;
        private TextView tv_type;
        private TextView tv_time;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view
                    .findViewById(R.id.home_item_movie_list_title);
            tv_summary = (TextView) view
                    .findViewById(R.id.home_item_movie_list_director);
            iv_guide_photo = (ImageView) view
                    .findViewById(R.id.home_item_movie_list_pic);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }


    }
}
