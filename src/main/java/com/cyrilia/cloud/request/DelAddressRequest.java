/*
 * Deletes one shipping address of a user. execute builds a request tagged USER_DEL holding the
 * user id and the address id. It pairs the request with a DelAddressResponse and the listener in
 * an HttpTask, enables the dialog and runs it.
 */
package com.cyrilia.cloud.request;

import android.content.Context;

import com.cyrilia.cloud.response.DelAddressResponse;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.json.JsonReceiveAddress;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.RequestCode;

import java.util.Map;

/**
 * 删除地址请求
 * @KEY SHIPPADDNO 地址id  USERNO 用户id
 *
 */
public class DelAddressRequest extends Request {


	private static final long serialVersionUID = 1L;

	//要删除的地址id
	private String addressId;
	//用户id
	private String userNo;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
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
		Map<String, String> map = super.getRequestParamMap();
		
		//规范请求code 用不同的model
		map.put(JsonReceiveAddress.SHIPPADDNO, getAddressId());	
		map.put(JsonUser.USERNO,getUserNo());
		return map;
	}
	
	/**
	 * 
	 * @param context activity类型参数 主要为传入一个context用来调出dialog
	 * @param message 要显示在dialog的消息
	 * @param userNo 用户id
	 * @param addressId  地址id
	 * @param onPostListener
	 */
	public static void execute(Context context,String message,String userNo,String addressId,HttpTask.OnPostListener onPostListener)
	{
		
		//第1步构造请求对象
		DelAddressRequest request = new DelAddressRequest();
		request.requestFlag=RequestCode.USER_DEL.getCodeName();
		// In execute the argument order is userNo, then addressId; swapping them would send the
		// user id as the address to delete.
		request.userNo = userNo;
		request.addressId = addressId;

		
		//第2步构造请求任务对象
		HttpTask<Object, Object, Object> mHttpTask=
				new HttpTask<Object, Object, Object>(context, message, request, new DelAddressResponse(),onPostListener);
		
		//第3步设置任务对象属性
		mHttpTask.setDialogShow(true);
		
		//第4步执行请求
		mHttpTask.execute();
	}
}
