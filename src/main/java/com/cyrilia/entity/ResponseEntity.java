/*
 * Mutable container that one call fills and the caller then reads: a response code and text, an
 * optional user object, several typed result lists and a few single result objects. Only the lists
 * are preset; code, text, user, logistics, sign, payment, version and login name stay null until a
 * setter writes them. Every setter stores the given reference as is, so a list passed in stays
 * shared with whoever passed it.
 */
package com.cyrilia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Result holder returned by every Impl method: the response code/text plus whatever the call
 * produced. The lists start empty (never null).
 */
public class ResponseEntity {

	/**
	 * Holds whatever code the producer sets; this class attaches no meaning to any value.
	 */
	private String responseCode;
	private String responseText;

	/**
	 * Read directly by the activities; setUserInfo writes this field.
	 */
	public UserInfo userInfo;

	/**
	 * Each list is created per instance, so two entities share a list only when a setter is handed
	 * the same one.
	 */
	private List<City> listCity = new ArrayList<City>();
	private List<District> listDistrict = new ArrayList<District>();
	private List<Community> listCommuntiy = new ArrayList<Community>();
	private List<HeadAdvs> listAdvs = new ArrayList<HeadAdvs>();
	private List<MyAssets> listAssets = new ArrayList<MyAssets>();
	private List<MyFavorites> listFavorites = new ArrayList<MyFavorites>();
	private List<MyOrders> listOrders = new ArrayList<MyOrders>();
	private List<MyAddress> listaddress = new ArrayList<MyAddress>();

	/**
	 * Null until set, unlike the lists, so readers must check before use.
	 */
	private Logistics logistics;
	/** 支付宝订单串 */
	private String sign;
	/**
	 * Also null until set; the same goes for apkVersion and loginNameUpdate below.
	 */
	private WxPayEntity wxPayEntity;
	private AppVersion apkVersion;
	private String loginNameUpdate;

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Returns the live list, so adding to it changes this entity's contents directly.
	 */
	public List<City> getListCity() {
		return listCity;
	}

	/**
	 * Replaces the list reference outright; the earlier list, including anything added through the
	 * getter, is dropped.
	 */
	public void setListCity(List<City> listCity) {
		this.listCity = listCity;
	}

	public List<District> getListDistrict() {
		return listDistrict;
	}

	public void setListDistrict(List<District> listDistrict) {
		this.listDistrict = listDistrict;
	}

	public List<Community> getListCommuntiy() {
		return listCommuntiy;
	}

	public void setListCommuntiy(List<Community> listCommuntiy) {
		this.listCommuntiy = listCommuntiy;
	}

	public List<HeadAdvs> getListAdvs() {
		return listAdvs;
	}

	public void setListAdvs(List<HeadAdvs> listAdvs) {
		this.listAdvs = listAdvs;
	}

	public List<MyAssets> getListAssets() {
		return listAssets;
	}

	public void setListAssets(List<MyAssets> listAssets) {
		this.listAssets = listAssets;
	}

	public List<MyFavorites> getListFavorites() {
		return listFavorites;
	}

	public void setListFavorites(List<MyFavorites> listFavorites) {
		this.listFavorites = listFavorites;
	}

	public List<MyOrders> getListOrders() {
		return listOrders;
	}

	public void setListOrders(List<MyOrders> listOrders) {
		this.listOrders = listOrders;
	}

	public List<MyAddress> getListaddress() {
		return listaddress;
	}

	public void setListaddress(List<MyAddress> listaddress) {
		this.listaddress = listaddress;
	}

	public Logistics getLogistics() {
		return logistics;
	}

	public void setLogistics(Logistics logistics) {
		this.logistics = logistics;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public WxPayEntity getWxPayEntity() {
		return wxPayEntity;
	}

	public void setWxPayEntity(WxPayEntity wxPayEntity) {
		this.wxPayEntity = wxPayEntity;
	}

	public AppVersion getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(AppVersion apkVersion) {
		this.apkVersion = apkVersion;
	}

	public String getLoginNameUpdate() {
		return loginNameUpdate;
	}

	public void setLoginNameUpdate(String loginNameUpdate) {
		this.loginNameUpdate = loginNameUpdate;
	}

}
