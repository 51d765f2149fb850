/*
 * Holds four string flag names and four int URL type codes, numbered 1 to 4. The string fields are
 * not final, unlike the codes.
 */
package com.cyrilia.entity;

public class URLType {
	public static String URL_TYPE_FLAG="urlTypeflag";
	public static final int CASHURL=1;
	public static final int SHOPCARTURL=2;
	public static final int MYSHOPCARTURL=3;
	public static String PAYURLTYPEFLAG="payUrlTypeFlag";
	public static String ORDERDETAILFLAG="orderDetailFlag";
	public static String GOODSDETAILEFLAG="goodsDetailFlag";
	public static final int REPAIRURL=4;
}
