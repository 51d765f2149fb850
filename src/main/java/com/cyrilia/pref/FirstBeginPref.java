/*
 * Stores a first-launch flag as a boolean preference; isFirst reports true until setIsFirst writes
 * false.
 */
package com.cyrilia.pref;

import com.cyrilia.util.PrefUtils;

/**
 * 系统首次进入fmall360
 */
public class FirstBeginPref {
	private static final String FIRST_BEGIN_FILE = "first_begin";
	private static final String TEMP = "temp";
	/**
	 * 设置系统首次进入状态
	 */
	public static void setIsFirst(boolean isFirst) {
		PrefUtils.setBooleanPref(FIRST_BEGIN_FILE, TEMP, isFirst);
	};
	/**
	 * 获取系统首次进入状态
	 *@return boolean    返回类型
	 */
	public static boolean isFirst (){
		// The default of true makes a fresh install read as a first launch.
		return PrefUtils.getBooleanPref(FIRST_BEGIN_FILE, TEMP, true);
	}
	
}
