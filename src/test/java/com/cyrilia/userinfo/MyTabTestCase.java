package com.cyrilia.userinfo;

import android.app.Activity;
import android.widget.EditText;

import com.cyrilia.AppTestCase;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.main.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Logs a user in from the login screen and opens the main screen's "my" tab. */
abstract class MyTabTestCase extends AppTestCase {
    static final String PW = "abc12345";

    /** A fresh user of 广州市天河区珠江新城社区 registered on the server (SMS code from the stub); returns {phone, userNo}. */
    static String[] freshUser() throws Exception {
        String phone = "1370000" + (1000 + new Random().nextInt(9000));
        Map<String, String> p = new HashMap<String, String>();
        p.put("phoneNo", phone);
        HttpFactoryUtil.getInstance().doPost("vc.send.reg", p);
        p.put("pw", PW);
        p.put("verifyCode", stubGet("/stub/sms?phoneNo=" + phone + "&purpose=reg"));
        p.put("cityId", "440100");
        p.put("districtId", "440106");
        p.put("commuId", "C2001");
        String reply = HttpFactoryUtil.getInstance().doPost("user.reg_login", p);
        return new String[] {phone, new JSONObject(reply).getJSONObject("responseData").getString("userNo")};
    }

    static MainActivity2 myTab(String name, String pw) {
        final LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edtName)).setText(name);
        ((EditText) login.findViewById(R.id.edtPwd)).setText(pw);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> login.isFinishing());
        final MainActivity2 main = next(login, MainActivity2.class);
        main.findViewById(R.id.tv_my).performClick();
        waitFor("the my tab", () -> main.findViewById(R.id.ll_my_orders) != null);
        return main;
    }

    /** Opens the screen a my-tab row starts. */
    static <T extends Activity> T open(MainActivity2 main, int row, Class<T> cls) {
        main.findViewById(row).performClick();
        return next(main, cls);
    }

    static String screen(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }
}
