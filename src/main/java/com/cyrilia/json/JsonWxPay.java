/*
 * Lower-case key strings for payment parameters; PACKAGEVALUE holds "package", which is a Java
 * keyword and so cannot be a field name.
 */
package com.cyrilia.json;

public class JsonWxPay {
	public static String APPID = "appid";
	public static String PARTNERID = "partnerid";
	public static String PREPAYID = "prepayid";
	public static String PACKAGEVALUE = "package";
	public static String NONCESTR = "noncestr";
	public static String TIMESTAMP = "timestamp";
	public static String SIGN = "sign";
}
