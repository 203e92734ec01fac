/*
 * Builds the home screen: a RecyclerView whose first row is a header holding an auto-playing image
 * banner and a six-entry menu grid, followed by paged article rows and a footer row.
 * onActivityCreated runs initList, which sets up the adapter, header and listeners and starts the
 * first GetData load. It then fills the menu with initFruits and, when online, fetches the banner
 * images off the main thread. GetData fetches a page of Bricks in the background and, on the main
 * thread, replaces or extends the shared meizis list that My_XiaoXi_Adapter reads, with
 * currentPage holding the next page to request. Pull-to-refresh, scrolling near the end and
 * tapping the footer each start a new GetData, and taps on the banner, menu and rows open other
 * activities.
 */
package com.talrovan.nationaleducationcup.home;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrovan.nationaleducationcup.Entity.Get_Rotate_Entity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.guard.GuardServer;
import com.talrovan.nationaleducationcup.guard.GuardServerImpl;
import com.talrovan.nationaleducationcup.home.model.Brick;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.Utils;
import com.talrovan.nationaleducationcup.utils.Tools;
import com.talrovan.nationaleducationcup.view.wql_GridView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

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

/**
 * Implements OnBannerListener so the header banner reports taps to OnBannerClick with the index of
 * the tapped image.
 */
public class ShouYeFragment extends Fragment implements OnBannerListener {

    /**
     * Turns a list response string into Brick rows; every GetData page goes through it.
     */
    GuardServer guardServer = new GuardServerImpl();
    // 当前页码
    private int currentPage = 1;
    //最后可见item的position
    private int lastVisibleItem;
    /**
     * Command codes passed to GetData.execute and returned by doInBackground on success.
     * onPostExecute switches on them alongside -3, for an empty load-more page, and -1, for a
     * failure or an unknown command.
     */
    private  static final int LOAD_FIRST = 0;

    private static final int LOAD_UP = 272;

    private static final int LOAD_DOWN= 273;

    private My_XiaoXi_Adapter mRefreshAdapter;

    /**
     * Rows shown below the header, shared by the adapter and GetData. Adapter position p shows
     * meizis.get(p-1), and each successfully loaded page ends with a footer Brick whose zuihou is
     * "0".
     */
    List<Brick> meizis = new ArrayList<>();

    /**
     * The adapter's onClick reads this to turn a clicked view into its adapter position.
     */
    private static RecyclerView mRecyclerView;


    ZhangZhen_ zz_ = new ZhangZhen_Impl();
    //必须添加context
    private Context w_Context;

    private LinearLayoutManager mLinearLayoutManager;

    SwipeRefreshLayout mSwipeRefreshLayout;

    private wql_GridView grid_cms;

    private FruitAdapter fruitAdapter;

    private List<Fruit> fruitList;

    private Banner banner;

    /**
     * Kept after the banner fetch so OnBannerClick can look up the id and title for a tapped
     * slide; imgs holds the same data list.
     */
    Get_Rotate_Entity get_rotate_entity;
    List<Get_Rotate_Entity.DataBean> imgs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shouye, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initList calls getView(), so it must run after onCreateView has returned the inflated
        // layout. initFruits must follow initList because fruitList is only created inside
        // setHeaderView.
        super.onActivityCreated(savedInstanceState);
        // 获取必须要Context对象
        w_Context = getActivity();
        // The first list load starts inside initList whether or not the device is online; only the
        // banner fetch below depends on the network check.
        initList();
        initFruits();
        //检查网络状态
        if(!CheckNetwork.isNetworkConnected(getActivity())){
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }else{
            // Runs only when connected; otherwise the banner keeps no images and the error toast
            // is shown instead.
            get_rotate();
        }
    }

    /**
     *  滚动图
     */
    private void get_rotate() {
        // The GET runs on the io scheduler and the result is handled on the main thread, where the
        // banner views can be touched. A null response emits nothing, so neither the banner nor a
        // toast changes, and an exception goes to ToastUtil.NET_ERROR.
        Observable.create(new ObservableOnSubscribe<String>(){
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String result_server = zz_.sugar_HttpGet(UrlConfig.BaseURL + UrlConfig.system_info_rotate);
                if (result_server != null) {
                    emitter.onNext(result_server);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        // An empty body is treated as a network error. Otherwise the JSON is
                        // parsed, and the banner is filled only when isSuccess is true.
                        if(json.length()==0){
                            ToastUtil.showToast(getResources().getString(R.string.error_net));
                        }else{
                            get_rotate_entity = GsonUtil.parseJsonWithGson(json, Get_Rotate_Entity.class);
                            if(get_rotate_entity.isSuccess()){
                                imgs=get_rotate_entity.getData();
                                List<String> imagesUrl = new ArrayList<>();
                                List images = new ArrayList();
                                // Each image URL is Macth_Urlroot + PicUrl_rotate + the entry's
                                // photo, built in the order of imgs so a banner index also indexes
                                // get_rotate_entity's data.
                                for (int i = 0; i < imgs.size(); i++) {
                                    imagesUrl.add(UrlConfig.Macth_Urlroot+UrlConfig.PicUrl_rotate+imgs.get(i).getPhoto());
                                }
                                images.addAll(imagesUrl);
                                // setImages followed by start restarts the banner with the new
                                // URLs, and MyLoader receives each one as its Object path.
                                banner.setImages(images);
                                banner.start();
                            }
                        }

                    }
                }, ToastUtil.NET_ERROR);
    }

    /**
     * Wraps every row type, including the header. onBindViewHolder only writes to these fields for
     * article rows, never for the header or footer holder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_guide_photo;
        private TextView tv_summary;
        private TextView tv_time;
        private TextView tv_type;
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.home_item_movie_list_title);
            tv_summary = (TextView) itemView.findViewById(R.id.home_item_movie_list_director);
            iv_guide_photo = (ImageView) itemView.findViewById(R.id.home_item_movie_list_pic);
            tv_type=(TextView)itemView.findViewById(R.id.tv_type);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
        }

    }

    private void initList() {

        // The adapter must exist before setHeaderView runs, because the header view is stored in
        // it.
        mRefreshAdapter = new My_XiaoXi_Adapter();

        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        // A vertical list, not reversed. The scroll listener reads the last visible position and
        // the item count from this manager.
        mLinearLayoutManager = new LinearLayoutManager(w_Context,LinearLayoutManager.VERTICAL,false);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        /**
         * SwipeRefreshLayout
         */
        mSwipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Places the refresh spinner 24dp from the top; applyDimension converts the dp value to
        // pixels for the screen's density.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRecyclerView.setAdapter(mRefreshAdapter);

        // Order matters here. setHeaderView assigns banner and grid_cms, and setListener uses
        // mSwipeRefreshLayout and mLinearLayoutManager from the lines above.
        setHeaderView(mRecyclerView);
        setListener();


        // 加载第一页
        new GetData().execute(LOAD_FIRST);



    }

    /**
     * Inflates the header with the RecyclerView as parent only for its layout params (attach is
     * false); the adapter then shows it at position 0.
     */
    private void setHeaderView(RecyclerView view) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_sy_header, view, false);
        mRefreshAdapter.setHeaderView(header);

      // The banner is started here with no images, and get_rotate later supplies them and restarts
      // it. Autoplay is on with 3000 ms between slides.
      banner = (Banner) header.findViewById(R.id.banner);

        //设置样式
        banner.setBannerStyle(1);
//设置图片加载器
        banner.setImageLoader(new MyLoader());
//设置轮播时间
        banner.setDelayTime(3000);
        //轮播动画
        banner.setBannerAnimation(Transformer.Default);
        //是否自动轮播
        banner.isAutoPlay(true);

//设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6).setOnBannerListener(this).start();

        // 菜单栏
        grid_cms = (wql_GridView) header.findViewById(R.id.grid_cms);
        // fruitList is created empty and handed to the adapter by reference, so the entries
        // initFruits adds afterwards show up through the same list object.
        fruitAdapter = new FruitAdapter();
        fruitList = new ArrayList<Fruit>();
        fruitAdapter.setFruitList(fruitList);
        grid_cms.setAdapter(fruitAdapter);
        grid_cms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //快速点击判断
                if(Utils.isFastDoubleClick()){
                    return;
                }
                if(!CheckNetwork.isNetworkConnected(getActivity())){
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }
                String fruitid = fruitList.get(i).get_id();
                String fruitname = fruitList.get(i).getName();
                Intent intent = new Intent();
                // Index i follows the initFruits order. i==5 is the sixth entry, the one with id
                // "all", which opens CMSListActivity with only its name; the other five open
                // LanMuListActivity with their id and name.
                if(i==5){
                    intent.setClass(getActivity(),CMSListActivity.class);
                    intent.putExtra("cms_mc",fruitname);
                }else{
                    intent.setClass(getActivity(),LanMuListActivity.class);
                    intent.putExtra("lmid",fruitid);
                    intent.putExtra("lmmc",fruitname);
                }
                startActivity(intent);
            }
        });



        return;
    }

    /**
     * Ignores rapid repeat taps and offline taps before opening the detail screen. Slides exist
     * only after get_rotate has stored get_rotate_entity, so position indexes the same data list
     * the images were built from.
     */
    @Override
    public void OnBannerClick(int position) {
        //快速点击判断
        if(Utils.isFastDoubleClick()){
            return;
        }
        //检查网络状态
        if(!CheckNetwork.isNetworkConnected(getActivity())){
            ToastUtil.showToast(getResources().getString(R.string.error_net));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(),Lmdetail_Activity.class);
        // Uses the same title_id and title_wz extras as a tap on an article row.
        intent.putExtra("title_id",get_rotate_entity.getData().get(position).get_id());
        intent.putExtra("title_wz",get_rotate_entity.getData().get(position).getTitle());
        startActivity(intent);
    }

    //Glide 加载图片简单用法
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Banner passes each path as an Object; get_rotate only supplies Strings, so the cast
            // holds.
            Glide.with(context).load((String)path).into(imageView);
        }

    }

    public static String getStringFromDrawableRes(Context context, int id){

        Resources resources = context.getResources();

        StringBuilder sb=new StringBuilder();

        String resPackage = resources.getResourcePackageName(id);// 获取资源包名

        String resType = resources.getResourceTypeName(id);// 获取资源类型

        String resName = resources.getResourceEntryName(id);// 获取资源名称

        // "android.resource://[package]/[res type]/[res name]"

        return sb.append(ContentResolver.SCHEME_ANDROID_RESOURCE)

                .append("://").append(resPackage).append("/")

                .append(resType).append("/")

                .append(resName).toString();

    }

    /**
     *  菜单栏
     */

    private void initFruits(){
        // Six menu entries in display order, and the grid click handler relies on the last one
        // sitting at index 5. Each entry holds the id sent as lmid, a label and a drawable for its
        // grid icon.
        Fruit news = new Fruit("5e7af453f63d6704d6a5f423","新闻通知",R.mipmap.xwzx);
        fruitList.add(news);
        Fruit questionBank = new Fruit("5e7af453f63d6704d6a5f428","训练题库",R.mipmap.bsxz);
        fruitList.add(questionBank);
        Fruit showcase = new Fruit("5e7af453f63d6704d6a5f425","风采展示",R.mipmap.fczs);
        fruitList.add(showcase);
        Fruit matchNews = new Fruit("5e7af453f63d6704d6a5f426","赛事资讯",R.mipmap.hxtd);
        fruitList.add(matchNews);
        Fruit refereeWork = new Fruit("5efeaf8f9663721c7093c5fc","裁判工作",R.mipmap.caipangongzuo);
        fruitList.add(refereeWork);
        Fruit all = new Fruit("all","全部",R.mipmap.cms_icon);
        fruitList.add(all);
    }


    private void setListener() {

        // When offline, the refresh gesture shows the error toast and starts no load. When online,
        // page 1 is fetched again through LOAD_UP.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //检查网络状态
                if(!CheckNetwork.isNetworkConnected(getActivity())){
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }
                // 下拉刷新的时候 加载第一页的数据
                new GetData().execute(LOAD_UP);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A new page is requested once scrolling stops with the last visible position
                // within two of the end. Example: with 12 items (header, 10 rows, footer) and
                // lastVisibleItem 10, 10+2 >= 12, so LOAD_DOWN starts.
                int itemCount = mLinearLayoutManager.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 2) >= mLinearLayoutManager.getItemCount()) {
                    //检查网络状态
                    if(!CheckNetwork.isNetworkConnected(getActivity())){
                        ToastUtil.showToast(getResources().getString(R.string.error_net));
                        return;
                    }
                    new GetData().execute(LOAD_DOWN);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll callback so onScrollStateChanged can compare it when the
                // list comes to rest.
                super.onScrolled(recyclerView, dx, dy);
                //在这里获取最后一个可见的item的position
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

    }

    /**
     * Takes one command code. doInBackground returns that code on success, -3 when load-more finds
     * no new items, and -1 otherwise. onPostExecute puts the fetched rows into meizis, redraws the
     * list for the three load codes and always stops the refresh spinner.
     */
    private class GetData extends AsyncTask<Integer, Integer, Integer> {

        // The rows fetched in doInBackground. meizis, which the list reads on the main thread, is
        // changed only in onPostExecute, next to the notify.
        List<Brick> got;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner for every load, including scroll and footer loads; onPostExecute
            // hides it at its end.
            mSwipeRefreshLayout.setRefreshing(true);

        }

        /**
         * Every GetData posts to the same list endpoint; only the page parameter changes between
         * requests.
         */
        String url = UrlConfig.BaseURL+ UrlConfig.cms_list;

        @Override
        protected Integer doInBackground(Integer... params) {

            // The footer marker is a Brick with zuihou set to "0". It is appended after each
            // successful page so the list ends with a load-more row.
            Brick brick = new Brick();
            brick.setZuihou("0");

            try {
                int command = params[0];
                String ex_result;
                if (command == LOAD_FIRST) {//加载第一页

                    // Both first load and pull-to-refresh request page 1 and replace meizis with a
                    // new list (in onPostExecute) instead of appending to it.
                    ex_result = zz_.sugar_HttpPost(url,getYouHuiMap(1));
                    got = guardServer.getjson_erji_list(ex_result, getActivity());


                    got.add(brick);
                    // Page 1 is now loaded, so the next load-more asks for page 2.
                    currentPage = 2;
                    return LOAD_FIRST;

                }
                if (command == LOAD_UP) {//刷新

                    ex_result = zz_.sugar_HttpPost(url,getYouHuiMap(1));
                    got = guardServer.getjson_erji_list(ex_result, getActivity());

                    got.add(brick);
                    currentPage =2;
                    return LOAD_UP;

                }
                if (command == LOAD_DOWN) {//加载更多
                    try {
                        // onPostExecute removes the old footer first so the new page lands before
                        // it; the footer is then re-added after the new items.
                        ex_result = zz_.sugar_HttpPost(url,getYouHuiMap(currentPage));

                        List<Brick> more=guardServer.getjson_erji_list(ex_result, getActivity());
                        // An empty page returns -3: the footer is removed and not put back, and
                        // currentPage stays the same.
                        if (more.size() == 0) {//新获取的数据长度等于0，达到分页底部，无新数据

                            //这表示没有数据可以再获取了
                            return -3;

                        }
                        // Only a non-empty page advances the counter. Example: after a first load
                        // currentPage is 2, and a load-more that gets rows fetches page 2 and
                        // leaves currentPage at 3.
                        currentPage++;

                        more.add(brick);
                        got = more;

                    }catch (Exception e){
                        // An exception inside load-more is caught here and LOAD_DOWN is still
                        // returned. got then keeps what it held, null for a fresh task, so
                        // onPostExecute only removes the footer.
                        e.printStackTrace();
                    }
                    return LOAD_DOWN;

                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            // Reached when a first or refresh load throws, or when the command matches none of the
            // codes. onPostExecute has no case for -1 and only stops the spinner.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The footer, if the list still ends with it (a load-more after 'no more data' finds
            // none), is taken off before a page is added or when no page came.
            boolean footer = meizis.size() > 0 && meizis.get(meizis.size() - 1).getZuihou().equals("0");
            switch (result) {
                case LOAD_FIRST:
                    // Assigns the new list rather than copying it. The adapter reads meizis afresh
                    // on each call, so the notify shows the new rows.
                    meizis = got;
                    mRefreshAdapter.notifyDataSetChanged();
                    break;
                case LOAD_UP:
                    meizis = got;
                    mRefreshAdapter.notifyDataSetChanged();
                    break;
                case LOAD_DOWN:
                    if (footer) {
                        meizis.remove(meizis.size() - 1);
                    }
                    if (got != null) {
                        meizis.addAll(got);
                    }
                    mRefreshAdapter.notifyDataSetChanged();
                    break;
                case -3:
                    if (footer) {
                        meizis.remove(meizis.size() - 1);
                    }
                    // the footer was taken off: the list must learn of it
                    mRefreshAdapter.notifyDataSetChanged();
                    ToastUtil.showToast("没有更多数据了");
                    break;
            }

            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the POST form for the list endpoint: every column, 10 rows per page and the given
     * page. For example, getYouHuiMap(2) gives column_id=all, limit=10, page=2.
     */
    public  Map<String,String> getYouHuiMap(int i){
        Map<String,String> params = new HashMap<>();
        try{
            params.put("column_id", "all");
            params.put("limit",10+"");
            params.put("page",String.valueOf(i));
            return params;
        }catch (Exception e){
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Adapter for the main list. Position 0 is the header view when one is set, and position p
     * otherwise shows meizis.get(p-1). Article and footer views share one click listener, the
     * adapter itself.
     */
    private class My_XiaoXi_Adapter extends RecyclerView.Adapter implements View.OnClickListener{
        private final int RICH_TEXT_VIEW = 1;
        private final int VIDEO_VIEW = 2;
        public static final int HEADER = 0;
        public static final int CONTENT_ONE = 1;

        private View mHeaderView;


        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            // Notifies an insert at 0 so the RecyclerView adds the header row.
            notifyItemInserted(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // The header view is reused as it is rather than inflated, and it gets no click
            // listener, so onClick never sees position 0.
            if (mHeaderView != null && viewType == HEADER) {
                return new MyViewHolder(mHeaderView);
            }
            if(viewType==CONTENT_ONE){
                //文章
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_item_artical, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(this);
            }else if(viewType==10){
                //最后信息提示
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.zuihou, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(this);
            }else{
                //视频文章
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_item_artical2, parent, false);
                holder = new MyViewHolder(view);
                view.setOnClickListener(this);
            }
            return holder;

        }

        /**
         * View types are HEADER (0) for position 0, CONTENT_ONE for "富文本" items, VIDEO_VIEW (2)
         * for "视频" items, and 10 for the footer. Type 2 falls through to the home_item_artical2
         * layout in onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if (mHeaderView == null) {
                return CONTENT_ONE;
            }
            if (position == 0) {
                return HEADER;
            }

            if (meizis.get(position-1).getName().equals("富文本")) {
                return CONTENT_ONE;
            }
            if (meizis.get(position-1).getName().equals("视频")) {
                return VIDEO_VIEW;
            }
            if (meizis.get(position-1).getZuihou()=="0") {
                return 10;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(getItemViewType(position) == HEADER){
                //header无需绑定内容

            }else if(getItemViewType(position)==10){

            }else{
                // Header and footer rows have nothing to bind. Other rows take their title, share
                // title, column name and formatted add time from the Brick at position-1.
                MyViewHolder mHolder = (MyViewHolder) holder;
                Brick brick = meizis.get(position-1);
                mHolder.tv_title.setText(brick.getTitle());
                mHolder.tv_summary.setText(brick.getShare_title());
                mHolder.tv_type.setText(brick.getErcolumn_name());
                mHolder.tv_time.setText(Tools.dealDateFormat(brick.getEradd_time()));

                RequestOptions requestOptions;
                // Rich-text rows use the small placeholder and all others the big one. Glide shows
                // it both when the cover URL is null and when loading fails.
                if(brick.getName().equals("富文本")){
                    //普通图片
                    requestOptions = new RequestOptions()
                            .fallback(R.mipmap.listzwt_small)
                            .error(R.mipmap.listzwt_small);
                }else{
                    //视频图片
                    requestOptions = new RequestOptions()
                            .fallback(R.mipmap.listzwt_big)
                            .error(R.mipmap.listzwt_big);
                }
                // The cover URL is Macth_Urlroot + Url_avatar + the brick's close_up value.
                Glide
                        .with(getActivity())
                        .load(UrlConfig.Macth_Urlroot+ UrlConfig.Url_avatar+brick.getClose_up())
                        .apply(requestOptions)
                        .into(mHolder.iv_guide_photo);
            }
        }

        @Override
        public int getItemCount() {
            // Counts one extra row for the header, matching the position-1 offset used elsewhere.
            // Example: 10 rows plus the footer in meizis gives 12.
            if (mHeaderView == null) {
                return meizis.size();
            }
            return meizis.size() + 1;

        }


        @Override
        public void onClick(View v) {
            //快速点击判断
            if(Utils.isFastDoubleClick()){
                return;
            }
            //检查网络状态
            if(!CheckNetwork.isNetworkConnected(getActivity())){
                ToastUtil.showToast(getResources().getString(R.string.error_net));
                return;
            }
            // Converts the view to its adapter position and subtracts 1 for the header to reach
            // its Brick.
            int position = mRecyclerView.getChildAdapterPosition(v);
            Brick item = meizis.get(position - 1);
            // A tap on the footer row starts the next page, just as scrolling to the end does.
            if(item.getZuihou().equals("0")){
                //点击底部条目加载更多
                new GetData().execute(LOAD_DOWN);

            }else{
                Intent intent = new Intent();
                intent.putExtra("title_id",item.getId());
                intent.putExtra("title_wz",item.getTitle());
                intent.setClass(getActivity(),Lmdetail_Activity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * Grid adapter for the header menu. It reads the list given to setFruitList, so that must be
     * called before the grid asks for a count.
     */
    public class FruitAdapter extends BaseAdapter {

        ViewHolder holder = null;

        List<Fruit> fruitList;

        public void setFruitList(List<Fruit> list) {
            this.fruitList = list;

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
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // View recycling: a new row view stores its ViewHolder as its tag and a reused one
            // takes it back, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemgrid_sy,viewGroup, false);
                holder.fruitName = (TextView) convertView.findViewById(R.id.iv_gridtitle);
                holder.fruitImage =(ImageView) convertView.findViewById(R.id.iv_gridpic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Fruit fruit = fruitList.get(i);
            holder.fruitImage.setImageResource(fruit.getImageId());
            holder.fruitName.setText(fruit.getName());

            return convertView;
        }

        @Override
        public long getItemId(int i) {
            // The position also serves as the item id.
            return i;
        }
        class ViewHolder {
            TextView fruitName;
            ImageView fruitImage;
        }
    }

    /**
     * One menu entry: the id passed on as lmid, the label shown and passed on, and the drawable id
     * for the icon.
     */
    public class Fruit {
        private String _id;
        private String name;
        private int imageId;

        public Fruit(String _id, String name, int imageId) {
            this._id=_id;
            this.name = name;
            this.imageId = imageId;
        }

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public int getImageId() {
            return imageId;
        }
    }




}
