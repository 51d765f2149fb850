package com.cyrilia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

	private static final long DOUBLE_CLICK_INTERVAL = 500;

	/** when the last click that was let through happened */
	private static long sLastAccepted;

	public static View inflateView(Context ctx, int layoutRes, ViewGroup root) {
		return LayoutInflater.from(ctx).inflate(layoutRes, root);
	}

	/**
	 * true, the click to be ignored, while less than 500ms have passed since the last click that
	 * was let through (the last call that returned false)
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean tooSoon = now >= sLastAccepted && now < sLastAccepted + DOUBLE_CLICK_INTERVAL;
		if (!tooSoon) {
			sLastAccepted = now;
		}
		return tooSoon;
	}
}
