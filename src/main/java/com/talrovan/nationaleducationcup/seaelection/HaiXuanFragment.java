/*
 * Lists the events that the signed-in user may enter, one image row per event, and opens the match
 * introduction screen for a tapped event. Once the host activity exists, it wires the list. It
 * then shows a login prompt if no token is stored, or a notice if the stored eligibility flag is
 * "false". Otherwise it starts a background request for the user's race names. onPostExecute keeps
 * the names that have a known image and fills the list shared with the adapter, or shows the
 * server's message when none remain.
 */
package com.talrovan.nationaleducationcup.seaelection;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.Entity.PanDuanCanSaiEntity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.Utils;
import com.talrovan.nationaleducationcup.view.ChildListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class HaiXuanFragment extends Fragment {

    private FruitAdapter adapter;
    private Context w_Context;
    private ChildListView listHx;
    public List<Fruit> fruitList;
    public static HaiXuanFragment instance;
    private TextView tv_msg;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_haixuan, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // Set first so that other classes reach this fragment through instance; w_Context is the
        // host activity, used for stored-user lookups and for starting screens.
        instance = this;
        w_Context = this.getActivity();

        init();
        // An empty stored token means no login: only the prompt is shown and no request is sent,
        // so the list stays empty.
        if (Get_User_Id_Name.get_User_Token(w_Context).equals("")) {
            tv_msg.setText("请登录");
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            if (Get_User_Id_Name.Is_HaiXuan(w_Context).equals("false")) {
                tv_msg.setText("对不起，裁判没有参赛资格。");
                tv_msg.setVisibility(View.VISIBLE);
            }else {
                // The list is still empty at this point; initFruits clears it again and notifies
                // the adapter before it requests rows.
                adapter.notifyDataSetChanged();
                initFruits(); //初始化赛事
            }
        }

    }

    /*初始化组件*/
    private void init() {
        // getView() returns the view built in onCreateView, which is why setup runs from
        // onActivityCreated and not earlier.
        listHx = (ChildListView) getView().findViewById(R.id.listHx);
        tv_msg = (TextView) getView().findViewById(R.id.tv_msg);
        listHx.setFocusable(false);

        adapter = new FruitAdapter();
        // The adapter holds this same list object, so every add or clear on fruitList followed by
        // notifyDataSetChanged redraws the rows.
        fruitList = new ArrayList<>();
        adapter.setFruitList(fruitList);
        listHx.setAdapter(adapter);

        listHx.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // A tap rejected by Utils.isFastDoubleClick is dropped, and with no network only
                // the error toast appears; in both cases no screen is started.
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                if (!CheckNetwork.isNetworkConnected(getActivity())) {
                    ToastUtil.showToast(getResources().getString(R.string.error_net));
                    return;
                }

                // Passes the race type and the tapped row's event name; IntroMatchActivity uses
                // that name to pick the title, the rule page and the next screen.
                Intent intent = new Intent();
                intent.setClass(w_Context, IntroMatchActivity.class);
                intent.putExtra("race_type", "海选赛");
                intent.putExtra("bsmc", fruitList.get(position).getName());
                startActivity(intent);
            }
        });
    }

    /**
     * Re-runs the event request, which rebuilds the list from an empty state.
     */
    public void exit_list(){
        initFruits(); //初始化赛事
    }

    /*初始化赛事列表*/
    public void initFruits() {
        // Cleared before each request so repeat calls do not duplicate rows. Rows come back only
        // when the response arrives; until then the adapter is told the list is empty.
        fruitList.clear();
        adapter.notifyDataSetChanged();
        // Keys are race names as the server sends them. Only names listed in race_list become
        // rows, in that list's order; a name missing here gets no row. Two pairs of entries share
        // an image.
        Map<String, Fruit> fruitMap = new HashMap<>();
        fruitMap.put("数独", new Fruit("数独", R.mipmap.hx_sd));
        fruitMap.put("九宫数独", new Fruit("九宫数独", R.mipmap.hx_sd));
        fruitMap.put("拆解九连环", new Fruit("拆解九连环", R.mipmap.hx_jlh));
        fruitMap.put("汉诺塔", new Fruit("汉诺塔", R.mipmap.hx_hnt));
        fruitMap.put("华容道", new Fruit("华容道", R.mipmap.hx_hrd));
        fruitMap.put("魔方连续还原", new Fruit("魔方连续还原", R.mipmap.hx_mf));
        fruitMap.put("魔方还原", new Fruit("魔方还原", R.mipmap.hx_mf));
        fruitMap.put("魔尺", new Fruit("魔尺", R.mipmap.hx_mc));
        getCanSAI getcansai = new getCanSAI(fruitMap);
        getcansai.execute();
    }

    /**
     * The event name as the server lists it, paired with its list image; the name is what a tap
     * forwards.
     */
    public class Fruit {
        private String name;
        private int imageId;

        public Fruit(String name, int imageId) {
            this.name = name;
            this.imageId = imageId;
        }

        public String getName() {
            return name;
        }

        public int getImageId() {
            return imageId;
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
            // A recycled row view carries its ViewHolder in the tag, so only a newly inflated row
            // looks up its image view.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_hx,
                                viewGroup, false);
                holder.fruitImage = (ImageView) view.findViewById(R.id.iv_bstp);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Fruit fruit = fruitList.get(i);
            holder.fruitImage.setImageResource(fruit.getImageId());
            return view;
        }

        class ViewHolder {
            ImageView fruitImage;
        }
    }

    /**
     * 查询海选赛状态
     */
    public class getCanSAI extends AsyncTask<String, Void, String> {

        Map<String, Fruit> fruitMap;

        /**
         * The name-to-row map comes from initFruits and is only read here.
         */
        public getCanSAI(Map<String, Fruit> fruitMap) {
            this.fruitMap = fruitMap;
        }

        @Override
        protected String doInBackground(String... params) {
            String httpurl = "";
            String result = "";
            // The URL ends with the stored token and a slash; the fetch runs off the UI thread,
            // and any exception turns the result into null.
            httpurl = UrlConfig.usergerensai + Get_User_Id_Name.get_User_Token(getActivity()) + "/";

            try {
                result = zz_.sugar_HttpGet(httpurl);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // When the response equals this exact string, the login prompt is shown and the list
            // stays empty.
            if ("{131452777}".equals(result)) {
                tv_msg.setText("请登录");
                tv_msg.setVisibility(View.VISIBLE);
            } else {
                // An exception anywhere in this block is caught with no action, so the list and
                // the message keep whatever state they had when it was thrown.
                try {
                    PanDuanCanSaiEntity canSaiEntity = GsonUtil.parseJsonWithGson(result,
                            PanDuanCanSaiEntity.class);
                    if (canSaiEntity.getRace_list() != null) {
                        // Rows follow the order of race_list, filtered by the map. For race_list
                        // [汉诺塔, an unlisted name, 数独], two rows appear: 汉诺塔, then 数独. A name
                        // listed twice adds the same Fruit twice.
                        for (int i = 0; i < canSaiEntity.getRace_list().size(); i++) {
                            if (fruitMap.containsKey(canSaiEntity.getRace_list().get(i))) {
                                fruitList.add(fruitMap.get(canSaiEntity.getRace_list().get(i)));
                            }
                        }
                    } else {
                        // A missing race_list counts as no events, so the empty-list branch below
                        // shows the server's msg.
                        fruitList.clear();
                    }
                    adapter.notifyDataSetChanged();

                    // An empty result shows the server's msg in place of rows; otherwise the
                    // message view is hidden.
                    if (fruitList.size() == 0) {
                        tv_msg.setText(canSaiEntity.getMsg());
                        tv_msg.setVisibility(View.VISIBLE);
                    } else {
                        tv_msg.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
