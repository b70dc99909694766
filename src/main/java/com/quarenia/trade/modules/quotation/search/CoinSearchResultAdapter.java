/*
 * Keeps the full coin list and a filtered subset of it for the search results list, where each
 * coin is a two-string list of symbol and full name. setCoins and setKeyword both rerun
 * applyFilter, which rebuilds the subset and notifies the list. With no matches, the adapter still
 * reports one row of type 1, whose link opens the apply-listing page; matching coins use type 0
 * rows, whose clicks go to CoinClickListener.
 */
package com.quarenia.trade.modules.quotation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Context context;
    /**
     * Coins currently shown, in the order of allCoins; entries that are null or do not hold
     * exactly two strings never enter this list.
     */
    private final List<List<String>> filteredCoins = new ArrayList<>();
    private final List<List<String>> allCoins = new ArrayList<>();
    private String keyword;

    public CoinSearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * With a keyword, keeps coins whose symbol starts with the upper-cased keyword, or whose
     * upper-cased full name does; for example, "eth" matches symbol "ETH" and full name
     * "Ethereum". The symbol itself is not upper-cased. With no keyword, every well-formed coin is
     * kept.
     */
    private void applyFilter() {
        if (StringUtils.isNullString(keyword)) {
            filteredCoins.clear();
            for (List<String> coinInfo : allCoins) {
                if (coinInfo != null && coinInfo.size() == 2) {
                    filteredCoins.add(coinInfo);
                }
            }
        } else {
            filteredCoins.clear();
            for (int i = 0; i < allCoins.size(); i++) {
                List<String> coinInfo = allCoins.get(i);
                if (coinInfo == null || coinInfo.size() != 2) {
                    continue;
                }

                String coinName = coinInfo.get(0);
                String coinFullName = coinInfo.get(1);
                if (coinName.startsWith(keyword.toUpperCase()) || coinFullName.toUpperCase().startsWith(keyword.toUpperCase())) {
                    filteredCoins.add(allCoins.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getFilteredCount() {
        return filteredCoins.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        applyFilter();
    }

    /**
     * A null list is ignored and the old coins stay; otherwise the outer list is copied into
     * allCoins, so later adds to the caller's list are not seen.
     */
    public void setCoins(List<List<String>> coins) {
        if (coins == null) return;
        allCoins.clear();
        allCoins.addAll(coins);
        applyFilter();
    }

    /**
     * Reports one row when nothing matches so the empty row can show; getFilteredCount gives the
     * real count, which is 0 in that case.
     */
    @Override
    public int getItemCount() {
        return filteredCoins.isEmpty() ? 1 : filteredCoins.size();
    }

    /**
     * Type 1, the empty row, occurs only at position 0 with no matches; every other position is
     * type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && filteredCoins.isEmpty()) {
            return 1;
        }
        return 0;
    }

    /**
     * The symbol stored as the row tag is what CoinClickListener reads on click; the full name is
     * shown in parentheses.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            String coinName = filteredCoins.get(position).get(0);
            dataViewHolder.itemView.setTag(coinName);
            String coinFullName = filteredCoins.get(position).get(1);
            dataViewHolder.mTvCoin.setText(coinName);
            dataViewHolder.mTvCoinFullName.setText("(" + coinFullName + ")");
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.mTvApplicationForCoin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners are attached once per created holder, not on each bind; the coin listener reads
     * the current row from the view tag when clicked.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_coin_type_empty_apply_new_coin, parent, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
            emptyViewHolder.mTvApplicationForCoin.setOnClickListener(new ApplyClickListener(this));
            return emptyViewHolder;
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_coin_type, parent, false);
            DataViewHolder dataViewHolder = new DataViewHolder(view);
            dataViewHolder.itemView.setOnClickListener(new CoinClickListener(this));
            return dataViewHolder;
        }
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
        @BindView(R.id.tv_application_for_coin)
        TextView mTvApplicationForCoin;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
