/*
 * Inflates or wraps one fiat record row and finds all its child views once, keeping them in final
 * fields so a row is bound without repeated searches. Every lookup goes through required, so a
 * binding either holds every view or is never built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.R;

/**
 * View binding of fiat_record (one row of FiatRecordAdapter): the buy/sell chip, asset, time and
 * status, the price, asset amount and fiat total with their labels, and the divider under the row.
 */
public final class FiatRecordBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvType;
    @NonNull
    public final TextView tvAsset;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvPriceLabel;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvAssetAmountLabel;
    @NonNull
    public final TextView tvAssetAmount;
    @NonNull
    public final TextView tvFiatTotalLabel;
    @NonNull
    public final TextView tvFiatTotal;
    @NonNull
    public final View divider;

    /**
     * Through bind, rootView and source are the same view; every child is searched beneath source.
     */
    private FiatRecordBinding(@NonNull LinearLayout rootView, @NonNull View source) {
        this.rootView = rootView;
        this.tvType = required(source, R.id.tv_type);
        this.tvAsset = required(source, R.id.tv_asset);
        this.tvTime = required(source, R.id.tv_time);
        this.tvStatus = required(source, R.id.tv_status);
        this.tvPriceLabel = required(source, R.id.tv_price_label);
        this.tvPrice = required(source, R.id.tv_price);
        this.tvAssetAmountLabel = required(source, R.id.tv_asset_amount_label);
        this.tvAssetAmount = required(source, R.id.tv_asset_amount);
        this.tvFiatTotalLabel = required(source, R.id.tv_fiat_total_label);
        this.tvFiatTotal = required(source, R.id.tv_fiat_total);
        this.divider = required(source, R.id.divider);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FiatRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no layout params come from a container; the caller attaches the root
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FiatRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached and added separately, so the returned view is the row itself rather
        // than the parent, as the LinearLayout cast in bind needs.
        View root = inflater.inflate(R.layout.fiat_record, parent, false);
        // A null parent with attachToParent true still inflates but attaches nothing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FiatRecordBinding bind(@NonNull View rootView) {
        // The cast runs before the constructor, so a root that is not a LinearLayout fails with
        // ClassCastException before any child is looked up.
        return new FiatRecordBinding((LinearLayout) rootView, rootView);
    }

    /**
     * A missing view is a layout that does not match this binding: fail at once, naming the id.
     */
    private static <T extends View> T required(View source, int id) {
        // The generic type is unchecked here; a view of the wrong class under a matching id fails
        // with ClassCastException at the field assignment instead.
        T view = source.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + source.getResources().getResourceName(id));
        }
        return view;
    }
}
