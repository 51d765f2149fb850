package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.ChooseAddressActivity;
import com.cyrilia.activity.userinfo.PhoneCodeActivity;
import com.cyrilia.activity.userinfo.PhoneUpdateActivity;
import com.cyrilia.activity.userinfo.UpdatePhoneNumberActivity;
import com.cyrilia.activity.userinfo.UserInfoActivity;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6 and 7: edit the profile, change the phone number (and the older phone screens). */
public class ProfileTest extends AccountTestCase {

    @Test
    public void editedProfileIsSeenAfterNewLogin() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "pass1234");
        MainActivity2 main = loginToMain(phone, "pass1234");
        openMyTab(main);
        main.findViewById(R.id.tv_userId).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("深圳市南山区科技园社区", text(info, R.id.textAddress));
        String name = "li" + phone;
        type(info, R.id.txt_myAccount, name);
        type(info, R.id.textName, "小李");
        type(info, R.id.textEmail, "li@mail.example");
        type(info, R.id.edtHouseNo, "8栋101");
        info.findViewById(R.id.rbtBoy).performClick();
        info.findViewById(R.id.textAddress).performClick();
        Intent toAddr = nextIntent(info, ChooseAddressActivity.class);
        ChooseAddressActivity addr = start(ChooseAddressActivity.class, toAddr);
        pickCommunity(addr, R.id.txt_city3, "海淀区", "中关村社区");
        addr.findViewById(R.id.tv_right).performClick();
        returnResult(info, toAddr, addr);
        info.findViewById(R.id.tv_right).performClick();
        waitForToast("修改成功！");
        assertTrue(info.isFinishing());

        // a changed login name asks for a new login, with the new name
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        login(start(LoginActivity.class, relogin), name, "pass1234");
        UserInfoActivity shown = start(UserInfoActivity.class, null);
        assertEquals(name, text(shown, R.id.txt_myAccount));
        assertFalse(shown.findViewById(R.id.txt_myAccount).isEnabled());
        assertEquals("小李", text(shown, R.id.textName));
        assertEquals("li@mail.example", text(shown, R.id.textEmail));
        assertEquals("8栋101", text(shown, R.id.edtHouseNo));
        assertTrue(((RadioButton) shown.findViewById(R.id.rbtBoy)).isChecked());
        assertEquals("北京市海淀区中关村社区", text(shown, R.id.textAddress));
    }

    @Test
    public void phoneNumberIsChanged() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "pass1234");
        MainActivity2 main = loginToMain(phone, "pass1234");
        openMyTab(main);
        main.findViewById(R.id.tv_userId).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        info.findViewById(R.id.tv_change_number).performClick();
        Intent toPhone = nextIntent(info, UpdatePhoneNumberActivity.class);
        final UpdatePhoneNumberActivity upd = start(UpdatePhoneNumberActivity.class, toPhone);
        String newPhone = freshPhone();
        type(upd, R.id.ed_phone_number, newPhone);
        upd.findViewById(R.id.tv_get_captcha).performClick();
        waitForToast("发送成功");
        type(upd, R.id.ed_captcha, sms(newPhone, "phoneedit"));
        upd.findViewById(R.id.tv_right).performClick();
        waitFor("the new number", () -> upd.isFinishing());
        returnResult(info, toPhone, upd);
        assertEquals(newPhone, text(info, R.id.textPhone));
        assertEquals(newPhone, UserInfoPref.getUserInfo().getPhoneNo());
        login(start(LoginActivity.class, null), newPhone, "pass1234");
    }

    @Test
    public void olderPhoneScreensChangeTheNumber() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "pass1234");
        login(start(LoginActivity.class, null), phone, "pass1234");
        final PhoneUpdateActivity upd = start(PhoneUpdateActivity.class, null);
        final String second = freshPhone();
        type(upd, R.id.edt_phone, second);
        upd.findViewById(R.id.btnCode).performClick();
        waitFor("the code", () -> hasCode(second));
        type(upd, R.id.edt_phoneCode, sms(second, "phoneedit"));
        upd.findViewById(R.id.btn_next).performClick();
        waitFor("the new number", () -> upd.isFinishing());
        assertEquals(second, shadowOf(upd).getResultIntent().getStringExtra("phoneNo"));

        final String third = freshPhone();
        final PhoneCodeActivity code = start(PhoneCodeActivity.class, new Intent().putExtra("phoneNo", third));
        code.findViewById(R.id.btnCode).performClick();
        waitFor("the code", () -> hasCode(third));
        type(code, R.id.edt_phoneCode, sms(third, "phoneedit"));
        code.findViewById(R.id.btn_sure).performClick();
        waitFor("the new number", () -> code.isFinishing());
        login(start(LoginActivity.class, null), third, "pass1234");
    }

    @Test
    public void mistakesAreReported() throws Exception {
        String phone = freshPhone();
        String other = freshPhone();
        registerUser(phone, "pass1234");
        registerUser(other, "pass1234");
        login(start(LoginActivity.class, null), phone, "pass1234");
        UserInfoActivity info = start(UserInfoActivity.class, null);
        type(info, R.id.txt_myAccount, "小李子的账号");
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("账户不能包含中文字符！", hint(info, R.id.txt_myAccount));
        type(info, R.id.txt_myAccount, phone);
        type(info, R.id.textEmail, "li.mail.example");
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("邮箱格式不对！", hint(info, R.id.textEmail));
        type(info, R.id.txt_myAccount, "li");
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("账户长度不对！", hint(info, R.id.txt_myAccount));
        type(info, R.id.txt_myAccount, other);
        info.findViewById(R.id.tv_right).performClick();
        waitForToast("登录名已被占用");
        assertFalse(info.isFinishing());

        UpdatePhoneNumberActivity upd = start(UpdatePhoneNumberActivity.class, null);
        upd.findViewById(R.id.tv_get_captcha).performClick();
        waitForToast("手机号码不能为空");
        type(upd, R.id.ed_phone_number, "23800138000");
        upd.findViewById(R.id.tv_get_captcha).performClick();
        waitForToast("请输入正确的手机号码");
        type(upd, R.id.ed_phone_number, other);
        upd.findViewById(R.id.tv_get_captcha).performClick();
        waitForToast("手机已经被占用");
        type(upd, R.id.ed_phone_number, freshPhone());
        type(upd, R.id.ed_captcha, "000000");
        upd.findViewById(R.id.tv_right).performClick();
        waitForToast("验证码错误");
        assertEquals(phone, UserInfoPref.getUserInfo().getPhoneNo());
    }

    private static boolean hasCode(String phone) {
        try {
            sms(phone, "phoneedit");
            return true;
        } catch (AssertionError noCodeYet) {
            return false;
        }
    }
}
