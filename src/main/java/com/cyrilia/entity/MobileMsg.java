/*
 * Holds device details as public fields: screen width and height as strings, a screen level as an
 * int, and several id-like strings. Each getter and setter reads or writes its field directly;
 * strings start null and SCREEN_LEVEL starts at 0.
 */
package com.cyrilia.entity;

/***
 * 手机设备信息
 * 
 *
 */
public class MobileMsg {
	public String X_FORWARDED_FOR;
	public String screenWidth;
	public String screenHeight;
	public String UUID;
	public int SCREEN_LEVEL;
	public String SOURCE_ID;
	public String UNIQUE;

	public String getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}

	public String getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * The parameter is named uUID, so the bare UUID here is the field; the other upper-case
	 * setters rely on the same case difference.
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public int getSCREEN_LEVEL() {
		return SCREEN_LEVEL;
	}

	public void setSCREEN_LEVEL(int sCREEN_LEVEL) {
		SCREEN_LEVEL = sCREEN_LEVEL;
	}

	public String getSOURCE_ID() {
		return SOURCE_ID;
	}

	public void setSOURCE_ID(String sOURCE_ID) {
		SOURCE_ID = sOURCE_ID;
	}

	public String getUNIQUE() {
		return UNIQUE;
	}

	public void setUNIQUE(String uNIQUE) {
		UNIQUE = uNIQUE;
	}

	public String getX_FORWARDED_FOR() {
		return X_FORWARDED_FOR;
	}

	public void setX_FORWARDED_FOR(String x_FORWARDED_FOR) {
		X_FORWARDED_FOR = x_FORWARDED_FOR;
	}

}
