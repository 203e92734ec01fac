/*
 * Shows a grid of six puzzle events and, on a tap, opens WoDehaixuan_Activity for that event once
 * several checks pass. onActivityCreated sets the context, then init creates the list, hands the
 * same list to the adapter and wires the grid, and then initFruits fills the list. Because the
 * adapter holds that list rather than a copy, the entries added later are what the grid shows. A
 * tap is dropped if it comes too soon after the last one or if there is no network. It is then
 * checked against login and two stored user_info values before navigation.
 */
package com.talrovan.nationaleducationcup.arena;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.activity.WoDehaixuan_Activity;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.util.CheckNetwork;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.Utils;
import com.talrovan.nationaleducationcup.view.wql_GridView;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * 雷台
 */

public class LeiTaiFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_arena, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// w_Context must be set before any tap, because the click handler reads it for the token
		// and preference lookups.
		w_Context = getActivity();
		init();
		// initFruits has to run after init: fruitList is created in init, so the other order would
		// add to a null list.
		initFruits();
	}

	private ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private Context w_Context;
	private wql_GridView gv_Lt;
	private FruitAdapter adapter;
	private List<Fruit> fruitList;
	private void init() {
		gv_Lt=(wql_GridView)getView().findViewById(R.id.gv_Lt);
		adapter = new FruitAdapter();
		fruitList=new ArrayList<Fruit>();
		// The adapter keeps this reference, and getCount and getView read it. Without this call,
		// the first layout would throw on a null list.
		adapter.setFruitList(fruitList);
		gv_Lt.setAdapter(adapter);
		gv_Lt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Utils.isFastDoubleClick()) {
					return;
				}
				if (!(CheckNetwork.isNetworkConnected(getActivity()))) {
					ToastUtil.showToast(getResources().getString(
							R.string.error_net));
					return;
				}
				//跳转
				if (fruitList.get(position).getName().equals("数独")) {
					if (Get_User_Id_Name.get_User_Token(w_Context).equals("")) {
						ToastUtil.showToast("请先登录");
					} else {
						if (zz_.sugar_getSharedPreferences(getActivity(), "user_info", 2).equals("true")) {
							ToastUtil.showToast("对不起，裁判没有参赛资格。");
						} else {
							if (zz_.sugar_getSharedPreferences(w_Context, "user_info", 5).equals("false")) {
								ToastUtil.showToast("请先认证");
							} else {
								tiaozhuan(position);
							}
						}
					}
				} else {
					if (Get_User_Id_Name.get_User_Token(w_Context).equals("")) {
						ToastUtil.showToast("请先登录");
					} else {
						if (zz_.sugar_getSharedPreferences(getActivity(), "user_info", 2).equals("true")) {
							ToastUtil.showToast("对不起，裁判没有参赛资格。");
						} else {
							if (zz_.sugar_getSharedPreferences(w_Context, "user_info", 5).equals("false")) {
								ToastUtil.showToast("请先认证");
							} else {
								tiaozhuan(position);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * position indexes fruitList in the same order the grid shows it. The intent carries the fixed
	 * race_type "海选赛" and the item's name as "bsmc".
	 */
	private void tiaozhuan(int i) {
		Intent intent = new Intent();
		intent.setClass(w_Context, WoDehaixuan_Activity.class);
		intent.putExtra("race_type", "海选赛");
		intent.putExtra("bsmc", fruitList.get(i).getName());
		startActivity(intent);
	}

	/**
	 * The order of these adds sets grid positions 0 to 5, which the click handler and tiaozhuan
	 * use as indexes.
	 */
	private void initFruits() {
		Fruit jlh=new Fruit("拆解九连环",R.mipmap.lt_jlh);
		fruitList.add(jlh);
		Fruit hanot=new Fruit("汉诺塔",R.mipmap.lt_hnt);
		fruitList.add(hanot);
		Fruit shuduo=new Fruit("数独",R.mipmap.lt_sd);
		fruitList.add(shuduo);
		Fruit hrd=new Fruit("华容道",R.mipmap.lt_hrd);
		fruitList.add(hrd);
		Fruit mflsht=new Fruit("魔方连续还原",R.mipmap.lt_mf);
		fruitList.add(mflsht);
		Fruit mc=new Fruit("魔尺",R.mipmap.lt_mc);
		fruitList.add(mc);
	}

	/**
	 * The name is used only for click routing and as an intent extra. The image id is the only
	 * part drawn in the grid.
	 */
	public class Fruit {
		private String name;
		private int imageId;

		public Fruit(String name, int imageId) {
			this.name=name;
			this.imageId=imageId;
		}

		public String getName() {
			return name;
		}

		public int getImageId() {
			return imageId;
		}
	}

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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return fruitList.get(position);
		}

		/**
		 * A recycled convertView brings its ViewHolder in its tag, so findViewById runs only when
		 * a cell is first inflated. Each call then resets the image for the current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hx, parent, false);
				holder.fruitImage = (ImageView) convertView.findViewById(R.id.iv_bstp);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Fruit fruit = fruitList.get(position);
			holder.fruitImage.setImageResource(fruit.getImageId());
			return convertView;
		}

		class ViewHolder {
			ImageView fruitImage;
		}
	}
}
