/*
 * The two key strings read from each entry of a goods attribute list.
 */
package com.cyrilia.json;

public class JsonGoodsAttribute {

	/**
	 * 属性名称
	 */
	public static final String ATTRIBUTENAME = "attributeName";
	
	/**
	 * 属性值
	 */
	public static final  String ATTRIBUTEVALUE = "attributeValue";
}
