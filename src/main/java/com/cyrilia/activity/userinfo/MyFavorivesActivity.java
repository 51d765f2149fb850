/*
 * Lists the signed-in user's favorites and lets them remove a chosen set, or every item that is
 * off sale. A load task fetches the list in the background, and dealData rebuilds the adapter on
 * the main thread. When some item has sale status 0, dealData also adds a footer with a delete
 * button. The select-all box and the footer each build a string of codes, each followed by a
 * comma. The two cancel tasks send those strings with the user number and reload the list on
 * success.
 */
package com.cyrilia.activity.userinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.adapter.FavoritesAdapter;
import com.cyrilia.adapter.MyScrollView;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.MyFavorites;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;
import com.cyrilia.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavorivesActivity extends BaseActivity implements
		MyScrollView.OnScrollListener {

	private TextView tv_title;
	ListView listView;
	/**
	 * Replaced, not appended to, by each load.
	 */
	public List<MyFavorites> listTotalMyFavorites;
	/**
	 * Written on the background thread by initData and read on the main thread by dealData; the
	 * AsyncTask hand-off orders the two.
	 */
	ResponseEntity responseEntity;
	private FavoritesAdapter adapter;
	public int pageIndex = 0;
	private LinearLayout mTopBuyLayout;
	CheckBox sleAllChx;
	Button cancelBtn;
	ResponseEntity cancelEntity;
	/**
	 * Codes of the selected favorites, each followed by a comma, e.g. "A1,B2,". It is static, so
	 * each visit of the screen starts it empty.
	 */
	public static StringBuffer productCodes = new StringBuffer();
	/**
	 * Codes of off-sale favorites, gathered when the footer's delete button is pressed, in the
	 * same "code," format as productCodes.
	 */
	public StringBuffer productOffCode;
	Button cancelOffBtn;
	ResponseEntity cancelOffEntity;
	private View footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavorives);
		listView = (ListView) findViewById(R.id.favoritesListView);
		listTotalMyFavorites = new ArrayList<MyFavorites>();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("收藏夹");

		mTopBuyLayout = (LinearLayout) findViewById(R.id.top_buy_layout);
		cancelBtn = (Button) mTopBuyLayout.findViewById(R.id.btnCancel);
		sleAllChx = (CheckBox) mTopBuyLayout.findViewById(R.id.selAllChx);
		cancelOffBtn = (Button) mTopBuyLayout.findViewById(R.id.btnClear);
		pageIndex = 0;
		productCodes = new StringBuffer();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// hasProduct shows its own empty-list toast, so only the case of a non-empty list
				// with nothing chosen needs a message here.
				if (hasProduct()) {
					if (productCodes.length() > 0) {
						new CancelMyFavorivesTask().execute("");
					} else {
						Toast.makeText(MyFavorivesActivity.this, "请选择您要取消的产品",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		sleAllChx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (hasProduct()) {
					// The buffer is rebuilt, not edited: ticking gives every code, e.g.
					// "A1,B2,C3," for three items, and unticking leaves it empty. Item flags are
					// set to match so the adapter redraws the boxes.
					productCodes = new StringBuffer();
					for (int i = 0; i < listTotalMyFavorites.size(); i++) {
						listTotalMyFavorites.get(i).setChooose(isChecked);
						if (isChecked) {
							productCodes.append(listTotalMyFavorites.get(i)
									.getCode()).append(",");
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});

		mTopBuyLayout = (LinearLayout) findViewById(R.id.top_buy_layout);
		new MyFavorivesTask().execute("");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	/**
	 * Returns whether the list has any item; when it is empty it also shows a toast, so callers
	 * add no message of their own for that case.
	 */
	private boolean hasProduct() {
		boolean result = true;
		if (listTotalMyFavorites.size() > 0) {
			result = true;
		} else {
			ToastUtil.show("收藏夹为空");
			result = false;
		}
		return result;
	}

	/**
	 * Loads the list behind a progress dialog that cannot be dismissed; initData runs off the main
	 * thread and dealData runs on it.
	 */
	class MyFavorivesTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			ProgressDialogUtil
					.show(MyFavorivesActivity.this, "", "加载中……", false, false);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = initData();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			dealData(result);
		}
	}

	/**
	 * Sends the codes in productCodes for removal. A null reply and a non-success code both become
	 * "Failed", and the two are told apart afterwards by whether cancelEntity is null.
	 */
	class CancelMyFavorivesTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			MyInfoImpl myInfo = new MyInfoImpl();
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
			requestParams.put("productCodes", productCodes.toString());
			cancelEntity = myInfo.cancelMyFarvorites(requestParams);
			if (cancelEntity == null) {
				return "Failed";
			} else {
				if (cancelEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					return "Succeed";
				} else {
					return "Failed";
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("Succeed")) {
				// Unticking fires the select-all listener only when the box was ticked, so the
				// removed codes are emptied here as well before the reload. The reload adds its
				// own footer, so the current one goes too.
				sleAllChx.setChecked(false);
				productCodes = new StringBuffer();
				listView.removeFooterView(footer);
				new MyFavorivesTask().execute("");
			} else if (result.equals("Failed")) {
				if (cancelEntity != null) {
					String responseText = cancelEntity.getResponseText() == null ? "清除失败"
							: cancelEntity.getResponseText();
					Toast.makeText(MyFavorivesActivity.this, responseText,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyFavorivesActivity.this, "请检查你的网络！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Same request as the ticked-items cancel, but it sends productOffCode, so it removes only the
	 * items gathered by the footer button.
	 */
	class CancelOFFMyFavorivesTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			MyInfoImpl myInfo = new MyInfoImpl();
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
			requestParams.put("productCodes", productOffCode.toString());
			cancelOffEntity = myInfo.cancelMyFarvorites(requestParams);
			if (cancelOffEntity == null) {
				return "Failed";
			} else {
				if (cancelOffEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					return "Succeed";
				} else {
					return "Failed";
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("Succeed")) {
				sleAllChx.setChecked(false);
				// The reload builds a new footer if off-sale items remain, so the current one is
				// removed first to avoid showing two.
				listView.removeFooterView(footer);
				new MyFavorivesTask().execute("");
			} else if (result.equals("Failed")) {
				if (cancelOffEntity != null) {
					String responseText = cancelOffEntity.getResponseText() == null ? "清除失败"
							: cancelOffEntity.getResponseText();
					Toast.makeText(MyFavorivesActivity.this, responseText,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyFavorivesActivity.this, "请检查你的网络！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void dealData(String result) {
		if (result.equals("Succeed")) {

			// The adapter is recreated around the new list so it never shows items from the
			// previous load.
			listTotalMyFavorites = responseEntity.getListFavorites();
			adapter = new FavoritesAdapter(MyFavorivesActivity.this,
					listTotalMyFavorites);
			// The footer appears only when hasOffSetProduct finds a status of 0; otherwise a
			// footer left by an earlier load is taken down.
			if (hasOffSetProduct()) {
				footer = ViewUtils.inflateView(this,
						R.layout.favorite_list_footer, null);
				footer.setFocusable(true);
				Button delete = (Button) footer.findViewById(R.id.delete);
				delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if (hasProduct()) {
							productOffCode = new StringBuffer();
							// Walks every item, skips null entries, and collects those whose
							// parsed status equals the adapter's off-state constant. For example,
							// codes A, B and C with B and C in that state give "B,C,".
							for (int i = 0; i < listTotalMyFavorites.size(); i++) {
								MyFavorites item = listTotalMyFavorites.get(i);
								if (item != null) {
									int state = Integer.parseInt(item
											.getSaleStatus());
									if (state == FavoritesAdapter.offstate) {
										productOffCode.append(item.getCode())
												.append(",");
									}
								}
							}
							new CancelOFFMyFavorivesTask().execute("");
						}
					}
				});
				// Added before setAdapter below, which older Android versions require for footers.
				listView.addFooterView(footer, null, true);
			} else if (null != footer) {
				listView.removeFooterView(footer);
			}
			listView.setAdapter(adapter);

		} else if (result.equals("Failed")) {
			// A null responseEntity means no reply was parsed and is shown as a network message;
			// otherwise the server's text is shown, or a default when it has none.
			if (responseEntity != null) {
				String responseText = responseEntity.getResponseText() == null ? "查询失败"
						: responseEntity.getResponseText();
				ToastUtil.show(responseText);
			} else {
				ToastUtil.show("请检查你的网络！");
			}
		}
	}

	/**
	 * 是否有下架商品
	 * 
	 * @return
	 */
	private boolean hasOffSetProduct() {
		// Stops at the first item whose status parses to 0, and an empty list gives false. Each
		// status must be an integer string, or parseInt throws.
		boolean result = false;
		for (int i = 0; i < listTotalMyFavorites.size(); i++) {
			int state = Integer.parseInt(listTotalMyFavorites.get(i)
					.getSaleStatus());
			if (state == 0) {
				result = true;
				break;
			}
		}
		return result;
	}

	public String initData() {
		String result;
		MyInfoImpl myInfo = new MyInfoImpl();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
		// The request always names page 0 with a size of 15.
		requestParams.put("pageSize", "15");
		requestParams.put("pageIndex", "0");
		responseEntity = myInfo.getMyFarvorites(requestParams);
		if (responseEntity == null) {
			result = "Failed";
		} else {
			// Any reply whose code differs from the success status counts as a failure, the same
			// as no reply.
			if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
				result = "Succeed";
			} else {
				result = "Failed";
			}
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onScroll(int upDistance) {
	}
}
