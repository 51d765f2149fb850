/*
 * Keeps the logged-in user and the selected community in the user_info preference file. The user
 * is saved as its toString text and read back by JSON parsing into UserInfo. Login state is
 * whether getUserInfo yields a non-null object. clean wipes the user and community entries and the
 * WebView cookies.
 */
package com.cyrilia.pref;

import android.text.TextUtils;

import com.cyrilia.config.WebviewCookie;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.util.JSONHelper;
import com.cyrilia.util.PrefUtils;

public class UserInfoPref {
	
	public static final String USER_INFO_FILE = "user_info";
	
	private static final String  USER_INFO         = "userInfo";
	private static final String  COMMNUNITY		   = "community";
	private static final String  COMMNUNITY_ID 	   = "communityId";
	
	public static void seveUserInfo(UserInfo uInfo){
		if(uInfo == null){
			PrefUtils.setStringPref(USER_INFO_FILE, USER_INFO,null);
		}else{
			// The saved text must be JSON that JSONHelper can parse back into UserInfo, since
			// getUserInfo relies on that.
			PrefUtils.setStringPref(USER_INFO_FILE, USER_INFO,uInfo.toString());
		}
		
	}
	
	public static UserInfo getUserInfo(){
		String userInfoStr = PrefUtils.getStringPref(USER_INFO_FILE, USER_INFO, null);
		// Missing or empty text yields null without attempting a parse.
		if(!TextUtils.isEmpty(userInfoStr)){
			UserInfo userInfo = JSONHelper.parseObject(userInfoStr, UserInfo.class);
			return userInfo;
		}
		
		return null;
		
	}
	
	public static String getCommunity(){
		String community = PrefUtils.getStringPref(USER_INFO_FILE, COMMNUNITY,"");
		return community;
	}
	
	public static void setCommunity(String community){
			PrefUtils.setStringPref(USER_INFO_FILE, COMMNUNITY, community);
	}
	
	public static String getCommunityId(){
		String communityId = PrefUtils.getStringPref(USER_INFO_FILE, COMMNUNITY_ID,"");
		return communityId;
	}
	
	public static void setCommunityId(String communityId){
			PrefUtils.setStringPref(USER_INFO_FILE, COMMNUNITY_ID, communityId);
			
	}
	
	/**
	 * 用户是否登录
	 * @return
	 */
	public static boolean isLogin(){
		return getUserInfo() != null;
	}
	
	/**
	 * 用户是否临时用户
	 * @return
	 */
	public static boolean isTempUser(){
		// True when a user is logged in or a community id is stored, e.g. a visitor who has only
		// picked a community.
		return isLogin() || !TextUtils.isEmpty(getCommunityId());
	}
	
	/**
	 * 清除用户信息
	 */
	public static  void clean(){
		// After this null write, getUserInfo finds no text and returns null, so isLogin becomes
		// false.
		seveUserInfo(null);
    	//退出登录后 ，清空cookie
    	setCommunityId(null);
    	setCommunity(null);
    	
    	WebviewCookie.cleanCookies();
	}
}
