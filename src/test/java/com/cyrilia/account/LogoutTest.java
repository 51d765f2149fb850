package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LogoutTest extends AccountTestCase {

    @Test
    public void logoutEndsSession() throws Exception {
        String phone = freshPhone();
        registerUser(phone, "pass1234");
        final MainActivity2 main = loginToMain(phone, "pass1234");
        openMyTab(main);
        main.findViewById(R.id.btn_Exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logout", () -> main.isFinishing());
        assertFalse(UserInfoPref.isLogin());
        GuiderActivity g = next(main, GuiderActivity.class);
        nextIntent(g, LoginActivity.class);
    }
}
