/*
 * Key strings for device and session data sent with a request: app key, udid, OS and its version,
 * app version, source, user id and session, and screen size and level. Many of them have a
 * matching header name in RequestProtocolHeaders.
 */
package com.cyrilia.json;

public class JsonHead {
	
	public static String  APPKEY = "appKey";
	public static String  UDID = "udid";
	public static String  OS = "os";
	public static String  OSVERSION = "osVersion";
	public static String  APPVERSION = "appVersion";
	public static String  SOURCEID = "sourceId";
	public static String  VERSION = "version";
	public static String  USERID = "userId";
	public static String USERSESSION = "userSession";
	public static String UNIQUE = "unique";
	public static String SCREENWITH = "screenWidth";
	public static String SCREENHEIGHT = "screenHeight";
	public static String SCREENLEVEL = "screenLevel";
	
	/**
	 * The lower-case, underscore form of the X-Forwarded-For header name, used here as a key
	 * string.
	 */
	public static String X_FORWARDED_FOR = "x_forwarded_for";
}
