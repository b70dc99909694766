/*
 * Binds the market_row layout to typed fields by looking every view up once, when the binding is
 * created. inflate always inflates without attaching, then adds the root itself when asked, and
 * hands the root to bind. bind passes that root to the constructor, which resolves each id through
 * required. A layout that lacks any id fails at once instead of leaving a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;

/**
 * View binding of market_row (one partner row of FiatCurrencyPartnersAdapter): the partner's logo
 * and name, the coin it trades, its fiat and coin amount ranges, the price with its label, the
 * payment methods and the pay/sell action.
 */
public final class MarketRowBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView rateText;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView highText;
    @NonNull
    public final TextView lastPriceText;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView lowText;

    /**
     * rootView and source are the same view when built through bind, so every lookup searches the
     * whole row.
     */
    private MarketRowBinding(@NonNull LinearLayout rootView, @NonNull View source) {
        this.rootView = rootView;
        this.iconImage = required(source, R.id.icon_image);
        this.rateText = required(source, R.id.rate_text);
        this.codeText = required(source, R.id.code_text);
        this.nameText = required(source, R.id.name_text);
        this.priceText = required(source, R.id.price_text);
        this.highText = required(source, R.id.high_text);
        this.lastPriceText = required(source, R.id.last_price_text);
        this.listView = required(source, R.id.list_view);
        this.lowText = required(source, R.id.low_text);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarketRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the row's own root rather than parent, while parent's
        // layout params are still applied to it.
        View root = inflater.inflate(R.layout.market_row, parent, false);
        // The row is attached only when asked and a parent exists. With a null parent the row is
        // returned unattached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarketRowBinding bind(@NonNull View rootView) {
        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        return new MarketRowBinding((LinearLayout) rootView, rootView);
    }

    /**
     * A missing view is a layout that does not match this binding: fail at once, naming the id.
     */
    private static <T extends View> T required(View source, int id) {
        // T is inferred from the field being assigned. An id that names a view of another type
        // therefore throws ClassCastException here.
        T view = source.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + source.getResources().getResourceName(id));
        }
        return view;
    }
}
