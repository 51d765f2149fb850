/*
 * Tests the location screen, with the city supplied through a system property, and the avatar
 * flow: pick from the gallery, crop, save to /sdcard/cyrilia/img/head.jpg, then load that file
 * again on the next open.
 */
package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.cyrilia.activity.main.LocationBActivity;
import com.cyrilia.main.R;
import com.cyrilia.test.MenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** Locate my city (Baidu stand-in), set my avatar. */
public class DeviceTest extends AccountTestCase {

    @Test
    public void locatedCityIsShown() {
        // The city the location fix reports; it is cleared in finally so other tests don't get it.
        System.setProperty("cyrilia.location.city", "武汉市");
        try {
            final LocationBActivity loc = start(LocationBActivity.class, null);
            click(loc, R.id.button1);
            waitFor("the city", () -> "武汉市".equals(text(loc, R.id.textView1)));
            // a second press stops the first client: one fix per 2 s, not two
            final int before = loc.LOCATION_COUTNS;
            click(loc, R.id.button1);
            // Waits past the count taken before the second press, so the new client is running.
            waitFor("the new client's fix", () -> loc.LOCATION_COUTNS > before);
            int fixes = loc.LOCATION_COUTNS;
            // Two seconds of looper time must add exactly one fix; a first client still running
            // would add a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(fixes + 1, loc.LOCATION_COUTNS);
        } finally {
            System.clearProperty("cyrilia.location.city");
        }
    }

    @Test
    public void croppedAvatarIsSavedAndShownAgain() {
        File head = new File("/sdcard/cyrilia/img/head.jpg");
        // Removed first so the size check can't pass on a file left over from an earlier run.
        head.delete();
        // Mounted storage lets the app write the image.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MenuActivity menu = start(MenuActivity.class, null);
        click(menu, R.id.button1);
        // The popup's pictures entry starts the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txtPics).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        // A content URI answers the pick, and the app then asks for a crop.
        shadowOf(menu).receiveResult(pick, MenuActivity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries a 150 x 150 bitmap in its "data" extra, which the app writes to
        // the head file.
        shadowOf(menu).receiveResult(crop, MenuActivity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(head.length() > 0);

        // the next open reads the saved head image (the size comes from the file)
        MenuActivity again = start(MenuActivity.class, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        assertEquals(150, shown.getWidth());
        // Removed again so the file doesn't reach later tests.
        head.delete();
    }
}
