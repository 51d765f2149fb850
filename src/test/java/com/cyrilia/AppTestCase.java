package com.cyrilia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.main.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the stub server (stubs/server), which Maven starts
 * while the tests run: helpers to wait for the app's background tasks, follow the screens it
 * starts and read what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String STUB = "http://localhost";

    /** Runs the main looper until the condition holds (the app's tasks run on real threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The next screen the activity started, created and resumed with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return start(expected, nextIntent(from, expected));
    }

    protected static Intent nextIntent(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " started");
        }
        return intent;
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text the view tree shows, in order, for reading a screen. */
    protected static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Types the name and password on a login screen and logs in; returns the screen once it has closed. */
    protected static LoginActivity login(final LoginActivity login, String name, String pw) {
        ((EditText) login.findViewById(R.id.edtName)).setText(name);
        ((EditText) login.findViewById(R.id.edtPwd)).setText(pw);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", login::isFinishing);
        return login;
    }

    /** The same on a login screen of its own, as the app opens it with no caller. */
    protected static LoginActivity login(String name, String pw) {
        return login(start(LoginActivity.class, null), name, pw);
    }

    protected static String freshPhone() {
        return "137" + (10000000 + new Random().nextInt(90000000));
    }

    /** A new user of 广州市天河区珠江新城社区, registered with the SMS code the stub made; returns {phone, userNo}. */
    protected static String[] freshUser(String pw) throws Exception {
        String phone = freshPhone();
        Map<String, String> p = new HashMap<String, String>();
        p.put("phoneNo", phone);
        HttpFactoryUtil.getInstance().doPost("vc.send.reg", p);
        p.put("pw", pw);
        p.put("verifyCode", stubGet("/stub/sms?phoneNo=" + phone + "&purpose=reg"));
        p.put("cityId", "440100");
        p.put("districtId", "440106");
        p.put("commuId", "C2001");
        String reply = HttpFactoryUtil.getInstance().doPost("user.reg_login", p);
        return new String[] {phone, new JSONObject(reply).getJSONObject("responseData").getString("userNo")};
    }

    /** The repair report the stub server holds with this text. */
    protected static JSONObject report(String text) throws Exception {
        JSONArray all = new JSONArray(stubGet("/stub/state?what=reports"));
        for (int i = 0; i < all.length(); i++) {
            if (text.equals(all.getJSONObject(i).getString("reportContext"))) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no report " + text);
    }

    /** A GET on the stub server's development endpoints (e.g. the SMS code it made). */
    protected static String stubGet(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(STUB + path).openConnection();
            InputStream in = c.getInputStream();
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String body = s.hasNext() ? s.next() : "";
            in.close();
            return body;
        } catch (Exception e) {
            throw new AssertionError("stub server: " + path, e);
        }
    }
}
