/*
 * Key strings for a version check: app version number, community id and app number.
 */
package com.cyrilia.json;

public class JsonVersion {
	/**
	 * app版本号
	 */
	public final static String VERSIONNO = "versionNo";
	/**
	 * 社区Id
	 */
	public final static String COMMUID = "commuId";
	/**
	 * 应用编码
	 */
	public final static String APPNO = "appNo";
	
}
