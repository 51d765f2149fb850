/*
 * Two six-digit status codes held as strings, so compare them with equals, not as numbers.
 */
package com.cyrilia.json;

public class ResponseStatus {

	/**
	 * 请求成功
	 */
	public static final String Status_Success = "100000";
	
	/**
	 * 会话异常
	 */
	public static final String STATUS_SESSION_LOSE = "100004";
}
