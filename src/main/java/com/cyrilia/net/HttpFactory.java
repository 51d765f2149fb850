/*
 * Lazily created singleton that sends a request through HttpFactoryUtil and turns the reply text
 * into a response object. The caller supplies a response whose parse builds the result; an
 * exception, a null reply or a null parse result falls back to that same object stamped with the
 * error code and text.
 */
package com.cyrilia.net;

import com.cyrilia.cloud.request.Request;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.config.HttpFactoryUtil;

/**
 * HttpTask 与 HttpFactoryUtil 之间的桥。httpPost 从不返回 null。
 */
public class HttpFactory {

	public static final String ERROR_CODE = "-1";
	public static final String ERROR_TEXT = "网络异常！";

	private static HttpFactory instance;

	private HttpFactory() {
	}

	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized HttpFactory getInstance() {
		if (instance == null) {
			instance = new HttpFactory();
		}
		return instance;
	}

	/**
	 * 发送 request，并用 response.parse 解析结果；失败时返回带错误码的 response
	 */
	public Response httpPost(Request request, Response response) {
		try {
			String text = HttpFactoryUtil.getInstance().doPost(request.requestFlag, request.getRequestParamMap());
			if (text != null) {
				Response result = response.parse(text);
				if (result != null) {
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		response.setResponseCode(ERROR_CODE);
		response.setResponseText(ERROR_TEXT);
		return response;
	}
}
