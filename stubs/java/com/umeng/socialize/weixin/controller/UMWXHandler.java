package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * Stand-in for Umeng's WeChat share handler (no registry serves it): adding it to the SDK
 * records the platform (chat or circle) that the next share offers.
 */
public class UMWXHandler {
    private static final StringBuilder platforms = new StringBuilder();
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
        platforms.append(platforms.length() == 0 ? "" : ",").append(toCircle ? "wxcircle" : "weixin");
    }

    public static String takePlatforms() {
        String s = platforms.toString();
        platforms.setLength(0);
        return s;
    }
}
