package com.cyrilia.entity;

/**
 * 收货地址. Filled by MyInfoImpl and by fastjson (QueryAddresResponse), so every property has a
 * getter/setter pair; the JSON key "zipcode" reaches setZipCode through fastjson's smart match.
 */
public class MyAddress {

	private String shippAddNo;
	private String consignee;
	private String phoneNo;
	/** 门牌号 */
	private String addressDetail;
	/** 区域加街道的完整地址 */
	private String addressAllstr;
	private String zipCode;
	/** "1" 默认地址, "0" 非默认 */
	private String isDefault = "0";

	public String getShippAddNo() {
		return shippAddNo;
	}

	public void setShippAddNo(String shippAddNo) {
		this.shippAddNo = shippAddNo;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getAddressAllstr() {
		return addressAllstr;
	}

	public void setAddressAllstr(String addressAllstr) {
		this.addressAllstr = addressAllstr;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * Never null: callers compare with equals("1"), so a missing value reads as "0".
	 */
	public String getIsDefault() {
		return isDefault == null ? "0" : isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

}
