/*
 * Lets the signed-in user change their password. The back button closes the screen. The submit
 * button validates the three inputs and, if they pass, starts UpdatePwdTask. The task sends the
 * stored user number with the old and new passwords through UserManagerImpl.updateUserPwd off the
 * main thread, and its result string decides what happens next on the main thread. On success the
 * returned user info is stored, LoginActivity is opened with the isUserInfo extra set to true, and
 * this screen finishes. On failure a toast shows the server text or a network message.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{

	private EditText oldPwdText;
	private EditText newPwdText;
	private EditText surePwdText;
	/**
	 * Copied from the inputs on every click and read later on UpdatePwdTask's background thread,
	 * so they hold the values from the submit that started it.
	 */
	private String mOldPwd;
	private String mNewPwd;
	private String mSurePwd;
	/**
	 * Set in doInBackground and read in onPostExecute; a null value there means no response was
	 * obtained.
	 */
	ResponseEntity mResponseEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.updatepwd);
		initView();
	}
	private void initView(){
		TextView backLayout = (TextView) findViewById(R.id.tv_back);
		backLayout.setOnClickListener(this);
		
		TextView titleTxt = (TextView) findViewById(R.id.tv_title);
		titleTxt.setText("修改密码");
		
		oldPwdText = (EditText) findViewById(R.id.edt_oldpwd);
		newPwdText = (EditText) findViewById(R.id.edt_newPwd);
		surePwdText = (EditText) findViewById(R.id.edt_surePwd);
		
		TextView submitBtn = (TextView) findViewById(R.id.tv_right);
		submitBtn.setText("提交");
		submitBtn.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		mOldPwd = oldPwdText.getText().toString();
		mNewPwd = newPwdText.getText().toString();
		mSurePwd = surePwdText.getText().toString();
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_right:
			
			if (TextUtils.isEmpty(mOldPwd)) {
				oldPwdText.setHint("旧密码不能为空！");
				oldPwdText.setHintTextColor(Color.RED);
				break;
			}
			if (TextUtils.isEmpty(mNewPwd)) {
				newPwdText.setHint("新密码不能为空！");
				newPwdText.setHintTextColor(Color.RED);
				break;
			}
			// The new password must be 6 to 20 characters inclusive; for example, "abc" has length
			// 3, so the field is cleared and a toast is shown instead of submitting.
			if (mNewPwd.length() < 6) {
				ToastUtil.show("新密码长度太短！");
				newPwdText.setText("");
				break;
			}
			if (mNewPwd.length() > 20) {
				ToastUtil.show("新密码长度太长！");
				newPwdText.setText("");
				break;
			}
			if (TextUtils.isEmpty(mSurePwd)) {
				ToastUtil.show("请输入确认新密码！");
				break;
			}
			// Exact, case-sensitive comparison; each failed check above breaks out of the switch,
			// so the task starts only once every check passes.
			if(!mSurePwd.equals(mNewPwd)){
				ToastUtil.show("确认密码不一致！");
				break;
			}
			new UpdatePwdTask().execute();
			break;

		}
	}
	class UpdatePwdTask extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.show(UpdatePwdActivity.this, "", "Loading……");
		}
		@Override
		protected String doInBackground(String... args) {
			UserManagerImpl userMangerImpl = new UserManagerImpl();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
			maps.put(JsonUser.USEROLDPASSWARD, mOldPwd);
			maps.put(JsonUser.USERPASSWARD, mNewPwd);
			mResponseEntity = userMangerImpl.updateUserPwd(maps);
			// Only a non-null response whose code equals the success status yields "Succeed";
			// everything else becomes "Failed".
			if(mResponseEntity!=null){
				if(mResponseEntity.getResponseCode().equals(ResponseStatus.Status_Success)){
					return "Succeed";
				}else{
					return "Failed";
				}
			}else{
				return "Failed";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if(result.equals("Succeed")){
				//保存登陆信息
				Intent loginIntent = new Intent(UpdatePwdActivity.this, LoginActivity.class);
				loginIntent.putExtra("isUserInfo", true);
				UserInfoPref.seveUserInfo(mResponseEntity.userInfo);
				startActivity(loginIntent);
				Toast.makeText(UpdatePwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
				
				finish();
			}else if(result.equals("Failed")){
				// A null entity means the call returned nothing, which is reported as a network
				// error rather than as a server message.
				if(mResponseEntity!=null){
					String s = mResponseEntity.getResponseText()==null?"修改密码失败":mResponseEntity.getResponseText();
					Toast.makeText(UpdatePwdActivity.this, s, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(UpdatePwdActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
