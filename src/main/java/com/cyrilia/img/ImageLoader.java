package com.cyrilia.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyrilia.cloud.task.DownLoadFile;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片: the home page's banners and the goods pictures of the order and favourite lists.
 * DisplayImage shows a grey placeholder at once; a worker thread downloads the picture, scales it
 * down to the view and shows it, and the picture stays in memory for the next look-up of its url.
 * <br>
 * List rows are recycled, so a view shows only the picture of the url it was last given. That url
 * is kept beside the view in a weak map (the view's tag belongs to the callers).
 */
public class ImageLoader {

	private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

	/** pictures by url, sized in KB, an eighth of the heap at most */
	private static final LruCache<String, Bitmap> sPictures = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String url, Bitmap picture) {
			return picture.getRowBytes() * picture.getHeight() / 1024 + 1;
		}
	};
	private static final ExecutorService sWorkers = Executors.newFixedThreadPool(3);
	/** the url each view was last given */
	private static final Map<ImageView, String> sWanted = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		mContext = context;
	}

	/**
	 * 显示 url 对应的图片; the placeholder stays while it loads, when it fails and for an empty url
	 */
	public void DisplayImage(String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		sWanted.put(imageView, url);
		Bitmap known = TextUtils.isEmpty(url) ? null : sPictures.get(url);
		if (known != null) {
			imageView.setImageBitmap(known);
			return;
		}
		imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
		if (!TextUtils.isEmpty(url)) {
			sWorkers.execute(new Fetch(url, imageView));
		}
	}

	private static boolean stillWanted(ImageView view, String url) {
		return url.equals(sWanted.get(view));
	}

	/** Worker thread: downloads one picture and hands it to the main thread. */
	private class Fetch implements Runnable {

		private final String mUrl;
		private final ImageView mView;
		/** the view's longer side, or the screen's width before the view is laid out */
		private final int mSize;

		Fetch(String url, ImageView view) {
			mUrl = url;
			mView = view;
			int side = Math.max(view.getWidth(), view.getHeight());
			mSize = side > 0 ? side : mContext.getResources().getDisplayMetrics().widthPixels;
		}

		@Override
		public void run() {
			if (!stillWanted(mView, mUrl)) {
				return;
			}
			byte[] data = DownLoadFile.getImageFromNetByUrl(mUrl);
			final Bitmap picture = data == null ? null : decode(data, mSize);
			if (picture == null) {
				return;
			}
			sPictures.put(mUrl, picture);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (stillWanted(mView, mUrl)) {
						mView.setImageBitmap(picture);
					}
				}
			});
		}
	}

	/** Decodes at the largest power-of-two reduction whose longer side is still at least size. */
	private static Bitmap decode(byte[] data, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (size > 0 && longer / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
