/*
 * Edits the signed-in user's profile. initView fills the form from the profile stored in
 * UserInfoPref. Clicks choose a gender, open UpdatePhoneNumberActivity (request 1) or
 * ChooseAddressActivity (request 2), whose results arrive in onActivityResult, or validate the
 * form and start updateInfoTask. The task sends the field snapshots and address IDs through
 * UserManagerImpl.updateUserInfoById off the main thread; on success onPostExecute copies the same
 * values into the stored profile, saves it and the community ID, and finishes. The stored update
 * flag decides whether the account field can be edited and is rewritten when the server reports a
 * login-name change.
 */
package com.cyrilia.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.DataCheck;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息管理类
 */
public class UserInfoActivity extends  BaseActivity implements View.OnClickListener{

	/** 性别 */
	public int userSex = 0;
	/**
	 * Form views looked up in initView; the phone and address are TextViews changed only through
	 * the screens this one starts.
	 */
	EditText txtAccount,txtName,txtBirthday,txtEmail,txtHouseNo;
	TextView txtPhone,txtAddress;
	RadioButton rbtBoy,rbtGirl;
	TextView registerTxt,forgetpwdTxt;
			
	/** 用户标示 */
	String loginName;
	/** 用户名称*/
	String userName;
	/** 用户生日*/
	String birthday;
	/** 用户电话*/
	String phone;
	/** 用户邮箱*/
	String email;
	/** 用户房间号*/
	String houseNo;
	/** 用来回复的对象*/
	ResponseEntity responseEntity;
	
	/**省ID**/
	private String mProvenceId;
	/**城市名称**/
	private String mCityName;
	/**城市ID**/
	private String mCityID;
	/**区县名称**/
	private String mDistrictName;
	/**区县ID**/
	private String mDistrictID;
	/**小区ID**/
	private String mCommunityID;
	/**小区名称**/
	private String mCommuName;
	/**
	 * Update flag from the stored profile; its first character controls whether the account field
	 * is editable, and a successful login-name change drops that character.
	 */
	private String mUpdateFlag; 
	
	private final String TAG = "UserInfoActivity";
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo);
		initView();
	}
	
	/**
	 * 控件初始化方法
	 */
	private void initView(){
		TextView backLayout = (TextView) findViewById(R.id.tv_back);
		backLayout.setOnClickListener(this);
		txtAccount = (EditText) findViewById(R.id.txt_myAccount);
		txtName	 = (EditText) findViewById(R.id.textName);
		txtBirthday = (EditText) findViewById(R.id.textMyBirthday);
		txtPhone = (TextView) findViewById(R.id.textPhone);
		txtEmail = (EditText) findViewById(R.id.textEmail);
		txtAddress = (TextView) findViewById(R.id.textAddress);
		txtAddress.setOnClickListener(this);
		txtHouseNo = (EditText) findViewById(R.id.edtHouseNo);
		
		TextView tvChangeNum = (TextView)findViewById(R.id.tv_change_number);
		tvChangeNum.setOnClickListener(this);
		
		TextView TitleTxt = (TextView)findViewById(R.id.tv_title);
		TitleTxt.setText("我的资料");
		
		TextView saveBtn= (TextView) findViewById(R.id.tv_right);
		saveBtn.setText("保存");
		saveBtn.setOnClickListener(this);
		
		rbtGirl = (RadioButton)findViewById(R.id.rbtGirl); 
		rbtGirl.setOnClickListener(this);
		rbtBoy = (RadioButton)findViewById(R.id.rbtBoy);
		rbtBoy.setOnClickListener(this);
		UserInfo userInfo = UserInfoPref.getUserInfo();
		if (userInfo != null) {
			
			mUpdateFlag = userInfo.getUpdateFlag();
			if (mUpdateFlag!=null) {
				// A stored flag starting with "1" disables editing of the account. A null or empty
				// flag leaves the account editable.
				if(mUpdateFlag.startsWith("1")){
					txtAccount.setEnabled(false);
				}
			}
			
			txtAccount.setText(getStringvalue(userInfo.getLoginName()));
			txtName.setText(getStringvalue(userInfo.getUserName()));
			// Only a stored gender of exactly "1" selects the boy button and sets userSex to 1;
			// any other value, including null, selects the girl button and sets 2.
			if("1".equals(userInfo.getGender())){
				rbtBoy.setChecked(true);
				rbtGirl.setChecked(false);
				userSex = 1;
			}else{
				rbtBoy.setChecked(false);
				rbtGirl.setChecked(true);
				userSex = 2;
			}
			txtBirthday.setText(getStringvalue(userInfo.getBitrhday()));
			txtPhone.setText(getStringvalue(userInfo.getPhoneNo()));
			txtEmail.setText(getStringvalue(userInfo.getUserEmail()));
			txtHouseNo.setText(getStringvalue(userInfo.getAddress()));
			
			mCityID = userInfo.getCityID();
			mCommunityID = userInfo.getCommuId();
			mDistrictID = userInfo.getDistrictId();
			mProvenceId = userInfo.getProvinceId();
			// The address line joins names in the order city, district, community, each appended
			// only if every earlier one was non-null; for example, a city name with a null
			// district shows just the city name.
			StringBuffer sb = new StringBuffer();
			if(userInfo.getCityName()!=null){
				mCityName = userInfo.getCityName();
				sb.append(mCityName);
				mDistrictName = userInfo.getDistrictName();
				if(mDistrictName!=null){
					sb.append(mDistrictName);
					mCommuName = userInfo.getCommuName();
					if(mCommuName!=null){
						sb.append(mCommuName);
					}
				}
					
			}
			if(sb!=null){
				txtAddress.setText(sb);
			}
		}
	}
	/**
	 * 将字符串类型的空字符和null对象转成空显示
	 * @param str
	 * @return
	 */
	private String getStringvalue(String str) {
		// The literal text "null" is treated like an empty value, so it is never shown in a field.
		if (TextUtils.isEmpty(str) || "null".equals(str)) {
			return "";
		}
		return str;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK results are handled. A new phone number is saved to the stored profile
		// immediately, while a chosen address only updates the fields and reaches the server and
		// profile on the next save.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1){
				String phoneNo = data.getStringExtra(JsonUser.PHONENO);
				txtPhone.setText(phoneNo+"");
				UserInfo userInfo = UserInfoPref.getUserInfo();
				userInfo.setPhoneNo(phoneNo);
				UserInfoPref.seveUserInfo(userInfo);
			}else if(requestCode == 2){
				mCityName = data.getStringExtra(JsonUser.CITYNAME);
				mDistrictName  = data.getStringExtra(JsonUser.DISTRICT_NAME);
				mCommuName  = data.getStringExtra(JsonUser.COMMUNAME);
				mProvenceId  = data.getStringExtra(JsonUser.PROVINCE_ID);
				mCityID  = data.getStringExtra(JsonUser.CITY_ID);
				mDistrictID  = data.getStringExtra(JsonUser.DISTRICT_ID);
				mCommunityID  = data.getStringExtra(JsonUser.COMMU_ID);
				txtAddress.setText(mCityName+mDistrictName+mCommuName);
				
			}
		}
	}

	/**
	 * Button点击事件
	 */
	@Override
	public void onClick(View view){
		switch(view.getId()){		
		case R.id.tv_back:
			finish();
			break;
		case R.id.rbtGirl:
			rbtGirl.setChecked(true);
			rbtBoy.setChecked(false);
			userSex = 2;
			break;
		case R.id.layout_phone:
		case R.id.rbtBoy:
			rbtBoy.setChecked(true);
			rbtGirl.setChecked(false);
			userSex = 1;
			break;
		case R.id.tv_change_number:
			Intent UpdatePhoneNumIntent = new Intent(this,UpdatePhoneNumberActivity.class);
			startActivityForResult(UpdatePhoneNumIntent, 1);
			break;
		case R.id.textAddress:
			Intent intent = new Intent(this,ChooseAddressActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 2);
			break;
		case R.id.tv_right:
			// Snapshots all fields into the member strings that updateInfoTask reads on its worker
			// thread.
			loginName = txtAccount.getText().toString();
			userName = txtName.getText().toString();
			birthday = txtBirthday.getText().toString();
			phone = txtPhone.getText().toString();
			email = txtEmail.getText().toString();
			houseNo = txtHouseNo.getText().toString();
			// Checks run in order: no Chinese characters in the account, a well-formed email when
			// one is given, then an account length of 5 to 25 inclusive, so "abcd" fails with
			// length 4. Any failure clears the offending field and shows a red hint instead of
			// submitting.
			boolean isMail = DataCheck.isEmail(email);
			boolean isChinese = DataCheck.isChineseCode(loginName);
			if (isChinese) {
				txtAccount.setText("");
				txtAccount.setHint("账户不能包含中文字符！");
				txtAccount.setHintTextColor(Color.RED);
				break;
			}
			if (!TextUtils.isEmpty(email) && !isMail) {
				txtEmail.setText("");
				txtEmail.setHint("邮箱格式不对！");
				txtEmail.setHintTextColor(Color.RED);
				break;

			}
			if (loginName.length() < 5 || loginName.length() > 25) {
				txtAccount.setText("");
				txtAccount.setHint("账户长度不对！");
				txtAccount.setHintTextColor(Color.RED);
				break;
			}
			
			// The progress dialog is shown here and dismissed in the task's onPostExecute.
			ProgressDialogUtil.show(this, "", "加载中……");
			new updateInfoTask().execute();
			break;
		}
	}
	class updateInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			UserManagerImpl userManagerImpl = new UserManagerImpl();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonUser.LOGINNAME, loginName);
			maps.put(JsonUser.USERNAME, userName);
			// The house number is sent under both the address and house-number keys, and gender is
			// sent as the text of userSex.
			maps.put(JsonUser.ADDRESS, houseNo);
			maps.put(JsonUser.PHONENO, phone);
			maps.put(JsonUser.USEREMAIL, email);
			maps.put(JsonUser.Birthday, birthday);
			maps.put(JsonUser.HOUSENUM, houseNo);
			maps.put(JsonUser.GENDER, userSex + "");	
			maps.put(JsonUser.CITYNAME, mCityName);
			maps.put(JsonUser.DISTRICT_NAME, mDistrictName);
			maps.put(JsonUser.COMMUNAME, mCommuName);
			maps.put(JsonUser.CITY_ID, mCityID);
			maps.put(JsonUser.DISTRICT_ID, mDistrictID);
			maps.put(JsonUser.COMMU_ID, mCommunityID);
			responseEntity = userManagerImpl.updateUserInfoById(maps);
			// "Succeed" only for a non-null response whose code equals the success status;
			// otherwise "Failed".
			if (responseEntity != null) {
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					return "Succeed";
				} else {
					return "Failed";
				}
			} else {
				return "Failed";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if (result.equals("Succeed")) {
				// The stored profile is updated from the same snapshots that were sent, with the
				// house number also used as the address and the detail address formed by joining
				// the city, district and community names.
				UserInfo userInfo = UserInfoPref.getUserInfo();
				userInfo.setLoginName(loginName);
				userInfo.setUserName(userName);
				userInfo.setHouseNo(houseNo);
				userInfo.setAddress(houseNo);
				userInfo.setUserEmail(email);
				userInfo.setBitrhday(birthday);
				userInfo.setGender(userSex + "");
				userInfo.setCityID(mCityID);
				userInfo.setCityName(mCityName);
				userInfo.setDistrictId(mDistrictID);
				userInfo.setDistrictName(mDistrictName);
				userInfo.setCommuId(mCommunityID);
				userInfo.setCommuName(mCommuName);
				StringBuffer sb = new StringBuffer();
				sb.append(mCityName).append(mDistrictName).append(mCommuName);
				userInfo.setDetailAddress(sb.toString());
				userInfo.setProvinceId(mProvenceId);
				String loginNameUpdate = responseEntity.getLoginNameUpdate();
				// Passes only when the server returns exactly "1". A usable stored flag loses its
				// first character, so "01000" becomes "1000" and the account field is locked next
				// time; a null, empty or "null" flag becomes "10000", with the same effect.
				// ExitUtil.exit is then called before the profile is saved below.
				if (!TextUtils.isEmpty(loginNameUpdate)&& !"null".equals(loginNameUpdate)&&"1".equals(loginNameUpdate)) {
					if(!TextUtils.isEmpty(mUpdateFlag)&& !"null".equals(mUpdateFlag)){
						mUpdateFlag = mUpdateFlag.substring(1,mUpdateFlag.length());
					}else{
						mUpdateFlag = loginNameUpdate+"0000";
					}
					userInfo.setUpdateFlag(mUpdateFlag);
					ExitUtil.exit();
				}
				UserInfoPref.seveUserInfo(userInfo);
				// The community ID is also stored on its own in UserInfoPref, next to the full
				// profile.
				UserInfoPref.setCommunityId(mCommunityID);
				finish();
				ToastUtil.show("修改成功！");
			} else if (result.equals("Failed")) {
				// A null entity is reported as a network error; otherwise the server text is
				// shown, or a default when that text is null.
				if (responseEntity != null) {
					String s = responseEntity.getResponseText() == null ? "修改失败"
							: responseEntity.getResponseText();
					Toast.makeText(UserInfoActivity.this, s, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserInfoActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
