package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.RegPromptDialogActivity;
import com.cyrilia.activity.userinfo.ChooseAddressActivity;
import com.cyrilia.activity.userinfo.RegisterActivity;
import com.cyrilia.activity.userinfo.UserAssetActivity;
import com.cyrilia.activity.userinfo.UserRegAddressActivity;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;

import java.util.Collections;

/** Job 3: register with phone, SMS code and community (and the older address step). */
public class RegisterTest extends AccountTestCase {

    @Test
    public void registerLogsInAndOffersTheWelcomeCoupon() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_tv_register).performClick();
        Intent toReg = nextIntent(login, RegisterActivity.class);
        final RegisterActivity reg = start(RegisterActivity.class, toReg);
        String phone = freshPhone();
        type(reg, R.id.edt_registerName, phone);
        reg.findViewById(R.id.btnCode).performClick();
        waitForToast("验证码发送成功");
        type(reg, R.id.edt_code, sms(phone, "reg"));
        type(reg, R.id.edt_Rpwd, "pass1234");
        type(reg, R.id.edt_SurePwd, "pass1234");
        reg.findViewById(R.id.btn_next).performClick();
        waitFor("the address step", () -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent toAddr = nextIntent(reg, ChooseAddressActivity.class);
        final ChooseAddressActivity addr = start(ChooseAddressActivity.class, toAddr);
        pickCommunity(addr, R.id.txt_city1, "福田区", "香蜜湖社区");
        addr.findViewById(R.id.tv_right).performClick();
        waitFor("registration", () -> addr.isFinishing());

        assertEquals(phone, UserInfoPref.getUserInfo().getLoginName());
        assertEquals("C1101", UserInfoPref.getCommunityId());
        MainActivity2 main = next(addr, MainActivity2.class);
        // register and login step aside for the main screen
        returnResult(reg, toAddr, addr);
        assertTrue(reg.isFinishing());
        returnResult(login, toReg, reg);
        assertTrue(login.isFinishing());

        RegPromptDialogActivity prompt = next(main, RegPromptDialogActivity.class);
        assertEquals("注册成功，赠送您一张现金券", text(prompt, R.id.tv_reg_prompt_content));
        prompt.findViewById(R.id.btn_come_in).performClick();
        final UserAssetActivity assets = next(prompt, UserAssetActivity.class);
        waitFor("the coupon", () -> screenText(assets.getWindow().getDecorView()).contains("新用户注册现金券"));
    }

    @Test
    public void olderAddressStepKeepsTheChosenCommunity() throws Exception {
        openLogin();
        String phone = freshPhone();
        assertEquals("100000", post("vc.send.reg", Collections.singletonMap("phoneNo", phone)));
        Intent extras = new Intent().putExtra("phoneNo", phone).putExtra("pw", "pass1234")
                .putExtra("invitationCode", "").putExtra("verifyCode", sms(phone, "reg"));
        UserRegAddressActivity step = start(UserRegAddressActivity.class, extras);
        pickCommunity(step, R.id.txt_city1, "宝安区", "西乡社区");
        step.findViewById(R.id.btn_sure).performClick();
        waitForToast("注册成功！");
        assertTrue(step.isFinishing());
        assertFalse(UserInfoPref.isLogin());
        GuiderActivity restarted = next(step, GuiderActivity.class);
        // the launcher goes on as a visitor of the community chosen at registration
        assertEquals("C1201", UserInfoPref.getCommunityId());
        nextIntent(restarted, MainActivity2.class);
        assertTrue(stubGet("/stub/state?what=users").contains("\"phoneNo\": \"" + phone + "\""));
    }

    @Test
    public void mistakesAreReported() throws Exception {
        String taken = freshPhone();
        registerUser(taken, "pass1234");
        final RegisterActivity reg = start(RegisterActivity.class, null);
        reg.findViewById(R.id.btnCode).performClick();
        assertEquals("手机号不能为空！", hint(reg, R.id.edt_registerName));
        type(reg, R.id.edt_registerName, "1380013");
        reg.findViewById(R.id.btnCode).performClick();
        assertEquals("请正确输入手机号！", hint(reg, R.id.edt_registerName));
        type(reg, R.id.edt_registerName, taken);
        reg.findViewById(R.id.btnCode).performClick();
        waitForToast("手机已经被占用");

        String phone = freshPhone();
        type(reg, R.id.edt_registerName, phone);
        type(reg, R.id.edt_code, "000000");
        type(reg, R.id.edt_Rpwd, "pass1234");
        type(reg, R.id.edt_SurePwd, "pass4321");
        reg.findViewById(R.id.btn_next).performClick();
        waitForToast("密码输入不一致");
        type(reg, R.id.edt_SurePwd, "pass1234");
        reg.findViewById(R.id.btn_next).performClick();
        waitForToast("验证码错误");
        assertEquals(null, shadowOf(reg).peekNextStartedActivity());

        Intent toAddr = new Intent().putExtra("type", 1);
        ChooseAddressActivity addr = start(ChooseAddressActivity.class, toAddr);
        addr.findViewById(R.id.tv_right).performClick();
        waitForToast("请选择你所在的小区");
        addr.findViewById(R.id.btn_area).performClick();
        waitForToast("请选择你所在的城市");
    }
}
