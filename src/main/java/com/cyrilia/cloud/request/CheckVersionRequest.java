/*
 * Asks the server about the app version. execute stores the caller's current version in a new
 * request tagged VERSION_CHECKED. It then builds an HttpTask with a CheckVersionResponse and the
 * listener, shows the dialog and starts the task.
 */
package com.cyrilia.cloud.request;

import android.content.Context;

import com.cyrilia.cloud.response.CheckVersionResponse;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.json.RequestCode;

import java.util.Map;

public class CheckVersionRequest extends Request {

	private static final long serialVersionUID = 1L;

	//当前版本号
	private String localCurrentVersion;

	
	public String getLocalCurrentVersion() {
		return localCurrentVersion;
	}

	public void setLocalCurrentVersion(String localCurrentVersion) {
		this.localCurrentVersion = localCurrentVersion;
	}

	/**
	 * 一个请求类的数据都是存在map中的key-value中的
	 * 这里只要实现自己的参数传递问题
	 */
	@Override
	public Map<String, String> getRequestParamMap() {
		Map<String, String> map = super.getRequestParamMap();

		//规范请求code
		map.put("versionNo", getLocalCurrentVersion());
		map.put("appNo", "app");	
		return map;
	}
	
	/**
	 * 
	 * @param context activity类型参数
	 * 主要为传入一个context用来调出dialog
	 * @param message 要显示在dialog的消息
	 * @param currentVersion 当前版本号
	 * @param onPostListener
	 */
	public static void execute(Context context,String message,String currentVersion,HttpTask.OnPostListener onPostListener)
	{
		//第1步构造请求对象
		CheckVersionRequest request = new CheckVersionRequest();
		request.requestFlag=RequestCode.VERSION_CHECKED.getCodeName();
		// A null currentVersion is stored as is and then sent as a null versionNo value.
		request.localCurrentVersion = currentVersion;
		
		//第2步构造请求任务对象
		HttpTask<Object, Object, Object> mHttpTask=
				new HttpTask<Object, Object, Object>(context, message, request,new CheckVersionResponse(),onPostListener);
		
		//第3步设置任务对象属性
		mHttpTask.setDialogShow(true);
		//第4步执行请求
		mHttpTask.execute();
	}
}
