// View binding of R.layout.margin_item (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quarenia.trade.R;

/**
 * Holds the LinearLayout root and seven text views. Each is looked up once in bind and kept in a
 * public final field, so a newly inflated item needs a new instance.
 */
public final class MarginItemBinding {
    private final LinearLayout rootView;
    public final TextView typeText;
    public final TextView createTimeText;
    public final TextView leverageText;
    public final TextView assetText;
    public final TextView marginAmountText;
    public final TextView dealAssetText;
    public final TextView dealMarginText;

    /**
     * Private, so bind is the only way to build one; bind passes the views in the same order as
     * the fields are declared.
     */
    private MarginItemBinding(LinearLayout rootView, TextView typeText, TextView createTimeText, TextView leverageText, TextView assetText, TextView marginAmountText, TextView dealAssetText, TextView dealMarginText) {
        this.rootView = rootView;
        this.typeText = typeText;
        this.createTimeText = createTimeText;
        this.leverageText = leverageText;
        this.assetText = assetText;
        this.marginAmountText = marginAmountText;
        this.dealAssetText = dealAssetText;
        this.dealMarginText = dealMarginText;
    }

    /**
     * Returns the LinearLayout bind was given; this is the view to attach when inflate was called
     * without attaching.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
     * until a container adds the root.
     */
    public static MarginItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never asked to attach. addView does it when attachToParent is true, and a
     * null parent in that case throws a NullPointerException.
     */
    public static MarginItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.margin_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static MarginItemBinding bind(View root) {
        // Lookups run type, create time, leverage, asset, margin amount, deal asset, deal margin,
        // and the first absent view stops bind. If both leverage_text and deal_margin_text are
        // absent, only leverage_text is named.
        TextView typeText = root.findViewById(R.id.type_text);
        if (typeText == null) {
            // getResourceName yields the full package:type/entry form of the id for the message.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.type_text));
        }
        TextView createTimeText = root.findViewById(R.id.create_time_text);
        if (createTimeText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.create_time_text));
        }
        TextView leverageText = root.findViewById(R.id.leverage_text);
        if (leverageText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.leverage_text));
        }
        TextView assetText = root.findViewById(R.id.asset_text);
        if (assetText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.asset_text));
        }
        TextView marginAmountText = root.findViewById(R.id.margin_amount_text);
        if (marginAmountText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.margin_amount_text));
        }
        TextView dealAssetText = root.findViewById(R.id.deal_asset_text);
        if (dealAssetText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.deal_asset_text));
        }
        TextView dealMarginText = root.findViewById(R.id.deal_margin_text);
        if (dealMarginText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.deal_margin_text));
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new MarginItemBinding((LinearLayout) root, typeText, createTimeText, leverageText, assetText, marginAmountText, dealAssetText, dealMarginText);
    }
}
