/*
 * Persists the launch-page image's modification time as a string preference in the img_info file;
 * clear resets it by writing null.
 */
package com.cyrilia.pref;

import com.cyrilia.util.PrefUtils;

/**
 * 保存图片信息
 */
public class ImgPref {
	/**
	 * 首页图片修改时间的保存信息
	 */
	public static final String IMG_MSG_FILE = "img_info";
	private static final String BEGIN_FILE_MODIFY_TIME="beginFileModifyTime";
	/**
	 * 获取启动页图片修改时间
	 * @return BEGIN_FILE_MODIFY_TIME    返回类型
	 */
	public static String getBeginFileModifyTime(){
		// Returns null when nothing has been saved.
		return PrefUtils.getStringPref(IMG_MSG_FILE, BEGIN_FILE_MODIFY_TIME, null);
	}
	/**
	 * 保存启动页修改时间
	 * @param modifyTime 修改时间
	 */
	public static void setBeginFileModifyTime(String modifyTime){
		PrefUtils.setStringPref(IMG_MSG_FILE, BEGIN_FILE_MODIFY_TIME,modifyTime);
	}
	
	/**
	 * 删除保存的修改时间
	 */
	public static void clear(){
		setBeginFileModifyTime(null);
	}
}
