/*
 * Sends the USER_REG_LOGIN call with a phone number, password, SMS code and invitation code. It
 * also sends a location given both as names (city, district, community) and as ids (province,
 * city, district, community). execute copies its thirteen values into a new request and builds an
 * HttpTask with a RegLoginResponse and the listener. It then shows the dialog and starts the task.
 */
package com.cyrilia.cloud.request;

import android.content.Context;

import com.cyrilia.cloud.response.RegLoginResponse;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.RequestCode;

import java.util.Map;

public class RegLoginRequest extends Request {

	//用户手机
	private String userPhone;
	//用户密码
	private String userPwd;
	//收到短信验证码
	private String phoneCode;

	//渠道码
	private String invitationCode;
	/**
	 * The location names cover city, district and community but not province, while the ids below
	 * include province.
	 */
	private String cityName;
	private String districtName;
	private String commuName;
	
	
	/**
	 * The field keeps the spelling provenceID; execute's parameter is provinceID and the map key
	 * is PROVINCE_ID.
	 */
	private String provenceID;
	private String cityID;
	private String districtID;
	private String communityID;
	
	

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getCommuName() {
		return commuName;
	}

	public void setCommuName(String commuName) {
		this.commuName = commuName;
	}

	

	public String getProvenceID() {
		return provenceID;
	}

	public void setProvenceID(String provenceID) {
		this.provenceID = provenceID;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getDistrictID() {
		return districtID;
	}

	public void setDistrictID(String districtID) {
		this.districtID = districtID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	/**
	 * 一个请求类的数据都是存在map中的key-value中的
	 * 这里只要实现自己的参数传递问题
	 */
	@Override
	public Map<String, String> getRequestParamMap() {
		Map<String, String> map = super.getRequestParamMap();
		
		//规范请求code 用不同的model
		map.put(JsonUser.PHONENO, getUserPhone());
		map.put(JsonUser.USERPASSWARD, getUserPwd());
		map.put(JsonUser.VERIFYCODE, getPhoneCode());
		map.put(JsonUser.INVITATIONCODE, getInvitationCode());
		map.put(JsonUser.CITYNAME, getCityName());
		map.put(JsonUser.DISTRICT_NAME, getDistrictName());
		map.put(JsonUser.COMMUNAME, getCommuName());
		
		// The four ids follow the names, so the map holds eleven keys, each put even when its
		// value is null.
		map.put(JsonUser.PROVINCE_ID, getProvenceID());
		map.put(JsonUser.CITY_ID, getCityID());
		map.put(JsonUser.DISTRICT_ID, getDistrictID());
		map.put(JsonUser.COMMU_ID, getCommunityID());
		return map;
	}

	
	/**
	 * 
	 * @param context activity类型参数 主要为传入一个context用来调出dialog
	 * @param message 要显示在dialog的消息
	 * @param userPhone 用户手机
	 * @param userPwd  用户密码
	 * @param phoneCode  收到短信code
	 * @param invitationCode  邀请码
	 * @param cityName    城市
	 * @param districtName 行政区
	 * @param commuName 小区
	 * @param onPostListener
	 */
	public static void execute(Context context,String message,String userPhone,String userPwd,String phoneCode,String invitationCode,String cityName,String districtName,String commuName,
			String provinceID,String cityID,String districtID,String communityID,
			HttpTask.OnPostListener onPostListener)
	{
		
		//第1步构造请求对象
		RegLoginRequest request = new RegLoginRequest();
		// The USER_REG_LOGIN code in requestFlag names the operation; none of the eleven
		// parameters does.
		request.requestFlag=RequestCode.USER_REG_LOGIN.getCodeName();
		request.userPhone = userPhone;
		request.userPwd = userPwd;
		request.phoneCode = phoneCode;
		request.invitationCode = invitationCode;
		request.cityName = cityName;
		request.districtName = districtName;
		request.commuName = commuName;
		
		// The id arguments come after commuName in province, city, district, community order;
		// mixing them up would send one level's id under another level's key.
		request.provenceID = provinceID;
		request.cityID = cityID;
		request.districtID = districtID;
		request.communityID = communityID;
		//第2步构造请求任务对象
		HttpTask<Object, Object, Object> mHttpTask=
				new HttpTask<Object, Object, Object>(context, message, request, new RegLoginResponse(),onPostListener);
		
		//第3步设置任务对象属性
		mHttpTask.setDialogShow(true);
		//第4步执行请求
		mHttpTask.execute();
	}
}
