/*
 * Binds a layout whose FrameLayout root holds one required ImageView, either from a view that
 * already exists or by inflating the layout and, if asked, attaching it to a parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarenia.trade.R;

public final class ImageOnlyBinding {
    public final ImageView imageView;
    private final FrameLayout rootView;

    private ImageOnlyBinding(FrameLayout frameLayout, ImageView imageView) {
        this.rootView = frameLayout;
        this.imageView = imageView;
    }

    /**
     * Throws a NullPointerException naming image_view when that child is absent. A root that is
     * not a FrameLayout fails the cast with ClassCastException instead.
     */
    public static ImageOnlyBinding bind(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        if (imageView != null) {
            return new ImageOnlyBinding((FrameLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.image_view)));
    }

    public static ImageOnlyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is always inflated detached, and the view is added by hand, so viewGroup must
        // be non-null when z is true.
        View inflate = layoutInflater.inflate(R.layout.image_only, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
