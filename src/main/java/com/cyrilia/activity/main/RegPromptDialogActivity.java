/*
 * Shows the registration prompt with the text passed in the "text" extra by MainActivity2. The
 * enter button opens the user asset screen and then closes the prompt, while the close label only
 * closes it.
 */
package com.cyrilia.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrilia.activity.userinfo.UserAssetActivity;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.main.R;

public class RegPromptDialogActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reg_prompt_dialog);
		String str = getIntent().getStringExtra("text");

		
		initView();
		
		// Appending an empty string makes a missing extra show as the text "null".
		mContent.setText(str+"");
	}

	private void initView() {
		TextView btn_cancel = (TextView) findViewById(R.id.tv_reg_prompt_close);
		mContent = (TextView) findViewById(R.id.tv_reg_prompt_content);

		Button btn_come_in = (Button) findViewById(R.id.btn_come_in);

		btn_come_in.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_come_in: {
			// 跳到资产页面，然后关闭提示框

			Intent intent = new Intent(this, UserAssetActivity.class);
			// No break follows, so control falls through into the close case and finish() runs
			// after the asset screen is started.
			startActivity(intent);
		}

		case R.id.tv_reg_prompt_close: {
			finish();
			break;
		}
		default:
			break;
		}
	}

}
