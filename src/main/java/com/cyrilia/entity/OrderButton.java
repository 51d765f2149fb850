/*
 * Plain pair of a button's identifier and its display label, both public and also exposed through
 * getter/setter pairs, with no checks.
 */
package com.cyrilia.entity;

/**
 * 订单按钮; buttonID is a numeric string (see OrderBtnStatus)
 */
public class OrderButton {

	public String buttonID;
	public String buttonName;

	public String getButtonID() {
		return buttonID;
	}

	public void setButtonID(String buttonID) {
		this.buttonID = buttonID;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

}
