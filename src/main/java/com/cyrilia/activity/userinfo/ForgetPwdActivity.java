/*
 * Resets a forgotten password through a phone verification code. The send-code button checks the
 * phone number and starts sendPhoneTask; on success TimeCountButton drives a 60-second countdown
 * on that button. Submit runs VerificationUserData and, if it passes, forgetPwdTask sends the
 * phone number, new password and code and closes the screen on success. The tasks read the
 * account, code and pwd fields, which are filled on the UI thread just before each task is
 * started.
 */
package com.cyrilia.activity.userinfo;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.RegexUtils;
import com.cyrilia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private TextView tv_right;
	EditText editCode;
	EditText editAccount;
	EditText editPwd;
	EditText editSurePwd;
	Button codeBtn;
	/**
	 * account, code, pwd and suerPwd are written on the UI thread and read by the background
	 * tasks.
	 */
	String account;
	String code;
	String pwd;
	String suerPwd;
	private final String mPageName = "ForgetPwdActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.forgetpwd);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.str_findPwd);

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(R.string.btn_submit);
		editAccount = (EditText) findViewById(R.id.et_phone); // 手机号
		editCode = (EditText) findViewById(R.id.edt_forgetCode); // 验证码
		editPwd = (EditText) findViewById(R.id.edt_FNewpwd); // 新密码
		editSurePwd = (EditText) findViewById(R.id.edt_ForgetSurePwd); // 确认密码
		codeBtn = (Button) findViewById(R.id.btnCode); // 发送验证码按钮
		codeBtn.setText(R.string.register_SendCode);
		// Starts enabled; the countdown started after a successful send drives its state.
		codeBtn.setEnabled(true);
		codeBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btnCode:
			// Stored in the field because sendPhoneTask reads account, not the view.
			account = editAccount.getText().toString();
			if (TextUtils.isEmpty(account)) {
				editAccount.setHint("请输入手机号码");
				editAccount.setHintTextColor(Color.RED);
				return;
			}
			// Format is checked only after the empty check, so an empty number gets the red hint
			// instead of a toast.
			if (!RegexUtils.checkMobile(account)) {
				ToastUtil.show("手机号码格式不正确");
				return;
			}
			new sendPhoneTask().execute();
			break;
		case R.id.tv_right:
			if (VerificationUserData()) {
				// Dismissed in forgetPwdTask.onPostExecute on both success and failure.
				ProgressDialogUtil.show(this, "", "Loading……");
				new forgetPwdTask().execute();
			}

			break;
		}
	}

	public void sendPhoneCode() {

		// 设置无效
		codeBtn.setEnabled(false);
	}

	/**
	 * Reads all four inputs into the fields, then checks them in order and reports only the first
	 * failure. The phone is checked by length 11 only, e.g. "1380013800" (10 digits) shows a toast
	 * and the code and passwords are not checked.
	 */
	public boolean VerificationUserData() {
		boolean isValid = true;
		account = editAccount.getText().toString();
		code = editCode.getText().toString();
		pwd = editPwd.getText().toString();
		suerPwd = editSurePwd.getText().toString();

		// 判断数字和字符串是否正确
		if (account.equals("")) {
			editAccount.setHint("请输入手机号码");
			editAccount.setHintTextColor(Color.RED);
			isValid = false;
		} else if (account.length() != 11) {
			isValid = false;
			Toast.makeText(ForgetPwdActivity.this, "请输入正确的手机号码",
					Toast.LENGTH_SHORT).show();
		} else if (code.equals("")) {
			editCode.setHint("请输入验证码");
			editCode.setHintTextColor(Color.RED);
			isValid = false;
		} else if (pwd.equals("")) {
			editPwd.setHint("请输入密码");
			editPwd.setHintTextColor(Color.RED);
			isValid = false;
		} else if (suerPwd.equals("")) {
			editSurePwd.setHint("请输入确认密码");
			editSurePwd.setHintTextColor(Color.RED);
			isValid = false;
		} else if (!pwd.equals(suerPwd)) {
			Toast.makeText(ForgetPwdActivity.this, "密码输入不一致",
					Toast.LENGTH_SHORT).show();
			isValid = false;
		}
		return isValid;
	}

	class sendPhoneTask extends AsyncTask<String, Void, Void> {
		ResponseEntity responseEntity;
		/**
		 * Stays "Failed" unless doInBackground gets a reply whose code equals Status_Success.
		 */
		String result = "Failed";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			UserManagerImpl userManager = new UserManagerImpl();

			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonUser.PHONENO, account);
			responseEntity = userManager.sendPhoneMsg(maps);
			if (responseEntity != null
					&& responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
				result = "Succeed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			if (result.equals("Succeed")) {
				// 60000 ms total with a 1000 ms tick gives 60 steps.
				new TimeCountButton(60000L, 1000L, codeBtn).start();
			} else {
				// Shows the server text, a fixed failure text when that is null, or a network
				// error when there was no reply.
				if (responseEntity != null) {
					String text = responseEntity.getResponseText() == null ? "发送验证码失败！"
							: responseEntity.getResponseText();
					ToastUtil.show(text);
				} else {
					ToastUtil.show("网络异常！");
				}
			}
		}
	}

	class forgetPwdTask extends AsyncTask<String, Integer, String> {
		ResponseEntity responseEntity;

		@Override
		protected String doInBackground(String... arg0) {
			UserManagerImpl userManager = new UserManagerImpl();

			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonUser.PHONENO, account);
			maps.put(JsonUser.USERPASSWARD, pwd);
			maps.put(JsonUser.VERIFYCODE, code);

			responseEntity = userManager.findUserPwd(maps);
			// Null reply gives "Failed"; otherwise "Succeed" only when the code equals
			// Status_Success.
			return responseEntity != null ? responseEntity.getResponseCode()
					.equals(ResponseStatus.Status_Success) ? "Succeed" : "Failed" : "Failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			// A long toast asks the user to log in again before the screen closes.
			if (result.equals("Succeed")) {
				Toast.makeText(ForgetPwdActivity.this, "密码已找回，请重新登录",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				if (responseEntity != null) {
					String text = responseEntity.getResponseText() == null ? "找回密码失败！"
							: responseEntity.getResponseText();
					Toast.makeText(ForgetPwdActivity.this, text,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ForgetPwdActivity.this, "网络异常！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing started in onResume under the same name.
		MobclickAgent.onPageEnd(mPageName); // 统计页面
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
