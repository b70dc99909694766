/*
 * Keeps deals in a list with the newest first. setDeals replaces everything, and addDeals puts a
 * batch at the front and cuts the oldest rows beyond MAX_DEALS. Both redraw the whole list. Each
 * row binds the time, the coloured price and the amount rounded to the given places.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The market-info deal list: time, price (buy or sell colour) and amount, the amount rounded down
 * to the asset's places. A snapshot replaces the rows; newer deals go on top and the list keeps
 * at most 100.
 */
public class DealListAdapter extends RecyclerView.Adapter<DealListAdapter.DealHolder> {
    private static final int MAX_DEALS = 100;

    private final Context context;
    private final int amountPlaces;
    private final List<DealItem> deals = new ArrayList<>();

    public DealListAdapter(Context context, int assetTypePlace) {
        this.context = context;
        // The scale passed to DecimalUtils.setScaleDown for every amount shown.
        this.amountPlaces = assetTypePlace;
    }

    public void setDeals(List<DealItem> items) {
        // Null or empty input leaves the list empty.
        deals.clear();
        if (CollectionUtils.isCollectionNotEmpty(items)) {
            deals.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addDeals(List<DealItem> items) {
        // A null or empty batch changes nothing and skips the redraw.
        if (!CollectionUtils.isCollectionNotEmpty(items)) {
            return;
        }
        // The batch goes in as one block at index 0 in its given order, so its first item ends up
        // on top.
        deals.addAll(0, items);
        // Example: 90 rows plus a batch of 20 make 110, and the 10 oldest at the end are removed.
        while (deals.size() > MAX_DEALS) {
            deals.remove(deals.size() - 1);
        }
        // notifyDataSetChanged rebinds every visible row, with no per-item animations.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DealHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DealHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_deal_list_adapter2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DealHolder holder, int position) {
        DealItem deal = deals.get(position);
        holder.timeView.setText(DateUtils.format(deal.getTime(), "HH:mm:ss"));
        // Any type other than "buy" in any letter case, including null, colours the price red.
        boolean isBuy = "buy".equalsIgnoreCase(deal.getType());
        holder.priceView.setTextColor(ContextCompat.getColor(context, isBuy ? R.color.green : R.color.red));
        holder.priceView.setText(deal.getPrice());
        holder.amountView.setText(DecimalUtils.setScaleDown(deal.getAmount(), amountPlaces));
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    static class DealHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final TextView priceView;
        final TextView amountView;

        DealHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.time_view);
            priceView = view.findViewById(R.id.price_view);
            amountView = view.findViewById(R.id.amount_view);
        }
    }
}
