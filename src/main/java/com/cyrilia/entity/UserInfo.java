package com.cyrilia.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录用户. Persisted as JSON (BaseEntity.toString) and read back with fastjson, and also filled by
 * fastjson from the server's user object, so every property has a getter/setter pair.
 */
public class UserInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户编号, read directly by the activities.
	 */
	public String userNo;

	/** 昵称 */
	private String userName;
	/** 登录名 */
	private String loginName;
	/** 登录时输入的名称 */
	private String userLoginName;
	/** 邮箱, JSON key "email" */
	private String userEmail;
	/** 手机号; setUserPhone writes the same field */
	private String phoneNo;
	/** 会话 */
	private String userSession;
	/** 用户ID (the login name) */
	private String userId;
	/** 性别: "1" 男, else 女; setUserSex(int) writes the same field */
	private String gender;
	/** 生日 (sic), JSON key "birthday" */
	private String bitrhday;
	/** 积分 */
	private int userIntegral;
	/** 头像 */
	private String userImage;
	/** 省 */
	private String provinceName;
	private String provinceId;
	/** 市 */
	private String cityName;
	private String cityID;
	/** 区 */
	private String districtName;
	private String districtId;
	/** 小区 */
	private String commuName;
	private String commuId;
	/** a first character "1" locks the login name */
	private String updateFlag;
	/** 门牌号 */
	private String address;
	/** 门牌号 */
	private String houseNo;
	/** 最近登录的账号 */
	private String lastLogin;
	/** city + district + community, built by the callers */
	private String detailAddress;
	/** 注册认证信息 */
	private ValidateInfo validateInfo;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	@JSONField(name = "email")
	public String getUserEmail() {
		return userEmail;
	}

	@JSONField(name = "email")
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * Alias of setPhoneNo (JSON key "userPhone").
	 */
	public void setUserPhone(String userPhone) {
		this.phoneNo = userPhone;
	}

	public String getUserSession() {
		return userSession;
	}

	public void setUserSession(String userSession) {
		this.userSession = userSession;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Stores the numeric sex as the gender string, e.g. 1 gives "1" (JSON key "userSex").
	 */
	public void setUserSex(int userSex) {
		this.gender = String.valueOf(userSex);
	}

	@JSONField(name = "birthday")
	public String getBitrhday() {
		return bitrhday;
	}

	@JSONField(name = "birthday")
	public void setBitrhday(String bitrhday) {
		this.bitrhday = bitrhday;
	}

	public int getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(int userIntegral) {
		this.userIntegral = userIntegral;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getCommuName() {
		return commuName;
	}

	public void setCommuName(String commuName) {
		this.commuName = commuName;
	}

	public String getCommuId() {
		return commuId;
	}

	public void setCommuId(String commuId) {
		this.commuId = commuId;
	}

	public String getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public ValidateInfo getValidateInfo() {
		return validateInfo;
	}

	public void setValidateInfo(ValidateInfo validateInfo) {
		this.validateInfo = validateInfo;
	}

}
