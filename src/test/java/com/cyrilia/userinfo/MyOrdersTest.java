/*
 * Tests the order list MyOrdersActivity: paging, row text, each row button and refused actions.
 * give() seeds orders for a fresh user through /stub/give and returns their ids in the order the
 * codes were given; with 16 orders the last 15 ids make the first page. The test reads the
 * activity's adapter and pageIdex fields directly, loads the next page by calling
 * RefreshListView's scroll callbacks, and reaches a row by scrolling to the order's adapter
 * position. tap() checks a button's label before clicking it, and a trailing "!" marks a tap that
 * starts a screen.
 */
package com.cyrilia.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilia.activity.userinfo.LogisticsActivity;
import com.cyrilia.activity.userinfo.MyOrdersActivity;
import com.cyrilia.activity.userinfo.RefundServiceActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.adapter.RefreshListView;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.entity.MyOrders;
import com.cyrilia.main.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

public class MyOrdersTest extends MyTabTestCase {
    /**
     * Set by openOrders.
     */
    private MyOrdersActivity orders;

    /** 16 orders: a page of 15 (order.query.condition), one more on scrolling to the end; a row opens its detail page. */
    @Test
    public void pagesOfFifteenAndARowOpensItsDetail() throws Exception {
        String[] u = freshUser(PW);
        // Sixteen codes give sixteen orders, and each order gets both goods, shown as 共 2 件.
        JSONArray ids = give(u[1], "orders=4,5,6,7,0,1,2,3,4,5,6,7,0,1,2,3&goods=P1001,P1003");
        openOrders(u[0]);
        // The first page holds 15 of the 16 orders.
        assertEquals(15, orders.adapter.getCount());
        String newest = ids.getString(15);
        assertEquals("[订单号：][" + newest + "][待签收][共][2][件商品  实付：][￥98.00][查看物流]", screenText(row(newest)));
        // One image per goods item.
        assertEquals(2, ((LinearLayout) row(newest).findViewById(R.id.ll_goods_imgs_container)).getChildCount());
        loadMore();
        // The first id given, ids[0], shows only after the second page is loaded.
        assertEquals("[订单号：][" + ids.getString(0) + "][已完成][共][2][件商品  实付：][￥98.00][删除订单][再次购买]",
                screenText(row(ids.getString(0))));
        row(newest).performClick();
        assertPage("订单详情", "http://h5.store.example/store-h5/app/orderDetail.do?orderNo=" + newest);
    }

    /** Each button on its order: pay again, cancel, refund and see it, logistics, buy again, delete; the list shows each new state. */
    @Test
    public void actOnOrdersByTheirButtons() throws Exception {
        String[] u = freshUser(PW);
        JSONArray ids = give(u[1], "orders=4,3,0,1&goods=P1004");
        // The names follow the order of the codes passed to give().
        String done = ids.getString(0), sent = ids.getString(1), paid = ids.getString(2), unpaid = ids.getString(3);
        openOrders(u[0]);
        tap(unpaid, R.id.btnRight, "继续支付!");
        assertPage("支付订单", "http://h5.store.example/store-h5/app/keepOnPayOrder.do?orderNo=" + unpaid);
        tap(unpaid, R.id.btnLeft, "取消");
        confirm("确定取消订单？");
        waitForState(unpaid, "已取消");
        tap(paid, R.id.btnRight, "申请退款");
        waitForState(paid, "退款中");
        tap(paid, R.id.btnRight, "查看退款!");
        // After the refund request the right button reads 查看退款 and opens the logistics screen with
        // the after-sale contact.
        assertEquals("[返回][物流信息][配送员: ][售后客服][手机:  ][4000000000]", screen(next(orders, LogisticsActivity.class)));
        tap(sent, R.id.btnRight, "查看物流!");
        // For the shipped order the logistics screen shows a carrier and a tracking number built
        // from the order id.
        assertEquals("[返回][物流信息][快递: ][顺丰速运][单号:  ][SF" + sent + "]", screen(next(orders, LogisticsActivity.class)));
        tap(done, R.id.btnRight, "再次购买!");
        assertPage("购物车", "http://h5.store.example/store-h5/shoppingCart/addShoppingCart.do?orderNo=" + done);
        tap(done, R.id.btnLeft, "删除订单");
        confirm("确定删除订单");
        // Four orders minus the deleted one leave three.
        waitFor("the deleted order gone", () -> orders.adapter.getCount() == 3 && find(done) < 0);
    }

    /** A refused cancel shows its message and the list catches up; logistics not there yet opens nothing. */
    @Test
    public void failedActionsShowTheirMessageAndOpenNothing() throws Exception {
        String[] u = freshUser(PW);
        JSONArray ids = give(u[1], "orders=1,3&logistics=0");
        openOrders(u[0]);
        // The order is cancelled straight through HttpFactoryUtil, so the list still offers cancel
        // and the app's own cancel is then refused.
        HttpFactoryUtil.getInstance().doPost("order.cancel", Collections.singletonMap("orderNo", ids.getString(0)));
        tap(ids.getString(1), R.id.btnRight, "查看物流");
        // Nothing appears to wait for, so pause() gives the request time before checking that no
        // screen was started.
        pause();
        assertNull("nothing opened for logistics", shadowOf(orders).getNextStartedActivity());
        tap(ids.getString(0), R.id.btnLeft, "取消");
        confirm("确定取消订单？");
        waitFor("the failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("订单取消失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the failure dialog is dismissed, the row must catch up to the cancelled state held
        // by the server.
        waitForState(ids.getString(0), "已取消");
    }

    /** A button that only opens a page (buy again) after an action that succeeded keeps the pages loaded. */
    @Test
    public void aPageButtonAfterASuccessKeepsTheList() throws Exception {
        String[] u = freshUser(PW);
        JSONArray ids = give(u[1], "orders=6,6,6,6,6,6,6,6,6,6,6,6,6,6,4,0");
        openOrders(u[0]);
        // ids[15] and ids[14] are both on the first page of 15; loadMore then brings ids[0].
        tap(ids.getString(15), R.id.btnRight, "申请退款");
        waitForState(ids.getString(15), "退款中");
        loadMore();
        tap(ids.getString(14), R.id.btnRight, "再次购买!");
        waitFor("the cart page", () -> shadowOf(orders).peekNextStartedActivity() != null);
        pause();
        // Opening the cart after a success must not reload from page 1: all 16 orders stay and
        // pageIdex stays 2.
        assertEquals(16, orders.adapter.getCount());
        assertEquals(2, orders.pageIdex);
    }

    /** The refund-service page (nothing in the app starts it) shows its text and closes from its back bar. */
    @Test
    public void refundServicePageOpensAndCloses() {
        RefundServiceActivity page = start(RefundServiceActivity.class, null);
        assertEquals("[返回][退换货服务][如需退换货，请联系客服，我们会尽快为您处理。]", screen(page));
        page.findViewById(R.id.layout_Back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Lets a tap's round trip end where it shows nothing to wait for. */
    private static void pause() {
        long t = System.currentTimeMillis();
        // The condition looks only at the clock, so this always waits the full 1.5 s.
        waitFor("a moment", () -> System.currentTimeMillis() > t + 1500);
    }

    private static JSONArray give(String userNo, String what) throws Exception {
        // The server's reply is the JSON array of the created order ids.
        return new JSONArray(stubGet("/stub/give?userNo=" + userNo + "&" + what));
    }

    private void openOrders(String phone) {
        orders = open(myTab(phone, PW), R.id.ll_my_orders, MyOrdersActivity.class);
        // Waits until the first page has reached the adapter.
        waitFor("the orders", () -> orders.adapter.getCount() > 0);
    }

    private void loadMore() {
        RefreshListView list = (RefreshListView) orders.findViewById(R.id.refreshlistview);
        int n = orders.adapter.getCount();
        // Reports the last item as visible (first 0, visible count = total count), then an idle
        // scroll state, the pair that makes the list ask for the next page.
        list.onScroll(list, 0, list.getCount(), list.getCount());   // scrolled to the end
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // n is taken before the scroll so the wait ends only when the adapter grows.
        waitFor("the next page", () -> orders.adapter.getCount() > n);
    }

    private int find(String orderId) {
        for (int i = 0; i < orders.adapter.getCount(); i++) {
            if (orderId.equals(((MyOrders) orders.adapter.getItem(i)).getOrderID())) {
                return i;
            }
        }
        // -1 when the order is not in the adapter.
        return -1;
    }

    /** The row of an order, scrolled into view. */
    private View row(String orderId) {
        RefreshListView list = (RefreshListView) orders.findViewById(R.id.refreshlistview);
        list.setSelection(find(orderId));
        // setSelection brings the order into the laid-out children, and idling runs the layout
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView no = (TextView) list.getChildAt(i).findViewById(R.id.txtOrderNo);
            if (no != null && orderId.contentEquals(no.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + orderId);
    }

    /** Taps an order's button; a name ending in "!" opens a screen (waited for). */
    private void tap(String orderId, int button, String name) {
        TextView b = (TextView) row(orderId).findViewById(button);
        // The "!" is removed before the label is compared.
        assertEquals(name.replace("!", ""), b.getText().toString());
        b.performClick();
        if (name.endsWith("!")) {
            // peek leaves the intent queued, so next() or assertPage can still take it.
            waitFor(name + " opens its screen", () -> shadowOf(orders).peekNextStartedActivity() != null);
        }
    }

    private static void confirm(String question) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert must be the confirmation that the tap just opened.
        assertEquals(question, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void waitForState(String orderId, String label) {
        // find() runs first so that a missing order keeps the poll going instead of reaching
        // row().
        waitFor(orderId + " " + label, () -> find(orderId) >= 0
                && ((TextView) row(orderId).findViewById(R.id.txtOrderStatus)).getText().toString().equals(label));
    }

    private void assertPage(String title, String url) {
        // Takes the started intent and starts the WebActivity, then waits for the expected URL and
        // checks the page stays open.
        final WebActivity web = next(orders, WebActivity.class);
        assertEquals(title, text(web, R.id.tv_title));
        final WebView view = (WebView) web.findViewById(R.id.wv_content);
        waitFor(url, () -> url.equals(shadowOf(view).getLastLoadedUrl()));
        assertFalse(web.isFinishing());
    }
}
