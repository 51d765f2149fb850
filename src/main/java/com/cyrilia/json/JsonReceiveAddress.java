/*
 * Key strings for a shipping address entry; DOOR_NUM holds the key "addressDetail", not a word for
 * door number.
 */
package com.cyrilia.json;

public class JsonReceiveAddress {
	public static String CONSIGNEE = "consignee";
	public static String PHONENO = "phoneNo";
	public static String ISDEFAULT = "isDefault";
	public static String SHIPPADDNO = "shippAddNo";
	
	public static String DOOR_NUM = "addressDetail";
	public static String ZIPCODE = "zipcode";
	public static String ADDRESSALLSTR = "addressAllstr";
}
