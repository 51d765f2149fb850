/*
 * Checks the verification code sent to the user's phone. The code button starts a countdown on
 * itself and asks the server to send a code to the number passed in the Intent. The confirm button
 * sends the typed code with the user number and closes the screen on success. Both tasks write the
 * shared responseEntity, and page start and end are reported to the analytics agent in onResume
 * and onPause.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PhoneCodeActivity extends BaseActivity{

	RelativeLayout backLayout;
	Button sureBtn;
	EditText editText;
	Button codeBtn;
	
	String phoneCode;
	String phoneNum;
	
	ResponseEntity responseEntity;
	private final String mPageName = "PhoneCodeActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_phone_code);
		backLayout = (RelativeLayout)findViewById(R.id.layout_Back);
		sureBtn = (Button)findViewById(R.id.btn_sure);
		editText= (EditText)findViewById(R.id.edt_phoneCode);
		codeBtn = (Button)findViewById(R.id.btnCode);
		Intent intent = getIntent();
		// Used only by the resend request; if the extra is absent, the request map gets a null
		// phone value.
		phoneNum = intent.getStringExtra(JsonUser.PHONENO);
		codeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new countdown is built on each click, given 60000 ms in steps of 1000 ms,
				// alongside a new send request.
				TimeCountButton timeButton =new TimeCountButton(60000, 1000, codeBtn);
				timeButton.start();
				new resendTask().execute("");
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is shown before the task starts, and PhoneTask.onPostExecute
				// dismisses it whatever the outcome.
				ProgressDialogUtil.show(PhoneCodeActivity.this, "", "加载中……");
				// Read on the main thread before execute, so the background task sends the text as
				// it was at the click.
				phoneCode = editText.getText().toString();
				new PhoneTask().execute("");
			}
		});
	}

	class PhoneTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			String result;
			MyInfoImpl myInfo = new MyInfoImpl();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
			requestParams.put(JsonUser.VERIFYCODE, phoneCode);
			responseEntity = myInfo.checkCode(requestParams);
			// No reply leads to the network message below; a reply with a non-success code leads
			// to the server text or a default.
			if(responseEntity ==null){
				result = "Failed";
			}else{
				if(responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)){
					result = "Succeed";
				}else{
					result = "Failed";
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if(result.equals("Succeed")){
				finish();
			}else if(result.equals("Failed")){
				if(responseEntity!=null){
					String responseText = responseEntity.getResponseText()==null?"校验码错误":
						responseEntity.getResponseText();
					Toast.makeText(PhoneCodeActivity.this, responseText, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(PhoneCodeActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();;
				}
			}
		}
		
		
	}
	class resendTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			String result;
			MyInfoImpl myInfo = new MyInfoImpl();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
			requestParams.put(JsonUser.PHONENO, phoneNum);
			responseEntity=myInfo.sendPhoneCode(requestParams);
			if(responseEntity ==null){
				result = "Failed";
			}else{
				if(responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)){
					result = "Succeed";
				}else{
					result = "Failed";
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// The resend outcome is not shown to the user, and the countdown keeps running whether
			// sending succeeded or not.
			super.onPostExecute(result);
			
		}
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
	
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
	
}
