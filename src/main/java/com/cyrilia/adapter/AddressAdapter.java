/*
 * Feeds a ListView with one row per SortModel, showing its name; each row's TextView is kept as
 * the view tag so recycled rows are only given new text.
 */
package com.cyrilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrilia.city.SortModel;
import com.cyrilia.main.R;

import java.util.List;

/**
 * 区县列表: one item_area row per SortModel, showing its name. A null list shows nothing.
 */
public class AddressAdapter extends BaseAdapter {

	private List<SortModel> list;
	private LayoutInflater layoutInflater;

	public AddressAdapter(Context context, List<SortModel> list) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never calls getView or getItem.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so IDs are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textArea;
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the row's XML root are not applied.
			convertView = layoutInflater.inflate(R.layout.item_area, null);
			textArea = (TextView) convertView.findViewById(R.id.textarea);
			convertView.setTag(textArea);
		} else {
			// A recycled row already carries its TextView in the tag, which saves a findViewById.
			textArea = (TextView) convertView.getTag();
		}
		textArea.setText(list.get(position).getName());
		return convertView;
	}

}
