/*
 * Plain holder for one name and value pair of a product. Both fields are public and are also
 * reachable through getter/setter pairs, with no checks on either.
 */
package com.cyrilia.entity;

/**
 * 商品属性 (name / value, e.g. "颜色" / "红")
 */
public class GoodsAttribute {

	public String attributeName;
	public String attributeValue;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

}
