/*
 * Wraps the root of the fiat record detail layout and holds a typed reference to each of its
 * fifteen child views, so callers reach them as fields instead of by id lookups. Both inflate
 * overloads end in bind, which casts the root and hands it to the constructor. The constructor
 * resolves every field through required, in declaration order, and the first missing id aborts the
 * whole binding. An instance stays tied to that one view tree, because every field is final.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;

/**
 * View binding of activity_fiat_currency_record_detail (FiatCurrencyRecordDetailActivity): the
 * header under the status bar with the back icon, the tip, the asset logo, the status and the
 * buy/sell title, the price, total, amount and time rows, and the partner with its logo and its
 * customer-service link.
 */
public final class ActivityFiatCurrencyRecordDetailBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView middleIcon;
    @NonNull
    public final TextView amountLabel;
    @NonNull
    public final ImageView topIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView statusLabel;
    @NonNull
    public final TextView priceLabel;
    @NonNull
    public final TextView priceValue;
    @NonNull
    public final TextView totalLabel;
    @NonNull
    public final TextView totalValue;
    @NonNull
    public final TextView primaryLabel;
    @NonNull
    public final TextView primaryValue;
    @NonNull
    public final TextView amountValue;
    @NonNull
    public final ImageView bottomIcon;
    @NonNull
    public final TextView tertiaryLabel;
    @NonNull
    public final TextView secondaryLabel;

    /**
     * rootView and source are the same object when called from bind. source is only the search
     * root for findViewById, which matches the view itself and its descendants. Because each
     * assignment throws on a missing id, no instance ever exists with a null field.
     */
    private ActivityFiatCurrencyRecordDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View source) {
        this.rootView = rootView;
        this.contentLayout = required(source, R.id.content_layout);
        this.middleIcon = required(source, R.id.middle_icon);
        this.amountLabel = required(source, R.id.amount_label);
        this.topIcon = required(source, R.id.top_icon);
        this.titleText = required(source, R.id.title_text);
        this.statusLabel = required(source, R.id.status_label);
        this.priceLabel = required(source, R.id.price_label);
        this.priceValue = required(source, R.id.price_value);
        this.totalLabel = required(source, R.id.total_label);
        this.totalValue = required(source, R.id.total_value);
        this.primaryLabel = required(source, R.id.primary_label);
        this.primaryValue = required(source, R.id.primary_value);
        this.amountValue = required(source, R.id.amount_value);
        this.bottomIcon = required(source, R.id.bottom_icon);
        this.tertiaryLabel = required(source, R.id.tertiary_label);
        this.secondaryLabel = required(source, R.id.secondary_label);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFiatCurrencyRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root is inflated on its own, without
        // layout params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFiatCurrencyRecordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false, even when a parent is given, lets the parent supply
        // the root's layout params while leaving the adding to the next step. A null parent with
        // attachToParent true skips the add and still returns a binding.
        View root = inflater.inflate(R.layout.activity_fiat_currency_record_detail, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFiatCurrencyRecordDetailBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException rather than with a missing-id error.
        return new ActivityFiatCurrencyRecordDetailBinding((ConstraintLayout) rootView, rootView);
    }

    /**
     * A missing view is a layout that does not match this binding: fail at once, naming the id.
     */
    private static <T extends View> T required(View source, int id) {
        T view = source.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + source.getResources().getResourceName(id));
        }
        return view;
    }
}
