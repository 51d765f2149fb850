/*
 * Key strings for a check-report upload: type, nickname, title, time, community, text, address and
 * phone.
 */
package com.cyrilia.json;

public class JsonMainTain {

	public static String REPORT_TYPE = "reportType";
	public static String REPORT_NIKENAME = "reportNikename";
	public static String REPORT_TITLE = "reportTitle";
	public static String REPORT_TIME = "reportTime";
	public static String COMMUID  = "commuId";
	public static String REPORT_CONTEXT = "reportContext";
	public static String REPORT_ADDRESS= "reportAddress";
	public static String REPORT_PHONE  = "reportPhone";
}
