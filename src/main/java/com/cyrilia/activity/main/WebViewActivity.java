/*
 * Shows shop pages in a WebView and links them to native screens through two JavaScript bridges:
 * FmallPay, registered as "AliPay", and Jump. The start URL is chosen from Intent extras. A
 * loading overlay covers the view and network images stay blocked until a page finishes loading.
 * Jump callbacks either launch activities directly or store pending state (mJumpType, mTitle,
 * mUrl) and call startActivityForResult. onActivityResult then reads that state once the login or
 * dialog screen returns RESULT_OK. The back key first calls a page script and then lets
 * mJump.backable decide whether history navigation or finishing happens.
 */
package com.cyrilia.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import com.cyrilia.H5.Jump;
import com.cyrilia.activity.main.fragment.FragmentMain;
import com.cyrilia.activity.userinfo.MyOrdersActivity;
import com.cyrilia.activity.userinfo.UserAssetActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.activity.web.WebViewConfig;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.config.WebviewCookie;
import com.cyrilia.entity.URLType;
import com.cyrilia.main.R;
import com.cyrilia.pay.FmallPay;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.Log;

import java.lang.reflect.Method;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class WebViewActivity extends BaseActivity {

	// Overlay that covers the WebView until onPageFinished calls showWebView.
	private FrameLayout ll_loading;
	// Type passed by Jump.jump(type, intent); it is later inserted into the appLoginToBuy script
	// once login returns.
	private String mJumpType = "";
	// Each request code selects one branch in onActivityResult.
	private static final int LOGIN_REQUEST_CODE = 1;
	private static final int LOGIN_JUMP_REQUEST_CODE = 2;
	private static final int LOGIN_NOT_JUMP_REQUEST_CODE = 3;
	private static final int REFRESH_REQUEST_CODE = 4;
	private String mTitle;
	// Holds a page URL for LOGIN_JUMP_REQUEST_CODE, but a string passed straight to
	// webView.loadUrl for LOGIN_NOT_JUMP_REQUEST_CODE.
	private String mUrl;

	WebView webView;
	// Start URL; after login it is reused to sync cookies.
	String webViewUrl;
	private WebSettings webSettings;
	private Jump mJump;
	boolean isMustLogin = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentgrab);
		webView = (WebView) findViewById(R.id.webView1);

		ll_loading = (FrameLayout)findViewById(R.id.ll_loading);
		// The overlay is made visible before any load starts, so it is on screen for the first
		// page.
		displayWebView();

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);

		// Text renders first; onPageFinished lifts this block.
		webSettings.setBlockNetworkImage(true);
		webView.addJavascriptInterface(new FmallPay(webView, this), "AliPay");

		// Kept as a field because initJumpListener registers on it and onKeyDown reads its
		// backable flag.
		mJump = new Jump(webView, this);
		webView.addJavascriptInterface(mJump, "Jump");
		// Must run after mJump exists, because initData ends by calling initJumpListener.
		initData();
		displayScalBtn(webView);
		initPayStatus();
	}
	private void initPayStatus() {
		// addPayListener is called on the class, so the listener is registered statically rather
		// than on the FmallPay instance above.
		FmallPay.addPayListener(new FmallPay.PayListener() {
			@Override
			public void payResult(final String payMethod,final String orderNo,final String resultNO) {
				// WebView methods must run on the UI thread, so the script call is posted there
				// whichever thread reports the result.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e("payResult",payMethod+"");
						// Calls the page function payResult with the three values as single-quoted
						// string arguments.
						webView.loadUrl("javascript:payResult('" + payMethod + "','" + orderNo + "','"+resultNO+"')");
					}
				});
			}
		});
	}
	/**
	 * 显示webview网页
	 */
	private void showWebView() {
		ll_loading.setVisibility(View.GONE);
	}

	/**
	 * 加载loading弹出框
	 */
	private void displayWebView() {

		ll_loading.setVisibility(View.VISIBLE);

	}
	private void initData(){
		// -1 marks that no type extra was given.
		int urlType = getIntent().getIntExtra(URLType.URL_TYPE_FLAG, -1);
		String payUrl = getIntent().getStringExtra(URLType.PAYURLTYPEFLAG);
		String orderDetail = getIntent().getStringExtra(URLType.ORDERDETAILFLAG);
		String goodsDetail = getIntent().getStringExtra(URLType.GOODSDETAILEFLAG);
        String advUrl = getIntent().getStringExtra(FragmentMain.ADVURL);
		// Later checks overwrite earlier ones, giving the order advUrl, orderDetail, payUrl,
		// urlType, goodsDetail; for example, with both payUrl and advUrl set, advUrl is loaded.
		if(!TextUtils.isEmpty(goodsDetail)) {
			webViewUrl = goodsDetail;
		}
		if (urlType != -1) {
            webViewUrl = getURL(urlType);
        }
		if(!TextUtils.isEmpty(payUrl)) {
			webViewUrl = payUrl;
		}
		if(!TextUtils.isEmpty(orderDetail)) {
			webViewUrl = orderDetail;
		}
        if(!TextUtils.isEmpty(advUrl)) {
		    webViewUrl = advUrl;
        }
		// Fallback used when no extra produced a URL.
		if(TextUtils.isEmpty(webViewUrl)) {
			webViewUrl = "http://h5.shop.example/mall-h5/app/appGoBuyingStation.do?status=3&pageIndex=0";
		}
		// Cookies are synced before the first load so the request carries them; no community id is
		// passed yet.
		WebviewCookie.synCookies(webViewUrl, null);

		webView.loadUrl(webViewUrl);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {

				return super.onJsAlert(webView,url,message,result);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 本应用的页面在当前的webview里跳转，其他网站跳到浏览器那边

				WebViewConfig.loadAppUrl(view, WebViewActivity.this, url);
				// Returning true stops the WebView from loading the URL itself;
				// WebViewConfig.loadAppUrl decides where it goes.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(WebViewActivity.this==null){
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for each finished page, so later pages also hide the overlay and unblock
				// images.
				super.onPageFinished(view, url);
				if(WebViewActivity.this!=null){
					showWebView();

					webSettings.setBlockNetworkImage(false);
				}
			}
		});
		initJumpListener();
	}
	private void initJumpListener() {
		mJump.addJumpListener(new Jump.JumpListener() {
			
			@Override
			public void jump(String title, String url) {
				startActivity(WebActivity.getIntent(WebViewActivity.this, title, url));
			}
			
			@Override
			public void jump(String type, Intent intent) {
				// Stored so onActivityResult can pass it to the page after login.
				mJumpType = type;
				// 登录之后刷新页面
				startActivityForResult(intent, LOGIN_REQUEST_CODE);
			}
			

			
			@Override
			public void jump(boolean hasTitle, String title, String url) {
				startActivity(WebActivity.getIntent(WebViewActivity.this, hasTitle, title, url));
			}
			
			@Override
			public void back() {
				// Bridge methods are called off the UI thread, so WebView and finish calls are
				// posted to it.
				runOnUiThread(new Runnable() {
					public void run() {
						if(webView.canGoBack())
							webView.goBack();
						else{
							setResult(RESULT_OK);
							WebViewActivity.this.finish();
						}
					}});
			}

			@Override
			public void backToHome() {
				// Posts to the main activity held in a static field: it switches to its home view
				// and then finishes this activity. Any open MyOrdersActivity is finished as well.
				MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						MainActivity2.mMainActivity.showHome();
						WebViewActivity.this.finish();
					}});
				if(MyOrdersActivity.myOrdersActivity != null) {
					MyOrdersActivity.myOrdersActivity.finish();
				}
			}

			@Override
			public void backToMy() {
				MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						MainActivity2.mMainActivity.showMy();
						WebViewActivity.this.finish();
					}});
			}
			
			@Override
			public void jumpHasDialog(boolean isClose, String title, String url) {
				// Delegates with isRefresh false; the four-argument version does not read
				// isRefresh.
				jumpHasDialog(isClose, title, url, false);
			}

			@Override
			public void jumpAndClose(String title, String url) {
				startActivity(WebActivity.getIntent(WebViewActivity.this, title, url));
				finish();
			}
			@Override
			public void backToMyOrders() {
				Intent intent =new Intent(WebViewActivity.this,MyOrdersActivity.class);
				startActivity(intent);
				WebViewActivity.this.finish();
			}

			@Override
			public void jumpJsMethod(String title, String url, String jsMethod) {
				startActivity(WebActivity.getIntent(WebViewActivity.this, title, url, jsMethod));
			}

			@Override
			public void jumpToLogin(String title,String url) {
				mTitle = title;
				mUrl = url;
				startActivityForResult(new Intent(WebViewActivity.this, LoginActivity.class), LOGIN_JUMP_REQUEST_CODE);
			}

			@Override
			public void jumpToLogin(String jsMethod) {
				mUrl = jsMethod;
				startActivityForResult(new Intent(WebViewActivity.this, LoginActivity.class), LOGIN_NOT_JUMP_REQUEST_CODE);
			}

			@Override
			public void jumpHasDialog(boolean isClose, String title,
					String url, boolean isRefresh) {
				// A RESULT_OK return from this screen reloads the page through
				// REFRESH_REQUEST_CODE.
				startActivityForResult(WebActivity.getShowBackDialogIntent(WebViewActivity.this, title, url), REFRESH_REQUEST_CODE);
				if (isClose) {
					finish();
				}
			}

			@Override
			public void changeTitle(String title) {
			}

			@Override
			public void showHomePage() {
				MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						MainActivity2.mMainActivity.showHome();
						WebViewActivity.this.finish();
					}});
			}

			@Override
			public void showCash() {
				Intent intent =new Intent(WebViewActivity.this,UserAssetActivity.class);
				startActivity(intent);
			}
		});
	}

	public String getURL(int type) {

		switch (type) {
		case URLType.CASHURL:
			webViewUrl = "http://h5.shop.example/mall-h5/app/cashCouponList.do";
			break;
		case URLType.SHOPCARTURL:
			webViewUrl = "http://h5.shop.example/mall-h5/shoppingCart/shoppingCartList.do?sourceParth = 'APP'";
			break;
		case URLType.MYSHOPCARTURL:
			webViewUrl = "http://h5.shop.example/mall-h5/shoppingCart/shoppingCartList.do?sourceParth = 'MYPAGE'";
			break;
		case URLType.REPAIRURL:
			webViewUrl = "http://h5.shop.example/mall-h5/app/checkReportList.do";
			break;

		default:
			break;
		}

		// Sets webViewUrl as well as returning it; an unknown type leaves it unchanged, so the
		// previous value (null, or goodsDetail from initData) comes back.
		return webViewUrl;

	}

	private void displayScalBtn(WebView wv) {

		// API 11 and above has setDisplayZoomControls; older versions take the reflection path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv.getSettings().setDisplayZoomControls(false);

		} else {
			setZoomControlHide(wv);
		}
	}

	public void setZoomControlHide(View view) {

		// Any reflection failure is caught and printed, so a missing method never stops onCreate.
		try {
			Class<?> webview = Class.forName("android.webkit.WebView");
			Method method = webview
					.getMethod("getZoomButtonsController");

			ZoomButtonsController zoom = null;

			zoom = (ZoomButtonsController) method.invoke(view, null);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled login leaves the page as it is.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case LOGIN_REQUEST_CODE:
				WebviewCookie.synCookies(webViewUrl, UserInfoPref.getCommunityId());
				// mJumpType is inserted without quotes, so the page receives it as a JavaScript
				// expression; for example, "2" arrives as the number 2.
				webView.loadUrl("javascript:appLoginToBuy(" + mJumpType+")");
				break;
			case LOGIN_JUMP_REQUEST_CODE:
				// 登录后打开页面
				startActivity(WebActivity.getIntent(this, mTitle, mUrl));
				break;
			case LOGIN_NOT_JUMP_REQUEST_CODE:
				// 登录后执行页面的方法
				WebviewCookie.synCookies(webViewUrl, UserInfoPref.getCommunityId());
				webView.loadUrl(mUrl);
				break;
			case REFRESH_REQUEST_CODE:
				// 提示退出的页面返回后刷新页面
				webView.reload();
				break;
			default:
				break;
			}
		}
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tells the page that back was pressed before handling navigation.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:returnShopcart()");
				}});
			try {
				// Blocks for 500 ms between posting the script and reading mJump.backable.
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// While backable is false, the key is consumed and nothing else happens.
			if(!mJump.backable){
			return true;
			}
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				// Without history, the activity reports RESULT_OK and finishes, then still passes
				// the key to super.
				setResult(RESULT_OK);
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);

	}
}
