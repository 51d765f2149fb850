/*
 * Shows a scan result. It reads the bundle stored under the "resultok" extra, puts its "image"
 * bitmap into the image view and its "result" string into the text view. The caller must supply
 * that bundle.
 */
package com.cyrilia.activity.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.base.BaseActivity;
import com.cyrilia.main.R;

public class MipcaResult extends BaseActivity {
	TextView button;
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mipcaresult);
		button = (TextView) findViewById(R.id.textView1);
		imageView = (ImageView) findViewById(R.id.imageView1);
		Bundle bundle = getIntent().getBundleExtra("resultok");
		Bitmap bmp = bundle.getParcelable("image");
		imageView.setImageBitmap(bmp);
		button.setText(bundle.getString("result"));

		// 取经过解码的字符串
		String finalResult = bundle.getString("result");// 扫一扫获取的字符串
	}

}
