package com.cyrilia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * 首页广告轮播. With more than one banner the pager is endless: getCount() is Integer.MAX_VALUE and
 * position p shows banner p % size, so the callers may start at 300 and count up for ever.
 * With few banners the same View can be wanted at two pager positions, so a View is detached from
 * its old parent before it is added, and destroyItem removes it only if it was not re-added at
 * another position since.
 */
public class AdvAdapter extends PagerAdapter {

	private List<View> mListViews;
	/** the pager position each banner was last added for */
	private int[] addedAt;

	public AdvAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
		int size = mListViews == null ? 0 : mListViews.size();
		addedAt = new int[size];
		for (int i = 0; i < size; i++) {
			addedAt[i] = -1;
		}
	}

	private int size() {
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public int getCount() {
		int size = size();
		return size > 1 ? Integer.MAX_VALUE : size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// support-v4 r7's ViewPager calls the ViewGroup overloads (later versions too).
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int size = size();
		if (size == 0) {
			return null;
		}
		int index = position % size;
		View view = mListViews.get(index);
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		if (index < addedAt.length) {
			addedAt[index] = position;
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int size = size();
		if (size == 0 || object == null) {
			return;
		}
		int index = position % size;
		// Leave a View that was added again for another position in place.
		if (index < addedAt.length && addedAt[index] != position) {
			return;
		}
		container.removeView((View) object);
		if (index < addedAt.length) {
			addedAt[index] = -1;
		}
	}

}
