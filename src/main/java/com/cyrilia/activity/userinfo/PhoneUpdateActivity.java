/*
 * Screen for changing the user's phone number in two steps. The code button checks the typed
 * number, starts a 60-second countdown on itself and has a background task ask the server to send
 * a code for the logged-in user. The next button sends the number and typed code to be checked. On
 * success the number goes back to the caller with RESULT_OK and the screen closes; otherwise a
 * toast shows the server's text or a fallback. Clicks and tasks share the number and code through
 * fields, and analytics page start and end follow resume and pause.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.DataCheck;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PhoneUpdateActivity extends BaseActivity  {
	Button codeBtn;
	Button nextBtn;
	RelativeLayout backLayout;
	EditText editText;
	EditText edtPhoneCode;
	/**
	 * Overwritten from the phone box by each button click, then read by whichever background task
	 * that click starts.
	 */
	String phoneNum="";
	String phoneCode;
	/**
	 * Set by the verify task off the UI thread and read afterwards in its onPostExecute to choose
	 * the toast text.
	 */
	ResponseEntity responseEntity;
	private final String mPageName = "PhoneUpdateActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_phone);
		backLayout=(RelativeLayout) findViewById(R.id.layout_Back);
		nextBtn=(Button)findViewById(R.id.btn_next);
		edtPhoneCode=(EditText)findViewById(R.id.edt_phoneCode);
		codeBtn=(Button)findViewById(R.id.btnCode);
		editText=(EditText)findViewById(R.id.edt_phone);
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		codeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phoneNum=editText.getText().toString();
				boolean isPhone=DataCheck.checkPhone(phoneNum);
				// Empty input only changes the hint and returns, so no countdown or request
				// starts.
				if(phoneNum==null||phoneNum.equals("")){
					editText.setHint("手机号码不能为空！");
					editText.setHintTextColor(Color.RED);
					return ;
				}else if(!isPhone){
					// A badly formatted number is cleared so the red hint becomes visible.
					editText.setText("");
					editText.setHint("请输入正确的手机号码");
					editText.setHintTextColor(Color.RED);
				}else{
					// 60000 ms in 1000 ms steps: the button stays disabled showing the seconds
					// left, then re-enables; it starts before the send request has any result.
					new TimeCountButton(60000, 1000, codeBtn).start();
					new PhoneTask().execute();
				}
			}
	});
			nextBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				phoneCode = edtPhoneCode.getText().toString();
				phoneNum=editText.getText().toString();
				// The code is checked before the number, so with both empty only the code box gets
				// its red hint.
				if(phoneCode==null||phoneCode.equals("")){
					edtPhoneCode.setHint("验证码名不能为空！");
					edtPhoneCode.setHintTextColor(Color.RED);
					return ;
				}
				if(phoneNum==null||phoneNum.equals("")){
					editText.setHint("手机号码不能为空！");
					editText.setHintTextColor(Color.RED);
					return ;
				}
				// PhoneSureTask.onPostExecute dismisses this dialog whatever the result.
				ProgressDialogUtil.show(PhoneUpdateActivity.this, "", "Loading……");
				new PhoneSureTask().execute();
					
			}
		});	
	}
	class PhoneSureTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			MyInfoImpl myInfoImpl=new MyInfoImpl();
			Map<String,String> maps=new HashMap<String, String>();
			maps.put(JsonUser.PHONENO, phoneNum);
			maps.put(JsonUser.VERIFYCODE, phoneCode);
			responseEntity=myInfoImpl.checkCode(maps);
			if(responseEntity!=null){
				// Only the success status counts; any other code and a null response both map to
				// Failed.
				if(responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) return "Succeed";
				else return "Failed";
			}
			else return "Failed";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if(result.equals("Succeed")){
				Intent intent=new Intent();
				// The caller reads the verified number from the PHONENO extra of the result
				// intent.
				intent.putExtra(JsonUser.PHONENO, phoneNum);
				PhoneUpdateActivity.this.setResult(RESULT_OK,intent);
				finish();
			}else if(result.equals("Failed")){
				if(responseEntity!=null){
					// Falls back to a fixed message when the server response carries no text.
					String msg=responseEntity.getResponseText()==null?"校验码错误":responseEntity.getResponseText();
					Toast.makeText(PhoneUpdateActivity.this, msg, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(PhoneUpdateActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		
	}
	/**
	 * Asks the server to send a code to phoneNum for the stored user number; onPostExecute does
	 * nothing with the outcome, so no message is shown.
	 */
	class PhoneTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			MyInfoImpl myInfoImpl=new MyInfoImpl();
			Map<String,String> maps=new HashMap<String, String>();
			maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
			maps.put(JsonUser.PHONENO, phoneNum);
			// A local variable, so the responseEntity field used for the verify task's messages is
			// left untouched.
			ResponseEntity responseEntity=myInfoImpl.sendPhoneCode(maps);
			if(responseEntity!=null){
				if(responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) return "Succeed";
				else return "Failed";
			}
			else return "Failed";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		
	}
	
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
