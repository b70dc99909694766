/*
 * Drives a RecyclerView of price reminders from two lists: allReminders holds every reminder, and
 * visibleReminders is what the rows show. Every method that changes the reminders, and setShowAll,
 * rebuilds the visible list through applyFilter, which then redraws the whole list. When showAll
 * is false, only reminders whose market equals the current market are shown, so setMarket must be
 * called before any such path, because market.equals runs on it. Rate and currency are read only
 * while a row is bound. A tap on a row's remove icon passes that reminder's id to
 * OnRemoveListener.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketinfo.PriceRemindBean;
import com.quarenia.trade.utils.BidiUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceRemindAdapter extends RecyclerView.Adapter<PriceRemindAdapter.ViewHolder> {
    private final Context context;
    /**
     * The full list, with the newest reminder first because addReminder inserts at index 0.
     */
    private final List<PriceRemindBean> allReminders = new ArrayList<>();
    /**
     * Adapter positions index this list, so it must be rebuilt through applyFilter whenever
     * allReminders or showAll changes.
     */
    private final List<PriceRemindBean> visibleReminders = new ArrayList<>();
    private boolean showAll;
    /**
     * Multiplier for the converted price; it stays the string "0" until setRate is called.
     */
    private String rate = "0";
    private String currency;

    private String market;
    private OnRemoveListener listener;

    public PriceRemindAdapter(Context context) {
        this.context = context;
    }

    public void addReminder(PriceRemindBean priceRemindBean) {
        allReminders.add(0, priceRemindBean);
        applyFilter();
    }

    /**
     * Searches only the visible rows and requires the market, the direction and a compareStrings
     * result of 0 on the price, so a duplicate in another market is not reported when showAll is
     * false.
     */
    public boolean hasReminder(String price, String direction) {
        boolean has = false;
        for (int i = 0; i < visibleReminders.size(); i++) {
            PriceRemindBean item = visibleReminders.get(i);
            if (market.equals(item.getMarket())
                    && DecimalUtils.compareStrings(price, item.getPrice()) == 0
                    && direction.equals(item.getDirection())) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PriceRemindBean bean = visibleReminders.get(position);
        if (bean != null) {
            // The reminder id is stored on the remove icon, and the click listener set up in
            // onCreateViewHolder reads it back at tap time.
            holder.mIvRemove.setTag(bean.getId());
            MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(bean.getMarket());
            if (marketInfoItem != null) {
                holder.mTvMarket.setText(SpanUtils.buildBoldColorSizeSpan(
                        marketInfoItem.getSellAssetType(), "/" + marketInfoItem.getBuyAssetType(),
                        context.getResources().getColor(R.color.quick_letter_index_bar_text_color),
                        context.getResources().getColor(R.color.fiat_currency_trade_activity_text_color), 14, 12));
            } else {
                // Clears the text so a recycled holder does not keep showing the previous row's
                // market.
                holder.mTvMarket.setText("");
            }
            if ("rise".equals(bean.getDirection())) {
                holder.mIvDirection.setImageResource(R.drawable.ic_rise_small);
            } else if ("fall".equals(bean.getDirection())) {
                holder.mIvDirection.setImageResource(R.drawable.ic_fall_small);
            }
            holder.mTvPrice.setText(bean.getPrice());
            // Converted price is price times rate at scale 8, then formatted, grouped, suffixed
            // with the currency, wrapped for bidirectional text and prefixed with "≈"; for price 2
            // and rate 3.5 the product is 7.
            String priceToCurrency = DecimalUtils.multiplyScale(bean.getPrice(), rate, 8).toPlainString();
            priceToCurrency = DecimalUtils.formatSmallAmount(priceToCurrency);

            String value = DecimalUtils.formatGroupedDefault(priceToCurrency) + " " + currency;
            value = BidiUtils.wrapBidiText(value);
            holder.mTvPriceToCurrency.setText("≈" + value);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_price_remind, parent, false));
        // One listener is attached per holder when it is created, and it reads the tag at click
        // time, so it stays correct after the holder is rebound to another reminder.
        holder.mIvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = (String) view.getTag();
                if (listener != null) {
                    listener.onItemRemove(id);
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return visibleReminders.size();
    }

    /**
     * If clearAll is true every reminder goes; otherwise only the current market's. The loop runs
     * backward so that removing an item does not shift items it has yet to check: for [A, B, A]
     * with market A, it removes index 2, keeps index 1 and removes index 0, which leaves [B].
     */
    public void clearReminders(boolean clearAll) {
        if (clearAll) {
            allReminders.clear();
        } else {
            for (int i = allReminders.size() - 1; i >= 0; i--) {
                if (market.equals(allReminders.get(i).getMarket())) {
                    allReminders.remove(i);
                }
            }
        }
        applyFilter();
    }

    public void removeReminder(String id) {
        // Removes every reminder whose id matches, iterating backward for the same reason as
        // clearReminders.
        for (int i = allReminders.size() - 1; i >= 0; i--) {
            if (id.equals(allReminders.get(i).getId())) {
                allReminders.remove(i);
            }
        }
        applyFilter();
    }

    /**
     * Does not redraw; the new rate shows once rows are bound again.
     */
    public void setRate(String _rate) {
        rate = _rate;
    }

    public void setCurrency(String _currency) {
        currency = _currency;
    }

    /**
     * A null list is ignored and the current reminders are kept; reminders whose market has no
     * market info are left out.
     */
    public void setReminders(List<PriceRemindBean> reminders) {
        if (reminders == null) {
            return;
        }
        allReminders.clear();
        for (int i = 0; i < reminders.size(); i++) {
            if (MarketInfoUtils.hasMarketInfo(reminders.get(i).getMarket())) {
                allReminders.add(reminders.get(i));
            }
        }
        applyFilter();
    }

    /**
     * Does not refilter, so the change only takes effect on the next applyFilter or on a method
     * that calls it.
     */
    public void setMarket(String _market) {
        market = _market;
    }

    public void setOnRemoveListener(OnRemoveListener _onRemoveListener) {
        listener = _onRemoveListener;
    }

    public void setShowAll(boolean _showAll) {
        showAll = _showAll;
        applyFilter();
    }

    /**
     * Rebuilds the visible list from scratch in the same order as allReminders and then redraws
     * every row.
     */
    public void applyFilter() {
        visibleReminders.clear();
        if (showAll) {
            visibleReminders.addAll(allReminders);
        } else {
            for (int i = 0; i < allReminders.size(); i++) {
                if (market.equals(allReminders.get(i).getMarket())) {
                    visibleReminders.add(allReminders.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.iv_remove)
        ImageView mIvRemove;
        @BindView(R.id.iv_direction)
        ImageView mIvDirection;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_price_to_currency)
        TextView mTvPriceToCurrency;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the id of the reminder whose remove icon was tapped.
     */
    public interface OnRemoveListener {
        void onItemRemove(String tag);
    }
}
