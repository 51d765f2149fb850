/*
 * Lets the user pick a city, then a district, then a community, each in its own child activity,
 * and then acts on the choice according to the "type" extra. onActivityResult stores each level's
 * name and id in fields and filters the next level's list out of shared sorted lists. It then
 * opens the next picker at once, and clears the lower levels whenever a higher one changes. On
 * submit, type 0 stores the community in preferences and returns, and type 1 registers and logs in
 * through RegLoginRequest with credentials from the launching intent. Any other type returns all
 * seven address values to the caller.
 */
package com.cyrilia.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrilia.Impl.AddressImpl;
import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.city.SortModel;
import com.cyrilia.cloud.request.RegLoginRequest;
import com.cyrilia.cloud.response.RegLoginResponse;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.config.SettingInfo;
import com.cyrilia.config.WebviewCookie;
import com.cyrilia.entity.Community;
import com.cyrilia.entity.District;
import com.cyrilia.entity.EventList;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.json.JsonAddress;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAddressActivity extends Activity implements View.OnClickListener {

	private TextView mCityTextview,mAreaTextview,mVillageTextview;
	
	/**
	 * Selected values for each level, filled only from child results; district and community
	 * values are reset to null when a higher level is picked again, so they never belong to an old
	 * parent.
	 */
	private String cityName,districtName,commuName,provenceId,cityID,districtID,communityID;
	AddressImpl addressImpl;
	/**
	 * Full district and community lists; listDistrict and listCommunity hold the subsets for the
	 * currently chosen city and district.
	 */
	private List<SortModel> mSortDistrict,mSortCommu;
	// 区域数据
	List<SortModel> listDistrict = new ArrayList<SortModel>();
	// 小区数据
	List<SortModel> listCommunity = new ArrayList<SortModel>();
	
	/**
	 * 0 means relocation, 1 means registration, and anything else means editing the address; read
	 * from the launching intent with 0 as default.
	 */
	private int type;
	/**
	 * Kept so that the registration extras can be read later, when submit is pressed.
	 */
	private Intent sureIntent;
	// 注册信息
	private String mUserPhone,  mUserPwd;
	/**
	 * Written by RegisterTask on its background thread and read in onPostExecute.
	 */
	private ResponseEntity mResponseEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_address);
		sureIntent = this.getIntent();
		type = sureIntent.getIntExtra("type", 0);
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.str_chooseaddress);
		((TextView)findViewById(R.id.tv_right)).setText(R.string.btn_submit);
		
		mCityTextview = (TextView)findViewById(R.id.btn_city);
		mAreaTextview = (TextView)findViewById(R.id.btn_area);
		mVillageTextview = (TextView)findViewById(R.id.btn_village);
		
		mCityTextview.setOnClickListener(this);
		mAreaTextview.setOnClickListener(this);
		mVillageTextview.setOnClickListener(this);
		
		addressImpl = new AddressImpl();
		// Prefers the lists held by MainActivity2 and falls back to GuiderActivity's static lists
		// only when MainActivity2's field is null.
		mSortDistrict=MainActivity2.sortDistrict;
		if(mSortDistrict==null){
			mSortDistrict=GuiderActivity.sortDistrict;
		}
		mSortCommu=MainActivity2.sortCommu;
		if(mSortCommu==null){
			mSortCommu=GuiderActivity.sortCommu;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Read on every click but used only by the submit branch, which checks the displayed
		// community label rather than communityID.
		String villageStr=mVillageTextview.getText().toString();
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_city:
			//进入百度定位选择城市
			Intent intent=new Intent(this,BDLocationActivity.class);
			startActivityForResult(intent,JsonAddress.cityCodeFlag);
			break;
		case R.id.btn_area:	
			//进入区域
			if(TextUtils.isEmpty( cityName)){
				ToastUtil.show("请选择你所在的城市");
				break;
			}
			Intent areaIntent=new Intent(this,AreaActivity.class);
			Bundle bundle=new Bundle();
			SortModel sortModel=new SortModel();
			sortModel.setListModle(listDistrict);
			bundle.putSerializable(JsonAddress.DISTRICTKEY, sortModel);
			areaIntent.putExtras(bundle);
			startActivityForResult(areaIntent, JsonAddress.areaCodeFlag);
			break;
		case R.id.btn_village:
			//进入小区
			if(TextUtils.isEmpty(districtName)){
				ToastUtil.show("请选择你所在的区域");
				break;
			}
			Intent villageIntent=new Intent(this, CommunityActivity.class);
			Bundle villageBundle=new Bundle();
			SortModel communityModel=new SortModel();
			communityModel.setListModle(listCommunity);
			villageBundle.putSerializable(JsonAddress.COMMUNITYKEY, communityModel);
			villageIntent.putExtras(villageBundle);
			startActivityForResult(villageIntent,JsonAddress.vilageCodeFlag);
			break;
		case R.id.tv_right:
			// Submit depends on the community label, which onActivityResult sets only for a
			// non-empty name; the literal text "null" is rejected as well.
			if(TextUtils.isEmpty(villageStr)||"null".equals(villageStr)){
				ToastUtil.show("请选择你所在的小区");
				break;
			}

			if(type == 0){//重新定位
				// clean() runs before the two setters, so the community values written right after
				// it are the ones left in preferences.
				UserInfoPref.clean();
				ExitUtil.setExit(false);
				UserInfoPref.setCommunityId(communityID);
				UserInfoPref.setCommunity(commuName);
				WebviewCookie.synCookies(null, null);
				setResult(RESULT_OK);
				finish();
			}else if(type == 1){//注册
                ProgressDialogUtil.show(this, "", "加载中……");
				//注册接口、自动登陆
				RegLoginTask();
				MobclickAgent.onEvent(this, EventList.RegisterBtn);
			}else{
				//注册、登陆后的更改区域
				Intent addressInt = new Intent(this,UserInfoActivity.class);
				addressInt.putExtra(JsonUser.CITYNAME, cityName);
				addressInt.putExtra(JsonUser.DISTRICT_NAME, districtName);
				addressInt.putExtra(JsonUser.COMMUNAME, commuName);
				addressInt.putExtra(JsonUser.PROVINCE_ID, provenceId);
				addressInt.putExtra(JsonUser.CITY_ID, cityID);
				addressInt.putExtra(JsonUser.DISTRICT_ID, districtID);
				addressInt.putExtra(JsonUser.COMMU_ID, communityID);
				setResult(RESULT_OK, addressInt);
				finish();
			}
			break;
		}
		
	}
	
	private void RegLoginTask() {
		// Expects the launching intent to carry phone, password, verify code and invitation code;
		// phone and password go into fields because onSuccess reuses them for SettingInfo.Login.
		Bundle bundle = sureIntent.getExtras();
		mUserPhone = bundle.getString(JsonUser.PHONENO);
		mUserPwd = bundle.getString(JsonUser.USERPASSWARD);
		String invitationCode = bundle.getString(JsonUser.INVITATIONCODE);
		String mUserPhoneCode = bundle.getString(JsonUser.VERIFYCODE);
		RegLoginRequest.execute(this, "注册中。。。", mUserPhone, mUserPwd, mUserPhoneCode, invitationCode
				, cityName, districtName, commuName,provenceId,cityID,districtID,communityID
				, new HttpTask.OnPostListener() {
					
					@Override
					public void onSuccess(Response response) {
						RegLoginResponse res=(RegLoginResponse) response;
						ExitUtil.setExit(false);
						SettingInfo.Login(ChooseAddressActivity.this, mUserPhone, mUserPwd, false);
						// 获取用户信息
						UserInfo userInfo = res.getResponseData();
						String cityName = userInfo.getCityName();
						String districtName = userInfo.getDistrictName();
						String commuName = userInfo.getCommuName();
						StringBuffer sb = new StringBuffer();
						sb.append(cityName).append(districtName).append(commuName);
						userInfo.setDetailAddress(sb.toString());
						userInfo.setUserLoginName(mUserPhone);
						// The server's login name is copied into the user id and last-login fields
						// before the whole object is saved.
						userInfo.setUserId(userInfo.getLoginName());
						userInfo.setLastLogin(userInfo.getLoginName());
						userInfo.setLoginName(userInfo.getLoginName());
						UserInfoPref.seveUserInfo(userInfo);
						// 设置小区ID
						UserInfoPref.setCommunityId(userInfo.getCommuId());
						// 重新设置cookie
						WebviewCookie.cleanCookies();
						WebviewCookie.synCookies();
						Intent intent = new Intent(ChooseAddressActivity.this, MainActivity2.class);
						intent.putExtra("isRegister", true);
						startActivity(intent);
						// RESULT_OK is set just before finish, so the caller gets it while
						// MainActivity2 is being started.
						setResult(RESULT_OK);
						finish();
					}
					
					@Override
					public void onFailed(String code, String errorText) {
						// On failure only a toast is shown; the activity stays open, so the user
						// can submit again.
						ToastUtil.show(errorText);
					}
				});
	}
	
	/**
	 * 提交注册数据
	 * @return
	 */
	public Map<String,String> initData(){
		// Builds the registration parameters from the same intent extras and the current address
		// fields; RegisterTask calls it from its background thread.
		Bundle bundle = sureIntent.getExtras();
		mUserPhone = bundle.getString(JsonUser.PHONENO);
		mUserPwd = bundle.getString(JsonUser.USERPASSWARD);
		String invitationCode = bundle.getString(JsonUser.INVITATIONCODE);
		
		String mUserPhoneCode = bundle.getString(JsonUser.VERIFYCODE);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put(JsonUser.PHONENO, mUserPhone);
		maps.put(JsonUser.USERPASSWARD, mUserPwd);
		maps.put(JsonUser.VERIFYCODE, mUserPhoneCode);
		maps.put(JsonUser.INVITATIONCODE, invitationCode);
		maps.put(JsonUser.CITYNAME,  cityName);
		maps.put(JsonUser.DISTRICT_NAME, districtName);
		maps.put(JsonUser.COMMUNAME, commuName);
		maps.put(JsonUser.PROVINCE_ID,  provenceId);
		maps.put(JsonUser.CITY_ID, cityID);
		maps.put(JsonUser.DISTRICT_ID, districtID);
		maps.put(JsonUser.COMMU_ID, communityID);
		
		return maps;
	}
	/**
	 * doInBackground turns the response into the string "Succeed" or "Failed", and onPostExecute
	 * branches on that string; a null response counts as "Failed".
	 */
	class RegisterTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... arg0) {
			UserManagerImpl mImpl = new UserManagerImpl();
			mResponseEntity = mImpl.userRegister(initData());
			if(mResponseEntity != null ){
				if(mResponseEntity.getResponseCode().equals(ResponseStatus.Status_Success)){
					return "Succeed";
				}else {
					return "Failed";
				}
			}
			return "Failed";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if(result.equals("Succeed")){
				SettingInfo.Login(ChooseAddressActivity.this, mUserPhone, mUserPwd, false);
				// Saves the user the same way as onSuccess, but without the login-name copies and
				// without setResult.
				UserInfo userInfo = mResponseEntity.userInfo;
				String cityName = userInfo.getCityName();
				String districtName = userInfo.getDistrictName();
				String commuName = userInfo.getCommuName();
				StringBuffer sb = new StringBuffer();
				sb.append(cityName).append(districtName).append(commuName);
				userInfo.setDetailAddress(sb.toString());
				userInfo.setUserLoginName(mUserPhone);
				UserInfoPref.seveUserInfo(userInfo);
				// 设置小区id
				UserInfoPref.setCommunityId(userInfo.getCommuId());
				// 重置cookie
				WebviewCookie.cleanCookies();
				WebviewCookie.synCookies();
				Intent intent = new Intent(ChooseAddressActivity.this, MainActivity2.class);
				intent.putExtra("isRegister", true);
				startActivity(intent);
				finish();
			}else if(result.equals("Failed")){
				// A present entity means the server answered and refused, so its text or a
				// fallback is shown; a null entity means no response came back.
				if(mResponseEntity !=null){
					ToastUtil.show(mResponseEntity.getResponseText()==null?"登录失败":mResponseEntity.getResponseText());
				}else{
					ToastUtil.show("网络异常！");
				}
				
			}
		}
	}
	
	/**
	 * 根据cityID获取区域（未实现，始终返回null）
	 * @param cityID
	 * @return
	 */
	public List<District> getAllDistrict(String cityID, List<SortModel> districtList) {
		return null;
	}
	/**
	 * 根据区域ID获取小区（未实现，始终返回null）
	 * @param districtID
	 * @return
	 */
	public List<Community> getAllCommunity(String districtID, List<SortModel> communityList){
		return null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data means the child closed without a result, and all fields stay as they were;
		// resultCode is not checked, so any non-null data is processed.
		if(data==null)
			return;
		if(requestCode==JsonAddress.cityCodeFlag){
				//城市名
				 provenceId=data.getStringExtra("provinceId");
				 cityName=data.getStringExtra("cityName");
				 ////城市ID
				 cityID=data.getStringExtra("cityId");
				 //根据城市ID获取区域名字
				 if(!TextUtils.isEmpty(cityID)){
					listDistrict=addressImpl.getDistrictsByCityID(mSortDistrict,cityID);
				 }else{
					 //百度定位之后没有cityID,使用cityCode去获取;
					 String cityCode=data.getStringExtra("cityCode");
					 if(!TextUtils.isEmpty(cityCode)){
						 listDistrict=addressImpl.getDistrictsCityCode(mSortDistrict, cityCode);
					}
				 }
				// Only a non-empty city name updates the labels, resets the lower levels and opens
				// the district picker, so an empty result leaves the old selection shown.
				if(!TextUtils.isEmpty(cityName)){
					//设置城市显示值，清空原来的区域和小区
					mCityTextview.setText(cityName);
					mAreaTextview.setText("");
					mVillageTextview.setText("");
					// Clearing these keeps a submit from sending an old district or community with
					// the new city.
					districtName = districtID = commuName = communityID = null;
					  //进入区域
					Intent areaIntent=new Intent(this,AreaActivity.class);
					Bundle bundle=new Bundle();
					SortModel sortModel=new SortModel();
					sortModel.setListModle(listDistrict);
					bundle.putSerializable(JsonAddress.DISTRICTKEY, sortModel);
					areaIntent.putExtras(bundle);
					startActivityForResult(areaIntent, JsonAddress.areaCodeFlag);
				}
		}else if(requestCode==JsonAddress.areaCodeFlag){
				//区域的名字
				districtName=data.getStringExtra("districtName");
				//区域id
				districtID=data.getStringExtra("districtId");
				//请求小区
				if(!TextUtils.isEmpty(districtID)){
					// Filtered only when a district id came back; otherwise listCommunity keeps
					// the list for the previous district.
					listCommunity=addressImpl.getComunityByID(mSortCommu,districtID);
				}
				if(!TextUtils.isEmpty(districtName)){
					//设置地区的显示值，清空原来的小区
					mAreaTextview.setText(districtName);
					mVillageTextview.setText("");
					// The community is reset so that an earlier choice cannot stay paired with the
					// new district.
					commuName = communityID = null;
					//进入小区
					Intent villageIntent=new Intent(this,CommunityActivity.class);
					Bundle bundle=new Bundle();
					SortModel sortModel=new SortModel();
					sortModel.setListModle(listCommunity);
					bundle.putSerializable(JsonAddress.COMMUNITYKEY, sortModel);
					villageIntent.putExtras(bundle);
					startActivityForResult(villageIntent,JsonAddress.vilageCodeFlag);
				}
		}else if(requestCode==JsonAddress.vilageCodeFlag){
				//小区名字
				commuName=data.getStringExtra("commuName");
				//小区id
				communityID=data.getStringExtra("communityID");
				if (!TextUtils.isEmpty(commuName)) {
					//设置小区的显示值
					mVillageTextview.setText(commuName);
				}
		}
	}

}
