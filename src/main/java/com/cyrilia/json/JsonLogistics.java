/*
 * Key strings for a parcel's delivery data: courier id, tracking number, courier name and courier
 * phone.
 */
package com.cyrilia.json;

public class JsonLogistics {

	//快递公司编号
	public static final String DELIVERYID = "deliveryId";
	
	//快递单号
	public static final String  DELIVERYNO = "deliveryNo";
	
	//快递公司名称
	public static final String DELIVERYUSERNAME = "deliveryUserName";
	
	//快递公司联系方式
	public static final String DELIVERYPHONENO = "deliveryPhoneNo";
}
