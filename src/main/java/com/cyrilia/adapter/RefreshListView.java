package com.cyrilia.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.cyrilia.main.R;

/**
 * ListView with a "load more" footer (listview_footer). When the user scrolls so that the last
 * row is visible and no load is running, the footer is shown and the listener's onLoadingMore()
 * is called; hideFooterView() hides the footer again and ends the load.
 */
public class RefreshListView extends ListView implements OnScrollListener {

	private View footerView;
	private int footerViewHeight;
	/** 是否正在加载更多 */
	private boolean isLoadingMore = false;
	/** whether the last row was visible at the last scroll */
	private boolean isScrollToBottom = false;
	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		initFooterView();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView();
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView();
	}

	/**
	 * 初始化脚布局: added hidden (collapsed with a negative top padding) before any adapter is set.
	 */
	private void initFooterView() {
		footerView = LayoutInflater.from(getContext()).inflate(
				R.layout.listview_footer, null);
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		hideFooter();
		this.addFooterView(footerView);
		this.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 隐藏脚布局, and allow the next load.
	 */
	public void hideFooterView() {
		hideFooter();
		isLoadingMore = false;
	}

	private void hideFooter() {
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		footerView.setVisibility(View.GONE);
	}

	private void showFooter() {
		footerView.setPadding(0, 0, 0, 0);
		footerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				|| scrollState == SCROLL_STATE_FLING) {
			if (isScrollToBottom && !isLoadingMore) {
				isLoadingMore = true;
				showFooter();
				// 显示脚布局
				setSelection(getCount());
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onLoadingMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		isScrollToBottom = totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
	}

}
