/*
 * Key strings for reading a favorites list: a dataset with rows of product data such as price,
 * selling price, discount, sale status, start and end times, gifts and product images. The nested
 * Image class keeps the key for the link inside each image entry apart from the outer keys.
 */
package com.cyrilia.json;

public class JsonFavorites {

	public static final String DATA_SET = "dataset";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PRICE = "price";
	public static final String PRODUCTCODES = "productCodes";
	public static final String ENDTIME = "endTime";
	public static final String DISCOUNT = "discount";
	public static final String SALETATUS = "saleStatus";
	public static final String SYSTEMTIME = "systemTime";
	public static final String CODE = "code";
	public static final String PRODUCT = "product";
	public static final String SELLINGPRICE = "sellingPrice";
	public static final String STARTTIME = "startTime";
	public static final String ROWS = "rows";
	public static final String PRODUCT_IMAGES = "productImages";
	public static final String GIFTSGOODS = "giftsGoods";
	public static final String ACTRUSHBUYGOODSRELVO = "actRushbuyGoodsRelVo";
	
	
	/**
	 * Separate scope, so its plain "url" key is reached as Image.IMAGE_URL and does not clash with
	 * the outer names.
	 */
	public static class Image{
		/**
		 * 商品图片 URL
		 */
		public static final String IMAGE_URL = "url";
	}
}
