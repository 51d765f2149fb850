/*
 * Creates, edits or deletes one delivery address for the logged-in user. onCreate reads the
 * "isAdd" extra, then initView wires the views and prefills the city and address from stored user
 * info; in edit mode showEditView overwrites the fields from intent extras and shows the delete
 * panel. Save runs addAddress, which validates the input and then either calls AddAddressRequest
 * (add) or starts updateTask (edit), while delete starts delTask. The tasks read the activity's
 * string fields, which are written on the UI thread before execute, and store the server reply in
 * the shared responseEntity for onPostExecute to read.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.cloud.request.AddAddressRequest;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.cloud.task.HttpTask;
import com.cyrilia.entity.DataCheck;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.json.JsonReceiveAddress;
import com.cyrilia.json.JsonUser;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 收件地址
 */
public class DeliveryAddressActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Kept so showEditView can read the address extras after onCreate has returned.
	 */
	private Intent intent;
	/**
	 * Reply of the most recent delete, add or update task, written in doInBackground and read in
	 * onPostExecute to choose the message; null means no reply was obtained.
	 */
	ResponseEntity responseEntity;

	/**
	 * Hidden until edit mode makes it visible, so delete is only offered for an existing address.
	 */
	private RelativeLayout mLayout; // 删除框
	private CheckBox mCheckBox;
	private EditText mEdtPeoson;
	private EditText mEdtPhone;// 手机
	private EditText mEdtZipcode; // 邮政编码
	private EditText mEdtHouseNo; // 楼号
	private EditText mEdtAddress; // 签收地址
	private TextView mEdtCityName; // 城市名称
	private UserInfo userInfo;
	/**
	 * Only set in edit mode, from the SHIPPADDNO extra; delTask and updateTask send it to name the
	 * address.
	 */
	private String mAddressIDStr; // 地址id
	private String mAddressStr; // 详细地址
	private String mPersonStr;
	private String mPhoneStr;
	private String mZipCodeStr;// 邮政编码
	/**
	 * Always "1" or "0" from the checkbox listener; in edit mode it starts with the ISDEFAULT
	 * extra.
	 */
	private String mIsDefault = "0"; // 是否默认
	private String mCityNameStr;
	private String mHouseNoStr;
	/**
	 * Chooses the title, whether the extras are loaded, and which request a save sends.
	 */
	private boolean mIsAdd = true; // 是否添加
	private final String mPageName = "DeliveryAddressActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_address);
		intent = getIntent();
		// Must be read before initView, which branches on mIsAdd.
		mIsAdd = intent.getBooleanExtra("isAdd", true);
		initView();
	}

	public void initView() {
		TextView back = (TextView) findViewById(R.id.tv_back);
		back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("增加地址");

		TextView right = (TextView) findViewById(R.id.tv_right);
		right.setText("保存");
		right.setOnClickListener(this);

		mEdtPeoson = (EditText) findViewById(R.id.edt_person);
		mEdtPhone = (EditText) findViewById(R.id.edt_phone);
		mEdtZipcode = (EditText) findViewById(R.id.edt_code);

		mEdtCityName = (TextView) findViewById(R.id.tv_city);

		mEdtAddress = (EditText) findViewById(R.id.edt_address);

		LinearLayout layout_houseNum = (LinearLayout) findViewById(R.id.layout_houseNum);
		// The house number row is hidden, so the user cannot edit it, yet its text is still read
		// and sent on save.
		layout_houseNum.setVisibility(View.GONE);
		mEdtHouseNo = (EditText) findViewById(R.id.edt_houseNum);

		// In edit mode the address prefill here is replaced by showEditView, but the city from
		// user info is kept.
		userInfo = UserInfoPref.getUserInfo();

		mCityNameStr = userInfo.getCityName();
		// The user's city is shown, and both save paths put it in front of the address.
		mEdtCityName.setText(mCityNameStr);

		// Plain concatenation, e.g. district "南山区" and community "A小区" give "南山区A小区".
		mEdtAddress.setText(userInfo.getDistrictName()
				+ userInfo.getCommuName());

		/**
		 * 是否设为默认值
		 */
		mCheckBox = (CheckBox) findViewById(R.id.chb_default);
		// Maps the check state to "1"/"0"; when setChecked in showEditView changes the state, this
		// runs and writes the same value as the extra.
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mIsDefault = "1";
						} else {
							mIsDefault = "0";
						}
					}
				});

		mLayout = (RelativeLayout) findViewById(R.id.layoutDel);
		Button btnDel = (Button) findViewById(R.id.btn_del);
		btnDel.setOnClickListener(this);

		// Runs after the prefill so the extras take precedence over it.
		if (!mIsAdd) {
			title.setText("编辑地址");
			showEditView();
		}
	}

	/**
	 * 显示要编辑的内容
	 */
	private void showEditView() {
		// A missing extra yields null; setValue turns null into empty text for the edit boxes.
		mAddressIDStr = intent.getStringExtra(JsonReceiveAddress.SHIPPADDNO); // 地址id
		mPersonStr = intent.getStringExtra(JsonReceiveAddress.CONSIGNEE); // 收件人
		mPhoneStr = intent.getStringExtra(JsonReceiveAddress.PHONENO); // 电话
		mZipCodeStr = intent.getStringExtra(JsonReceiveAddress.ZIPCODE); // 邮政编码
		mIsDefault = intent.getStringExtra(JsonReceiveAddress.ISDEFAULT);// 是否是默认值
		mAddressStr = intent.getStringExtra(JsonReceiveAddress.ADDRESSALLSTR); // 详细地址

		// A default address stays checked and the box is disabled, so it cannot be unset from this
		// screen; other addresses can be switched to default.
		if (mIsDefault.equals("1")) {
			mCheckBox.setChecked(true);
			mCheckBox.setEnabled(false);
		}else{
			mCheckBox.setChecked(false);
			mCheckBox.setEnabled(true);
		}
		
		setValue(mPersonStr, mEdtPeoson);
		setValue(mPhoneStr, mEdtPhone);
		setValue(mZipCodeStr, mEdtZipcode);

		setValue(mAddressStr, mEdtAddress);
		mLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Null and empty both clear the view; any other text is shown unchanged.
	 */
	public void setValue(String params, TextView editText) {
		if (params == null || params.equals("")) {
			editText.setText("");
		} else {
			editText.setText(params);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:// 返回
			finish();
			break;
		case R.id.tv_right:// 保存
			addAddress();
			break;
		case R.id.btn_del:// 删除
			// The dialog is dismissed in delTask.onPostExecute.
			ProgressDialogUtil.show(this, "", "Loading……");
			new delTask().execute();
			break;
		}
	}

	/**
	 * 增加一个地址
	 */
	public void addAddress() {

		// Snapshots the input into fields before validation; the request and tasks read these
		// fields, not the views.
		mPersonStr = mEdtPeoson.getText().toString();
		mPhoneStr = mEdtPhone.getText().toString();
		mZipCodeStr = mEdtZipcode.getText().toString();
		mHouseNoStr = mEdtHouseNo.getText().toString();
		mAddressStr = mEdtAddress.getText().toString();

		boolean isPhone = DataCheck
				 .checkPhone(mPhoneStr);

		// Checks run in order and only the first failure is reported, as a red hint on its field.
		// A name over 20 chars or a bad phone also clears the text so the hint shows, e.g. a
		// 21-char name is cleared and the phone is not checked.
		boolean isPass = true;
		if (mPersonStr.equals("") || mPersonStr == null) {
			mEdtPeoson.setHint("收件人不能为空！");
			mEdtPeoson.setHintTextColor(Color.RED);
			isPass = false;
		} else if (mPersonStr.length() > 20) {
			mEdtPeoson.setText("");
			mEdtPeoson.setHint("收件人姓名不能太长！");
			mEdtPeoson.setHintTextColor(Color.RED);
			isPass = false;
		} else if (mPhoneStr.equals("") || mPhoneStr == null) {
			mEdtPhone.setHint("手机号不能为空！");
			mEdtPhone.setHintTextColor(Color.RED);
			isPass = false;
		} else if (!isPhone) {
			mEdtPhone.setText("");
			mEdtPhone.setHint("请输入正确的手机号！");
			mEdtPhone.setHintTextColor(Color.RED);
			isPass = false;
		} else if (TextUtils.isEmpty(mAddressStr)
				|| "null".equals(mAddressStr)) {
			mEdtAddress.setHint("小区地址不能为空！");
			mEdtAddress.setHintTextColor(Color.RED);
			isPass = false;
		}
		if (isPass) {
			ProgressDialogUtil.show(this, "", "Loading……");
			// Add uses the callback request; edit uses updateTask, which also sends the address
			// id.
			if (mIsAdd) {
				AddAddressTask();
			} else {
				new updateTask().execute();
			}
		}
	}

	/**
	 * 增加收件地址
	 */
	private void AddAddressTask() {
		// The address is sent with the user's city in front, e.g. "南山区A栋" becomes "深圳市南山区A栋". On
		// success the screen closes with no toast; on failure the server's error text is shown.
		AddAddressRequest.execute(this, "增加中...", UserInfoPref.getUserInfo()
				.getUserNo(), mPersonStr, mHouseNoStr, mPhoneStr, mZipCodeStr,
				mIsDefault, mCityNameStr + mAddressStr, new HttpTask.OnPostListener() {

					@Override
					public void onSuccess(Response response) {
						finish();
					}

					@Override
					public void onFailed(String code, String errorText) {
						ToastUtil.show(errorText);
					}
				});
	}

	/**
	 * Deletes the address named by mAddressIDStr for the current user.
	 */
	class delTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			MyInfoImpl myInfoImpl = new MyInfoImpl();

			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonReceiveAddress.SHIPPADDNO, mAddressIDStr);
			maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);

			responseEntity = myInfoImpl.delReceiveAddress(maps);
			// Null reply gives "Failed"; otherwise "Succeed" only when the code equals
			// Status_Success.
			return responseEntity != null ? responseEntity.getResponseCode()
					.equals(ResponseStatus.Status_Success) ? "Succeed" : "Failed" : "Failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			// On success a toast is shown before finishing; on failure the server text is shown,
			// or a fixed message when the text or the whole reply is null.
			if (result.equals("Succeed")) {
				ToastUtil.show("删除成功！");
				finish();
			} else if (result.equals("Failed")) {
				if (responseEntity != null) {
					String text = responseEntity.getResponseText() == null ? "删除失败"
							: responseEntity.getResponseText();
					ToastUtil.show(text);
				} else {
					ToastUtil.show("删除失败！");
				}
			}
		}
	}

	/**
	 * Sends the same fields as AddAddressRequest, city prefixed to the address, and on a null
	 * reply shows a network error instead of a fallback.
	 */
	class AddTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			MyInfoImpl myInfoImpl = new MyInfoImpl();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonReceiveAddress.CONSIGNEE, mPersonStr);
			maps.put(JsonReceiveAddress.DOOR_NUM, mHouseNoStr);
			maps.put(JsonReceiveAddress.PHONENO, mPhoneStr);
			maps.put(JsonReceiveAddress.ZIPCODE, mZipCodeStr);
			// E.g. city "深圳市" and address "南山区A栋" are sent as "深圳市南山区A栋".
			maps.put(JsonReceiveAddress.ADDRESSALLSTR, mCityNameStr + mAddressStr);
			maps.put(JsonReceiveAddress.ISDEFAULT, mIsDefault);
			maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);

			responseEntity = myInfoImpl.addReceiveAddress(maps);
			return responseEntity != null ? responseEntity.getResponseCode()
					.equals(ResponseStatus.Status_Success) ? "Succeed" : "Failed" : "Failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if (result.equals("Succeed")) {
				finish();
			} else if (result.equals("Failed")) {
				if (responseEntity != null) {
					String text = responseEntity.getResponseText() == null ? "增加失败"
							: responseEntity.getResponseText();
					Toast.makeText(DeliveryAddressActivity.this, text,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DeliveryAddressActivity.this, "网络异常！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Sends the address text as typed, without the city prefix, plus the address id so the server
	 * updates that entry.
	 */
	class updateTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			MyInfoImpl myInfoImpl = new MyInfoImpl();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonReceiveAddress.CONSIGNEE, mPersonStr);
			maps.put(JsonReceiveAddress.DOOR_NUM, mHouseNoStr);
			maps.put(JsonReceiveAddress.PHONENO, mPhoneStr);
			maps.put(JsonReceiveAddress.ZIPCODE, mZipCodeStr);
			maps.put(JsonReceiveAddress.ISDEFAULT, mIsDefault);
			maps.put(JsonReceiveAddress.ADDRESSALLSTR, mAddressStr);
			maps.put(JsonReceiveAddress.SHIPPADDNO, mAddressIDStr);
			maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);

			responseEntity = myInfoImpl.updateReceiveAddress(maps);
			return responseEntity != null ? responseEntity.getResponseCode()
					.equals(ResponseStatus.Status_Success) ? "Succeed" : "Failed" : "Failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if (result.equals("Succeed")) {
				ToastUtil.show("保存成功！");
				finish();
			} else if (result.equals("Failed")) {
				if (responseEntity != null) {
					String text = responseEntity.getResponseText() == null ? "保存失败"
							: responseEntity.getResponseText();
					ToastUtil.show(text);
				} else {
					// A null reply is reported as a network error rather than a save failure.
					ToastUtil.show("网络异常！");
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
		// Paired with onPageEnd in onPause, so each visible period is timed once.
		MobclickAgent.onPageStart(mPageName);
	}
}
