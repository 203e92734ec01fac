/*
 * Shows the signed-in user's races of one type as a four-column table. onCreate reads the
 * "title_id" and "title_wz" extras, titles the screen, adds a fixed header row and starts GetData.
 * GetData posts the user token and the "title_id" value to a configured URL on a background
 * thread. Back on the UI thread it parses the reply into WodeSaiSHiEntity and appends one row per
 * non-null detail, alternating between two cell layouts by index. str_title_id must be set before
 * GetData runs, because the request map reads it.
 */
package com.talrovan.nationaleducationcup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrovan.nationaleducationcup.Entity.WodeSaiSHiEntity;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.GsonUtil;
import com.talrovan.nationaleducationcup.util.TopBackActivity;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class WodeSaiShiActivity extends TopBackActivity
{

	private TableLayout tableLayout1;
	public ZhangZhen_ zz_ = new ZhangZhen_Impl();
	private String str_title_id;
	private String str_title_wz;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodesaishi);

		Intent intent = getIntent();
		str_title_id = intent.getStringExtra("title_id");
		str_title_wz = intent.getStringExtra("title_wz");
		setTv_title(str_title_wz);

		tableLayout1 = (TableLayout) findViewById(R.id.tablelayout1);
		// Stretching every column lets the four cells of each row share the full table width.
		tableLayout1.setStretchAllColumns(true);

		TableRow tablerow_saishi = (TableRow) LayoutInflater.from(this).inflate(R.layout.tablerow_saishi, null);

		TextView tv_biao1 = (TextView) LayoutInflater.from(this).inflate(R.layout.biaoge, null);
		tv_biao1.setText("赛事");
		tablerow_saishi.addView(tv_biao1);

		TextView tv_biao2 = (TextView) LayoutInflater.from(this).inflate(R.layout.biaoge, null);
		tv_biao2.setText("比赛项目");
		tablerow_saishi.addView(tv_biao2);

		TextView tv_biao3 = (TextView) LayoutInflater.from(this).inflate(R.layout.biaoge, null);
		tv_biao3.setText("参赛情况");
		tablerow_saishi.addView(tv_biao3);

		TextView tv_biao4 = (TextView) LayoutInflater.from(this).inflate(R.layout.biaoge, null);
		tv_biao4.setText("是否晋级");
		tablerow_saishi.addView(tv_biao4);

		tableLayout1.addView(tablerow_saishi);

		// Starting the request only after the header is added keeps the data rows below the
		// header, since each row is appended to the end.
		new GetData().execute();

	}

	/**
	 * The argument i is not used. The token is put first, so if reading it throws, the exception
	 * is printed and the map comes back without race_type, possibly empty, rather than failing.
	 */
	public Map<String, String> getYouHuiMap(int i)
	{
		Map<String, String> map = new HashMap<String, String>();
		try
		{
			map.put("token", Get_User_Id_Name.get_User_Token(WodeSaiShiActivity.this));
			map.put("race_type", str_title_id);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	private class GetData extends AsyncTask<String, Integer, String>
	{
		/**
		 * The URL is joined once, when the task is created, from UrlConfig's base and endpoint.
		 */
		private String url = UrlConfig.BaseURL + UrlConfig.new_addmyRace;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0)
		{
			String result = null;
			try
			{
				// Any exception from the post is printed and leaves result null, so onPostExecute
				// still runs and must cope with a missing reply.
				result = zz_.sugar_HttpPost(url, getYouHuiMap(1));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			WodeSaiSHiEntity entity = GsonUtil.parseJsonWithGson(result, WodeSaiSHiEntity.class);
			// request failed or returned no data
			if (entity == null || entity.getRace_detail() == null)
			{
				return;
			}

			// Parity comes from the list index, not from the count of rows drawn. A null entry is
			// skipped but still uses up an index. For details [A, null, B], A (index 0) and B
			// (index 2) both get the biaoge2 style, so two rows in a row look the same.
			for (int i = 0; i < entity.getRace_detail().size(); i++)
			{
				WodeSaiSHiEntity.RaceDetailBean bean = entity.getRace_detail().get(i);
				// The row is inflated before the null check, so for a null bean it is created and
				// then dropped without being added.
				TableRow tablerow_saishi = (TableRow) LayoutInflater.from(WodeSaiShiActivity.this).inflate(R.layout.tablerow_saishi, null);
				if (i % 2 == 0)
				{
					if (bean != null)
					{
						TextView tv_biao1_2 = (TextView) LayoutInflater.from(WodeSaiShiActivity.this).inflate(R.layout.biaoge2, null);
						TextView tv_biao2_2 = (TextView) LayoutInflater.from(WodeSaiShiActivity.this).inflate(R.layout.biaoge2, null);
						TextView tv_biao3_2 = (TextView) LayoutInflater.from(WodeSaiShiActivity.this).inflate(R.layout.biaoge2, null);
						TextView tv_biao4_2 = (TextView) LayoutInflater.from(WodeSaiShiActivity.this).inflate(R.layout.biaoge2, null);

						tv_biao1_2.setText(bean.getRace_type());
						tablerow_saishi.addView(tv_biao1_2);

						tv_biao2_2.setText(bean.getRace_name());
						tablerow_saishi.addView(tv_biao2_2);

						tv_biao3_2.setText(bean.getStatus());
						tablerow_saishi.addView(tv_biao3_2);

						tv_biao4_2.setText(bean.getJinji());
						// Only the exact text 晋级 is shown green (#69D11E). Any other value, or
						// none, is shown red (#F13921).
						if ("晋级".equals(bean.getJinji()))
						{
							tv_biao4_2.setTextColor(Color.parseColor("#69D11E"));
						}
						else
						{
							tv_biao4_2.setTextColor(Color.parseColor("#F13921"));
						}
						tablerow_saishi.addView(tv_biao4_2);

						// The row joins the table only after all four cells are in it, so the
						// cells line up under the four header columns.
						tableLayout1.addView(tablerow_saishi);

					}
				}
				else
				{
					if (bean != null)
					{
						// Odd indexes use the biaoge3 cell layout. The text and colour rules are
						// the same as in the even branch.
						TextView tv_biao1_2 = (TextView) LayoutInflater.from(WodeSaiShiActivity.this)
								.inflate(R.layout.biaoge3, null);
						TextView tv_biao2_2 = (TextView) LayoutInflater.from(WodeSaiShiActivity.this)
								.inflate(R.layout.biaoge3, null);
						TextView tv_biao3_2 = (TextView) LayoutInflater.from(WodeSaiShiActivity.this)
								.inflate(R.layout.biaoge3, null);
						TextView tv_biao4_2 = (TextView) LayoutInflater.from(WodeSaiShiActivity.this)
								.inflate(R.layout.biaoge3, null);

						tv_biao1_2.setText(bean.getRace_type());
						tablerow_saishi.addView(tv_biao1_2);

						tv_biao2_2.setText(bean.getRace_name());
						tablerow_saishi.addView(tv_biao2_2);

						tv_biao3_2.setText(bean.getStatus());
						tablerow_saishi.addView(tv_biao3_2);

						tv_biao4_2.setText(bean.getJinji());
						if ("晋级".equals(bean.getJinji()))
						{
							tv_biao4_2.setTextColor(Color.parseColor("#69D11E"));
						}
						else
						{
							tv_biao4_2.setTextColor(Color.parseColor("#F13921"));
						}
						tablerow_saishi.addView(tv_biao4_2);

						tableLayout1.addView(tablerow_saishi);

					}
				}

			}

		}

	}
}
