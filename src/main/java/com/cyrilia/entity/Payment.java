/*
 * Lists two payment methods, Alipay and WeChat, each carrying its constant name as payName.
 */
package com.cyrilia.entity;

public enum Payment {
	// 0:支付宝 1：微信
	ALIPAY("ALIPAY"), // 0
	WE_CHAT("WE_CHAT"); // 1

	private String payName;

	private Payment(String paymentName) {
		this.payName = paymentName;
	}

	public String getPayName() {
		return payName;
	}

}
