/*
 * Shows a list of movie entries read from JSON files bundled in assets; no network is involved.
 * autoRefresh at start fires the refresh listener. Both refresh and load-more wait 2 seconds, then
 * call parsingMovieListJson, which reads movie<page>.json and builds MovieDataModel rows.
 * refreshType decides whether the rows replace the list with a new adapter or are appended with
 * range notifications. Tapping a row opens Lmdetail_Activity with the entry's name as the title.
 */
package com.talrovan.nationaleducationcup.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.home.adapter.RecyclerViewAdapter;
import com.talrovan.nationaleducationcup.home.model.MovieBaseModel;
import com.talrovan.nationaleducationcup.home.model.MovieDataModel;
import com.talrovan.nationaleducationcup.home.model.OtherBaseModel;
import com.talrovan.nationaleducationcup.util.BaseTools;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.CustomDecoration;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LanMuListActivity222 extends TopBackActivity {

    ImageView mLoadingView;
    LinearLayout loading_view_ll;
    RefreshLayout refreshLayout;
    RecyclerView rvMovieList;
    private RecyclerViewAdapter adapter;
    /**
     * The asset number to read next. A refresh sets it to 1, and it goes up after each parse.
     */
    private int page;
    private List<MovieDataModel> mList = new ArrayList<>();
    /**
     * true means clear the list and rebuild the adapter; false means append and notify the added
     * range.
     */
    private boolean refreshType;// 刷新类型
    /**
     * Used only to work out the start and length of the range that was added.
     */
    private int oldListSize, newListSize, addListSize;// 数据集合长度
    Intent intent;
    private String str_lmmc = "";  /*列表名称*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanmulist);
        intent = getIntent();
        str_lmmc = intent.getStringExtra("lmmc");
        setTv_title(str_lmmc);
        init();
        initData();
    }

    private void init() {
        loading_view_ll = (LinearLayout) findViewById(R.id.loading_view_ll);
        mLoadingView = (ImageView) findViewById(R.id.loading_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        rvMovieList = (RecyclerView) findViewById(R.id.rvMovieList);
        ((AnimationDrawable) mLoadingView.getDrawable()).start();
    }

    private void initData() {
        //设置是否启用自动加载更多
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The delayed runnable runs on the main thread through the view's handler, so
                // parsing happens on the UI thread.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshType = true;
                        page = 1;
                        parsingMovieListJson();
                        refreshlayout.finishRefresh();
                        refreshlayout.resetNoMoreData();//恢复没有更多数据的原始状态
                    }
                }, 2000);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshType = false;
                        // Example: a refresh reads movie1 and leaves page at 2. The first
                        // load-more reads movie2 and leaves 3. The next load-more sees 3 > 2 and
                        // marks no more data, so at most two assets are read. A refresh clears
                        // that mark.
                        if (page > 2) {
                            ToastUtil.showToast("暂无更多的数据啦");
                            refreshlayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
                            return;
                        }

                        parsingMovieListJson();
                        refreshlayout.setEnableLoadMore(true);
                        refreshlayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        // 触发自动刷新
        refreshLayout.autoRefresh();
    }

    /**
     * 解析文章列表json
     */
    private void parsingMovieListJson() {
        try {
            String movieListAssets = BaseTools.getAssetsJson(this, "movie" + page + ".json");
            if (refreshType && mList != null) {
                mList.clear();
                oldListSize = 0;
            } else {
                oldListSize = mList.size();
            }

            Gson gson = new com.google.gson.Gson();
            MovieBaseModel movieBaseModel = gson.fromJson(movieListAssets, MovieBaseModel.class);
            // Each entry's mvdesc is itself JSON. Positions 1 to 4 of its header become director,
            // starring, type and regions, and position 0 is not read. An exception stops the loop,
            // but entries already added stay in the list.
            for (MovieDataModel movieDataModel : movieBaseModel.getData()) {
                MovieDataModel model = new MovieDataModel();
                model.setMovClass(movieDataModel.getMovClass());
                model.setDownLoadName(movieDataModel.getDownLoadName());
                model.setDownimgurl(movieDataModel.getDownimgurl());
                model.setDownLoadUrl(movieDataModel.getDownLoadUrl());
                model.setMvdesc(movieDataModel.getMvdesc());

                OtherBaseModel otherBaseModel = gson.fromJson(movieDataModel.getMvdesc(), OtherBaseModel.class);
                // This local shadows the field, which is why the row is added through this.mList.
                List<String> mList = otherBaseModel.getHeader();
                model.setDirector(mList.get(1));
                model.setStarring(mList.get(2));
                model.setType(mList.get(3));
                model.setRegions(mList.get(4));
                this.mList.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        newListSize = mList.size();
        // Example: 10 rows, then a load of 10 more, gives old 10, new 20, added 10.
        addListSize = newListSize - oldListSize;

        if (refreshType) {
            // Each refresh sets a new layout manager and a new adapter over mList.
            rvMovieList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            adapter = new RecyclerViewAdapter(this, mList);
            // The divider is added once; a refresh keeps it.
            if (rvMovieList.getItemDecorationCount() == 0) {
                rvMovieList.addItemDecoration(new CustomDecoration(this, CustomDecoration.VERTICAL_LIST, R.color.gray, 15));
            }
            rvMovieList.setAdapter(adapter);
        } else {
            // For the example above, this notifies an insert at position 10 with a count of 10.
            adapter.notifyItemRangeInserted(mList.size() - addListSize, addListSize);
            adapter.notifyItemRangeChanged(mList.size() - addListSize, addListSize);
        }

        page++;

        rvMovieList.setVisibility(View.VISIBLE);
        loading_view_ll.setVisibility(View.GONE);

        // The click listener is set again after every parse, on whichever adapter is current.
        adapter.setItemClikListener(new RecyclerViewAdapter.OnItemClikListener() {

            @Override
            public void onItemLongClik(View view, int position) {
            }

            @Override
            public void onItemClik(View view, int position) {
                ToastUtil.showToast(mList.get(position).getDownLoadName());
                String item = mList.get(position).getDownLoadName();
                if (!CheckNetwork.isNetworkConnected(LanMuListActivity222.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(LanMuListActivity222.this, Lmdetail_Activity.class);
                    // Only the entry's name is passed, as title_wz.
                    intent.putExtra("title_wz", item);
                    startActivity(intent);
                }

            }

        });
    }
}
