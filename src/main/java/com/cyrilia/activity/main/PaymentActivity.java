/*
 * Activity that only calls the base onCreate and sets no content view.
 */
package com.cyrilia.activity.main;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
