package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class CheckItemBinding {
    public final AppCompatCheckBox checkBox;
    public final TextView subtitleView;
    public final TextView titleView;
    private final LinearLayout rootView;

    private CheckItemBinding(LinearLayout linearLayout, AppCompatCheckBox appCompatCheckBox, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.checkBox = appCompatCheckBox;
        this.titleView = textView;
        this.subtitleView = textView2;
    }

    /**
     * All three child views are required; the first missing one is named in the exception via i.
     */
    public static CheckItemBinding bind(View view) {
        int i = 2131296446;
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(2131296446);
        if (appCompatCheckBox != null) {
            i = 2131298005;
            TextView textView = (TextView) view.findViewById(2131298005);
            if (textView != null) {
                i = 2131298184;
                TextView textView2 = (TextView) view.findViewById(2131298184);
                if (textView2 != null) {
                    return new CheckItemBinding((LinearLayout) view, appCompatCheckBox, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Passing true for z with a null viewGroup would fail on addView.
     */
    public static CheckItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131493053, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
