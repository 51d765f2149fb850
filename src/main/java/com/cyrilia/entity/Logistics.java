/*
 * Mutable carrier for one shipment's delivery details, with public fields mirrored by
 * getter/setter pairs and no validation, so any field may be null. Which pair of fields means
 * something depends on deliveryType as described below, but this class never checks that the
 * matching pair is filled.
 */
package com.cyrilia.entity;

import java.io.Serializable;

/**
 * 物流信息; deliveryType "1" means a local courier (deliveryUserName / deliveryPhoneNo),
 * otherwise an express company (deliveryName / deliveryOrderNo). Passed in an Intent, so Serializable.
 */
public class Logistics implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public String deliveryId;
	public String deliveryNo;
	/**
	 * Kept as text, so readers compare it with equals("1") rather than parsing it as a number.
	 */
	public String deliveryType;
	public String deliveryUserName;
	public String deliveryPhoneNo;
	public String deliveryOrderNo;
	public String deliveryName;

	public String getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getDeliveryUserName() {
		return deliveryUserName;
	}

	public void setDeliveryUserName(String deliveryUserName) {
		this.deliveryUserName = deliveryUserName;
	}

	public String getDeliveryPhoneNo() {
		return deliveryPhoneNo;
	}

	public void setDeliveryPhoneNo(String deliveryPhoneNo) {
		this.deliveryPhoneNo = deliveryPhoneNo;
	}

	public String getDeliveryOrderNo() {
		return deliveryOrderNo;
	}

	public void setDeliveryOrderNo(String deliveryOrderNo) {
		this.deliveryOrderNo = deliveryOrderNo;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

}
