package com.cyrilia.userinfo;

import android.app.Activity;

import com.cyrilia.AppTestCase;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.main.R;

/** Logs a user in from the login screen and opens the main screen's "my" tab. */
abstract class MyTabTestCase extends AppTestCase {
    static final String PW = "abc12345";

    static MainActivity2 myTab(String name, String pw) {
        final MainActivity2 main = next(login(name, pw), MainActivity2.class);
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
