package com.cyrilia.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyrilia.cloud.task.DownLoadFile;
import com.cyrilia.util.FileUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：内存缓存 + 文件缓存（应用缓存目录）+ 小线程池
 * <br>
 * The url wanted by each ImageView is kept in a weak map, not in the view tag (callers put their
 * own objects in the tag), so a recycled row never shows an older row's picture.
 */
public class ImageLoader {

	private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;
	private static final int THREADS = 3;

	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
		}
	};
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(THREADS);
	private static final Map<ImageView, String> sViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Context mContext;
	private final File mCacheDir;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		mContext = context;
		mCacheDir = new File(context.getCacheDir(), "images");
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	/**
	 * 显示 url 对应的图片；加载中及失败时显示占位色，url 为空只显示占位色
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			sViews.remove(imageView);
			imageView.setImageDrawable(placeholder());
			return;
		}
		sViews.put(imageView, url);
		Bitmap cached = sMemoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(placeholder());
		final int reqSize = requiredSize(imageView);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (isStale(imageView, url)) {
					return;
				}
				final Bitmap bitmap = loadBitmap(url, reqSize);
				if (bitmap != null) {
					sMemoryCache.put(url, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && !isStale(imageView, url)) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static boolean isStale(ImageView imageView, String url) {
		return !url.equals(sViews.get(imageView));
	}

	private static Drawable placeholder() {
		return new ColorDrawable(PLACEHOLDER_COLOR);
	}

	/** The longer side of the view, or the screen width before the view is laid out. */
	private int requiredSize(ImageView imageView) {
		int size = Math.max(imageView.getWidth(), imageView.getHeight());
		if (size <= 0) {
			size = mContext.getResources().getDisplayMetrics().widthPixels;
		}
		return size > 0 ? size : 480;
	}

	/** 工作线程：先读文件缓存，否则下载并写入文件缓存 */
	private Bitmap loadBitmap(String url, int reqSize) {
		File file = new File(mCacheDir, md5(url));
		if (file.exists()) {
			Bitmap bitmap = decodeFile(file, reqSize);
			if (bitmap != null) {
				return bitmap;
			}
			file.delete();
		}
		byte[] data = DownLoadFile.getImageFromNetByUrl(url);
		if (data == null || data.length == 0) {
			return null;
		}
		Bitmap bitmap = decodeBytes(data, reqSize);
		if (bitmap != null) {
			FileUtils.writeFile(file.getParent(), file.getName(), data);
		}
		return bitmap;
	}

	private static Bitmap decodeFile(File file, int reqSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = sampleSize(options, reqSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static Bitmap decodeBytes(byte[] data, int reqSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options, reqSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Largest power of two that keeps the longer side at least reqSize. */
	private static int sampleSize(BitmapFactory.Options options, int reqSize) {
		int longer = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (longer / (sample * 2) >= reqSize) {
			sample *= 2;
		}
		return sample;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
