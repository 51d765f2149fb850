/*
 * Sends a multipart POST to the API address through commons-httpclient 3 and turns the JSON reply
 * into a ResponseEntity holding its code and text. Header and body pairs are merged into one map,
 * which HttpFactoryUtil.signedHeaders signs. The signed headers are set first, then the caller's
 * header pairs; body pairs and files follow as parts. Files are sent but are not part of the
 * signature.
 */
package com.cyrilia.cloud.task;

import com.cyrilia.config.AppConfig;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.ResponseJson;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * commons-httpclient 3 的 multipart 上传，带与 HttpFactoryUtil 相同的签名头
 */
public class HttpUtil {

	private static final int TIMEOUT = 15000;

	/**
	 * @param method       Wap-Method
	 * @param headerParams 头域的键值对（ASCII），作为 HTTP 头发送并参与签名
	 * @param bodyParams   主体内容，作为 UTF-8 的 StringPart 发送并参与签名
	 * @param files        文件部分，null 元素被跳过
	 */
	public static ResponseEntity uploadFilesPost(String method, Map<String, String> headerParams,
			Map<String, String> bodyParams, FilePart[] files) throws Exception {
		// Body entries are put in after header entries, so a key present in both is signed with
		// its body value.
		Map<String, String> signParams = new HashMap<String, String>();
		if (headerParams != null) {
			signParams.putAll(headerParams);
		}
		if (bodyParams != null) {
			signParams.putAll(bodyParams);
		}

		PostMethod post = new PostMethod(AppConfig.API_URL);
		try {
			for (Map.Entry<String, String> entry : HttpFactoryUtil.getInstance().signedHeaders(method, signParams).entrySet()) {
				post.setRequestHeader(entry.getKey(), entry.getValue());
			}
			// These are set after the signed headers, so a caller header with the same name as a
			// signed one replaces it. Null values go out as empty strings, matching how the
			// signature treats them.
			if (headerParams != null) {
				for (Map.Entry<String, String> entry : headerParams.entrySet()) {
					post.setRequestHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				}
			}

			List<Part> parts = new ArrayList<Part>();
			if (bodyParams != null) {
				for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
					parts.add(new StringPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			if (files != null) {
				for (FilePart file : files) {
					if (file != null) {
						parts.add(file);
					}
				}
			}
			post.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), post.getParams()));

			HttpClient client = new HttpClient();
			// Both limits are 15 seconds: one for opening the connection and one for each socket
			// read.
			client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT);
			client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT);
			client.executeMethod(post);

			byte[] body = post.getResponseBody();
			String result = new String(body, "UTF-8");
			// getString throws when a key is missing, so a reply without a code or text reaches
			// the caller as an exception, not as an entity holding nulls.
			JSONObject json = new JSONObject(result);
			ResponseEntity responseEntity = new ResponseEntity();
			responseEntity.setResponseCode(json.getString(ResponseJson.RESPONSECODE));
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} finally {
			// Runs whether the request succeeded or threw, so the connection is always handed
			// back.
			post.releaseConnection();
		}
	}
}
