/*
 * Binds MyAddress entries to item_myaddress rows, reusing inflated rows through a ViewHolder kept
 * in each view's tag. Each row shows the full address with the house detail appended when present,
 * the consignee and phone, the shipping address number, and a default label.
 */
package com.cyrilia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrilia.entity.MyAddress;
import com.cyrilia.main.R;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
	private Context context;
	private List<MyAddress> data;
	private LayoutInflater layoutInflater;

	// 初始化数据集合
	public MyAddressAdapter(Context context, List<MyAddress> data) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_myaddress, null);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);
			holder.txtReceiver = (TextView) convertView
					.findViewById(R.id.txtReceiver);
			holder.txtAddressID = (TextView) convertView
					.findViewById(R.id.txtaddressID);
			holder.txtDefault = (TextView) convertView
					.findViewById(R.id.addressDefault);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyAddress myAddress = data.get(position);
		String houseNum = myAddress.getAddressDetail();
		// The detail is skipped when empty or the literal text "null"; otherwise it is appended
		// with no separator, e.g. "Chaoyang District" and "No. 5" show as "Chaoyang DistrictNo.
		// 5".
		if(TextUtils.isEmpty(houseNum) || "null".equals(houseNum)){
			holder.txtAddress.setText(myAddress.getAddressAllstr());
		}else{
			holder.txtAddress.setText(myAddress.getAddressAllstr()+houseNum);
		}
		holder.txtReceiver.setText(myAddress.getConsignee() + "  "
				+ myAddress.getPhoneNo());
		holder.txtAddressID.setText(myAddress.getShippAddNo());
		// Only the exact string "1" marks the default; equals is called on the value, so a null
		// flag throws. INVISIBLE rather than GONE keeps the label's space in the layout.
		if (data.get(position).getIsDefault().equals("1")) {
			holder.txtDefault.setVisibility(View.VISIBLE);
		} else {
			holder.txtDefault.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView txtAddress;
		public TextView txtReceiver;
		public TextView txtDefault;
		public TextView txtAddressID;

	}
}
