/*
 * Sends a new shipping address for a user. The static execute fills a fresh request with the
 * USER_ADD code and the caller's values. It wraps the request in an HttpTask with an
 * AddAddressResponse and the caller's listener, turns the progress dialog on and starts the task.
 * getRequestParamMap turns the stored fields into key-value parameters on top of the base map.
 */
package com.cyrilia.cloud.request;

import android.content.Context;

import com.cyrilia.cloud.response.AddAddressResponse;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.json.JsonReceiveAddress;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.RequestCode;

import java.util.Map;

/**
 * 增加收货地址请求
 *
 */
public class AddAddressRequest extends Request {

	/**
	 * Fixed serialization id, needed because the Request base class is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	// 收货人
	private String consignee;

	// 收货人详细地址
	private String addressDetail;

	// 收货人联系方式
	private String phoneNo;

	// 邮政编码
	private String zipcode;

	// 是否为默认地址
	private String isDefault;

	// 省市区
	private String addressAllstr;
	
	private String userNo;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getAddressAllstr() {
		return addressAllstr;
	}

	public void setAddressAllstr(String addressAllstr) {
		this.addressAllstr = addressAllstr;
	}

	/**
	 * 一个请求类的数据都是存在map中的key-value中的 这里只要实现自己的参数传递问题
	 */
	@Override
	public Map<String, String> getRequestParamMap() {
		// The base class returns a new empty HashMap, so this map holds exactly these seven keys.
		// Fields that were never set are put with null values rather than left out.
		Map<String, String> map = super.getRequestParamMap();

		// 规范请求code 用不同的model
		map.put(JsonReceiveAddress.CONSIGNEE, getConsignee());
		// The detailed address is sent under the DOOR_NUM key, not under a key of its own.
		map.put(JsonReceiveAddress.DOOR_NUM, getAddressDetail());
		map.put(JsonReceiveAddress.PHONENO, getPhoneNo());
		map.put(JsonReceiveAddress.ZIPCODE, getZipcode());
		map.put(JsonReceiveAddress.ISDEFAULT, getIsDefault());
		map.put(JsonReceiveAddress.ADDRESSALLSTR, getAddressAllstr());
		map.put(JsonUser.USERNO, getUserNo());
		return map;
	}

	/**
	 * 
	 * @param context
	 *            activity类型参数 主要为传入一个context用来调出dialog
	 * @param message
	 *            要显示在dialog的消息
	 * @param userNo
	 *            用户id
	 * @param consignee
	 *            收货人
	 * @param addressDetail
	 *            详细地址
	 * @param phoneNo
	 *            收货人电话号码
	 * @param zipcode
	 *            邮政编号
	 * @param isDefault
	 *            是否为默认收货地址
	 * @param addressAllstr
	 *            省市区
	 * @param onPostListener
	 */
	public static void execute(Context context, String message, String userNo,
			String consignee, String addressDetail, String phoneNo,
			String zipcode, String isDefault, String addressAllstr,
			HttpTask.OnPostListener onPostListener) {
		// 第1步构造请求对象
		AddAddressRequest request = new AddAddressRequest();
		// The operation is named by requestFlag, not by any key in the parameter map.
		request.requestFlag = RequestCode.USER_ADD.getCodeName();
		// Fields are assigned directly; the setters would store the same values, so either route
		// yields the same parameter map.
		request.userNo = userNo;
		request.consignee = consignee;
		request.addressDetail = addressDetail;
		request.phoneNo = phoneNo;
		request.zipcode = zipcode;
		request.isDefault = isDefault;
		request.addressAllstr = addressAllstr;

		// 第2步构造请求任务对象
		HttpTask<Object, Object, Object> mHttpTask = new HttpTask<Object, Object, Object>(
				context, message, request, new AddAddressResponse(),
				onPostListener);

		// 第3步设置任务对象属性
		mHttpTask.setDialogShow(true);

		// 第4步执行请求 调用自己的execute
		mHttpTask.execute();
	}
}
