/*
 * Turns base64 text into a Bitmap in one static call, returning null instead of throwing on
 * unusable input.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Decodes the images that web pages hand over as base64 text (without the "data:image/..;base64,"
 * head, which the caller strips).
 */
public class BitmapDecoder {

    /**
     * The decoded bitmap, or null when the text is empty, not base64, or not an image.
     */
    public static Bitmap fromBase64(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
            // returns null when the bytes are in no image format it knows.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
