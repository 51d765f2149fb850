/*
 * Collects a city, district and community through three picker screens started for result, then
 * registers the user with those choices plus the phone, password, verification and invitation
 * values carried in the launching intent. onClick opens each picker only once the level above it
 * is chosen. onActivityResult stores the returned names and IDs and narrows the district or
 * community list handed to the next picker. The confirm case runs RegisterTask, which calls the
 * register service off the UI thread and, on success, stores the community in preferences and
 * opens the guider screen. The full lookup lists come from static lists on MainActivity2, falling
 * back to GuiderActivity.
 */
package com.cyrilia.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.AddressImpl;
import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.activity.cache.LoginActivityCache;
import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.city.SortModel;
import com.cyrilia.config.WebviewCookie;
import com.cyrilia.entity.EventList;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonAddress;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRegAddressActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Labels that show the chosen city, district and community; tapping each opens its picker
	 * through onClick.
	 */
	TextView cityTextview, areaTextview, villageTextview;
	AddressImpl addressImpl;
	/**
	 * Full lookup lists shared from other screens; the per-choice lists below are filtered out of
	 * these by addressImpl.
	 */
	private List<SortModel> mSortDistrict, mSortCommu;
	/**
	 * Written by RegisterTask in doInBackground and read in onPostExecute to pick the message
	 * shown on failure.
	 */
	ResponseEntity responseEntity;
	private final String mPageName = "UserRegAddressActivity";
	/**
	 * 用户省ID
	 */
	private String provenceId;

	/**
	 * 用户城市ID
	 */
	private String cityID;

	/**
	 * 用户区县ID
	 */
	private String districtID;

	/**
	 * 用户小区ID
	 */
	private String communityID;

	/**
	 * 用户所在城市
	 */
	private String cityName;

	/**
	 * 用户所在区
	 */
	private String districtName;

	/**
	 * 用户所在小区
	 */
	private String commuName;

	/**
	 * Districts of the chosen city, passed to the area picker; it keeps its previous contents when
	 * a city result carries neither an ID nor a code.
	 */
	List<SortModel> listDistrict = new ArrayList<SortModel>();
	List<SortModel> listCommunity = new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.str_chooseaddress);

		cityTextview = (TextView) findViewById(R.id.btn_city);
		areaTextview = (TextView) findViewById(R.id.btn_area);
		villageTextview = (TextView) findViewById(R.id.btn_village);

		cityTextview.setOnClickListener(this);
		areaTextview.setOnClickListener(this);
		villageTextview.setOnClickListener(this);

		addressImpl = new AddressImpl();

		// MainActivity2's lists win; GuiderActivity's are used only where MainActivity2's is null,
		// and addressImpl receives null if both are.
		mSortDistrict = MainActivity2.sortDistrict;
		if (mSortDistrict == null) {
			mSortDistrict = GuiderActivity.sortDistrict;
		}
		mSortCommu = MainActivity2.sortCommu;
		if (mSortCommu == null) {
			mSortCommu = GuiderActivity.sortCommu;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent is ignored, and requestCode and resultCode must both equal the same flag,
		// so a picker that ends with any other result code leaves every field unchanged.
		if (data != null) {
			if (requestCode == JsonAddress.cityCodeFlag && resultCode == JsonAddress.cityCodeFlag) {
				provenceId = data.getStringExtra("provinceId");
				cityName = data.getStringExtra("cityName");
				cityID = data.getStringExtra("cityId");
				String cityCode;

				// The city ID is preferred for filtering; the city code is only read when the ID
				// is absent.
				if (cityID != null) {
					listDistrict = addressImpl.getDistrictsByCityID(
							mSortDistrict, cityID);
				} else {
					cityCode = data.getStringExtra("cityCode");
					if (cityCode != null) {
						listDistrict = addressImpl.getDistrictsCityCode(
								mSortDistrict, cityCode);
					}
				}

				// Choosing a city resets the names and IDs below it, so the community button
				// demands a new district.
				if (cityName != null) {
					// 显示城市，清空区县和小区
					cityTextview.setText(cityName);
					areaTextview.setText("");
					villageTextview.setText("");
					districtName = null;
					commuName = null;
					districtID = null;
					communityID = null;
				}
			} else if (requestCode == JsonAddress.areaCodeFlag && resultCode == JsonAddress.areaCodeFlag) {
				// The community list is refiltered by districtID even when the name is null, but
				// the label and lower fields are reset only for a non-null name.
				districtName = data
						.getStringExtra("districtName");
				districtID = data.getStringExtra("districtId");

				listCommunity = addressImpl.getComunityByID(mSortCommu,
						districtID);
				if (districtName != null) {
					// 显示区县，清空小区
					areaTextview.setText(districtName);
					villageTextview.setText("");
					commuName = null;
					communityID = null;
				}
			} else if (requestCode == JsonAddress.vilageCodeFlag && resultCode == JsonAddress.vilageCodeFlag) {
				// Both fields are overwritten even when null; only the label update is skipped in
				// that case.
				commuName = data.getStringExtra("commuName");
				communityID = data.getStringExtra("communityID");
				if (commuName != null) {
					villageTextview.setText(commuName);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		// The city picker needs no earlier choice.
		case R.id.btn_city:// 城市
			Intent intent = new Intent(UserRegAddressActivity.this,
					BDLocationActivity.class);
			startActivityForResult(intent, JsonAddress.cityCodeFlag);
			break;
		case R.id.btn_area:// 区域

			// Only a null city name blocks this step; the district list is wrapped in a SortModel
			// so it can travel as one serializable extra.
			if (cityName != null) {
				Intent intentArea = new Intent(UserRegAddressActivity.this,
						AreaActivity.class);
				Bundle bundle = new Bundle();
				SortModel sortModel = new SortModel();
				sortModel.setListModle(listDistrict);
				bundle.putSerializable(JsonAddress.DISTRICTKEY, sortModel);
				intentArea.putExtras(bundle);

				startActivityForResult(intentArea, JsonAddress.areaCodeFlag);
			} else {
				Toast.makeText(UserRegAddressActivity.this, "请选择你所在的城市",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_village:// 小区
			// Here both city and district names must be non-null and non-empty before the
			// community picker opens.
			if (cityName != null && !cityName.equals("")) {
				if (districtName != null && !districtName.equals("")) {
					Intent intentComminity = new Intent(
							UserRegAddressActivity.this, CommunityActivity.class);
					Bundle bundleComminity = new Bundle();
					SortModel mSortModel = new SortModel();
					mSortModel.setListModle(listCommunity);
					bundleComminity.putSerializable(JsonAddress.COMMUNITYKEY, mSortModel);
					intentComminity.putExtras(bundleComminity);
					startActivityForResult(intentComminity, JsonAddress.vilageCodeFlag);
				} else {

					Toast.makeText(UserRegAddressActivity.this, "请选择你所在的小区",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UserRegAddressActivity.this, "请选择你所在的城市",
						Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.btn_sure:// 确定
			// The progress dialog shown here is dismissed in RegisterTask.onPostExecute whatever
			// the result.
			ProgressDialogUtil.show(UserRegAddressActivity.this, "", "加载中……");
			new RegisterTask().execute();
			MobclickAgent.onEvent(this, EventList.RegisterBtn);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化注册参数
	 * 
	 * @return 注册参数
	 */
	public Map<String, String> initData() {
		// Runs on the background thread from doInBackground; any address field not yet chosen goes
		// into the map as null.
		Intent sureIntent = getIntent();
		Bundle bundle = sureIntent.getExtras();
		String userPhone = bundle.getString(JsonUser.PHONENO);
		String userPwd = bundle.getString(JsonUser.USERPASSWARD);
		String invitationCode = bundle.getString(JsonUser.INVITATIONCODE);
		String phoneCode = bundle.getString(JsonUser.VERIFYCODE);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put(JsonUser.PHONENO, userPhone);
		maps.put(JsonUser.USERPASSWARD, userPwd);
		maps.put(JsonUser.VERIFYCODE, phoneCode);
		maps.put(JsonUser.INVITATIONCODE, invitationCode);
		maps.put(JsonUser.CITYNAME, cityName);
		maps.put(JsonUser.DISTRICT_NAME, districtName);
		maps.put(JsonUser.COMMUNAME, commuName);
		maps.put(JsonUser.PROVINCE_ID, provenceId);
		maps.put(JsonUser.CITY_ID, cityID);
		maps.put(JsonUser.DISTRICT_ID, districtID);
		maps.put(JsonUser.COMMU_ID, communityID);
		return maps;
	}

	/**
	 * Maps the service reply to the strings "Succeed" or "Failed", which onPostExecute compares to
	 * choose its branch.
	 */
	class RegisterTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			UserManagerImpl userManager = new UserManagerImpl();

			responseEntity = userManager.userRegister(initData());

			if (responseEntity != null) {
				// Success needs a non-null reply whose response code equals Status_Success; a null
				// reply and any other code both give "Failed".
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					return "Succeed";
				} else {
					return "Failed";
				}
			} else {
				return "Failed";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if (result.equals("Succeed")) {

				// The preferences are cleaned before the community is written, so the guider
				// screen that opens next finds the chosen community. This screen returns RESULT_OK.
				UserInfoPref.clean();
				UserInfoPref.setCommunityId(communityID);
				UserInfoPref.setCommunity(commuName);
				WebviewCookie.synCookies(null, null);
				LoginActivityCache.clear();
				startActivity(GuiderActivity.getIntentI(
						UserRegAddressActivity.this, false));
				ToastUtil.show("注册成功！");
				setResult(Activity.RESULT_OK);	
				finish();
			} else if (result.equals("Failed")) {
				// A non-null entity means the server replied, so its text is shown, with a fixed
				// message when the text is null; a null entity gets the network-error message.
				if (responseEntity != null) {
					ToastUtil.show(responseEntity
							.getResponseText() == null ? "登录失败"
							: responseEntity.getResponseText());
				} else {
					ToastUtil.show("网络异常！");
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page timing pairs onPageEnd here with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

}
