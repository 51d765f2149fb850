/*
 * Carries an AppVersion as responseData. parse leaves the receiver untouched and returns a new
 * instance that fastjson fills from the text through this field's setter.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;
import com.cyrilia.entity.AppVersion;

public class CheckVersionResponse extends Response {
    private static final long serialVersionUID = 1L;

    private AppVersion responseData;

    public AppVersion getResponseData() {
        return responseData;
    }

    public void setResponseData(AppVersion responseData) {
        this.responseData = responseData;
    }

    @Override
    public CheckVersionResponse parse(String txt) {
        return JSON.parseObject(txt, CheckVersionResponse.class);
    }
}
