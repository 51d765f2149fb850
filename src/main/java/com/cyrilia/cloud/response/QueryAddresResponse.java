/*
 * Carries a list of MyAddress as responseData. When parse builds a new instance from the text,
 * fastjson fills that list through the setter, and the instance parse is called on is not changed.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;
import com.cyrilia.entity.MyAddress;

import java.util.List;

public class QueryAddresResponse extends Response {
    private static final long serialVersionUID = 1L;

    private List<MyAddress> responseData;

    public List<MyAddress> getResponseData() {
        return responseData;
    }

    public void setResponseData(List<MyAddress> responseData) {
        this.responseData = responseData;
    }

    @Override
    public QueryAddresResponse parse(String txt) {
        return JSON.parseObject(txt, QueryAddresResponse.class);
    }
}
