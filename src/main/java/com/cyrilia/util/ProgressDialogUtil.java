/*
 * Keeps at most one progress dialog app-wide in a static field: each show dismisses the previous
 * dialog before opening a new one.
 */
package com.cyrilia.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载框
 */
public class ProgressDialogUtil {

	private static ProgressDialog mDialog;

	public static void show(Context ctx, String title, String msg) {
		show(ctx, title, msg, false, false);
	}

	public static void show(Context ctx, String title, String msg, boolean indeterminate, boolean cancelable) {
		dismiss();
		try {
			mDialog = ProgressDialog.show(ctx, title, msg, indeterminate, cancelable);
		} catch (Exception e) {
			e.printStackTrace();
			// When the dialog can't be shown, the field stays null, so the next dismiss does
			// nothing.
			mDialog = null;
		}
	}

	public static void dismiss() {
		ProgressDialog dialog = mDialog;
		// Cleared before dismissing, so a dismiss that throws still leaves no stale dialog behind.
		mDialog = null;
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
