package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's request base (a billing service, not rebuilt).
 */
public abstract class BaseReq {
}
