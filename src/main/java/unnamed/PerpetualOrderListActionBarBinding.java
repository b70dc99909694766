// View binding of R.layout.perpetual_order_list_action_bar (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;

/**
 * Holds the root and the four views of the order list's action bar. Each view is found once in
 * bind, so callers use the public fields instead of repeated lookups. Instances come only from
 * inflate or bind.
 */
public final class PerpetualOrderListActionBarBinding {
    private final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final TextView tvPositionInfo;
    public final TextView tvDelegationInfo;
    public final ImageView ivFilter;

    private PerpetualOrderListActionBarBinding(ConstraintLayout rootView, ImageView ivBack, TextView tvPositionInfo, TextView tvDelegationInfo, ImageView ivFilter) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvPositionInfo = tvPositionInfo;
        this.tvDelegationInfo = tvDelegationInfo;
        this.ivFilter = ivFilter;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout's root params are not resolved against one and the
     * view is attached nowhere.
     */
    public static PerpetualOrderListActionBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PerpetualOrderListActionBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and then adds the view itself, because attaching during
        // inflate would make inflate return the parent, and bind needs the layout's own root.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.perpetual_order_list_action_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static PerpetualOrderListActionBarBinding bind(View root) {
        ImageView ivBack = root.findViewById(R.id.iv_back);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.iv_back));
        }
        TextView tvPositionInfo = root.findViewById(R.id.tv_position_info);
        if (tvPositionInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_position_info));
        }
        TextView tvDelegationInfo = root.findViewById(R.id.tv_delegation_info);
        if (tvDelegationInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_delegation_info));
        }
        ImageView ivFilter = root.findViewById(R.id.iv_filter);
        // Checks run in layout order and stop at the first failure, so only the first missing view
        // is reported.
        if (ivFilter == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.iv_filter));
        }
        // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        return new PerpetualOrderListActionBarBinding((ConstraintLayout) root, ivBack, tvPositionInfo, tvDelegationInfo, ivFilter);
    }
}
