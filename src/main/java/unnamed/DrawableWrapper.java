/*
 * Wraps a non-null Drawable as a resource. get hands out the drawable or a copy made from its
 * constant state, and prepare asks the underlying bitmap to get ready for drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableWrapper<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableWrapper(T drawable) {
        Preconditions2.checkNotNull(drawable);
        this.drawable = drawable;
    }

    // Hands out a fresh copy from the constant state when possible, so callers don't share mutable state.
    @Override
    public final T get() {
        final Drawable.ConstantState constantState = this.drawable.getConstantState();
        return constantState == null ? this.drawable : (T) constantState.newDrawable();
    }

    @Override
    public void prepare() {
        // Only a BitmapDrawable or a BitmapSource supplies a bitmap here; any other drawable
        // returns without work, and prepareToDraw lets Android ready the bitmap for drawing ahead
        // of time.
        Bitmap bitmap;
        T t = this.drawable;
        if (t instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) t).getBitmap();
        } else if (!(t instanceof BitmapSource)) {
            return;
        } else {
            bitmap = ((BitmapSource) t).getBitmap();
        }
        bitmap.prepareToDraw();
    }
}
