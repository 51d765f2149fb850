/*
 * Walks the five bottom tabs of MainActivity2 starting as a visitor. Home shows the community,
 * rush-buy and repair open their pages, and the cart asks for a login and opens after it. My then
 * shows the user. The test ends with the back key: from My it returns home, and on home a first
 * press only warns while a second kills the process.
 */
package com.cyrilia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.view.KeyEvent;

import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.WebViewActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class MainTabsTest extends MainScreenCase {

    @Test
    public void fiveTabsCartAsksLoginAndBackTwiceLeaves() {
        MainActivity2 main = visitorMain();
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
        assertTrue(screenText(main.findViewById(R.id.fl_container)).contains("蛇口社区"));

        main.findViewById(R.id.tv_buy).performClick();
        WebActivity buy = next(main, WebActivity.class);
        assertEquals("抢购台", text(buy, R.id.tv_title));
        waitFor("rush-buy page", () -> loaded(buy, R.id.wv_content) != null);
        // The rush-buy page opens at status 3, page 0.
        assertTrue(loaded(buy, R.id.wv_content).endsWith("/shop-h5/app/appGoBuyingStation.do?status=3&pageIndex=0"));

        main.findViewById(R.id.tv_repair).performClick();
        WebViewActivity repair = next(main, WebViewActivity.class);
        assertEquals("http://h5.shop.example/mall-h5/app/checkReportList.do", loaded(repair, R.id.webView1));
        // The no-network overlay stays hidden.
        assertEquals(android.view.View.GONE, repair.findViewById(R.id.fl_no_wifi).getVisibility());

        main.findViewById(R.id.tv_shop_cart).performClick();
        Intent toLogin = nextIntent(main, LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, toLogin);
        // With a caller set, login hands its result back to main instead of starting a new main
        // screen.
        shadowOf(login).setCallingActivity(main.getComponentName());
        returnResult(main, toLogin, login(login, "wangfang88", "654321"));
        // After the login result the home tab stays selected, so the cart is tapped again to open
        // it.
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
        main.findViewById(R.id.tv_shop_cart).performClick();
        WebActivity cart = next(main, WebActivity.class);
        assertEquals("购物车", text(cart, R.id.tv_title));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The home WebView is marked as able to go back, which sets up the back-key check below.
        shadowOf((WebView) main.findViewById(R.id.webView1)).setCanGoBack(true);
        main.findViewById(R.id.tv_my).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_my).isSelected());
        // The My tab now shows the logged-in name.
        assertTrue(screenText(main.findViewById(R.id.fl_container)).contains("wangfang88"));

        // Back on "my" goes home (the hidden home page's history is left alone); on home it asks
        // once more, then leaves.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次退出程序");
        // The first press on home only shows the toast.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
