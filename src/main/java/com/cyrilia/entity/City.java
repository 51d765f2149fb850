/*
 * Plain city record with public fields and matching accessors: identifier, name, code, hot-city
 * flag, postal code, and the identifier and name of its province.
 */
package com.cyrilia.entity;

/**
 * 城市
 */
public class City {

	public String cityID;
	public String cityName;
	public String cityCode;
	/**
	 * An int flag, not a boolean; nothing shown here gives its values a meaning.
	 */
	public int hotcity;
	public String zipCode;
	/**
	 * Accessor names copy the underscored field names exactly, for example getProvince_Name for
	 * province_Name.
	 */
	public String province_id;
	public String province_Name;

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public int getHotcity() {
		return hotcity;
	}

	public void setHotcity(int hotcity) {
		this.hotcity = hotcity;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_Name() {
		return province_Name;
	}

	public void setProvince_Name(String province_Name) {
		this.province_Name = province_Name;
	}

}
