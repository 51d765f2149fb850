/*
 * Request keys for an ad-list query, with the allowed values for the platform key, and key strings
 * for reading each ad entry.
 */
package com.cyrilia.json;

public class JsonAdv {

	public static String PLAT = "plat";
	
	/**
	 * Values sent under the plat key, not keys themselves; for example "3" selects the third
	 * platform option.
	 */
	public final static String APP = "1";
	public final static String APP_WEB = "2";
	public final static String APP_WEB_VD = "3";
	
	public static String PAGESIZE = "pageSize";
	/**
	 * The value "7" for the pageSize key; its name differs from PAGESIZE only by case.
	 */
	public final static String pageSize = "7";
	public static String COMMUID = "commuId";
	
	public final static String TYPE = "type";
	public final static String ID = "id";
	public final static String TITLE = "title";
	public final static String IMG = "img";
	public final static String CONTENT = "content";
}
