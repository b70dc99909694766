/*
 * Feeds CaptureActivity a picture through its static showToCamera hook, runs it from the
 * add-address screen's scan button, and hands its result back to the screen. The scanned text must
 * fill the address field, and a picture without a code must leave the field as it was and show the
 * scan_failed toast. tearDown resets the hook to null so no picture carries into another test.
 */
package com.quarenia.trade.modules.assets.spot.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.utils.UserSession;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-address screen's QR scan: the scanner decodes the picture its camera sees, and the
 * screen takes the address from it; a picture with no code in it is a failed scan.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
        CaptureActivity.showToCamera(null);
    }

    /** A picture of the text as a QR code, black on white. */
    private static Bitmap qrCode(String text) throws Exception {
        // 240 by 240 is the requested size. The bitmap takes the matrix's own width and height,
        // and each set module becomes a black pixel with the rest white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture;
    }

    /** Taps the scan button and runs the scanner it starts, handing its result back to the screen. */
    private static void scan(AddAddressActivity screen) {
        // Called before each scan, because one test taps the scan button twice.
        StandInSupport.rearmClicks();
        screen.findViewById(R.id.iv_scan).performClick();
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so the second
        // scan reads the intent from its own tap.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only create() runs, and the result code and data are read straight after it. Decoding
        // and setting the result must therefore happen while the scanner is created.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).create().get();
        shadowOf(screen).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void theScannedCodesTextBecomesTheAddressAndNoCodeFails() throws Exception {
        StandInSupport.signIn("scan" + System.nanoTime() + "@example.com", "Scan12345");
        // CAMERA is granted before the screen opens, so the scanner has camera permission when the
        // button starts it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AddAddressActivity screen = StandInSupport.open(AddAddressActivity.class,
                new Intent(app, AddAddressActivity.class).putExtra("coin", "BTC").putExtra("inner", false));

        // The hex of nanoTime gives a fresh address each run; for example, a nanoTime of 255 would
        // give bc1qff.
        String address = "bc1q" + Long.toHexString(System.nanoTime());
        CaptureActivity.showToCamera(qrCode(address));
        scan(screen);
        EditText addressField = screen.findViewById(R.id.et_address);
        assertEquals(address, addressField.getText().toString());

        // A plain white picture contains no code. The field must keep the first scan's address,
        // and the latest toast must be scan_failed.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CaptureActivity.showToCamera(blank);
        scan(screen);
        assertEquals(address, addressField.getText().toString());
        assertEquals(screen.getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast());
    }
}
