/*
 * Mutable record for one favourited product on the favourites screen: public fields mirrored by
 * getter/setter pairs, with no validation and no derived values. Prices, discount and the three
 * time values are kept as raw strings, so any arithmetic or ordering needs parsing by the caller.
 */
package com.cyrilia.entity;

/**
 * 我的收藏. saleStatus is a numeric string; qrCode holds the first product image URL;
 * chooose (sic) is the selection flag of the edit mode.
 */
public class MyFavorites {

	public String id;
	public String name;
	public String price;
	public String saleStatus;
	public String sellingPrice;
	public String discount;
	public String code;
	public String qrCode;
	/**
	 * Both flags are primitives, so they read false until a setter or the parser writes them.
	 */
	public boolean giftsGoods;
	public boolean actrushbuyGoodsRelvo;
	/**
	 * startTime, endTime and systemTime are plain strings with no format enforced here, so
	 * comparing them relies on the format the producer uses.
	 */
	public String startTime;
	public String endTime;
	public String systemTime;
	/**
	 * False on a new instance, so nothing starts selected; it is view state kept beside the server
	 * data.
	 */
	public boolean chooose;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(String saleStatus) {
		this.saleStatus = saleStatus;
	}

	public String getSellingPrice() {
		return sellingPrice;
	}

	public void setSellingPrice(String sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public boolean isGiftsGoods() {
		return giftsGoods;
	}

	public void setGiftsGoods(boolean giftsGoods) {
		this.giftsGoods = giftsGoods;
	}

	public boolean isActrushbuyGoodsRelvo() {
		return actrushbuyGoodsRelvo;
	}

	public void setActrushbuyGoodsRelvo(boolean actrushbuyGoodsRelvo) {
		this.actrushbuyGoodsRelvo = actrushbuyGoodsRelvo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public boolean isChooose() {
		return chooose;
	}

	public void setChooose(boolean chooose) {
		this.chooose = chooose;
	}

}
