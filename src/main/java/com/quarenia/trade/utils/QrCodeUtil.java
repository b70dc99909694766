/*
 * Renders a string as a QR code bitmap. ZXing encodes it with UTF-8 at the requested size, the
 * white border around the code is cut away, and the remaining modules are painted opaque black on
 * opaque white.
 */
package com.quarenia.trade.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    public static Bitmap createQrCode(String code, int w, int h) {
        try {
            // Null or empty text returns null before any encoding work.
            if (code == null || code.isEmpty()) {
                return null;
            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(code, BarcodeFormat.QR_CODE, w, h, hints);

            // 裁剪掉四周的留白
            matrix = cropBitMatrix(matrix);
            // Measured again on the cropped matrix, whose marked area now starts at its origin.
            int[] rect = matrix.getEnclosingRectangle();

            int qrWidth = rect[2] + 1;
            int qrHeight = rect[3] + 1;

            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are row-major: in a 21-wide bitmap, the module at x 2, y 1 lands
                        // at index 1 * 21 + 2 = 23.
                        pixels[y * qrWidth + x] = 0xff000000;
                    } else {
                        pixels[y * qrWidth + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            LogUtils.error("QrCodeUtil", "create qr code fail" + e.toString());
        }
        return null;
    }

    public static BitMatrix cropBitMatrix(BitMatrix matrix) {
        // rect holds the left, top, width and height of the area that contains set bits.
        int[] rect = matrix.getEnclosingRectangle();
        int width = rect[2] + 1;
        int height = rect[3] + 1;
        BitMatrix newMatrix = new BitMatrix(width, height);
        newMatrix.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Copies each bit shifted by the rectangle's left and top, so with left 16 and top
                // 16 the module at (16, 16) becomes (0, 0).
                if (matrix.get(rect[0] + i, rect[1] + j))
                    newMatrix.set(i, j);
            }
        }

        return newMatrix;
    }
}
