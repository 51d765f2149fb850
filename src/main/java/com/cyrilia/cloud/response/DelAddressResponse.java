/*
 * Parses response text with fastjson into a new DelAddressResponse that adds no fields of its own.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;

public class DelAddressResponse extends Response {
    private static final long serialVersionUID = 1L;

    @Override
    public DelAddressResponse parse(String txt) {
        return JSON.parseObject(txt, DelAddressResponse.class);
    }
}
