/*
 * Key strings for address data at several levels: province, city, district and community names,
 * ids and keys, plus a zip code, a hot-city list and a full address. Three int codes at the end
 * are numbers, not key strings.
 */
package com.cyrilia.json;

public class JsonAddress {

	public static final String HOTCITY = "hotcity";
	public static final String COMMUNITYID = "communityID";
	public static final String COMMUNITYKEY = "communityKey";
	public static final String CITYID = "cityId";
	public static final String ADDRESS = "address";
	public static final String PROVINCENAME = "provinceName";
	public static final String ZIPCODE = "zipcode";
	
	public static final String PROVINCEID = "provinceId";
	public static final String CITYNAME = "cityName";
	public static final String ID = "id";
	
	public static final String CITYCODE = "cityCode";
	
	public static final String DISTRICTID = "districtId";
	public static final String DISTRICTANAME = "districtName";
	
	public static final String DISTRICTKEY = "districtKey";
	
	public static final String COMMUNAME = "commuName";
	
	/**
	 * Consecutive values 1000, 1001 and 1002, all distinct, so a caller can tell the three levels
	 * apart by comparing the int.
	 */
	public static final int cityCodeFlag = 1000;
	
	public static final int areaCodeFlag = 1001;
	
	public static final int vilageCodeFlag = 1002;
}
