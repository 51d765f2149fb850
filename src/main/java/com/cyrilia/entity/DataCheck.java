/*
 * Static input checks: phone numbers through RegexUtils, e-mail shape, and whether text contains
 * any common Chinese character. Null input gives false for the last two.
 */
package com.cyrilia.entity;

import com.cyrilia.util.RegexUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class DataCheck {

	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * find() needs only one character in the range, so "abc中" counts as Chinese.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	public static boolean checkPhone(String phone) {
		return RegexUtils.checkMobile(phone);
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 是否包含中文字符
	 */
	public static boolean isChineseCode(String str) {
		return str != null && CHINESE.matcher(str).find();
	}
}
