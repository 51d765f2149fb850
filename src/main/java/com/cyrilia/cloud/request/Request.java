/*
 * Serializable base for the request classes. Each subclass sets requestFlag and calls
 * super.getRequestParamMap, which returns a new empty HashMap on every call, then adds its own
 * keys.
 */
package com.cyrilia.cloud.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求对象的基类，注意要实现Serializable
 * 
 *
 */
public abstract class Request implements Serializable{

	private static final long serialVersionUID = 5827234723752041026L;
	
	//用于做请求标识符
	public String requestFlag;
	
	
	//要请求的参数 以keyValue 来封装
	public Map<String, String> getRequestParamMap(){
		Map<String, String> map=new HashMap<String, String>();
		return map;
	}
}
