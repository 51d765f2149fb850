package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** Job 8: log out from the my tab. */
public class LogoutTest extends AccountTestCase {

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "pass1234");
        final MainActivity2 main = loginToMain(phone, "pass1234");
        UserInfo user = UserInfoPref.getUserInfo();
        openMyTab(main);
        main.findViewById(R.id.btn_Exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logout", () -> main.isFinishing());
        assertFalse(UserInfoPref.isLogin());
        assertEquals("", UserInfoPref.getCommunityId());
        GuiderActivity restarted = next(main, GuiderActivity.class);
        nextIntent(restarted, LoginActivity.class);

        // the old session is refused by the server
        UserInfoPref.seveUserInfo(user);
        Map<String, String> m = new HashMap<String, String>();
        m.put("userNo", user.userNo);
        assertEquals("100004", post("user.coupon.info", m));
    }
}
