/*
 * Key strings for reading a cash coupon: its title, id, value and start and end validity times as
 * text.
 */
package com.cyrilia.json;

public class JsonAssets {

 	public static String  VALIDENDTIME = "validEndTimeStr";
 	public static String VALIDSTARTTIME = "validStartTimeStr";
 	public static String CASHTITLE = "cashTitle";
 	public static String CASHID = "cashId";
 	public static String CASHVAL="cashVal";
}
