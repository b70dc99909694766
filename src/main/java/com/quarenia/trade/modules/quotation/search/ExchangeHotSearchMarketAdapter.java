/*
 * Shows a ranked list of markets as RecyclerView rows, each with a pair name, last price,
 * percentage change, rank badge and collection icon. setItems replaces the list and a parallel
 * list of market names, then redraws every row. Row views are bound through ButterKnife. Clicks go
 * through ItemClickListener and CollectionClickListener, which read the tags set during binding
 * and call the listeners held in this adapter's package-visible fields.
 */
package com.quarenia.trade.modules.quotation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.TextSpanBuilder;

import java.util.ArrayList;
import java.util.List;

public class ExchangeHotSearchMarketAdapter extends RecyclerView.Adapter<ExchangeHotSearchMarketAdapter.ViewHolder> {

    private final Context context;

    private final List<MarketInfoItem> items = new ArrayList<>();
    /**
     * Holds getMarket() of each entry in items, in the same order; only setItems keeps the two
     * lists in step.
     */
    private final List<String> marketNames = new ArrayList<>();

    /**
     * Package-visible so the click listener classes can read them; when one is null, the matching
     * click does nothing.
     */
    OnItemClickListener itemListener;
    OnCollectionClickListener collectionListener;

    public interface OnItemClickListener {
        void onItemClick(View view, MarketInfoItem marketInfoItem);
    }

    public interface OnCollectionClickListener {
        void onCollectionClick(View view, int position);
    }

    public ExchangeHotSearchMarketAdapter(Context context) {
        this.context = context;
    }

    public MarketInfoItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount()-1.
        return items.get(position);
    }

    public List<MarketInfoItem> getItems() {
        // Returns the live backing list, so changes made through it bypass setItems and
        // marketNames.
        return items;
    }

    public List<String> getMarketNames() {
        return marketNames;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.item_exchange_hot_search_market, viewGroup, false);
        ViewHolder rcv = new ViewHolder(layoutView);
        // Listeners are attached once per created holder rather than per bind; they take the
        // current data from view tags, so a recycled holder needs no new listener.
        rcv.itemView.setOnClickListener(new ItemClickListener(this));
        rcv.mIvCollection.setOnClickListener(new CollectionClickListener(this));
        return rcv;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        MarketInfoItem item = items.get(i);
        // ItemClickListener reads the clicked item back from this tag.
        viewHolder.itemView.setTag(item);
        // Rewritten on every bind, so the icon reports the position of the item it currently
        // shows.
        viewHolder.mIvCollection.setTag(i);

        String exchangeCurrencyName = item.getSellAssetType();
        String baseCurrencyName = "/" + item.getBuyAssetType();
        // With sell asset BTC and buy asset USDT the text is "BTC/USDT", and the two
        // highlightFirst calls style "BTC" bold at size 16 and "/USDT" at size 14.
        viewHolder.mTvMarket.setText(new TextSpanBuilder(context, exchangeCurrencyName + baseCurrencyName)
                .highlightFirst(exchangeCurrencyName).setBold().setTextSize(16).setTextColor(R.color.quick_letter_index_bar_text_color)
                .highlightFirst(baseCurrencyName).setTextSize(14).setTextColor(R.color.perpetual_order_list_activity_text_color));

        // The first three ranks get their own colours
        if (i == 0) {
            viewHolder.mTvRank.setTextColor(context.getResources().getColor(R.color.text_color_4));
            viewHolder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.text_color_5));
        } else if (i == 1) {
            viewHolder.mTvRank.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.exchange_hot_search_market_adapter_text_color));
        } else if (i == 2) {
            viewHolder.mTvRank.setTextColor(context.getResources().getColor(R.color.text_color_2));
            viewHolder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.text_color_3));
        } else {
            viewHolder.mTvRank.setTextColor(context.getResources().getColor(R.color.account_center_activity_text_color));
            viewHolder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.quotation_search_activity_bg_color));
        }
        // The rank is position plus one, so row 0 shows "1".
        viewHolder.mTvRank.setText(String.valueOf(i + 1));

        // A non-null collect item selects the collected icon; a null one selects the uncollected
        // icon.
        if (item.getCollectMarketInfoItem() != null) {
            viewHolder.mIvCollection.setImageResource(R.drawable.ic_drawer_collection);
        } else {
            viewHolder.mIvCollection.setImageResource(R.drawable.ic_drawer_uncollection);
        }

        StateData stateData = item.getStateData();
        // Without state data, the price and change show zero placeholders.
        if (stateData == null) {
            viewHolder.mTvPrice.setText("0.00");
            viewHolder.mTvChange.setText("0.00%");
        } else {
            String lastPrice = stateData.getLast();
            int basePricePrecision = item.getBuyAssetTypePlaces();
            // The last price is formatted to the buy asset's number of decimal places.
            viewHolder.mTvPrice.setText(DecimalUtils.setScaleDown(lastPrice, basePricePrecision));

            String change = stateData.getChange();
            // The sign picks text and colour: a negative change keeps its own minus sign, zero
            // shows "0.00%", and a positive change gets a plus prefix, so "2.5" becomes "+2.5%".
            int changeSign = DecimalUtils.signumString(change);
            if (changeSign < 0) {
                viewHolder.mTvChange.setText(change + "%");
                viewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.fall_color));
            } else if (changeSign <= 0) {
                viewHolder.mTvChange.setText("0.00%");
                viewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.quick_letter_index_bar_text_color));
            } else {
                viewHolder.mTvChange.setText("+" + change + "%");
                viewHolder.mTvChange.setTextColor(context.getResources().getColor(R.color.rise_color));
            }
        }
    }

    public void setItems(List<MarketInfoItem> data) {
        // Null input leaves the current rows in place; an empty list clears them.
        if (data == null) return;
        items.clear();
        items.addAll(data);

        marketNames.clear();
        // Built from the same data, so marketNames at index i is the market of items at index i.
        for (int i = 0; i < data.size(); i++) {
            marketNames.add(data.get(i).getMarket());
        }
        // Redrawing every row also refreshes the position tags used by the collection icons.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setOnCollectionClickListener(OnCollectionClickListener listener) {
        this.collectionListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_change)
        TextView mTvChange;
        @BindView(R.id.tv_rank)
        TextView mTvRank;
        @BindView(R.id.iv_collection)
        ImageView mIvCollection;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
