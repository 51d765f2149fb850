package com.cyrilia.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrilia.AppTestCase;
import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.AreaActivity;
import com.cyrilia.activity.userinfo.BDLocationActivity;
import com.cyrilia.activity.userinfo.CommunityActivity;
import com.cyrilia.city.SortModel;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.main.R;
import com.cyrilia.pref.FirstBeginPref;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Steps the account tests share: the app's start up to login, the community pickers, SMS codes. */
public abstract class AccountTestCase extends AppTestCase {
    protected GuiderActivity guider;
    protected Intent toLogin;

    /** The launcher on a later run (guide already seen, no splash) up to the login screen it opens. */
    protected LoginActivity openLogin() {
        FirstBeginPref.setIsFirst(false);
        guider = start(GuiderActivity.class, new Intent().putExtra("showBeginImgKey", false));
        waitFor("the region lists", () -> GuiderActivity.hotCityList != null && !GuiderActivity.hotCityList.isEmpty()
                && GuiderActivity.sortCommu != null && !GuiderActivity.sortCommu.isEmpty());
        toLogin = nextIntent(guider, LoginActivity.class);
        return start(LoginActivity.class, toLogin);
    }

    /** Logs in from the app's start; returns the main screen the launcher opens then. */
    protected MainActivity2 loginToMain(String name, String pw) {
        LoginActivity login = openLogin();
        login(login, name, pw);
        returnResult(guider, toLogin, login);
        return mainOpened();
    }

    /** The main screen the launcher opened, once it holds the cities, districts and communities its pickers list. */
    protected MainActivity2 mainOpened() {
        final MainActivity2 main = next(guider, MainActivity2.class);
        for (final String loading : new String[] {"isCity", "isDistrict", "isCommunity"}) {
            waitFor("the main screen's lists", () -> !(Boolean) ReflectionHelpers.getField(main, loading));
        }
        return main;
    }

    protected static void openMyTab(final MainActivity2 main) {
        click(main, R.id.tv_my);
        waitFor("the my tab", () -> main.findViewById(R.id.ll_my_orders) != null);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String hint(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getHint());
    }

    /** City (a hot city button), district and community, each picked on the screen the picker opens. */
    protected static void pickCommunity(Activity picker, int hotCity, String district, String community) {
        pickCity(picker, hotCity);
        tapIfNothingStarted(picker, R.id.btn_area);
        Intent i = nextIntent(picker, AreaActivity.class);
        AreaActivity area = start(AreaActivity.class, i);
        clickItem(area, district);
        returnResult(picker, i, area);
        tapIfNothingStarted(picker, R.id.btn_village);
        i = nextIntent(picker, CommunityActivity.class);
        CommunityActivity commu = start(CommunityActivity.class, i);
        clickItem(commu, community);
        returnResult(picker, i, commu);
    }

    protected static void pickCity(Activity picker, int hotCity) {
        click(picker, R.id.btn_city);
        Intent i = nextIntent(picker, BDLocationActivity.class);
        BDLocationActivity city = start(BDLocationActivity.class, i);
        city.findViewById(hotCity).performClick();
        returnResult(picker, i, city);
    }

    /** ChooseAddressActivity opens the next picker itself; UserRegAddressActivity waits for a tap. */
    private static void tapIfNothingStarted(Activity picker, int button) {
        if (shadowOf(picker).peekNextStartedActivity() == null) {
            picker.findViewById(button).performClick();
        }
    }

    private static void clickItem(Activity a, String name) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.listArea);
        for (int p = 0; p < list.getCount(); p++) {
            if (name.equals(((SortModel) list.getItemAtPosition(p)).getName())) {
                list.performItemClick(null, p, p);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    protected static String sms(String phone, String purpose) {
        return stubGet("/stub/sms?phoneNo=" + phone + "&purpose=" + purpose);
    }

    /** The reply code of a call with the stored session, without the app's forced logout on 100004. */
    protected static String post(String method, Map<String, String> params) throws Exception {
        HttpFactoryUtil.getInstance().setCheckExit(false);
        return new JSONObject(HttpFactoryUtil.getInstance().doPost(method, params)).getString("responseCode");
    }
}
