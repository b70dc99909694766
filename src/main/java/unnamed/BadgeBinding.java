/*
 * Binds the badge layout to a typed holder. inflate builds the layout without attaching it, adds
 * it to the parent when z is true, then calls bind, which finds the label view and wraps the root
 * as a FrameLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.quarenia.trade.R;

public final class BadgeBinding {
    public final TextView labelView;
    private final FrameLayout rootView;

    private BadgeBinding(FrameLayout frameLayout, TextView textView) {
        this.rootView = frameLayout;
        this.labelView = textView;
    }

    public static BadgeBinding bind(View view) {
        TextView textView = (TextView) view.findViewById(R.id.label_view);
        if (textView != null) {
            return new BadgeBinding((FrameLayout) view, textView);
        }
        // Reached only when label_view is absent; getResourceName turns the id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.label_view)));
    }

    public static BadgeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.badge, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
