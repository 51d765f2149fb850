/*
 * Serializable base whose toString renders the object's properties as a JSON string through
 * fastjson.
 */
package com.cyrilia.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BaseEntity implements Serializable{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 3108988448952485143L;
	
	
	
	
	
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

}
