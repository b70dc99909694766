/*
 * Adapter for a ranked list of perpetual markets. Each row shows a rank badge, the name, the last
 * price, the signed percent change and a collection toggle. setMarketData replaces the rows and
 * rebuilds a matching list of names. onCreateViewHolder attaches one click listener per holder. At
 * click time that listener reads the row's data from view tags set in onBindViewHolder and
 * forwards it to the listener registered through the setters.
 */
package com.quarenia.trade.modules.quotation.search;

import android.content.Context;
import android.graphics.Typeface;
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
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class PerpetualHotSearchMarketAdapter extends RecyclerView.Adapter<PerpetualHotSearchMarketAdapter.ViewHolder> {

    private final List<PerpetualMarketInfo> marketInfos = new ArrayList<>();
    /**
     * Names of marketInfos in the same order, rebuilt only by setMarketData.
     */
    private final List<String> marketNames = new ArrayList<>();
    private final Context context;

    /**
     * Package-private so the static click classes can read them; while a listener is null, its
     * clicks are dropped.
     */
    OnCollectionClickListener collectionClickListener;
    OnItemClickListener itemClickListener;

    public PerpetualHotSearchMarketAdapter(Context context) {
        this.context = context;
    }

    public PerpetualMarketInfo getItem(int position) {
        return marketInfos.get(position);
    }

    public List<PerpetualMarketInfo> getMarketInfos() {
        // Returns the live backing list; changing it without a notify call leaves the RecyclerView
        // out of sync.
        return marketInfos;
    }

    public List<String> getMarketNames() {
        return marketNames;
    }

    @Override
    public int getItemCount() {
        return marketInfos.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PerpetualMarketInfo marketInfo = marketInfos.get(position);
        // The row carries its item as a tag, so the shared click listener needs no position
        // lookup.
        holder.itemView.setTag(marketInfo);
        // Stored as an Integer and unboxed by CollectionClickListener; it is the position at bind
        // time.
        holder.mIvCollection.setTag(position);

        String market = marketInfo.getName();
        holder.mTvMarket.setText(market);
        holder.mTvMarket.setTypeface(Typeface.DEFAULT_BOLD);

        // Positions 0–2 get their own rank colors and all others the default ones; the badge text
        // is position + 1, so position 0 shows "1".
        if (position == 0) {
            holder.mTvRank.setTextColor(context.getResources().getColor(R.color.quotation_top_market_text_color1));
            holder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.quotation_top_market_bg_color1));
        } else if (position == 1) {
            holder.mTvRank.setTextColor(context.getResources().getColor(R.color.quotation_top_market_text_color2));
            holder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.quotation_top_market_bg_color2));
        } else if (position == 2) {
            holder.mTvRank.setTextColor(context.getResources().getColor(R.color.quotation_top_market_text_color3));
            holder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.quotation_top_market_bg_color3));
        } else {
            holder.mTvRank.setTextColor(context.getResources().getColor(R.color.colorTextPrimary));
            holder.mTvRank.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorBackground));
        }
        holder.mTvRank.setText(String.valueOf(position + 1));

        // The star shows as on whenever the item has a collect entry.
        holder.mIvCollection.setImageResource(marketInfo.getCollectMarketInfoItem() != null ? R.drawable.collection_on : R.drawable.collection_off);

        PerpetualStateData stateData = marketInfo.getPerpetualStateData();
        // With no state yet, placeholder texts are shown.
        if (stateData == null) {
            holder.mTvPrice.setText("0.00");
            holder.mTvChange.setText("0.00%");
        } else {
            String lastPrice = stateData.getLast();
            int pricePrec = marketInfo.getMoneyPrec();
            // The last price goes through DecimalUtils.setScaleDown with the market's money
            // precision.
            holder.mTvPrice.setText(DecimalUtils.setScaleDown(lastPrice, pricePrec));

            String change = stateData.getChange();
            // The sign decides text and color. A negative change keeps its own minus sign and
            // turns red. A positive one gets a "+" and turns green, e.g. "1.25" becomes "+1.25%".
            // Zero always shows "0.00%" in the secondary color.
            int priceChange = DecimalUtils.signumString(change);
            if (priceChange < 0) {
                holder.mTvChange.setText(change + "%");
                holder.mTvChange.setTextColor(context.getResources().getColor(R.color.redPrimary));
            } else if (priceChange > 0) {
                holder.mTvChange.setText("+" + change + "%");
                holder.mTvChange.setTextColor(context.getResources().getColor(R.color.greenPrimary));
            } else {
                holder.mTvChange.setText("0.00%");
                holder.mTvChange.setTextColor(context.getResources().getColor(R.color.colorTextSecondary));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_hot_market, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are made once per holder, not per bind; they work for any row because they
        // read the tags at click time.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this));
        viewHolder.mIvCollection.setOnClickListener(new CollectionClickListener(this));
        return viewHolder;
    }

    /**
     * A null list is ignored, leaving the current rows. Otherwise the rows are replaced and the
     * names rebuilt in the same order, followed by a full refresh.
     */
    public void setMarketData(List<PerpetualMarketInfo> marketInfos) {
        if (marketInfos == null) {
            return;
        }
        this.marketInfos.clear();
        this.marketInfos.addAll(marketInfos);
        marketNames.clear();
        for (int i = 0; i < marketInfos.size(); i++) {
            marketNames.add(marketInfos.get(i).getName());
        }
        notifyDataSetChanged();
    }

    public void setOnCollectionClickListener(OnCollectionClickListener l) {
        collectionClickListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public interface OnCollectionClickListener {
        void onCollectionClick(View v, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, PerpetualMarketInfo marketInfo);
    }

    static class ItemClickListener implements View.OnClickListener {

        final PerpetualHotSearchMarketAdapter adapter;

        ItemClickListener(PerpetualHotSearchMarketAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The tag is the item set in onBindViewHolder; if it is null, nothing happens.
            PerpetualMarketInfo marketInfo = (PerpetualMarketInfo) v.getTag();
            if (marketInfo == null) {
                return;
            }

            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(v, marketInfo);
            }
        }

    }

    static class CollectionClickListener implements View.OnClickListener {

        final PerpetualHotSearchMarketAdapter adapter;

        CollectionClickListener(PerpetualHotSearchMarketAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            if (adapter.collectionClickListener != null) {
                // Unboxes the Integer position stored in onBindViewHolder.
                int position = (int) v.getTag();
                adapter.collectionClickListener.onCollectionClick(v, position);
            }
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_market)
        TextView mTvMarket;

        @BindView(R.id.tv_price)
        TextView mTvPrice;

        @BindView(R.id.tv_change)
        TextView mTvChange;

        @BindView(R.id.iv_collection)
        ImageView mIvCollection;

        @BindView(R.id.tv_rank)
        TextView mTvRank;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
