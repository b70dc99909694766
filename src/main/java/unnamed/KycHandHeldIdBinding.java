/*
 * Binds the hand-held ID capture layout. inflate builds the view tree, and bind looks up the three
 * required child views by ID and throws an exception naming the first one absent. The resulting
 * binding exposes the root and the capture image.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.widget.kyc.IdCaptureImageView;

public final class KycHandHeldIdBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IdCaptureImageView captureImage;

    /**
     * Takes the hint image and step title only so that bind can require them; neither is stored or
     * exposed.
     */
    private KycHandHeldIdBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView captureHint, @NonNull IdCaptureImageView captureImage,
            @NonNull TextView stepTitle) {
        this.rootView = rootView;
        this.captureImage = captureImage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KycHandHeldIdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs; attaching is done by hand, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.kyc_hand_held_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KycHandHeldIdBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the lookup in progress, so after a break it names the missing view for
        // the message below.
        missingId: {
            id = R.id.capture_hint;
            ImageView captureHint = rootView.findViewById(id);
            if (captureHint == null) {
                break missingId;
            }

            id = R.id.capture_image;
            IdCaptureImageView captureImage = rootView.findViewById(id);
            if (captureImage == null) {
                break missingId;
            }

            id = R.id.step_title;
            TextView stepTitle = rootView.findViewById(id);
            if (stepTitle == null) {
                break missingId;
            }

            // The root view must be a ConstraintLayout, or this cast throws ClassCastException.
            return new KycHandHeldIdBinding((ConstraintLayout) rootView, captureHint, captureImage,
                    stepTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
