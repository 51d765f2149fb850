/*
 * Parses "yyyy-MM-dd HH:mm:ss" text in the default time zone; a new formatter per call shares no
 * state between threads.
 */
package com.cyrilia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss"
	 */
	public static Date stringToDate(String time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
	}
}
