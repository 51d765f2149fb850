/*
 * Shows the districts held in a SortModel passed in by the caller. It returns the tapped
 * district's name and ID as the activity result, using JsonAddress.areaCodeFlag as the result
 * code.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilia.adapter.AddressAdapter;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.city.SortModel;
import com.cyrilia.json.JsonAddress;
import com.cyrilia.main.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 区域
 */
public class AreaActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page name reported to the analytics agent on resume and pause.
	 */
	private final String mPageName = "AreaActivity";
	ListView areaListView;
	List<SortModel> listDistrict;
	public String areaName="";
	String areaCode="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.str_selArea);
		areaListView = (ListView) findViewById(R.id.listArea);
		Intent intent = getIntent();
		SortModel district = (SortModel) intent.getSerializableExtra(JsonAddress.DISTRICTKEY);
		// Without a district extra no adapter is set, so the list stays empty and no row can be
		// tapped.
		if (district != null) {
			listDistrict = district.getListModle();

			AddressAdapter areaAdapter = new AddressAdapter(this, listDistrict);
			areaListView.setAdapter(areaAdapter);
		}
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				intent.putExtra("districtName", listDistrict.get(position).getName());
				intent.putExtra("districtId", listDistrict.get(position).getDistrictID());

				// The flag is passed as the result code, so the caller tells this result apart by
				// that value and reads districtName and districtId from the data.
				AreaActivity.this.setResult(JsonAddress.areaCodeFlag, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Ends the analytics page started in onResume, keeping start and end calls paired.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
