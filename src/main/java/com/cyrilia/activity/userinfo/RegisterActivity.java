/*
 * First step of account registration. The code button validates the phone number and has a
 * background task ask the server to check it and send a code, starting a 60-second resend
 * countdown only on success. The next button validates all inputs, has the server check number and
 * code, and on success opens ChooseAddressActivity for a result with number, password, empty
 * invitation code and code. When that screen returns RESULT_OK, this one returns RESULT_OK too and
 * closes. onClick copies the boxes into fields that the tasks then read.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.DataCheck;
import com.cyrilia.entity.EventList;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request code for ChooseAddressActivity; onActivityResult matches on it.
	 */
	private static final int CHOOSE_ADDRESS_REQUEST_CODE = 0;
	Button btn_next;
	EditText editAccount;
	EditText editPwd;
	EditText editSurePwd;
	EditText editCode;
	Button btn_code;
	TextView aboutText;
	/**
	 * These three fields are refilled from the boxes on every onClick and read by both tasks and
	 * by VerificationUserData's length check.
	 */
	String phone;
	String passward;
	String phoneCode;
	/**
	 * Shared by both tasks: each sets it in the background and its onPostExecute reads it for the
	 * error text.
	 */
	ResponseEntity responseEntity;
	private TextView tv_title;
	private final String mPageName = "UserRegisterActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		// 绑定标题栏控件
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("注册");
		editAccount = (EditText) findViewById(R.id.edt_registerName);
		editCode = (EditText) findViewById(R.id.edt_code);
		editPwd = (EditText) findViewById(R.id.edt_Rpwd);
		editSurePwd = (EditText) findViewById(R.id.edt_SurePwd);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_code = (Button) findViewById(R.id.btnCode);
		aboutText = (TextView) findViewById(R.id.txt_fengmao_pro);
		aboutText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the registration agreement page in WebActivity.
				startActivity(WebActivity.getIntent(RegisterActivity.this,
						"注册协议",
						"http://h5.mall.example/mall-h5/aboutProtocol.do"));
			}
		});
		// Both buttons share this activity's onClick, which tells them apart by view id.
		btn_code.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		String phone = editAccount.getText().toString();
		String code = editCode.getText().toString();
		String pwd = editPwd.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// All boxes are read before the switch, so the fields hold current values whichever button
		// was tapped.
		phone = editAccount.getText().toString();
		passward = editPwd.getText().toString();
		String surePwd = editSurePwd.getText().toString();
		phoneCode = editCode.getText().toString();
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btnCode:
			// Empty and badly formatted numbers only change the hint; no request is made.
			if (TextUtils.isEmpty(phone))
			{
				editAccount.setHint("手机号不能为空！");
				editAccount.setHintTextColor(Color.RED);
			}
			else if (!DataCheck.checkPhone(phone)) {
				editAccount.setText("");
				editAccount.setHint("请正确输入手机号！");
				editAccount.setHintTextColor(Color.RED);
			} else
				new phoneNumTask().execute();

			break;
		case R.id.btn_next:
			// The progress dialog and analytics event start only after every field passes;
			// NextTask's onPostExecute dismisses the dialog.
			if (VerificationUserData()) {
				ProgressDialogUtil.show(this, "", "加载中……");
				// 打点
				MobclickAgent.onEvent(RegisterActivity.this,
						EventList.RegisterNext);
				new NextTask().execute();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_ADDRESS_REQUEST_CODE:
				// Passes the address screen's success on to this activity's caller and closes
				// registration.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Checks phone, format, code, password, length, confirmation and match in that order, stopping
	 * at the first failure and marking only that box; returns true only when all pass. Example:
	 * password "abc12" has 5 characters, fails the 6-to-20 rule, so the box is cleared and false
	 * returned.
	 */
	public boolean VerificationUserData() {
		boolean flag = false;
		String phone = editAccount.getText().toString();
		String code = editCode.getText().toString();
		String pwd = editPwd.getText().toString();
		String surepwd = editSurePwd.getText().toString();
		// Logs the analytics event every time validation runs, whatever its outcome.
		MobclickAgent.onEvent(RegisterActivity.this, EventList.phoneNumBtn);
		boolean phoned = DataCheck.checkPhone(phone);
		if (phone.equals("")) {
			editAccount.setHint("请输入手机号码");
			editAccount.setHintTextColor(Color.RED);
		} else if (!phoned) {
			editAccount.setText("");
			editAccount.setHint("请输入正确的手机号码");
			editAccount.setHintTextColor(Color.RED);
		} else if (code.equals("")) {
			editCode.setHint("请输入验证码");
			editCode.setHintTextColor(Color.RED);
		} else if (pwd.equals("")) {
			editPwd.setHint("请输入密码");
			editPwd.setHintTextColor(Color.RED);
		}

		else if (passward.length() > 20 || passward.length() < 6) {
			// Reached when the passward field, filled by onClick from this same box, is under 6 or
			// over 20 characters; clearing it lets the red hint show.
			editPwd.setText("");
			editPwd.setHint("密码长度错误");
			editPwd.setHintTextColor(Color.RED);
		} else if (surepwd.equals("")) {
			editSurePwd.setHint("请输入确认密码");
			editSurePwd.setHintTextColor(Color.RED);
		} else if (!pwd.equals(surepwd)) {
			// A mismatch gets a toast instead of a hint, since both boxes still hold text.
			Toast.makeText(RegisterActivity.this, "密码输入不一致", Toast.LENGTH_SHORT)
					.show();
		} else
			flag = true;
		return flag;
	}

	/* 继续 */
	class NextTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Sends the number and code for checking; a success status maps to Succeed, anything
			// else, including a null response, to Failed.
			UserManagerImpl userManagerImpl = new UserManagerImpl();

			Map<String, String> maps = new HashMap<String, String>();

			maps.put(JsonUser.PHONENO, phone);
			maps.put(JsonUser.VERIFYCODE, phoneCode);

			responseEntity = userManagerImpl.checkPhoneCode(maps);
			if (responseEntity != null) {
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success))
					return "Succeed";
				else
					return "Failed";
			} else
				return "Failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if (result.equals("Succeed")) {
				// 启动选择省市界面
				Intent nextIntent = new Intent(RegisterActivity.this,
						ChooseAddressActivity.class);
				nextIntent.putExtra("type", 1);

				// 传递数据到选择城市页面
				Bundle bundle = new Bundle();
				bundle.putString(JsonUser.PHONENO, phone);
				bundle.putString(JsonUser.USERPASSWARD, passward);
				// The invitation code is sent empty; the address screen gets every registration
				// value through this bundle.
				bundle.putString(JsonUser.INVITATIONCODE, "");
				bundle.putString(JsonUser.VERIFYCODE, phoneCode);
				nextIntent.putExtras(bundle);
				// Started for a result so onActivityResult can close registration once that screen
				// succeeds.
				RegisterActivity.this.startActivityForResult(nextIntent, CHOOSE_ADDRESS_REQUEST_CODE);
			} else {
				isPhoneUse = false;
				if (responseEntity != null) {
					// Falls back to a fixed code-error message when the server gives no text.
					String msg = responseEntity.getResponseText() == null ? "验证码错误"
							: responseEntity.getResponseText();
					Toast.makeText(RegisterActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this, "网络异常！",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/* 检查手机号码是否被注册 */
	class phoneNumTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			UserManagerImpl userManagerImpl = new UserManagerImpl();

			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonUser.PHONENO, phone);
			// Only the number is sent; a success status is treated as the code having been sent.
			responseEntity = userManagerImpl.checkPhoneNum(maps);
			if (responseEntity != null) {
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success))
					return "Succeed";
				else
					return "Failed";
			} else
				return "Failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("Succeed")) {
				ToastUtil.show("验证码发送成功");
				// The countdown starts only after a success response, so a failed request leaves
				// the button enabled for another try.
				new TimeCountButton(60000, 1000, btn_code).start();
			} else {
				if (responseEntity != null) {
					// The fallback text reports the number as already taken.
					String msg = responseEntity.getResponseText() == null ? "手机已经被占用"
							: responseEntity.getResponseText();

					ToastUtil.show(msg);
				} else {
					ToastUtil.show("网络异常！");
				}

			}
		}
	}

	private boolean isPhoneUse = false;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
