/*
 * Shows perpetual markets in a drawer list. It keeps the full market list, a filtered copy that
 * the RecyclerView displays, and the index of the selected market within that copy. setMarketList
 * and setKeyword both end in applyFilter, which rebuilds the filtered copy, finds the selected
 * index again and refreshes the list. onBindViewHolder fills each row with a name, a price
 * coloured by the sign of the change, and one right-hand column chosen by showType. It stores the
 * position in view tags so that row and collection-icon clicks can report it. Tapping the
 * right-hand area saves the next show type and posts an event; it does not change showType itself.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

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
import com.quarenia.trade.event.perpetual.PerpetualDrawerShowTypeEvent;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PerpetualDrawerAdapter extends RecyclerView.Adapter<PerpetualDrawerAdapter.ViewHolder> {
    private final Context context;
    /**
     * getItemCount, getMarket and every listener position index into this list, not into
     * allMarkets.
     */
    private final List<PerpetualMarketInfo> filteredMarkets = new ArrayList<>();
    private String keyword;
    /**
     * setShowType does not refresh rows, so a new value is only seen when rows are bound again.
     */
    private int showType = 0; // 0: change, 1: turnover, 2: monthly change
    private final List<PerpetualMarketInfo> allMarkets = new ArrayList<>();
    private String selectedMarket;
    /**
     * Set to -1 when the selected market is not in the filtered list. When no market is selected,
     * it keeps its previous value.
     */
    private int selectedIndex = -1;

    /**
     * Package-private so that CollectionClickListener can read it when a collection tap is
     * accepted.
     */
    OnCollectionClickListener collectionClickListener;
    private OnItemClickListener itemClickListener;

    public PerpetualDrawerAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public PerpetualMarketInfo getMarket(int position) {
        return filteredMarkets.get(position);
    }

    public List<PerpetualMarketInfo> getAllMarkets() {
        // Returns the live list, so changes made by a caller affect the next applyFilter.
        return allMarkets;
    }

    @Override
    public int getItemCount() {
        return filteredMarkets.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tags are set before the null check, so rows bound to a null entry still report their
        // position on click.
        holder.itemView.setTag(position);
        holder.mIvCollection.setTag(position);
        PerpetualMarketInfo market = filteredMarkets.get(position);
        if (market == null) {
            return;
        }
        String marketName = market.getName();
        holder.mTvMarket.setText(marketName);

        if (marketName.equals(selectedMarket)) {
            holder.itemView.setBackgroundResource(R.color.perpetual_drawer_adapter_bg_color);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.selector_list_item_bg);
        }
        if (market.getCollectMarketInfoItem() == null) {
            holder.mIvCollection.setImageResource(R.drawable.ic_drawer_uncollection);
        } else {
            holder.mIvCollection.setImageResource(R.drawable.ic_drawer_collection);
        }
        PerpetualStateData stateData = market.getPerpetualStateData();
        // With no state data the price shows "0.00" whatever the precision. Otherwise the last
        // price is scaled down to the market's money precision.
        String priceStr = stateData == null ? "0" : stateData.getLast();
        int priceDecimal = market.getMoneyPrec();
        String formatPrice = stateData == null ? "0.00" :  DecimalUtils.setScaleDown(priceStr, priceDecimal);
        holder.mTvPrice.setText(formatPrice);

        String changeStr = stateData == null ? "0" : stateData.getChange();
        // This sign of the change colours the price. Show type 0 reuses it, and show type 2
        // overrides the colour with the monthly sign.
        int signum = DecimalUtils.signumString(changeStr);
        holder.mTvPrice.setTextColor(signum < 0 ? context.getResources().getColor(R.color.fall_color) :
                signum > 0 ? context.getResources().getColor(R.color.rise_color) :
                        context.getResources().getColor(R.color.quick_letter_index_bar_text_color));

        if (showType == 2) {
            holder.mTvMonthlyChange.setVisibility(View.VISIBLE);
            holder.mTvTurnover.setVisibility(View.GONE);
            holder.mTvChange.setVisibility(View.GONE);
            String monthlyChangeStr = market.getMonthlyChange();
            // The monthly change is multiplied by 100 at scale 2. A negative result shows its own
            // minus sign, a positive one gets "+" added, and zero is shown as "0.00%".
            String monthlyChangePercent = DecimalUtils.multiplyScale(monthlyChangeStr, "100", 2).toPlainString();
            signum = DecimalUtils.signumString(monthlyChangePercent);
            if (signum < 0) {
                holder.mTvMonthlyChange.setText(monthlyChangePercent + "%");
                holder.mTvMonthlyChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.fall_color));
                holder.mTvPrice.setTextColor(context.getResources().getColor(R.color.fall_color));
            } else if (signum > 0) {
                holder.mTvMonthlyChange.setText("+" + monthlyChangePercent + "%");
                holder.mTvMonthlyChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.rise_color));
                holder.mTvPrice.setTextColor(context.getResources().getColor(R.color.rise_color));
            } else {
                holder.mTvMonthlyChange.setText("0.00%");
                holder.mTvMonthlyChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.empty_chart_color));
                holder.mTvPrice.setTextColor(context.getResources().getColor(R.color.quick_letter_index_bar_text_color));
            }
        } else if (showType == 1) {
            holder.mTvMonthlyChange.setVisibility(View.GONE);
            holder.mTvChange.setVisibility(View.GONE);
            holder.mTvTurnover.setVisibility(View.VISIBLE);
            String turnoverStr;
            // Turnover depends on the market type. Type 1 uses the deal value from state data, and
            // type 2 multiplies the multiplier by the volume, so 0.01 × 5000 gives 50. Any other
            // type shows 0.
            if (market.getType() == 1) {
                turnoverStr = stateData == null ? "0" : stateData.getDeal();
            } else if (market.getType() == 2) {
                String multiplier = market.getMultiplier();
                String volumeStr = stateData == null ? "0" : stateData.getVolume();
                turnoverStr = DecimalUtils.multiply(multiplier, volumeStr).toPlainString();
            } else {
                turnoverStr = "0";
            }
            String turnoverFormatStr = DecimalUtils.formatAbbreviatedUnit(context, turnoverStr);
            holder.mTvTurnover.setText(turnoverFormatStr);
        } else if (showType == 0) {
            holder.mTvMonthlyChange.setVisibility(View.GONE);
            holder.mTvChange.setVisibility(View.VISIBLE);
            holder.mTvTurnover.setVisibility(View.GONE);
            // Each sign case sets both the text and the background tint: a "+" prefix for rises,
            // changeStr as is for falls, and "0.00%" for zero.
            if (signum < 0) {
                holder.mTvChange.setText(changeStr + "%");
                holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.fall_color));
            } else if (signum > 0) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_perpetual_drawer, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The position comes from the tag written at bind time, so it matches the filtered list as
        // of the last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = (int) v.getTag();
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        // Each holder gets its own CollectionClickListener. The throttle window is shared through
        // ClickFilter.
        holder.mIvCollection.setOnClickListener(new CollectionClickListener(this) );
        holder.mTvRightArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cycles through change (0) to monthly (2) to turnover (1) and back to change,
                // based on which column this row is showing. The new value is saved under
                // "perpetual_drawer_show_type" and posted on EventBus. showType here changes only
                // if a receiver calls setShowType.
                if (holder.mTvChange.getVisibility() == View.VISIBLE) {
                    MmkvUtils.putInt("perpetual_drawer_show_type", 2);
                    EventBus.getDefault().post(new PerpetualDrawerShowTypeEvent(2));
                } else if (holder.mTvMonthlyChange.getVisibility() == View.VISIBLE) {
                    MmkvUtils.putInt("perpetual_drawer_show_type", 1);
                    EventBus.getDefault().post(new PerpetualDrawerShowTypeEvent(1));
                } else if (holder.mTvTurnover.getVisibility() == View.VISIBLE) {
                    MmkvUtils.putInt("perpetual_drawer_show_type", 0);
                    EventBus.getDefault().post(new PerpetualDrawerShowTypeEvent(0));
                }
            }
        });
        return holder;
    }

    public void setSelectedMarket(String market) {
        this.selectedMarket = market;
    }

    public void setMarketList(List<PerpetualMarketInfo> marketList) {
        // Both lists are cleared first. A null list leaves the adapter empty and refreshes it
        // without running the filter.
        filteredMarkets.clear();
        allMarkets.clear();
        if (marketList == null) {
            notifyDataSetChanged();
            return;
        }
        allMarkets.addAll(marketList);
        applyFilter();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        applyFilter();
    }

    private void applyFilter() {
        // A null or empty keyword, as judged by StringUtils.isNullString, shows every market.
        if (StringUtils.isNullString(keyword)) {
            filteredMarkets.clear();
            filteredMarkets.addAll(allMarkets);
        } else {
            filteredMarkets.clear();
            for (int i = 0; i < allMarkets.size(); ++i) {
                // Only the keyword is upper-cased. For example, "btc" matches a name containing
                // "BTC" but not one containing "btc".
                if (allMarkets.get(i).getName().contains(keyword.toUpperCase())) {
                    filteredMarkets.add(allMarkets.get(i));
                }
            }
        }
        // Done after filtering, so selectedIndex refers to the filtered list the RecyclerView
        // shows.
        if (!StringUtils.isNullString(selectedMarket)) {
            selectedIndex = -1;
            for (int i = 0; i < filteredMarkets.size(); ++i) {
                if (selectedMarket.equals(filteredMarkets.get(i).getName())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnCollectionClickListener(OnCollectionClickListener listener) {
        collectionClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setShowType(int type) {
        showType = type;
    }

    /**
     * The fields are bound by ButterKnife in the constructor. onCreateViewHolder and
     * onBindViewHolder use them without null checks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_market)
        TextView mTvMarket;

        @BindView(R.id.tv_price)
        TextView mTvPrice;

        @BindView(R.id.tv_turnover)
        TextView mTvTurnover;

        @BindView(R.id.tv_change)
        TextView mTvChange;

        @BindView(R.id.iv_collection)
        ImageView mIvCollection;

        @BindView(R.id.tv_right_area)
        TextView mTvRightArea;

        @BindView(R.id.tv_monthly_change)
        public TextView mTvMonthlyChange;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * position is the index into the filtered list, taken from the collection icon's tag.
     */
    public interface OnCollectionClickListener {
        void onCollectionClick(View view, int position);
    }


    /**
     * position is the row's index in the filtered list, read from the row view's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
