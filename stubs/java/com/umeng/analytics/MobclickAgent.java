package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent (no registry serves it): the members the app calls,
 * sending nothing anywhere.
 */
public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setAutoLocation(boolean auto) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
