/*
 * Standalone program that sends one signed POST request to the API URL and prints the response
 * body. It form-encodes a sorted parameter map into the body, then builds a sorted header map from
 * those parameters plus app key, version, method, sign method and timestamp. An MD5 digest of the
 * secret, every header key and value, and the secret again is sent as a hex signature header. URL,
 * key and secret come from system properties, with built-in defaults.
 */
package com.cyrilia.activity.userinfo;

import com.cyrilia.json.RequestProtocolHeaders;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class WebApiInvoker {
	/**
	 * Each value can be overridden with a -D system property; the default applies otherwise.
	 */
	private static final String API_URL = System.getProperty("cyrilia.api.url", "http://localhost/webapi/api.do");
	private static final String APP_KEY = System.getProperty("cyrilia.api.key", "cyrilia-app");
	private static final String APP_SECRET = System.getProperty("cyrilia.api.secret", "cyrilia-secret");
	private static final String HEX_STRING = "0123456789abcdef";

	public static void main(String[] args) throws Exception {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection urlConnection = (HttpURLConnection)new URL(API_URL).openConnection();
		
		// 准备API参数
		Map<String, String> parameterDict = new TreeMap<String, String>();
		
		// 生成API参数的字节数组
		for (Iterator<String> iter = parameterDict.keySet().iterator(); iter.hasNext(); ) {
			// TreeMap iterates keys in sorted order, so a and b give "a=1&b=2"; "&" goes only
			// between pairs, and an empty map yields an empty body.
			String key = iter.next();
			String val = parameterDict.get(key);
			sb.append(MessageFormat.format("{0}={1}", key, URLEncoder.encode(val, "UTF-8")));
			if (iter.hasNext()) {
				sb.append("&");
			}
		}
		byte[] parameterBytes = sb.toString().getBytes("UTF-8");
		
		// 准备头信息
		Map<String, String> headerDict = new TreeMap<String, String>(parameterDict);
		// Starting from a copy of the parameters makes the signature cover them as well as these
		// headers, in sorted key order regardless of insertion order.
		headerDict.put(RequestProtocolHeaders.WAP_APP_KEY.getHeaderName(), APP_KEY);
		headerDict.put(RequestProtocolHeaders.WAP_VERSION.getHeaderName(), "1.0");
		headerDict.put(RequestProtocolHeaders.WAP_METHOD.getHeaderName(), "get.time");
		headerDict.put(RequestProtocolHeaders.WAP_SIGN_METHOD.getHeaderName(), "MD5");
		headerDict.put(RequestProtocolHeaders.WAP_TIMESTAMP.getHeaderName(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		
		// 生成待签名原文，拼接顺序为secret|paramName1paramVal1paramName2paramVal2...|secret
		sb.setLength(0);
		sb.append(APP_SECRET);
		for (Map.Entry<String, String> entry : headerDict.entrySet()) {
			// Keys and values join with no separator, so a=1, b=2 sign as secret + "a1b2" +
			// secret.
			sb.append(MessageFormat.format("{0}{1}", entry.getKey(), entry.getValue()));
			// 顺便把上述准备好的头信息写入链接
			urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
		}
		MessageDigest md = MessageDigest.getInstance("MD5");
		// The secret is appended a second time to close the string before its UTF-8 bytes are
		// digested.
		md.update(sb.append(APP_SECRET).toString().getBytes("UTF-8"));
		byte[] bytes = md.digest();

		// 将摘要转为十六进制签名
		sb.setLength(0);
		for (int i = 0; i < bytes.length; i++) {
			// Masking before shifting stops sign extension: byte -1 is 0xff, giving 0xf0 >> 4 =
			// 15, so 'f' then 'f'; the 16 MD5 bytes become 32 hex characters.
			char high = HEX_STRING.charAt((bytes[i] & 0xf0) >> 4);
			char low = HEX_STRING.charAt(bytes[i] & 0xf);
			sb.append(high).append(low);
		}
		urlConnection.setRequestProperty(RequestProtocolHeaders.WAP_SIGN.getHeaderName(), sb.toString());
		
		// 提交到服务器
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);
		urlConnection.setRequestMethod("POST");
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// The length is the count of UTF-8 bytes in the body, not of characters.
		urlConnection.setRequestProperty("Content-Length", Integer.toString(parameterBytes.length));
		OutputStream os = urlConnection.getOutputStream();
		os.write(parameterBytes, 0, parameterBytes.length);
		os.flush();
		os.close();
		InputStream is = urlConnection.getInputStream();
		char[] buffer = new char[2048];
		StringWriter sw = new StringWriter();
		InputStreamReader isr = new InputStreamReader(is, "UTF-8");
		while (true) {
			// Reads in chunks of up to 2048 characters until read returns -1 at end of stream.
			int len = isr.read(buffer);
			if (len == -1) {
				break;
			}
			sw.write(buffer, 0, len);
		}
		isr.close();
		is.close();
		
		// 显示返回的内容
		System.out.println("################################################################");
		System.out.println(sw.toString());
		System.out.println("################################################################");
	}
}
