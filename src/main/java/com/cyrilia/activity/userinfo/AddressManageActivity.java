/*
 * Lists the current user's saved delivery addresses and opens an add or edit screen from them.
 * queryAllAddreTask fetches the list by user number, both during setup and again on every
 * onResume, so the list refreshes after those screens return. Its callback either installs a
 * MyAddressAdapter with the item-click handler or shows a single placeholder row with clicks
 * disabled. The item-click handler reads the tapped MyAddress from the adapter field and passes
 * its fields to UpdateAddressActivity as intent extras.
 */
package com.cyrilia.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.adapter.MyAddressAdapter;
import com.cyrilia.cloud.request.QueryAddresRequest;
import com.cyrilia.cloud.response.QueryAddresResponse;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.entity.MyAddress;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.json.JsonReceiveAddress;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理收货地址
 */
public class AddressManageActivity extends Activity implements View.OnClickListener
{
	/**
	 * Shared between initView and the query callback, which swaps both its adapter and its click
	 * listener depending on whether any addresses came back.
	 */
	ListView Listview;
	/**
	 * Assigned only when the query returns at least one address; item clicks read addresses from
	 * this field rather than from the ListView.
	 */
	MyAddressAdapter adapter;
	ResponseEntity responseEntity;
	TextView txtAdd;
	TextView mBack;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaddressmanager);
		initView();

	}

	/**
	 * 实例化view
	 */
	public void initView()
	{
		// 查询该用户下的所有地址信息
		queryAllAddreTask();

		mBack = (TextView) findViewById(R.id.tv_back);
		mBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.str_myAddress));

		txtAdd = (TextView) findViewById(R.id.tv_right);
		// The header's right-hand text view doubles as the add button, and its id is what onClick
		// switches on.
		txtAdd.setText("增加");
		txtAdd.setOnClickListener(this);

		Listview = (ListView) findViewById(R.id.listAddress);
		Listview.setCacheColorHint(Color.TRANSPARENT);
		Listview.setOnItemClickListener(new MyOnItemClickListener());
	}

	//查询全部地址
	private void queryAllAddreTask() {
		//查询用户信息
		UserInfo userInfo = UserInfoPref.getUserInfo();
		// With no stored user there is no user number to query with, so only a toast is shown and
		// the list keeps whatever adapter it already had.
		if (userInfo == null) {
			ToastUtil.show("查询失败！");
		}else{
			QueryAddresRequest.execute(AddressManageActivity.this, "正在查询...", userInfo.getUserNo(), new HttpTask.OnPostListener() {
				@Override
				public void onSuccess(Response response) {
					QueryAddresResponse queryResponse = (QueryAddresResponse) response;
					List<MyAddress> list = queryResponse.getResponseData();
					// A null list and an empty list both take the placeholder branch.
					if (list!=null && list.size()>0) {
						adapter = new MyAddressAdapter(AddressManageActivity.this, list);
						Listview.setOnItemClickListener(new MyOnItemClickListener());
						Listview.setAdapter(adapter);
					} else {
						List<String> data = new ArrayList<String>();
						data.add("暂无数据");
						ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AddressManageActivity.this, android.R.layout.simple_list_item_1, data);
						// Clicks are cleared because the placeholder row is a String, while
						// MyOnItemClickListener reads a MyAddress from the address adapter.
						Listview.setOnItemClickListener(null);
						Listview.setAdapter(arrayAdapter);
					}
				}
				@Override
				public void onFailed(String code, String errorText) {
					// On failure the list is left unchanged and only the returned error text is
					// shown.
					ToastUtil.show(errorText);
				}
			});	
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Querying here means changes made on the add or edit screens appear once this screen is
		// back in front; on first start it follows the query already made from initView.
		queryAllAddreTask();
	}
	
	/**
	 * Opens the edit screen for the tapped address, sending each field as its own extra keyed by a
	 * JsonReceiveAddress constant.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id)
		{
			// 点击地址，跳转修改地址

			MyAddress address=(MyAddress)adapter.getItem(position);

			Intent intent = new Intent(AddressManageActivity.this, UpdateAddressActivity.class);
			intent.putExtra("isAdd", false);
			// Null fields are sent as empty strings and a null default flag as "false", so each of
			// these extras arrives as a non-null string.
			intent.putExtra(JsonReceiveAddress.SHIPPADDNO, address.getShippAddNo()==null?"":address.getShippAddNo()); 
			intent.putExtra(JsonReceiveAddress.CONSIGNEE, address.getConsignee()==null?"":address.getConsignee()); 
			intent.putExtra(JsonReceiveAddress.PHONENO, address.getPhoneNo()==null?"":address.getPhoneNo()); 
			intent.putExtra(JsonReceiveAddress.ZIPCODE, address.getZipCode()==null?"":address.getZipCode());
			intent.putExtra(JsonReceiveAddress.DOOR_NUM, address.getAddressDetail()==null?"":address.getAddressDetail()); 
			intent.putExtra(JsonReceiveAddress.ADDRESSALLSTR, address.getAddressAllstr()==null?"":address.getAddressAllstr());
			intent.putExtra(JsonReceiveAddress.ISDEFAULT, address.getIsDefault()==null?"false":address.getIsDefault());
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 增加地址
		case R.id.tv_right:
			Intent intent = new Intent(this, DeliveryAddressActivity.class);
			// isAdd is true on this path and false on the edit path in MyOnItemClickListener.
			intent.putExtra("isAdd", true);
			startActivity(intent);
			break;
		}
	}

	class AddressTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			MyInfoImpl myinfoImpl = new MyInfoImpl();
			Map<String, String> maps = new HashMap<String, String>();
			UserInfo userInfo = UserInfoPref.getUserInfo();
			if (userInfo == null)
				return "Failed";
			else{
				maps.put(JsonUser.USERNO, userInfo.userNo);
				responseEntity = myinfoImpl.getAllReceiveAddress(maps);
				if (responseEntity != null)
				{
					if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success))
						return "Succeed";
					else
						return "Failed";
				}
				else
				{
					return "Failed";
				}
			}
		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			if (result.equals("Succeed"))
			{

				if (responseEntity.getListaddress().size() > 0)
				{
					adapter = new MyAddressAdapter(AddressManageActivity.this, responseEntity.getListaddress());
					Listview.setOnItemClickListener(new MyOnItemClickListener());
					Listview.setAdapter(adapter);
				}
				else
				{
					List<String> data = new ArrayList<String>();
					data.add("暂无数据");
					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AddressManageActivity.this, android.R.layout.simple_list_item_1, data);
					Listview.setOnItemClickListener(null);
					Listview.setAdapter(arrayAdapter);
				}

			}
			else if (result.equals("Failed"))
			{
				if (responseEntity != null)
				{
					ToastUtil.show(responseEntity.getResponseText().equals("") ? "查询失败" : responseEntity.getResponseText());
				}
				else
				{
					ToastUtil.show("请检查您的网络！");
				}
			}

		}
	}
}
