/*
 * Two shared key strings for an app's version number and its download address.
 */
package com.cyrilia.json;

public class JsonAPP {

	public final static String APPVERSION = "versionNo";
	public final static String APPURL = "downloadUrl";

}
