/*
 * Binds coupon records to itemcash rows. Each row is inflated once and its three TextViews are
 * cached in a ViewHolder set as the tag, so a recycled row only receives new text for title, value
 * and period.
 */
package com.cyrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrilia.entity.MyAssets;
import com.cyrilia.main.R;

import java.util.List;

/**
 * 现金券列表: one itemcash cell per coupon with its title, value and validity period. The list
 * may be null (it comes straight from the response), which shows nothing.
 */
public class CashAdapter extends BaseAdapter {

	private List<MyAssets> list;
	private LayoutInflater layoutInflater;

	public CashAdapter(Context context, List<MyAssets> list) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView and getItem are never called on it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID; IDs change if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.itemcash, null);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_mainInfo);
			holder.txtCash = (TextView) convertView.findViewById(R.id.txt_cash);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its ViewHolder in the tag, so no findViewById runs.
			holder = (ViewHolder) convertView.getTag();
		}
		MyAssets assets = list.get(position);
		holder.txtTitle.setText(assets.getCashTitle());
		holder.txtCash.setText(assets.getCashVal());
		// 有效期, e.g. "2015-01-01-2015-12-31"
		holder.txtDate.setText(assets.getValidStartTimeStr() + "-"
				+ assets.getValidEndTimeStr());
		return convertView;
	}

	/**
	 * Static nested class, so a holder keeps no reference to the adapter.
	 */
	final static class ViewHolder {
		TextView txtTitle;
		TextView txtCash;
		TextView txtDate;
	}

}
