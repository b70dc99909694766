/*
 * Copies a media-store image, found by its file path, into an app-private images folder, and
 * copies any file into the public Downloads collection. copyImageFromPathToCache runs
 * decodeImageByPath, which queries the media store for the image's ID, opens it read-only and
 * decodes a Bitmap. It then runs saveBitmapToCache, which re-encodes the bitmap into
 * getImageCacheDir under a timestamp name. Each step returns null on failure, and I/O errors are
 * printed rather than thrown. saveImageToDownloads works independently through a ContentResolver
 * insert.
 */
package com.quarenia.trade.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Encodes the whole bitmap into memory at quality 100 before touching disk, then writes the
     * bytes in one call. The File is returned whether or not the write succeeded, because I/O
     * errors are only printed.
     */
    private static File saveBitmapToCache(@NonNull Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The name is the current time in milliseconds, so two saves within the same millisecond
        // share a name and the second overwrites the first.
        String imageName = String.valueOf(System.currentTimeMillis());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File imagePath = getImageCacheDir(context);
        if (imagePath == null) {
            return null;
        }
        File file = new File(imagePath, imageName + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The bitmap is recycled here, so a caller must not draw or reuse it after this method
        // returns; copyImageFromPathToCache passes one it has just decoded.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return file;
    }

    /**
     * Inserts a Downloads row (MediaStore.Downloads needs API 29+), opens an output stream for it
     * and copies the source file in 4096-byte chunks. If the insert or the stream open yields
     * null, nothing is copied, and the inserted row, if any, stays.
     */
    public static void saveImageToDownloads(Context context, String filePath, String displayName) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.MediaColumns.TITLE, displayName);
        values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        Uri VideoCollection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        //save image
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri item = contentResolver.insert(VideoCollection, values);
            // The source is opened before the item is checked, so a missing file throws
            // FileNotFoundException, which is an IOException and is caught below.
            inputStream = new FileInputStream(new File(filePath));
            if (item != null) {
                outputStream = contentResolver.openOutputStream(item);
            }
            if (outputStream != null) {
                byte[] dataBuffer = new byte[4096];
                int readLength;
                while ((readLength = inputStream.read(dataBuffer)) != -1) {
                    outputStream.write(dataBuffer, 0, readLength);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally so that an exception during the copy does not
            // leave them open; a failing close of the input skips closing the output.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    public static File copyImageFromPathToCache(@NonNull Context context, String systemAlbumFilePath) {
        Bitmap bitmap = decodeImageByPath(context, systemAlbumFilePath);
        if (bitmap == null) {
            return null;
        }

        return saveBitmapToCache(context, bitmap);
    }

    /**
     * Prefers the internal files directory and falls back to the cache directory, then returns its
     * images subfolder, creating it if needed. Returns null when neither base directory is
     * available or mkdirs fails.
     */
    public static File getImageCacheDir(@NonNull Context context) {
        File cache = context.getFilesDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        if (cache == null) {
            return null;
        }

        File dir = new File(cache.getAbsolutePath() + "/images/");

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }

        return dir;
    }

    private static Bitmap decodeImageByPath(@NonNull Context context, String systemAlbumFilePath) {

        Bitmap image;

        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Looks up the row whose DATA column equals the given path, asking only for its _ID.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { systemAlbumFilePath }, null);

        // Only the first matching row is used; its ID is appended to the external images URI to
        // form a content URI, and no row means no URI and a null result.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            imageUri = ContentUris.withAppendedId(imageUri, id);
            cursor.close();
        } else {
            imageUri = null;
        }

        if (imageUri != null) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(imageUri, "r");   //here, we can decode uri to bitmap
                if (parcelFileDescriptor != null) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    // decodeFileDescriptor yields null for data it cannot decode, which is then
                    // passed through as a null result.
                    image = BitmapFactory.decodeFileDescriptor(fileDescriptor);     //decode file descriptor to bitmap

                    return image;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // finally runs before the return above takes effect, so the descriptor is closed
                // after decoding on every path.
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }
}
