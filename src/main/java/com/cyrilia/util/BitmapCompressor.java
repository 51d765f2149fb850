/*
 * Decodes an image from a Uri at a reduced size in two passes over the source: the first reads
 * only the bounds, the second decodes with a power-of-two sample chosen from them. The source is
 * opened afresh for each pass and closed after it, and any exception or out-of-memory error
 * collapses to null.
 */
package com.cyrilia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 按目标尺寸采样解码图片
 */
public class BitmapCompressor {

	/**
	 * 支持 content:// Uri 以及 file:// 或无 scheme 的路径；失败返回 null
	 */
	public static Bitmap decodeSampledBitmapFromFile(Context context, Uri uri, int reqWidth, int reqHeight) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set this yields no bitmap, only outWidth and outHeight for
			// choosing the sample.
			decode(context, uri, options);
			options.inSampleSize = sampleSizeFor(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return decode(context, uri, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
		InputStream is = open(context, uri);
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}

	private static InputStream open(Context context, Uri uri) throws Exception {
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			String path = uri.getPath();
			return path == null ? null : new FileInputStream(path);
		}
		return context.getContentResolver().openInputStream(uri);
	}

	/**
	 * The largest power of two that, dividing both sides, leaves the picture at least reqWidth by
	 * reqHeight; 1 when no size is asked for.
	 */
	private static int sampleSizeFor(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// E.g. 4000x3000 asked at 1000x700: sample 2 gives 2000x1500, 4 gives 1000x750, 8
			// would give 500x375, below the request, so 4 is kept.
			while (bounds.outWidth / (sample * 2) >= reqWidth
					&& bounds.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		return sample;
	}
}
