/*
 * Base type for server replies. It holds the response code and text that every reply carries, and
 * it decodes reply JSON with fastjson into whatever subclass it is called on.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;
import com.cyrilia.json.ResponseStatus;

import java.io.Serializable;

/**
 * 响应对象的基类，子类声明各自的 responseData，并可覆盖 parse
 */
public class Response implements Serializable {

	private static final long serialVersionUID = -2236524396617227521L;

	private String responseCode;
	private String responseText;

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

	/**
	 * The constant is compared first, so a reply with no responseCode counts as failed instead of
	 * throwing.
	 */
	public boolean isSuccess() {
		return ResponseStatus.Status_Success.equals(responseCode);
	}

	/**
	 * 默认按运行时类型用 fastjson 解析
	 */
	public Response parse(String txt) {
		// getClass() is the runtime class, so parse on a subclass instance returns a new object of
		// that subclass with its fields filled, and the receiver is left unchanged.
		return JSON.parseObject(txt, getClass());
	}
}
