/*
 * Process-wide handler for uncaught exceptions: init stores a context and the previous default
 * handler, then installs the singleton. On a crash it builds a report of time, device, app version
 * and stack trace, logs it and writes it to a timestamped file under the app's files directory,
 * then passes the exception on or ends the process.
 */
package com.cyrilia.app;

import android.content.Context;

import com.cyrilia.config.SystemInfo;
import com.cyrilia.util.FileUtils;
import com.cyrilia.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：记录设备信息、版本和堆栈到 files/crash/，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Keeps the handler from forwarding to itself when init runs again, which would recurse
		// without end.
		if (mDefaultHandler == this) {
			mDefaultHandler = null;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashInfo(ex);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// With no previous handler, the process is ended here directly.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private void saveCrashInfo(Throwable ex) throws Exception {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		StringBuilder sb = new StringBuilder();
		sb.append("time=").append(time).append("\n");
		sb.append(SystemInfo.getMobileInfo());
		if (mContext != null) {
			sb.append(SystemInfo.getAppVersion(mContext));
		}
		sb.append(SystemInfo.getErrorInfo(ex));
		String info = sb.toString();
		Log.e(TAG, info);
		if (mContext != null && mContext.getFilesDir() != null) {
			String dir = mContext.getFilesDir().getAbsolutePath() + "/crash/";
			// Millisecond precision keeps two crashes in the same second from writing to the same
			// file name.
			String fileName = "crash-" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".log";
			FileUtils.writeFile(dir, fileName, info.getBytes("UTF-8"));
		}
	}
}
