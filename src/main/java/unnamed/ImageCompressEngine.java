/*
 * Makes a smaller copy of an image in a target file. The constructor reads only its dimensions;
 * compress derives a subsample factor from them, decodes at that factor, turns the result upright
 * by its EXIF angle, encodes it and writes the bytes. The source must be reopenable, because the
 * bounds pass, the decode and each orientation check all open a fresh stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageCompressEngine {
  private File file;
  private StreamSource source;
  private boolean usePng;
  private int width;
  private int height;

  /**
   * Decodes bounds only, so no pixels are allocated. width and height hold the source size.
   */
  ImageCompressEngine(StreamSource source, File file, boolean usePng) throws IOException {
    this.file = file;
    this.source = source;
    this.usePng = usePng;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inSampleSize = 1;

    BitmapFactory.decodeStream(source.openStream(), null, options);

    width = options.outWidth;
    height = options.outHeight;
  }

  /**
   * Odd sides are first rounded up to even. For 3000x2000 the ratio is about 0.67, so the result
   * is 2. For 3000x1600 the ratio is about 0.53, giving 3000 / 1280 = 2. For 4000x1000 the ratio
   * is 0.25, giving ceil(4000 / 5120) = 1.
   */
  private int calculateSampleSize() {
    // Rounds in place, so a second call sees the already even sizes; 1001x750 becomes 1002x750.
    width = width % 2 == 1 ? width + 1 : width;
    height = height % 2 == 1 ? height + 1 : height;
    int larger = Math.max(width, height);
    float ratio = (float) Math.min(width, height) / larger;

    // Above 9/16, the factor steps through fixed bands of the longer side: 1500 gives 1, 6000
    // gives 4, and 12800 gives 12800 / 1280 = 10.
    if (ratio <= 1 && ratio > 9f / 16) {
      if (larger < 1664) {
        return 1;
      } else if (larger < 4990) {
        return 2;
      } else if (larger > 4990 && larger < 10240) {
        return 4;
      } else {
        return larger / 1280 == 0 ? 1 : larger / 1280;
      }
    } else if (ratio <= 9f / 16 && ratio > 0.5) {
      return larger / 1280 == 0 ? 1 : larger / 1280;
    } else {
      // Equals ceil(shorter / 1280), since larger / (1280 / ratio) is larger * ratio / 1280:
      // 6000x1000 gives ceil(1000 / 1280) = 1.
      return (int) Math.ceil(larger / (1280.0 / ratio));
    }
  }

  private Bitmap rotateBitmap(Bitmap src, int degree) {
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    // For 90 and 270 degrees the new bitmap has width and height swapped; filtering smooths the
    // resampled pixels.
    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
  }

  File compress() throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // A factor of 2 decodes at half width and half height; the decoder rounds a factor that is not
    // a power of two down to one, so 3 decodes like 2.
    options.inSampleSize = calculateSampleSize();

    Bitmap tagBitmap = BitmapFactory.decodeStream(source.openStream(), null, options);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // Rotation is applied to the decoded, already subsampled bitmap. Each check opens the source
    // again.
    if (ImageChecker.SINGLE.needsRotation(source.openStream())) {
      tagBitmap = rotateBitmap(tagBitmap, ImageChecker.SINGLE.getRotationDegrees(source.openStream()));
    }
    // Quality 60 affects JPEG only, because PNG is lossless and ignores it.
    tagBitmap.compress(usePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, stream);
    // The encoded bytes are already in stream, so the pixels can be freed before the file write.
    tagBitmap.recycle();

    // Overwrites any file already at the target and returns the same File.
    FileOutputStream fos = new FileOutputStream(file);
    fos.write(stream.toByteArray());
    fos.flush();
    fos.close();
    stream.close();

    return file;
  }
}
