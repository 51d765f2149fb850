package com.cyrilia.Interface;

import android.content.Context;
import android.net.Uri;

import com.cyrilia.entity.ResponseEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 我的信息
 */
public interface MyInfoInterface {

    /**
     * 我的订单
     *
     * @param request
     * @return
     */
    public ResponseEntity getMyOrders(Map<String, String> request);

    /**
     * 删除我的订单
     *
     * @param request
     * @return
     */
    public ResponseEntity delOrder(Map<String, String> request);

    /**
     * 我的资产
     *
     * @param request
     * @return
     */
    public ResponseEntity getMyAssets(Map<String, String> request);

    /**
     * 我的收藏夹
     *
     * @param request
     * @return
     */
    public ResponseEntity getMyFarvorites(Map<String, String> request);

    /**
     * 上传我的照片
     *
     * @param request
     * @return
     */
    public ResponseEntity uploadMyPic(Map<String, String> request, File file);

    /**
     * 提交保修订单
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity sendMainTain(Map<String, String> requestParams,
                                       List<Uri> uriList, Context context);

    /**
     * 取消收藏的商品
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity cancelMyFarvorites(Map<String, String> requestParams);

    /**
     * 添加收货地址
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity addReceiveAddress(Map<String, String> requestParams);

    /**
     * 我的物流
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity getLogistics(Map<String, String> requestParams);

    /**
     * 我的收货地址
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity getAllReceiveAddress(Map<String, String> requestParams);

    /**
     * 更新地址
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity updateReceiveAddress(Map<String, String> requestParams);

    /**
     * 支付订单
     */
    public ResponseEntity paymentOrder(Map<String, String> requestParams);

    /**
     * 删除地址
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity delReceiveAddress(Map<String, String> requestParams);

    /**
     * 删除个人照片
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity delPhoto(Map<String, String> requestParams);

    /**
     * 我的失败商品
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity clearMyFailureGoods(Map<String, String> requestParams);

    /**
     * 退款
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity applyRefund(Map<String, String> requestParams);

    /**
     * 验证验证码是否正确
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity checkCode(Map<String, String> requestParams);

    /**
     * 退款列表
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity selRefund(Map<String, String> requestParams);

    /**
     * 获取手机验证码
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity sendPhoneCode(Map<String, String> requestParams);

    /**
     * 我的刷新
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity selHeadAdvs(Map<String, String> requestParams);

    /**
     * 取消订单
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity canceOrder(Map<String, String> requestParams);
}
