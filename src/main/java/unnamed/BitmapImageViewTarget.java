package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A bitmap specific target that wraps an {@link ImageView}.
 */
public class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {

    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Called with each loaded bitmap; the base class decides when.
        view.setImageBitmap(resource);
    }
}
