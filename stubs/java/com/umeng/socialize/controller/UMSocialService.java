package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng's share service (no registry serves it): the members the app calls.
 */
public interface UMSocialService {
    void setShareContent(String content);

    void setShareImage(UMImage image);

    void openShare(Activity activity, boolean silent);
}
