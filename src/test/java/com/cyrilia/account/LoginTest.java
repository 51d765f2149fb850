/*
 * Drives the login screen under Robolectric through four flows: a refused then accepted login,
 * entry as a visitor with a chosen community, empty-field checks, and logout. Each test starts
 * from openLogin() or a logged-in main screen. It then moves from one activity to the next by
 * reading the intent each one started and starting the target from it. returnResult calls follow
 * the order in which the back stack unwinds. Checks cover screen text and UserInfoPref, which
 * keeps the session and community between activities.
 */
package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;

import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.AreaActivity;
import com.cyrilia.activity.userinfo.ChooseAddressActivity;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in, go on as a visitor in a chosen community, log out. */
public class LoginTest extends AccountTestCase {

    @Test
    public void wrongPasswordShowsServerTextThenLoginOpensMain() throws Exception {
        String phone = freshUser("secret77")[0];
        LoginActivity login = openLogin();
        type(login, R.id.edtName, phone);
        // This password differs from the registered one by one character, so the server refuses it
        // and the screen must stay open.
        type(login, R.id.edtPwd, "secret78");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        // A refused login leaves this LoginActivity running, so the same instance takes the second
        // attempt below.
        assertFalse(login.isFinishing());

        login(login, phone, "secret77");
        assertEquals(phone, UserInfoPref.getUserInfo().getLoginName());
        // No community was picked in this test, so C2001 must come from the login itself.
        assertEquals("C2001", UserInfoPref.getCommunityId());
        // The login must also put the session into the WebView cookie store for the H5 store URL,
        // matching the session kept in UserInfoPref.
        assertTrue(CookieManager.getInstance().getCookie("http://h5.store.example/store-h5/")
                .contains("app_session_id=" + UserInfoPref.getUserInfo().getUserSession()));
        // guider and toLogin are inherited from the base case; once the login result reaches the
        // guide screen, it is expected to start MainActivity2.
        returnResult(guider, toLogin, login);
        MainActivity2 main = next(guider, MainActivity2.class);
        openMyTab(main);
        // The My tab shows the login name, which for a fresh user is the phone number.
        assertEquals(phone, text(main, R.id.tv_userId));
    }

    @Test
    public void visitorGoesOnInChosenCommunityAndChangesIt() {
        LoginActivity login = openLogin();
        // Going on as a visitor opens the address picker rather than the main screen.
        click(login, R.id.txtVisitor);
        Intent toAddr = nextIntent(login, ChooseAddressActivity.class);
        ChooseAddressActivity addr = start(ChooseAddressActivity.class, toAddr);
        // The picked city button, district and community decide the C2002 expected below.
        pickCommunity(addr, R.id.txt_city2, "天河区", "石牌社区");
        click(addr, R.id.tv_right);
        returnResult(login, toAddr, addr);
        // Handing the picked address back finishes LoginActivity, and the guide screen then opens
        // main as it does after a login.
        assertTrue(login.isFinishing());
        returnResult(guider, toLogin, login);
        final MainActivity2 main = mainOpened();
        // A visitor has no login but still gets a stored community ID.
        assertFalse(UserInfoPref.isLogin());
        assertEquals("C2002", UserInfoPref.getCommunityId());
        assertEquals("石牌社区", text(main, R.id.tv_community));

        // the home header of a visitor opens the same picker
        click(main, R.id.ll_community_container);
        toAddr = nextIntent(main, ChooseAddressActivity.class);
        addr = start(ChooseAddressActivity.class, toAddr);
        pickCommunity(addr, R.id.txt_city3, "朝阳区", "望京社区");
        // another city whose area picker is left keeps neither the old area nor the old community
        pickCity(addr, R.id.txt_city1);
        // Cancelling the area picker for the new city leaves both district and community empty, so
        // confirming must fail with a toast asking for a community and keep the picker open.
        shadowOf(addr).receiveResult(nextIntent(addr, AreaActivity.class), Activity.RESULT_CANCELED, null);
        click(addr, R.id.tv_right);
        waitForToast("请选择你所在的小区");
        assertFalse(addr.isFinishing());
        pickCommunity(addr, R.id.txt_city3, "朝阳区", "望京社区");
        click(addr, R.id.tv_right);
        // Only the second, complete pick reaches main, replacing C2002 with C3001 and updating the
        // header.
        returnResult(main, toAddr, addr);
        assertEquals("C3001", UserInfoPref.getCommunityId());
        assertEquals("望京社区", text(main, R.id.tv_community));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        LoginActivity login = openLogin();
        // An empty name is reported as the field's hint, and the password is checked only once the
        // name is filled.
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空！", hint(login, R.id.edtName));
        type(login, R.id.edtName, "someone");
        click(login, R.id.btn_login);
        assertEquals("用户密码不能为空！", hint(login, R.id.edtPwd));
        assertFalse(login.isFinishing());
        // No user info was stored, so no login went through.
        assertNull(UserInfoPref.getUserInfo());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        String phone = freshUser("pass1234")[0];
        final MainActivity2 main = loginToMain(phone, "pass1234");
        openMyTab(main);
        // Exit asks for confirmation, and the positive button of the latest AlertDialog confirms
        // it.
        click(main, R.id.btn_Exit);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout ends asynchronously, so the test polls until main finishes.
        waitFor("logout", () -> main.isFinishing());
        assertFalse(UserInfoPref.isLogin());
        // Logout clears the community ID to an empty string, not to null.
        assertEquals("", UserInfoPref.getCommunityId());
        // The app restarts at GuiderActivity, which is expected to start LoginActivity next.
        GuiderActivity restarted = next(main, GuiderActivity.class);
        nextIntent(restarted, LoginActivity.class);
    }
}
