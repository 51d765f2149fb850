/*
 * Holds seven int codes for order buttons, numbered 2 through 8; no code for 0 or 1 is defined
 * here.
 */
package com.cyrilia.entity;

/**
 * 订单按钮状态
 */
public class OrderBtnStatus {
	public static final int ORDERBTN_002 = 2;
	public static final int ORDERBTN_003 = 3;
	public static final int ORDERBTN_004 = 4;
	public static final int ORDERBTN_005 = 5;
	public static final int ORDERBTN_006 = 6;
	public static final int ORDERBTN_007 = 7;
	public static final int ORDERBTN_008 = 8;
}
