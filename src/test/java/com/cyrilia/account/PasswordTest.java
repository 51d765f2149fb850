/*
 * Covers resetting a forgotten password, changing the password from the My tab, and the error
 * messages of both screens. Each flow creates a fresh user, requests an SMS code and reads it back
 * with sms(phone, purpose). It ends by logging in with the password that should now work.
 */
package com.cyrilia.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.ForgetPwdActivity;
import com.cyrilia.activity.userinfo.UpdatePwdActivity;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;

/** Reset a forgotten password, change the password. */
public class PasswordTest extends AccountTestCase {

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = freshUser("oldpass1")[0];
        LoginActivity login = openLogin();
        click(login, R.id.login_tv_forget_passwd);
        final ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.btnCode);
        // The code button is disabled during the resend countdown, so waiting for that confirms
        // the code request went out before the code is read.
        waitFor("the resend countdown", () -> !forget.findViewById(R.id.btnCode).isEnabled());
        // The second argument names the code's purpose; the reset flow uses "pwfind".
        type(forget, R.id.edt_forgetCode, sms(phone, "pwfind"));
        type(forget, R.id.edt_FNewpwd, "newpass2");
        type(forget, R.id.edt_ForgetSurePwd, "newpass2");
        click(forget, R.id.tv_right);
        waitForToast("密码已找回，请重新登录");
        assertTrue(forget.isFinishing());
        // The reset screen finishes back onto the same LoginActivity, which then accepts the new
        // password.
        login(login, phone, "newpass2");
    }

    @Test
    public void changedPasswordNeedsNewLogin() throws Exception {
        String phone = freshUser("oldpass1")[0];
        MainActivity2 main = loginToMain(phone, "oldpass1");
        openMyTab(main);
        click(main, R.id.ll_account_security);
        UpdatePwdActivity upd = next(main, UpdatePwdActivity.class);
        type(upd, R.id.edt_oldpwd, "oldpass1");
        type(upd, R.id.edt_newPwd, "newpass2");
        type(upd, R.id.edt_surePwd, "newpass2");
        click(upd, R.id.tv_right);
        waitForToast("修改密码成功");
        // A successful change ends the session and opens login from the change screen.
        assertFalse(UserInfoPref.isLogin());
        LoginActivity login = next(upd, LoginActivity.class);
        type(login, R.id.edtName, phone);
        type(login, R.id.edtPwd, "oldpass1");
        click(login, R.id.btn_login);
        // The old password must now be refused before the new one is accepted.
        waitForToast("用户名或密码错误");
        login(login, phone, "newpass2");
    }

    @Test
    public void mistakesAreReported() throws Exception {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, null);
        // A ten-digit number fails the format check.
        type(forget, R.id.et_phone, "1380013800");
        click(forget, R.id.btnCode);
        waitForToast("手机号码格式不正确");
        // freshPhone gives a number with no account, so the request is refused as unregistered.
        type(forget, R.id.et_phone, freshPhone());
        click(forget, R.id.btnCode);
        waitForToast("该手机号未注册");
        String phone = freshUser("oldpass1")[0];
        type(forget, R.id.et_phone, phone);
        // No code was requested for this phone, so the typed code is rejected and the screen stays
        // open.
        type(forget, R.id.edt_forgetCode, "000000");
        type(forget, R.id.edt_FNewpwd, "newpass2");
        type(forget, R.id.edt_ForgetSurePwd, "newpass2");
        click(forget, R.id.tv_right);
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());

        login(phone, "oldpass1");
        UpdatePwdActivity upd = start(UpdatePwdActivity.class, null);
        type(upd, R.id.edt_oldpwd, "oldpass1");
        // A three-character new password is rejected as too short.
        type(upd, R.id.edt_newPwd, "abc");
        click(upd, R.id.tv_right);
        waitForToast("新密码长度太短！");
        type(upd, R.id.edt_oldpwd, "oldpass9");
        type(upd, R.id.edt_newPwd, "newpass2");
        type(upd, R.id.edt_surePwd, "newpass2");
        click(upd, R.id.tv_right);
        waitForToast("原密码错误");
        // Neither error logs the user out.
        assertTrue(UserInfoPref.isLogin());
    }
}
