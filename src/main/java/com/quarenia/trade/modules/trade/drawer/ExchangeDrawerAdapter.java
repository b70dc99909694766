/*
 * Lists markets in a drawer as a RecyclerView adapter and reports row and collection taps by
 * position. setItems, setFilterTag and setSearchKeyword each store their input and rerun
 * applyFilters. applyFilters narrows allItems by category into categoryItems, then by keyword into
 * displayedItems, finds the selected market's index and refreshes. onBindViewHolder draws one
 * displayedItems entry, with one of four metric columns picked by showType. setSelectedMarket and
 * setShowType only store a value, so they take effect at the next filter pass or redraw; a tap on
 * the right area saves and posts the next show type instead of changing showType.
 */
package com.quarenia.trade.modules.trade.drawer;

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
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerShowTypeEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.coin.CoinTagInfo;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExchangeDrawerAdapter extends RecyclerView.Adapter<ExchangeDrawerAdapter.ViewHolder> {
    private final Context context;
    /**
     * Full unfiltered list from the last setItems call; every filter pass starts from it.
     */
    private final List<MarketInfoItem> allItems = new ArrayList<>();
    /**
     * Result of the category step only, rebuilt on each filter pass before the search step reads
     * it.
     */
    private final List<MarketInfoItem> categoryItems = new ArrayList<>();
    /**
     * Rows actually shown; every adapter position, click tag and getItem index refers to this
     * list.
     */
    private final List<MarketInfoItem> displayedItems = new ArrayList<>();
    /**
     * Package-private so CollectionClickHandler can read it when a debounced collection tap
     * arrives; while null, collection taps are dropped.
     */
    OnCollectionClickListener collectionClickListener;
    private String selectedMarket;
    /**
     * Position of selectedMarket in displayedItems, or -1 when that market is not shown.
     */
    private int selectedIndex = -1;
    private OnItemClickListener itemClickListener;
    // 0: change, 1: turnover, 2: circulation, 3: monthly change
    private int showType = 0;
    private String searchKeyword;
    private String filterTag;

    public ExchangeDrawerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds both derived lists from scratch, so the filters always apply to the full allItems
     * rather than to a previous result. The order matters: category first, search second,
     * selection last, because the selected index must refer to the final list.
     */
    private void applyFilters() {
        displayedItems.clear();
        categoryItems.clear();

        // 1. Category filter
        if (StringUtils.isNullString(filterTag)) {
            categoryItems.addAll(allItems);
        } else {
            // A tag with no cached info leaves categoryItems empty, so no rows are shown.
            CoinTagInfo coinTagInfo = CoinInfoCache.getCoinTagInfo(filterTag);
            if (coinTagInfo != null) {
                // The category is recognised by its en_US translation: "AMM" and "Margin" select
                // markets by capability, and any other name selects by the tag's asset list.
                String name = coinTagInfo.getTrans().get("en_US");
                if ("AMM".equals(name)) {
                    for (int i = 0; i < allItems.size(); i++) {
                        MarketInfoItem marketInfoItem = allItems.get(i);
                        if (MarketInfoUtils.isAmmMarket(marketInfoItem)) {
                            categoryItems.add(marketInfoItem);
                        }
                    }
                } else if ("Margin".equals(name)) {
                    for (int i = 0; i < allItems.size(); i++) {
                        MarketInfoItem marketInfoItem = allItems.get(i);
                        if (MarginMarketUtils.hasMarginMarket(marketInfoItem.getMarket())) {
                            categoryItems.add(marketInfoItem);
                        }
                    }
                } else {
                    // Membership is tested on the sell asset only; a null asset list also leaves
                    // the category empty.
                    List<String> coinAssets = CoinInfoCache.getCoinAssets(filterTag);
                    if (coinAssets != null) {
                        for (int i = 0; i < allItems.size(); i++) {
                            MarketInfoItem marketInfoItem = allItems.get(i);
                            if (coinAssets.contains(marketInfoItem.getSellAssetType())) {
                                categoryItems.add(marketInfoItem);
                            }
                        }
                    }
                }
            }
        }

        // 2. Search filter
        if (StringUtils.isNullString(searchKeyword)) {
            displayedItems.addAll(categoryItems);
        } else {
            for (int i = 0; i < categoryItems.size(); i++) {
                // The keyword is upper-cased and matched as a substring of the sell asset, so "bt"
                // becomes "BT" and matches a sell asset "BTC" but not "ETH"; the buy asset is not
                // searched.
                if (categoryItems.get(i).getSellAssetType().contains(searchKeyword.toUpperCase())) {
                    displayedItems.add(categoryItems.get(i));
                }
            }
        }

        // 3. Update selected index
        if (!StringUtils.isNullString(selectedMarket)) {
            // Recomputed only when a market is selected; with none, selectedIndex keeps its
            // previous value. E.g. a selected market in the third displayed row gives 2, and one
            // filtered out gives -1.
            selectedIndex = -1;
            for (int i = 0; i < displayedItems.size(); i++) {
                if (selectedMarket.equals(displayedItems.get(i).getMarket())) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * position indexes displayedItems, which any filter pass can reorder or shrink.
     */
    public MarketInfoItem getItem(int position) {
        return displayedItems.get(position);
    }

    public List<MarketInfoItem> getAllItems() {
        // Returns the internal list itself, so changes made through it alter the filter source
        // without a refresh.
        return allItems;
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both tags are set before the null check, so the click handlers find the current position
        // even for an empty row.
        holder.itemView.setTag(position);
        holder.mIvCollection.setTag(position);

        MarketInfoItem item = displayedItems.get(position);
        if (item == null) {
            return;
        }

        // Market info
        String market = item.getMarket();
        holder.mTvMarket.setText(SpanUtils.buildBoldColorSizeSpan(item.getSellAssetType(), "/" + item.getBuyAssetType(),
                context.getResources().getColor(R.color.quick_letter_index_bar_text_color), context.getResources().getColor(R.color.perpetual_order_list_activity_text_color), 14, 14));

        // Whether selected
        holder.itemView.setBackgroundResource(market.equals(selectedMarket) ? R.color.perpetual_drawer_adapter_bg_color : R.drawable.selector_list_item_bg);

        // Whether collected
        holder.mIvCollection.setImageResource(item.getCollectMarketInfoItem() != null ? R.drawable.ic_drawer_collection : R.drawable.ic_drawer_uncollection);

        // Whether support margin
        MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(market);
        // The leverage badge, e.g. "5X", shows only for a margin market with leverage above zero.
        if (marginMarket != null && marginMarket.getLeverage() > 0) {
            holder.mTvMargin.setVisibility(View.VISIBLE);
            holder.mTvMargin.setText(marginMarket.getLeverage() + "X");
        } else {
            holder.mTvMargin.setVisibility(View.GONE);
        }

        // Price and change
        StateData stateData = item.getStateData();
        // Without state data the price reads "0.00" and the change "0", which has sign 0 and gives
        // the neutral colour.
        String last = stateData == null ? "0" : stateData.getLast();
        int marketDecimalPlace = item.getBuyAssetTypePlaces();
        holder.mTvPrice.setText(stateData == null ? "0.00" : DecimalUtils.setScaleDown(last, marketDecimalPlace));
        String changeStr = stateData == null ? "0" : stateData.getChange();
        int markerChange = DecimalUtils.signumString(changeStr);
        // The price colour follows the sign of the change string; in show type 3 it is recoloured
        // below by the sign of the monthly change.
        holder.mTvPrice.setTextColor((markerChange < 0) ? context.getResources().getColor(R.color.fall_color) :
                (markerChange > 0) ? context.getResources().getColor(R.color.rise_color) : context.getResources().getColor(R.color.quick_letter_index_bar_text_color));

        // Each branch shows one metric view and hides the other three; a showType outside 0 to 3
        // matches no branch, so a recycled row keeps whatever visibility it had.
        if (showType == 3) {
            // Show monthly change.
            holder.mTvMonthlyChange.setVisibility(View.VISIBLE);
            holder.mTvTurnover.setVisibility(View.GONE);
            holder.mTvChange.setVisibility(View.GONE);
            holder.mTvCirculation.setVisibility(View.GONE);
            String monthlyChangeStr = item.getMonthlyChange();
            // The monthly change is scaled to a percent with two decimals, e.g. "0.0523" gives
            // "5.23" and the text "+5.23%"; a zero result shows "0.00%" on the neutral tint.
            String percentStr = DecimalUtils.multiplyScale(monthlyChangeStr, "100", 2).toPlainString();
            int percent = DecimalUtils.signumString(percentStr);
            if (percent < 0) {
                holder.mTvMonthlyChange.setText(percentStr + "%");
                holder.mTvMonthlyChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.fall_color));
                holder.mTvPrice.setTextColor(context.getResources().getColor(R.color.fall_color));
            } else if (percent > 0) {
                holder.mTvMonthlyChange.setText("+" + percentStr + "%");
                holder.mTvMonthlyChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.rise_color));
                holder.mTvPrice.setTextColor(context.getResources().getColor(R.color.rise_color));
            } else {
                holder.mTvMonthlyChange.setText("0.00%");
                holder.mTvMonthlyChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.empty_chart_color));
                holder.mTvPrice.setTextColor(context.getResources().getColor(R.color.quick_letter_index_bar_text_color));
            }
        } else if (showType == 2) {
            // Show the circulation.
            holder.mTvCirculation.setVisibility(View.VISIBLE);
            holder.mTvTurnover.setVisibility(View.GONE);
            holder.mTvMonthlyChange.setVisibility(View.GONE);
            holder.mTvChange.setVisibility(View.GONE);
            String circulationStr = item.getCoinCirculation();
            circulationStr = DecimalUtils.formatAbbreviatedUnit(context, circulationStr);
            holder.mTvCirculation.setText(circulationStr);
        } else if (showType == 1) {
            // Show the latest trading volume.
            holder.mTvTurnover.setVisibility(View.VISIBLE);
            holder.mTvChange.setVisibility(View.GONE);
            holder.mTvMonthlyChange.setVisibility(View.GONE);
            holder.mTvCirculation.setVisibility(View.GONE);
            // Turnover falls back to "0" when there is no state data.
            String dealStr = (stateData != null ? stateData.getDeal() : "0");
            dealStr = DecimalUtils.formatAbbreviatedUnit(context, dealStr);
            holder.mTvTurnover.setText(dealStr);
        } else if (showType == 0) {
            // Show the latest change.
            holder.mTvChange.setVisibility(View.VISIBLE);
            holder.mTvTurnover.setVisibility(View.GONE);
            holder.mTvMonthlyChange.setVisibility(View.GONE);
            holder.mTvCirculation.setVisibility(View.GONE);
            // Unlike the monthly value, the change string is shown as given, with only a sign and
            // "%" added, e.g. "-1.20" gives "-1.20%".
            if (markerChange < 0) {
                holder.mTvChange.setText(changeStr + "%");
                holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.fall_color));
            } else if (markerChange > 0) {
                holder.mTvChange.setText("+" + changeStr + "%");
                holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.rise_color));
            } else {
                holder.mTvChange.setText("0.00%");
                holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.empty_chart_color));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_drawer, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per holder and read the position from the tag at tap time,
        // so a recycled holder reports the row it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = (int) v.getTag();
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        // Collection taps go through CollectionClickHandler, which debounces them before calling
        // collectionClickListener.
        viewHolder.mIvCollection.setOnClickListener(new ExchangeDrawerAdapter$CollectionClickHandler(this));

        viewHolder.mTvRightArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible column decides the next type, giving the cycle change (0) to monthly
                // (3) to turnover (1) to circulation (2) and back to change. Each choice is saved
                // under "exchange_drawer_show_type" and posted as an event; showType itself
                // changes only through setShowType.
                if (viewHolder.mTvChange.getVisibility() == View.VISIBLE) {
                    // Set to show the monthly change.
                    MmkvUtils.putInt("exchange_drawer_show_type", 3);
                    EventBus.getDefault().post(new ExchangeDrawerShowTypeEvent(3));
                } else if (viewHolder.mTvTurnover.getVisibility() == View.VISIBLE) {
                    // Set to show the circulation.
                    MmkvUtils.putInt("exchange_drawer_show_type", 2);
                    EventBus.getDefault().post(new ExchangeDrawerShowTypeEvent(2));
                } else if (viewHolder.mTvCirculation.getVisibility() == View.VISIBLE) {
                    // Set to show the latest change.
                    MmkvUtils.putInt("exchange_drawer_show_type", 0);
                    EventBus.getDefault().post(new ExchangeDrawerShowTypeEvent(0));
                } else {
                    if (viewHolder.mTvMonthlyChange.getVisibility() != View.VISIBLE) {
                        // With no metric view visible the tap does nothing.
                        return;
                    }
                    // Set to show the trading volume.
                    MmkvUtils.putInt("exchange_drawer_show_type", 1);
                    EventBus.getDefault().post(new ExchangeDrawerShowTypeEvent(1));
                }
            }
        });
        return viewHolder;
    }

    public void setSelectedMarket(String market) {
        // Neither refreshes the list nor recomputes selectedIndex; both wait for the next filter
        // pass or redraw.
        selectedMarket = market;
    }

    public void setItems(List<MarketInfoItem> items) {
        // A null list clears the lists and refreshes the view to show no rows.
        displayedItems.clear();
        allItems.clear();

        if (items == null) {
            applyFilters();
            return;
        }

        // The items are copied into allItems, so later changes to the caller's list are not seen
        // until setItems runs again.
        allItems.addAll(items);
        applyFilters();
    }

    public void setSearchKeyword(String keyword) {
        // A keyword that StringUtils.isNullString accepts shows the whole category.
        this.searchKeyword = keyword;
        applyFilters();
    }

    public void setCollectionClickListener(OnCollectionClickListener listener) {
        this.collectionClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShowType(int type) {
        // Takes effect only when rows are next bound, so the caller must refresh the list to
        // redraw visible rows.
        this.showType = type;
    }

    public void setFilterTag(String tagId) {
        // A tag that StringUtils.isNullString accepts shows every market.
        this.filterTag = tagId;
        applyFilters();
    }

    public interface OnCollectionClickListener {
        void onCollectionClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor from the row layout; mIvCollection
     * is not public and is reached only from this package.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.exchange_drawer_root_market)
        public TextView mTvMarket;

        @BindView(R.id.exchange_drawer_root_price)
        public TextView mTvPrice;

        @BindView(R.id.exchange_drawer_root_turnover)
        public TextView mTvTurnover;

        @BindView(R.id.exchange_drawer_root_change)
        public TextView mTvChange;

        @BindView(R.id.exchange_drawer_root_margin)
        public TextView mTvMargin;

        @BindView(R.id.exchange_drawer_root_collection)
        ImageView mIvCollection;

        @BindView(R.id.exchange_drawer_root_right_area)
        public TextView mTvRightArea;

        @BindView(R.id.exchange_drawer_root_circulation)
        public TextView mTvCirculation;

        @BindView(R.id.exchange_drawer_root_monthly_change)
        public TextView mTvMonthlyChange;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
