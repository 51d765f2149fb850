/*
 * Wraps a UserInfo as responseData. parse returns a new LoginResponse built by fastjson from the
 * text, which fills the private field through its setter and leaves this instance unchanged.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;
import com.cyrilia.entity.UserInfo;

public class LoginResponse extends Response {
    private static final long serialVersionUID = 1L;

    private UserInfo responseData;

    public UserInfo getResponseData() {
        return responseData;
    }

    public void setResponseData(UserInfo responseData) {
        this.responseData = responseData;
    }

    @Override
    public LoginResponse parse(String txt) {
        return JSON.parseObject(txt, LoginResponse.class);
    }
}
