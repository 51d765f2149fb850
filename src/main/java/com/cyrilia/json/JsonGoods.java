/*
 * Key strings for one goods entry: id, title, picture, code, count, an attribute list and three
 * prices (discounted display price, sale price and original price) plus the coupon amount used.
 */
package com.cyrilia.json;

public class JsonGoods {

	/**
	 * 商品编号
	 */
	public static final String GOODSID = "goodsId";
	
	/**
	 * 商品标题
	 */
	public static final String GOODSTITLE = "goodsTitle";
	/**
	 * 商品图片
	 */
	public static final String GOODSPIC = "goodsPic";
	
	
	/**
	 * 商品显示使用（有折扣，显示折扣价）
	 */
	public static final String GOODSDISCOUNTPRICE = "goodsDiscountPrice";
	
	/**
	 * 原价
	 */
	public static final String SALEPRICE = "salePrice";
	
	/**
	 * 优惠券使用的金额
	 */
	public static final String DISCOUNTCASH = "discountCash";
	
	/**
	 * 商品原始价格
	 */
	public static final String GOODSPRICE = "goodsPrice";
	
	/**
	 * 商品编码
	 */
	public static final String GOODSCODE = "goodsCode";
	
	/**
	 * 商品属性 列表
	 */
	public static final String GOODSATTRIBUTE = "goodsAttributes";
	
	/**
	 * 商品 个数
	 */
	public static final String GOODSNUM = "goodsNum";
	
	/**
	 * Flag key for a goods entry; unlike the keys above it has no note, so its value form depends
	 * on the code that writes it.
	 */
	public static final String ISGIFT = "isGift";
}
