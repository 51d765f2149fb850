/*
 * Fixed settings: the debug switch, the sharing identifiers and link, and the API address, signing
 * key, secret and protocol version that HttpFactoryUtil and HttpUtil use.
 */
package com.cyrilia.config;

/**
 * 应用配置
 */
public class AppConfig {

	/**
	 * 调试开关，控制 util.Log 是否输出
	 */
	public static final boolean DEBUG = true;

	/**
	 * 微信分享 AppID / AppSecret
	 */
	public static final String APP_ID = "wx0000000000000000";
	public static final String APP_SECRET = "00000000000000000000000000000000";

	/**
	 * 分享链接
	 */
	public static final String OFFICIAL_WEBSITE = "http://h5.shop.example/shop-h5/app/index.do";

	/**
	 * Web API 地址、签名用的 key / secret 和协议版本
	 */
	public static final String API_URL = System.getProperty("cyrilia.api.url", "http://localhost/webapi/api.do");
	/**
	 * The address, key and secret can each be replaced by a JVM system property of the given name;
	 * otherwise the second argument is used. They are read once, when the class loads.
	 */
	public static final String API_APP_KEY = System.getProperty("cyrilia.api.key", "cyrilia-app");
	public static final String API_APP_SECRET = System.getProperty("cyrilia.api.secret", "cyrilia-secret");
	public static final String API_VERSION = "1.0";
}
