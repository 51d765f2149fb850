package com.cyrilia.adapter;

/**
 * Holds the scroll callback that MyFavorivesActivity implements.
 */
public class MyScrollView {

	/** 滚动的回调接口 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

}
