/*
 * Tests the start of the app: on a first run, the guide, the region lists and the start image from
 * the server, then login; on a later run with a community stored, the jump straight to main; and a
 * signed call made by WebApiInvoker.
 */
package com.cyrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.LoginActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.WebApiInvoker;
import com.cyrilia.main.R;
import com.cyrilia.pref.FirstBeginPref;
import com.cyrilia.pref.ImgPref;
import com.cyrilia.pref.UserInfoPref;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/** The start: splash, guide, region lists and start image from the server, then login or main. */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsGuideLoadsListsAndOpensLogin() {
        final GuiderActivity guider = Robolectric.buildActivity(GuiderActivity.class).setup().get();
        waitFor("guide", () -> guider.findViewById(R.id.viewPager) != null);
        waitFor("region lists", () -> GuiderActivity.sortCommu.size() > 0 && GuiderActivity.sortDistrict.size() > 0
                && GuiderActivity.sortCity.size() > 0);
        // Checks the order of the cities and the hot-city count the server sends.
        assertEquals("深圳市", GuiderActivity.sortCity.get(0).getName());
        assertEquals(4, GuiderActivity.hotCityList.size());
        // The image counts as kept once its modify time is stored and the file exists.
        waitFor("start image kept", () -> ImgPref.getBeginFileModifyTime() != null
                && new File("mnt/sdcard/cyrilia/begin.jpg").isFile());

        guider.viewpager.setCurrentItem(2);
        waitFor("last guide page", () -> guider.findViewById(R.id.startBtn) != null);
        guider.findViewById(R.id.startBtn).performClick();
        LoginActivity login = next(guider, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.btn_login));
        // Passing the guide clears the first-run flag.
        assertFalse("guide only on the first run", FirstBeginPref.isFirst());
    }

    @Test
    public void laterRunOfAVisitorGoesStraightToMain() {
        // A later run of a visitor: the guide has been seen and a community is stored.
        FirstBeginPref.setIsFirst(false);
        UserInfoPref.setCommunityId("C1001");
        GuiderActivity guider = Robolectric.buildActivity(GuiderActivity.class, GuiderActivity.getIntentI(
                Robolectric.buildActivity(android.app.Activity.class).get(), false)).setup().get();
        // Main is started during setup itself, and the launcher finishes.
        Intent main = shadowOf(guider).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
        assertTrue(guider.isFinishing());
    }

    @Test
    public void webApiInvokerGetsASignedAnswer() throws Exception {
        // System.out is swapped for a buffer to capture what main prints, and is restored in
        // finally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            WebApiInvoker.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // (?s) lets . cross lines, and the optional space accepts both compact and spaced JSON;
        // the output serves as the failure message.
        assertTrue(buf.toString("UTF-8"), buf.toString("UTF-8").matches("(?s).*\"responseCode\": ?\"100000\".*"));
    }
}
