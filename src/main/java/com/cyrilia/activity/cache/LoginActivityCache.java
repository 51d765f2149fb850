/*
 * Keeps a static list of activities registered through put, so that clear can finish every one of
 * them at once and then empty the list.
 */
package com.cyrilia.activity.cache;

import com.cyrilia.base.BaseActivity;

import java.util.ArrayList;

/**
 * 放置所有旧登录界面
 *
 */
public class LoginActivityCache {

    private static ArrayList<BaseActivity> list = new ArrayList<BaseActivity>();


    public static void put(BaseActivity loginActivity){
        list.add(loginActivity);
    }


    public static void clear(){
        for (BaseActivity loginActivity : list){
            loginActivity.finish();
        }
        list.clear();
    }
}
