/*
 * Shows the cash instructions layout as a screen that a touch outside cannot dismiss; any view
 * wired to onClick closes it.
 */
package com.cyrilia.activity.userinfo.dialog;

import android.os.Bundle;
import android.view.View;

import com.cyrilia.base.BaseActivity;
import com.cyrilia.main.R;

public class CashInstructionsDialog extends BaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.cash_instructions_dialog);
	}
	
	public void onClick(View v){
		finish();
	}
}
