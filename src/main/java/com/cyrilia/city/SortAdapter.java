package com.cyrilia.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrilia.main.R;

import java.util.List;

/**
 * 城市列表 of BDLocationActivity. Each city_item row shows the city's name (title); the first city
 * of each initial also shows the initial above it (catalog). The screen hands the cities in sorted
 * by initial (PinyinComparator), so a row starts a new initial when the row before it has another.
 */
public class SortAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<SortModel> mCities;

	public SortAdapter(Context context, List<SortModel> list) {
		mInflater = LayoutInflater.from(context);
		mCities = list;
	}

	/** Shows another list: the cities that match the search text as it changes. */
	public void updateListView(List<SortModel> list) {
		mCities = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public Object getItem(int position) {
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = mInflater.inflate(R.layout.city_item, null);
		}
		SortModel city = mCities.get(position);
		int initial = initialOf(city);
		boolean startsInitial = initial != -1
				&& (position == 0 || initialOf(mCities.get(position - 1)) != initial);
		TextView header = (TextView) row.findViewById(R.id.catalog);
		header.setText(city.getSortLetters());
		header.setVisibility(startsInitial ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(R.id.title)).setText(city.getName());
		return row;
	}

	/**
	 * Where the side bar's letter jumps to: the position of the first city with that initial, -1
	 * if no city has it.
	 */
	public int getPositionForSection(int letter) {
		for (int i = 0; i < getCount(); i++) {
			if (initialOf(mCities.get(i)) == letter) {
				return i;
			}
		}
		return -1;
	}

	/** A city's initial in upper case, -1 for a city without one. */
	private static int initialOf(SortModel city) {
		String letters = city == null ? null : city.getSortLetters();
		return TextUtils.isEmpty(letters) ? -1 : Character.toUpperCase(letters.charAt(0));
	}

}
