/*
 * Wraps a UserInfo as responseData, with the same shape as the login response. parse returns a new
 * RegLoginResponse that fastjson fills from the text through the setter.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;
import com.cyrilia.entity.UserInfo;

public class RegLoginResponse extends Response {
    private static final long serialVersionUID = 1L;

    private UserInfo responseData;

    public UserInfo getResponseData() {
        return responseData;
    }

    public void setResponseData(UserInfo responseData) {
        this.responseData = responseData;
    }

    @Override
    public RegLoginResponse parse(String txt) {
        return JSON.parseObject(txt, RegLoginResponse.class);
    }
}
