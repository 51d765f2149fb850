package com.cyrilia.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrilia.main.R;

/**
 * 字母索引条 beside BDLocationActivity's city list: A to Z and "#" share the bar's height. While a
 * finger is on the bar, the letter under it is highlighted, shown large in the overlay TextView and
 * handed to the listener, which scrolls the list to that letter's first city. Lifting the finger
 * hides the overlay.
 */
public class SideBar extends View {

	/** Told each time the finger moves onto another letter. */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/** the bar's shade while it is touched */
	private static final int TOUCHED_BACKGROUND = 0x22000000;

	private OnTouchingLetterChangedListener mListener;
	private TextView mOverlay;
	/** index in LETTERS of the letter under the finger, -1 while the bar is not touched */
	private int mCurrent = -1;
	private final Paint mLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** the letters are at most 14sp high */
	private float mMaxLetterSize;

	public SideBar(Context context) {
		super(context);
		setUp(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp(context);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUp(context);
	}

	private void setUp(Context context) {
		mMaxLetterSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics());
		mLetterPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mLetterPaint.setTextAlign(Paint.Align.CENTER);
		mLetterPaint.setColor(context.getResources().getColor(R.color.fontGray));
		mCurrentPaint.set(mLetterPaint);
		mCurrentPaint.setColor(context.getResources().getColor(R.color.red));
	}

	/** The TextView that shows the touched letter large. */
	public void setTextView(TextView overlay) {
		mOverlay = overlay;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getHeight() <= 0) {
			return;
		}
		float slot = (float) getHeight() / LETTERS.length;
		float size = Math.min(slot * 0.8f, mMaxLetterSize);
		mLetterPaint.setTextSize(size);
		mCurrentPaint.setTextSize(size);
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// the baseline sits half a letter below the middle of the letter's slot
			float baseline = slot * i + (slot + size) / 2f;
			canvas.drawText(LETTERS[i], x, baseline, i == mCurrent ? mCurrentPaint : mLetterPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(TOUCHED_BACKGROUND);
			moveTo(letterAt(event.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			moveTo(letterAt(event.getY()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			mCurrent = -1;
			if (mOverlay != null) {
				mOverlay.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		}
		return true;
	}

	/** Index in LETTERS of the letter at height y, -1 above or below the bar. */
	private int letterAt(float y) {
		if (y < 0 || getHeight() <= 0) {
			return -1;
		}
		int index = (int) (y * LETTERS.length / getHeight());
		return index < LETTERS.length ? index : -1;
	}

	private void moveTo(int index) {
		if (index < 0 || index == mCurrent) {
			return;
		}
		mCurrent = index;
		if (mListener != null) {
			mListener.onTouchingLetterChanged(LETTERS[index]);
		}
		if (mOverlay != null) {
			mOverlay.setText(LETTERS[index]);
			mOverlay.setVisibility(View.VISIBLE);
		}
		invalidate();
	}

}
