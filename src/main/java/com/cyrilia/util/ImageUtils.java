package com.cyrilia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

	/**
	 * 图片 Uri 的文件路径: a file Uri, or one without a scheme, is its own path; a content Uri is
	 * looked up in the MediaStore's DATA column; any other Uri, or a failed look-up, gives null.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		return ContentResolver.SCHEME_CONTENT.equals(scheme) ? queryPath(context, uri) : null;
	}

	private static String queryPath(Context context, Uri uri) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
			return cursor != null && cursor.moveToFirst()
					? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
