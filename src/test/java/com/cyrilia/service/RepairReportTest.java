/*
 * Fills in and sends the repair form MainTainActivity and checks what the server stored. The form
 * is reached from the repair tab's web page through its Jump bridge, or is started directly.
 * pick() drives the photo grid: tapping the add cell opens a popup whose camera or gallery item
 * starts an activity for result, and the test answers that request with a prepared intent. png()
 * writes real PNG files so that gallery answers point at readable images. After publishing,
 * report(text) returns the stored report, found by its random text.
 */
package com.cyrilia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.cyrilia.AppTestCase;
import com.cyrilia.H5.Jump;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.activity.main.WebViewActivity;
import com.cyrilia.activity.main.photo.MainTainActivity;
import com.cyrilia.activity.main.photo.PhotoActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.main.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** A repair report with text and photos, sent as a multipart upload to the stub server. */
public class RepairReportTest extends AppTestCase {

    @Test
    public void reportWithTwoPhotosFromTheRepairTab() throws Exception {
        login();
        MainActivity2 main = start(MainActivity2.class, null);
        main.findViewById(R.id.tv_repair).performClick();
        // The repair tab opens WebViewActivity on the report list; its Jump interface leads to the
        // form, and the test calls it directly.
        WebViewActivity page = next(main, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webView1);
        assertEquals("http://h5.shop.example/mall-h5/app/checkReportList.do", shadowOf(web).getLastLoadedUrl());
        ((Jump) shadowOf(web).getJavascriptInterface("Jump")).jumpToMainTainActivity();
        MainTainActivity form = next(page, MainTainActivity.class);

        // The random suffix tells this run's report apart from earlier ones stored for the same
        // user.
        String text = "厨房水龙头漏水 " + new Random().nextInt(1000000);
        ((EditText) form.findViewById(R.id.et_content)).setText(text);
        form.findViewById(R.id.tv_personal_service).performClick();
        pick(form, 0, R.id.txtPics, new Intent().setData(Uri.fromFile(png("a.png"))));
        // External storage is marked as mounted before the camera pick, as both tests do; the
        // gallery pick before it runs without this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This camera answer carries a 40x30 bitmap in the "data" extra instead of a file URI.
        pick(form, 1, R.id.txtPhoto, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        pick(form, 2, R.id.txtPics, new Intent().setData(Uri.fromFile(png("c.png"))));
        // Three photos plus the add cell make four items; the add cell always sits at the next
        // free position, which is why the picks use 0, 1 and 2.
        assertEquals(4, grid(form).getAdapter().getCount());

        // the first photo is previewed and removed before sending
        grid(form).performItemClick(null, 0, 0);
        Intent toPreview = nextIntent(form, PhotoActivity.class);
        PhotoActivity preview = start(PhotoActivity.class, toPreview);
        assertEquals("1/3", text(preview, R.id.tv_curIndex));
        preview.findViewById(R.id.tv_del).performClick();
        returnResult(form, toPreview, preview);
        // Three items are left: the two remaining photos and the add cell.
        assertEquals(3, grid(form).getAdapter().getCount());

        form.findViewById(R.id.tv_right).performClick();
        waitFor("the report is sent", form::isFinishing);
        JSONObject report = report(text);
        assertEquals("1", report.getString("reportType"));
        assertEquals("13800138000", report.getString("reportPhone"));
        JSONArray files = report.getJSONArray("files");
        // The deleted first photo is not sent; the camera bitmap is sent under a name ending in
        // .PNG, and the second gallery file keeps its name c.png.
        assertEquals(2, files.length());
        assertTrue(files.getJSONObject(0).getString("name").endsWith(".PNG"));
        assertEquals("c.png", files.getJSONObject(1).getString("name"));
    }

    @Test
    public void formRules() throws Exception {
        login();
        MainTainActivity form = start(MainTainActivity.class, null);
        // publish with no text stops before anything is sent
        form.findViewById(R.id.tv_right).performClick();
        waitForToast("请填写报修内容");
        // the same gallery picture is not added twice
        Uri a = Uri.fromFile(png("same.png"));
        // Picking the same URI a second time is refused with a toast, so the grid still holds one
        // photo and the add cell.
        pick(form, 0, R.id.txtPics, new Intent().setData(a));
        pick(form, 1, R.id.txtPics, new Intent().setData(a));
        waitForToast("你已经选过此图片了");
        // a camera answer that brings a file URI is added too
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pick(form, 1, R.id.txtPhoto, new Intent().setData(Uri.fromFile(png("camera.png"))));
        // same.png and camera.png plus the add cell.
        assertEquals(3, grid(form).getAdapter().getCount());
        // six photos leave no add cell
        for (int i = 2; i < 6; i++) {
            // Positions 2 to 5 are each the add cell in turn: 2 photos before and 4 here make 6
            // items, all of them photos.
            pick(form, i, R.id.txtPics, new Intent().setData(Uri.fromFile(png("p" + i + ".png"))));
        }
        assertEquals(6, grid(form).getAdapter().getCount());

        // the back button opens the report list, whose "我要报修" opens the form again
        form.findViewById(R.id.tv_back).performClick();
        WebActivity list = next(form, WebActivity.class);
        assertTrue(screenText(list.getWindow().getDecorView()).contains("[我要报修]"));
        list.findViewById(R.id.tv_right).performClick();
        nextIntent(list, MainTainActivity.class);
    }

    static void login() {
        // Logs in as the user whose phone number the sent report carries as reportPhone; taking
        // the started main-screen intent keeps it out of later started-activity checks.
        shadowOf(login("13800138000", "123456")).getNextStartedActivity(); // the main screen it opens
    }

    private static GridView grid(Activity form) {
        return (GridView) form.findViewById(R.id.noScrollgridview);
    }

    /** Taps grid cell pos (the add cell), then camera or gallery in the popup, and answers the request. */
    private static void pick(Activity form, int pos, int choice, Intent answer) {
        // pos must be the add cell's position, that is, the current number of photos, or the tap
        // opens a photo preview instead of the popup.
        grid(form).performItemClick(null, pos, pos);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        // The popup item starts an activity for result; answering that exact intent lets
        // onActivityResult receive the matching request code.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    private static File png(String name) throws Exception {
        // Each call gets its own new directory, named by nanoTime, so equal file names never clash
        // between calls.
        File dir = new File(System.getProperty("java.io.tmpdir"), "repair-" + System.nanoTime());
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        // A real 64x48 PNG, so whatever the form reads through the URI is a valid image.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }
}
