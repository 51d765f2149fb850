/*
 * Fetches a URL with a plain GET and returns the whole body as bytes, or null when opening,
 * connecting or reading throws.
 */
package com.cyrilia.cloud.task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络文件
 */
public class DownLoadFile {

	private static final int TIMEOUT = 15000;

	/**
	 * GET 指定 URL，返回内容字节；失败返回 null
	 */
	public static byte[] getImageFromNetByUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// HttpURLConnection throws here for error statuses of 400 and above, which lands in
			// the catch and yields null.
			InputStream is = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				return bos.toByteArray();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// conn stays null only if building the URL or opening the connection failed, so every
			// opened connection is disconnected, on success and on failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
