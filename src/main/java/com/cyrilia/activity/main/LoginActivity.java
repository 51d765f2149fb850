/*
 * Login screen that checks that name and password are filled in and sends them through
 * LoginRequest. On success it stores the returned user and clears and syncs WebView cookies. It
 * then returns RESULT_OK to a calling activity or opens MainActivity2. Links open registration and
 * password recovery, and a visitor link, hidden when the isTemp extra is false, opens address
 * choice. Back kills the process when started with isUserInfo and otherwise cancels with
 * RESULT_CANCELED. Each instance is put in LoginActivityCache when created.
 */
package com.cyrilia.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.activity.cache.LoginActivityCache;
import com.cyrilia.activity.userinfo.ChooseAddressActivity;
import com.cyrilia.activity.userinfo.ForgetPwdActivity;
import com.cyrilia.activity.userinfo.RegisterActivity;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.cloud.request.LoginRequest;
import com.cyrilia.cloud.response.LoginResponse;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.config.SettingInfo;
import com.cyrilia.config.WebviewCookie;
import com.cyrilia.entity.EventList;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements OnClickListener {

	EditText editUserName;
	EditText editUserPwd;
	Button loginBtn;
	TextView registerTxt;
	TextView forgetpwdTxt;
	TextView visitorTxt;
	SharedPreferences.Editor spEditor;
	public String loginName;
	public String userPwd;
	public boolean isRemenber;
	
	private static final int REGISTER_REQUEST_CODE = 2;
	private static final int CHOOSE_ADDRESS_REQUEST_CODE = 1;
	private boolean isShowTemp;
	private boolean mIsUserInfo;
	private UserInfo userInfo;
	private ResponseEntity responseEntity;
	private final String mPageName = "LoginActivity";

	/**
	 * Builds the launch intent; isTemp decides whether the visitor link shows, and onCreate treats
	 * a missing extra as true.
	 */
	public static Intent getIntent(Activity context, boolean isTemp) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("isTemp", isTemp);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginActivityCache.put(this);
		setContentView(R.layout.login);
		registerTxt = (TextView) findViewById(R.id.login_tv_register);
		forgetpwdTxt = (TextView) findViewById(R.id.login_tv_forget_passwd);
		editUserName = (EditText) findViewById(R.id.edtName);
		editUserPwd = (EditText) findViewById(R.id.edtPwd);
		loginBtn = (Button) findViewById(R.id.btn_login);
		visitorTxt = (TextView) findViewById(R.id.txtVisitor);
		visitorTxt.setOnClickListener(this);
		forgetpwdTxt.setOnClickListener(this);
		registerTxt.setOnClickListener(this);
		loginBtn.setOnClickListener(this);

		// getIntent(Activity, boolean) never adds isUserInfo, so it is false unless another
		// launcher supplies it, which makes Back cancel rather than exit.
		isShowTemp = getIntent().getBooleanExtra("isTemp", true);
		mIsUserInfo = getIntent().getBooleanExtra("isUserInfo", false);

		if (isShowTemp == false) {
			visitorTxt.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			 loginName = editUserName.getText().toString();
			 userPwd = editUserPwd.getText().toString();
			// An empty field gets a red hint message instead of a login; the name is checked
			// first, so with both empty only the name hint changes.
			if (loginName.equals("") || loginName == null) {
				editUserName.setHint("用户名不能为空！");;
				editUserName.setHintTextColor(Color.RED);
				
			} else if (userPwd.equals("") || userPwd == null) {
				editUserPwd.setHint("用户密码不能为空！");
				editUserPwd.setHintTextColor(Color.RED);
			} else {
				// Only a non-empty name and password reach the analytics event and the network
				// request.
				MobclickAgent.onEvent(this, EventList.LogintBtn);
				loginTask();
			}

			break;
		case R.id.login_tv_register:
			 MobclickAgent.onEvent(this,EventList.ClickReg);
			Intent intent = new Intent(this, RegisterActivity.class);
			// The result comes back under REGISTER_REQUEST_CODE and is handled in
			// onActivityResult.
			startActivityForResult(intent, REGISTER_REQUEST_CODE);
			break;
		case R.id.login_tv_forget_passwd:
			Intent pwdIntent = new Intent(this, ForgetPwdActivity.class);
			startActivity(pwdIntent);
			break;
		case R.id.txtVisitor:
			Intent visitorIntent = new Intent(this,
					ChooseAddressActivity.class);
			// The result comes back under CHOOSE_ADDRESS_REQUEST_CODE; RESULT_OK there closes
			// login as a visitor.
			startActivityForResult(visitorIntent, CHOOSE_ADDRESS_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the name and password currently held in the fields with a progress text; the listener
	 * below decides what happens once the server replies.
	 */
	private void loginTask() {
		LoginRequest.execute(this, "登录中...", loginName, userPwd, new HttpTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				// Clears the exit flag and records the credentials with the isRemenber flag
				// through SettingInfo before any user data is stored.
				ExitUtil.setExit(false);
				SettingInfo.Login(LoginActivity.this, loginName, userPwd, isRemenber);
				UserInfo userInfo = ((LoginResponse) response).getResponseData();

				String cityName = userInfo.getCityName();
				String districtName = userInfo.getDistrictName();
				String commuName = userInfo.getCommuName();
				StringBuffer sb = new StringBuffer();

				// Detail address is the three names joined with no separator, e.g. city "A",
				// district "B" and community "C" give "ABC"; a null part appends the text "null".
				sb.append(cityName).append(districtName).append(commuName);

				userInfo.setDetailAddress(sb.toString());
				userInfo.setUserLoginName(loginName);
				// User id and last login both come from the login name in the server reply, while
				// the typed name goes into userLoginName.
				userInfo.setUserId(userInfo.getLoginName());
				userInfo.setLastLogin(userInfo.getLoginName());
				userInfo.setLoginName(userInfo.getLoginName());

				// User data and community id are stored before cookies are cleared and synced and
				// before any screen opens.
				UserInfoPref.seveUserInfo(userInfo);
				UserInfoPref.setCommunityId(userInfo.getCommuId());

				WebviewCookie.cleanCookies();
				WebviewCookie.synCookies();

				// A caller waiting for the login goes on with RESULT_OK; otherwise main opens.
				if (getCallingActivity() != null) {
					setResult(RESULT_OK);
				} else {
					Intent intent = new Intent(LoginActivity.this, MainActivity2.class);
					LoginActivity.this.startActivity(intent);
				}
				LoginActivity.this.finish();
			}

			@Override
			public void onFailed(String code, String errorText) {
				// On failure the activity stays open and only the error text is shown.
				ToastUtil.show(errorText);
			}
		});
	}

	/**
	 * AsyncTask form of the same login: it posts the name, password and app channel through
	 * UserManagerImpl and maps the reply to "Succeed" or "Failed" for onPostExecute.
	 */
	class LoginTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogUtil.show(LoginActivity.this, "", "登录中......");
			
		}

		@Override
		protected String doInBackground(String... params) {
			UserManagerImpl userMangerImpl = new UserManagerImpl();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonUser.LOGINNAME, loginName);
			maps.put(JsonUser.USERPASSWARD, userPwd);
			maps.put(JsonUser.LOGIN_CHANNEL, JsonUser.LoginChannel.APP_CHANNEL);
			responseEntity = userMangerImpl.userLogin(maps);
			// A null entity is reported as "Failed", and onPostExecute then shows the network
			// error text.
			if (null != responseEntity) {

				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success))
					return "Succeed";
				else
					return "Failed";
			}
			return "Failed";

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			 ProgressDialogUtil.dismiss();
			if (result.equals("Succeed")) {
				
				ExitUtil.setExit(false);
				SettingInfo.Login(LoginActivity.this,loginName, userPwd, isRemenber);
				// Reads the user from the entity that doInBackground left in the responseEntity
				// field.
				userInfo = responseEntity.userInfo;
				
				String cityName = userInfo.getCityName();
				String districtName = userInfo.getDistrictName();
				String commuName = userInfo.getCommuName();
				StringBuffer sb = new StringBuffer();
				
				sb.append(cityName).append(districtName).append(commuName);
				
				userInfo.setDetailAddress(sb.toString());
				userInfo.setUserLoginName(loginName);
				
				UserInfoPref.seveUserInfo(userInfo);
				UserInfoPref.setCommunityId(userInfo.getCommuId());
				
				WebviewCookie.cleanCookies();
				WebviewCookie.synCookies();

				Intent intent = new Intent(LoginActivity.this,MainActivity2.class);
				startActivity(intent);
				finish();
			} else if (result.equals("Failed")) {
				// Tells a server refusal, shown with its text or a default message, apart from a
				// null entity, shown as a network error.
				if (null != responseEntity) {
					ToastUtil
							.show(responseEntity.getResponseText() == null ? "登录失败"
									: responseEntity.getResponseText());
				} else {
					ToastUtil.show("网络异常！");
				}
			}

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful address choice or registration is acted on. After an address choice
		// login closes with RESULT_OK so the caller can go on as a visitor; after registration
		// (which opened main itself) it just closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CHOOSE_ADDRESS_REQUEST_CODE:
					setResult(RESULT_OK);
					finish();
					break;
				case REGISTER_REQUEST_CODE:
					finish();
					break;
							
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Started from user info: cookies are cleared, Umeng is told the process ends, the
			// home screen is brought up and the process is killed, so Back leaves the app.
			if (mIsUserInfo == true) { 
				WebviewCookie.cleanCookies();
				MobclickAgent.onKillProcess(this);
				Intent intent = new Intent(Intent.ACTION_MAIN);
	            intent.addCategory(Intent.CATEGORY_HOME);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            android.os.Process.killProcess(android.os.Process.myPid());
				return true;
			} else {
				// Otherwise the caller gets RESULT_CANCELED, and the call still falls through to
				// super.onKeyDown.
				setResult(RESULT_CANCELED);
				finish();
			}

		}

		// Keys other than Back, and Back after a cancel, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	

}
