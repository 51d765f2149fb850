package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.ChooseAddressActivity;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;

/** Jobs 1 and 2: log in, or go on as a visitor in a chosen community. */
public class LoginTest extends AccountTestCase {

    @Test
    public void wrongPasswordShowsServerTextThenLoginOpensMain() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "secret77");
        LoginActivity login = openLogin();
        type(login, R.id.edtName, phone);
        type(login, R.id.edtPwd, "secret78");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());

        login(login, phone, "secret77");
        assertEquals(phone, UserInfoPref.getUserInfo().getLoginName());
        assertEquals("C1001", UserInfoPref.getCommunityId());
        assertTrue(CookieManager.getInstance().getCookie("http://h5.store.example/store-h5/")
                .contains("app_session_id=" + UserInfoPref.getUserInfo().getUserSession()));
        returnResult(guider, toLogin, login);
        MainActivity2 main = next(guider, MainActivity2.class);
        openMyTab(main);
        assertEquals(phone, text(main, R.id.tv_userId));
    }

    @Test
    public void visitorGoesOnInChosenCommunityAndChangesIt() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.txtVisitor).performClick();
        Intent toAddr = nextIntent(login, ChooseAddressActivity.class);
        ChooseAddressActivity addr = start(ChooseAddressActivity.class, toAddr);
        pickCommunity(addr, R.id.txt_city2, "天河区", "石牌社区");
        addr.findViewById(R.id.tv_right).performClick();
        returnResult(login, toAddr, addr);
        assertTrue(login.isFinishing());
        returnResult(guider, toLogin, login);
        final MainActivity2 main = next(guider, MainActivity2.class);
        assertFalse(UserInfoPref.isLogin());
        assertEquals("C2002", UserInfoPref.getCommunityId());
        assertEquals("石牌社区", text(main, R.id.tv_community));

        // the home header of a visitor opens the same picker
        main.findViewById(R.id.ll_community_container).performClick();
        toAddr = nextIntent(main, ChooseAddressActivity.class);
        addr = start(ChooseAddressActivity.class, toAddr);
        pickCommunity(addr, R.id.txt_city3, "朝阳区", "望京社区");
        addr.findViewById(R.id.tv_right).performClick();
        returnResult(main, toAddr, addr);
        assertEquals("C3001", UserInfoPref.getCommunityId());
        assertEquals("望京社区", text(main, R.id.tv_community));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名不能为空！", hint(login, R.id.edtName));
        type(login, R.id.edtName, "someone");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("用户密码不能为空！", hint(login, R.id.edtPwd));
        assertFalse(login.isFinishing());
        assertNull(UserInfoPref.getUserInfo());
    }
}
