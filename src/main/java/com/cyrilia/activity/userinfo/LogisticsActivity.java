/*
 * Shows who is delivering an order, read from a serialized Logistics extra in the launching
 * Intent. It shows either a courier's name and phone, or a carrier name and tracking number. The
 * title bar is reused with its right-hand text and image hidden, and its back view closes the
 * screen.
 */
package com.cyrilia.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.entity.Logistics;
import com.cyrilia.main.R;

public class LogisticsActivity extends Activity {

	private TextView tv_info1;
	private TextView tv_info2;
	TextView txtName;
	TextView txtPhone;
	private String name;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics);
		
		tv_info1=(TextView)findViewById(R.id.tv_info1);
		tv_info2=(TextView)findViewById(R.id.tv_info2);
		txtName = (TextView) findViewById(R.id.logicsPerson);
		txtPhone=(TextView) findViewById(R.id.logicsPhone);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.str_logics));
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_title)).setVisibility(View.GONE);
		TextView back = (TextView) findViewById(R.id.tv_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		Intent inIntent = getIntent();
		// The key must match the sender's key, and the result is used without a null check, so the
		// Intent has to carry this extra.
		Logistics entity = (Logistics) inIntent
				.getSerializableExtra("Logistics");
		/*
		 * 配送类型为 "1" 时由配送员配送，否则为快递配送
		 */
		if("1".equals(entity.getDeliveryType())){
			name = entity.getDeliveryUserName();
			phone = entity.getDeliveryPhoneNo();
			tv_info1.setText("配送员: ");
			tv_info2.setText("手机:  ");
			txtName.setText(name);
			txtPhone.setText(phone);
		}else{
			tv_info1.setText("快递: ");
			tv_info2.setText("单号:  ");
			// Concatenating with "" turns any value type into text, so a null field shows as the
			// word "null".
			txtName.setText(entity.getDeliveryName()+"");
			txtPhone.setText(entity.getDeliveryOrderNo()+"");
		}
		
	}

}
