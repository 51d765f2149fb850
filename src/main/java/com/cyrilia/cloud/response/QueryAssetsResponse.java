/*
 * Carries a list of MyAssets as responseData. parse returns a fresh instance whose list fastjson
 * sets through setResponseData, and the instance it is called on stays as it was.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;
import com.cyrilia.entity.MyAssets;

import java.util.List;

public class QueryAssetsResponse extends Response {
    private static final long serialVersionUID = 1L;

    private List<MyAssets> responseData;

    public List<MyAssets> getResponseData() {
        return responseData;
    }

    public void setResponseData(List<MyAssets> listAssets) {
        this.responseData = listAssets;
    }

    @Override
    public QueryAssetsResponse parse(String txt) {
        return JSON.parseObject(txt, QueryAssetsResponse.class);
    }
}
