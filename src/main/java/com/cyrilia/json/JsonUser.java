/*
 * Key strings for user account data: login, registration, password change, verify codes, profile
 * fields and home address by province, city, district and community. The nested LoginChannel class
 * holds the allowed values for the loginChannel key, not keys. Short keys such as "pw" and "oldPw"
 * differ from their constant names, so match on the string value. One int at the end is a flag,
 * not a key.
 */
package com.cyrilia.json;

public class JsonUser {
	
	/**
	 * 用户编号
	 */
	public static String  USERNO= "userNo";
	
	/**
	 * 渠道编码
	 */
	public static String  LOGIN_CHANNEL = "loginChannel";
	
	/**
	 * Values for the loginChannel key, not keys: "1001" picks the app channel and "1002" the
	 * terminal channel. Both are numeric strings, so compare them with equals.
	 */
	public static class LoginChannel {
		
		/**
		 * 终端渠道
		 */
		public static final String TERMINAL_CHANNEL = "1002";
		
		/**
		 * APP渠道
		 */
		public static final String APP_CHANNEL = "1001";
	}
	
	/**
	 * 用户密码
	 */
	public static String USERPASSWARD = "pw";
	
	/**
	 * 用户旧密码
	 */
	public static String USEROLDPASSWARD = "oldPw";
	
	/**
	 * 用户昵称
	 */
	public static String USERNAME = "userName";
	
	/**
	 * 用户登录名称
	 */
	public static String  LOGINNAME = "loginName";
	
	/**
	 * 用户邮箱
	 */
	public static String USEREMAIL = "email";
	
	/**
	 * 用户手机
	 */
	public static String PHONENO = "phoneNo";
	
	/**
	 * 验证码
	 */
	public static String VERIFYCODE = "verifyCode";
	
	/**
	 * 性别
	 */
	public static String GENDER = "gender";
	
	/**
	 * 用户积分 
	 */
	public static String  USERINTEGRAL = "userIntegral";
	
	/**
	 * 生日
	 */
	public static String Birthday = "birthday";
	
	/**
	 * 错误次数
	 */
	public static String ERR_TIMES = "errTimes";
	
	/**
	 * 省
	 */
	public static String PROVINCENAME = "provinceName";
	
	/**
	 * 市
	 */
	public static String CITYNAME = "cityName";
	
	/**
	 * Same key text as JsonAddress.PROVINCEID, so one value can be read with either class.
	 */
	public static String PROVINCE_ID = "provinceId";
	
	/**
	 * Same text as JsonAddress.CITYID.
	 */
	public static String CITY_ID = "cityId";
	
	/**
	 * Same text as JsonAddress.DISTRICTID.
	 */
	public static String DISTRICT_ID = "districtId";
	
	
	/**
	 * ID
	 */
	public static String  COMMU_ID = "commuId";
	/**
	 * Generic "state" key with no note; its value's meaning is set by the code that writes it.
	 */
	public static String  STATE = "state";
	//有更新无更新
	public static String  UPDATAFLAG = "updateFlag";
	
	/**
	 * 地区 名字
	 */
	public static String  DISTRICT_NAME= "districtName";
	
	/**
	 *社区名称 
	 */
	public static String COMMUNAME = "commuName";
	
	/**
	 * 门牌号
	 */
	public static String HOUSENUM = "houseNum";
	
	/**
	 * 用户图片
	 */
	public static String USERIMAGE = "userImage";
	
	/**
	 * 地址
	 */
	public static String ADDRESS = "address";
	
	/**
	 * 邀请码
	 */
	public static String INVITATIONCODE = "invitationCode";
	
	/**
	 * 注册类型（验证码注册1，输入密码注册2）
	 */
	public static String REGISTERTYPE = "registerType";
	
	/**
	 * 用户session
	 */
	public static String USERSESSION = "userSession";
	
	/**
	 * 信息认证
	 */
	public static String VALIDATEINFO = "validateInfo";
	
	/**
	 * android手机验证码标识
	 */
	public static final int phoneFlag = 1;
	
}
