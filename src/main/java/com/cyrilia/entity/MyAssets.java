/*
 * Holds one cash item's id, title, value and validity start and end times, all as strings.
 * Accessors read or write the public fields directly.
 */
package com.cyrilia.entity;

/**
 * 我的资产实体类
 * 
 *
 */
public class MyAssets {

	public String cashId;
	public String cashTitle;
	public String validStartTimeStr;
	public String validEndTimeStr;
	/**
	 * The value is kept as text; nothing here parses or checks it.
	 */
	public String cashVal;

	public String getCashVal() {
		return cashVal;
	}

	public void setCashVal(String cashVal) {
		this.cashVal = cashVal;
	}

	public String getValidEndTimeStr() {
		return validEndTimeStr;
	}

	public void setValidEndTimeStr(String validEndTimeStr) {
		this.validEndTimeStr = validEndTimeStr;
	}

	public String getValidStartTimeStr() {
		return validStartTimeStr;
	}

	public void setValidStartTimeStr(String validStartTimeStr) {
		this.validStartTimeStr = validStartTimeStr;
	}

	/**
	 * Writes the same field as setValidStartTimeStr, so either name sets the start time.
	 */
	public void setValidStartTime(String validStartTime) {
		this.validStartTimeStr = validStartTime;
	}

	public String getCashTitle() {
		return cashTitle;
	}

	public void setCashTitle(String cashTitle) {
		this.cashTitle = cashTitle;
	}

	public String getCashId() {
		return cashId;
	}

	public void setCashId(String cashId) {
		this.cashId = cashId;
	}

}
