/*
 * Key strings for payment data; ORDERNO holds the key "payload", not a word for order number.
 */
package com.cyrilia.json;

public class JsonPayment {

	/**
	 * 支付宝加签信息
	 */
	public static String SIGN = "sign";
	
	/**
	 * 订单号
	 */
	public static String ORDERNO = "payload";
	
	/**
	 * 支付方式
	 */
	public static String PAYMENT = "paymentMode";
}
