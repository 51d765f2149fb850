/*
 * Runs the app's bottom tab bar. The home and user-info tabs swap fragments into one container,
 * while the buy and cart tabs open separate web screens. onCreate finds the views, sets up
 * analytics and starts a version check, warns when offline, and starts three background loads that
 * fill static city, district and community lists before showing home. Tab selection lives in the
 * TextViews' selected state: every show method clears all four tabs first, and onResume re-derives
 * the selected tab from the fragment that setFragment placed last. The back key is offered to the
 * home fragment first and then goes through a two-press exit.
 */
package com.cyrilia.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.AddressImpl;
import com.cyrilia.Impl.SystemImpl;
import com.cyrilia.Interface.SystemInterface;
import com.cyrilia.activity.main.fragment.FragmentMain2;
import com.cyrilia.activity.main.fragment.UserInfoFragment;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.city.SortModel;
import com.cyrilia.cloud.request.CheckVersionRequest;
import com.cyrilia.cloud.response.CheckVersionResponse;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.config.WebviewCookie;
import com.cyrilia.entity.AppVersion;
import com.cyrilia.entity.City;
import com.cyrilia.entity.Community;
import com.cyrilia.entity.District;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.URLType;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.entity.ValidateInfo;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;
import com.cyrilia.util.SystemUtils;
import com.cyrilia.util.ToastUtil;
import com.cyrilia.version.VersionManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity2 extends FragmentActivity implements View.OnClickListener {

	/**
	 * Request codes given to startActivityForResult; onActivityResult reacts to RESULT_OK for 0
	 * and 2 and has no case for 1.
	 */
	public final static int RUSH_BUY_REQUEST_CODE = 0;
	public final static int WEB_BUY_REQUEST_CODE = 1;
	public final static int GOODS_CART_REQUEST_CODE = 2;

	private TextView tv_home;
	private TextView tv_buy;
	private TextView tv_my;
	private TextView tv_shop_cart;

	private FrameLayout fl_container;

	/**
	 * Static lists shared by every instance and filled on background threads by CityTask,
	 * CommunityTask and DistrictTask. Each task replaces its list with a fresh empty one before
	 * its request, so a failed load leaves that list empty.
	 */
	public static List<SortModel> sortCity;// 城市List
	public static List<SortModel> sortCommu;// 小区List
	public static List<SortModel> hotCityList;// 热门城市List
	public static List<SortModel> sortDistrict;// 区县List
	/**
	 * A city whose hotcity value equals this is added to hotCityList as well as to sortCity.
	 */
	public static final int hotCityFlag = 1;// 热门城市标志
	public static String communityId = "";
	public static double localCurrentVersion;

	private String localCurrentVersionStr;
	/**
	 * Kept so onKeyDown can offer back presses to the home page; it is replaced by a new instance
	 * each time home is shown.
	 */
	private FragmentMain2 homeFragment;

	/**
	 * The last fragment given to setFragment; updateHome uses its type to pick which tab to select
	 * again.
	 */
	private Fragment mCurrentFragment;

	/**
	 * The matching task's onPostExecute sets a flag to false only after a successful load, so
	 * getLocation skips lists already loaded. These are instance fields and start true for each
	 * new instance, while the lists they guard are static.
	 */
	boolean isCity = true;
	boolean isCommunity = true;
	boolean isDistrict = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);
		mMainActivity = this;
		// initView must run before showHome and onKeyDown, because both read the tab views'
		// selected state.
		initView();

		initActivity();

		checkNetStatus();

		getLocation();
		
		// No tab is selected yet at this point, so this always installs a new home fragment.
		showHome();

		// When started after registration, this opens the registration prompt with the server's
		// text, but only if the stored validation result carries the success code.
		boolean isReg = getIntent().getBooleanExtra("isRegister", false);

		if (isReg) {
			UserInfo userInfo = UserInfoPref.getUserInfo();
			ValidateInfo vali = userInfo.getValidateInfo();
			if (vali != null) {
				if (ResponseStatus.Status_Success.equals(vali.responseCode)) {
					Intent intent = new Intent(this,
							RegPromptDialogActivity.class);
					intent.putExtra("text", vali.responseText);
					startActivity(intent);

				}
			}

		}

		
	}

	/**
	 * 初始化位置信息
	 * */
	private void getLocation() {
		if (isCity) {
			// The three tasks fill separate lists and do not wait for each other.
			new CityTask().execute();
		}
		if (isDistrict) {
			new DistrictTask().execute();
		}
		if (isCommunity) {
			new CommunityTask().execute();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Web cookies are cleared whenever this activity is destroyed, not only on the exit path
		// in closeAble.
		WebviewCookie.cleanCookies();
	}
	
	private void initView() {
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_my = (TextView) findViewById(R.id.tv_my);
		tv_shop_cart = (TextView) findViewById(R.id.tv_shop_cart);
		fl_container = (FrameLayout) findViewById(R.id.fl_container);
	}

	@Override
	public void onClick(View v) {
		// While ExitUtil.isExit() reports true, every tab tap is ignored.
		if (ExitUtil.isExit()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_home:
			showHome();
			break;
		case R.id.tv_buy:
			showBuy();
			break;
		case R.id.tv_shop_cart:
			showShopCart();
			break;
		// The repair list is asked for by its URL type. A RESULT_OK for RUSH_BUY_REQUEST_CODE
		// brings the user back to home.
		case R.id.tv_repair:
			showRepair();
			break;
		case R.id.tv_my:
			showMy();
			break;
		default:
			break;
		}
	}

	private void showRepair() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(URLType.URL_TYPE_FLAG, URLType.REPAIRURL);
		startActivityForResult(intent, RUSH_BUY_REQUEST_CODE);
	}

	/**
	 * 底部按钮“购物车”点击事件处理
	 * 
	 */
	public void showShopCart() {

		// Acts only when the cart tab is not already selected, so a repeated tap does nothing. The
		// tab stays marked only until onResume selects home or my again.
		if (!tv_shop_cart.isSelected()) {
			setBtnStatusNomal();
			tv_shop_cart.setSelected(true);
			if (!UserInfoPref.isLogin()) {
				// Login is started for a result; on RESULT_OK, onActivityResult shows home rather
				// than the cart.
				startActivityForResult(
						new Intent(MainActivity2.this, LoginActivity.class),
						GOODS_CART_REQUEST_CODE);
			} else {
				toGoodsCart();
			}

		}
	}

	/**
	 * 跳转到商品购物车界面
	 * 
	 */
	private void toGoodsCart() {

		// The cart is a fixed web page opened in WebActivity. No fragment is swapped, so
		// mCurrentFragment is unchanged.
		String shopUrl = "http://h5.shop.example/shop-h5/shoppingCart/shoppingCartList.do";
		startActivity(WebActivity.getIntent(this, "购物车", shopUrl));

	}

	/**
	 * 底部按钮“我”点击事件处理逻辑
	 */
	public void showMy() {
		if (!tv_my.isSelected()) {
			setBtnStatusNomal();
			tv_my.setSelected(true);
			// A new UserInfoFragment is built on each switch to this tab, so its state is not kept
			// between visits.
			UserInfoFragment fragment = new UserInfoFragment();
			setFragment(fragment);
		}
	}

	/**
	 * 底部按钮“抢购”点击事件处理逻辑 (抢购台)
	 */
	public void showBuy() {
		if (!tv_buy.isSelected()) {
			setBtnStatusNomal();
			tv_buy.setSelected(true);
			// Opens the buying station in WebActivity. As with the cart, this tab's selection
			// lasts only until updateHome runs on return.
			startActivity(WebActivity.getIntent(
					this,
					"抢购台",
					"http://h5.shop.example/shop-h5/app/appGoBuyingStation.do?status=3&pageIndex=0"));
		}
	}

	/**
	 * 底部按钮“首页”点击事件处理逻辑
	 */
	public void showHome() {
		if (!tv_home.isSelected()) {
			setBtnStatusNomal();
			tv_home.setSelected(true);
			// homeFragment is pointed at the new instance, so back presses reach the one on
			// screen.
			homeFragment=new FragmentMain2();
			setFragment(homeFragment);
		}
	}
	
	/**
	 * 更新首页
	 * 
	 */
	public void updateHomeData(){
		// Unlike showHome, this builds a new FragmentMain2 even when home is already selected.
		setBtnStatusNomal();
		tv_home.setSelected(true);
		homeFragment = new FragmentMain2();
		setFragment(homeFragment);
		
	}
	

	private void updateHome() {
		// Example: the user opens the cart from home, so the cart tab is selected. On return,
		// mCurrentFragment is still a FragmentMain2, so home is selected again. Any other fragment
		// type selects the my tab.
		setBtnStatusNomal();
		if (mCurrentFragment instanceof FragmentMain2) {
			tv_home.setSelected(true);
		} else {
			tv_my.setSelected(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateHome();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// onActivityResult runs before onResume, so the cart tab is still selected here and
		// showHome does rebuild home. Results other than RESULT_OK leave the tabs as they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RUSH_BUY_REQUEST_CODE:
			case GOODS_CART_REQUEST_CODE:
				showHome();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 友盟数据统计初始化 检测版本更新
	 * 
	 * 
	 */
	private void initActivity() {
		MobclickAgent.setDebugMode(true);// 调式模式，开启之后可以在LOG日志中看到调试信息

		MobclickAgent.openActivityDurationTrack(false);// 统计模式，true：自动统计
														// false:统计与SDK的onResume和onPause处
		MobclickAgent.setAutoLocation(true);// 自动定位，若为false,需要开发者调用
		MobclickAgent.updateOnlineConfig(this);// 动态获取配置参数
		AnalyticsConfig.enableEncrypt(true);// 是否开启加密传输

		// The version check starts each time this activity is created.
		CheckVersionTask();

	}

	private void checkNetStatus() {
		// This only shows a toast; loading goes on even without a network.
		if (!SystemUtils.hasNet(this)) {
			ToastUtil.show("无法获取数据，请检查网络设置！");
		}
	}

	public void showNetNotConnectDialog() {
		// The dialog cannot be cancelled. The close button finishes this activity, and the retry
		// button runs checkNetStatus, which shows the toast again only if the device is still
		// offline.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("无法获取数据，请检查网络设置！")
				.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						MainActivity2.this.finish();

					}
				})
				.setNegativeButton("重试", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						checkNetStatus();
					}
				}).setCancelable(false).create().show();
	}

	/**
	 * 返回键处理逻辑
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On the home tab the home page gets the first chance to handle back (its own history).
		// Otherwise back switches to home, and on home it asks for a second press. The key is
		// always consumed, so the default finish never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (homeFragment != null && tv_home.isSelected()) {
				boolean isBack = homeFragment.back();

				if (isBack) {
					return true;
				} else {
					if (!tv_home.isSelected()) {
						showHome();
					} else {
						closeAble();
					}
				}
			} else {
				if (!tv_home.isSelected()) {
					showHome();
				} else {
					closeAble();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Time of the last exit prompt. Starting at 0 means the first press always prompts, since the
	 * current time is far past 3000 ms.
	 */
	long mExitTime = 0;

	public void closeAble() {
		// Example: a press at t=10000 gives 10000-0 > 3000, so the toast shows and mExitTime
		// becomes 10000. A second press at t=11500 gives 1500, which is not above 3000, so the app
		// exits.
		if ((System.currentTimeMillis() - mExitTime) > 3000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			// Cookies and analytics are handled and the launcher is brought forward before the
			// process is killed, because nothing runs after killProcess.
			WebviewCookie.cleanCookies();
			MobclickAgent.onKillProcess(this);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
		}
	}

	/**
	 * Every tab switch calls this first, so at most one tab stays selected.
	 */
	private void setBtnStatusNomal() {
		tv_home.setSelected(false);
		tv_buy.setSelected(false);
		tv_my.setSelected(false);
		tv_shop_cart.setSelected(false);
	}

	/**
	 * Assigned in onCreate to the instance being created.
	 */
	public static MainActivity2 mMainActivity = null;

	private void setFragment(Fragment f) {
		// commitAllowingStateLoss lets the swap happen even after the state is saved, for example
		// from onActivityResult. The cost is that the change can be lost if the activity is
		// restored from saved state.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_container, f).commitAllowingStateLoss();
		mCurrentFragment = f;
	}

	/**
	 * 检查更新
	 * */
	private void CheckVersionTask(){
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			localCurrentVersionStr = info.versionName + "";
		} catch (PackageManager.NameNotFoundException e) {
			// On failure, localCurrentVersionStr keeps its previous value (null on the first run),
			// and the request is still sent.
			e.printStackTrace();
		}

		CheckVersionRequest.execute(this, null, localCurrentVersionStr, new HttpTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				CheckVersionResponse checkVersionResponse = (CheckVersionResponse) response;
				AppVersion appVersion = checkVersionResponse.getResponseData();
				// Only a non-null AppVersion is handed to VersionManager, together with the local
				// version name.
				if (appVersion != null) {
					VersionManager versionManager = new VersionManager(
							MainActivity2.this);
					versionManager.checkVersion(appVersion,
							localCurrentVersionStr);

				}
			}

			@Override
			public void onFailed(String code, String errorText) {
				
			}
		});
	
	}
	
	class CityTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// These lists are replaced before the request, so a failed or empty response leaves
			// both empty.
			sortCity = new ArrayList<SortModel>();
			hotCityList = new ArrayList<SortModel>();
			ResponseEntity responseEntity = new AddressImpl().getAllCity(null);
			if (responseEntity != null) {
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					List<City> listCity = responseEntity.getListCity();
					if (listCity != null) {
						for (int i = 0; i < listCity.size(); i++) {
							SortModel sortModel = new SortModel();
							sortModel.setName(listCity.get(i).cityName);
							sortModel.setModelID(listCity.get(i).getCityID());
							sortModel
									.setCityCode(listCity.get(i).getCityCode());
							sortModel.setProvinceId(listCity.get(i)
									.getProvince_id());

							// Example: three cities with hotcity 1, 0, 1 give a sortCity of size 3
							// and a hotCityList of size 2.
							int hot = listCity.get(i).getHotcity();

							sortModel.setHotCity(hot);
							if (hot == hotCityFlag) {
								hotCityList.add(sortModel);
							}
							sortCity.add(sortModel);

						}
					}

					result = "Succeed";
				} else {

					result = "Failed";
				}
			} else {

				result = "Failed";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			// This runs on the UI thread. A failed load leaves isCity true, so a later getLocation
			// call would fetch again.
			if (result.equals("Succeed")) {
				isCity = false;
			}
		}

	}

	class CommunityTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			sortCommu = new ArrayList<SortModel>();
			ResponseEntity responseEntity = new AddressImpl().getCommus(null);
			if (responseEntity != null) {
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					List<Community> listCommunity = responseEntity
							.getListCommuntiy();
					if (listCommunity != null) {
						for (int i = 0; i < listCommunity.size(); i++) {
							SortModel sortModel = new SortModel();
							sortModel.setName(listCommunity.get(i).communtyName);
							// modelID and communityID both hold the community ID, and districtID
							// ties the entry to its district.
							sortModel.setModelID(listCommunity.get(i)
									.getCommunityID());
							sortModel.setDistrictID(listCommunity.get(i)
									.getDistrictId());
							sortModel.setCommunityID(listCommunity.get(i)
									.getCommunityID());
							sortCommu.add(sortModel);
						}
					}

					result = "Succeed";
				} else {
					result = "Failed";
				}
			} else {
				result = "Failed";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Succeed")) {
				isCommunity = false;
			}
		}

	}

	class DistrictTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			sortDistrict = new ArrayList<SortModel>();
			ResponseEntity responseEntity = new AddressImpl().getDistricts(null);
			if (responseEntity != null) {
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					List<District> listDistrict = responseEntity
							.getListDistrict();
					if (listDistrict != null) {
						for (int i = 0; i < listDistrict.size(); i++) {
							SortModel sortModel = new SortModel();
							sortModel.setName(listDistrict.get(i).districtName);
							// modelID and districtID both hold the district ID, and cityID links
							// the entry to its city.
							sortModel.setModelID(listDistrict.get(i)
									.getDistrictID());
							sortModel.setCityID(listDistrict.get(i).getCityID());
							sortModel.setDistrictID(listDistrict.get(i)
									.getDistrictID());

							sortDistrict.add(sortModel);
						}
					}

					result = "Succeed";
				} else {

					result = "Failed";
				}
			} else {

				result = "Failed";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("Succeed")) {
				isDistrict = false;
			}

		}
	}

	/**
	 * 异步任务进行版本检测
	 * */
	class versionTask extends AsyncTask<String, Integer, String> {
		/**
		 * Set in doInBackground and read in onPostExecute only when the result is Succeed, so it
		 * is non-null there.
		 */
		ResponseEntity versionResponseEntity;

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {

				PackageManager manager = MainActivity2.this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						MainActivity2.this.getPackageName(), 0);
				// Sends versionCode rather than versionName, and writes it into the shared
				// localCurrentVersionStr.
				localCurrentVersionStr = info.versionCode + "";

				SystemInterface systemImpl = new SystemImpl();

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("versionNo", localCurrentVersionStr + "");
				maps.put("appNo", "app");
				versionResponseEntity = systemImpl.getCurrentAppVersion(maps);

				if (versionResponseEntity != null) {
					if (versionResponseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {

						result = "Succeed";
					} else {

						result = "Failed";
					}
				} else {
					result = "Failed";

				}

			} catch (Exception e) {
				// Any exception, including a missing package, gives Failed, so onPostExecute does
				// nothing.
				result = "Failed";
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result.equals("Succeed")) {
				AppVersion appVersion = versionResponseEntity.getApkVersion();
				
				VersionManager versionManager=new VersionManager(MainActivity2.this);
				versionManager.checkVersion(appVersion, localCurrentVersionStr);

			}

		}
	}

}
