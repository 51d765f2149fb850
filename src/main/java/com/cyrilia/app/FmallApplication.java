/*
 * Process-wide Application: onCreate installs the CrashHandler, initialises sharing, stores itself
 * in the static mApp and then syncs WebView cookies, in that order.
 */
package com.cyrilia.app;

import android.app.Application;
import android.content.Context;

import com.cyrilia.config.WebviewCookie;

import come.cyrilia.share.UMShareUtil;

public class FmallApplication extends Application{
	
	
	private final static String TAG = "FmallApplication";
	
	private static FmallApplication mApp;
	
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		
		UMShareUtil.initUMShare();
		
		mApp = this;
		//设置webcookie
		WebviewCookie.synCookies();
	}
	
	/**
	 * 全局静态 获取context
	 * @return
	 */
	public static Context getAppContext() {
		// Returns null until onCreate has assigned mApp.
		return mApp;
	}
	
}
