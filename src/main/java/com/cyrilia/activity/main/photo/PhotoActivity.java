/*
 * Shows the repair photos full screen in a ViewPager, one page per Uri copied from
 * MainTainActivity.mUries when the screen opens. The counter text follows the selected page
 * through onPageSelected, and mCurrent is the position sent back when the user deletes. Each
 * page's image is decoded at screen size through BitmapCompressor when the pager instantiates that
 * page, and the view is removed when the pager destroys it.
 */
package com.cyrilia.activity.main.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.base.BaseActivity;
import com.cyrilia.main.R;
import com.cyrilia.util.BitmapCompressor;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修照片大图预览，可删除当前照片
 * <br>
 * 数据来自 MainTainActivity.mUries，从 int 参数 "ID" 的位置开始。
 * 删除返回 RESULT_OK 和 "index"（String）；返回键返回 RESULT_CANCELED。
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private TextView mCurIndex;
	/**
	 * A copy of the caller's list taken in onCreate; the adapter's count and pages read only this
	 * copy.
	 */
	private List<Uri> mUries = new ArrayList<Uri>();
	private int mCurrent;
	/**
	 * Target size for decoding each photo; it falls back to 480x800 when the display metrics
	 * report zero.
	 */
	private int mWidth;
	private int mHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_big);
		if (MainTainActivity.mUries != null) {
			mUries.addAll(MainTainActivity.mUries);
		}
		// With no photos there is nothing to page through, so the screen closes with
		// RESULT_CANCELED before any view is looked up.
		if (mUries.isEmpty()) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels > 0 ? dm.widthPixels : 480;
		mHeight = dm.heightPixels > 0 ? dm.heightPixels : 800;

		mCurrent = getIntent().getIntExtra("ID", 0);
		// An out-of-range start, such as "ID" 5 with 3 photos, or -1, is reset to the first photo
		// so the pager never gets an invalid item.
		if (mCurrent < 0 || mCurrent >= mUries.size()) {
			mCurrent = 0;
		}
		mCurIndex = (TextView) findViewById(R.id.tv_curIndex);
		findViewById(R.id.tv_del).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new PhotoPagerAdapter());
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(mCurrent);
		// Sets the counter for the starting page; after this it changes only through
		// onPageSelected.
		showIndex();
	}

	private void showIndex() {
		// One-based for display: mCurrent 1 with 3 photos shows "2/3".
		mCurIndex.setText((mCurrent + 1) + "/" + mUries.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_del:
			// The caller removes this position from its list and rebuilds mUries.
			setResult(RESULT_OK, new Intent().putExtra("index", String.valueOf(mCurrent)));
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			// Returning true consumes the key, so the superclass does not handle back as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrent = position;
		showIndex();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUries.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself, so identity comparison finds the page.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PhotoActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The bitmap is decoded again each time the pager recreates this page.
			imageView.setImageBitmap(BitmapCompressor.decodeSampledBitmapFromFile(
					PhotoActivity.this, mUries.get(position), mWidth, mHeight));
			container.addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
