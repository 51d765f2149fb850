/*
 * Checks for an 11-digit mainland mobile number; null gives false.
 */
package com.cyrilia.util;

import java.util.regex.Pattern;

public class RegexUtils {

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
