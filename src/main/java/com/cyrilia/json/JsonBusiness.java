/*
 * Key strings for a server app version and for the user, city, district and community info blocks.
 */
package com.cyrilia.json;

public class JsonBusiness {
	
	/**
	 * appVersion
	 */
	public final static String SERVERAPPVERSION = "serverAppVersion ";
	
	public final static String USERINFO = "userInfo";
	
	/**
	 * 省
	 */
	public final static String CITYINFO = "cityInfo";
	/**
	 * 市
	 */
	public final static String DISTRICTINFO = "districtInfo";
	
	/**
	 * 区
	 */
	public final static String COMMUINFO = "commuInfo";
}
