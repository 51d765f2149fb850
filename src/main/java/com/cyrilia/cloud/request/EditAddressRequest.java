/*
 * Changes an existing shipping address. It carries the same address fields as the add request plus
 * the id of the address being changed. execute copies all eight values into a new request tagged
 * USER_EDIT. It wraps the request in an HttpTask with an EditAddressResponse and the caller's
 * listener, shows the dialog and starts the task. getRequestParamMap is where the fields become
 * request parameters.
 */
package com.cyrilia.cloud.request;

import android.content.Context;

import com.cyrilia.cloud.response.EditAddressResponse;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.json.JsonReceiveAddress;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.RequestCode;

import java.util.Map;

/**编辑收货地址
 * @KEY addressId 修改地址的id
 *
 */
public class EditAddressRequest extends Request {

	private static final long serialVersionUID = 1L;
	
	 //收货人
	private String consignee;
	 //收货人详细地址
	private String addressDetail;
	 //收货人联系方式
	private  String phoneNo;
	//邮政编码
	private String zipCode;
	//是否为默认地址
	private String isDefault;
	//省市区
	private String addressAllstr;
	//用户id
	private String userNo;
	//要修改的地址id
	private String addressId;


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

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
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

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	/**
	 * 一个请求类的数据都是存在map中的key-value中的
	 * 这里只要实现自己的参数传递问题
	 */
	@Override
	public Map<String, String> getRequestParamMap() {
		// Builds on the empty map from the base class and adds eight keys. Unset fields become
		// null values instead of missing keys.
		Map<String, String> map = super.getRequestParamMap();
		
		//规范请求code 用不同的model
		map.put(JsonReceiveAddress.CONSIGNEE, getConsignee());	
		// As in the add request, the detailed address travels under DOOR_NUM.
		map.put(JsonReceiveAddress.DOOR_NUM, getAddressDetail());
		map.put(JsonReceiveAddress.PHONENO, getPhoneNo());
		// The field here is named zipCode, with getZipCode and setZipCode, but it is sent under
		// the same ZIPCODE key.
		map.put(JsonReceiveAddress.ZIPCODE, getZipCode());
		map.put(JsonReceiveAddress.ISDEFAULT, getIsDefault());
		map.put(JsonReceiveAddress.ADDRESSALLSTR, getAddressAllstr());
		// SHIPPADDNO holds the id of the address being edited; the delete request uses the same
		// key for its target.
		map.put(JsonReceiveAddress.SHIPPADDNO, getAddressId());
		map.put(JsonUser.USERNO, getUserNo());
		return map;
	}
	
	/**
	 * 
	 * @param context activity类型参数 主要为传入一个context用来调出dialog
	 * @param message 要显示在dialog的消息
	 * @param userNo 用户id
	 * @param consignee 收货人 
	 * @param addressDetail 详细地址 
	 * @param phoneNo 收货人电话号码
	 * @param zipCode 邮政编号
	 * @param isDefault 是否为默认收货地址
	 * @param addressAllstr 省市区
	 * @param addressId 此地址id
	 * @param onPostListener
	 */
	public static void execute(Context context,String message,String userNo,String consignee,String addressDetail,String phoneNo,String zipCode,String isDefault,String addressAllstr,String addressId,HttpTask.OnPostListener onPostListener)
	{
		
		//第1步构造请求对象
		EditAddressRequest request = new EditAddressRequest();
		// USER_EDIT in requestFlag marks the operation; the parameter map itself holds no
		// operation name.
		request.requestFlag=RequestCode.USER_EDIT.getCodeName();
		request.userNo = userNo;
		request.consignee = consignee;
		request.addressDetail = addressDetail;
		request.phoneNo = phoneNo;
		request.zipCode = zipCode;
		request.isDefault = isDefault;
		request.addressAllstr = addressAllstr;
		// addressId is the last argument before the listener, after all the address fields, so
		// callers must keep that order.
		request.addressId = addressId;

		
		//第2步构造请求任务对象
		HttpTask<Object, Object, Object> mHttpTask=
				new HttpTask<Object, Object, Object>(context, message, request, new EditAddressResponse(),onPostListener);
		
		//第3步设置任务对象属性
		mHttpTask.setDialogShow(true);
		
		//第4步执行请求
		mHttpTask.execute();
	}
}
