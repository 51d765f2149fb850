/*
 * Shows the back_dialog layout as a confirm-or-close screen started from getIntent; onClick
 * finishes it, returning RESULT_OK only for tv_confirm, so tv_close leaves the default canceled
 * result.
 */
package com.cyrilia.activity.web.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrilia.base.BaseActivity;
import com.cyrilia.main.R;

public class BackDialog extends BaseActivity {

	
	public static Intent getIntent(BaseActivity context) {
		Intent intent = new Intent(context, BackDialog.class);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_dialog);
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.tv_close:
				this.finish();
				break;
				
			case R.id.tv_confirm:
				this.setResult(RESULT_OK);
				this.finish();
				break;
		}
	}

}
