/*
 * Forwards to the Android log at the matching level; String.valueOf turns a null message into the
 * text "null" before it is passed on.
 */
package com.cyrilia.util;

import com.cyrilia.config.AppConfig;

/**
 * 日志封装，AppConfig.DEBUG 为 true 时输出
 */
public class Log {

	public static void d(String tag, String msg) {
		if (AppConfig.DEBUG) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (AppConfig.DEBUG) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (AppConfig.DEBUG) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}
}
