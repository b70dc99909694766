// View binding of R.layout.activity_perpetual_history_position_overview (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;
import com.quarenia.trade.widget.textview.UnderLineTextView;

public final class ActivityPerpetualHistoryPositionOverviewBinding {
    /**
     * The root of the inflated tree as passed to bind; it is exposed only through getRoot, while
     * the child views are public fields.
     */
    private final LinearLayout rootView;
    /**
     * The header container and its back icon are the first two views that bind checks.
     */
    public final ConstraintLayout clStatusAndAction;
    public final ImageView ivBack;
    /**
     * The side, market and detail texts; bind resolves them but sets no text or listener on them.
     */
    public final TextView tvSide;
    public final TextView tvMarket;
    public final TextView tvDetail;
    /**
     * From here the fields come in label and value pairs, each label declared just before its
     * value, and bind checks them in that same order.
     */
    public final TextView tvRoeLabel;
    public final TextView tvRoe;
    public final TextView tvRealizedProfitLabel;
    public final TextView tvRealizedProfit;
    public final TextView tvOpenPriceLabel;
    public final TextView tvOpenPrice;
    /**
     * The enter and exit price labels are UnderLineTextView rather than TextView. bind assigns
     * them from findViewById with that type, so a view of another class under either id fails with
     * ClassCastException instead of the missing-id error.
     */
    public final UnderLineTextView tvEnterPriceLabel;
    public final TextView tvEnterPrice;
    public final UnderLineTextView tvExitPriceLabel;
    public final TextView tvExitPrice;
    public final TextView tvMaxAmountLabel;
    public final TextView tvMaxAmount;
    public final TextView tvMaxValueLabel;
    public final TextView tvMaxValue;
    /**
     * The two time texts have no label fields; only their values are bound.
     */
    public final TextView tvOpenTime;
    public final TextView tvCloseTime;

    /**
     * Stores views that bind has already resolved and checked; it does no lookups of its own. Many
     * parameters share the TextView type, so the argument order in bind is the only thing tying
     * each view to its field. Swapping tvRoe and tvRoeLabel in that call, for example, would still
     * compile and would silently put the value view into the label field.
     */
    private ActivityPerpetualHistoryPositionOverviewBinding(LinearLayout rootView, ConstraintLayout clStatusAndAction, ImageView ivBack, TextView tvSide, TextView tvMarket, TextView tvDetail, TextView tvRoeLabel, TextView tvRoe, TextView tvRealizedProfitLabel, TextView tvRealizedProfit, TextView tvOpenPriceLabel, TextView tvOpenPrice, UnderLineTextView tvEnterPriceLabel, TextView tvEnterPrice, UnderLineTextView tvExitPriceLabel, TextView tvExitPrice, TextView tvMaxAmountLabel, TextView tvMaxAmount, TextView tvMaxValueLabel, TextView tvMaxValue, TextView tvOpenTime, TextView tvCloseTime) {
        this.rootView = rootView;
        this.clStatusAndAction = clStatusAndAction;
        this.ivBack = ivBack;
        this.tvSide = tvSide;
        this.tvMarket = tvMarket;
        this.tvDetail = tvDetail;
        this.tvRoeLabel = tvRoeLabel;
        this.tvRoe = tvRoe;
        this.tvRealizedProfitLabel = tvRealizedProfitLabel;
        this.tvRealizedProfit = tvRealizedProfit;
        this.tvOpenPriceLabel = tvOpenPriceLabel;
        this.tvOpenPrice = tvOpenPrice;
        this.tvEnterPriceLabel = tvEnterPriceLabel;
        this.tvEnterPrice = tvEnterPrice;
        this.tvExitPriceLabel = tvExitPriceLabel;
        this.tvExitPrice = tvExitPrice;
        this.tvMaxAmountLabel = tvMaxAmountLabel;
        this.tvMaxAmount = tvMaxAmount;
        this.tvMaxValueLabel = tvMaxValueLabel;
        this.tvMaxValue = tvMaxValue;
        this.tvOpenTime = tvOpenTime;
        this.tvCloseTime = tvCloseTime;
    }

    /**
     * Returns the LinearLayout root that bind received, the same object for the whole life of the
     * binding.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPerpetualHistoryPositionOverviewBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching: the root is inflated on its own, without layout params from
        // a parent.
        return inflate(inflater, null, false);
    }

    public static ActivityPerpetualHistoryPositionOverviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the layout's own root rather
        // than the parent. Attaching, when requested, happens below through addView, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_perpetual_history_position_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind then checks the freshly inflated tree, so a layout that lacks any required id fails
        // right after inflation.
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static ActivityPerpetualHistoryPositionOverviewBinding bind(View root) {
        // Each lookup is followed at once by its null check. When several ids are absent, only the
        // first one in this order, starting with cl_status_and_action, is named in the exception.
        ConstraintLayout clStatusAndAction = root.findViewById(R.id.cl_status_and_action);
        if (clStatusAndAction == null) {
            // getResourceName converts the numeric id to its full resource name for the message,
            // and it runs only on the failure path.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cl_status_and_action));
        }
        ImageView ivBack = root.findViewById(R.id.iv_back);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.iv_back));
        }
        TextView tvSide = root.findViewById(R.id.tv_side);
        if (tvSide == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_side));
        }
        TextView tvMarket = root.findViewById(R.id.tv_market);
        if (tvMarket == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_market));
        }
        TextView tvDetail = root.findViewById(R.id.tv_detail);
        if (tvDetail == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_detail));
        }
        TextView tvRoeLabel = root.findViewById(R.id.tv_roe_label);
        if (tvRoeLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_roe_label));
        }
        TextView tvRoe = root.findViewById(R.id.tv_roe);
        if (tvRoe == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_roe));
        }
        TextView tvRealizedProfitLabel = root.findViewById(R.id.tv_realized_profit_label);
        if (tvRealizedProfitLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_realized_profit_label));
        }
        TextView tvRealizedProfit = root.findViewById(R.id.tv_realized_profit);
        if (tvRealizedProfit == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_realized_profit));
        }
        TextView tvOpenPriceLabel = root.findViewById(R.id.tv_open_price_label);
        if (tvOpenPriceLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_open_price_label));
        }
        TextView tvOpenPrice = root.findViewById(R.id.tv_open_price);
        if (tvOpenPrice == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_open_price));
        }
        // Assigning the result to UnderLineTextView makes findViewById's generic return value be
        // cast to that class, so the type check happens on this line.
        UnderLineTextView tvEnterPriceLabel = root.findViewById(R.id.tv_enter_price_label);
        if (tvEnterPriceLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_enter_price_label));
        }
        TextView tvEnterPrice = root.findViewById(R.id.tv_enter_price);
        if (tvEnterPrice == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_enter_price));
        }
        UnderLineTextView tvExitPriceLabel = root.findViewById(R.id.tv_exit_price_label);
        if (tvExitPriceLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_exit_price_label));
        }
        TextView tvExitPrice = root.findViewById(R.id.tv_exit_price);
        if (tvExitPrice == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_exit_price));
        }
        TextView tvMaxAmountLabel = root.findViewById(R.id.tv_max_amount_label);
        if (tvMaxAmountLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_max_amount_label));
        }
        TextView tvMaxAmount = root.findViewById(R.id.tv_max_amount);
        if (tvMaxAmount == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_max_amount));
        }
        TextView tvMaxValueLabel = root.findViewById(R.id.tv_max_value_label);
        if (tvMaxValueLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_max_value_label));
        }
        TextView tvMaxValue = root.findViewById(R.id.tv_max_value);
        if (tvMaxValue == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_max_value));
        }
        // The time views are the last two lookups; reaching them means every earlier view was
        // found.
        TextView tvOpenTime = root.findViewById(R.id.tv_open_time);
        if (tvOpenTime == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_open_time));
        }
        TextView tvCloseTime = root.findViewById(R.id.tv_close_time);
        if (tvCloseTime == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_close_time));
        }
        // The cast to LinearLayout runs only after all twenty-one lookups succeed. A root of
        // another type therefore passes every id check and only then fails with
        // ClassCastException.
        return new ActivityPerpetualHistoryPositionOverviewBinding((LinearLayout) root, clStatusAndAction, ivBack, tvSide, tvMarket, tvDetail, tvRoeLabel, tvRoe, tvRealizedProfitLabel, tvRealizedProfit, tvOpenPriceLabel, tvOpenPrice, tvEnterPriceLabel, tvEnterPrice, tvExitPriceLabel, tvExitPrice, tvMaxAmountLabel, tvMaxAmount, tvMaxValueLabel, tvMaxValue, tvOpenTime, tvCloseTime);
    }
}
