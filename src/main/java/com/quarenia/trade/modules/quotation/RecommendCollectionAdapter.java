/*
 * Shows recommended items as a grid of tickable tiles between a header at position 0 and a footer
 * at the last position, so item i sits at adapter position i+1. Tapping a tile flips its checked
 * flag, then rebinds that tile and the footer. The footer button is enabled only while at least
 * one item is checked. The footer button is wired to RecommendCollectionClickListener, which
 * receives this adapter. collectionType sets the tile label and the key that getCheckedKeys
 * reports.
 */
package com.quarenia.trade.modules.quotation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.RecommendCollectionItem;
import com.quarenia.trade.modules.GlideApp;
import com.quarenia.trade.utils.ProjectLogoUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RecommendCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 shows the sell asset, 1 shows "sell/buy" and 2 shows the market. Any other value leaves
     * the label as it was.
     */
    final int collectionType;
    OnSelectedListener selectedListener;
    /**
     * Set in onAttachedToRecyclerView and passed to Glide when binding, so binding needs the
     * adapter to be attached first.
     */
    private RecyclerView recyclerView;
    private final Context context;
    /**
     * Held by reference, so toggling checked flags changes the caller's item objects.
     */
    private List<RecommendCollectionItem> collectionItems;

    public RecommendCollectionAdapter(Context context, int collectionType) {
        this.context = context;
        this.collectionType = collectionType;
    }

    /**
     * Returns one key per checked item, in list order: the sell asset type for type 0, otherwise
     * the market. Example: type 0 with [BTC checked, ETH unchecked] gives ["BTC"]. A null list
     * gives an empty list.
     */
    public List<String> getCheckedKeys() {
        List<String> checkedKeys = new ArrayList<>();
        if (collectionItems != null) {
            for (int i = 0; i < collectionItems.size(); i++) {
                if (collectionItems.get(i).isChecked()) {
                    checkedKeys.add(collectionType == 0 ? collectionItems.get(i).getSellAssetType()
                            : collectionItems.get(i).getMarket());
                }
            }
        }
        return checkedKeys;
    }

    /**
     * Always uses markets, whatever the type. The footer uses only the size of this list to enable
     * its button.
     */
    public List<String> getCheckedMarkets() {
        List<String> checkedMarkets = new ArrayList<>();
        if (collectionItems != null) {
            for (int i = 0; i < collectionItems.size(); i++) {
                if (collectionItems.get(i).isChecked()) {
                    checkedMarkets.add(collectionItems.get(i).getMarket());
                }
            }
        }
        return checkedMarkets;
    }

    @Override
    public int getItemCount() {
        // One header and one footer around the items
        int count = collectionItems == null ? 0 : collectionItems.size();
        // The header and footer are still counted when there are no items. Example: 5 items give 7
        // positions, and an empty list gives 2.
        return count + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the header, 2 is the footer and 1 is content. Because the count is at least 2,
        // positions 0 and the last never clash.
        if (position == 0) {
            return 0;
        }
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Positions are shifted by one for the header. The footer is rebound afterwards so its button
     * follows the new selection.
     */
    public void selectAll() {
        // A null list changes nothing, and the footer is not rebound either.
        if (collectionItems != null) {
            for (int i = 0; i < collectionItems.size(); i++) {
                collectionItems.get(i).setChecked(true);
                notifyItemChanged(i + 1);
            }
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Only stores the list and sends no notify call, so the view shows it after the caller
     * triggers a refresh.
     */
    public void setCollectionItems(List<RecommendCollectionItem> collectionItems) {
        this.collectionItems = collectionItems;
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup. The header and footer span the full row, and
        // each tile takes one column. Example: with span count 3, the header takes 3 and tiles
        // fill three per row.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == 0 ||
                            getItemViewType(position) == 2) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The enabled state is worked out again on each footer bind, which is why tile clicks
            // and selectAll rebind the footer.
            footerViewHolder.mBtnOneKeyCollection.setEnabled(getCheckedMarkets().size() > 0);
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // Stores the bound adapter position, which the click listener set up in
            // onCreateViewHolder reads back.
            viewHolder.itemView.setTag(position);

            // Subtracts one for the header at position 0.
            RecommendCollectionItem item = collectionItems.get(position - 1);
            String sellAssetType = item.getSellAssetType();
            String buyAssetType = item.getBuyAssetType();
            // The logo comes from the sell asset type. The default logo is shown while loading and
            // on failure, cropped to a circle, with both original and resized images cached on
            // disk.
            GlideApp.with(recyclerView)
                    .load(ProjectLogoUtils.getProjectLogo(sellAssetType))
                    .placeholder(R.mipmap.default_logo)
                    .error(R.mipmap.default_logo)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mIvCoin);
            if (collectionType == 0) {
                viewHolder.mTvName.setText(sellAssetType);
            } else if (collectionType == 1) {
                viewHolder.mTvName.setText(sellAssetType + "/" + buyAssetType);
            } else if (collectionType == 2) {
                viewHolder.mTvName.setText(item.getMarket());
            }
            // The checked flag picks both the collected icon and the brand or ground background
            // tint.
            viewHolder.mIvCollection.setImageResource(item.isChecked()
                    ? R.mipmap.ic_collection : R.mipmap.ic_uncollection);
            viewHolder.mClRecommendCollection.setBackgroundTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(context,
                            item.isChecked() ? R.color.brand : R.color.bg_ground)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            // The listener is attached once, when the holder is created, because RecyclerView
            // reuses this holder for later binds.
            footerViewHolder.mBtnOneKeyCollection.setOnClickListener(new RecommendCollectionClickListener(this));
            return footerViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection_content, parent, false);
            final RecyclerView.ViewHolder viewHolder = new ContentViewHolder(view);
            // One listener per holder. It reads the position from the tag set in onBindViewHolder
            // instead of capturing it here.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    RecommendCollectionItem item = collectionItems.get(position - 1);
                    item.setChecked(!item.isChecked());
                    // Rebinds the tapped tile, and then the footer so its button follows the new
                    // selection.
                    notifyItemChanged(position);
                    notifyItemChanged(getItemCount() - 1);
                }
            });
            return viewHolder;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Receives a list of selected keys.
     */
    public interface OnSelectedListener {
        void onSelected(List<String> selectKeys);
    }

    /**
     * ButterKnife.bind fills mBtnOneKeyCollection through the footer's ViewBinding.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_one_key_collection)
        Button mBtnOneKeyCollection;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The header layout is inflated but has no bound views.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * ButterKnife.bind fills the tile container, name, coin logo and collection icon.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_recommend_collection)
        ConstraintLayout mClRecommendCollection;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_coin)
        ImageView mIvCoin;
        @BindView(R.id.iv_collection)
        ImageView mIvCollection;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
