/*
 * Holds a process-wide flag marking the session as ended, plus the routine that ends it. exit()
 * sets the flag first, then on the main thread clears the saved user and starts the login screen
 * in a new task, clearing any activities above an existing login screen.
 */
package com.cyrilia.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.app.FmallApplication;
import com.cyrilia.pref.UserInfoPref;

/**
 * 会话失效标志。exit() 置位、清除登录信息并打开登录页；登录成功后 setExit(false)
 */
public class ExitUtil {

	/**
	 * Volatile so a value written on one thread is seen by readers on other threads.
	 */
	private static volatile boolean isExit = false;

	private static Handler mHandler;

	public static boolean isExit() {
		return isExit;
	}

	public static void setExit(boolean exit) {
		isExit = exit;
	}

	/**
	 * 可在任意线程调用，清除登录和打开登录页在主线程执行
	 */
	public static void exit() {
		isExit = true;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				UserInfoPref.clean();
				Context context = FmallApplication.getAppContext();
				if (context != null) {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			}
		};
		// Runs inline when already on the main thread, so in that case the login screen starts
		// before exit() returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			getHandler().post(r);
		}
	}

	/**
	 * Synchronized so concurrent first calls share one handler bound to the main looper.
	 */
	private static synchronized Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}
}
