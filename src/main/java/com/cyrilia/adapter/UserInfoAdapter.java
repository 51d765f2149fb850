package com.cyrilia.adapter;

import android.widget.BaseAdapter;

/**
 * 个人中心菜单的列表 that AdvActivity measures through getCount and getView.
 */
public abstract class UserInfoAdapter extends BaseAdapter {
}
