/*
 * Static refund service screen that shows the refund_service layout and finishes when its back bar
 * is tapped, returning to whichever screen opened it.
 */
package com.cyrilia.activity.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.cyrilia.main.R;

public class RefundServiceActivity extends Activity {
	RelativeLayout relativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_service);
		
		relativeLayout=(RelativeLayout)this.findViewById(R.id.layout_Back);
		relativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RefundServiceActivity.this.finish();
			}
		});
	}
}
