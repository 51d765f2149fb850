/*
 * Holds a BeginImgEntity in a public responseData field, and the static getInstence builds one
 * from received text through JSONHelper instead of overriding parse.
 */
package com.cyrilia.cloud.response;

import com.cyrilia.entity.cloud.BeginImgEntity;
import com.cyrilia.util.JSONHelper;

public class CheckBeginImgResponse extends Response {
    private static final long serialVersionUID = 8825575415330009969L;

    public BeginImgEntity responseData;

    public static CheckBeginImgResponse getInstence(String receiveInfo) {
        return JSONHelper.parseObject(receiveInfo, CheckBeginImgResponse.class);
    }
}
