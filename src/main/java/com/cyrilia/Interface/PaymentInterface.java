package com.cyrilia.Interface;

import com.cyrilia.entity.ResponseEntity;

import java.util.Map;

/**
 * Gets the order info for one pay channel, Alipay or WeChat Pay.
 */
public interface PaymentInterface {
    /**
     * 获取支付宝支付订单信息
     * @param requestParams
     * @return
     */
    public ResponseEntity getPayment(Map<String, String> requestParams);
    /**
     * 获取微信支付订单信息
     * @param requestParams
     * @return
     */
    public ResponseEntity getWXPayment(Map<String, String> requestParams);
}
