// View binding of R.layout.position_item (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quarenia.trade.R;

/**
 * Holds the root and the eleven text views of a position row. Each view is found once in bind, so
 * a holder sets them through the public fields. Instances come only from inflate or bind, never
 * from a public constructor.
 */
public final class PositionItemBinding {
    /**
     * Kept private and handed out through getRoot, which callers use to add or return the row's
     * view.
     */
    private final LinearLayout rootView;
    public final TextView typeText;
    public final TextView createTimeText;
    public final TextView leverageText;
    public final TextView amountUnitText;
    public final TextView changeText;
    public final TextView changeUnitText;
    public final TextView dealMarginUnitText;
    public final TextView dealMarginText;
    public final TextView marginAmountUnitText;
    public final TextView marginAmountText;
    public final TextView profitRealText;

    /**
     * Takes views that bind has already checked for null, in the same order as the fields.
     */
    private PositionItemBinding(LinearLayout rootView, TextView typeText, TextView createTimeText, TextView leverageText, TextView amountUnitText, TextView changeText, TextView changeUnitText, TextView dealMarginUnitText, TextView dealMarginText, TextView marginAmountUnitText, TextView marginAmountText, TextView profitRealText) {
        this.rootView = rootView;
        this.typeText = typeText;
        this.createTimeText = createTimeText;
        this.leverageText = leverageText;
        this.amountUnitText = amountUnitText;
        this.changeText = changeText;
        this.changeUnitText = changeUnitText;
        this.dealMarginUnitText = dealMarginUnitText;
        this.dealMarginText = dealMarginText;
        this.marginAmountUnitText = marginAmountUnitText;
        this.marginAmountText = marginAmountText;
        this.profitRealText = profitRealText;
    }

    /**
     * The same view bind received: the row's top LinearLayout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the layout's root params are not
     * resolved against a parent.
     */
    public static PositionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PositionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view afterwards, because inflating attached
        // would return the parent instead of the row's root, which bind needs. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.position_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static PositionItemBinding bind(View root) {
        // Each lookup searches the whole tree below root; with a duplicated id, the first match in
        // the tree is taken.
        TextView typeText = root.findViewById(R.id.type_text);
        if (typeText == null) {
            // getResourceName turns the numeric id into its full resource name, so the message
            // names the view the layout lacks.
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
        TextView amountUnitText = root.findViewById(R.id.amount_unit_text);
        if (amountUnitText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.amount_unit_text));
        }
        TextView changeText = root.findViewById(R.id.change_text);
        if (changeText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.change_text));
        }
        TextView changeUnitText = root.findViewById(R.id.change_unit_text);
        if (changeUnitText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.change_unit_text));
        }
        TextView dealMarginUnitText = root.findViewById(R.id.deal_margin_unit_text);
        if (dealMarginUnitText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.deal_margin_unit_text));
        }
        // Unit and value views come in separate pairs, each checked on its own, so a layout that
        // lacks only a unit view still fails here.
        TextView dealMarginText = root.findViewById(R.id.deal_margin_text);
        if (dealMarginText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.deal_margin_text));
        }
        TextView marginAmountUnitText = root.findViewById(R.id.margin_amount_unit_text);
        if (marginAmountUnitText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.margin_amount_unit_text));
        }
        TextView marginAmountText = root.findViewById(R.id.margin_amount_text);
        if (marginAmountText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.margin_amount_text));
        }
        // Checks run in field order and stop at the first missing view, so only that one is
        // reported.
        TextView profitRealText = root.findViewById(R.id.profit_real_text);
        if (profitRealText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.profit_real_text));
        }
        // The cast expects the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new PositionItemBinding((LinearLayout) root, typeText, createTimeText, leverageText, amountUnitText, changeText, changeUnitText, dealMarginUnitText, dealMarginText, marginAmountUnitText, marginAmountText, profitRealText);
    }
}
