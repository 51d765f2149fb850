/*
 * Screen that shows the personal-info layout and reports its page start and end to the analytics
 * agent; it also offers helpers to size a list view to its full content height and to build menu
 * rows keyed by LISTKEY.
 */
package com.cyrilia.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrilia.adapter.UserInfoAdapter;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.main.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 刷新界面
 */
public class AdvActivity extends BaseActivity {

	/**
	 * Map key under which getData stores each row's label.
	 */
	public static final String LISTKEY = "LISTKEY";

	private final String mPageName = "AdvActivity";

	ListView listview;
	List<Map<String, Object>> listData;

	UserInfoAdapter userInfoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentpersonal);
	}

	/**
	 * 更新列表
	 * 
	 * @param listview
	 */
	public void setListview(ListView listview) {
		// With no adapter set, the list view keeps its current height.
		if (userInfoAdapter != null) {
			// 获取ListView对应的Adapter
			int totalHeight = 0;
			for (int i = 0; i < userInfoAdapter.getCount(); i++) {
				// listAdapt.getCount()返回数据项的数目
				View listItem = userInfoAdapter.getView(i, null, listview);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listview
					.getLayoutParams();
			// Dividers sit only between rows: three rows of 40 px with a 2 px divider give 120 + 2
			// × 2 = 124 px.
			params.height = totalHeight
					+ (listview.getDividerHeight() * (userInfoAdapter
							.getCount() - 1));
			listview.setLayoutParams(params);
		}
	}

	public ArrayList<Map<String, Object>> getData() {
		ArrayList<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		List<String> initData = new ArrayList<String>();
		initData.add(getString(R.string.str_myInfo));
		initData.add(getString(R.string.str_myAssets));
		initData.add(getString(R.string.str_myOrder));
		initData.add(getString(R.string.str_Address));
		initData.add(getString(R.string.str_shoppingCart));
		initData.add(getString(R.string.str_service));
		initData.add(getString(R.string.str_Favorites));
		initData.add(getString(R.string.str_Share));
		initData.add(getString(R.string.str_version));
		initData.add(getString(R.string.str_about));

		// The ten labels are added twice in the same order, so the returned list holds twenty
		// maps.
		for (int j = 0; j < 2; j++) {
			for (int i = 0; i < initData.size(); i++) {
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put(LISTKEY, initData.get(i));
				lists.add(maps);
			}
		}
		return lists;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// agent can pair the two calls.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

}
