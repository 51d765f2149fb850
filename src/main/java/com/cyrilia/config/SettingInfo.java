/*
 * Saves and reads login settings in the app's default SharedPreferences: account name, password, a
 * remember-me flag and a numeric version. Each static method fetches the preferences from the
 * given Context and stores them in the shared static field. It then either reads one key with a
 * default, or writes through an editor and commits synchronously. No call order is needed, because
 * every method reloads the preferences itself.
 */
package com.cyrilia.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingInfo {

    public static final String keyUserName = "USERNAME";
    public static final String keyUserPwd = "USERPWD";
    public static final String keyRemenber = "REMENBERME";
    public static final String keyVersion = "keyVersion";

    public static final String SUCCESS = "Succeed";
    public static final String FAILED = "Failed";

    /**
     * Every method reassigns this field before using it, so it only holds the last lookup and no
     * read depends on an earlier call.
     */
    static SharedPreferences mPerferences = null;


    public static void setMyAccount(Context ctx, String account) {
        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEditor = mPerferences.edit();
        spEditor.putString(keyUserName, account);
        // commit() writes before returning, so a getMyAccount call made right afterwards sees the
        // new value.
        spEditor.commit();
    }

    public static String getMyAccount(Context ctx) {
        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns an empty string when no account has been saved.
        String userName = mPerferences.getString(keyUserName, "");
        return userName;
    }

    public static void setVersion(Context ctx, long version) {
        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEditor = mPerferences.edit();
        spEditor.putLong(keyVersion, version);
        spEditor.commit();
    }

    public static long getMyVersion(Context ctx) {
        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Defaults to 1 when setVersion has never run, so a first launch reads version 1.
        long version = mPerferences.getLong(keyVersion, 1);
        return version;
    }

    /**
     * Takes no arguments, reads no stored setting and returns false on every call.
     */
    public static boolean getAppVersion(){
    	return false;
    }

    public static void setMyPassward(Context ctx, String passward) {
        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEditor = mPerferences.edit();
        spEditor.putString(keyUserPwd, passward);
        spEditor.commit();
    }

    public static String getMyPassward(Context ctx) {
        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        String passward = mPerferences.getString(keyUserPwd, "");
        return passward;
    }

    /**
     * Both branches write the same three keys: the flag as given, the account, and an empty
     * password. After any Login call, getMyPassward returns "" until setMyPassward runs again.
     */
    public static void Login(Context ctx, String account, String pwd,
            boolean isRemenber) {

        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEditor = mPerferences.edit();
        if (isRemenber) {
            spEditor.putBoolean(keyRemenber, isRemenber);
            spEditor.putString(keyUserName, account);
            // 密码不以明文存入偏好设置
            spEditor.putString(keyUserPwd, "");
            spEditor.commit();
        } else {
            spEditor.putBoolean(keyRemenber, isRemenber);
            spEditor.putString(keyUserName, account);
            spEditor.putString(keyUserPwd, "");
            spEditor.commit();
        }
    }

    public static void setRemenber(Context ctx, boolean isRemenber) {
        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor spEditor = mPerferences.edit();
        spEditor.putBoolean(keyRemenber, isRemenber);
        spEditor.commit();
    }

    public static boolean getRemenber(Context ctx) {
        mPerferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Defaults to false when the flag has never been written.
        return mPerferences.getBoolean(keyRemenber, false);
    }
}
