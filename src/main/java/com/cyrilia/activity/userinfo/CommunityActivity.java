/*
 * Third step of the address picker: lists the communities carried in the intent's SortModel and,
 * on a tap, returns that community's name and ID under result code JsonAddress.vilageCodeFlag,
 * then closes. Page start and end are reported to Umeng analytics in onResume and onPause under
 * mPageName.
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
 * 小区（城市 → 区域 → 小区 的第三步）
 */
public class CommunityActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The same string is passed to onPageStart and onPageEnd so the two calls pair up as one page
	 * visit.
	 */
	private final String mPageName = "CommunityActivity";
	ListView communityListView;
	List<SortModel> listCommunity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.str_selVillage);
		communityListView = (ListView) findViewById(R.id.listArea);
		// The caller wraps the community list in a SortModel under JsonAddress.COMMUNITYKEY.
		SortModel community = (SortModel) getIntent().getSerializableExtra(JsonAddress.COMMUNITYKEY);
		// Without the extra no adapter is set, the list stays empty and no row can be tapped, so
		// the null listCommunity is never read.
		if (community != null) {
			listCommunity = community.getListModle();
			communityListView.setAdapter(new AddressAdapter(this, listCommunity));
		}
		communityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The adapter shows listCommunity in order, so the tapped position indexes it
				// directly.
				SortModel model = listCommunity.get(position);
				Intent intent = new Intent();
				intent.putExtra(JsonAddress.COMMUNAME, model.getName());
				intent.putExtra(JsonAddress.COMMUNITYID, model.getCommunityID());
				// 1002 is the community result; UserRegAddressActivity checks it.
				CommunityActivity.this.setResult(JsonAddress.vilageCodeFlag, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// No result data: the caller keeps its current selection.
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume; the two calls must stay paired.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
