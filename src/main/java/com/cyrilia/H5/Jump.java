/*
 * Exposes navigation calls to JavaScript running in a WebView page. Each annotated method ignores
 * a call that ViewUtils.isFastDoubleClick flags as a rapid repeat, and most of them forward to the
 * single JumpListener registered through addJumpListener. Methods that take a URL prepend a fixed
 * host prefix, so the page passes only a path. A few methods act directly instead: jumpToMyInfo
 * drives the static MainActivity2 instance, and jumpToMainTainActivity starts an activity from the
 * held Activity. Until a listener is set, the forwarding methods do nothing.
 */
package com.cyrilia.H5;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.photo.MainTainActivity;
import com.cyrilia.util.ViewUtils;

/**
 * H5页面跳转 <br>
 *
 */
public class Jump {

	/**
	 * Activity the bridge was built for; it serves as the Intent context and is finished by
	 * jumpToMyInfo when it is not MainActivity2.
	 */
	private Activity mActivity;

	/**
	 * Starts true and is changed only by back(boolean); nothing in this class reads it, and it is
	 * public so code outside this class can read the value the page last set.
	 */
	public boolean backable = true;

	/**
	 * The WebView argument is not stored; only the Activity is kept.
	 */
	public Jump(WebView web, Activity activity) {
		mActivity = activity;
	}

	@JavascriptInterface
	public void showHomePage() {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.showHomePage();
			}
		}
	}

	@JavascriptInterface
	public void jumpToMy() {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.backToMy();
			}
		}
	}

	@JavascriptInterface
	public void jumpToMyOrders() {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.backToMyOrders();
			}
		}
	}

	@JavascriptInterface
	public void back() {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.back();
			}
		}
	}

	/**
	 * Page-side setter for backable; a rapid repeat call is dropped like any navigation call, so
	 * the flag keeps its old value in that case.
	 */
	@JavascriptInterface
	public void back(boolean backable) {
		if (!ViewUtils.isFastDoubleClick()) {
			this.backable = backable;
		}
	}

	@JavascriptInterface
	public void jumpToMyInfo() {
		if (!ViewUtils.isFastDoubleClick()) {
			// JavascriptInterface methods run off the UI thread, so showMy is posted to
			// MainActivity2's UI thread; this depends on its static mMainActivity having been set.
			MainActivity2.mMainActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MainActivity2.mMainActivity.showMy();
				}
			});
			// When the bridge belongs to another activity, that activity is closed after the
			// switch is posted; MainActivity2 itself is never finished here.
			if (!(mActivity instanceof MainActivity2)) {
				mActivity.finish();
			}
		}
	}

	/**
	 * 页面跳转本机登陆
	 */
	@JavascriptInterface
	public void JumpToLogin(String type) {
		if (!ViewUtils.isFastDoubleClick()) {
			// The login Intent is built but not started here; the listener receives it together
			// with the page's type string and decides how to launch it.
			Intent intent = new Intent(mActivity, LoginActivity.class);
			if (mJumpListener != null) {
				mJumpListener.jump(type, intent);
			}
		}
	}

	@JavascriptInterface
	public void jumpToMainTainActivity() {
		if (!ViewUtils.isFastDoubleClick()) {
			// Unlike most methods, this starts MainTainActivity directly from the held Activity
			// and works even with no listener set.
			Intent intent = new Intent(mActivity, MainTainActivity.class);
			mActivity.startActivity(intent);
		}
	}

	@JavascriptInterface
	public void jumpToMyCash() {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.showCash();
			}
		}
	}

	@JavascriptInterface
	public void changeTitle(String title) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.changeTitle(title);
			}
		}
	}

	@JavascriptInterface
	public void jump(boolean hasTitle, String title, String url) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				// The page sends only a path, so url "/a.html" reaches the listener as the host
				// prefix followed by "/a.html"; a null url is appended as the text "null".
				mJumpListener.jump(hasTitle, title,
						"http://h5.shop.example" + url);
			}
		}
	}

	@JavascriptInterface
	public void jumpJsMethod(String title, String url, String jsMethod) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.jumpJsMethod(title,
						"http://h5.shop.example" + url, jsMethod);
			}
		}
	}

	@JavascriptInterface
	public void jump(String title, String url) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.jump(title,
						"http://h5.shop.example" + url);
			}
		}
	}

	@JavascriptInterface
	public void jumpHasDialog(boolean isClose, String title, String url) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.jumpHasDialog(isClose, title,
						"http://h5.shop.example" + url);
			}
		}
	}

	@JavascriptInterface
	public void jumpHasDialog(boolean isClose, String title, String url,
							  boolean isRefresh) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.jumpHasDialog(isClose, title,
						"http://h5.shop.example" + url, isRefresh);
			}
		}
	}

	@JavascriptInterface
	public void jumpAndClose(String title, String url) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.jumpAndClose(title,
						"http://h5.shop.example" + url);
			}
		}
	}

	@JavascriptInterface
	public void jumpLogin(String title, String url) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.jumpToLogin(title,
						"http://h5.shop.example" + url);
			}
		}
	}

	/**
	 * This one-argument overload passes only the page's callback name to the listener and builds
	 * no URL.
	 */
	@JavascriptInterface
	public void jumpLogin(String jsMethod) {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.jumpToLogin(jsMethod);
			}
		}
	}

	@JavascriptInterface
	public void jumpToMainActivity() {
		if (!ViewUtils.isFastDoubleClick()) {
			if (mJumpListener != null) {
				mJumpListener.backToHome();
			}
		}
	}

	/**
	 * Replaces any earlier listener, since only one is held; passing null turns the forwarding
	 * methods back into no-ops.
	 */
	public void addJumpListener(JumpListener jumpListener) {
		this.mJumpListener = jumpListener;
	}

	/**
	 * Null until addJumpListener is called; every forwarding method checks it before use.
	 */
	private JumpListener mJumpListener;

	/**
	 * Callback contract the hosting screen implements; the bridge methods above forward into
	 * these, with any URL already carrying the host prefix.
	 */
	public interface JumpListener {
		/**
		 * Receives the prebuilt login Intent from JumpToLogin together with the page's type
		 * string.
		 */
		public void jump(String jsMethod, Intent intent);

		public void jumpToLogin(String jsMethod);

		public void jumpAndClose(String title, String url);

		public void jump(String title, String url);

		public void jump(boolean hasTitle, String title, String url);

		public void jumpToLogin(String title, String url);

		public void showCash();

		public void backToMyOrders();

		public void showHomePage();

		public void changeTitle(String title);

		public void backToMy();

		public void jumpHasDialog(boolean isClose, String title, String url);

		public void backToHome();

		public void back();

		public void jumpJsMethod(String title, String url, String jsMethod);

		public void jumpHasDialog(boolean isClose, String title, String url,
								  boolean isRefresh);
	}
}
