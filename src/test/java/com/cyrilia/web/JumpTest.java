/*
 * Calls the "Jump" bridge objects the way page script would, and checks the screen, intent or
 * WebView load each call leads to. The bridges are taken from each host's WebView through
 * Robolectric's shadow. Every call goes through call, which waits out the bridge's click guard and
 * then idles the main looper, so results can be asserted straight after. logIn answers a login
 * request by running LoginActivity and returning its result to the host. The first test covers
 * WebActivity and the main screen's home WebView; the second covers the repair WebViewActivity.
 */
package com.cyrilia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cyrilia.H5.Jump;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.WebViewActivity;
import com.cyrilia.activity.main.photo.MainTainActivity;
import com.cyrilia.activity.userinfo.MyOrdersActivity;
import com.cyrilia.activity.userinfo.UserAssetActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.home.MainScreenCase;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The page's "Jump" bridge, called as a page would, in each host that registers it. */
public class JumpTest extends MainScreenCase {
    /**
     * Pages the hosts load: page() opens BUYING_STATION, the home tab shows HOME, and the repair
     * screen shows REPAIRS; pageShowsUser fetches them with the session cookies.
     */
    private static final String HOME = "http://h5.shop.example/shop-h5/app/index.do";
    private static final String BUYING_STATION = "http://h5.shop.example/shop-h5/app/appGoBuyingStation.do?status=3&pageIndex=0";
    private static final String REPAIRS = "http://h5.shop.example/mall-h5/app/checkReportList.do";

    @Test
    public void eachJumpCallReachesItsScreen() {
        MainActivity2 main = loginToMain("13800138000", "123456");
        WebActivity web = page(main);
        Jump jump = jump(web, R.id.wv_content);
        call(() -> jump.changeTitle("限时抢购"));
        assertEquals("限时抢购", text(web, R.id.tv_title));
        // The bridge gets a path only; the assertion below expects it to load as the full address
        // on h5.shop.example.
        call(() -> jump.jump("商品详情", "/shop-h5/app/goods.do?code=P1001"));
        WebActivity goods = next(web, WebActivity.class);
        assertEquals("商品详情", text(goods, R.id.tv_title));
        // The new page's load is not done on return, so the test waits before reading the loaded
        // URL.
        waitFor("goods page", () -> loaded(goods, R.id.wv_content) != null);
        assertEquals("http://h5.shop.example/shop-h5/app/goods.do?code=P1001", loaded(goods, R.id.wv_content));
        // jumpJsMethod opens a page whose right-hand title button runs the given script in that
        // page, so the click must load javascript:saveAddress().
        call(() -> jump.jumpJsMethod("选择地址", "/shop-h5/app/goods.do", "saveAddress()"));
        WebActivity form = next(web, WebActivity.class);
        waitFor("form page", () -> loaded(form, R.id.wv_content) != null);
        form.findViewById(R.id.tv_right).performClick();
        assertEquals("javascript:saveAddress()", loaded(form, R.id.wv_content));
        call(jump::jumpToMyCash);
        // nextIntent only checks the started intent; the screen itself is never built.
        nextIntent(web, UserAssetActivity.class);
        call(jump::jumpToMainTainActivity);
        nextIntent(web, MainTainActivity.class);
        // The two shared flows must run before jumpToMyOrders, because that call finishes web, as
        // the assertion below checks.
        loginThenPageGoesOn(web, R.id.wv_content, jump, BUYING_STATION);
        dialogPageThenReload(web, R.id.wv_content, jump);
        call(jump::jumpToMyOrders);
        nextIntent(web, MyOrdersActivity.class);
        assertTrue(web.isFinishing());

        // A fresh page is needed because web is already finishing.
        WebActivity second = page(main);
        call(jump(second, R.id.wv_content)::jumpToMy);
        assertTrue(main.findViewById(R.id.tv_my).isSelected());
        assertTrue(second.isFinishing());
        WebActivity third = page(main);
        call(jump(third, R.id.wv_content)::back);
        assertTrue(third.isFinishing());

        main.findViewById(R.id.tv_home).performClick();
        // Idling lets the home tab's WebView come up before its own Jump is read from webView1.
        shadowOf(Looper.getMainLooper()).idle();
        Jump home = jump(main, R.id.webView1);
        loginThenPageGoesOn(main, R.id.webView1, home, HOME);
        // With a javascript: argument, jumpLogin loads that script into the host's page once the
        // login result comes back.
        logIn(main, () -> home.jumpLogin("javascript:goOn()"));
        assertEquals("javascript:goOn()", loaded(main, R.id.webView1));
        pageShowsUser(HOME);
        dialogPageThenReload(main, R.id.webView1, home);
        call(() -> home.jumpHasDialog(true, "确认订单", "/store-h5/app/keepOnPayOrder.do?orderNo=2"));
        assertEquals("确认订单", text(next(main, WebActivity.class), R.id.tv_title));
        // From the main screen, jumpAndClose leaves main open; from the repair host it finishes
        // the host.
        call(() -> home.jumpAndClose("帮助中心", "/h5/app/helpCenter.do"));
        assertEquals("帮助中心", text(next(main, WebActivity.class), R.id.tv_title));
        assertFalse(main.isFinishing());
        // "my info" from the home page shows the my tab and keeps the main screen
        call(jump(main, R.id.webView1)::jumpToMyInfo);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_my).isSelected());
        assertFalse(main.isFinishing());
    }

    @Test
    public void repairPageJumpsOpenPagesAndLogin() {
        // A different user from the first test, so the cookie and page checks compare against this
        // login's session and name.
        MainActivity2 main = loginToMain("wangfang88", "654321");
        main.findViewById(R.id.tv_repair).performClick();
        WebViewActivity repair = next(main, WebViewActivity.class);
        // the logged-in user's session goes with the page
        assertTrue(CookieManager.getInstance().getCookie(REPAIRS)
                .contains("app_session_id=" + UserInfoPref.getUserInfo().getUserSession()));
        Jump jump = jump(repair, R.id.webView1);
        call(() -> jump.jump("报修记录", "/mall-h5/app/checkReportList.do"));
        assertEquals("报修记录", text(next(repair, WebActivity.class), R.id.tv_title));
        call(() -> jump.jumpJsMethod("报修地址", "/mall-h5/app/checkReportList.do", "save()"));
        assertEquals("确定", text(next(repair, WebActivity.class), R.id.tv_right));
        call(jump::jumpToMainTainActivity);
        nextIntent(repair, MainTainActivity.class);
        loginThenPageGoesOn(repair, R.id.webView1, jump, REPAIRS);
        // With a title and a path, jumpLogin opens that page in a WebActivity after the login.
        logIn(repair, () -> jump.jumpLogin("报修记录", "/mall-h5/app/checkReportList.do"));
        assertEquals("报修记录", text(next(repair, WebActivity.class), R.id.tv_title));
        logIn(repair, () -> jump.jumpLogin("javascript:goOn()"));
        assertEquals("javascript:goOn()", loaded(repair, R.id.webView1));
        pageShowsUser(REPAIRS);
        dialogPageThenReload(repair, R.id.webView1, jump);
        call(() -> jump.jumpAndClose("帮助中心", "/h5/app/helpCenter.do"));
        assertEquals("帮助中心", text(next(repair, WebActivity.class), R.id.tv_title));
        assertTrue(repair.isFinishing());
    }

    /** JumpToLogin: the login screen, then the page's appLoginToBuy runs, with the new session. */
    private static void loginThenPageGoesOn(Activity host, int webViewId, Jump jump, String pageUrl) {
        logIn(host, () -> jump.JumpToLogin("2"));
        // The argument given to JumpToLogin ("2") becomes the argument of the script run in the
        // page.
        assertEquals("javascript:appLoginToBuy(2)", loaded(host, webViewId));
        pageShowsUser(pageUrl);
    }

    /** The stub server's page, asked for with the cookies the WebView holds for it, is the logged-in user's. */
    private static void pageShowsUser(String pageUrl) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
            c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(pageUrl));
            // With \A as the delimiter, the whole response body is read as a single token.
            Scanner page = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            assertTrue(page.next().contains("用户：" + UserInfoPref.getUserInfo().getLoginName()));
        } catch (IOException e) {
            // A failed request fails the test and reports which page it was.
            throw new AssertionError(pageUrl, e);
        }
    }

    /** A page call that asks for a login: logs in on the screen it opens and hands the result back. */
    private static void logIn(Activity host, Runnable pageCall) {
        call(pageCall);
        Intent toLogin = nextIntent(host, LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, toLogin);
        // Without a calling activity, the login screen's result would not be routed back to the
        // host.
        shadowOf(login).setCallingActivity(host.getComponentName());
        returnResult(host, toLogin, login(login, "13800138000", "123456"));
    }

    /** jumpHasDialog(.., isRefresh): when the page it opens comes back with RESULT_OK, the host's page reloads. */
    private static void dialogPageThenReload(Activity host, int webViewId, Jump jump) {
        // The final true is isRefresh, which makes the host reload its page when the payment page
        // comes back with RESULT_OK.
        call(() -> jump.jumpHasDialog(false, "支付订单", "/store-h5/app/keepOnPayOrder.do?orderNo=1", true));
        Intent toPay = nextIntent(host, WebActivity.class);
        WebActivity pay = start(WebActivity.class, toPay);
        call(jump(pay, R.id.wv_content)::back);
        returnResult(host, toPay, pay);
        // The count must be exactly 1, so this helper may run only once per host WebView.
        assertEquals(1, shadowOf((WebView) host.findViewById(webViewId)).getReloadInvocations());
    }

    private static WebActivity page(MainActivity2 main) {
        WebActivity web = start(WebActivity.class, WebActivity.getIntent(main, "抢购台", BUYING_STATION));
        waitFor("the page", () -> loaded(web, R.id.wv_content) != null);
        return web;
    }

    private static Jump jump(Activity host, int webViewId) {
        // Each host registers the bridge under the name "Jump"; the shadow returns the object it
        // was given.
        return (Jump) shadowOf((WebView) host.findViewById(webViewId)).getJavascriptInterface("Jump");
    }

    /** A page's call, after the bridge's double-click window (500 ms) has passed. */
    private static void call(Runnable r) {
        try {
            // 520 ms is the 500 ms guard plus a 20 ms margin; a shorter wait could let the guard
            // swallow the call.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        r.run();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
