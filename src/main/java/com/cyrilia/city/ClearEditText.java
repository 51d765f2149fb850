package com.cyrilia.city;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框: the clear icon on the right shows only while the field has focus and text;
 * tapping it clears the text.
 */
public class ClearEditText extends EditText {

	/** 删除按钮 */
	private Drawable mClearDrawable;
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A right drawable set in XML is used; otherwise the framework's clear icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(
					android.R.drawable.ic_menu_close_clear_cancel);
		}
		int size = mClearDrawable.getIntrinsicWidth();
		int max = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				24, getResources().getDisplayMetrics());
		if (size <= 0 || size > max) {
			size = max;
		}
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
	}

	/**
	 * A tap on the clear icon (between the right padding and the icon's left edge) clears the text.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		this.hasFoucs = focused;
		if (mClearDrawable == null) {
			return;
		}
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence s, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(s, start, lengthBefore, lengthAfter);
		// Called from TextView's constructor too, before init() has run.
		if (mClearDrawable == null) {
			return;
		}
		setClearIconVisible(hasFoucs && s.length() > 0);
	}

	/**
	 * 设置清除图标的显示与隐藏
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

}
