/*
 * Gathers device and app facts. These are OS and model strings from Build, screen size, the Wi-Fi
 * MAC address, stored values such as SN, company, ERP image path and phone, the package version,
 * free external storage and the kernel version. Values kept across runs go through PrefUtils with
 * a fallback default. getMacAddress caches its first Wi-Fi read there, and getSN falls back to
 * that MAC address without colons when no SN is saved. setScreenResolution must run with an
 * Activity before getScreenResolution returns anything but its default. Reflection, package and
 * file-read failures are printed and turned into empty or fallback strings.
 */
package com.cyrilia.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.cyrilia.util.FileUtils;
import com.cyrilia.util.PrefUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;

/**
 * 系统信息统计
 */
public final class SystemInfo {
	
	private static final String Screen_Resolution = "Screen_Resolution";
	private static final String MAC_Address = "MAC_Address";
	private static final String SN = "SN";
	private static final String COMPANY = "COMPANY";
	private static final String ERPPIC = "ERPPIC";
	private static final String PHONE = "PHONE";
	/**
	 * Threshold in megabytes; isAvailale compares it against getAvailaleSize, which also returns
	 * megabytes.
	 */
	public static final int MIN_AVAILABLE_SIZE = 50;
	
	/**
	 * 获得操作系统名称，如Android 
	 */
	public static String getSystemName(Context ctx) {
		// 这里不读取android的sytem property
		return "Android";
	}
	
	/**
	 * 获得操作系统的版本，如2.2 
	 */
	public static String getSystemVersion(Context ctx) {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * 获得手机型号 
	 */
	public static String getPhoneModel(Context ctx) {
		return Build.MODEL;
	}
	
	/**
	 * 获得屏幕分辨率 格式如下：720*1280
	 */
	public static String getScreenResolution(Context ctx) {
		// Returns 1024*768 until setScreenResolution has stored a measured value.
		return PrefUtils.getStringPref(ctx, Screen_Resolution, "1024*768");
	}
	
	public static void setScreenResolution(Activity a){
		Rect frame = new Rect();
		a.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// The visible frame starts below the status bar, so its top offset is added back to get
		// the full height; for example, top 50 and frame height 1230 give 1280.
		int screenHeight = statusBarHeight + frame.height();
		int screenWidth = frame.width();
		String screen = screenWidth + "*" + screenHeight;
		PrefUtils.setStringPref(a,Screen_Resolution, screen);
	}
	
	/**
	 * 获得手机MAC地址 
	 */
	public static String getMacAddress(Context ctx) {
		String macAddress = PrefUtils.getStringPref(ctx, MAC_Address, "");
		// WifiManager is only queried when the cached value is empty or absent; once a non-empty
		// address is stored, later calls reuse it without touching Wi-Fi.
		if (TextUtils.isEmpty(macAddress)) {
			WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
			PrefUtils.setStringPref(ctx, MAC_Address, macAddress);
		}
		return macAddress;
	}

	/**
	 * 获得电子菜谱的SN
	 */
	public static String getSN(Context ctx) {
		String sn = PrefUtils.getStringPref(ctx, SN, "");
		if (!TextUtils.isEmpty(sn)) {
			// A saved SN is Base64-decoded here, so it must be valid Base64 text. If getBytes
			// throws the encoding exception, the undecoded value is returned.
			try {
				sn = new String(Base64.decode(sn.getBytes("UTF-8"), Base64.DEFAULT));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// With no saved SN, the MAC address with colons removed becomes the identifier; for
			// example, 01:23:45 becomes 012345.
			return getMacAddress(ctx).replaceAll(":","");
		}
		return sn;
	}
	
	/**
	 * 设置电子菜谱的SN
	 */
	public static void setSN(Context ctx,String sn){
		// Stored exactly as passed, while getSN Base64-decodes whatever is saved, so the argument
		// needs to be Base64 text.
		PrefUtils.setStringPref(ctx, SN, sn);
	}
	
	/**
	 * 获得当前的公司Company
	 */
	public static String getCompany(Context ctx){
		// Falls back to a built-in company name until setCompany stores one.
		String company = PrefUtils.getStringPref(ctx, COMPANY, "电子菜谱");
		return company;
	}	
	
	/**
	 * 设置当前电子菜谱的公司
	 */
	public static void setCompany(Context ctx,String company){
		PrefUtils.setStringPref(ctx, COMPANY, company);
	}
	
	/**
	 * 获取ERP系统传过来的图片路径
	 */
	public static String getErpPicPath(Context ctx){
		String path = PrefUtils.getStringPref(ctx, ERPPIC, "");
		return path;
	}
	
	/**
	 * 设置ERP系统传过来的图片路径
	 */
	public static void setErpPicPath(Context ctx,String path){
		PrefUtils.setStringPref(ctx, ERPPIC, path);
	}
	/**
	 * 获取电话
	 */
	public static String getPhone(Context ctx){
		// Falls back to a fixed placeholder number until setPhone stores one.
		String phone = PrefUtils.getStringPref(ctx, PHONE, "400-0000-000");
		return phone;
	}
	
	/**
	 * 设置电话
	 */
	public static void setPhone(Context ctx,String pnone){
		PrefUtils.setStringPref(ctx, PHONE, pnone);
	}
	
	/**
	 * 获得当前的错误信息
	 */
	public static String getErrorInfo(Throwable t){
	      Writer writer = new StringWriter();
	      PrintWriter pw = new PrintWriter(writer);
	      // Prints the full trace, including causes, into an in-memory buffer; closing the
	      // PrintWriter flushes it before the text is read.
	      t.printStackTrace(pw);
	      pw.close();
	      String error= writer.toString();
	      return error;
	}
	
	/**
	 * 反射得到设备的信息
	 */
	public static String getMobileInfo() {
		StringBuffer sb = new StringBuffer();
		try {
			// Writes one name=value line for each field declared on Build, read with get(null) as
			// static values. A field that is null or can't be read throws, which ends the loop and
			// returns the lines gathered so far.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				sb.append(name + "=" + value);
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * 获得APP的版本信息
	 */
	public static String getAppVersion(Context ctx) {
		StringBuffer sb = new StringBuffer();
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			// Produces two lines, for example "versionCode=3\nversionName=1.2\n".
			sb.append("versionCode=" + pi.versionCode + "\n");
			sb.append("versionName=" + pi.versionName + "\n");
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup failure gives a fixed "unknown version" text ending in a newline, so
			// callers still get one line.
			return "版本号未知" + "\n";
		}
	}
	
	public static boolean isScreenOn(Context context){
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Reports whether the device is in its interactive, screen-on state.
		boolean isScreenOn = powerManager.isScreenOn();
		return isScreenOn;	
	}
	public static void installApp(Context context,String path){
        Intent intent  = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path)
                , "application/vnd.android.package-archive");
        context.startActivity(intent);
	}
	
	
	public static String getVersionName(Context context){
		 PackageManager packageManager = context.getPackageManager();
         PackageInfo packInfo;
         String version;
		try {
			 packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			 version =packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty string instead of null when the package lookup fails.
			return "";
		}
		return version;
	}
	public static long getAvailaleSize(){
		File path = Environment.getExternalStorageDirectory();
 		StatFs stat = new StatFs(path.getPath());
 		long blockSize = stat.getBlockSize();
 		long availableBlocks = stat.getAvailableBlocks();
 		// Free blocks times block size gives bytes, and two divisions by 1024 give whole
 		// megabytes; for example, 25600 blocks of 4096 bytes give 100. The multiplication runs
 		// first in long arithmetic, so only the final division truncates.
 		return availableBlocks * blockSize/1024/1024;

	}
	
	public static boolean isAvailale(){
		// The comparison is strict, so exactly 50 MB counts as not available.
		return getAvailaleSize() > MIN_AVAILABLE_SIZE;
	}
	
	public static boolean isZimePad(Context ctx){
		// Reads the system build properties file as one string and checks whether it contains a
		// specific marker property.
		return String.valueOf(FileUtils.readFile("/system/build.prop", "UTF-8")).contains("ro.meos.version=meos");
	}
	
    public static String getKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream= null;
        try {
            // A missing /proc/version gives an empty result instead of an exception.
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return kernelVersion;
        }
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8 * 1024);
        String info = "";
        String line = "";
        try {
            // Lines are joined with no separator, and the parsing below treats the result as one
            // line.
            while ((line = bufferedReader.readLine()) != null) {
                info += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader closes the underlying streams; this runs even after a
                // read error.
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        try {
            if (info != ""){
                final String keyword = "version ";
                // Takes the token right after "version " up to the next space; for example, "Linux
                // version 3.4.0 (build@host) ..." gives "3.4.0". If the keyword is absent, indexOf
                // gives -1 and parsing starts at offset 7. If no space follows, substring(0, -1)
                // throws and the result stays empty.
                int index = info.indexOf(keyword);
                line = info.substring(index + keyword.length());
                index = line.indexOf(" ");
                kernelVersion = line.substring(0, index);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return kernelVersion;
    }
}
