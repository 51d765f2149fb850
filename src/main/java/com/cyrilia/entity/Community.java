/*
 * Plain housing-community record with public fields and accessors: its identifier and name, the
 * district and city it belongs to, and its address.
 */
package com.cyrilia.entity;

/**
 * 小区 (the field name communtyName keeps the callers' spelling)
 */
public class Community {

	public String communityID;
	/**
	 * The getter and setter repeat this spelling, so renaming the field means renaming both
	 * accessors.
	 */
	public String communtyName;
	/**
	 * districtId and cityId end in "Id" while communityID ends in "ID"; each accessor follows its
	 * own field's case.
	 */
	public String districtId;
	public String cityId;
	public String address;

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getCommuntyName() {
		return communtyName;
	}

	public void setCommuntyName(String communtyName) {
		this.communtyName = communtyName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
