/*
 * Drives WebActivity and the other WebView hosts under Robolectric, with no user logged in. Each
 * test starts its own main screen from visitorMain. Pages are opened either through the my tab or
 * directly with WebActivity's intent builders. Results are read back through the shadows: the
 * WebViews' bridges and last loaded URLs, and the activities' started intents, finishing state and
 * result code.
 */
package com.cyrilia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.cyrilia.H5.Jump;
import com.cyrilia.H5.Share;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.WebViewActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.activity.web.dialog.BackDialog;
import com.cyrilia.home.MainScreenCase;
import com.cyrilia.main.R;
import com.cyrilia.pay.FmallPay;

import org.junit.Test;

/** WebActivity, the host of the app's H5 pages: titles, bridges, the back dialog, the page cache. */
public class WebHostTest extends MainScreenCase {

    @Test
    public void helpCenterOpensWithTitleAndBridges() {
        MainActivity2 main = visitorMain();
        main.findViewById(R.id.tv_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This my-tab row opens the help centre page, with its title set from the row.
        main.findViewById(R.id.ll_my_product_service).performClick();
        WebActivity help = next(main, WebActivity.class);
        assertEquals("帮助中心", text(help, R.id.tv_title));
        waitFor("help page", () -> loaded(help, R.id.wv_content) != null);
        assertEquals("http://h5.shop.example/h5/app/helpCenter.do", loaded(help, R.id.wv_content));
        WebView wv = (WebView) help.findViewById(R.id.wv_content);
        // The page gets three bridges, registered under the names Jump, AliPay and Share.
        assertTrue(shadowOf(wv).getJavascriptInterface("Jump") instanceof Jump);
        assertTrue(shadowOf(wv).getJavascriptInterface("AliPay") instanceof FmallPay);
        assertTrue(shadowOf(wv).getJavascriptInterface("Share") instanceof Share);
        help.findViewById(R.id.tv_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowser() {
        MainActivity2 main = visitorMain();
        main.findViewById(R.id.tv_repair).performClick();
        WebViewActivity repair = next(main, WebViewActivity.class);
        WebActivity help = start(WebActivity.class, WebActivity.getIntent(main, "帮助中心",
                "http://h5.shop.example/h5/app/helpCenter.do"));
        // Parallel arrays: each host paired with the id of its WebView.
        Activity[] hosts = {main, repair, help};
        int[] views = {R.id.webView1, R.id.webView1, R.id.wv_content};
        String page = "http://h5.store.example/store-h5/app/goods.do?code=P1001";
        for (int i = 0; i < hosts.length; i++) {
            WebView view = (WebView) hosts[i].findViewById(views[i]);
            // A page on h5.store.example stays inside the app and is loaded in the same WebView.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page);
            assertEquals(page, shadowOf(view).getLastLoadedUrl());
            // Screens already started are drained, so the next started activity can only be the
            // browser intent.
            while (shadowOf(hosts[i]).getNextStartedActivity() != null) {
                // the screens opened so far
            }
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://elsewhere.example/a.html");
            // A link to another site is not loaded, so the last loaded URL is still the store
            // page.
            assertEquals(page, shadowOf(view).getLastLoadedUrl());
            Intent browser = shadowOf(hosts[i]).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://elsewhere.example/a.html", browser.getDataString());
        }
    }

    @Test
    public void backDialogAsksBeforeLeaving() {
        MainActivity2 main = visitorMain();
        WebActivity pay = start(WebActivity.class, WebActivity.getShowBackDialogIntent(main, "支付订单",
                "http://h5.shop.example/store-h5/app/keepOnPayOrder.do?orderNo=1"));
        // On this page the back key opens BackDialog instead of closing the page.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent ask = nextIntent(pay, BackDialog.class);
        BackDialog dialog = start(BackDialog.class, ask);
        // Close dismisses the dialog and keeps the payment page open.
        dialog.findViewById(R.id.tv_close).performClick();
        returnResult(pay, ask, dialog);
        assertFalse(pay.isFinishing());

        pay.findViewById(R.id.tv_back).performClick();
        ask = nextIntent(pay, BackDialog.class);
        dialog = start(BackDialog.class, ask);
        // Confirm closes the page with RESULT_OK, the result a host reloading on return waits for.
        dialog.findViewById(R.id.tv_confirm).performClick();
        returnResult(pay, ask, dialog);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void samePageTitleReplacesTheOlderPageAndHomeClosesAll() throws Exception {
        MainActivity2 main = visitorMain();
        WebActivity first = start(WebActivity.class, WebActivity.getIntent(main, "现金券",
                "http://h5.shop.example/shop-h5/app/cashCouponList.do"));
        WebActivity other = start(WebActivity.class, WebActivity.getIntent(main, "白露园",
                "http://h5.shop.example/shop-h5/app/baiLuYuanIndex.do?code=BLY01"));
        WebActivity again = start(WebActivity.class, WebActivity.getIntent(main, "现金券",
                "http://h5.shop.example/shop-h5/app/cashCouponList.do"));
        // Opening a page with the same title as an open one finishes the older one; a page with a
        // different title stays.
        assertTrue(first.isFinishing());
        assertFalse(other.isFinishing());
        // The wait passes the bridge's 500 ms guard before the call below.
        Thread.sleep(520);
        ((Jump) shadowOf((WebView) again.findViewById(R.id.wv_content)).getJavascriptInterface("Jump")).jumpToMainActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        assertTrue(again.isFinishing());
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
    }
}
