/*
 * Shows the about screen: the title, the app name, "V" plus the version name from SystemInfo, and
 * a WebView that loads ABOUT_URL with JavaScript enabled. The back text view closes the screen
 * through onClick.
 */
package com.cyrilia.activity.userinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrilia.base.BaseActivity;
import com.cyrilia.config.SystemInfo;
import com.cyrilia.main.R;

/**
 * 关于我们：应用名称、版本号和关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	public static final String ABOUT_URL = "http://h5.shop.example/h5/app/about.do";

	WebView aboutWebview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.str_about);
		findViewById(R.id.tv_back).setOnClickListener(this);

		((TextView) findViewById(R.id.txt_about)).setText(R.string.app_name);
		((TextView) findViewById(R.id.about_version_code)).setText("V" + SystemInfo.getVersionName(this));

		aboutWebview = (WebView) findViewById(R.id.aboutWebview);
		aboutWebview.getSettings().setJavaScriptEnabled(true);
		// Links stay inside the page instead of opening a browser.
		aboutWebview.setWebViewClient(new WebViewClient());
		// The page is loaded once here in onCreate; nothing in this class reloads it.
		aboutWebview.loadUrl(ABOUT_URL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The only click handled; it closes the screen without setting a result.
		case R.id.tv_back:
			finish();
			break;
		}
	}
}
