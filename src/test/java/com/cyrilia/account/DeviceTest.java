package com.cyrilia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyrilia.activity.main.LocationBActivity;
import com.cyrilia.main.R;
import com.cyrilia.test.MenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class DeviceTest extends AccountTestCase {

    @Test
    public void locateMyCity() {
        System.setProperty("cyrilia.location.city", "深圳市");
        try {
            final LocationBActivity loc = start(LocationBActivity.class, null);
            loc.findViewById(R.id.button1).performClick();
            waitFor("the city", () -> loc.LOCATION_COUTNS > 0);
            System.out.println("LOC " + screenText(loc.getWindow().getDecorView()));
        } finally {
            System.clearProperty("cyrilia.location.city");
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void avatar() {
        new File("/sdcard/cyrilia/img/head.jpg").delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MenuActivity menu = start(MenuActivity.class, null);
        System.out.println("HEAD0 " + ((ImageView) menu.findViewById(R.id.imageView1)).getDrawable());
        menu.findViewById(R.id.button1).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.txtPics).performClick();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        System.out.println("PICK " + pick);
        shadowOf(menu).receiveResult(pick, -1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(menu).getNextStartedActivity();
        System.out.println("CROP " + crop);
        Bitmap bm = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xffff0000);
        shadowOf(menu).receiveResult(crop, -1, new Intent().putExtra("data", bm));
        System.out.println("FILE " + new File("/sdcard/cyrilia/img/head.jpg").length());
        MenuActivity again = start(MenuActivity.class, null);
        System.out.println("HEAD1 " + ((ImageView) again.findViewById(R.id.imageView1)).getDrawable());
    }
}
