package com.cyrilia.city;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 城市搜索框 (BDLocationActivity's filter_edit). While the field is focused and holds text, a cross
 * sits at its right end; tapping the cross empties the field, and the screen's TextWatcher then
 * lists every city again.
 */
public class ClearEditText extends EditText {

	/** the cross: the layout's drawableRight, or the framework's cancel icon */
	private Drawable mCross;

	public ClearEditText(Context context) {
		super(context);
		prepareCross();
	}

	/** Used by the layout inflater; editTextStyle keeps the look of a plain EditText. */
	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		prepareCross();
	}

	private void prepareCross() {
		Drawable fromLayout = getCompoundDrawables()[2];
		mCross = fromLayout != null ? fromLayout
				: getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int limit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics());
		int side = mCross.getIntrinsicWidth();
		if (side <= 0 || side > limit) {
			side = limit;
		}
		mCross.setBounds(0, 0, side, side);
		showCross(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && isOnCross(event.getX())) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	/** The cross is shown and x lies between the text area's right edge and the right padding. */
	private boolean isOnCross(float x) {
		return getCompoundDrawables()[2] != null
				&& x > getWidth() - getTotalPaddingRight()
				&& x < getWidth() - getPaddingRight();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showCross(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		showCross(isFocused() && text.length() > 0);
	}

	private void showCross(boolean show) {
		// TextView's constructor sets the text before prepareCross() has run.
		if (mCross == null) {
			return;
		}
		Drawable[] sides = getCompoundDrawables();
		setCompoundDrawables(sides[0], sides[1], show ? mCross : null, sides[3]);
	}

}
