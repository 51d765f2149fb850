/*
 * Wraps fastjson's parseObject so null text or any parse exception yields null instead of
 * throwing.
 */
package com.cyrilia.util;

import com.alibaba.fastjson.JSON;

/**
 * fastjson 封装，解析失败返回 null
 */
public class JSONHelper {

	public static <T> T parseObject(String text, Class<T> clazz) {
		if (text == null) {
			return null;
		}
		try {
			return JSON.parseObject(text, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
