/*
 * Binds the screen layout, a LinearLayout root holding two ConstraintLayouts, an image, three text
 * views and five text-with-drawable actions. Both inflate overloads build the layout and pass its
 * root to bind, which looks the eleven children up in a fixed order and throws, naming the first
 * one missing, before any binding is made. The binding keeps the root and nine of the children as
 * fields; the content layout and numberView are checked but not kept.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.widget.TextWithDrawableView;
import com.quarenia.trade.R;

public final class ScreenBinding {
    private final LinearLayout rootView;

    public final ConstraintLayout constraintLayout;

    public final ImageView imageView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextWithDrawableView actionOne;

    public final TextWithDrawableView actionTwo;

    public final TextWithDrawableView actionThree;

    public final TextWithDrawableView actionFour;

    public final TextWithDrawableView actionFive;

    /**
     * content and numberView arrive here but are not stored, so the binding gives no access to
     * them.
     */
    private ScreenBinding(LinearLayout rootView, ConstraintLayout content,
                          ConstraintLayout constraintLayout, ImageView imageView,
                          TextView numberView, TextView titleView, TextView subtitleView,
                          TextWithDrawableView actionOne, TextWithDrawableView actionTwo,
                          TextWithDrawableView actionThree,
                          TextWithDrawableView actionFour,
                          TextWithDrawableView actionFive) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
        this.actionThree = actionThree;
        this.actionFour = actionFour;
        this.actionFive = actionFive;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; with a null parent the layout_ attributes on the
     * root are not turned into layout params until the view is later added somewhere.
     */
    public static ScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                        boolean attachToParent) {
        // Attach false makes inflate return the new root rather than parent; attaching happens by
        // hand afterwards, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScreenBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Each step records the ID it seeks before looking it up, so breaking out leaves id naming
        // the missing view; for example a layout without number_view fails with that name after
        // content, constraint_layout and image_view were found, and title_view onward are not
        // searched.
        missingId:
        {
            id = R.id.content;
            ConstraintLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.number_view;
            TextView numberView = rootView.findViewById(id);
            if (numberView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            TextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.action_one;
            TextWithDrawableView actionOne = rootView.findViewById(id);
            if (actionOne == null) {
                break missingId;
            }

            id = R.id.action_two;
            TextWithDrawableView actionTwo = rootView.findViewById(id);
            if (actionTwo == null) {
                break missingId;
            }

            id = R.id.action_three;
            TextWithDrawableView actionThree = rootView.findViewById(id);
            if (actionThree == null) {
                break missingId;
            }

            id = R.id.action_four;
            TextWithDrawableView actionFour = rootView.findViewById(id);
            if (actionFour == null) {
                break missingId;
            }

            id = R.id.action_five;
            TextWithDrawableView actionFive = rootView.findViewById(id);
            if (actionFive == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; the root must be a LinearLayout or
            // the cast throws ClassCastException.
            return new ScreenBinding((LinearLayout) rootView, content, constraintLayout, imageView,
                    numberView, titleView, subtitleView, actionOne, actionTwo, actionThree, actionFour,
                    actionFive);
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
