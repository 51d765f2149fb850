/*
 * Checks the session before loading a page into a WebView. excute syncs cookies for the target
 * url, then a background thread sends a GET with the stored cookies to a fixed index endpoint. A
 * 401 reply calls OnWebTaskListener.onReceivedError on the UI thread and the page is not loaded;
 * any other status, or any exception during the request, loads url in the WebView.
 */
package com.cyrilia.H5.task;

import android.app.Activity;
import android.webkit.WebView;

import com.cyrilia.config.WebviewCookie;
import com.cyrilia.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebTask {
	private String url;
	private WebView webView;
	private Activity activity;
	private OnWebTaskListener mWebClientListener;

	public WebTask(String url, WebView webView, Activity activity,
			OnWebTaskListener onWebClientListener) {
		this.url = url;
		this.webView = webView;
		this.activity = activity;
		this.mWebClientListener = onWebClientListener;
	}

	public void excute() {
		WebviewCookie.synCookies(url, null);
		MyThread m = new MyThread();
		m.start();
	}

	class MyThread extends Thread {
		public void run() {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// 基础地址
				HttpGet httpGet = new HttpGet(
						"http://h5.shop.example/shop-h5/app/index.do");
				httpGet.addHeader("Cookie", WebviewCookie.getCookies());
				final HttpResponse response = httpClient.execute(httpGet);
				Log.d("info",
						"response.getStatusLine().getStatusCode()==== "
								+ response.getStatusLine().getStatusCode());
				// The connection manager is shut down right after the status line is read; only
				// the status code is used afterwards, and the body is never read.
				httpClient.getConnectionManager().shutdown();
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (response.getStatusLine().getStatusCode() == 401) {
							mWebClientListener.onReceivedError();
						} else {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									webView.loadUrl(url);
								}
							});
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// 检查不了登录状态时照常加载，由 WebView 显示加载失败
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl(url);
					}
				});
			}
		}
	}

	/**
	 * Implemented by the caller to react when the check returns 401, in which case no page is
	 * loaded.
	 */
	public interface OnWebTaskListener {
		public void onReceivedError();
	}
}
