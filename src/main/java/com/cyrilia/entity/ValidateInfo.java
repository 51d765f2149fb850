package com.cyrilia.entity;

import java.io.Serializable;

/**
 * 注册信息认证结果 (the nested "validateInfo" object of UserInfo).
 * Public fields, so fastjson reads and writes them directly.
 */
public class ValidateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String responseCode;
	public String responseText;

	public ValidateInfo() {
	}

}
