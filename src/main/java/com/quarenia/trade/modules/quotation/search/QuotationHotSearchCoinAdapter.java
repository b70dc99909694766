/*
 * Adapter for a ranked list of hot-search coins. Each row shows a logo, the symbol and full name,
 * and a rank badge with its own colors for the first three places. It also shows a collection
 * icon, the USD price converted into the display currency, and the 24h change as a signed percent.
 * Collected assets are kept as a list of symbols rebuilt from CoinCollectionItem lists. Click
 * handlers are attached once per view holder and read the bound data from view tags, so they
 * always deliver what was last bound. Row clicks carry the item and icon clicks carry the
 * position, each to a listener set on the adapter.
 */
package com.quarenia.trade.modules.quotation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.quotation.CoinCollectionItem;
import com.quarenia.trade.model.quotation.HotSearchCoinItem;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.ProjectLogoUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class QuotationHotSearchCoinAdapter extends RecyclerView.Adapter<QuotationHotSearchCoinAdapter.ViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter; setItems copies into it instead of keeping the caller's list.
     */
    private final List<HotSearchCoinItem> items;
    /**
     * Asset symbols for the collected marks; onBindViewHolder checks membership with an exact,
     * case-sensitive match.
     */
    private final List<String> collectedAssets;

    /**
     * Package-private so the click handler classes can read it; while null, collection clicks are
     * swallowed.
     */
    OnCollectionClickListener collectionClickListener;
    OnItemClickListener itemClickListener;
    /**
     * Read once here, so a display currency chosen later does not reach prices in this adapter.
     */
    private String currency;

    public QuotationHotSearchCoinAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        collectedAssets = new ArrayList<>();
        currency = UserSession.getDisplayCurrency();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quotation_hot_search_coin, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Handlers are made per holder, not per bind; recycled holders get fresh tags in
        // onBindViewHolder, so clicks report the current row.
        viewHolder.itemView.setOnClickListener(new QuotationHotSearchCoinAdapter$ItemClickHandler(this));
        viewHolder.mIvCollection.setOnClickListener(new QuotationHotSearchCoinAdapter$CollectionClickHandler(this));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HotSearchCoinItem item = items.get(position);
        holder.itemView.setTag(item);
        // The icon's tag is the position at bind time, which the collection handler unboxes as an
        // Integer.
        holder.mIvCollection.setTag(position);
        String coin = item.getAsset();
        GlideApp.with(context)
                .load(ProjectLogoUtils.getProjectLogo(coin))
                .placeholder(R.drawable.ic_project_logo_placeholder)
                .error(R.drawable.ic_project_logo_placeholder)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mIvCoin);
        holder.mTvCoin.setText(coin);
        holder.mTvCoinFullName.setText(item.getAssetFullName());
        // Positions 0, 1 and 2 get their own text color and badge tint; position 3 and beyond
        // share accent_17 on accent_4, and the badge text is position plus one, so position 0
        // reads "1".
        if (position == 0) {
            holder.mTvRank.setTextColor(context.getResources().getColor(R.color.quotation_rank_1));
            holder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.accent_12));
        } else if (position == 1) {
            holder.mTvRank.setTextColor(context.getResources().getColor(R.color.quotation_rank_2));
            holder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.accent_7));
        } else if (position == 2) {
            holder.mTvRank.setTextColor(context.getResources().getColor(R.color.quotation_rank_3));
            holder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.accent_8));
        } else {
            holder.mTvRank.setTextColor(context.getResources().getColor(R.color.accent_17));
            holder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.accent_4));
        }
        holder.mTvRank.setText(String.valueOf(position + 1));
        if (collectedAssets.contains(coin)) {
            holder.mIvCollection.setImageResource(R.drawable.ic_quotation_active_coin_collected);
        } else {
            holder.mIvCollection.setImageResource(R.drawable.ic_quotation_normal_coin_collection);
        }
        String priceUSD = item.getPriceUsd();
        // Price in USD times the value getFiatRateInverse returns for the display currency;
        // toPlainString keeps exponent notation out of the formatter input. Example: "2" times 7.1
        // gives "14.2".
        String currencyPrice = DecimalUtils.multiply(priceUSD, ExchangeRateUtils.getFiatRateInverse(currency)).toPlainString();
        holder.mTvPrice.setText(DecimalUtils.formatAmountDefault(currencyPrice));
        String change24h = item.getChangeRate();
        // The change rate is a fraction, scaled to a percent with two decimals. Example: "0.0123"
        // becomes "1.23", shown as "+1.23%", and "-0.05" becomes "-5.00", shown as "-5.00%".
        String change24hInPercent = DecimalUtils.multiplyScale("100", change24h, 2).toPlainString();
        // The sign is taken from the scaled string, so a change that scales to zero shows the
        // neutral "0.00%".
        int signum = DecimalUtils.signumString(change24hInPercent);
        if (signum < 0) {
            // Negative values already carry their minus sign; only positive ones get an added "+".
            holder.mTvChange.setText(change24hInPercent + "%");
            holder.mTvChange.setTextColor(context.getResources().getColor(R.color.trade_negative_24h_change));
        } else if (signum > 0) {
            holder.mTvChange.setText("+" + change24hInPercent + "%");
            holder.mTvChange.setTextColor(context.getResources().getColor(R.color.trade_positive_24h_change));
        } else {
            holder.mTvChange.setText("0.00%");
            holder.mTvChange.setTextColor(context.getResources().getColor(R.color.trade_neutral_24h_change));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<HotSearchCoinItem> list) {
        // A null list leaves the current rows; an empty list clears them.
        if (list == null) {
            return;
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setCollectedAssets(List<CoinCollectionItem> list) {
        // Cleared first, so a null list removes every collected mark, and each call replaces
        // instead of merging.
        collectedAssets.clear();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            CoinCollectionItem item = list.get(i);
            collectedAssets.add(item.getAsset());
        }
        notifyDataSetChanged();
    }

    public List<String> getCollectedAssets() {
        // Returns the adapter's own list, not a copy.
        return collectedAssets;
    }

    public HotSearchCoinItem getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getItemCount() minus 1.
        return items.get(position);
    }

    public void setCollectionClickListener(OnCollectionClickListener collectionClickListener) {
        this.collectionClickListener = collectionClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_coin)
        TextView mTvCoin;
        @BindView(R.id.tv_coin_full_name)
        TextView mTvCoinFullName;
        @BindView(R.id.iv_coin)
        ImageView mIvCoin;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_change)
        TextView mTvChange;
        @BindView(R.id.iv_collection)
        ImageView mIvCollection;
        @BindView(R.id.tv_rank)
        TextView mTvRank;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, HotSearchCoinItem item);
    }

    public interface OnCollectionClickListener {
        /**
         * position is the value tagged on the icon at its last bind.
         */
        void onCollectionClick(View view, int position);
    }

}
