/*
 * Signs and sends requests to the Web API. doPost form-encodes the parameters, opens a connection
 * that carries the signedHeaders, writes the body and reads the reply as UTF-8 text; when the
 * check is enabled it then logs the user out on a lost-session reply. doPicPost sends the same
 * signed parameters plus one file as multipart and leaves reading the reply to the caller.
 * HttpUtil reuses signedHeaders for its own uploads. One shared instance carries the checkExit
 * switch from one call to the next.
 */
package com.cyrilia.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.json.RequestProtocolHeaders;
import com.cyrilia.json.ResponseJson;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Web API 的签名 POST（协议见 activity/userinfo/WebApiInvoker）。
 * 网络调用会阻塞，只能在工作线程里调用。
 */
public class HttpFactoryUtil {

	private static final String HEX_STRING = "0123456789abcdef";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000;

	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls end up
	 * sharing one object.
	 */
	private static HttpFactoryUtil instance;

	/**
	 * 为 true 时，返回 100004（会话失效）会调用 ExitUtil.exit()；每次请求后恢复为 true
	 */
	private volatile boolean checkExit = true;

	private HttpFactoryUtil() {
	}

	public static synchronized HttpFactoryUtil getInstance() {
		if (instance == null) {
			instance = new HttpFactoryUtil();
		}
		return instance;
	}

	/**
	 * 设置下一次请求是否处理会话失效（100004）
	 */
	public void setCheckExit(boolean check) {
		this.checkExit = check;
	}

	/**
	 * 签名的表单 POST，返回 UTF-8 的响应文本
	 */
	public String doPost(String method, Map<String, String> params) throws Exception {
		// The switch is read once and reset in finally, so setCheckExit(false) affects only the
		// next doPost, whether that call succeeds or throws.
		boolean check = checkExit;
		try {
			// The same normalized map feeds both the form body and the signature, so the signed
			// values equal the sent ones. Keys are written unencoded; only values are URL-encoded.
			Map<String, String> formParams = toParamMap(params);

			StringBuilder sb = new StringBuilder();
			for (Iterator<Map.Entry<String, String>> iter = formParams.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, String> entry = iter.next();
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				if (iter.hasNext()) {
					sb.append('&');
				}
			}
			byte[] body = sb.toString().getBytes("UTF-8");

			HttpURLConnection conn = openConnection(method, formParams);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			// The UTF-8 byte count is sent as Content-Length, and the body is streamed without
			// being buffered by the connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(body);
				os.flush();
			} finally {
				os.close();
			}
			InputStream is = conn.getInputStream();
			String result;
			try {
				result = changeInputString(is, "UTF-8");
			} finally {
				conn.disconnect();
			}
			// The session check sees the full reply text. Even when it calls ExitUtil.exit(), the
			// text is still returned to the caller.
			if (check) {
				checkSessionLose(result);
			}
			return result;
		} finally {
			checkExit = true;
		}
	}

	/**
	 * multipart POST（commons-httpclient）：params 作为文本部分（参与签名），file 作为名为 "file" 的部分。
	 * 返回响应流，由调用方读取。
	 */
	public InputStream doPicPost(String method, Map<String, String> params, File file) throws Exception {
		// checkExit is not consulted here and no session check runs; the caller owns the returned
		// stream.
		Map<String, String> formParams = toParamMap(params);
		PostMethod post = new PostMethod(AppConfig.API_URL);
		for (Map.Entry<String, String> entry : signedHeaders(method, formParams).entrySet()) {
			post.setRequestHeader(entry.getKey(), entry.getValue());
		}
		List<Part> parts = new ArrayList<Part>();
		for (Map.Entry<String, String> entry : formParams.entrySet()) {
			parts.add(new StringPart(entry.getKey(), entry.getValue(), "UTF-8"));
		}
		// The file part is not in formParams, so it takes no part in the signature.
		parts.add(new FilePart("file", file));
		post.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), post.getParams()));
		new HttpClient().executeMethod(post);
		return post.getResponseBodyAsStream();
	}

	/**
	 * 以指定编码读完整个流并关闭它
	 */
	public String changeInputString(InputStream in, String charset) throws Exception {
		// A null stream yields null, not an empty string.
		if (in == null) {
			return null;
		}
		InputStreamReader isr = new InputStreamReader(in, charset);
		StringWriter sw = new StringWriter();
		char[] buffer = new char[2048];
		try {
			int len;
			while ((len = isr.read(buffer)) != -1) {
				sw.write(buffer, 0, len);
			}
		} finally {
			isr.close();
		}
		return sw.toString();
	}

	/**
	 * 生成要作为 HTTP 头发送的签名头：Wap-App-Key、Wap-Version、Wap-Method、Wap-Sign-Method、
	 * Wap-Timestamp、Wap-Sign，登录后再加 Wap-User-ID / Wap-User-Session（这两个不参与签名）。
	 * 签名原文 = secret + Σ(key + value，按 key 排序，params 加上前 5 个头) + secret，
	 * Wap-Sign 为其 UTF-8 字节的 MD5 小写十六进制。params 中 null 的 key 被忽略，null 的 value 按 "" 处理，
	 * 和 doPost 发送的表单一致。
	 */
	public Map<String, String> signedHeaders(String method, Map<String, String> params) throws Exception {
		// LinkedHashMap keeps insertion order, so the headers are set on the request in the order
		// they are put here.
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put(RequestProtocolHeaders.WAP_APP_KEY.getHeaderName(), AppConfig.API_APP_KEY);
		headers.put(RequestProtocolHeaders.WAP_VERSION.getHeaderName(), AppConfig.API_VERSION);
		headers.put(RequestProtocolHeaders.WAP_METHOD.getHeaderName(), method == null ? "" : method);
		headers.put(RequestProtocolHeaders.WAP_SIGN_METHOD.getHeaderName(), "MD5");
		// The timestamp has one-second resolution and uses the device's default time zone, so two
		// calls within the same second carry the same value.
		headers.put(RequestProtocolHeaders.WAP_TIMESTAMP.getHeaderName(),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

		// Parameters are normalized first, and then the five headers are put on top, so a
		// parameter with a header's name is signed with the header value. TreeMap orders keys by
		// case-sensitive String.compareTo, so upper-case keys sort before lower-case ones.
		Map<String, String> signDict = new TreeMap<String, String>(toParamMap(params));
		signDict.putAll(headers);
		// Wap-Sign is added only after signDict is complete, so it is never part of its own input.
		headers.put(RequestProtocolHeaders.WAP_SIGN.getHeaderName(), sign(signDict));

		UserInfo userInfo = UserInfoPref.getUserInfo();
		if (userInfo != null) {
			// Falls back to the user number when the login name is empty. If both are empty, no
			// Wap-User-ID is sent.
			String userId = userInfo.getLoginName();
			if (TextUtils.isEmpty(userId)) {
				userId = userInfo.getUserNo();
			}
			if (!TextUtils.isEmpty(userId)) {
				headers.put(RequestProtocolHeaders.WAP_USER_ID.getHeaderName(), userId);
			}
			if (!TextUtils.isEmpty(userInfo.getUserSession())) {
				headers.put(RequestProtocolHeaders.WAP_USER_SESSION.getHeaderName(), userInfo.getUserSession());
			}
		}
		return headers;
	}

	/**
	 * 打开到 API_URL 的 POST 连接并写入签名头
	 */
	private HttpURLConnection openConnection(String method, Map<String, String> formParams) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.API_URL).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		for (Map.Entry<String, String> entry : signedHeaders(method, formParams).entrySet()) {
			conn.setRequestProperty(entry.getKey(), entry.getValue());
		}
		return conn;
	}

	/**
	 * 按 key 排序的参数表，去掉 null key，null value 变为 ""
	 */
	private static Map<String, String> toParamMap(Map<String, String> params) {
		// The TreeMap gives key order, and it cannot take a null key, which is why null keys are
		// skipped rather than copied.
		Map<String, String> map = new TreeMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() == null) {
					continue;
				}
				map.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		return map;
	}

	private static String sign(Map<String, String> signDict) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Keys and values are joined with no separator. For example, with secret S and sorted
		// entries a=1 and b=2, the digested text is "Sa1b2S".
		sb.append(AppConfig.API_APP_SECRET);
		for (Map.Entry<String, String> entry : signDict.entrySet()) {
			sb.append(entry.getKey()).append(entry.getValue());
		}
		sb.append(AppConfig.API_APP_SECRET);
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] bytes = md.digest(sb.toString().getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Each byte becomes two lower-case hex digits, high nibble first. Masking with 0xf0
			// drops sign extension, so byte -1 (0xff) gives "ff", and the 16 digest bytes give 32
			// characters.
			hex.append(HEX_STRING.charAt((bytes[i] & 0xf0) >> 4));
			hex.append(HEX_STRING.charAt(bytes[i] & 0xf));
		}
		return hex.toString();
	}

	/**
	 * 响应码为 100004 时退出登录
	 */
	private static void checkSessionLose(String result) {
		// Empty replies, text fastjson cannot parse and replies without a code all leave the user
		// logged in. Only an exact match on the session-lost code calls ExitUtil.exit().
		if (TextUtils.isEmpty(result)) {
			return;
		}
		String code = null;
		try {
			JSONObject json = JSON.parseObject(result);
			if (json != null) {
				code = json.getString(ResponseJson.RESPONSECODE);
			}
		} catch (Exception e) {
			return;
		}
		if (ResponseStatus.STATUS_SESSION_LOSE.equals(code)) {
			ExitUtil.exit();
		}
	}
}
