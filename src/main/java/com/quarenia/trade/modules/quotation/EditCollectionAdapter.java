/*
 * Shows an editable list of collected markets, one row per CollectMarketInfoItem, each with a
 * move-to-top icon, a delete icon and a drag handle. Callers pass the list with setItems and a
 * drag callback with setDragListener. The adapter edits that same list object in place when rows
 * are moved or removed, so the caller's list changes too. Each row's top and delete icons carry
 * the market type as a tag, set in onBindViewHolder. The click handlers read that tag to find the
 * row's current index.
 */
package com.quarenia.trade.modules.quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.List;

public class EditCollectionAdapter extends RecyclerView.Adapter<EditCollectionAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied. It is null until setItems, which getItemCount reports as zero
     * rows.
     */
    private List<CollectMarketInfoItem> items;
    private OnItemDragListener dragListener;

    public EditCollectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quote_choose_edit_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Only the touch-down on the handle reports the holder to the listener. Returning false
        // leaves the event unconsumed for the view's own handling.
        holder.mIvDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dragListener != null) {
                        dragListener.onStartDrag(holder);
                    }
                }
                return false;
            }
        });

        holder.mIvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market-type tag, not the holder position, identifies the row, so the search
                // finds its current index even after earlier moves. If two items share a market
                // type, the first match wins.
                String market = (String) v.getTag();
                if (StringUtils.isNullString(market)) {
                    return;
                }
                int position = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (market.equals(items.get(i).getMarketType())) {
                        position = i;
                        break;
                    }
                }
                if (position == -1) {
                    return;
                }
                // Moves the item to index 0: with [A, B, C], tapping C gives [C, A, B]. A full
                // refresh follows because every row from 0 to the old index shifts.
                CollectMarketInfoItem item = items.get(position);
                items.remove(item);
                items.add(0, item);
                notifyDataSetChanged();
            }
        });

        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String market = (String) v.getTag();
                if (StringUtils.isNullString(market)) {
                    return;
                }
                int position = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (market.equals(items.get(i).getMarketType())) {
                        position = i;
                        break;
                    }
                }
                if (position == -1) {
                    return;
                }
                // Removes by index and notifies the removal, then rebinds the rows from that index
                // to the end. For example, removing index 1 of 4 leaves 3 items and refreshes
                // positions 1 and 2.
                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size() - position);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry returns early, so a recycled row keeps whatever it showed before.
        final CollectMarketInfoItem item = items.get(position);
        if (item == null) {
            return;
        }
        String market = item.getMarketType();
        holder.mIvTop.setTag(market);
        holder.mIvDelete.setTag(market);
        // If no market info is found, the label is blank. Otherwise it reads sell asset, slash,
        // buy asset.
        MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(market);
        holder.mTvMarket.setText(marketInfoItem == null ? "" : marketInfoItem.getSellAssetType() + "/" + marketInfoItem.getBuyAssetType());
    }

    public void setItems(List<CollectMarketInfoItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * An inner class tied to the adapter instance. ButterKnife.bind in the constructor fills the
     * four view fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_delete)
        ImageView mIvDelete;
        @BindView(R.id.iv_top)
        ImageView mIvTop;
        @BindView(R.id.iv_drag)
        ImageView mIvDrag;
        @BindView(R.id.tv_market)
        TextView mTvMarket;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setDragListener(OnItemDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * Receives the holder whose drag handle was pressed, so the receiver can start a drag for that
     * row.
     */
    public interface OnItemDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
}
