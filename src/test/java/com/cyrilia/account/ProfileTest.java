/*
 * Edits the logged-in user's profile and phone number from the My tab and checks the changes on
 * screen and in what the server kept. The profile flow saves, logs in again under the new login
 * name and reopens UserInfoActivity to read back every field. It then changes the community and
 * confirms that the home ads and a repair report follow it. Phone changes go through
 * UpdatePhoneNumberActivity and two older screens, each ending with a login under the new number.
 * hasCode polls for an SMS code by treating the AssertionError from sms as no code yet.
 */
package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.photo.MainTainActivity;
import com.cyrilia.activity.userinfo.ChooseAddressActivity;
import com.cyrilia.activity.userinfo.PhoneCodeActivity;
import com.cyrilia.activity.userinfo.PhoneUpdateActivity;
import com.cyrilia.activity.userinfo.UpdatePhoneNumberActivity;
import com.cyrilia.activity.userinfo.UserInfoActivity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;

/** Edit the profile, change the phone number (and the older phone screens). */
public class ProfileTest extends AccountTestCase {

    @Test
    public void editedProfileIsSeenAfterNewLogin() throws Exception {
        String phone = freshUser("pass1234")[0];
        MainActivity2 main = loginToMain(phone, "pass1234");
        openMyTab(main);
        click(main, R.id.tv_userId);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        // The fresh user's stored address is shown before any edit; the pick below moves it to
        // another city.
        assertEquals("广州市天河区珠江新城社区", text(info, R.id.textAddress));
        // Prefixing the phone gives a login name unique to this user with no Chinese characters,
        // which the account field would reject.
        String name = "li" + phone;
        type(info, R.id.txt_myAccount, name);
        type(info, R.id.textName, "小李");
        type(info, R.id.textEmail, "li@mail.example");
        type(info, R.id.edtHouseNo, "8栋101");
        // The gender choice is read back as checked after the new login.
        click(info, R.id.rbtBoy);
        click(info, R.id.textAddress);
        Intent toAddr = nextIntent(info, ChooseAddressActivity.class);
        ChooseAddressActivity addr = start(ChooseAddressActivity.class, toAddr);
        pickCommunity(addr, R.id.txt_city3, "海淀区", "中关村社区");
        click(addr, R.id.tv_right);
        returnResult(info, toAddr, addr);
        click(info, R.id.tv_right);
        waitForToast("修改成功！");
        // Saving finishes the profile screen.
        assertTrue(info.isFinishing());

        // a changed login name asks for a new login, with the new name
        login(start(LoginActivity.class, nextIntent(info, LoginActivity.class)), name, "pass1234");
        UserInfoActivity shown = start(UserInfoActivity.class, null);
        assertEquals(name, text(shown, R.id.txt_myAccount));
        // After the login name has been changed, the account field is disabled.
        assertFalse(shown.findViewById(R.id.txt_myAccount).isEnabled());
        assertEquals("小李", text(shown, R.id.textName));
        assertEquals("li@mail.example", text(shown, R.id.textEmail));
        assertEquals("8栋101", text(shown, R.id.edtHouseNo));
        assertTrue(((RadioButton) shown.findViewById(R.id.rbtBoy)).isChecked());
        // The address is shown as city, district and community joined, here from the txt_city3
        // pick.
        assertEquals("北京市海淀区中关村社区", text(shown, R.id.textAddress));

        // an emptied house number and a new community, with the same login name
        type(shown, R.id.edtHouseNo, "");
        click(shown, R.id.textAddress);
        toAddr = nextIntent(shown, ChooseAddressActivity.class);
        addr = start(ChooseAddressActivity.class, toAddr);
        pickCommunity(addr, R.id.txt_city1, "南山区", "科技园社区");
        click(addr, R.id.tv_right);
        returnResult(shown, toAddr, addr);
        click(shown, R.id.tv_right);
        // Saving needs a server round trip, so the test polls until the screen finishes.
        waitFor("the saved profile", shown::isFinishing);
        // the new community is used at once: the home page has its own ad, a report is filed under it
        // with its address
        MainActivity2 home = start(MainActivity2.class, null);
        // Four children in ll stand for the new community's ad plus the three shown for every
        // community, as HomePageTest counts them.
        waitFor("科技园社区's own ad", () -> ((ViewGroup) home.findViewById(R.id.ll)).getChildCount() == 4);
        MainTainActivity form = start(MainTainActivity.class, null);
        // The repair form fills in the address from the new community.
        assertEquals("深圳市南山区科技园社区", text(form, R.id.tv_address));
        // The phone in the content tells this report apart from others filed in other runs.
        String content = "门锁坏了 " + phone;
        type(form, R.id.et_content, content);
        click(form, R.id.tv_right);
        waitFor("the report", form::isFinishing);
        // Both the community ID and the address of the report must follow the new community.
        assertEquals("C1001", report(content).getString("commuId"));
        assertEquals("深圳市南山区科技园社区", report(content).getString("reportAddress"));
        login(name, "pass1234");
        // The emptied house number comes back as an empty string after a new login.
        assertEquals("", text(start(UserInfoActivity.class, null), R.id.edtHouseNo));
    }

    @Test
    public void phoneNumberIsChanged() throws Exception {
        String phone = freshUser("pass1234")[0];
        MainActivity2 main = loginToMain(phone, "pass1234");
        openMyTab(main);
        click(main, R.id.tv_userId);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        click(info, R.id.tv_change_number);
        Intent toPhone = nextIntent(info, UpdatePhoneNumberActivity.class);
        final UpdatePhoneNumberActivity upd = start(UpdatePhoneNumberActivity.class, toPhone);
        String newPhone = freshPhone();
        type(upd, R.id.ed_phone_number, newPhone);
        click(upd, R.id.tv_get_captcha);
        // The toast confirms the code went to the new number, which is then read with the
        // phoneedit purpose.
        waitForToast("发送成功");
        type(upd, R.id.ed_captcha, sms(newPhone, "phoneedit"));
        click(upd, R.id.tv_right);
        waitFor("the new number", () -> upd.isFinishing());
        // Returning the result updates both the phone shown on the profile and the one in
        // UserInfoPref.
        returnResult(info, toPhone, upd);
        assertEquals(newPhone, text(info, R.id.textPhone));
        assertEquals(newPhone, UserInfoPref.getUserInfo().getPhoneNo());
        // The password is unchanged and now logs in under the new number.
        login(newPhone, "pass1234");
    }

    @Test
    public void olderPhoneScreensChangeTheNumber() throws Exception {
        String phone = freshUser("pass1234")[0];
        login(phone, "pass1234");
        final PhoneUpdateActivity upd = start(PhoneUpdateActivity.class, null);
        String second = freshPhone();
        type(upd, R.id.edt_phone, second);
        click(upd, R.id.btnCode);
        // This screen gives no toast to wait on, so the test polls until a code exists for the
        // number.
        waitFor("the code", () -> hasCode(second));
        type(upd, R.id.edt_phoneCode, sms(second, "phoneedit"));
        click(upd, R.id.btn_next);
        waitFor("the new number", () -> upd.isFinishing());
        // The new number comes back as the phoneNo extra of the result intent.
        assertEquals(second, shadowOf(upd).getResultIntent().getStringExtra("phoneNo"));

        String third = freshPhone();
        // PhoneCodeActivity gets the number to switch to from its phoneNo extra and only asks for
        // the code.
        final PhoneCodeActivity code = start(PhoneCodeActivity.class, new Intent().putExtra("phoneNo", third));
        click(code, R.id.btnCode);
        waitFor("the code", () -> hasCode(third));
        type(code, R.id.edt_phoneCode, sms(third, "phoneedit"));
        click(code, R.id.btn_sure);
        waitFor("the new number", () -> code.isFinishing());
        // The second screen moved the account to the third number, which must now log in.
        login(third, "pass1234");
    }

    @Test
    public void mistakesAreReported() throws Exception {
        String phone = freshUser("pass1234")[0];
        // A second account supplies a login name and phone that are already taken.
        String other = freshUser("pass1234")[0];
        login(phone, "pass1234");
        // an empty update flag leaves the account editable
        UserInfo stored = UserInfoPref.getUserInfo();
        stored.setUpdateFlag("");
        UserInfoPref.seveUserInfo(stored);
        UserInfoActivity info = start(UserInfoActivity.class, null);
        assertTrue(info.findViewById(R.id.txt_myAccount).isEnabled());
        type(info, R.id.txt_myAccount, "小李子的账号");
        click(info, R.id.tv_right);
        // Local checks show their errors as hints: first Chinese characters in the account, then a
        // malformed email.
        assertEquals("账户不能包含中文字符！", hint(info, R.id.txt_myAccount));
        type(info, R.id.txt_myAccount, phone);
        type(info, R.id.textEmail, "li.mail.example");
        click(info, R.id.tv_right);
        assertEquals("邮箱格式不对！", hint(info, R.id.textEmail));
        // The other user's login name passes the local checks but the server refuses it.
        type(info, R.id.txt_myAccount, other);
        click(info, R.id.tv_right);
        waitForToast("登录名已被占用");
        assertFalse(info.isFinishing());

        UpdatePhoneNumberActivity upd = start(UpdatePhoneNumberActivity.class, null);
        type(upd, R.id.ed_phone_number, other);
        click(upd, R.id.tv_get_captcha);
        // The other account's phone is refused when a code is requested.
        waitForToast("手机已经被占用");
        type(upd, R.id.ed_phone_number, freshPhone());
        type(upd, R.id.ed_captcha, "000000");
        click(upd, R.id.tv_right);
        waitForToast("验证码错误");
        // A wrong code leaves the stored phone unchanged.
        assertEquals(phone, UserInfoPref.getUserInfo().getPhoneNo());
    }

    /**
     * Used as a polling predicate: sms throws AssertionError until a phoneedit code exists for the
     * number, and that counts as false.
     */
    private static boolean hasCode(String phone) {
        try {
            sms(phone, "phoneedit");
            return true;
        } catch (AssertionError noCodeYet) {
            return false;
        }
    }
}
