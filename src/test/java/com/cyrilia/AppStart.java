/*
 * Walks the app from the launcher under Robolectric through the splash, the guide, login, and the
 * main screen's home and my tabs, printing each screen's visible text and the region lists the
 * server sent. It asserts little beyond each wait finishing in time and each expected screen being
 * started.
 */
package com.cyrilia;

import android.app.Activity;
import android.content.Intent;

import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.city.SortModel;
import com.cyrilia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the app from its launcher against
 * the stub server and prints the screens it passes through and what they show.
 */
public class AppStart extends AppTestCase {

    @Test
    public void run() {
        final GuiderActivity guider = Robolectric.buildActivity(GuiderActivity.class).setup().get();
        show(guider, "splash");
        waitFor("the guide", new Callable<Boolean>() {
            public Boolean call() {
                return guider.findViewById(R.id.viewPager) != null;
            }
        });
        show(guider, "guide (first run)");
        // The app's background tasks fill GuiderActivity's static lists, so the looper must run
        // until all three are non-empty.
        waitFor("the region lists", new Callable<Boolean>() {
            public Boolean call() {
                return !GuiderActivity.sortCity.isEmpty() && !GuiderActivity.sortDistrict.isEmpty()
                        && !GuiderActivity.sortCommu.isEmpty();
            }
        });
        System.out.println("cities from the server: " + names(GuiderActivity.sortCity));
        System.out.println("districts: " + names(GuiderActivity.sortDistrict));
        System.out.println("communities: " + names(GuiderActivity.sortCommu));
        // Page 2 carries the start button that the next wait looks for.
        guider.viewpager.setCurrentItem(2);
        waitFor("the last guide page", () -> guider.findViewById(R.id.startBtn) != null);
        show(guider, "guide, last page");
        guider.findViewById(R.id.startBtn).performClick();
        // The intent is kept so the login result can be handed back to the guide that started it.
        Intent toLogin = nextIntent(guider, LoginActivity.class);
        final LoginActivity login = start(LoginActivity.class, toLogin);
        show(login, "login");
        // After login finishes, its result goes back to the guide, which must then start
        // MainActivity2.
        returnResult(guider, toLogin, login(login, "13800138000", "123456"));
        MainActivity2 main = next(guider, MainActivity2.class);
        waitFor("the home tab", () -> main.findViewById(R.id.webView1) != null);
        show(main, "main, home tab");
        // The my tab counts as shown once its orders row exists.
        main.findViewById(R.id.tv_my).performClick();
        waitFor("the my tab", () -> main.findViewById(R.id.ll_my_orders) != null);
        show(main, "main, my tab");
    }

    private static void show(Activity a, String what) {
        System.out.println("== " + a.getClass().getSimpleName() + " (" + what + "): "
                + screenText(a.getWindow().getDecorView()));
    }

    private static String names(List<SortModel> list) {
        StringBuilder sb = new StringBuilder();
        for (SortModel m : list) {
            // A comma goes only between names, e.g. "A" and "B" give "A, B".
            sb.append(sb.length() == 0 ? "" : ", ").append(m.getName());
        }
        return sb.toString();
    }
}
