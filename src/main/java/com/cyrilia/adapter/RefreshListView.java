package com.cyrilia.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyrilia.main.R;

/**
 * 订单列表 that pages: once the user has scrolled to the last row and the scroll comes to rest (or
 * is flung), the listener's onLoadingMore() fetches the next page while the listview_footer row
 * ("loading") shows. hideFooterView() hides that row and allows the next page.
 */
public class RefreshListView extends ListView implements OnScrollListener {

	/** wraps the footer row, so the wrapper takes no height while the row is gone */
	private FrameLayout mFooterHolder;
	private View mFooter;
	/** the last row was on screen at the last scroll */
	private boolean mAtEnd;
	/** a page was asked for and hideFooterView() has not been called since */
	private boolean mLoading;
	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		addLoadingRow(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLoadingRow(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addLoadingRow(context);
	}

	/** Added hidden, before any adapter is set (older ListViews need that order). */
	private void addLoadingRow(Context context) {
		mFooterHolder = new FrameLayout(context);
		mFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, mFooterHolder, false);
		mFooter.setVisibility(View.GONE);
		mFooterHolder.addView(mFooter);
		addFooterView(mFooterHolder, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** The page has arrived (or failed): hide the loading row; the next page may be asked for. */
	public void hideFooterView() {
		mFooter.setVisibility(View.GONE);
		mLoading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mAtEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL || !mAtEnd || mLoading) {
			return;
		}
		mLoading = true;
		mFooter.setVisibility(View.VISIBLE);
		// bring the loading row into view
		setSelection(getCount() - 1);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onLoadingMore();
		}
	}

}
