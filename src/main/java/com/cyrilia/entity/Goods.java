/*
 * One product line of an order, with public fields and accessors. Prices, discount, quantity and
 * gift flag are all kept as strings, so any arithmetic needs parsing first. listsAttribute holds
 * the line's GoodsAttribute entries.
 */
package com.cyrilia.entity;

import java.util.List;

/**
 * 订单商品 (one line item of MyOrders.listsGoods)
 */
public class Goods {

	public String goodsID;
	public String goodsTitle;
	public String goodsPic;
	/**
	 * Four price-related values sit side by side here: list price, sale price, discounted price
	 * and discount cash. The class computes none of them from the others.
	 */
	public String goodsPrice;
	public String salePrice;
	public String goodsDiscountPrice;
	public String discountCash;
	public String goodsCode;
	/**
	 * The quantity is held as text. For example, "2" needs Integer.parseInt before use, which
	 * throws on null, on an empty string or on anything that is not a number.
	 */
	public String goodsNum;
	public String isGift;
	/**
	 * The setter stores the given list and the getter returns it, both without copying, so changes
	 * made through either one are seen by this object.
	 */
	public List<GoodsAttribute> listsAttribute;

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getGoodsDiscountPrice() {
		return goodsDiscountPrice;
	}

	public void setGoodsDiscountPrice(String goodsDiscountPrice) {
		this.goodsDiscountPrice = goodsDiscountPrice;
	}

	public String getDiscountCash() {
		return discountCash;
	}

	public void setDiscountCash(String discountCash) {
		this.discountCash = discountCash;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getIsGift() {
		return isGift;
	}

	public void setIsGift(String isGift) {
		this.isGift = isGift;
	}

	public List<GoodsAttribute> getListsAttribute() {
		return listsAttribute;
	}

	public void setListsAttribute(List<GoodsAttribute> listsAttribute) {
		this.listsAttribute = listsAttribute;
	}

}
