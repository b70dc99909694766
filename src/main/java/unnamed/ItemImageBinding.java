/*
 * Holds typed references to the views of the item_image layout: inflate builds the layout and
 * passes its root to bind, which looks up each required child and either returns the binding or
 * throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quarenia.trade.R;

public final class ItemImageBinding {
    private final LinearLayout rootView;

    public final ImageView imageView;

    public final TextView textView;

    private ItemImageBinding(LinearLayout rootView, ImageView imageView,
                             TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemImageBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the inflated view rather than the parent, which bind
        // needs; parent is still passed so its layout params apply. If attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemImageBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId:
        {
            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ItemImageBinding((LinearLayout) rootView, imageView, textView);
        }
        // Here id still holds the view ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
