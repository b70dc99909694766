/*
 * Shows coins as [symbol, full name] pairs, keeping a full list and a filtered copy that is
 * rebuilt whenever the coins or the keyword change. When nothing matches, it shows a single empty
 * row with a "no record" text. Each data row stores its position as a tag, so one click listener
 * per holder can report the symbol at the current position to the registered OnItemClickListener.
 */
package com.quarenia.trade.modules.assets.spot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Master list, replaced by setCoins; it is never shown directly.
     */
    private final List<List<String>> allCoins = new ArrayList<>();
    /**
     * What the list displays; getItemCount, binding and clicks all index into it.
     */
    private final List<List<String>> filteredCoins = new ArrayList<>();
    private final Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Null until the first setKeyword, which filterCoins treats as no filter.
     */
    private String keyword;

    public CoinSearchAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        filterCoins();
    }

    private void filterCoins() {
        // A null or empty keyword shows every coin that has both a symbol and a full name.
        if (StringUtils.isNullString(keyword)) {
            filteredCoins.clear();
            for (List<String> coin : allCoins) {
                if (coin != null && coin.size() >= 2) filteredCoins.add(coin);
            }
        } else {
            filteredCoins.clear();
            for (int i = 0; i < allCoins.size(); i++) {
                List<String> coin = allCoins.get(i);
                if (coin == null || coin.size() != 2) continue;
                String asset = coin.get(0);
                String assetFullName = coin.get(1);
                // The symbol is compared as stored, but the full name is upper-cased first; for
                // example, keyword "bit" becomes "BIT", which fails for "BTC" but matches
                // "BITCOIN" from "Bitcoin".
                if (asset.startsWith(keyword.toUpperCase()) ||
                        assetFullName.toUpperCase().startsWith(keyword.toUpperCase())) {
                    filteredCoins.add(allCoins.get(i));
                }
            }
        }
        // The whole list is redrawn, because the filtered set can change in any position.
        notifyDataSetChanged();
    }

    public void setCoins(List<List<String>> coins) {
        // A null list is ignored and the current coins stay.
        if (coins == null) return;
        allCoins.clear();
        allCoins.addAll(coins);
        filterCoins();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reports one row when nothing matches, so the empty row can be shown.
        return filteredCoins.isEmpty() ? 1 : filteredCoins.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 means the empty row and 0 a coin row; onCreateViewHolder switches on these
        // values.
        return position == 0 && filteredCoins.isEmpty() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            // Rebinding refreshes the tag, so a recycled holder reports its new position when
            // clicked.
            dataViewHolder.itemView.setTag(position);
            String coin = filteredCoins.get(position).get(0);
            String coinFullName = filteredCoins.get(position).get(1);
            dataViewHolder.mTvCoin.setText(coin);
            dataViewHolder.mTvCoinFullName.setText("(" + coinFullName + ")");
        } else {
            ((EmptyViewHolder) holder).mTvEmptyTips.setText(context.getString(R.string.no_record));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_coin, parent, false);
        DataViewHolder holder = new DataViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reads the position from the tag set at bind time and passes on that row's
                    // symbol; with no listener set, clicks do nothing.
                    int position = (int) v.getTag();
                    itemClickListener.onItemClick(position, filteredCoins.get(position).get(0));
                }
            }
        });
        return holder;
    }

    static class DataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_coin)
        TextView mTvCoin;

        @BindView(R.id.tv_coin_full_name)
        TextView mTvCoinFullName;

        public DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_empty_tips)
        TextView mTvEmptyTips;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * The second argument is the coin symbol.
         */
        void onItemClick(int position, String body);
    }

}
