package com.cyrilia.Interface;

import com.cyrilia.entity.ResponseEntity;

import java.util.Map;

/**
 * 系统相关的初始化
 */
public interface SystemInterface {

    /**
     * 获取最新App版本
     *
     * @param request
     * @return
     */
    public ResponseEntity getCurrentAppVersion(Map<String, String> request);
}
