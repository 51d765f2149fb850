/*
 * Defines eight front-end order status codes, 0 through 7, and turns a code into its Chinese
 * display label.
 */
package com.cyrilia.entity;

public class OrderStatus {
	/** 前台订单状态 */
	
	public static final int ORDER_FRONT_STATUS_0000 = 0;
	public static final int ORDER_FRONT_STATUS_0001 = 1;
	public static final int ORDER_FRONT_STATUS_0002 = 2;
	public static final int ORDER_FRONT_STATUS_0003 = 3;
	public static final int ORDER_FRONT_STATUS_0004 = 4;
	public static final int ORDER_FRONT_STATUS_0005 = 5;
	public static final int ORDER_FRONT_STATUS_0006 = 6;
	public static final int ORDER_FRONT_STATUS_0007 = 7;
	
	  /**
	   * The switch picks the label for codes 0 to 7, for example 3 gives 待签收 and 7 gives 已取消; any
	   * other code, such as 8 or -1, matches no case and returns the empty string the method
	   * starts with.
	   */
	  public static String getOrderStatusText(int orderStatus)
	    {
	      String orderStatusText = "";
	      switch (orderStatus) {
	      case ORDER_FRONT_STATUS_0000: 
	        orderStatusText = "待发货";
	        break;
	      case ORDER_FRONT_STATUS_0001: 
	        orderStatusText = "待付款";
	        break;
	      case ORDER_FRONT_STATUS_0002: 
	        orderStatusText = "退款中";
	        break;
	      case ORDER_FRONT_STATUS_0003: 
	        orderStatusText = "待签收";
	        break;
	      case ORDER_FRONT_STATUS_0004: 
	        orderStatusText = "已完成";
	        break;
	      case ORDER_FRONT_STATUS_0005: 
	        orderStatusText = "已退款";
	        break;
	      case ORDER_FRONT_STATUS_0006: 
	        orderStatusText = "已关闭";
	        break;
	      case ORDER_FRONT_STATUS_0007: 
	          orderStatusText = "已取消";
	          break;
	      }
	      return orderStatusText;
	    }
}
