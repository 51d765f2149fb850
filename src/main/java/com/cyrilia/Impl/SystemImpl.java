/*
 * Asks the server for the current app version. On the success status it copies downloadUrl and
 * versionNo from the data object into an AppVersion on the returned ResponseEntity, while a failed
 * request or parse prints the error and returns null.
 */
package com.cyrilia.Impl;

import com.cyrilia.Interface.SystemInterface;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.entity.AppVersion;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.RequestCode;
import com.cyrilia.json.ResponseJson;
import com.cyrilia.json.ResponseStatus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 系统相关接口实现
 * 
 */
public class SystemImpl implements SystemInterface{

	@Override
	public ResponseEntity getCurrentAppVersion(Map<String, String> maps) {
		try {
			HttpFactoryUtil util = HttpFactoryUtil.getInstance();
			String result = util.doPost(RequestCode.VERSION_CHECKED.getCodeName(),
					maps);
			ResponseEntity responseEntity = new ResponseEntity();
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// Here the data is a single JSON object rather than an array; a missing
				// downloadUrl or versionNo throws, and the whole call returns null.
				JSONObject jsonVersion = jsonObject
						.getJSONObject(ResponseJson.RESPONSEDATA);
				AppVersion appVersion = new AppVersion();
				appVersion.setDownloadUrl(jsonVersion
						.getString("downloadUrl"));
				String versionNo = jsonVersion.getString("versionNo");
				appVersion.setVersionNo(versionNo);
				responseEntity.setApkVersion(appVersion);
			}
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
