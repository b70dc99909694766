/*
 * Binds the order type dialog by inflating its layout and looking up seven required views in the
 * constructor. inflate is the only entry point, since there is no bind for an existing view. Each
 * lookup goes through find, which throws at the first missing id, so no instance ever has a null
 * field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarenia.trade.R;

/**
 * The view binding of dialog_order_type (OrderTypeDialog): the title, the order type radio group
 * with one button per type, and the cancel button.
 */
public final class DialogOrderTypeBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final RadioGroup rgOrderType;
    public final RadioButton btnMarket;
    public final RadioButton btnPlan;
    public final RadioButton btnPricePlan;
    public final RadioButton btnTrailingStop;
    public final TextView btnCancel;

    /**
     * Lookups run in field order, title first and cancel last; when several views are missing, the
     * earliest of these is named.
     */
    private DialogOrderTypeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tvTitle = find(rootView, R.id.tv_title);
        rgOrderType = find(rootView, R.id.rg_order_type);
        btnMarket = find(rootView, R.id.btn_market);
        btnPlan = find(rootView, R.id.btn_plan);
        btnPricePlan = find(rootView, R.id.btn_price_plan);
        btnTrailingStop = find(rootView, R.id.btn_trailing_stop);
        btnCancel = find(rootView, R.id.btn_cancel);
    }

    /**
     * Every view is required, otherwise bind throws naming the missing id.
     */
    private static <T extends View> T find(View view, int id) {
        // The result type is inferred from the assigned field, so a view of another class under
        // the id throws ClassCastException in the constructor.
        T found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    /**
     * The root is attached to parent only when attachToParent is true, after inflation.
     */
    public static DialogOrderTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_order_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is cast before any lookup, so a layout whose top element is not a LinearLayout
        // fails with ClassCastException.
        return new DialogOrderTypeBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
