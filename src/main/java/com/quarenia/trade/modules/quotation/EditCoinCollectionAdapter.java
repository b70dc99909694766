/*
 * Adapter for the editable coin favorites list, in which each row shows an asset code with top,
 * delete and drag handles. It does not own the list: the activity supplies it through setItems and
 * also reorders it, while top and delete change it in place, so the activity's save sees every
 * edit. Row actions find their item through the asset code stored as a view tag in
 * onBindViewHolder rather than a captured position, since rows move and get recycled.
 */
package com.quarenia.trade.modules.quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.quotation.CoinCollectionItem;
import com.quarenia.trade.utils.StringUtils;

import java.util.List;

public class EditCoinCollectionAdapter extends RecyclerView.Adapter<EditCoinCollectionAdapter.ViewHolder> {
    private List<CoinCollectionItem> items;
    /**
     * Set by the activity to start an ItemTouchHelper drag; while it is null, pressing the handle
     * does nothing.
     */
    private EditCollectionAdapter.OnItemDragListener dragCallback;
    private final Context context;

    public EditCoinCollectionAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_edit_coin_collection_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.mIvDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag begins as soon as the handle is pressed, without waiting for a long
                // press; returning false leaves the touch event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN && dragCallback != null) {
                    dragCallback.onStartDrag(viewHolder);
                }
                return false;
            }
        });
        viewHolder.mIvTop.setOnClickListener((v -> {
            int position = -1;
            String assetCode = (String) v.getTag();
            if (StringUtils.isNullString(assetCode)) {
                return;
            }
            // Search by code: if a code appears twice the first match wins, and an empty or
            // unknown tag leaves the list unchanged.
            for (int i = 0; i < items.size(); i++) {
                if (assetCode.equals(items.get(i).getAsset())) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                return;
            }
            // Moves the item to index 0 and shifts the earlier ones down, e.g. tapping C in [A, B,
            // C] gives [C, A, B]; every row is redrawn because every position up to C changed.
            CoinCollectionItem item = items.get(position);
            items.remove(item);
            items.add(0, item);

            notifyDataSetChanged();
        }));
        viewHolder.mIvDelete.setOnClickListener(v -> {
            int position = -1;
            String assetCode = (String) v.getTag();
            if (StringUtils.isNullString(assetCode)) {
                return;
            }
            // Same lookup by tagged code as the top button, so the removed row is the one shown,
            // even after drags have moved it.
            for (int i = 0; i < items.size(); i++) {
                if (assetCode.equals(items.get(i).getAsset())) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                return;
            }
            // Rows after the removed one move up by one; e.g. deleting B from [A, B, C] removes
            // row 1 and rebinds 1 row (new size 2 minus 1), which is the shifted C.
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size() - position);
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CoinCollectionItem item = items.get(position);
        // A null entry is skipped without touching the row's views.
        if (item == null) {
            return;
        }
        String assetCode = item.getAsset();
        // The tags link the top and delete buttons to this asset code for the click handlers in
        // onCreateViewHolder.
        holder.mIvTop.setTag(assetCode);
        holder.mIvDelete.setTag(assetCode);
        holder.mTvCoin.setText(assetCode);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setItems supplies a list, which here happens only when the activity's
        // fetch succeeds.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List<CoinCollectionItem> items) {
        // Keeps the caller's list object rather than a copy, so the caller must notify the adapter
        // after changing the list.
        this.items = items;
    }

    public void setDragCallback(EditCollectionAdapter.OnItemDragListener dragCallback) {
        this.dragCallback = dragCallback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_delete)
        ImageView mIvDelete;
        @BindView(R.id.iv_top)
        ImageView mIvTop;
        @BindView(R.id.iv_drag)
        ImageView mIvDrag;
        @BindView(R.id.tv_coin)
        TextView mTvCoin;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
