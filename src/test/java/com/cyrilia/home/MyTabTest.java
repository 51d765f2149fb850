/*
 * Drives the main screen's "my" tab through Robolectric: the update prompt shown at start, the
 * tab's version check against the installed versionName, sharing from the tab and from a web
 * page's script bridge, and the about screen. Each test starts from visitorMain(). myTab()
 * dismisses the start-up prompt before switching tabs, so later dialog waits return only a dialog
 * the test opened itself. Shares are read back from UMServiceFactory.shared, indexed from its size
 * before the test acts, because the list may already hold entries from earlier tests.
 */
package com.cyrilia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.cyrilia.H5.Share;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.userinfo.AboutActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.config.AppConfig;
import com.cyrilia.main.R;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The "my" tab's share, version check and about, and the version check at the main screen's start. */
public class MyTabTest extends MainScreenCase {

    @Test
    public void newVersionAtStartDownloadsThePackage() throws Exception {
        // Starting the main screen as a visitor is enough to bring up the update prompt, so the
        // first message alert is that prompt.
        MainActivity2 main = visitorMain();
        AlertDialog prompt = waitForDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(prompt).getMessage().toString());
        // Accepting the prompt downloads the package; the download ends with an ACTION_VIEW intent
        // whose data is the file, and the test polls for that intent.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("install", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        // The intent's data path is the downloaded file, whose content must begin with the text
        // the test server serves for version 1.1.0.
        File apk = new File(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getData().getPath());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("cyrilia stub update package 1.1.0"));
    }

    @Test
    public void myTabVersionCheckSaysLatestOrOffersTheUpdate() {
        MainActivity2 main = myTab();
        // This is the PackageInfo Robolectric reports for the app, so setting versionName before
        // each click changes the installed version the check compares against the offered 1.1.0.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(main.getPackageName());
        info.versionName = "1.1.0";
        click(main, R.id.ll_version_update);
        assertEquals("当前版本已是最新版本！", shadowOf(waitForDialog()).getMessage().toString());
        info.versionName = "1.0.10";
        click(main, R.id.ll_version_update);
        assertEquals("发现新版本 1.1.0", shadowOf(waitForDialog()).getMessage().toString());
    }

    @Test
    public void shareFromMyTabAndFromAPage() throws Exception {
        MainActivity2 main = myTab();
        // Remembers the list's length so this test's two shares are found at before and before +
        // 1, whatever earlier tests added.
        int before = UMServiceFactory.shared.size();
        main.findViewById(R.id.ll_share).performClick();
        String shared = UMServiceFactory.shared.get(before);
        // A share entry joins its fields with '|'; the tab's share starts with the bracketed title
        // and puts the official website in two consecutive fields.
        assertTrue(shared, shared.startsWith("[安邻家园，您的贴心生活管家]"));
        assertTrue(shared, shared.contains("|" + AppConfig.OFFICIAL_WEBSITE + "|" + AppConfig.OFFICIAL_WEBSITE + "|"));

        WebActivity goods = start(WebActivity.class, WebActivity.getIntent(main, "商品详情",
                "http://h5.shop.example/shop-h5/app/goods.do?code=P1001"));
        // The page's WebView exposes a Share object to page script under the name "Share"; the
        // test calls it directly, as the page's script would.
        Share share = (Share) shadowOf((WebView) goods.findViewById(R.id.wv_content)).getJavascriptInterface("Share");
        Thread.sleep(520);
        share.share("有机大米特惠", "http://localhost/img/ad1.png", "http://h5.shop.example/shop-h5/app/goods.do?code=P1001");
        // Runs whatever the bridge call posted to the main looper before the second entry is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UMServiceFactory.shared.get(before + 1).startsWith(
                "有机大米特惠|http://localhost/img/ad1.png|http://h5.shop.example/shop-h5/app/goods.do?code=P1001|"));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity2 main = myTab();
        main.findViewById(R.id.ll_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("示例商城", text(about, R.id.txt_about));
        assertEquals("V1.0", text(about, R.id.about_version_code));
    }

    /**
     * Opens the main screen, dismisses the update prompt it shows at start, taps the "my" tab, and
     * idles the looper so the tab's views are in place before a test clicks them.
     */
    private static MainActivity2 myTab() {
        MainActivity2 main = visitorMain();
        waitForDialog().dismiss();
        main.findViewById(R.id.tv_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * ProgressDialog is itself an AlertDialog, so it is excluded; the wait ends only on a showing
     * message dialog, which is then returned as the latest alert.
     */
    private static AlertDialog waitForDialog() {
        waitFor("a dialog", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(MainActivity2 main, int id) {
        // Clears Robolectric's record of dialogs so the wait after this click cannot return the
        // dialog left by the previous click.
        ShadowDialog.reset();
        main.findViewById(id).performClick();
    }
}
