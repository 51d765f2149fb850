package com.cyrilia.json;

/**
 * HTTP header names. getHeaderName returns the exact text, e.g. X_UDID gives "X-UDID".
 */
public enum RequestProtocolHeaders{
		/**
		 * 应用ID Wap-App-Key String[32] Yes 平台分配
		 */
	WAP_APP_KEY("Wap-App-Key"),

		/**
		 * 请求方法名
		 */
	WAP_METHOD("Wap-Method"),

		/**
		 * 请求时间戳 Wap-Timestamp string[17] Yes yyyyMMddHHmmssSSS
		 */
	WAP_TIMESTAMP("Wap-Timestamp"),

		/**
		 *MD5签名字符串 Wap-Sign string[32] Yes32位，小写
		 */
	WAP_SIGN("Wap-Sign"),

		/**
		 * 签名方式 Wap-Sign-Method string[32] No默认为MD5
		 */
	WAP_SIGN_METHOD("Wap-Sign-Method"),

		/**
		 *注明版本1.0.0 Wap-Version String[20]
		 */
	WAP_VERSION("Wap-Version"),

		/**
		 *用户ID Wap-User-ID long[100] No
		 */
	WAP_USER_ID("Wap-User-ID"),

		/**
		 * 用户会话ID Wap-User-Session String[32]
		 */
	WAP_USER_SESSION("Wap-User-Session"),

		/**
		 * 操作系统 ios/android
		 */
	X_OS("X-OS"),

		/**
		 *操作系统的版本号 osVersion String[32] No
		 */
	X_OS_VERSION("X-OS-Version"),

		/**
		 *应用版本号 appVersion String[32] No
		 */
	X_APP_VERSION("X-App-Version"),

		/**
		 *设备号 udid String[128] No
		 */
	X_UDID("X-UDID"),

		/**
		 *唯一识别号 Unique String[128] No
		 */
	X_UNIQUE("X-Unique"),

		/**
		 *宽度 screenWidth Integer No
		 */
	X_SCREEN_WIDTH("X-Screen-Width"),

		/**
		 * 高度 screenHeight Integer No
		 */
	X_SCREEN_HEIGHT("X-Screen-Height"),

		/**
		 *等级 screenLevel Integer No
		 */
	X_SCREEN_LEVEL("X-Screen-Level"),

		/**
		 * 来源渠道 sourceId Integer No默认为0
		 */
	X_SOURCE_ID("X-Source-ID"),

		/**
		 * 用户手机ip
		 */
	X_FORWARDED_FOR("X-Forwarded-For");
		

		/**
		 * HTTP matches header field names without regard to case, so only the spelling matters to
		 * a server.
		 */
		private String headerName;

		private RequestProtocolHeaders(String headerName) {
			this.headerName = headerName;
		}

		public String getHeaderName() {
			return headerName;
		}
}
