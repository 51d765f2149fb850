package com.cyrilia.adapter;

//刷新的接口 
public interface OnRefreshListener
{

	// 加载更多
	void onLoadingMore();
}
