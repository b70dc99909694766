/*
 * Gives typed access to the views of the setting_item layout: a check box, a SwitchButton, several
 * title and subtitle texts, a caption, a footer and four DigitalFontTextView value fields. inflate
 * builds the view tree and hands its root to bind. bind resolves nineteen child IDs in a fixed
 * order and throws on the first one that is absent. The root must be a ConstraintLayout. The
 * Guideline, the two extra texts and the plain view must be present, but no field keeps them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.DigitalFontTextView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Created only through bind. Each public field is a final reference into the single view tree that
 * was bound, so a binding always describes exactly that tree.
 */
public final class SettingItemBinding {
    /**
     * The view that was passed to bind, cast to ConstraintLayout and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final SwitchButton switchButton;

    /**
     * Found by the ID value_view_one. The other value fields follow the same numbering:
     * value_view_two, value_view_three and value_view_four.
     */
    @NonNull
    public final DigitalFontTextView valueViewOne;

    @NonNull
    public final TextView titleViewOne;

    @NonNull
    public final TextView titleViewTwo;

    @NonNull
    public final TextView titleViewThree;

    @NonNull
    public final DigitalFontTextView valueViewTwo;

    @NonNull
    public final TextView subtitleViewOne;

    @NonNull
    public final TextView subtitleViewTwo;

    @NonNull
    public final TextView subtitleViewThree;

    /**
     * Bound to the view whose ID is label_nine, not to an ID that matches the field name. A change
     * to that ID in the layout affects this field.
     */
    @NonNull
    public final TextView subtitleViewFour;

    @NonNull
    public final DigitalFontTextView valueViewThree;

    @NonNull
    public final TextView captionView;

    @NonNull
    public final DigitalFontTextView valueViewFour;

    @NonNull
    public final TextView footerView;

    /**
     * Receives the root plus all nineteen looked-up views in lookup order. Only fifteen of those
     * views are stored, next to the root.
     */
    private SettingItemBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull AppCompatCheckBox checkBox,
                               @NonNull Guideline divider,
                               @NonNull SwitchButton switchButton, @NonNull DigitalFontTextView valueViewOne,
                               @NonNull TextView titleViewOne, @NonNull TextView titleViewTwo,
                               @NonNull TextView extraTextOne, @NonNull TextView titleViewThree,
                               @NonNull DigitalFontTextView valueViewTwo, @NonNull TextView subtitleViewOne,
                               @NonNull TextView subtitleViewTwo, @NonNull TextView extraTextTwo,
                               @NonNull TextView subtitleViewThree, @NonNull TextView subtitleViewFour,
                               @NonNull DigitalFontTextView valueViewThree, @NonNull TextView captionView,
                               @NonNull DigitalFontTextView valueViewFour, @NonNull TextView footerView,
                               @NonNull View two){
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.switchButton = switchButton;
        this.valueViewOne = valueViewOne;
        this.titleViewOne = titleViewOne;
        this.titleViewTwo = titleViewTwo;
        this.titleViewThree = titleViewThree;
        this.valueViewTwo = valueViewTwo;
        this.subtitleViewOne = subtitleViewOne;
        this.subtitleViewTwo = subtitleViewTwo;
        this.subtitleViewThree = subtitleViewThree;
        this.subtitleViewFour = subtitleViewFour;
        this.valueViewThree = valueViewThree;
        this.captionView = captionView;
        this.valueViewFour = valueViewFour;
        this.footerView = footerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToParent false so that the call returns the layout's root, then attaches
     * it only on request. A true flag needs a non-null parent, because addView is called on it.
     */
    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a ConstraintLayout root that holds all nineteen IDs. A missing ID throws
     * NullPointerException naming it. A root of another type fails the cast with
     * ClassCastException, but only after every lookup has passed.
     */
    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // break leaves this block on the first null and keeps the failed ID in id. Reaching the
        // statements after the block therefore always means a view was missing.
        missingId: {
            id = R.id.checkBox;
            AppCompatCheckBox checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.divider;
            // A Guideline is an invisible ConstraintLayout helper. It still has to exist for bind
            // to succeed, even though no field holds it.
            Guideline divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.switchButton;
            // The lookup type is inferred from the variable. A view of a different class under
            // this ID throws ClassCastException rather than yielding null.
            SwitchButton switchButton = rootView.findViewById(id);
            if (switchButton == null) {
                break missingId;
            }

            id = R.id.value_view_one;
            DigitalFontTextView valueViewOne = rootView.findViewById(id);
            if (valueViewOne == null) {
                break missingId;
            }

            id = R.id.title_view_one;
            TextView titleViewOne = rootView.findViewById(id);
            if (titleViewOne == null) {
                break missingId;
            }

            id = R.id.title_view_two;
            TextView titleViewTwo = rootView.findViewById(id);
            if (titleViewTwo == null) {
                break missingId;
            }

            id = R.id.extra_text_one;
            TextView extraTextOne = rootView.findViewById(id);
            if (extraTextOne == null) {
                break missingId;
            }

            id = R.id.title_view_three;
            TextView titleViewThree = rootView.findViewById(id);
            if (titleViewThree == null) {
                break missingId;
            }

            id = R.id.value_view_two;
            DigitalFontTextView valueViewTwo = rootView.findViewById(id);
            if (valueViewTwo == null) {
                break missingId;
            }

            id = R.id.subtitle_view_one;
            TextView subtitleViewOne = rootView.findViewById(id);
            if (subtitleViewOne == null) {
                break missingId;
            }

            id = R.id.subtitle_view_two;
            TextView subtitleViewTwo = rootView.findViewById(id);
            if (subtitleViewTwo == null) {
                break missingId;
            }

            id = R.id.extra_text_two;
            TextView extraTextTwo = rootView.findViewById(id);
            if (extraTextTwo == null) {
                break missingId;
            }

            id = R.id.subtitle_view_three;
            TextView subtitleViewThree = rootView.findViewById(id);
            if (subtitleViewThree == null) {
                break missingId;
            }

            id = R.id.label_nine;
            // This lookup uses label_nine. The ID recorded in the error message is therefore
            // label_nine when this view is absent.
            TextView subtitleViewFour = rootView.findViewById(id);
            if (subtitleViewFour == null) {
                break missingId;
            }

            id = R.id.value_view_three;
            DigitalFontTextView valueViewThree = rootView.findViewById(id);
            if (valueViewThree == null) {
                break missingId;
            }

            id = R.id.caption_view;
            TextView captionView = rootView.findViewById(id);
            if (captionView == null) {
                break missingId;
            }

            id = R.id.value_view_four;
            DigitalFontTextView valueViewFour = rootView.findViewById(id);
            if (valueViewFour == null) {
                break missingId;
            }

            id = R.id.footer_view;
            TextView footerView = rootView.findViewById(id);
            if (footerView == null) {
                break missingId;
            }

            // The plain view under view_two is required for the binding to be built, although no
            // field keeps it.
            id = R.id.view_two;
            View two = rootView.findViewById(id);
            if (two == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups returned non-null views. The cast of the
            // root happens here.
            return new SettingItemBinding((ConstraintLayout) rootView, checkBox, divider, switchButton,
                    valueViewOne, titleViewOne, titleViewTwo, extraTextOne, titleViewThree, valueViewTwo,
                    subtitleViewOne, subtitleViewTwo, extraTextTwo, subtitleViewThree, subtitleViewFour,
                    valueViewThree, captionView, valueViewFour, footerView, two);

        }

        // getResourceName turns the failed numeric ID into its full name, so the message ends in
        // something like id/caption_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
