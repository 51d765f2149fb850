/*
 * Checks the logged-in home page: the H5 page it loads, the community shown, the order of the
 * banner ads and where each leads. It also covers what happens when the session is gone and when a
 * visitor taps a coupon ad. Ads are read by instantiating pager pages at a fixed offset and
 * waiting for each image, and the ad object is taken from the image view's tag.
 */
package com.cyrilia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.cyrilia.Impl.UserManagerImpl;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.entity.HeadAdvs;
import com.cyrilia.json.JsonUser;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.ExitUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class HomePageTest extends MainScreenCase {

    @Test
    public void homeLoadsAfterProbeAndEachAdOpensItsPage() {
        // This fixed account is expected to belong to 科技园社区.
        MainActivity2 main = loginToMain("13800138000", "123456");
        assertEquals("http://h5.shop.example/shop-h5/app/index.do", loaded(main, R.id.webView1));
        assertEquals("科技园社区", text(main, R.id.tv_community));

        ViewPager pager = (ViewPager) main.findViewById(R.id.adv_viewPager);
        waitFor("the ads", () -> pager.getAdapter() != null);
        // the community's own ad first, then the three for every community
        assertEquals("1:P1003", ad(pager, 0));
        assertEquals("1:P1001", ad(pager, 1));
        // A type 2 ad carries no content code.
        assertEquals("2:", ad(pager, 2));
        assertEquals("3:BLY01", ad(pager, 3));
        // ll has four children, one for each ad listed above.
        assertEquals(4, ((android.widget.LinearLayout) main.findViewById(R.id.ll)).getChildCount());

        // A type 1 ad opens the goods page for its code.
        banner(pager, 0).performClick();
        WebActivity goods = next(main, WebActivity.class);
        assertEquals("商品详情", text(goods, R.id.tv_title));
        waitFor("goods page", () -> loaded(goods, R.id.wv_content) != null);
        assertEquals("http://h5.shop.example/shop-h5/app/goods.do?code=P1003", loaded(goods, R.id.wv_content));
        // Type 2 opens the coupon page and type 3 a page titled with the ad's own name.
        banner(pager, 2).performClick();
        assertEquals("现金券", text(next(main, WebActivity.class), R.id.tv_title));
        banner(pager, 3).performClick();
        assertEquals("白露园", text(next(main, WebActivity.class), R.id.tv_title));
    }

    @Test
    public void goneSessionLogsOutAndVisitorAdsAskForLogin() {
        MainActivity2 main = loginToMain("wangfang88", "654321");
        // The session is ended on the server outside the app, so the next main screen finds it
        // gone.
        new UserManagerImpl().exitLogin(Collections.singletonMap(JsonUser.USERSESSION,
                UserInfoPref.getUserInfo().getUserSession()));
        MainActivity2 again = start(MainActivity2.class, null);
        // The app marks itself logged out through ExitUtil; the looper is then idled so its
        // follow-up work runs.
        waitFor("the logged-out state", () -> ExitUtil.isExit());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserInfoPref.isLogin());
        // Login is started through the application, not through the activity.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        again.findViewById(R.id.tv_buy).performClick();
        // While logged out, the rush-buy tab starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
        // The flag is reset so that the visitor part starts fresh.
        ExitUtil.setExit(false);

        // a visitor's coupon ad asks for a login first
        MainActivity2 visitor = visitorMain();
        ViewPager pager = (ViewPager) visitor.findViewById(R.id.adv_viewPager);
        waitFor("the ads", () -> pager.getAdapter() != null);
        assertEquals("2:", ad(pager, 1));
        // A visitor's tap on the coupon ad leads to login instead of the coupon page.
        banner(pager, 1).performClick();
        nextIntent(visitor, LoginActivity.class);
    }

    /** Shows banner i and returns "type:content" of the ad it stands for, once its image is in. */
    private static String ad(ViewPager pager, int i) {
        // Creating the page here does not wait for the image, so the bitmap is awaited before the
        // tag is read.
        ImageView v = banner(pager, i);
        waitFor("ad image " + i, () -> v.getDrawable() instanceof BitmapDrawable);
        HeadAdvs ad = (HeadAdvs) v.getTag();
        return ad.getAdvType() + ":" + ad.getContent();
    }

    /** The banner the endless pager shows at 300 + i (the page it starts on is 300). */
    private static ImageView banner(ViewPager pager, int i) {
        // The page index is offset from the start page, so i is 0 for the first ad.
        return (ImageView) pager.getAdapter().instantiateItem(pager, 300 + i);
    }
}
