/*
 * Shows the user's orders in a pull-to-refresh list, fetching 15 per page and appending each page
 * to totalListOrders. refreshOrder empties the list and restarts at page 0. onLoadingMore, called
 * by the list, fetches the next page. Both paths run initData off the main thread and dataDetails
 * on it, and dataDetails advances pageIdex only when a page brought orders. A static field exposes
 * the running instance from onCreate until onDestroy.
 */
package com.cyrilia.activity.userinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrilia.H5.cache.WebActivityCache;
import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.adapter.OnRefreshListener;
import com.cyrilia.adapter.OrderAdapter;
import com.cyrilia.adapter.RefreshListView;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.MyOrders;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.util.Log;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrdersActivity extends BaseActivity implements OnRefreshListener {

	public OrderAdapter adapter;
	public int pageIdex = 0;

	ResponseEntity responseEntity;
	ListView listView;
	RelativeLayout backLayout;
	ArrayList<MyOrders> totalListOrders = new ArrayList<MyOrders>();

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static MyOrdersActivity myOrdersActivity;

	private RefreshListView rListView;
	/**
	 * True only until the first OrderTask finishes, so only that load shows the progress dialog.
	 */
	private boolean isShowLoading = true;
	private int showIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myOrdersActivity = this;
		setContentView(R.layout.myorders);
		// Registers this activity in a shared cache under its title text.
		WebActivityCache.put("我的订单", this);
		adapter = new OrderAdapter(this);
		totalListOrders.clear();
		initView();
		refreshOrder();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的订单");

		rListView = (RefreshListView) findViewById(R.id.refreshlistview);
		rListView.setAdapter(adapter);
		rListView.setOnRefreshListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	protected void onDestroy() {
		myOrdersActivity = null;
		super.onDestroy();
	}

	public void refreshOrder() {
		totalListOrders.clear();
		pageIdex = 0;
		new OrderTask().execute("");
	}

	class OrderTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			if (isShowLoading) {
				ProgressDialogUtil.show(MyOrdersActivity.this, "",
						"正在刷新订单……", false, false);
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = initData();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isShowLoading) {
				ProgressDialogUtil.dismiss();
				isShowLoading = false;
			}
			dataDetails(result);
		}
	}

	public String initData() {
		String result;
		MyInfoImpl myInfo = new MyInfoImpl();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("pageSize", "15");
		requestParams.put("pageIndex", pageIdex + "");
		responseEntity = myInfo.getMyOrders(requestParams);
		if (responseEntity == null) {
			result = "Failed";
		} else {
			if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
				result = "Succeed";
			} else {
				result = "Failed";
			}
		}
		return result;
	}

	public void dataDetails(String result) {
		if (result.equals("Succeed")) {
			List<MyOrders> listOrders = responseEntity.getListOrders();
			if (listOrders != null && listOrders.size() > 0) {
				// Remembers the position of the last order already shown. With 15 loaded it is 14,
				// and the list scrolls there after the next page is appended. On the first load it
				// is -1, so no scroll happens.
				showIndex = totalListOrders.size() - 1;
				totalListOrders.addAll(listOrders);
				Log.i("order", totalListOrders.toString());
				// Advanced only for a non-empty page, so an empty reply leaves the next request on
				// the same page.
				pageIdex++;
				if (showIndex > 0) {
					rListView.setSelection(showIndex);
				}
			}
			adapter.setData(totalListOrders);
			adapter.notifyDataSetChanged();
		} else if (result.equals("Failed")) {
			if (responseEntity != null) {
				String responseText = responseEntity.getResponseText() == null ? "订单刷新失败"
						: responseEntity.getResponseText();
				ToastUtil.show(responseText);
			} else {
				ToastUtil.show("请检查你的网络！");
			}
		}
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				String result = initData();
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				dataDetails(result);
				// The list's footer is then hidden, whether the page loaded or failed.
				adapter.notifyDataSetChanged();
				// 修改查看更多View的显示状态
				rListView.hideFooterView();
			}
		}.execute("");
	}

}
