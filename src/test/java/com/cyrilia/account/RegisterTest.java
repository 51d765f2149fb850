/*
 * Registers in two ways, through RegisterActivity with the address picker and through the older
 * UserRegAddressActivity step, and checks the registration errors. The main flow requests an SMS
 * code, reads it with the "reg" purpose and picks a community. It expects a login with that
 * community, then unwinds register and login in back-stack order before following the
 * welcome-coupon prompt. olderAddressStep opens the older step directly with the registration
 * extras, and its outcome is checked in the server state read through stubGet.
 */
package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.json.JSONArray;
import org.junit.Test;

import java.util.Collections;

/** Register with phone, SMS code and community (and the older address step). */
public class RegisterTest extends AccountTestCase {

    @Test
    public void registerLogsInAndOffersTheWelcomeCoupon() {
        LoginActivity login = openLogin();
        click(login, R.id.login_tv_register);
        Intent toReg = nextIntent(login, RegisterActivity.class);
        final RegisterActivity reg = start(RegisterActivity.class, toReg);
        String phone = freshPhone();
        type(reg, R.id.edt_registerName, phone);
        click(reg, R.id.btnCode);
        // The code must be sent before sms can read it back.
        waitForToast("验证码发送成功");
        type(reg, R.id.edt_code, sms(phone, "reg"));
        type(reg, R.id.edt_Rpwd, "pass1234");
        type(reg, R.id.edt_SurePwd, "pass1234");
        click(reg, R.id.btn_next);
        // The address step starts only after the server answers, so the test polls for a started
        // activity.
        waitFor("the address step", () -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent toAddr = nextIntent(reg, ChooseAddressActivity.class);
        final ChooseAddressActivity addr = start(ChooseAddressActivity.class, toAddr);
        pickCommunity(addr, R.id.txt_city1, "福田区", "香蜜湖社区");
        click(addr, R.id.tv_right);
        // Confirming the community completes registration, and the picker finishes once it is
        // done.
        waitFor("registration", () -> addr.isFinishing());

        assertEquals(phone, UserInfoPref.getUserInfo().getLoginName());
        // The new user is already logged in, with the community from the pick.
        assertEquals("C1101", UserInfoPref.getCommunityId());
        // The picker starts the main screen before register and login are unwound.
        MainActivity2 main = next(addr, MainActivity2.class);
        // register and login step aside for the main screen
        returnResult(reg, toAddr, addr);
        assertTrue(reg.isFinishing());
        returnResult(login, toReg, reg);
        // Each screen finishes as the result reaches it, so neither register nor login stays under
        // main.
        assertTrue(login.isFinishing());

        // The main screen then opens the coupon prompt for the new user.
        RegPromptDialogActivity prompt = next(main, RegPromptDialogActivity.class);
        assertEquals("注册成功，赠送您一张现金券", text(prompt, R.id.tv_reg_prompt_content));
        click(prompt, R.id.btn_come_in);
        final UserAssetActivity assets = next(prompt, UserAssetActivity.class);
        // The coupon list loads asynchronously, so its text is searched over the whole window
        // until it shows.
        waitFor("the coupon", () -> screenText(assets.getWindow().getDecorView()).contains("新用户注册现金券"));
    }

    @Test
    public void olderAddressStepKeepsTheChosenCommunity() throws Exception {
        String phone = freshPhone();
        UserRegAddressActivity step = olderAddressStep(phone);
        pickCommunity(step, R.id.txt_city1, "宝安区", "西乡社区");
        click(step, R.id.btn_sure);
        waitForToast("注册成功！");
        assertTrue(step.isFinishing());
        // The older step registers without logging in and restarts the guide screen.
        assertFalse(UserInfoPref.isLogin());
        GuiderActivity restarted = next(step, GuiderActivity.class);
        // the launcher goes on as a visitor of the community chosen at registration
        assertEquals("C1201", UserInfoPref.getCommunityId());
        assertEquals("西乡社区", text(next(restarted, MainActivity2.class), R.id.tv_community));
        // The server state must list the new user by phone.
        assertTrue(stubGet("/stub/state?what=users").contains("\"phoneNo\": \"" + phone + "\""));
    }

    @Test
    public void olderAddressStepForgetsTheOldCitysDistrictAndCommunity() throws Exception {
        String phone = freshPhone();
        UserRegAddressActivity step = olderAddressStep(phone);
        pickCommunity(step, R.id.txt_city2, "天河区", "石牌社区");
        // Switching to another city without picking a district drops the earlier district and
        // community.
        pickCity(step, R.id.txt_city1);
        click(step, R.id.btn_sure);
        waitForToast("注册成功！");
        // the new city is sent with no district or community of the old one
        JSONArray users = new JSONArray(stubGet("/stub/state?what=users"));
        // ids stays null if no user has this phone, which fails the check below.
        String ids = null;
        for (int i = 0; i < users.length(); i++) {
            if (phone.equals(users.getJSONObject(i).getString("phoneNo"))) {
                ids = users.getJSONObject(i).getString("districtId") + "/" + users.getJSONObject(i).getString("commuId");
            }
        }
        // An empty district ID and an empty community ID join to a bare slash.
        assertEquals("/", ids);
    }

    /** The older address step, opened with the registration data and an SMS code sent to phone. */
    private UserRegAddressActivity olderAddressStep(String phone) throws Exception {
        openLogin();
        // The step needs a code already sent, so it is requested directly, and the send must
        // answer 100000.
        assertEquals("100000", post("vc.send.reg", Collections.singletonMap("phoneNo", phone)));
        // The step reads phone, password, invitation code and SMS code from its extras; the
        // invitation code is left empty.
        Intent extras = new Intent().putExtra("phoneNo", phone).putExtra("pw", "pass1234")
                .putExtra("invitationCode", "").putExtra("verifyCode", sms(phone, "reg"));
        return start(UserRegAddressActivity.class, extras);
    }

    @Test
    public void mistakesAreReported() throws Exception {
        String taken = freshUser("pass1234")[0];
        final RegisterActivity reg = start(RegisterActivity.class, null);
        // A seven-digit number fails the local check, which shows as the field's hint.
        type(reg, R.id.edt_registerName, "1380013");
        click(reg, R.id.btnCode);
        assertEquals("请正确输入手机号！", hint(reg, R.id.edt_registerName));
        type(reg, R.id.edt_registerName, taken);
        click(reg, R.id.btnCode);
        // A number that already has an account is refused by the server.
        waitForToast("手机已经被占用");

        String phone = freshPhone();
        type(reg, R.id.edt_registerName, phone);
        type(reg, R.id.edt_code, "000000");
        type(reg, R.id.edt_Rpwd, "pass1234");
        type(reg, R.id.edt_SurePwd, "pass4321");
        click(reg, R.id.btn_next);
        // Mismatched passwords are reported before the code is checked.
        waitForToast("密码输入不一致");
        type(reg, R.id.edt_SurePwd, "pass1234");
        click(reg, R.id.btn_next);
        waitForToast("验证码错误");
        // After both errors no activity was started.
        assertEquals(null, shadowOf(reg).peekNextStartedActivity());

        // The picker opened with type 1 refuses to confirm while no community is chosen.
        ChooseAddressActivity addr = start(ChooseAddressActivity.class, new Intent().putExtra("type", 1));
        click(addr, R.id.tv_right);
        waitForToast("请选择你所在的小区");
    }
}
