/*
 * Static helpers that prepare an activity's WebView for the app's H5 pages: common settings, link
 * routing by host, and two JavaScript bridges named "AliPay" and "Share". Pay results travel from
 * FmallPay's listener back into the page as a javascript: URL run on the UI thread.
 */
package com.cyrilia.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyrilia.H5.Share;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.pay.FmallPay;
import com.cyrilia.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * WebView 公共设置和 JS 接口（支付、分享）
 * <br>
 * No WebViewClient / WebChromeClient is set here: every caller sets its own afterwards.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class WebViewConfig {

	/**
	 * 本应用 H5 页面所在的主机
	 */
	private static final List<String> APP_HOSTS = Arrays.asList("h5.shop.example", "h5.mall.example", "h5.store.example");

	/**
	 * 页面里的链接：本应用的页面在带 JS 接口的 WebView 里打开，其他网址交给浏览器
	 */
	public static void loadAppUrl(WebView webView, Activity activity, String url) {
		// Only an exact host match counts: a subdomain of a listed host, or a URL with no host
		// (getHost gives null, which contains rejects), goes to the browser.
		if (APP_HOSTS.contains(Uri.parse(url).getHost())) {
			webView.loadUrl(url);
		} else {
			// If no app can handle the URL, startActivity throws ActivityNotFoundException.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/**
	 * 通用设置：JS、缩放（不显示缩放按钮）、DOM 存储、UTF-8、缓存
	 */
	public static void setWebView(WebView webView, Activity activity) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		// setDisplayZoomControls exists only from API 11; earlier versions rely on the built-in
		// controls being switched off just above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setBlockNetworkImage(false);
	}

	/**
	 * 支付接口 "AliPay"，支付结果回传页面 javascript:payResult(method, orderNo, result)
	 * <br>
	 * FmallPay keeps the WebView and the listener statically: the last registration wins.
	 */
	public static void addPayOperation(final WebView webView, final Activity activity) {
		webView.addJavascriptInterface(new FmallPay(webView, activity), "AliPay");
		FmallPay.addPayListener(new FmallPay.PayListener() {
			@Override
			public void payResult(final String payMethod, final String orderNo, final String resultNO) {
				// WebView methods must run on the UI thread, and this hop makes the call valid
				// whichever thread FmallPay reports on.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e("payResult", payMethod + "");
						// Each value is wrapped in single quotes, so the page receives three
						// strings; a null value arrives as the text "null".
						webView.loadUrl("javascript:payResult('" + payMethod + "','" + orderNo + "','" + resultNO + "')");
					}
				});
			}
		});
	}

	/**
	 * 分享接口 "Share"
	 */
	public static void addShareOperation(WebView webView, BaseActivity activity) {
		// Page scripts reach this object under the name "Share".
		webView.addJavascriptInterface(new Share(activity), "Share");
	}
}
