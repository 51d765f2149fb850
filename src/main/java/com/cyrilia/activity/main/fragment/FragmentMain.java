/*
 * Home screen fragment that shows a rotating advertisement banner loaded by a background request,
 * a scan button and six tiles that open web pages or other screens. The inflated view is kept and
 * reattached on later calls, and every call runs initView, which starts PictureTask; its
 * onPostExecute builds one page and one dot per advertisement and then calls autoPlay. autoPlay
 * runs a one-thread scheduler that advances CurrentIndex every PLAY_DELAY milliseconds and signals
 * handler, which moves the pager; onPageSelected writes the same index, and both sides lock on
 * viewPager. Tiles that need a login open LoginActivity for a result, and onActivityResult repeats
 * the chosen navigation when the result is OK.
 */
package com.cyrilia.activity.main.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.MipcaActivityCapture;
import com.cyrilia.activity.main.WebViewActivity;
import com.cyrilia.activity.userinfo.MyFavorivesActivity;
import com.cyrilia.activity.userinfo.MyOrdersActivity;
import com.cyrilia.adapter.AdvAdapter;
import com.cyrilia.entity.HeadAdvs;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.URLType;
import com.cyrilia.img.ImageLoader;
import com.cyrilia.json.JsonAdv;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FragmentMain extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	public ImageLoader imageLoader;

	/**
	 * Extra key under which an advertisement click passes a complete page address to
	 * WebViewActivity, unlike the tiles, which pass URL_TYPE_FLAG instead.
	 */
	public static final String ADVURL = "ADVRUL";
	/**
	 * Compared with HeadAdvs.getAdvType() in the banner click handler; any type other than these
	 * two does nothing on click.
	 */
	public static final String GOODSDETAILTYPE = "1";
	public static final String CASHTYPE = "2";
	/**
	 * Request codes 0 to 4 record which tile sent the user to LoginActivity, so onActivityResult
	 * can resume that tile's navigation.
	 */
	public static final int RUSH_BUY_REQUEST_CODE = 0;
	public static final int GET_CASH_REQUEST_CODE = 1;
	public static final int GOODS_CART_REQUEST_CODE = 2;
	public static final int MY_ORDER_REQUEST_CODE = 3;
	public static final int MY_FAV_REQUEST_CODE = 4;// 我的收藏

	ViewPager viewPager;
	List<View> advPagers;
	AdvAdapter advAdapter;
	/**
	 * Page index shared by the scheduler thread and the UI thread; both write it while holding the
	 * viewPager lock.
	 */
	int CurrentIndex = 0;
	RelativeLayout mainLayout, ordersLayout, cashLayout,
			serviceLayout, goodsCartLayout, favorivesLayout;
	/**
	 * Ignores the message contents and only moves the pager to CurrentIndex, so the scheduler
	 * thread never touches the view itself.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(CurrentIndex);
		}
	};
	View currentView;
	Button swapeBtn;
	/**
	 * 点的容器
	 */
	LinearLayout ll;
	/**
	 * Used as both the initial delay and the gap between advances, so the first page change comes
	 * 3000 ms after autoPlay.
	 */
	public static final int PLAY_DELAY = 3000;
	public ScheduledExecutorService scheduledExecutorService;
	/** 返回的图片实体类 */
	ResponseEntity responseEntity;
	/** 一个点，代表一张图片 */
	ImageView dots[];
	/** 扩展配置对象 */
	LayoutInflater inflater;

	/** 获取当前Activity对象 */
	private Activity mActivity;
	private ImageView mImageView;
	private TextView mTextView;

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// A new loader is built on every onCreateView, even when the cached view is reused.
		imageLoader = new ImageLoader(this.getActivity()
				.getApplicationContext());
		// Inflation and listener setup happen only on the first call; later calls reuse
		// currentView with its listeners already attached.
		if (currentView == null) {
			inflater = mInflater;
			currentView = mInflater.inflate(R.layout.fragment_main, null);
			mainLayout = (RelativeLayout) currentView
					.findViewById(R.id.layout_fm);
			cashLayout = (RelativeLayout) currentView
					.findViewById(R.id.layout_cash);
			goodsCartLayout = (RelativeLayout) currentView
					.findViewById(R.id.layout_goodCart);
			ordersLayout = (RelativeLayout) currentView
					.findViewById(R.id.layout_myOrders);
			favorivesLayout = (RelativeLayout) currentView
					.findViewById(R.id.layout_favorives);
			serviceLayout = (RelativeLayout) currentView
					.findViewById(R.id.layout_service);
			mainLayout.setOnClickListener(this);
			cashLayout.setOnClickListener(this);
			serviceLayout.setOnClickListener(this);
			goodsCartLayout.setOnClickListener(this);
			ordersLayout.setOnClickListener(this);
			favorivesLayout.setOnClickListener(this);
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned; otherwise adding it again would throw IllegalStateException.
		ViewGroup p = (ViewGroup) currentView.getParent();
		if (p != null) {
			p.removeView(currentView);
		}
		// Runs on every call, so each re-creation of the view starts a new advertisement request
		// and rebuilds the banner.
		initView(currentView);
		// Assigned after the task is started, which still works because onPostExecute runs on the
		// UI thread only after this method has returned.
		ll = (LinearLayout) currentView.findViewById(R.id.ll);
		return currentView;
	}


	public void initView(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.adv_viewPager);
		swapeBtn = (Button) view.findViewById(R.id.buttonSys);
		swapeBtn.setOnClickListener(this);
		new PictureTask().execute();
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSys:
			Intent mipCaIntent = new Intent(getActivity(),
					MipcaActivityCapture.class);
			startActivity(mipCaIntent);
			break;
		case R.id.layout_fm:
			// Only this tile also admits a temporary user; the other login-gated tiles require a
			// full login.
			if (!UserInfoPref.isLogin() && !UserInfoPref.isTempUser()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				this.startActivityForResult(intent, RUSH_BUY_REQUEST_CODE);
			} else {
				toShoping();
			}
			break;
		case R.id.layout_cash:
			if (!UserInfoPref.isLogin()) {
				Intent i = new Intent(mActivity, LoginActivity.class);
				startActivityForResult(i, GET_CASH_REQUEST_CODE);
			} else {
				getCashPaper();
			}
			break;
		case R.id.layout_goodCart:
			if (!UserInfoPref.isLogin()) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivityForResult(intent, GOODS_CART_REQUEST_CODE);
			} else {
				toGoodsCart();
			}
			break;
		case R.id.layout_myOrders:
			if (!UserInfoPref.isLogin()) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivityForResult(intent, MY_ORDER_REQUEST_CODE);
			} else {
				toMyOrder();
			}
			break;
		case R.id.layout_favorives:
			if (!UserInfoPref.isLogin()) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivityForResult(intent, MY_FAV_REQUEST_CODE);
			} else {
				toMyFav();
			}
			break;
		// No login check here; the cart is shown through the static MainActivity2 instance on its
		// UI thread.
		case R.id.layout_service:
			// 弹出购物车界面
			MainActivity2.mMainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						MainActivity2.mMainActivity.showShopCart();
					}
				});
			break;
		default:
			break;
		}
	}

	/**
	 * 功能：我的收藏页
	 */
	private void toMyFav() {
		Intent intent = new Intent(getActivity(), MyFavorivesActivity.class);
		startActivity(intent);
	}

	/**
	 * 功能：我的订单页
	 */
	private void toMyOrder() {
		Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
		startActivity(intent);
	}

	/**
	 * 功能：去购物车
	 */
	private void toGoodsCart() {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		// The flag selects the cart page here and the coupon page below; toShoping passes no
		// flag.
		intent.putExtra(URLType.URL_TYPE_FLAG, URLType.SHOPCARTURL);
		startActivity(intent);
	}

	/**
	 * 功能：获取现金券
	 */
	private void getCashPaper() {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra(URLType.URL_TYPE_FLAG, URLType.CASHURL);
		startActivity(intent);
	}

	/**
	 * 功能：私购家首页
	 */
	private void toShoping() {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		startActivity(intent);
	}



	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as leaving the login screen with back, does nothing. Apart from
		// the first case, each case checks the login again before navigating.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RUSH_BUY_REQUEST_CODE:
				toShoping();
				break;
			case GET_CASH_REQUEST_CODE:
				if (UserInfoPref.isLogin()) {
					getCashPaper();
				}
				break;
			case GOODS_CART_REQUEST_CODE:
				if (UserInfoPref.isLogin()) {
					toGoodsCart();
				}
				break;
			case MY_ORDER_REQUEST_CODE:
				if (UserInfoPref.isLogin()) {
					toMyOrder();
				}
				break;
			case MY_FAV_REQUEST_CODE:
				if (UserInfoPref.isLogin()) {
					toMyFav();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化显示点
	 * 
	 * @param container
	 */
	public void initDots(LinearLayout container) {

		// Expects the container to already hold one ImageView child per page; onPostExecute
		// inflates exactly that many before calling this. Every dot is disabled first, then the
		// first one is lit.
		dots = new ImageView[advPagers.size()];
		for (int i = 0; i < advPagers.size(); i++) {
			/** 将ImageView对象中加点 */
			ImageView iv = (ImageView) container.getChildAt(i);
			dots[i] = iv;
			dots[i].setEnabled(false);
		}
		CurrentIndex = 0;
		// 没有广告时无点可高亮
		if (dots.length == 0) {
			return;
		}
		dots[CurrentIndex].setImageResource(R.drawable.point_yellow_lighted);
		dots[CurrentIndex].setEnabled(true);
	}

	/**
	 * 改变点的状态
	 * 
	 * @param positon
	 */
	private void changePointStatus(int positon) {
		// Lights the dot at the given position and resets the rest. For example, position 2 with
		// four dots lights dots[2] and shows dots 0, 1 and 3 as normal; every dot ends up enabled.
		for (int i = 0; i < dots.length; i++) {
			if (positon == i) {
				dots[i].setImageResource(R.drawable.point_yellow_lighted);
				dots[i].setEnabled(true);
			} else {
				dots[i].setImageResource(R.drawable.point_yellow_normal);
				dots[i].setEnabled(true);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// A manual swipe also updates CurrentIndex, so the automatic rotation continues from the
		// page the user chose. The timer thread changes it under the same lock.
		synchronized (viewPager) {
			CurrentIndex = position;
		}
		changePointStatus(position);// 改变点状态
	}

	/**
	 * 该类用于获得图片
	 */
	class PictureTask extends AsyncTask<String, Integer, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled and stays up until onPostExecute dismisses it,
			// whatever the outcome.
			dialog = ProgressDialog.show(mActivity, "", "正在加载....", false,
					false);
		}

		@Override
		protected String doInBackground(String... params) {
			MyInfoImpl myInfoImpl = new MyInfoImpl();
			// Request parameters: the stored community id, platform "1" and page size "7", under
			// the JsonAdv keys.
			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonAdv.COMMUID, UserInfoPref.getCommunityId());
			maps.put(JsonAdv.PLAT, "1");
			maps.put(JsonAdv.PAGESIZE, "7");
			// Stored in the field so onPostExecute can read it. The result is "Succeed" only when
			// a response came back and its code equals Status_Success.
			responseEntity = myInfoImpl.selHeadAdvs(maps);
			if (responseEntity == null)
				return "Failed";
			if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
				return "Succeed";
			} else
				return "Failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result.equals("Succeed")) {
				/** 通过ResponseEntity获得List<HeadAdvs> */
				List<HeadAdvs> list = new ArrayList<HeadAdvs>();
				// Starts as an empty list so the loop below is skipped if no entity exists.
				if (responseEntity != null)
					list = responseEntity.getListAdvs();

				advPagers = new ArrayList<View>();
				for (int i = 0; i < list.size(); i++) {
					HeadAdvs headAdv = list.get(i);
					ImageView imageView = new ImageView(mActivity);
					imageLoader.DisplayImage(headAdv.getImagUrl(), imageView);

					// Each page carries its own HeadAdvs as its tag, and the click handler reads
					// it back from that page.
					imageView.setTag(headAdv);
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Type "1" opens the goods page with the advertisement's content
							// appended as the code. Type "2" opens the coupon list when user info
							// exists, and otherwise starts the login screen without a request
							// code, so nothing is resumed after login.
							HeadAdvs headAdv = (HeadAdvs) imageView.getTag();
							if (headAdv != null) {
								String type = headAdv.getAdvType();
								if (type.equals(GOODSDETAILTYPE)) {
									Intent intent = new Intent(mActivity,
											WebViewActivity.class);
									String url = "http://h5.mall.example/mall-h5/app/goods.do?code="
											+ headAdv.content;
									intent.putExtra(ADVURL, url);
									startActivity(intent);
								} else if (type.equals(CASHTYPE)) {
									if (UserInfoPref.getUserInfo() != null) {
										Intent intent = new Intent(mActivity,
												WebViewActivity.class);
										String url = "http://h5.mall.example/mall-h5/app/cashCouponList.do";
										intent.putExtra(ADVURL, url);
										startActivity(intent);
									} else {
										Intent loginIntent = new Intent(
												mActivity, LoginActivity.class);
										startActivity(loginIntent);
									}

								}
							}
						}
					});
					advPagers.add(imageView);
				}

				// A fresh adapter replaces any earlier one, so a reload starts the banner again at
				// page 0.
				advAdapter = new AdvAdapter(advPagers);
				viewPager.setAdapter(advAdapter);

				/** 清空ll */
				ll.removeAllViews();
				/** 获得dots图片 */
				int size = advPagers.size();
				// ll is emptied first, so reloads do not stack dots; three advertisements give
				// exactly three dot views.
				for (int j = 0; j < size; j++) {
					View dotImagesView = inflater.inflate(
							R.layout.dotimages, null);
					ll.addView(dotImagesView);
				}
				initDots(ll);

				// Called only after the pages and dots exist, because each tick reads
				// advPagers.size() and moves the pager.
				autoPlay();
			} else if (result.equals("Failed")) {
				if (responseEntity != null) {
					// Shows the server's text when there is one, otherwise a fixed fallback
					// message; a null entity means no response arrived, so a network message is
					// shown instead.
					ToastUtil.show(responseEntity.getResponseText() == null ? "支付失败" : responseEntity.getResponseText());
				} else
					ToastUtil.show("请检查你的网络！");
			}
		}
	}

	/**
	 * 轮转广告条
	 */
	public void autoPlay() {
		// Shuts down the previous scheduler so that repeated loads do not leave two timers
		// advancing the same pager.
		if (scheduledExecutorService != null
				&& !scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		// With fixed delay, each run starts PLAY_DELAY after the previous one has finished, not on
		// a fixed clock.
		scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {

			@Override
			public void run() {
				synchronized (viewPager) {
					// The index wraps around: with three pages it goes 0, 1, 2, then back to 0.
					CurrentIndex = (CurrentIndex + 1) % advPagers.size();
					// 从handler发送消息，如果此段代码不能执行，则画面会断
					handler.obtainMessage().sendToTarget();
				}

			}
		}, PLAY_DELAY, PLAY_DELAY, TimeUnit.MILLISECONDS);

	}

	/**
	 * Assumes autoPlay has already created the scheduler; onDestroy checks for null before calling
	 * this.
	 */
	public void stopPlay() {
		scheduledExecutorService.shutdown();
	}

	@Override
	public void onDestroy() {
		// 界面销毁时停止轮转广告的线程
		if (scheduledExecutorService != null) {
			stopPlay();
		}
		super.onDestroy();
	}
}
