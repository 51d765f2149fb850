package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's response base: errCode 0 paid, -1 failed, -2 cancelled.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
}
