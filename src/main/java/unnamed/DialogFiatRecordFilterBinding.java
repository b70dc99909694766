/*
 * Binds the fiat record filter layout by looking up twelve required views in the constructor, each
 * through required, which throws at the first id it cannot find. inflate builds the tree detached
 * and passes it to bind. bind casts the root and hands the same view to the constructor as the
 * search source. No instance exists unless every lookup succeeded.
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
 * View binding of dialog_fiat_record_filter (the fiat record list's filter sheet): the close
 * icon, the trade-type and status chips, the asset chip list, and the reset (subtitleText) and
 * confirm (titleText) buttons.
 */
public final class DialogFiatRecordFilterBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView tvTradeTypeAll;
    @NonNull
    public final TextView tvTradeTypeBuy;
    @NonNull
    public final TextView tvTradeTypeSell;
    @NonNull
    public final TextView tvStatusAll;
    @NonNull
    public final TextView tvStatusPending;
    @NonNull
    public final TextView tvStatusApproved;
    @NonNull
    public final TextView tvStatusDeclined;
    @NonNull
    public final TextView tvStatusRefunded;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Lookups run in field order, from icon_view to title_text, so when several views are missing
     * the error names the earliest one in that list.
     */
    private DialogFiatRecordFilterBinding(@NonNull LinearLayout rootView, @NonNull View source) {
        this.rootView = rootView;
        this.iconView = required(source, R.id.icon_view);
        this.tvTradeTypeAll = required(source, R.id.tv_trade_type_all);
        this.tvTradeTypeBuy = required(source, R.id.tv_trade_type_buy);
        this.tvTradeTypeSell = required(source, R.id.tv_trade_type_sell);
        this.tvStatusAll = required(source, R.id.tv_status_all);
        this.tvStatusPending = required(source, R.id.tv_status_pending);
        this.tvStatusApproved = required(source, R.id.tv_status_approved);
        this.tvStatusDeclined = required(source, R.id.tv_status_declined);
        this.tvStatusRefunded = required(source, R.id.tv_status_refunded);
        this.itemList = required(source, R.id.item_list);
        this.subtitleText = required(source, R.id.subtitle_text);
        this.titleText = required(source, R.id.title_text);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFiatRecordFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fiat_record_filter, parent, false);
        // A null parent is tolerated here: the root simply stays detached and is still returned
        // bound.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFiatRecordFilterBinding bind(@NonNull View rootView) {
        // The cast is evaluated before the constructor runs, so a root that is not a LinearLayout
        // throws ClassCastException before any view is looked up.
        return new DialogFiatRecordFilterBinding((LinearLayout) rootView, rootView);
    }

    /**
     * A missing view is a layout that does not match this binding: fail at once, naming the id.
     */
    private static <T extends View> T required(View source, int id) {
        // T is inferred from the field the result is assigned to, so a view found under the id but
        // of another class throws ClassCastException at that assignment in the constructor, not
        // here.
        T view = source.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + source.getResources().getResourceName(id));
        }
        return view;
    }
}
