package com.cyrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrilia.activity.main.AdvActivity;
import com.cyrilia.main.R;

import java.util.List;
import java.util.Map;

/**
 * 个人中心菜单: one list_item_info row per map, showing map.get(AdvActivity.LISTKEY).
 */
public class UserInfoAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private LayoutInflater layoutInflater;

	public UserInfoAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView listText;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_info, null);
			listText = (TextView) convertView.findViewById(R.id.listText);
			convertView.setTag(listText);
		} else {
			listText = (TextView) convertView.getTag();
		}
		Object text = list.get(position).get(AdvActivity.LISTKEY);
		listText.setText(text == null ? "" : text.toString());
		return convertView;
	}

}
