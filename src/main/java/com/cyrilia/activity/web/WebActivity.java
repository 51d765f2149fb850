/*
 * Hosts a single WebView page whose title, right-hand button, share icon and back behaviour are
 * set by extras from the static getIntent variants. onCreate builds the views, then initData reads
 * the extras and hands the URL to loadUrl, which syncs cookies and loads through WebTask. Page
 * scripts call the Jump object, whose MyJumpListener opens further WebActivity screens, login or
 * home, or finishes this one. mTitle and mUrl are shared between those callbacks and
 * onActivityResult, so a login round trip knows what to reopen or run. WebClient keeps the spinner
 * and the no-network panel in step with page loading.
 */
package com.cyrilia.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.H5.Jump;
import com.cyrilia.H5.cache.WebActivityCache;
import com.cyrilia.H5.task.WebTask;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.photo.MainTainActivity;
import com.cyrilia.activity.userinfo.MyOrdersActivity;
import com.cyrilia.activity.userinfo.UserAssetActivity;
import com.cyrilia.activity.web.dialog.BackDialog;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.config.WebviewCookie;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;
import com.cyrilia.util.Log;
import com.cyrilia.util.ToastUtil;
import com.cyrilia.util.ViewUtils;

/**
 * webview界面
 * 
 */
public class WebActivity extends BaseActivity {

	private static final String tag = "WebActivity";
	private static final String hasTitleKey = "hasTitle";
	private static final String titleKey = "title";
	private static final String urlKey = "url";
	private static final String shareContentKey = "shareContentKey";
	private static final String shareUrlKey = "shareUrlKey";
	private static final String showDialogKey = "showDialogKey";
	private static final String jsMethodKey = "jsMethodKey";
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each value
	 * must stay distinct.
	 */
	private static final int loginRequest = 0;
	private static final int loginNotJumpRequest = 1;
	private static final int exitDialogRequest = 2;
	private static final int refreshWebViewRequest = 3;

	private FrameLayout fl_title_container;
	private FrameLayout ll_loading;
	private ImageView iv_title;
	private TextView tv_title, tv_right;
	private WebView webView;
	private String mTitle;
	/**
	 * Set by the listener just before a login request and read in onActivityResult; it may hold a
	 * page URL or a javascript: snippet.
	 */
	private String mUrl;
	/**
	 * Decides whether the right button opens MainTainActivity or runs mJSMethod in the page.
	 */
	private boolean isMainTain = false;
	/**
	 * When true, back first opens BackDialog, and only a RESULT_OK from it finishes this screen.
	 */
	private boolean isShowBackDialog;
	private View fl_no_wifi;
	private Jump mJump;
	private String mJSMethod;
	private WebSettings webSettings;

	/**
	 * 获取分享webview界面的intent
	 * 
	 * @param context
	 * @param title
	 * @param url
	 * @param shareContent
	 *            分享内容
	 * @param shareUrl
	 *            分享url内容
	 * @return
	 */
	public static Intent getShareIntent(Context context, String title,
			String url, String shareContent, String shareUrl) {
		// The share extras are written here, but initData reads only the title and URL.
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(titleKey, title);
		intent.putExtra(urlKey, url);
		intent.putExtra(shareContentKey, shareContent);
		intent.putExtra(shareUrlKey, shareUrl);
		return intent;
	}

	/**
	 * 获取提示退出的webview
	 * 
	 * @param context
	 * @param title
	 * @param url
	 * @return
	 */
	public static Intent getShowBackDialogIntent(Context context, String title,
			String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(titleKey, title);
		intent.putExtra(urlKey, url);
		// Makes back() ask for confirmation before closing instead of finishing at once.
		intent.putExtra(showDialogKey, true);
		return intent;
	}

	/**
	 * 获取webViewActivity的intent
	 * 
	 * @param context
	 * @param title
	 *            界面title
	 * @param url
	 *            界面链接
	 * @return
	 */
	public static Intent getIntent(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(titleKey, title);
		intent.putExtra(urlKey, url);
		return intent;
	}

	/**
	 * 获取webViewActivity的intent,有确定按钮
	 * 
	 * @param context
	 * @param title
	 *            界面title
	 * @param url
	 *            界面链接
	 * @param jsMethod
	 *            点击确定执行的js方法
	 * @return
	 */
	public static Intent getIntent(Context context, String title, String url,
			String jsMethod) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(titleKey, title);
		intent.putExtra(urlKey, url);
		intent.putExtra(jsMethodKey, jsMethod);
		return intent;
	}

	/**
	 * 获取可设置是否显示标题的WebViewActivity
	 * 
	 * @param context
	 * @param hasTitle
	 *            是否显示标题
	 * @param title
	 * @param url
	 * @return
	 */
	public static Intent getIntent(Context context, boolean hasTitle,
			String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		// Passing false hides the whole title bar; the other builders leave it out, and initData
		// then defaults it to true.
		intent.putExtra(hasTitleKey, hasTitle);
		intent.putExtra(titleKey, title);
		intent.putExtra(urlKey, url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);

		// initView must run first: initData writes into the views and loads into the WebView that
		// initWebView configures.
		initView();
		initData();
	}

	private void initView() {
		fl_title_container = (FrameLayout) findViewById(R.id.fl_title_container);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		webView = (WebView) findViewById(R.id.wv_content);
		ll_loading = (FrameLayout) findViewById(R.id.ll_loading);
		fl_no_wifi = findViewById(R.id.fl_no_wifi);
		fl_no_wifi.setVisibility(View.GONE);
		TextView tv_reload = (TextView) fl_no_wifi.findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.show("重新加载！！！");
				// The panel is shown by WebClient.onReceivedError and hidden again by
				// onPageStarted once this reload begins.
				webView.reload();
			}
		});
		initWebView();
		
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mJSMethod = intent.getStringExtra(jsMethodKey);
			// A missing or empty extra is stored as "" so clickRightTitle never builds
			// "javascript:null", and the right button is hidden.
			if (TextUtils.isEmpty(mJSMethod)) {
				mJSMethod = "";
				tv_right.setVisibility(View.GONE);
			} else {
				tv_right.setText("确定");
			}
			boolean hasTitle = intent.getBooleanExtra(hasTitleKey, true);
			isShowBackDialog = intent.getBooleanExtra(showDialogKey, false);
			if (!hasTitle) {
				fl_title_container.setVisibility(View.GONE);
			} else {
				mTitle = intent.getStringExtra(titleKey);
				// isMainTain is decided only when the title is shown, so a title-less page keeps
				// it false.
				if ("报检报修".equals(mTitle)) {
					isMainTain = true;
				} else {
					isMainTain = false;
				}
				if ("商品详情".equals(mTitle)) {
					iv_title.setImageResource(R.drawable.share_icon);
				}
				tv_title.setText(mTitle + "");
			}
			// Runs after the JS-method branch, so on the repair page this label overrides "确定" and
			// shows the button even when no JS method was passed.
			if (isMainTain) {
				tv_right.setVisibility(View.VISIBLE);
				tv_right.setText("我要报修");
			}
			// Keyed by the title text; a null title becomes the key "null". backToHome clears this
			// cache.
			WebActivityCache.put(mTitle + "", this);
			String url = intent.getStringExtra(urlKey);
			Log.i("getStringExtra()", url + "");
			loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// setWebViewClient below replaces any client set earlier, since a WebView holds only one.
		WebViewConfig.setWebView(webView, this);
		webSettings = webView.getSettings();
		WebViewConfig.addPayOperation(webView, this);
		WebViewConfig.addShareOperation(webView, this);
		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new WebChromeClient());
		mJump = new Jump(webView, this);
		// Page scripts reach mJump under the name Jump; the listener methods that touch views or
		// finish post their work with runOnUiThread.
		webView.addJavascriptInterface(mJump, "Jump");
		mJump.addJumpListener(new MyJumpListener());

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			back();
			break;
		case R.id.tv_right:
			clickRightTitle();
			break;
		case R.id.iv_title:
			clickIvTitle();
			break;
		}
	}

	private void clickRightTitle() {
		if (isMainTain) {
			Intent intent = new Intent(this, MainTainActivity.class);
			startActivity(intent);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					// With an empty mJSMethod this loads just "javascript:", which runs nothing.
					webView.loadUrl("javascript:" + mJSMethod);
				}
			});
		}
	}

	private void clickIvTitle() {
		if ("商品详情".equals(mTitle)) {
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:sendAppShareData()");
				}
			});
		}
	}

	/**
	 * 点击后退
	 */
	private void back() {
		if (isShowBackDialog) {
			// The dialog's answer returns to exitDialogRequest in onActivityResult.
			startActivityForResult(BackDialog.getIntent(this), exitDialogRequest);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled login, is ignored and the current
		// page stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case loginRequest:
				// Reopens the title and URL stored by jumpToLogin(title, url) as a new screen;
				// this one stays on the stack.
				Log.i("loginRequest", mUrl + "");
				// 登陆后刷新界面
				startActivity(getIntent(this, mTitle, mUrl));
				break;
			case loginNotJumpRequest:
				// 不跳转页面登陆后，执行mUrl
				WebviewCookie.synCookies(getIntent().getStringExtra(urlKey), UserInfoPref.getCommunityId());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(mUrl);
					}
				});
				break;
			case exitDialogRequest:
				// 退出窗口提示框的intent
				setResult(RESULT_OK);
				finish();
				break;
			case refreshWebViewRequest:
				// 提示退出的页面返回后刷新界面
				webView.reload();
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cart and product-detail pages reload on every resume, including the one right after
		// onCreate. The check reads the shown title, which changeTitle can alter.
		if ("购物车".equals(tv_title.getText().toString())|| "商品详情".equals(tv_title.getText().toString())) {
			Log.i("购物车", "onResume()");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.reload();
				}
			});

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here, so the default finish never runs and back() decides.
			back();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	class MyJumpListener implements Jump.JumpListener {

		@Override
		public void back() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Steps back through the page history first; the screen closes only when there
					// is no earlier page.
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		}

		@Override
		public void backToHome() {
			// Runs through the static MainActivity2.mMainActivity, which must be non-null for any
			// of the back-to-main callbacks.
			MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Drops every cached WebActivity before switching the main screen to home.
					WebActivityCache.clear();
					MainActivity2.mMainActivity.showHome();
					WebActivity.this.finish();
				}
			});
		}

		@Override
		public void backToMy() {
			MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MainActivity2.mMainActivity.showMy();
					WebActivity.this.finish();
				}
			});
		}

		@Override
		public void backToMyOrders() {
			Intent intent = new Intent(WebActivity.this, MyOrdersActivity.class);
			startActivity(intent);
			WebActivity.this.finish();
		}

		@Override
		public void showHomePage() {
			MainActivity2.mMainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MainActivity2.mMainActivity.showHome();
					WebActivity.this.finish();
				}
			});
		}

		@Override
		public void showCash() {
			// Jumps are skipped while ExitUtil.isExit() reports true; within this class only
			// loadUrl's error callback calls ExitUtil.exit().
			if (!ExitUtil.isExit()) {
				Intent intent = new Intent(WebActivity.this,
						UserAssetActivity.class);
				startActivity(intent);
			}
		}

		@Override
		public void jump(String title, String url) {
			if (!ExitUtil.isExit()) {
				startActivity(getIntent(WebActivity.this, title, url));
			}
		}

		@Override
		public void jump(boolean hasTitle, String title, String url) {
			if (!ExitUtil.isExit()) {
				startActivity(getIntent(WebActivity.this, hasTitle, title, url));
			}
		}

		@Override
		public void jump(String type, Intent intent) {
			// 登录之后执行页面的 appLoginToBuy
			mUrl = "javascript:appLoginToBuy(" + type + ")";
			startActivityForResult(intent, loginNotJumpRequest);
		}

		@Override
		public void jumpAndClose(String title, String url) {
			startActivity(getIntent(WebActivity.this, title, url));
			finish();
			Log.i("jumpAndClose()", url + "");
		}

		@Override
		public void jumpToLogin(String title, String url) {
			// Both values are kept so onActivityResult can reopen this page after login.
			mTitle = title;
			mUrl = url;
			Log.i("jumpToLogin", url + "");
			Intent intent = new Intent(WebActivity.this, LoginActivity.class);
			startActivityForResult(intent, loginRequest);
		}

		@Override
		public void jumpToLogin(String url) {
			mUrl = url;
			Intent intent = new Intent(WebActivity.this, LoginActivity.class);
			// Unlike the two-argument version, login returns to loginNotJumpRequest, which loads
			// mUrl in this same WebView.
			startActivityForResult(intent, loginNotJumpRequest);
		}

		@Override
		public void changeTitle(String title) {
			mTitle = title;
			tv_title.setText(mTitle + "");
		}

		@Override
		public void jumpHasDialog(boolean isClose, String title, String url) {
			if (!ExitUtil.isExit()) {
				startActivity(getShowBackDialogIntent(WebActivity.this, title,
						url));
				// The new screen is started before finish, so closing this one does not cancel the
				// jump.
				if (isClose) {
					finish();
				}
			}
		}

		@Override
		public void jumpJsMethod(String title, String url, String jsMethod) {
			if (!ExitUtil.isExit()) {
				startActivity(getIntent(WebActivity.this, title, url, jsMethod));
			}
		}

		@Override
		public void jumpHasDialog(boolean isClose, String title, String url,
				boolean isRefresh) {
			if (!ExitUtil.isExit()) {
				// The result returns to refreshWebViewRequest, which reloads this page.
				startActivityForResult(getShowBackDialogIntent(WebActivity.this,
						title, url), refreshWebViewRequest);
				if (isClose) {
					finish();
				}
			}
		}

	}

	/**
	 * 展示webView界面
	 */
	private void showWebView() {
		ll_loading.setVisibility(View.GONE);// 去掉加载时转的菊花。
	}

	/**
	 * 加载url
	 * 
	 * @param url
	 */
	private void loadUrl(String url) {
		// No community ID is passed here; only the loginNotJumpRequest path adds it.
		WebviewCookie.synCookies(url, null);
		new WebTask(url, webView, this, new WebTask.OnWebTaskListener() {

			@Override
			public void onReceivedError() {
				// On a load error the spinner is removed and image blocking is lifted so the page
				// shows whatever did load.
				ExitUtil.exit();
				showWebView();
				webSettings.setBlockNetworkImage(false);
			}
		}).excute();
	}

	/**
	 * 自定义webViewClient
	 * 
	 */
	class WebClient extends WebViewClient {

		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			WebViewConfig.loadAppUrl(view, WebActivity.this, url);
			System.out.println("shouldOverrideUrlLoading()");
			// Returning true stops the WebView from navigating itself; loadAppUrl decides what to
			// do with each link.
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书无效时不继续加载
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 网页加载错误回调
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Shows the retry panel whose tv_reload button calls webView.reload().
			fl_no_wifi.setVisibility(View.VISIBLE);
			Log.e(tag, "onReceivedError()");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 页面开始加载回调
			if (!ViewUtils.isFastDoubleClick()) {
				super.onPageStarted(view, url, favicon);
				Log.i("onPageStarted()", url + "");
				if (WebActivity.this != null) {
					fl_no_wifi.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 页面加载完成回调
			super.onPageFinished(view, url);
			if (WebActivity.this != null) {
				// The spinner is hidden on every finished load; it is never shown again here.
				showWebView();
				Log.e(tag, "onPageFinished()");
			}
		}
	}
}
