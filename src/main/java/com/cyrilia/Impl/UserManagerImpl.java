/*
 * Sends user account requests (login, registration, profile lookup and edit, password reset, phone
 * checks, logout) as POSTs through the shared HttpFactoryUtil instance. Each request is keyed by a
 * RequestCode name and carries the caller's parameter map, and the reply text is parsed as a JSON
 * object. The response code and text are copied into a new ResponseEntity. Login, registration and
 * lookup also build a UserInfo from the nested user object when the code equals
 * ResponseStatus.Status_Success. Every method except the lookup returns null when any step throws,
 * so callers must test for null before reading the code.
 */
package com.cyrilia.Impl;

import com.cyrilia.Interface.UserManagerInterface;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.entity.ValidateInfo;
import com.cyrilia.json.JsonHead;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.RequestCode;
import com.cyrilia.json.ResponseJson;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * The class has no fields, so one instance can serve any number of calls; shared HTTP settings
 * live in HttpFactoryUtil.
 */
public class UserManagerImpl implements UserManagerInterface {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cyrilia.Interface.UserManagerInterface#userLogin(java.util.Map)
	 */
	@Override
	public ResponseEntity userLogin(Map<String, String> maps) {

		// Getting the helper, posting, parsing and reading every field all sit in one try. A
		// network error, a reply that is not a JSON object, a missing key or a wrong type all end
		// in the catch and a null return, not a partly filled entity.
		try {
			HttpFactoryUtil httpUtil = HttpFactoryUtil.getInstance();

			ResponseEntity entity = new ResponseEntity();
			// Login is the only call in this class that calls setCheckExit, and it does so with
			// false before posting.
			httpUtil.setCheckExit(false);
			String result = httpUtil.doPost(
					RequestCode.USER_LOGIN.getCodeName(), maps);
			JSONObject js = new JSONObject(result);

			// The code and text are stored before the success check, so a refused login still
			// carries the server's message; getString throws if either key is missing.
			String responseCode = js.getString(ResponseJson.RESPONSECODE);
			entity.setResponseCode(responseCode);
			entity.setResponseText(js.getString(ResponseJson.RESPONSETEXT));
			Log.e("responseCode========", "" + responseCode);
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				UserInfo userInfo = new UserInfo();
				// The cast expects responseData to be a JSON object on success; a string or array
				// there raises ClassCastException, which the catch turns into null.
				JSONObject us = (JSONObject) js.get(ResponseJson.RESPONSEDATA);
				Log.e("userID========", "" + us.getString(JsonUser.USERNO));
				userInfo.setUserNo(us.getString(JsonUser.USERNO));
				String username = us.getString(JsonUser.USERNAME);
				// A name equal to the four-letter text "null" is stored as an empty string, so
				// {"userName":"null"} gives userName "".
				if (username.equals("null")) {
					userInfo.setUserName("");
				} else {
					userInfo.setUserName(username);
				}

				userInfo.setLoginName(us.getString(JsonUser.LOGINNAME));
				userInfo.setUserEmail(us.getString(JsonUser.USEREMAIL));
				userInfo.setUserPhone(us.getString(JsonUser.PHONENO));
				// The session token is read from the user object using the key
				// JsonHead.USERSESSION, not a JsonUser key.
				userInfo.setUserSession(us.getString(JsonHead.USERSESSION));
				// userId is filled from the same login-name field as loginName, and lastLogin
				// below also takes that field.
				userInfo.setUserId(us.getString(JsonUser.LOGINNAME));
				// getInt accepts a number or a numeric string; any other gender value throws and
				// makes the whole login return null.
				userInfo.setUserSex(us.getInt(JsonUser.GENDER));
				userInfo.setCityName(us.getString(JsonUser.CITYNAME));
				userInfo.setDistrictName(us.getString(JsonUser.DISTRICT_NAME));
				userInfo.setCommuName(us.getString(JsonUser.COMMUNAME));
				userInfo.setCommuId(us.getString(JsonUser.COMMU_ID));
				userInfo.setDistrictId(us.getString(JsonUser.DISTRICT_ID));
				userInfo.setCityID(us.getString(JsonUser.CITY_ID));
				userInfo.setUpdateFlag(us.getString(JsonUser.UPDATAFLAG));
				userInfo.setAddress(us.getString(JsonUser.ADDRESS));
				userInfo.setLastLogin(us.getString(JsonUser.LOGINNAME));

				entity.setUserInfo(userInfo);
			}
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public ResponseEntity userRegister(Map<String, String> maps) {

		HttpFactoryUtil httpUtil;
		try {
			httpUtil = HttpFactoryUtil.getInstance();
			// Same parse as login, posted under USER_REG_LOGIN; this method does not call
			// setCheckExit itself.
			String result = httpUtil.doPost(
					RequestCode.USER_REG_LOGIN.getCodeName(), maps);
			JSONObject js = new JSONObject(result);
			String responseCode = js.getString(ResponseJson.RESPONSECODE);

			ResponseEntity entity = new ResponseEntity();
			entity.setResponseCode(responseCode);
			entity.setResponseText(js.getString(ResponseJson.RESPONSETEXT));

			if (responseCode.equals(ResponseStatus.Status_Success)) {

				UserInfo userInfo = new UserInfo();
				JSONObject us = (JSONObject) js.get(ResponseJson.RESPONSEDATA);
				Log.e("userID========", "" + us.getString(JsonUser.USERNO));
				userInfo.setUserNo(us.getString(JsonUser.USERNO));
				String username = us.getString(JsonUser.USERNAME);
				if (username.equals("null")) {
					userInfo.setUserName("");
				} else {
					userInfo.setUserName(username);
				}

				userInfo.setLoginName(us.getString(JsonUser.LOGINNAME));
				userInfo.setUserEmail(us.getString(JsonUser.USEREMAIL));
				userInfo.setUserPhone(us.getString(JsonUser.PHONENO));
				userInfo.setUserSession(us.getString(JsonHead.USERSESSION));
				userInfo.setUserId(us.getString(JsonUser.LOGINNAME));
				userInfo.setUserSex(us.getInt(JsonUser.GENDER));
				userInfo.setCityName(us.getString(JsonUser.CITYNAME));
				userInfo.setDistrictName(us.getString(JsonUser.DISTRICT_NAME));
				userInfo.setCommuName(us.getString(JsonUser.COMMUNAME));
				userInfo.setCommuId(us.getString(JsonUser.COMMU_ID));
				userInfo.setDistrictId(us.getString(JsonUser.DISTRICT_ID));
				userInfo.setCityID(us.getString(JsonUser.CITY_ID));
				userInfo.setUpdateFlag(us.getString(JsonUser.UPDATAFLAG));

				// Registration replies must hold a nested validateInfo object with its own code
				// and text. If it is absent or not an object, the method returns null even though
				// the outer code was success.
				JSONObject jo = (JSONObject) us.get(JsonUser.VALIDATEINFO);
				ValidateInfo validateInfo = new ValidateInfo();
				validateInfo.responseCode = jo
						.getString(ResponseJson.RESPONSECODE);
				validateInfo.responseText = jo
						.getString(ResponseJson.RESPONSETEXT);

				userInfo.setValidateInfo(validateInfo);

				userInfo.setAddress(us.getString(JsonUser.ADDRESS));
				userInfo.setLastLogin(us.getString(JsonUser.LOGINNAME));

				entity.setUserInfo(userInfo);

			}
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 根据用户ID查询用户信息
	 * 
	 * @see com.cyrilia.Interface.UserManagerInterface#selUserinfoById(java.util.Map)
	 */
	@Override
	public ResponseEntity selUserinfoById(Map<String, String> maps) {
		// Created before the try, so when the request or parsing throws, this method returns this
		// entity rather than null, with no code or text set on it.
		ResponseEntity entity = new ResponseEntity();
		HttpFactoryUtil httpUtil;
		try {
			httpUtil = HttpFactoryUtil.getInstance();
			String s = null;
			s = httpUtil.doPost(s, maps);
			JSONObject js = new JSONObject(s);
			String responseCode = js.getString(ResponseJson.RESPONSECODE);
			// 请求成功
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// Unlike login, the code and text are copied only inside this branch, so a
				// non-success reply also returns an entity without them. The user object is read
				// from the key "userInfo", not responseData.
				UserInfo userInfo = new UserInfo();
				JSONObject us = (JSONObject) js.get("userInfo");
				userInfo.setUserNo(us.getString(JsonUser.USERNO));
				// There is no check for the text "null" here, so userName may hold "null" where
				// login would store an empty string.
				userInfo.setUserName(us.getString(JsonUser.USERNAME));
				userInfo.setUserEmail(us.getString(JsonUser.USEREMAIL));
				userInfo.setUserPhone(us.getString(JsonUser.PHONENO));
				// Integral and gender use getInt, so a non-numeric value throws and the method
				// returns the entity built so far without a UserInfo.
				userInfo.setUserIntegral(us.getInt(JsonUser.USERINTEGRAL));
				userInfo.setUserSex(us.getInt(JsonUser.GENDER));
				userInfo.setUserImage(us.getString(JsonUser.USERIMAGE));
				userInfo.setProvinceName(us.getString(JsonUser.PROVINCENAME));
				userInfo.setCityName(us.getString(JsonUser.CITYNAME));
				userInfo.setDistrictName(us.getString(JsonUser.DISTRICT_NAME));
				userInfo.setCommuName(us.getString(JsonUser.COMMUNAME));
				userInfo.setAddress(us.getString(JsonUser.ADDRESS));
				userInfo.setProvinceId(us.getString(JsonUser.PROVINCE_ID));
				userInfo.setCommuId(us.getString(JsonUser.COMMU_ID));
				userInfo.setDistrictId(us.getString(JsonUser.DISTRICT_ID));
				userInfo.setUserSession(us.getString(JsonHead.USERSESSION));
				entity.setResponseCode(responseCode);
				entity.setResponseText(js
						.getString(ResponseJson.RESPONSETEXT));
				entity.setUserInfo(userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 修改用户信息
	 * 
	 * @see com.cyrilia.Interface.UserManagerInterface#updateUserInfoById(java.util.Map)
	 */
	@Override
	public ResponseEntity updateUserInfoById(Map<String, String> maps) {
		ResponseEntity entity;
		HttpFactoryUtil httpUtil;
		try {
			httpUtil = HttpFactoryUtil.getInstance();
			entity = new ResponseEntity();
			// Posts under USER_INFO_EDIT; the code and text are set before the success check, so a
			// refused edit keeps the server's message.
			String s = httpUtil.doPost(
					RequestCode.USER_INFO_EDIT.getCodeName(), maps);
			JSONObject js = new JSONObject(s);
			String responseCode = js.getString(ResponseJson.RESPONSECODE);
			entity.setResponseText(js.getString(ResponseJson.RESPONSETEXT));
			entity.setResponseCode(responseCode);
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// On success, responseData must be an object holding loginNameUpdate.
				// getJSONObject or getString throwing here makes the method return null despite
				// the success code.
				JSONObject jo = js.getJSONObject(ResponseJson.RESPONSEDATA);
				String loginNameUpdate = jo.getString("loginNameUpdate");
				entity.setLoginNameUpdate(loginNameUpdate);
			}
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 找回密码
	 */
	@Override
	public ResponseEntity findUserPwd(Map<String, String> map) {
		HttpFactoryUtil httpFactoryUtil;
		// Starts as null and is reset to null in the catch, so an entity with only some fields set
		// is never returned; the caller decides success from the code.
		ResponseEntity responseEntity = null;
		try {
			httpFactoryUtil = HttpFactoryUtil.getInstance();
			responseEntity = new ResponseEntity();
			// Posts under VC_FINDPWD and keeps only the reply's code and text; any data payload in
			// the reply is ignored.
			String result = httpFactoryUtil.doPost(
					RequestCode.VC_FINDPWD.getCodeName(), map);
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
		} catch (Exception e) {
			e.printStackTrace();
			responseEntity = null;
		}
		return responseEntity;
	}
	
	/**
	 * 修改已经忘记的密码
	 */
	@Override
	public ResponseEntity updateUserPwd(Map<String, String> map) {
		HttpFactoryUtil httpFactoryUtil;
		ResponseEntity responseEntity = null;
		try {
			httpFactoryUtil = HttpFactoryUtil.getInstance();
			responseEntity = new ResponseEntity();
			// Posts under VC_UPDATEPWD with the caller's map as is; the new password and any
			// verification values must already be in it.
			String result = httpFactoryUtil.doPost(
					RequestCode.VC_UPDATEPWD.getCodeName(), map);
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
		} catch (Exception e) {
			e.printStackTrace();
			responseEntity = null;
		}
		return responseEntity;
	}

	
	/**
	 * 验证手机是否可用,同时会发送短信到手机
	 */
	@Override
	public ResponseEntity checkPhoneNum(Map<String, String> map) {
		HttpFactoryUtil httpFactoryUtil;
		ResponseEntity responseEntity = null;
		try {
			httpFactoryUtil = HttpFactoryUtil.getInstance();
			responseEntity = new ResponseEntity();
			// Posts under VC_SEND_REG; whether the phone number is accepted can be read only from
			// the returned response code.
			String result = httpFactoryUtil.doPost(
					RequestCode.VC_SEND_REG.getCodeName(), map);
			JSONObject jsonObject = new JSONObject(result);
			responseEntity.setResponseCode(jsonObject
					.getString(ResponseJson.RESPONSECODE));
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
		} catch (Exception e) {
			e.printStackTrace();
			responseEntity = null;
		}
		return responseEntity;
	}

	/**
	 * Same pattern as checkPhoneNum but under VC_CHECK_REG, returning just the code and text, or
	 * null on any exception.
	 */
	@Override
	public ResponseEntity checkPhoneCode(Map<String, String> map) {
		HttpFactoryUtil httpFactoryUtil;
		ResponseEntity responseEntity = null;
		try {
			httpFactoryUtil = HttpFactoryUtil.getInstance();
			responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(
					RequestCode.VC_CHECK_REG.getCodeName(), map);
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
		} catch (Exception e) {
			e.printStackTrace();
			responseEntity = null;
		}
		return responseEntity;
	}

	@Override
	public ResponseEntity sendPhoneMsg(Map<String, String> map) {
		HttpFactoryUtil httpFactoryUtil;
		ResponseEntity responseEntity = null;

		try {
			httpFactoryUtil = HttpFactoryUtil.getInstance();
			responseEntity = new ResponseEntity();
			// Posts under VC_FIND_PW rather than VC_SEND_REG, so it uses a separate request code
			// from the registration check.
			String result = httpFactoryUtil.doPost(
					RequestCode.VC_FIND_PW.getCodeName(), map);
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
		} catch (Exception e) {
			e.printStackTrace();
			responseEntity = null;
		}
		return responseEntity;
	}

	/**
	 * Logs out by posting USER_EXIT. This method does not call setCheckExit, so whatever value
	 * login last set stays on the shared helper.
	 */
	@Override
	public ResponseEntity exitLogin(Map<String, String> maps) {
		HttpFactoryUtil httpFactoryUtil;
		ResponseEntity responseEntity = null;
		try {
			httpFactoryUtil = HttpFactoryUtil.getInstance();
			responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(
					RequestCode.USER_EXIT.getCodeName(), maps);
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a reply without the code or text keys, yields null, just as
			// the other plain request methods do.
			responseEntity = null;
		}
		return responseEntity;
	}

}
