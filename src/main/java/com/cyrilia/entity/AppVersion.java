/*
 * Holds the version number and download address from a version-check reply, with getters and
 * setters only. serialVersionUID is fixed at 1.
 */
package com.cyrilia.entity;

/**
 * 应用版本信息 (CheckVersionResponse.responseData, keys versionNo / downloadUrl).
 */
public class AppVersion extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String versionNo;
	private String downloadUrl;

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
