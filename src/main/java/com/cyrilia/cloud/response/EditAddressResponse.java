/*
 * Parses response text with fastjson into a new EditAddressResponse that adds no fields of its
 * own.
 */
package com.cyrilia.cloud.response;

import com.alibaba.fastjson.JSON;

public class EditAddressResponse extends Response {
    private static final long serialVersionUID = 1L;

    @Override
    public EditAddressResponse parse(String txt) {
        return JSON.parseObject(txt, EditAddressResponse.class);
    }
}
