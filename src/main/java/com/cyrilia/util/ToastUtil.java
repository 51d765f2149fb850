/*
 * Shows a short toast with the application context from any thread: on the main thread at once,
 * otherwise posted to a main-looper Handler made on first use.
 */
package com.cyrilia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyrilia.app.FmallApplication;

/**
 * 全局 Toast，可在任意线程调用
 */
public class ToastUtil {

	private static Handler mHandler;

	/**
	 * Synchronized so concurrent first calls create one handler.
	 */
	private static synchronized Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	public static void show(final String text) {
		final Context context = FmallApplication.getAppContext();
		// A null text, or no application context, drops the toast silently.
		if (context == null || text == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			getHandler().post(r);
		}
	}
}
