package com.cyrilia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

	private static final long DOUBLE_CLICK_INTERVAL = 500;

	private static long lastClickTime;

	public static View inflateView(Context ctx, int layoutRes, ViewGroup root) {
		return LayoutInflater.from(ctx).inflate(layoutRes, root);
	}

	/**
	 * 距上次调用不足 500ms 时返回 true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long delta = time - lastClickTime;
		if (delta >= 0 && delta < DOUBLE_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
