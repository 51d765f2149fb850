package com.cyrilia.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.cyrilia.base.BaseActivity;
import com.cyrilia.main.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：相机预览，逐帧用 zxing 解二维码，成功后打开 MipcaResult
 * <br>
 * Each preview frame (NV21) arrives in {@link #onPreviewFrame(byte[], Camera)} and is decoded on
 * a worker thread. A miss asks the camera for the next frame; a hit starts MipcaResult with the
 * bundle "resultok" = {"result": text, "image": thumbnail} and closes this screen.
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/** The thumbnail passed to MipcaResult is at most this wide (Binder size limit). */
	private static final int MAX_IMAGE_WIDTH = 200;

	private SurfaceView mSurfaceView;
	private boolean mHasSurface;
	private Camera mCamera;
	private boolean mPreviewing;

	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final QRCodeReader mReader = new QRCodeReader();
	private final Map<DecodeHintType, Object> mHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private volatile boolean mDecoding;
	private volatile boolean mDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
		mHints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDecodeThread = new HandlerThread("decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());

		SurfaceHolder holder = mSurfaceView.getHolder();
		// addCallback ignores a callback that is already registered.
		holder.addCallback(this);
		openCamera();
		if (mHasSurface) {
			startPreview(holder);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		if (mDecodeThread != null) {
			mDecodeThread.quit();
			mDecodeThread = null;
			mDecodeHandler = null;
		}
		// A frame queued but not decoded is dropped with the thread.
		mDecoding = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mSurfaceView.getHolder().removeCallback(this);
		super.onDestroy();
	}

	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Frames may be requested before the surface exists; they arrive once the preview runs.
		requestFrame();
	}

	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null || mPreviewing) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();
			mPreviewing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			if (mPreviewing) {
				mCamera.stopPreview();
				mPreviewing = false;
			}
			mCamera.release();
			mCamera = null;
		}
	}

	/** Asks the camera for one more preview frame. */
	private void requestFrame() {
		if (mCamera != null && !mDone) {
			mCamera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * One NV21 preview frame from the camera. The decode runs on the worker thread; only one frame
	 * is decoded at a time.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mDone || mDecoding || data == null || mDecodeHandler == null) {
			return;
		}
		final Camera.Size size = camera.getParameters().getPreviewSize();
		final byte[] frame = data;
		mDecoding = true;
		mDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(frame, size.width, size.height);
			}
		});
	}

	/** Worker thread: decodes the luminance (Y) plane, then hands the outcome to the UI thread. */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
		} catch (ReaderException e) {
			// no QR code in this frame
		} finally {
			mReader.reset();
		}
		if (result == null) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mDecoding = false;
					requestFrame();
				}
			});
			return;
		}
		final String text = result.getText();
		final Bitmap image = buildThumbnail(data, width, height);
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mDecoding = false;
				showResult(text, image);
			}
		});
	}

	/** A grayscale picture of the frame from its Y plane, scaled down to at most 200 px wide. */
	private static Bitmap buildThumbnail(byte[] data, int width, int height) {
		int step = (width + MAX_IMAGE_WIDTH - 1) / MAX_IMAGE_WIDTH;
		if (step < 1) {
			step = 1;
		}
		int w = width / step;
		int h = height / step;
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int row = y * step * width;
			for (int x = 0; x < w; x++) {
				int grey = data[row + x * step] & 0xff;
				pixels[y * w + x] = 0xff000000 | (grey * 0x00010101);
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** UI thread: shows the result screen and closes the scanner. */
	private void showResult(String text, Bitmap image) {
		if (mDone || isFinishing()) {
			return;
		}
		mDone = true;
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		bundle.putParcelable("image", image);
		Intent intent = new Intent(this, MipcaResult.class);
		intent.putExtra("resultok", bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}
}
