/*
 * Keeps one SQLite file holding four tables of provinces, cities, districts and communities, and
 * runs raw SQL against it. getDBHelper lazily builds one shared helper; Android calls onCreate
 * when the file is first made and onUpgrade when VERSION rises, which drops the four tables and
 * rebuilds them through onCreate. The other methods open the database on each call and report
 * failure as false, null or nothing instead of throwing.
 */
package com.cyrilia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrilia.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	private static String DATABASE_NAME = "cyrilia.db";// 数据库名称

	public static String ProviceTable = "tab_province"; // 省份表
	public static String cityTable = "tab_city"; // 城市表
	public static String districtTable = "tab_district"; // 地区表
	public static String communityTable = "tab_communtity"; // 小区

	// 数据库版本
	private final static int VERSION = 1;

	/**
	 * Null until the first getDBHelper call; later calls get this instance whatever Context they
	 * pass.
	 */
	private static DBHelper mInstance = null;

	public static String provinceSql = "create table "
			+ ProviceTable
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,province_name varchar(50))";
	/**
	 * Parent links such as province_id are varchar columns that hold ids as text, with no foreign
	 * key constraint.
	 */
	public static String citySql = "create table "
			+ cityTable
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,city_name varchar(50),city_code varchar(10),hotcity integer,zipcode varchar(50),province_id varchar(32))";
	public static String districtSql = "create table  "
			+ districtTable
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,district_name varchar(50),city_id varchar(32))";
	public static String communitySQL = "create table  "
			+ communityTable
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,commu_name varchar(100),city_id varchar(32),district_id varchar(32),address varchar(100))";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * Synchronized on the class so racing first calls cannot create two helpers.
	 */
	public synchronized static  DBHelper getDBHelper(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One try covers all four creates, so a failure skips the ones after it and is only
		// logged.
		try {
			db.execSQL(provinceSql);
			db.execSQL(citySql);
			db.execSQL(districtSql);
			db.execSQL(communitySQL);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "创建数据库出异常");

		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String sqlProvice = " DROP TABLE IF EXISTS " + ProviceTable;
		String sqlCity = " DROP TABLE IF EXISTS " + cityTable;
		String sqlDistrict = " DROP TABLE IF EXISTS " + districtTable;
		String sqlCommunity = " DROP TABLE IF EXISTS " + communityTable;

		try {
			db.execSQL(sqlProvice);
			db.execSQL(sqlCity);
			db.execSQL(sqlDistrict);
			db.execSQL(sqlCommunity);
			// Rebuilt tables start empty, so every stored row is lost on an upgrade.
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "数据库重建出异常");
		}
	}

	/**
	 * IF EXISTS makes a missing table still return true.
	 */
	public boolean delTable(String tableName) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean state = false;
		try {
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			state = true;
		} catch (Exception e) {
			state = false;
		}
		return state;
	}

	public boolean AddTable(String sql) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean state = false;
		try {
			db.execSQL(sql);
			state = true;
		} catch (Exception e) {
			state = false;
		}
		return state;
	}

	public boolean delData(String sql) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean state = false;
		try {
			db.execSQL(sql);
			state = true;
		} catch (Exception e) {
			state = false;
		}
		return state;
	}

	/**
	 * Errors are ignored. The database stays open, as in the other helpers, for the others that
	 * share this helper.
	 */
	public void execSql(String sql) {

		SQLiteDatabase db;

		db = this.getWritableDatabase();
		try {

			db.execSQL(sql);
		} catch (Exception e) {

		}

	}

	/**
	 * Returns null if rawQuery throws; param fills the ? placeholders in order, and the caller
	 * must close the cursor.
	 */
	public Cursor select(String sql, String[] param) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
		} catch (Exception e) {

		}

		return cursor;

	}

}
