/*
 * Shows the signed-in user's assets in a grid. On creation it sets the title and an explanation
 * icon, then queries assets for the stored user number through QueryAssetsRequest. That request
 * shows a loading message and calls back either with the asset list, which is placed into a
 * CashAdapter, or with an error text, which is shown as a toast. Clicks on the back view close the
 * screen, and clicks on the title icon open CashInstructionsDialog. AssetsTask is a separate
 * AsyncTask path that fetches the list through MyInfoImpl.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.activity.userinfo.dialog.CashInstructionsDialog;
import com.cyrilia.adapter.CashAdapter;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.cloud.request.QueryAssetsRequest;
import com.cyrilia.cloud.response.QueryAssetsResponse;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.entity.MyAssets;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资产
 */
public class UserAssetActivity extends BaseActivity {
	private GridView listView = null;
	private TextView tv_title;
	private ImageView iv_title;
	ResponseEntity responseEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myassets);
		listView = (GridView) findViewById(R.id.listViewCash);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的资产");
		iv_title = (ImageView) findViewById(R.id.iv_title);
		iv_title.setImageResource(R.drawable.explain_btn);
		queryAssetsTask();
	}

	/**
	 * Dispatches by view id; ids other than the back view and the title icon are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_title:
			startActivity(new Intent(UserAssetActivity.this, CashInstructionsDialog.class));
			break;
		}
	}
	
	/** 查询个人资产 */
	private void queryAssetsTask(){
		String userNo = UserInfoPref.getUserInfo().getUserNo();
		QueryAssetsRequest.execute(this, "正在查询...", userNo, new HttpTask.OnPostListener() {
			
			@Override
			public void onSuccess(Response response) {
				// The cast assumes the request delivers a QueryAssetsResponse to onSuccess; each
				// success replaces the grid's adapter with a new one built from the returned list.
				QueryAssetsResponse r = (QueryAssetsResponse)response;
				List<MyAssets> list = r.getResponseData();
				listView.setAdapter(new CashAdapter(UserAssetActivity.this, list));
			}
			
			@Override
			public void onFailed(String code, String errorText) {
				ToastUtil.show(errorText);
			}
		});
	}

	class AssetsTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... prams) {
			MyInfoImpl myinfoImpl = new MyInfoImpl();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
			// Requests a page size of 15 starting at page index 0.
			maps.put("pageSize", "15");
			maps.put("pageIndex", "0");
			responseEntity = myinfoImpl.getMyAssets(maps);
			if (responseEntity != null) {
				// "Succeed" only for a non-null response with the success code; the shared
				// responseEntity field carries the list to onPostExecute.
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					return "Succeed";
				} else {
					return "Failed";
				}
			} else {
				return "Failed";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("Succeed")) {
				List<MyAssets> list = responseEntity.getListAssets();
				listView.setAdapter(new CashAdapter(UserAssetActivity.this,
						list));
			} else if (result.equals("Failed")) {
				ToastUtil.show("加载失败");
			}
		}
	}
}
