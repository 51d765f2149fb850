package com.cyrilia.entity;

/**
 * 统计事件参数列表
 * 
 *
 */
public class EventList {
	/**
	 * 登录点击按钮
	 */
	public static String  LogintBtn = "LoginBtn";
	/**
	 * 请求注册页面
	 */
	public static String  ClickReg = "clickReg";
	/**
	 * 注册下一步
	 */
	public static String  RegisterNext = "RegisterNext";
	/**
	 * 快速注册/注册完成
	 */
	public static String  RegisterBtn = "RegisterBtn";
	/**
	 * 电话快速登录
	 */
	public static String  phoneNumBtn = "phoneNumBtn";
	
	
}
