/*
 * Gives typed access to the fiat trade screen's root and its seven child views: the header
 * container, the back, buy, sell, records and support controls, and the refresh layout. inflate
 * creates the view tree and delegates to bind, which casts the root and lets the constructor
 * resolve each id. Any id absent from the layout aborts with an exception that names it, so a
 * returned binding has every field set.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;

/**
 * View binding of activity_fiat_currency_trade (FiatCurrencyTradeActivity): the header under the
 * status bar with the back, records and support buttons and the buy and sell tabs, and the
 * pull-to-refresh area holding the side's fragment (fragment_container).
 */
public final class ActivityFiatCurrencyTradeBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clStatusAndAction;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final TextView tvSell;
    @NonNull
    public final ImageView recordButton;
    @NonNull
    public final ImageView supportButton;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * tvBuy and tvSell are plain TextViews bound by id only; nothing here tracks which side is
     * selected.
     */
    private ActivityFiatCurrencyTradeBinding(@NonNull ConstraintLayout rootView, @NonNull View source) {
        this.rootView = rootView;
        this.clStatusAndAction = required(source, R.id.cl_status_and_action);
        this.backButton = required(source, R.id.back_button);
        this.tvBuy = required(source, R.id.tv_buy);
        this.tvSell = required(source, R.id.tv_sell);
        this.recordButton = required(source, R.id.record_button);
        this.supportButton = required(source, R.id.support_button);
        this.swipeRefreshLayout = required(source, R.id.swipe_refresh_layout);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFiatCurrencyTradeBinding inflate(@NonNull LayoutInflater inflater) {
        // A standalone root: no parent and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFiatCurrencyTradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_fiat_currency_trade, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFiatCurrencyTradeBinding bind(@NonNull View rootView) {
        // The cast comes first and the lookups after, so a root that is not a ConstraintLayout
        // fails with ClassCastException before any id is checked.
        return new ActivityFiatCurrencyTradeBinding((ConstraintLayout) rootView, rootView);
    }

    /**
     * A missing view is a layout that does not match this binding: fail at once, naming the id.
     */
    private static <T extends View> T required(View source, int id) {
        T view = source.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/entry name for the
            // message, and it is evaluated only on the failure path.
            throw new NullPointerException("Missing required view with ID: "
                    + source.getResources().getResourceName(id));
        }
        return view;
    }
}
