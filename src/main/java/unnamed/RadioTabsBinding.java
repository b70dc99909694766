/*
 * Binds a two-option radio tab layout with a LinearLayout root: two radio buttons in a RadioGroup,
 * an icon for each and a label text. bind looks up eight child ids in order and fails on the first
 * one that is missing. inflate creates the layout and passes it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.Guideline;

import com.quarenia.trade.R;

public final class RadioTabsBinding {
    public final ImageView firstIcon;
    public final AppCompatRadioButton firstRadioButton;
    public final TextView labelText;
    private final LinearLayout rootView;
    public final ImageView secondIcon;
    public final AppCompatRadioButton secondRadioButton;
    public final RadioGroup radioGroup;

    /**
     * Both Guideline views are passed in but not kept. bind requires them to exist, while only the
     * icons, the buttons, the group, the label and the root are stored.
     */
    private RadioTabsBinding(LinearLayout linearLayout, Guideline guideline, Guideline guideline2, ImageView imageView, ImageView imageView2, AppCompatRadioButton appCompatRadioButton, AppCompatRadioButton appCompatRadioButton2, RadioGroup radioGroup, TextView textView) {
        this.rootView = linearLayout;
        this.firstIcon = imageView;
        this.secondIcon = imageView2;
        this.firstRadioButton = appCompatRadioButton;
        this.secondRadioButton = appCompatRadioButton2;
        this.radioGroup = radioGroup;
        this.labelText = textView;
    }

    public static RadioTabsBinding bind(View view) {
        // i is set to each id before its lookup, so the exception names the first missing view.
        // For example, a layout without radioGroup fails after six successful lookups.
        int i = R.id.first_guideline;
        Guideline guideline = (Guideline) view.findViewById(R.id.first_guideline);
        if (guideline != null) {
            i = R.id.second_guideline;
            Guideline guideline2 = (Guideline) view.findViewById(R.id.second_guideline);
            if (guideline2 != null) {
                i = R.id.first_icon;
                ImageView imageView = (ImageView) view.findViewById(R.id.first_icon);
                if (imageView != null) {
                    i = R.id.secondIcon;
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.secondIcon);
                    if (imageView2 != null) {
                        i = R.id.firstRadioButton;
                        AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) view.findViewById(R.id.firstRadioButton);
                        if (appCompatRadioButton != null) {
                            i = R.id.secondRadioButton;
                            AppCompatRadioButton appCompatRadioButton2 = (AppCompatRadioButton) view.findViewById(R.id.secondRadioButton);
                            if (appCompatRadioButton2 != null) {
                                i = R.id.radioGroup;
                                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
                                if (radioGroup != null) {
                                    i = R.id.label_text;
                                    TextView textView = (TextView) view.findViewById(R.id.label_text);
                                    if (textView != null) {
                                        // Casting the root to LinearLayout throws
                                        // ClassCastException if the layout root is another type.
                                        return new RadioTabsBinding((LinearLayout) view, guideline, guideline2, imageView, imageView2, appCompatRadioButton, appCompatRadioButton2, radioGroup, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static RadioTabsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false still uses viewGroup to build the root's layout
        // params. The view is added by hand only when z is true, which then requires a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.radio_tabs, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
