// View binding of R.layout.kyc_id_capture (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;

/**
 * Holds the root and the two image views that bind finds once; the fields are final, so a binding
 * always points at the same view instances and a newly inflated layout needs a new binding.
 */
public final class KycIdCaptureBinding {
    private final ConstraintLayout rootView;
    public final ImageView frontImage;
    public final ImageView backImage;

    private KycIdCaptureBinding(ConstraintLayout rootView, ImageView frontImage, ImageView backImage) {
        this.rootView = rootView;
        this.frontImage = frontImage;
        this.backImage = backImage;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater does not turn the root's layout_ attributes into LayoutParams
     * until the root is added to a container.
     */
    public static KycIdCaptureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach; when attaching is asked for, addView does it
     * here, and a null parent with attachToParent true throws a NullPointerException.
     */
    public static KycIdCaptureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.kyc_id_capture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static KycIdCaptureBinding bind(View root) {
        // front_image is checked before back_image, so when both are absent the message names
        // front_image only.
        ImageView frontImage = root.findViewById(R.id.front_image);
        if (frontImage == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.front_image));
        }
        ImageView backImage = root.findViewById(R.id.back_image);
        if (backImage == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.back_image));
        }
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        return new KycIdCaptureBinding((ConstraintLayout) root, frontImage, backImage);
    }
}
