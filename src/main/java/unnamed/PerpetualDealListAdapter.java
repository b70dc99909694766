/*
 * Displays perpetual market deals in a RecyclerView. setDeals replaces the whole list and redraws.
 * prependDeals puts new deals at the top and drops the same number from the bottom, so the row
 * count stays the same once the list is full. onBindViewHolder formats each deal's time, colours
 * the price by side and rounds price and amount down to the scales given at construction. Both
 * colours are read once in the constructor.
 */
package unnamed;

import com.quarenia.trade.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists recent deals. Price and amount are shown rounded down to priceScale and amountScale
 * digits.
 */
public class PerpetualDealListAdapter extends RecyclerView.Adapter<PerpetualDealListAdapter.DealViewHolder> {

    private final Context context;
    private final int priceScale;
    private final int amountScale;
    private final int buyColor;
    private final int sellColor;
    /**
     * The list starts empty and mutable, so getItemCount is 0 and prependDeals works before any
     * setDeals call.
     */
    private List<DealItem> deals = new ArrayList<>();

    public PerpetualDealListAdapter(Context context, int marketPricePrecision, int marketStockPrecision) {
        this.context = context;
        priceScale = marketPricePrecision;
        amountScale = marketStockPrecision;
        // Buy uses rise_color and sell uses fall_color. Later theme changes are not picked up by
        // an existing adapter.
        buyColor = context.getResources().getColor(R.color.rise_color);
        sellColor = this.context.getResources().getColor(R.color.fall_color);
    }

    // Inserts the new deals at the top and drops the same number from the end.
    public void prependDeals(List<DealItem> items) {
        // With 50 deals and 5 new ones, entries 45 to 49 are dropped and 5 are inserted at 0,
        // leaving 50. More new items than held deals drops all held deals.
        int dealsSize = deals.size();
        int removeCount = Math.min(items.size(), dealsSize);
        // deals becomes a subList view of the previous list, and later changes go through that
        // view.
        deals = deals.subList(0, dealsSize - removeCount);
        // Removal is reported before insertion, in the same order the list was changed.
        notifyItemRangeRemoved(dealsSize - removeCount, removeCount);
        // Inserting at index 0 puts items at the top in their given order, so items.get(0) becomes
        // row 0.
        deals.addAll(0, items);
        notifyItemRangeInserted(0, items.size());
    }

    @Override
    public void onBindViewHolder(@NonNull DealViewHolder holder, int position) {
        DealItem deal = deals.get(position);
        // A null entry is skipped, so the holder keeps whatever it showed before.
        if (deal == null) {
            return;
        }
        // The time is shown as 24-hour hours, minutes and seconds, e.g. 14:05:09.
        String time = DateUtils.format(deal.getTime(), "HH:mm:ss");
        holder.timeView.setText(time);
        // Any type other than "buy", ignoring case, gets the sell color.
        boolean isBuy = deal.getType().equalsIgnoreCase("buy");
        holder.priceView.setTextColor(isBuy ? buyColor : sellColor);
        // For example, with priceScale 2, a price of "123.456" shows as "123.45".
        holder.priceView.setText(DecimalUtils.setScaleDown(deal.getPrice(), priceScale));
        holder.amountView.setText(DecimalUtils.setScaleDown(deal.getAmount(), amountScale));
        holder.priceView.invalidate();
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row takes its layout params from parent but is not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_deal_list_adapter2, parent, false);
        return new DealViewHolder(view);
    }

    public void setDeals(List<DealItem> items) {
        // An empty list leaves the current deals in place.
        if (!CollectionUtils.isCollectionNotEmpty(items)) {
            return;
        }
        // The list is refilled in place, so it is the same object that prependDeals last produced.
        deals.clear();
        deals.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever deals are prepended.
        return position;
    }

    public static class DealViewHolder extends RecyclerView.ViewHolder{
        public TextView timeView;
        public TextView priceView;
        public TextView amountView;

        public DealViewHolder(@NonNull View view) {
            super(view);
            timeView = view.findViewById(R.id.time_view);
            priceView = view.findViewById(R.id.price_view);
            amountView = view.findViewById(R.id.amount_view);
        }
    }
}
