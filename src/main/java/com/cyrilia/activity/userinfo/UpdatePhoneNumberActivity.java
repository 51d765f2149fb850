/*
 * Changes the user's phone number by SMS code. The get-code button checks the number and runs
 * PhoneTask, which asks the server to send a code; on success a TimeCountButton is started on that
 * button with 60000 ms and 1000 ms. Submit only checks that both fields are non-empty, then
 * PhoneSureTask has the server verify the number and code. A verified number is returned to the
 * caller as a PHONENO extra with RESULT_OK before the screen finishes.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.cyrilia.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号码
 */
public class UpdatePhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneNumber;
    private EditText mCaptcha;
    private Button mGetCaptcha;
    /**
     * mCaptchaStr and mPhoneNum are set in onClick just before a task starts and then read by that
     * task on its background thread.
     */
    private String mCaptchaStr;
    ResponseEntity responseEntity;
    /**
     * Kept apart from responseEntity so the send-code and verify replies are read from separate
     * fields.
     */
    ResponseEntity sendCodeResponseEntity;
    private String mPhoneNum;
    /**
     * Null until a code has been sent successfully; onDestroy cancels it only if it exists.
     */
    private TimeCountButton countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_number);
        initView();
    }

    @Override
    protected void onDestroy() {
        // 界面关闭时停止倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("更换号码");
        TextView ok = (TextView) findViewById(R.id.tv_right);
        ok.setText("提交");
        ok.setOnClickListener(this);
        mPhoneNumber = (EditText) findViewById(R.id.ed_phone_number);
        mCaptcha = (EditText) findViewById(R.id.ed_captcha);
        mGetCaptcha = (Button) findViewById(R.id.tv_get_captcha);
        mGetCaptcha.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, so each task uses the values present when its
        // button was pressed.
        mPhoneNum = mPhoneNumber.getText().toString();
        mCaptchaStr = mCaptcha.getText().toString();
        boolean isPhone = DataCheck.checkPhone(mPhoneNum);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_get_captcha:
                if (TextUtils.isEmpty(mPhoneNum)) {
                    ToastUtil.show("手机号码不能为空");
                } else if (!isPhone) {
                    ToastUtil.show("请输入正确的手机号码");
                } else {
                    new PhoneTask().execute();
                }
                break;
            case R.id.tv_right:
                // Submit checks only that both fields are non-empty; the number's format and the
                // code are judged by the server in PhoneSureTask.
                if (TextUtils.isEmpty(mPhoneNum)) {
                    ToastUtil.show("手机号码不能为空");
                } else if (TextUtils.isEmpty(mCaptchaStr)) {
                    ToastUtil.show("验证码不能为空");
                } else {
                    // Dismissed in PhoneSureTask.onPostExecute for both results.
                    ProgressDialogUtil.show(this, "", "Loading……");
                    new PhoneSureTask().execute();
                }
                break;

            default:
                break;
        }
    }

    class PhoneSureTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            MyInfoImpl myInfoImpl = new MyInfoImpl();
            Map<String, String> maps = new HashMap<String, String>();
            maps.put(JsonUser.PHONENO, mPhoneNum);
            maps.put(JsonUser.VERIFYCODE, mCaptchaStr);
            // Sends only the number and code, without the user number that PhoneTask includes.
            responseEntity = myInfoImpl.checkCode(maps);
            // Null or a non-success code both give "Failed".
            return responseEntity != null ? responseEntity.getResponseCode().equals(ResponseStatus.Status_Success) ? "Succeed" : "Failed"
                    : "Failed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ProgressDialogUtil.dismiss();
            if (result.equals("Succeed")) {
                Intent intent = new Intent();
                // The new number goes back under JsonUser.PHONENO for the activity that started
                // this one to read.
                intent.putExtra(JsonUser.PHONENO, mPhoneNum);
				setResult(RESULT_OK, intent);
                finish();
            } else if (result.equals("Failed")) {
                if (responseEntity != null) {
                    String msg = responseEntity.getResponseText() == null ? "校验码错误" : responseEntity.getResponseText();
                    Toast.makeText(UpdatePhoneNumberActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UpdatePhoneNumberActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Runs without a progress dialog; feedback is only the toast and the button count-down.
     */
    class PhoneTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            MyInfoImpl myInfoImpl = new MyInfoImpl();
            Map<String, String> maps = new HashMap<String, String>();
            // The request carries the stored user number along with the new phone number.
            maps.put(JsonUser.USERNO, UserInfoPref.getUserInfo().userNo);
            maps.put(JsonUser.PHONENO, mPhoneNum);
            sendCodeResponseEntity = myInfoImpl.sendPhoneCode(maps);
            // This task keeps its result in sendCodeResponseEntity, separate from the verify task's
            // responseEntity, so the two requests do not overwrite each other.
            return sendCodeResponseEntity != null ? sendCodeResponseEntity.getResponseCode().equals(ResponseStatus.Status_Success) ? "Succeed" : "Failed" : "Failed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("Succeed")) {
                ToastUtil.show("发送成功");
                // A new timer is made on each successful send and replaces the old reference,
                // which onDestroy then cancels.
                countDownTimer = new TimeCountButton(60000, 1000, mGetCaptcha);
                countDownTimer.start();
            } else if (result.equals("Failed")) {
                if (sendCodeResponseEntity != null) {
                    String msg = sendCodeResponseEntity.getResponseText() == null ? "发送失败" : sendCodeResponseEntity.getResponseText();
                    ToastUtil.show(msg);
                } else {
                    ToastUtil.show("网络异常！");
                }
            }
        }
    }

}
