/*
 * Entry screen that starts background loads of cities, districts and communities into static
 * lists, and asks the server whether a newer start image exists. Depending on an intent extra, it
 * either shows a start image for three seconds or routes at once. On first launch, routing opens
 * the swipe guide with its dot indicator. Otherwise, or when the guide's start button is pressed,
 * it opens login for a result when isTempUser is false, and the main screen when it is true. A
 * login result other than cancel leads to the main screen, and cancel finishes this activity.
 */
package com.cyrilia.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrilia.Impl.AddressImpl;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.city.SortModel;
import com.cyrilia.cloud.task.DownLoadFile;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.entity.City;
import com.cyrilia.entity.Community;
import com.cyrilia.entity.District;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.RequestCode;
import com.cyrilia.json.ResponseJson;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.FirstBeginPref;
import com.cyrilia.pref.ImgPref;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.FileUtils;
import com.cyrilia.util.Log;
import com.cyrilia.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 引导页
 */
public class GuiderActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private final String mPageName = "GuiderActivity";

	/**
	 * Intent extra key read in onCreate; a missing extra counts as true.
	 */
	private static final String showBeginImgKey = "showBeginImgKey";

	/**
	 * 获取开始进入的意图
	 *
	 * @param activity
	 * @param isShowBeginImg
	 *            是否打开白色启动页面
	 * @return
	 */
	public static Intent getIntentI(Activity activity, boolean isShowBeginImg) {
		Intent intent = new Intent(activity, GuiderActivity.class);
		intent.putExtra(showBeginImgKey, isShowBeginImg);
		return intent;
	}

	/**
	 * Decodes the image file at the given path; it returns null when the file cannot be opened,
	 * and also when decoding yields no bitmap.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Only a first launch shows the guide pages; later launches go to login when isTempUser is
	 * false and to the main screen otherwise.
	 */
	private void showNext() {

		if (!FirstBeginPref.isFirst()) {
			if (!UserInfoPref.isTempUser()) {
				toLogin();
			} else {
				toMainActivity();
			}
		} else {
			initGuiderView();
		}
	}

	// 显示开始图片
	private void showBeginImg() {

		setContentView(R.layout.begin_img);

		ImageView iv = (ImageView) findViewById(R.id.iv);
		iv.setBackgroundResource(R.drawable.begin_icon);
		// The start image downloaded by DownImgTask, once there is one, covers the default.
		Bitmap beginImg = getLoacalBitmap("mnt/sdcard/cyrilia/begin.jpg");
		if (beginImg != null) {
			iv.setImageBitmap(beginImg);
		}

		// A one-shot timer waits 3000 ms on its own thread, then posts showNext to the UI thread,
		// because showNext replaces the content view.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 只执行一次，结束计时线程
				timer.cancel();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showNext();
					}
				});
			}
		}, 3000);
	}

	public ViewPager viewpager;
	Button startBtn;
	LayoutInflater infalter;

	List<View> guideViewList;

	/**
	 * 导航各面板视图，为了避免重复创建，要保留。
	 */
	private ImageView[] mDots;
	/**
	 * 当前位置
	 */
	private int mCurrentIndex;
	/**
	 * 导航面板
	 */
	private LinearLayout mLLPoint;

    /**
     * Read from the intent in onCreate; it decides between showing the start image and routing at
     * once.
     */
    private boolean isShowBeginImg;

	public GuiderActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 全局变量赋值
		guiderActivity = this;

		// The location loads and the start-image check begin before any view is chosen, so they
		// run while the start image or the guide is on screen.
		getLocation();
		new CheckBeginImgTask().execute();

		isShowBeginImg = getIntent().getBooleanExtra(showBeginImgKey,
				true);

		if (isShowBeginImg) {
			showBeginImg();
		} else {
			showNext();
		}

	}

	private void initGuiderView() {

		setContentView(R.layout.guide);

		mLLPoint = (LinearLayout) findViewById(R.id.ll_point);

		viewpager = (ViewPager) findViewById(R.id.viewPager);
		viewpager.setOnPageChangeListener(this);// 设置页面滑动监听
		infalter = LayoutInflater.from(this);

		// There are three guide pages, and only the last one carries the start button.
		View tab2 = infalter.inflate(R.layout.guidetab2, null);
		View tab3 = infalter.inflate(R.layout.guidetab3, null);
		View tab4 = infalter.inflate(R.layout.guidetab4, null);
		startBtn = (Button) tab4.findViewById(R.id.startBtn);

		guideViewList = new ArrayList<View>();
		guideViewList.add(tab2);
		guideViewList.add(tab3);
		guideViewList.add(tab4);

		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first-launch flag is cleared only here, so leaving the guide without
				// pressing start shows the guide again on the next launch.
				FirstBeginPref.setIsFirst(false);

				if (!UserInfoPref.isTempUser()) {
					toLogin();
				} else {
					toMainActivity();
				}
			}
		});

		// 绑定适配器
		viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return guideViewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns each page view as its own key, so an identity comparison
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(guideViewList.get(position));
				return guideViewList.get(position);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(guideViewList.get(position));
			}

		});

		// Removes any dots left from an earlier layout before one dot view is added per page.
		mLLPoint.removeAllViews(); // 清除所有导航点

		// 加载导航面板
		for (int i = 0; i < guideViewList.size(); i++) {
			// The root of each inflated dot layout must be an ImageView, because initDots casts
			// the child at the same index.
			View pointView = infalter.inflate(R.layout.guid_point_images, null);

			mLLPoint.addView(pointView);
		}

		initDots(mLLPoint); // 获取ImageView对象，方便以后操作

	}

	/**
	 * 初始化导航面板
	 *
	 */
	public void initDots(LinearLayout lLayout) {

		// Assumes the layout holds one child per guide page, in page order; mDots is indexed by
		// page position.
		mDots = new ImageView[guideViewList.size()];

		for (int i = 0; i < guideViewList.size(); i++) {
			ImageView imageView = (ImageView) lLayout.getChildAt(i);
			mDots[i] = imageView;
			mDots[i].setEnabled(false);
		}

		// Page 0 starts highlighted in orange, and every other dot stays disabled until the first
		// page change.
		mCurrentIndex = 0;
		mDots[mCurrentIndex].setImageResource(R.drawable.guid_orange_point);
		mDots[mCurrentIndex].setEnabled(true);
	}

	/**
	 * 改变导航点的状态
	 *
	 * @param positon
	 */
	private void changePointStatus(int positon) {
		// On any page change every dot becomes enabled, and only the dot at the selected position
		// is orange while the rest are green; for position 2 of three pages, dots 0 and 1 turn
		// green and dot 2 turns orange.
		for (int i = 0; i < mDots.length; i++) {

			if (positon == i) {
				mDots[i].setImageResource(R.drawable.guid_orange_point);
				mDots[i].setEnabled(true);
			} else {
				mDots[i].setImageResource(R.drawable.guid_green_point);
				mDots[i].setEnabled(true);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {

		mCurrentIndex = position;

		changePointStatus(position);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);

		// Started for a result, so that onActivityResult can continue to the main screen or close
		// on cancel.
		this.startActivityForResult(intent, loginRequestCode);
	}

	private void toMainActivity() {
		Intent intent = new Intent(this, MainActivity2.class);
		startActivity(intent);
		// Finishing removes this entry screen from the back stack once the main screen opens.
		this.finish();
	}

	/**
	 * RequestCode检测
	 *
	 * @see android.app.Activity#onActivityResult(int, int, Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Backing out of login closes the app entry instead of opening main.
		if (resultCode == RESULT_CANCELED) {
			finish();
		} else {
			// Only the login request code leads on; any other code with a non-cancel result is
			// ignored.
			switch (requestCode) {
			case loginRequestCode:
				toMainActivity();
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared only if it still points at this instance, so a newer
		// GuiderActivity set there is left in place.
		if (guiderActivity == this) {
			guiderActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Request code used when starting LoginActivity and matched again in onActivityResult.
	 */
	private final int loginRequestCode = 0;

	// load data
	// 城市
	public static List<SortModel> sortCity;
	/**
	 * A city whose hotcity value equals this flag is also added to hotCityList.
	 */
	public static final int hotCityFlag = 1;
	public static List<SortModel> hotCityList;

	// 片区
	public static List<SortModel> sortDistrict;

	// 小区
	public static List<SortModel> sortCommu;

	/**
	 * Each flag stays true until its matching task finishes with success, and getLocation starts a
	 * task only while its flag is true.
	 */
	boolean isCity = true;
	boolean isCommunity = true;

	boolean isDistrict = true;

	public static GuiderActivity guiderActivity;

	public static double localCurrentVersion;

	public static String communityId = "";

	/**
	 * Loads districts on a background thread and rebuilds sortDistrict; both the model ID and the
	 * district ID get the district's ID.
	 */
	class DistrictTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";

			List<SortModel> SourceDateList = new ArrayList<SortModel>();
			// The static list is replaced before the request, so it is empty while loading and
			// stays empty after a failure.
			sortDistrict = new ArrayList<SortModel>();
			AddressImpl addressImpl = new AddressImpl();

			ResponseEntity res = addressImpl.getDistricts(null);

			// A null response or a non-success code yields Failed; a success with a null list
			// still yields Succeed, leaving sortDistrict empty.
			if (res != null) {
				if (res.getResponseCode().equals(ResponseStatus.Status_Success)) {
					List<District> commList = res.getListDistrict();

					if (commList != null) {
						for (int i = 0; i < commList.size(); i++) {
							SortModel sortModel = new SortModel();

							sortModel.setName(commList.get(i).districtName);
							sortModel.setModelID(commList.get(i)
									.getDistrictID());
							sortModel.setCityID(commList.get(i).getCityID());
							sortModel.setDistrictID(commList.get(i)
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
				// Runs on the UI thread; clearing the flag marks districts as loaded for this
				// instance.
				isDistrict = false;
			}
		}
	}

	/**
	 * 城市异步任务
	 *
	 */
	class CityTask extends AsyncTask<String, Integer, String> {
		/**
		 * Rebuilds sortCity and hotCityList from the server's city list; hot cities appear in both
		 * lists as the same SortModel objects.
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = "";

			List<SortModel> SourceDateList = new ArrayList<SortModel>();
			sortCity = new ArrayList<SortModel>();
			hotCityList = new ArrayList<SortModel>();
			AddressImpl addressImpl = new AddressImpl();

			ResponseEntity res = addressImpl.getAllCity(null);

			if (res != null) {
				if (res.getResponseCode().equals(ResponseStatus.Status_Success)) {

					List<City> listCity = res.getListCity();
					if (listCity != null) {
						for (int i = 0; i < listCity.size(); i++) {
							SortModel sortModel = new SortModel();
							sortModel.setName(listCity.get(i).cityName);
							sortModel.setModelID(listCity.get(i).getCityID());
							sortModel.setCityCode(listCity.get(i).getCityCode());

							sortModel.setProvinceId(listCity.get(i).getProvince_id());

							int hot = listCity.get(i).getHotcity();

							sortModel.setHotCity(hot);

							if(hot == hotCityFlag){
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
			if (result.equals("Succeed")) {
				isCity = false;
			}
		}
	}

	/**
	 * 获取小区
	 *
	 */
	class CommunityTask extends AsyncTask<String, Integer, String> {
		/**
		 * Rebuilds sortCommu; each entry records its district ID next to the community ID, which
		 * also serves as its model ID.
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			List<SortModel> SourceDateList = new ArrayList<SortModel>();
			sortCommu = new ArrayList<SortModel>();

			AddressImpl addressImpl = new AddressImpl();

			ResponseEntity res = addressImpl.getCommus(null);
			if (res != null) {
				if (res.getResponseCode().equals(ResponseStatus.Status_Success)) {
					List<Community> commList = res.getListCommuntiy();

					if (commList != null) {
						for (int i = 0; i < commList.size(); i++) {
							SortModel sortModel = new SortModel();
							sortModel.setName(commList.get(i)
									.communtyName);
							sortModel.setModelID(commList.get(i)
									.getCommunityID());
							sortModel.setDistrictID(commList.get(i).getDistrictId());
							sortModel.setCommunityID(commList.get(i)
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

	/**
	 * 获取开始启动页图片
	 *
	 */
	class CheckBeginImgTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The network call runs off the UI thread, and the raw response text, or null on
			// failure, is passed to onPostExecute.
			return checkBeginImg();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			try {
				// A null or malformed response throws here, and the catch below ends the check
				// without starting a download.
				JSONObject jsonObject = new JSONObject(s);
				String ResponseCode = jsonObject
						.getString(ResponseJson.RESPONSECODE);
				String ResponseText = jsonObject
						.getString(ResponseJson.RESPONSETEXT);

				// On success the data holds lastModify and url; a download starts when the file is
				// missing, when no stored time exists, or when lastModify is later than the stored
				// time.
				if (ResponseCode.equals(ResponseStatus.Status_Success)) {
					JSONObject responseData = jsonObject
							.getJSONObject("responseData");
					String lastModify = responseData.getString("lastModify");
					String url = responseData.getString("url");

					// 文件不存在
					if (!FileUtils.isFileExist("mnt/sdcard/cyrilia/begin.jpg")) {
						new DownImgTask(lastModify, url).execute();
					} else {// 文件存在
						String imgTime = ImgPref.getBeginFileModifyTime();
						if (!TextUtils.isEmpty(imgTime)) {
							Date dateCloud = TimeUtil
									.stringToDate(lastModify);
							Date dateNative = TimeUtil.stringToDate(imgTime);

							// 表示云端修改时间比本地文件修改时间晚
							if (dateCloud.after(dateNative)) {
								new DownImgTask(lastModify, url).execute();
							}

						} else {
							new DownImgTask(lastModify, url).execute();
						}

					}

				} else {
					Log.i("启动图", "检测失败");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 检测启动页广告
	public String checkBeginImg() {
        // Posts the start-image request with no parameters and returns the response text, or null
        // if the call throws.
        String s = null;
        try {
            HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
            s = httpFactoryUtil.doPost(RequestCode.PIC_BEGIN.getCodeName(),
                    null);
        } catch (Exception e) {
			e.printStackTrace();
		}
        return s;
    }
	// 获取资源
	private void getLocation() {
		// Each load starts only if it has not yet succeeded on this instance; the three tasks run
		// independently of one another.
		if (isCity) {
			new CityTask().execute();
		}

		if (isDistrict) {
			new DistrictTask().execute();
		}

		if (isCommunity) {
			new CommunityTask().execute();
		}
	}

	/**
	 * Downloads the image bytes off the UI thread, then saves them as begin.jpg and records the
	 * server's lastModify for later checks to compare against.
	 */
	class DownImgTask extends AsyncTask<String, String, byte[]> {

		String imgTime;
		String fileUrl;

		public DownImgTask(String imgTime, String fileUrl) {
			this.fileUrl = fileUrl;
			this.imgTime = imgTime;
		}

		@Override
		protected byte[] doInBackground(String... params) {
			byte[] data = DownLoadFile.getImageFromNetByUrl(fileUrl);

			return data;
		}

		@Override
		protected void onPostExecute(byte[] data) {
			// Saving the file and its time together keeps the stored time matched to the saved
			// image for the next check.
			super.onPostExecute(data);
			// 保存文件
			FileUtils.writeFile("mnt/sdcard/cyrilia/", "begin.jpg",
					data);
			// 保存文件修改时间
			ImgPref.setBeginFileModifyTime(imgTime);
		}
	}
}
