/*
 * Parses response text with fastjson into a new AddAddressResponse that adds no fields of its own.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;

public class AddAddressResponse extends Response {
    private static final long serialVersionUID = 1L;

    @Override
    public AddAddressResponse parse(String txt) {
        return JSON.parseObject(txt, AddAddressResponse.class);
    }
}
