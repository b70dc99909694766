/*
 * Single-instance enum used as a stateless helper: getRotationDegrees maps the EXIF orientation
 * tag to 0, 90, 180 or 270, and needsRotation is true when that angle is not zero.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a JPEG's EXIF orientation, so ImageCompressEngine can turn a photo upright. Each call reads
 * and closes the stream it is given; a stream with no readable EXIF counts as upright.
 */
enum ImageChecker {
    SINGLE;

    boolean needsRotation(InputStream stream) {
        return getRotationDegrees(stream) != 0;
    }

    int getRotationDegrees(InputStream stream) {
        try (InputStream in = stream) {
            // A missing tag reads as ORIENTATION_NORMAL; flipped and transposed orientations reach
            // default and give 0, so they are left as they are.
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
