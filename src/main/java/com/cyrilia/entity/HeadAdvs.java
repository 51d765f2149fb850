/*
 * Holds one advertisement's id, title, type, content and image URL as strings. Each field is
 * public and also has a getter and setter that read or write it directly; all stay null until set.
 */
package com.cyrilia.entity;

public class HeadAdvs {

	public String advID;
	public String advTitle;
	public String advType; // 广告类型
	public String content;
	public String imagUrl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdvType() {
		return advType;
	}

	public void setAdvType(String advType) {
		this.advType = advType;
	}

	public String getAdvID() {
		return advID;
	}

	public void setAdvID(String advID) {
		this.advID = advID;
	}

	public String getImagUrl() {
		return imagUrl;
	}

	public void setImagUrl(String imagUrl) {
		this.imagUrl = imagUrl;
	}

	public String getAdvTitle() {
		return advTitle;
	}

	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}

}
