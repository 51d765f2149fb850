/*
 * Exercises FragmentMain's scan button, which opens MipcaActivityCapture, by feeding synthetic
 * camera preview frames into the camera that screen opened. frame() renders a zxing-encoded QR
 * code into an NV21 buffer. camera() reaches the screen's mCamera field, whose ShadowCamera hands
 * the buffer to the preview callback. A decoded frame finishes the capture screen and starts
 * MipcaResult showing the text, while a frame without a code leaves scanning running.
 */
package com.cyrilia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;

import com.cyrilia.AppTestCase;
import com.cyrilia.activity.main.MipcaActivityCapture;
import com.cyrilia.activity.main.MipcaResult;
import com.cyrilia.activity.main.fragment.FragmentMain;
import com.cyrilia.main.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** The old home fragment's scan button: the camera's preview frames are decoded with zxing. */
public class QrScanTest extends AppTestCase {
    /**
     * Every frame buffer is W * H * 3 / 2 bytes: a full luma plane and a chroma plane half its
     * size, 640 * 480 * 3 / 2 = 460800 bytes.
     */
    private static final int W = 640, H = 480;

    @Test
    public void scanAQrCodeFromTheOldHomePage() throws Exception {
        MipcaActivityCapture capture = openScanner();
        // nanoTime makes the text differ on each run, so only this frame's decode can match it.
        String text = "http://h5.shop.example/shop-h5/app/goods.do?code=P" + System.nanoTime();
        camera(capture).invokePreviewCallback(frame(text));
        waitFor("the decode", capture::isFinishing);
        MipcaResult result = next(capture, MipcaResult.class);
        assertEquals(text, text(result, R.id.textView1));
    }

    @Test
    public void aFrameWithoutACodeKeepsScanning() throws Exception {
        MipcaActivityCapture capture = openScanner();
        // Every byte is 128: a flat grey frame with neutral chroma and nothing in it to decode.
        byte[] blank = new byte[W * H * 3 / 2];
        Arrays.fill(blank, (byte) 128);
        camera(capture).invokePreviewCallback(blank);
        // A failed decode gives no event to wait for, so the looper is idled 50 times, 20 ms apart
        // (about one second), before checking that the screen stayed open and started nothing.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(capture.isFinishing());
        assertNull(shadowOf(capture).getNextStartedActivity());
        // the next frame, which holds a code, is still decoded
        camera(capture).invokePreviewCallback(frame("第二帧"));
        waitFor("the decode", capture::isFinishing);
        assertEquals("第二帧", text(next(capture, MipcaResult.class), R.id.textView1));
    }

    private static MipcaActivityCapture openScanner() {
        // A bare FragmentActivity hosts FragmentMain so its buttonSys can be clicked without the
        // main screen; idling commits the transaction and builds the fragment's views.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMain()).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        host.findViewById(R.id.buttonSys).performClick();
        return next(host, MipcaActivityCapture.class);
    }

    /** The camera the screen opened (Robolectric's previews at 640x480); it hands frames to the screen's callback. */
    private static ShadowCamera camera(MipcaActivityCapture capture) {
        return shadowOf((Camera) ReflectionHelpers.getField(capture, "mCamera"));
    }

    /** A 640x480 NV21 preview frame showing the QR code of text: Y = luminance, U and V = 128. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // The offsets centre the 300-pixel code: (640 - 300) / 2 = 170 columns to the left
                // and (480 - 300) / 2 = 90 rows above, and pixels outside the code stay white.
                int qx = x - (W - 300) / 2, qy = y - (H - 300) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && qr.get(qx, qy);
                // Only the first W * H bytes, the Y plane, are written: dark modules become 0 and
                // light ones 255, while the chroma bytes after them keep 128.
                nv21[y * W + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }
}
