/*
 * The three top-level response keys: a status code, a text message and the data payload.
 */
package com.cyrilia.json;

public class ResponseJson {
	public static String RESPONSECODE = "responseCode";
	public static String RESPONSETEXT = "responseText";
	public static String RESPONSEDATA = "responseData";
}
