package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng's share SDK (no registry serves it). No share board and no network: each
 * openShare records what it was asked to share (text, image, link and the platforms added) in
 * {@link #shared}.
 */
public class UMServiceFactory {
    /** One line per openShare: "text|image url|link|platforms". */
    public static final List<String> shared = new ArrayList<String>();

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            private String content;
            private UMImage image;

            @Override
            public void setShareContent(String content) {
                this.content = content;
            }

            @Override
            public void setShareImage(UMImage image) {
                this.image = image;
            }

            @Override
            public void openShare(Activity activity, boolean silent) {
                shared.add(content + "|" + (image == null ? "" : image.getImageUrl()) + "|"
                        + (image == null ? "" : image.getTargetUrl()) + "|" + UMWXHandler.takePlatforms());
            }
        };
    }
}
