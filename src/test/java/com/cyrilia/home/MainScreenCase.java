package com.cyrilia.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cyrilia.AppTestCase;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;

import org.junit.After;

/** Opens the main screen as the app does: after a login, or for a visitor with a community. */
public abstract class MainScreenCase extends AppTestCase {

    @After
    public void clearLoggedOut() {
        ExitUtil.setExit(false);
    }

    /** LoginActivity opened with no caller logs in and starts the main screen. */
    protected static MainActivity2 loginToMain(String name, String pwd) {
        return homeLoaded(next(login(name, pwd), MainActivity2.class));
    }

    /** As GuiderActivity opens it for a visitor who picked a community. */
    protected static MainActivity2 visitorMain() {
        UserInfoPref.setCommunityId("C1002");
        UserInfoPref.setCommunity("蛇口社区");
        return homeLoaded(start(MainActivity2.class, null));
    }

    private static MainActivity2 homeLoaded(MainActivity2 main) {
        waitFor("the home page", () -> main.findViewById(R.id.webView1) != null && loaded(main, R.id.webView1) != null);
        return main;
    }

    /** The URL the WebView was told to load (a WebView under Robolectric loads nothing). */
    protected static String loaded(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }
}
