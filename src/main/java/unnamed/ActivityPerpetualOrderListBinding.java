// View binding of R.layout.activity_perpetual_order_list (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.quarenia.trade.R;

/** The order list screen: its action bar (an included layout) above the tab's fragment container. */
public final class ActivityPerpetualOrderListBinding {
    private final LinearLayout rootView;
    /**
     * A nested binding for the included action bar layout, built from the view found under
     * action_bar_layout. Its own child lookups belong to PerpetualOrderListActionBarBinding.bind.
     */
    public final PerpetualOrderListActionBarBinding actionBar;
    public final FrameLayout contentContainer;

    private ActivityPerpetualOrderListBinding(LinearLayout rootView, PerpetualOrderListActionBarBinding actionBar, FrameLayout contentContainer) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.contentContainer = contentContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPerpetualOrderListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPerpetualOrderListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_perpetual_order_list, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static ActivityPerpetualOrderListBinding bind(View root) {
        // Looked up as a plain View, because it is only handed on to the nested binding.
        View actionBar = root.findViewById(R.id.action_bar_layout);
        if (actionBar == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.action_bar_layout));
        }
        FrameLayout contentContainer = root.findViewById(R.id.contentContainer);
        if (contentContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.contentContainer));
        }
        // The nested bind runs only after both ids here are found, so a missing contentContainer
        // is reported before any failure inside the action bar. The root cast to LinearLayout
        // comes last.
        return new ActivityPerpetualOrderListBinding((LinearLayout) root, PerpetualOrderListActionBarBinding.bind(actionBar), contentContainer);
    }
}
