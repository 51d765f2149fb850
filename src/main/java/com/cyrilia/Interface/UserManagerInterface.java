package com.cyrilia.Interface;

import com.cyrilia.entity.ResponseEntity;

import java.util.Map;

/**
 * 用户登录接口
 */
public interface UserManagerInterface {

    /**
     * @param requestParams
     * @return ResponseEntity 返回实体
     * @Description:用户登入
     * @method：userLogin
     */
    public ResponseEntity userLogin(Map<String, String> requestParams);

    /**
     * @param param
     * @return ResponseEntity 返回实体
     * @Description:退出登录
     */
    public ResponseEntity exitLogin(Map<String, String> param);

    /**
     * @param requestParams
     * @return ResponseEntity 返回实体
     * @Description:用户注册
     * @method: userRegister
     */
    public ResponseEntity userRegister(Map<String, String> requestParams);

    /**
     * @param requestParams
     * @return ResponseEntity 返回实体
     * @Description:修改用户密码
     * @method: updateUserPwd
     */
    public ResponseEntity updateUserPwd(Map<String, String> requestParams);

    /**
     * @param requestParams
     * @return ResponseEntity 返回实体
     * @Description:找回密码
     * @method: findUserPwd
     */
    public ResponseEntity findUserPwd(Map<String, String> requestParams);

    /**
     * @param requestParams
     * @return ResponseEntity 返回实体
     * @Description:动态验证码
     * @method: sendPhoneMsg
     */
    public ResponseEntity sendPhoneMsg(Map<String, String> requestParams);


    /**
     * 根据用户id获取该用户的可用走字
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity selUserinfoById(Map<String, String> requestParams);

    /**
     * 根据用户id修改修改用户信息
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity updateUserInfoById(Map<String, String> requestParams);

    /**
     * 手机验证码检测
     *
     * @param requestParams
     * @return
     */
    public ResponseEntity checkPhoneCode(Map<String, String> requestParams);

    /**
     * 检测手机号是否已经注册
     * @param requestParams
     * @return
     */
    public ResponseEntity checkPhoneNum(Map<String, String> requestParams);
}
