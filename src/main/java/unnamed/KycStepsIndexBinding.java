/*
 * Binds the views of a step-index layout built on a ConstraintLayout: bind finds a barrier, two
 * images, six labels and five separators under the given root, in a fixed order, and wraps all but
 * the barrier in a binding object. Lookup stops at the first view that is absent and throws with
 * that view's resource name, so a binding exists only when all fourteen children are present. Only
 * bind is offered, so the caller inflates the layout itself.
 */
package unnamed;

import com.quarenia.trade.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Exposes the thirteen child views as public final fields; the root and barrier are not kept.
 */
public final class KycStepsIndexBinding {
    public final ImageView imageLeft;

    public final ImageView imageRight;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    public final TextView labelSix;

    public final View separatorOne;

    public final View separatorTwo;

    public final View separatorThree;

    public final View separatorFour;

    public final View separatorFive;

    /**
     * rootView and barrier are accepted but not stored, so callers cannot reach them through the
     * binding.
     */
    private KycStepsIndexBinding(ConstraintLayout rootView, Barrier barrier,
                                 ImageView imageLeft, ImageView imageRight,
                                 TextView labelOne, TextView labelTwo,
                                 TextView labelThree, TextView labelFour,
                                 TextView labelFive, TextView labelSix, View separatorOne,
                                 View separatorTwo, View separatorThree,
                                 View separatorFour, View separatorFive) {
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.separatorOne = separatorOne;
        this.separatorTwo = separatorTwo;
        this.separatorThree = separatorThree;
        this.separatorFour = separatorFour;
        this.separatorFive = separatorFive;
    }

    public static KycStepsIndexBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming exactly the view that
        // was missing; the code after the block turns it into the exception message.
        missingId:
        {
            // The barrier is looked up first, so a layout lacking it fails here even though the
            // binding never exposes it.
            id = R.id.barrier;
            Barrier barrier = rootView.findViewById(id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.image_left;
            ImageView imageLeft = rootView.findViewById(id);
            if (imageLeft == null) {
                break missingId;
            }

            id = R.id.image_right;
            ImageView imageRight = rootView.findViewById(id);
            if (imageRight == null) {
                break missingId;
            }

            id = R.id.label_one;
            TextView labelOne = rootView.findViewById(id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.label_two;
            TextView labelTwo = rootView.findViewById(id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.label_three;
            TextView labelThree = rootView.findViewById(id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.label_four;
            TextView labelFour = rootView.findViewById(id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.label_five;
            TextView labelFive = rootView.findViewById(id);
            if (labelFive == null) {
                break missingId;
            }

            id = R.id.label_six;
            TextView labelSix = rootView.findViewById(id);
            if (labelSix == null) {
                break missingId;
            }

            id = R.id.separator_one;
            View separatorOne = rootView.findViewById(id);
            if (separatorOne == null) {
                break missingId;
            }

            id = R.id.separator_two;
            View separatorTwo = rootView.findViewById(id);
            if (separatorTwo == null) {
                break missingId;
            }

            id = R.id.separator_three;
            View separatorThree = rootView.findViewById(id);
            if (separatorThree == null) {
                break missingId;
            }

            id = R.id.separator_four;
            View separatorFour = rootView.findViewById(id);
            if (separatorFour == null) {
                break missingId;
            }

            id = R.id.separator_five;
            View separatorFive = rootView.findViewById(id);
            if (separatorFive == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeed; the cast throws ClassCastException
            // if the root passed to bind is not a ConstraintLayout.
            return new KycStepsIndexBinding((ConstraintLayout) rootView, barrier, imageLeft, imageRight,
                    labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, separatorOne,
                    separatorTwo, separatorThree, separatorFour, separatorFive);
        }
        // Example: if label_three is absent, id is R.id.label_three here and the message names
        // that resource, while later views such as label_four are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so bind never yields a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
