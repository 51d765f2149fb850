/*
 * Shows a one-button message dialog whose button only dismisses it; the call returns at once and
 * nothing tells the caller when the user closes it.
 */
package com.cyrilia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogUtil {

	/**
	 * 显示只有一个“确定”按钮的提示框
	 */
	public static void showDialog(String message, Context ctx) {
		new AlertDialog.Builder(ctx)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
