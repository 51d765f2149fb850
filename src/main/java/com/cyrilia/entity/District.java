/*
 * Plain district record with public fields and accessors: its identifier, its name, and the
 * identifier of the city it belongs to.
 */
package com.cyrilia.entity;

/**
 * 区县
 */
public class District {

	public String districtID;
	public String districtName;
	/**
	 * A district links to its city only through this identifier string; it holds no City object.
	 */
	public String cityID;

	public String getDistrictID() {
		return districtID;
	}

	public void setDistrictID(String districtID) {
		this.districtID = districtID;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

}
