/*
 * Holds typed references to the filter_panel layout's views: a title, a scroll view, a logo,
 * sixteen radio options and their radio group, plus the root FrameLayout. Either inflate overload
 * builds the view tree and passes it to bind. bind finds each child by ID, stops at the first one
 * missing and throws an exception naming it; otherwise it calls the private constructor. All
 * fields are final and set once, so a binding always refers to the view instances it was built
 * from.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quarenia.trade.R;

public final class FilterPanelBinding {
    /**
     * The view bind received; getRoot returns it, and contentFrame refers to this same object.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Not a separate child: bind assigns the root itself here, so changes made through
     * contentFrame affect the whole panel.
     */
    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ImageView logoImage;

    /**
     * The sixteen option fields are declared in string order of their names (10 to 16 before 1 to
     * 9), while the constructor and bind handle them in numeric order; assignment is by name, so
     * the declaration order has no effect.
     */
    @NonNull
    public final RadioButton option10Button;

    @NonNull
    public final RadioButton option11Button;

    @NonNull
    public final RadioButton option12Button;

    @NonNull
    public final RadioButton option13Button;

    @NonNull
    public final RadioButton option14Button;

    @NonNull
    public final RadioButton option15Button;

    @NonNull
    public final RadioButton option16Button;

    @NonNull
    public final RadioButton option1Button;

    @NonNull
    public final RadioButton option2Button;

    @NonNull
    public final RadioButton option3Button;

    @NonNull
    public final RadioButton option4Button;

    @NonNull
    public final RadioButton option5Button;

    @NonNull
    public final RadioButton option6Button;

    @NonNull
    public final RadioButton option7Button;

    @NonNull
    public final RadioButton option8Button;

    @NonNull
    public final RadioButton option9Button;

    /**
     * bind looks this up last, so a layout missing both a button and the group reports the button.
     */
    @NonNull
    public final RadioGroup optionGroup;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters are positional and mostly share the type RadioButton, so reordering them without
     * matching the call in bind would silently swap buttons instead of failing to compile.
     */
    private FilterPanelBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
            @NonNull ScrollView scrollView, @NonNull FrameLayout contentFrame,
            @NonNull ImageView logoImage, @NonNull RadioButton option1Button,
            @NonNull RadioButton option2Button, @NonNull RadioButton option3Button,
            @NonNull RadioButton option4Button, @NonNull RadioButton option5Button,
            @NonNull RadioButton option6Button, @NonNull RadioButton option7Button,
            @NonNull RadioButton option8Button, @NonNull RadioButton option9Button,
            @NonNull RadioButton option10Button, @NonNull RadioButton option11Button,
            @NonNull RadioButton option12Button, @NonNull RadioButton option13Button,
            @NonNull RadioButton option14Button, @NonNull RadioButton option15Button,
            @NonNull RadioButton option16Button, @NonNull RadioGroup optionGroup) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.contentFrame = contentFrame;
        this.logoImage = logoImage;
        this.option1Button = option1Button;
        this.option2Button = option2Button;
        this.option3Button = option3Button;
        this.option4Button = option4Button;
        this.option5Button = option5Button;
        this.option6Button = option6Button;
        this.option7Button = option7Button;
        this.option8Button = option8Button;
        this.option9Button = option9Button;
        this.option10Button = option10Button;
        this.option11Button = option11Button;
        this.option12Button = option12Button;
        this.option13Button = option13Button;
        this.option14Button = option14Button;
        this.option15Button = option15Button;
        this.option16Button = option16Button;
        this.optionGroup = optionGroup;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater does not build LayoutParams for the root from its layout_
        // attributes, so those are ignored until the view is given a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout root, not parent, and bind
        // receives the right view; attaching is done by addView afterwards, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.filter_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterPanelBinding bind(@NonNull View rootView) {
        // Tracks the ID of the lookup in progress; breaking out of missingId leaves it naming the
        // view that was not found, for the message below.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first null, so each call reports only
            // one missing ID even if several are absent; e.g. missing both title_text and
            // logo_image reports title_text.
            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            // No lookup here: the root itself serves as contentFrame, so a root that is not a
            // FrameLayout throws ClassCastException at this cast, before the logo is checked.
            FrameLayout contentFrame = (FrameLayout) rootView;

            id = R.id.logo_image;
            ImageView logoImage = rootView.findViewById(id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.option1_button;
            RadioButton option1Button = rootView.findViewById(id);
            if (option1Button == null) {
                break missingId;
            }

            id = R.id.option2_button;
            RadioButton option2Button = rootView.findViewById(id);
            if (option2Button == null) {
                break missingId;
            }

            id = R.id.option3_button;
            RadioButton option3Button = rootView.findViewById(id);
            if (option3Button == null) {
                break missingId;
            }

            id = R.id.option4_button;
            RadioButton option4Button = rootView.findViewById(id);
            if (option4Button == null) {
                break missingId;
            }

            id = R.id.option5_button;
            RadioButton option5Button = rootView.findViewById(id);
            if (option5Button == null) {
                break missingId;
            }

            id = R.id.option6_button;
            RadioButton option6Button = rootView.findViewById(id);
            if (option6Button == null) {
                break missingId;
            }

            id = R.id.option7_button;
            RadioButton option7Button = rootView.findViewById(id);
            if (option7Button == null) {
                break missingId;
            }

            id = R.id.option8_button;
            RadioButton option8Button = rootView.findViewById(id);
            if (option8Button == null) {
                break missingId;
            }

            id = R.id.option9_button;
            RadioButton option9Button = rootView.findViewById(id);
            if (option9Button == null) {
                break missingId;
            }

            id = R.id.option10_button;
            RadioButton option10Button = rootView.findViewById(id);
            if (option10Button == null) {
                break missingId;
            }

            id = R.id.option11_button;
            RadioButton option11Button = rootView.findViewById(id);
            if (option11Button == null) {
                break missingId;
            }

            id = R.id.option12_button;
            RadioButton option12Button = rootView.findViewById(id);
            if (option12Button == null) {
                break missingId;
            }

            id = R.id.option13_button;
            RadioButton option13Button = rootView.findViewById(id);
            if (option13Button == null) {
                break missingId;
            }

            id = R.id.option14_button;
            RadioButton option14Button = rootView.findViewById(id);
            if (option14Button == null) {
                break missingId;
            }

            id = R.id.option15_button;
            RadioButton option15Button = rootView.findViewById(id);
            if (option15Button == null) {
                break missingId;
            }

            id = R.id.option16_button;
            RadioButton option16Button = rootView.findViewById(id);
            if (option16Button == null) {
                break missingId;
            }

            id = R.id.option_group;
            RadioGroup optionGroup = rootView.findViewById(id);
            if (optionGroup == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is passed twice, once as rootView
            // and once as contentFrame.
            return new FilterPanelBinding((FrameLayout) rootView, titleText, scrollView,
                    contentFrame, logoImage, option1Button, option2Button, option3Button,
                    option4Button, option5Button, option6Button, option7Button, option8Button,
                    option9Button, option10Button, option11Button, option12Button, option13Button,
                    option14Button, option15Button, option16Button, optionGroup);
        }
        // Reached only by breaking out of missingId; getResourceName converts the stored numeric
        // ID into its package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is thrown instead of returning null, so callers never receive a partly
        // bound panel.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
