/*
 * Checks the payment bridge that WebActivity exposes to page script under the name "AliPay", for
 * both payment types and for requests that are refused. Each test logs in, opens the pay page for
 * one fixed order, takes the FmallPay bridge from the WebView and calls pay(type, orderNo)
 * directly. The outcome is read back as the javascript:payResult(...) URL the app loads into the
 * same WebView, polled by told().
 */
package com.cyrilia.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyrilia.AppTestCase;
import com.cyrilia.activity.main.WxActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.main.R;
import com.cyrilia.main.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Paying an order through the billing stand-ins, which always end unpaid. */
public class OrderPaymentTest extends AppTestCase {
    private static final String ORDER = "011507072003";

    @Test
    public void payAnOrderFromItsPageEndsUnpaid() {
        login();
        WebActivity page = payPage();
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        FmallPay bridge = (FmallPay) shadowOf(web).getJavascriptInterface("AliPay");

        bridge.pay("ALIPAY", ORDER);
        told(web, "javascript:payResult('ALIPAY','" + ORDER + "','0000')");

        // still unpaid: the server signs a WeChat payment of the same order, which WeChat answers
        // through the app's callback screen
        bridge.pay("WE_CHAT", ORDER);
        waitFor("WeChat", () -> shadowOf(page).peekNextStartedActivity() != null);
        // The callback screen must already be finishing once it has started; the page is then told
        // the result for the same order.
        WXPayEntryActivity wx = next(page, WXPayEntryActivity.class);
        assertTrue(wx.isFinishing());
        told(web, "javascript:payResult('WE_CHAT','" + ORDER + "','0000')");
    }

    @Test
    public void payRequestsTheServerRefuses() {
        login();
        WebActivity page = payPage();
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        FmallPay bridge = (FmallPay) shadowOf(web).getJavascriptInterface("AliPay");
        // An empty payment type is refused with a toast, and an unknown order number with the
        // server's message, yet the page is still told a payResult for that unknown order.
        bridge.pay("", ORDER);
        waitForToast("没有支付类型");
        bridge.pay("ALIPAY", "20240508100008");
        waitForToast("订单不存在");
        told(web, "javascript:payResult('ALIPAY','20240508100008','0000')");
    }

    @Test
    public void wxActivityPaysItsOrderWithWeChat() {
        login();
        WxActivity screen = start(WxActivity.class, null);
        screen.findViewById(R.id.button1).performClick();
        waitFor("WeChat", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(next(screen, WXPayEntryActivity.class).isFinishing());
    }

    private static void login() {
        // Robolectric keeps started intents in one queue for the whole application, so taking the
        // main screen's intent here keeps it out of the later peekNextStartedActivity checks.
        shadowOf(login("wangfang88", "654321")).getNextStartedActivity(); // the main screen it opens
    }

    private static WebActivity payPage() {
        Intent intent = WebActivity.getShowBackDialogIntent(RuntimeEnvironment.getApplication(), "支付订单",
                "http://h5.store.example/store-h5/app/keepOnPayOrder.do?orderNo=" + ORDER);
        return start(WebActivity.class, intent);
    }

    private static void told(WebView web, String js) {
        // Polls until the WebView's last loaded URL equals the given javascript: URL exactly,
        // which is how the app reports back to the page.
        waitFor(js, () -> js.equals(shadowOf(web).getLastLoadedUrl()));
    }
}
