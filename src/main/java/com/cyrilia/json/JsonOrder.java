package com.cyrilia.json;

/**
 * Key strings for paged order queries and for reading each order, its goods, price and button
 * list. Some constant names do not match their key text; for example ORDERREALPRICE is "priceReal"
 * and ORDERID is "orderID". Check the string value, not the name, when matching server JSON.
 */
public class JsonOrder {

	/**
	 * 页面索引
	 */
	public static final String PAGEINDEX = "pageIndex";
	
	/**
	 * 页大小（查询）
	 */
	public static final String PAGESIZE = "pageSize";
	
	/**
	 * A count rather than a key: 15 is the page size meant for the pageSize key, and as an int it
	 * must be turned into text or a number when written.
	 */
	public static final int pageSizeNum = 15;
	/**
	 * 交易订单状态
	 */
	public static final String TRADESTATE = "tradeState";
	
	/**
	 * 订单
	 */
	public static final String  ORDERS = "orders";
	
	/**
	 * 订单商品个数
	 */
	public static final String ORDERSGOODSNUM = "ordersGoodsNum";
	
	/**
	 * 商品
	 */
	public static final String ORDERGOODS = "orderGooods";
	
	/**
	 * 订单实际价格
	 */
	public static final String ORDERREALPRICE = "priceReal";
	
	/**
	 * 订单 ID
	 */
	public static final String ORDERID = "orderID";
	
	/**
	 * 订单编号
	 */
	public static final String  ORDERNO = "orderNo";
	
	/**
	 * 订单按钮
	 */
	public static final String  ORDERBUTTONLIST = "buttonList";
	
	/**
	 * id
	 */
	public static final String BUTTONID = "id";
	
	/**
	 * name
	 */
	public static final String BUTTONNAME = "name";
}
