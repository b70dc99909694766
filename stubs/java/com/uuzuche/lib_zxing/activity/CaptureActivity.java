// Stand-in for CaptureActivity of cn.yipianfengye.android:zxing-library (not served here): the
// library's camera QR scanner screen. The callers start it for a result and read the extras
// bundle: "result_type" 1 with the text in "result_string", or 2 when nothing was decoded. There
// is no camera here: the picture handed to showToCamera stands in for the camera's frame, and
// zxing core (served) decodes it as the library decodes a frame; no picture, or none that holds a
// code, answers result_type 2 (RESULT_OK, as the library does for a failed decode).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

    /** What the camera sees: the next scanner screen decodes this picture. */
    private static volatile Bitmap cameraFrame;

    public static void showToCamera(Bitmap picture) {
        cameraFrame = picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is kept after use, so every later scanner screen decodes the same picture
        // until showToCamera sets another.
        String text = decode(cameraFrame);
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", text != null ? 1 : 2);
        bundle.putString("result_string", text != null ? text : "");
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The text of the code in the picture, or null when it holds none. */
    private static String decode(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
