package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.ForgetPwdActivity;
import com.cyrilia.activity.userinfo.UpdatePwdActivity;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;

public class PasswordTest extends AccountTestCase {

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "oldpass1");
        final LoginActivity login = openLogin();
        login.findViewById(R.id.login_tv_forget_passwd).performClick();
        final ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, phone);
        forget.findViewById(R.id.btnCode).performClick();
        waitFor("the code button counting down", () -> !forget.findViewById(R.id.btnCode).isEnabled());
        type(forget, R.id.edt_forgetCode, sms(phone, "pwfind"));
        type(forget, R.id.edt_FNewpwd, "newpass2");
        type(forget, R.id.edt_ForgetSurePwd, "newpass2");
        forget.findViewById(R.id.tv_right).performClick();
        waitForToast("密码已找回，请重新登录");
        assertTrue(forget.isFinishing());
        type(login, R.id.edtName, phone);
        type(login, R.id.edtPwd, "newpass2");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> login.isFinishing());
    }

    @Test
    public void changedPasswordNeedsNewLogin() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "oldpass1");
        MainActivity2 main = loginToMain(phone, "oldpass1");
        openMyTab(main);
        main.findViewById(R.id.ll_account_security).performClick();
        final UpdatePwdActivity upd = next(main, UpdatePwdActivity.class);
        type(upd, R.id.edt_oldpwd, "oldpass1");
        type(upd, R.id.edt_newPwd, "newpass2");
        type(upd, R.id.edt_surePwd, "newpass2");
        upd.findViewById(R.id.tv_right).performClick();
        waitForToast("修改密码成功");
        System.out.println("PREF " + UserInfoPref.getUserInfo() + " " + UserInfoPref.getCommunityId());
        final LoginActivity login = next(upd, LoginActivity.class);
        type(login, R.id.edtName, phone);
        type(login, R.id.edtPwd, "oldpass1");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误");
        type(login, R.id.edtPwd, "newpass2");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> login.isFinishing());
        System.out.println("NEXT " + shadowOf(login).peekNextStartedActivity());
    }
}
