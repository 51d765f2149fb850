package com.umeng.analytics;

/**
 * Stand-in for Umeng's analytics settings (no registry serves them); nothing is sent anywhere.
 */
public class AnalyticsConfig {
    public static void enableEncrypt(boolean encrypt) {
    }
}
