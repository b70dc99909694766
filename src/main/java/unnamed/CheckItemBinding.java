/*
 * Binds the check item layout. inflate builds the row without attaching it and adds it to the
 * parent when asked; bind then resolves the checkbox and two text views and casts the root to
 * LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import com.quarenia.trade.R;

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

    public static CheckItemBinding bind(View view) {
        // i is set to each id just before its lookup, so the exception names the first missing
        // view; e.g. if check_box is found but subtitle_text is not, i still holds subtitle_text.
        int i = R.id.check_box;
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);
        if (appCompatCheckBox != null) {
            i = R.id.subtitle_text;
            TextView textView = (TextView) view.findViewById(R.id.subtitle_text);
            if (textView != null) {
                i = R.id.content_text;
                TextView textView2 = (TextView) view.findViewById(R.id.content_text);
                if (textView2 != null) {
                    // By constructor parameter order, the view with id subtitle_text becomes
                    // titleView and content_text becomes subtitleView.
                    return new CheckItemBinding((LinearLayout) view, appCompatCheckBox, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static CheckItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing the parent with attach false lets it supply layout params while the z flag alone
        // decides whether the row is added.
        View inflate = layoutInflater.inflate(R.layout.check_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
