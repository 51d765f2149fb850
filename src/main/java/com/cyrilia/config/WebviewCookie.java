/*
 * Pushes the app's login state into the WebView cookie store so H5 pages can read it. Each public
 * method initialises CookieSyncManager with the application context, takes the CookieManager
 * singleton and enables cookies. Apart from cleanCookies, each then writes cookies for the h5Url
 * base. When UserInfoPref reports a login, these are session id, login name and community id;
 * otherwise only the stored community id. synCookies(String, String) also copies the resulting
 * cookie string onto a second URL, getCookies returns that string, and cleanCookies removes
 * session cookies.
 */
package com.cyrilia.config;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cyrilia.app.FmallApplication;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.Log;

import org.apache.http.impl.cookie.BasicClientCookie;

public class WebviewCookie {

	private static final String h5Url = "http://h5.store.example/store-h5/";

	public static void synCookies(String url, String communityID) {
		Log.i("cookie", "===================1");
		// createInstance must run before CookieSyncManager.getInstance() further down, which
		// throws if no instance exists; repeated calls reuse the existing one.
		CookieSyncManager.createInstance(FmallApplication.getAppContext());  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);
        
    	if(UserInfoPref.isLogin()){
    		UserInfo info = UserInfoPref.getUserInfo();  
            cookieManager.setCookie(h5Url,"app_session_id="+info.getUserSession());
            cookieManager.setCookie(h5Url,"app_user_name="+info.getLoginName());
            
            cookieManager.setCookie(h5Url,"app_commu_id="+info.getCommuId());
            info.getCommuId();
            Log.i("cookie", "===================2");
    	}else{
             cookieManager.setCookie(h5Url,"app_commu_id="+UserInfoPref.getCommunityId());
             Log.i("cookie", "===================3");
    	}
        cookieManager.setCookie(h5Url,"Domain=http://h5.store.example/store-h5/;Path=/"); 
        // Reads back every cookie stored for h5Url as one "a=1; b=2" string, which the loop below
        // splits and copies onto url.
        String allCookies = cookieManager.getCookie(h5Url);
        CookieSyncManager.getInstance().sync();  
        // Cookies are copied only when a target URL is given; a null or empty url skips the copy
        // and the second sync.
        if(!TextUtils.isEmpty(url)){
            // setCookie takes one cookie at a time
            for (String cookie : allCookies.split(";")) {
                // trim drops the space after each semicolon, so "a=1; b=2" is set as "a=1" and
                // then "b=2".
                cookieManager.setCookie(url, cookie.trim());
            }
            CookieSyncManager.getInstance().sync(); 
            Log.i("cookie", "===================4");
        }
	}
	
	
	public static String getCookies(){
		Log.i("cookie", "===================1");
		CookieSyncManager.createInstance(FmallApplication.getAppContext());  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);
        
        // 将登录信息写入cookie
    	if(UserInfoPref.isLogin()){
    		UserInfo info = UserInfoPref.getUserInfo();  
            cookieManager.setCookie(h5Url,"app_session_id="+info.getUserSession());
            cookieManager.setCookie(h5Url,"app_user_name="+info.getLoginName());
             cookieManager.setCookie(h5Url,"app_commu_id="+info.getCommuId());
            Log.i("cookie", "===================2");
    	}else{
            cookieManager.setCookie(h5Url,"app_commu_id="+UserInfoPref.getCommunityId());
            Log.i("cookie", "===================3");
    	}
        cookieManager.setCookie(h5Url,"Domain=http://h5.store.example/store-h5/;Path=/"); 
        // Returns the same combined cookie string that synCookies(String, String) copies onto
        // other URLs.
        return cookieManager.getCookie(h5Url);
	}
	
	/**
	 * Builds an Apache HttpClient cookie with version 0, the H5 host as its domain and /store-h5/
	 * as its path.
	 */
	private static BasicClientCookie getCookie(String name, String value) {
        BasicClientCookie cookie = new BasicClientCookie(name,
                value);
        cookie.setVersion(0);
        cookie.setDomain("http://h5.store.example");
        cookie.setPath("/store-h5/");
        return cookie;
    }
	
	public static void cleanCookies(){
		CookieSyncManager.createInstance(FmallApplication.getAppContext());  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);
        // Removes only cookies without an expiry; persistent cookies stay.
        cookieManager.removeSessionCookie();
	}
	
	/**
	 * Performs the same login-dependent writes as synCookies(String, String), without copying them
	 * to another URL.
	 */
	public static void synCookies(){
		CookieSyncManager.createInstance(FmallApplication.getAppContext());  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);
        
    	if(UserInfoPref.isLogin()){
    		UserInfo info = UserInfoPref.getUserInfo();  
            cookieManager.setCookie(h5Url,"app_session_id="+info.getUserSession());
            cookieManager.setCookie(h5Url,"app_user_name="+info.getLoginName());
             cookieManager.setCookie(h5Url,"app_commu_id="+info.getCommuId());
    	}else{
             cookieManager.setCookie(h5Url,"app_commu_id="+UserInfoPref.getCommunityId());
    	}
        cookieManager.setCookie(h5Url,"Domain=http://h5.store.example/store-h5/;Path=/"); 
        // Asks the manager to flush its in-memory cookies to storage so WebViews see the new
        // values.
        CookieSyncManager.getInstance().sync();  
	}
}
