package com.cyrilia.cloud.request;

import android.content.Context;

import com.cyrilia.cloud.response.LoginResponse;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.RequestCode;

import java.util.Map;

public class LoginRequest extends Request {

	private static final long serialVersionUID = 1L;
	//用户名
	private String loginName;
	//用户密码
	private String userPwd;
	
	/**
	 * An explicit no-argument constructor. The base class sets nothing beyond its defaults.
	 */
	public LoginRequest() {
		super();
	}

	
	public String getLoginName() {
		return loginName;
	}


	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}


	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	/**
	 * 一个请求类的数据都是存在map中的key-value中的
	 * 这里只要实现自己的参数传递问题
	 */
	@Override
	public Map<String, String> getRequestParamMap() {
		Map<String, String> map = super.getRequestParamMap();
		
		//规范请求code 用不同的model
		map.put(JsonUser.LOGIN_CHANNEL, JsonUser.LoginChannel.APP_CHANNEL);
		// Every login also sends LOGIN_CHANNEL with the app channel, whatever the caller
		// passes.
		map.put(JsonUser.LOGINNAME, getLoginName());	
		map.put(JsonUser.USERPASSWARD, getUserPwd());
		return map;
	}

	
	/**
	 * 
	 * @param context activity类型参数 主要为传入一个context用来调出dialog
	 * @param message 要显示在dialog的消息
	 * @param loginName 用户名
	 * @param userPwd  用户密码
	 * @param onPostListener
	 */
	public static void execute(Context context,String message,String loginName,String userPwd,HttpTask.OnPostListener onPostListener)
	{
		
		//第1步构造请求对象
		LoginRequest request = new LoginRequest();
		// USER_LOGIN marks the login. The name and password are stored exactly as passed.
		request.requestFlag=RequestCode.USER_LOGIN.getCodeName();
		request.loginName = loginName;
		request.userPwd = userPwd;

		//第2步构造请求任务对象
		HttpTask<Object, Object, Object> mHttpTask=new HttpTask<Object, Object, Object>(context, message, request, new LoginResponse(),onPostListener);
		
		//第3步设置任务对象属性
		mHttpTask.setDialogShow(true);
		//第4步执行请求
		mHttpTask.execute();
	}
}
