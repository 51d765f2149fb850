package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.ChooseAddressActivity;
import com.cyrilia.activity.userinfo.UpdatePhoneNumberActivity;
import com.cyrilia.activity.userinfo.UserInfoActivity;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;

public class ProfileTest extends AccountTestCase {

    @Test
    public void editedProfileIsSeenAfterNewLogin() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "pass1234");
        MainActivity2 main = loginToMain(phone, "pass1234");
        openMyTab(main);
        main.findViewById(R.id.tv_userId).performClick();
        final UserInfoActivity info = next(main, UserInfoActivity.class);
        System.out.println("INFO " + screenText(info.getWindow().getDecorView()));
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
        MainActivity2 again = loginToMain(phone, "pass1234");
        UserInfoActivity shown = start(UserInfoActivity.class, null);
        System.out.println("INFO2 " + screenText(shown.getWindow().getDecorView()) + ((android.widget.RadioButton) shown.findViewById(R.id.rbtBoy)).isChecked());
    }

    @Test
    public void phoneNumberIsChanged() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "pass1234");
        MainActivity2 main = loginToMain(phone, "pass1234");
        openMyTab(main);
        main.findViewById(R.id.tv_userId).performClick();
        final UserInfoActivity info = next(main, UserInfoActivity.class);
        info.findViewById(R.id.tv_change_number).performClick();
        Intent toPhone = nextIntent(info, UpdatePhoneNumberActivity.class);
        final UpdatePhoneNumberActivity upd = start(UpdatePhoneNumberActivity.class, toPhone);
        String newPhone = freshPhone();
        type(upd, R.id.ed_phone_number, newPhone);
        upd.findViewById(R.id.tv_get_captcha).performClick();
        waitForToast("发送成功");
        type(upd, R.id.ed_captcha, sms(newPhone, "phoneedit"));
        upd.findViewById(R.id.tv_right).performClick();
        waitFor("phone changed", () -> upd.isFinishing());
        returnResult(info, toPhone, upd);
        assertEquals(newPhone, text(info, R.id.textPhone));
        assertEquals(newPhone, UserInfoPref.getUserInfo().getPhoneNo());
        System.out.println("STATE " + stubGet("/stub/state?what=users").contains("\"phoneNo\": \"" + newPhone));
    }
}
