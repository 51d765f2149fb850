/*
 * Keeps one live activity per string key in static storage, finishing the older one when a key is
 * reused, and can finish every cached activity at once.
 */
package com.cyrilia.H5.cache;

import com.cyrilia.base.BaseActivity;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 缓存的Activity
 * 
 * <br>
 * Activity的key是String
 * <br>
 * <b>请按照标题来区别</b>
 * 
 **/
public class WebActivityCache {

	private static TreeMap<String, BaseActivity> map = new TreeMap<String, BaseActivity>();
	/**
	 * Holds the same activities as map and is used by clear to finish them; put and remove keep
	 * the two in step.
	 */
	private static ArrayList<BaseActivity> list = new ArrayList<BaseActivity>();

	public static void put(String key, BaseActivity acitivty) {
		if (map.containsKey(key)) {
			BaseActivity ac = map.get(key);
			if (ac != null) {
				ac.finish();
				list.remove(ac);
			}
		}
		map.put(key, acitivty);
		list.add(acitivty);
	}

	public static void remove(String key) {
		list.remove(map.remove(key));
	}

	public static void clear() {
		for (BaseActivity ba : list) {
			ba.finish();
		}
		list.clear();
		map.clear();
	}
}
