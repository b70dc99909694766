/*
 * Gives typed access to the views of the summary_item layout: a divider, three DigitalFontTextView
 * values and five labels. inflate builds the tree and passes its root to bind. bind resolves ten
 * child IDs in order and throws with the resource name of the first one that is absent. The root
 * must be a ConstraintLayout. The summary_extra_text view has to exist, but no field keeps it.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.widget.DigitalFontTextView;

/**
 * Instances come only from bind. Field names differ from their IDs: valueViewOne is the view with
 * ID summary_value_one, and divider is divider_line.
 */
public final class SummaryItemBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Typed as a plain View, so any view class under divider_line satisfies bind.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final DigitalFontTextView valueViewOne;

    @NonNull
    public final TextView labelViewOne;

    @NonNull
    public final DigitalFontTextView valueViewTwo;

    @NonNull
    public final TextView labelViewTwo;

    @NonNull
    public final DigitalFontTextView valueViewThree;

    @NonNull
    public final TextView labelViewThree;

    @NonNull
    public final TextView labelViewFour;

    @NonNull
    public final TextView labelViewFive;

    /**
     * Parameters follow the lookup order in bind. extraTextOne is accepted but not stored, so
     * changing the layout means updating this signature and the call in bind together.
     */
    private SummaryItemBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull View divider, @NonNull DigitalFontTextView valueViewOne,
                               @NonNull TextView extraTextOne, @NonNull TextView labelViewOne,
                               @NonNull DigitalFontTextView valueViewTwo, @NonNull TextView labelViewTwo,
                               @NonNull DigitalFontTextView valueViewThree, @NonNull TextView labelViewThree,
                               @NonNull TextView labelViewFour, @NonNull TextView labelViewFive){
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.valueViewOne = valueViewOne;
        this.labelViewOne = labelViewOne;
        this.valueViewTwo = valueViewTwo;
        this.labelViewTwo = labelViewTwo;
        this.valueViewThree = valueViewThree;
        this.labelViewThree = labelViewThree;
        this.labelViewFour = labelViewFour;
        this.labelViewFive = labelViewFive;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root is inflated unattached and added by hand only when attachToParent is true. In that
     * case parent must be non-null.
     */
    @NonNull
    public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.summary_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Succeeds only when all ten IDs resolve and the root is a ConstraintLayout. A wrong root type
     * throws ClassCastException after the lookups, not the missing-view error.
     */
    @NonNull
    public static SummaryItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A null lookup breaks out of this block with id still set to the failing ID. The success
        // path returns from inside the block.
        missingId: {
            id = R.id.divider_line;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.summary_value_one;
            DigitalFontTextView valueViewOne = rootView.findViewById(id);
            if (valueViewOne == null) {
                break missingId;
            }

            // Required for bind to succeed, even though no field keeps the view.
            id = R.id.summary_extra_text;
            TextView extraTextOne = rootView.findViewById(id);
            if (extraTextOne == null) {
                break missingId;
            }

            id = R.id.label_view_one;
            TextView labelViewOne = rootView.findViewById(id);
            if (labelViewOne == null) {
                break missingId;
            }

            id = R.id.summary_value_two;
            DigitalFontTextView valueViewTwo = rootView.findViewById(id);
            if (valueViewTwo == null) {
                break missingId;
            }

            id = R.id.label_view_two;
            TextView labelViewTwo = rootView.findViewById(id);
            if (labelViewTwo == null) {
                break missingId;
            }

            id = R.id.summary_value_three;
            DigitalFontTextView valueViewThree = rootView.findViewById(id);
            if (valueViewThree == null) {
                break missingId;
            }

            id = R.id.label_view_three;
            TextView labelViewThree = rootView.findViewById(id);
            if (labelViewThree == null) {
                break missingId;
            }

            id = R.id.label_view_four;
            TextView labelViewFour = rootView.findViewById(id);
            if (labelViewFour == null) {
                break missingId;
            }

            id = R.id.label_view_five;
            TextView labelViewFive = rootView.findViewById(id);
            if (labelViewFive == null) {
                break missingId;
            }

            // Reached only after every lookup returned a view.
            return new SummaryItemBinding((ConstraintLayout) rootView, divider, valueViewOne,
                    extraTextOne, labelViewOne, valueViewTwo, labelViewTwo, valueViewThree,
                    labelViewThree, labelViewFour, labelViewFive);
        }
        // The numeric ID is turned into its full resource name, for example one ending in
        // id/label_view_four, before the exception is thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
