/*
 * The same two key strings for response code and text as in ResponseJson, kept in a separate
 * class.
 */
package com.cyrilia.json;

public class JsonValidateInfo {
	public static final String RESPONSECODE = "responseCode";
	public static final String RESPONSETEXT = "responseText";
}
