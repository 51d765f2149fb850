/*
 * Fetches a user's shipping addresses. execute sets the USER_SHIPPADD_GET code and stores the user
 * id through setUserNo. It then runs an HttpTask with a QueryAddresResponse and the listener, with
 * the dialog shown.
 */
package com.cyrilia.cloud.request;

import android.content.Context;

import com.cyrilia.cloud.response.QueryAddresResponse;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.RequestCode;

import java.util.Map;

public class QueryAddresRequest extends Request {

	private static final long serialVersionUID = 1L;
	private String userNo;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	/**
	 * 一个请求类的数据都是存在map中的key-value中的
	 * 这里只要实现自己的参数传递问题
	 */
	@Override
	public Map<String, String> getRequestParamMap() {
		Map<String, String> map = super.getRequestParamMap();
		
		//规范请求code 用不同的model
		map.put(JsonUser.USERNO, getUserNo());	
		return map;
	}
	
	/**
	 * 
	 * @param context activity类型参数
	 * 主要为传入一个context用来调出dialog
	 * @param message 要显示在dialog的消息
	 * @param userNo 用户id
	 * @param onPostListener
	 */
	public static void execute(Context context,String message,String userNo,HttpTask.OnPostListener onPostListener)
	{
		//第1步构造请求对象
		QueryAddresRequest request = new QueryAddresRequest();
		// The request code selects the address lookup; the map does not name it.
		request.requestFlag=RequestCode.USER_SHIPPADD_GET.getCodeName();
		request.setUserNo(userNo);
		//第2步构造请求任务对象
		HttpTask<Object, Object, Object> mHttpTask=
				new HttpTask<Object, Object, Object>(context, message, request,new QueryAddresResponse(),onPostListener);
		
		//第3步设置任务对象属性
		mHttpTask.setDialogShow(true);
		
		//第4步执行请求
		mHttpTask.execute();
	}
}
