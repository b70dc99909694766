/*
 * Adapts Glide's transcoder interface so a Bitmap resource becomes a BitmapDrawable resource,
 * built with the Resources given at construction.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that converts {@link
 * Bitmap}s into {@link BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {

    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        Preconditions2.checkNotNull(resources);
        this.resources = resources;
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode,
                                              Options options) {
        // Options are not consulted; the result depends only on the stored Resources and the
        // incoming bitmap resource.
        return BitmapDrawableUtils.obtain(resources, toTranscode);
    }
}
