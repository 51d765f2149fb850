package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng's share image (no registry serves it): holds the image url, title and link.
 */
public class UMImage {
    private final String imageUrl;
    private String title;
    private String targetUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
