/*
 * Offers an app update when the server's version is newer, then downloads the package on a worker
 * thread while an ongoing notification shows the percentage, and installs it on the main thread.
 * checkVersion stores the download URL in a static field that updateVersion reads, so any instance
 * can start the download, but only after a check has stored a URL; otherwise the download throws,
 * is caught, and the failure toast shows. All progress goes to one notification id, which is
 * replaced on each update and cancelled once the download ends, whether it succeeded or failed.
 */
package com.cyrilia.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.cyrilia.config.SystemInfo;
import com.cyrilia.entity.AppVersion;
import com.cyrilia.main.R;
import com.cyrilia.util.Log;
import com.cyrilia.util.ToastUtil;
import com.cyrilia.util.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示框、下载安装包（通知栏显示进度）并安装
 * <br>
 * The download URL of the last check is static: UserInfoFragment calls updateVersion() on a new
 * instance.
 */
public class VersionManager {

	private static final String TAG = "VersionManager";
	private static final String CHANNEL_ID = "cyrilia_download";
	private static final int NOTIFICATION_ID = 0x7e01;
	/**
	 * In milliseconds, applied both to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	/** 最近一次检查得到的下载地址 */
	private static String sDownloadUrl;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public VersionManager(Context context) {
		mContext = context;
	}

	/**
	 * 服务器版本高于本地版本时弹出更新提示（在 UI 线程调用）
	 */
	public void checkVersion(AppVersion serverVersion, String localVersionName) {
		if (serverVersion == null) {
			return;
		}
		// When no update is needed nothing changes, so the URL from an earlier check stays.
		if (VersionUtils.checkVersion(serverVersion.getVersionNo(), localVersionName)) {
			return;
		}
		// Stored before the finishing check, so the URL is kept even when no dialog can be shown.
		sDownloadUrl = serverVersion.getDownloadUrl();
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(mContext)
				.setTitle("版本更新")
				.setMessage("发现新版本 " + serverVersion.getVersionNo())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						updateVersion();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/**
	 * 下载最近一次检查得到的安装包，完成后安装
	 */
	public void updateVersion() {
		// Read once here, so a later check can't redirect a download already running.
		final String url = sDownloadUrl;
		// The same file name is reused, so each download overwrites the last package.
		final File file = new File(mContext.getExternalFilesDir(null), "cyrilia.apk");
		ToastUtil.show("开始下载新版本");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(url, file);
				cancelNotification();
				// The install and the toasts run on the main thread through mHandler.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!ok) {
							ToastUtil.show("下载失败");
							return;
						}
						try {
							SystemInfo.installApp(mContext, file.getAbsolutePath());
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show("安装失败");
						}
					}
				});
			}
		}, "VersionDownload").start();
	}

	/** 工作线程：GET 下载到 file，按百分比更新通知 */
	private boolean download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// This is -1 when the server sends no length; then only the 0% notification is shown.
			long total = conn.getContentLength();
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int len;
			showProgress(0);
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// Long math avoids overflow; e.g. 4096 done of a total of 8192 gives 409600 /
					// 8192 = 50.
					int percent = (int) (done * 100 / total);
					// The notification is rebuilt only when the whole percent changes, not on
					// every 8 KB read.
					if (percent != lastPercent) {
						lastPercent = percent;
						showProgress(percent);
					}
				}
			}
			os.flush();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "download failed: " + e);
			return false;
		} finally {
			// A failure to close is only logged and doesn't change the returned result.
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void showProgress(int percent) {
		try {
			NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm == null) {
				return;
			}
			// A custom layout whose bar runs from 0 to 100, matching the percent.
			RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.notification_item);
			views.setTextViewText(R.id.notificationPercent, percent + "%");
			views.setProgressBar(R.id.notificationProgress, 100, percent, false);
			Notification.Builder builder;
			// Android 8.0 and later need a channel; creating one that already exists with the same
			// values does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
						NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(mContext, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(mContext);
			}
			builder.setSmallIcon(R.drawable.ic_launcher)
					.setTicker("正在下载新版本")
					.setContent(views)
					.setOngoing(true);
			nm.notify(NOTIFICATION_ID, builder.getNotification());
		} catch (Exception e) {
			// progress display is optional; the download goes on
			Log.e(TAG, "notification: " + e);
		}
	}

	private void cancelNotification() {
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(NOTIFICATION_ID);
		}
	}
}
