/*
 * RecyclerView adapter for perpetual contract markets. Each row shows the market name, the last
 * price at the market's money precision, that price converted into the chosen currency, the change
 * percentage on a coloured tint, and the turnover. setMarkets and setCurrency only store their
 * values, so the caller must notify the adapter after changing them. A row tap passes the row's
 * bound position to the OnItemClickListener.
 */
package com.quarenia.trade.modules.quotation.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;

import java.util.List;

public class PerpetualQuotationAdapter extends RecyclerView.Adapter<PerpetualQuotationAdapter.ViewHolder> {
    private final Context context;
    /**
     * Read on every bind to convert prices and label them. Changing it does not rebind rows that
     * are already shown.
     */
    private String currency;
    /**
     * Kept by reference; a null list means zero rows.
     */
    private List<PerpetualMarketInfo> markets;
    private OnItemClickListener onItemClickListener;

    public PerpetualQuotationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is stored on the row so the click listener set in onCreateViewHolder
        // reports the current position after recycling.
        holder.itemView.setTag(position);
        PerpetualMarketInfo data = markets.get(position);
        // A null entry leaves the row's earlier texts in place; only the tag has been updated.
        if (data == null) {
            return;
        }
        String market = data.getName();
        holder.mTvMarket.setText(market);
        // The divider is hidden on the last row only.
        holder.mTvDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        PerpetualStateData stateData = data.getPerpetualStateData();
        // A market without state data shows zeros with a grey tint. The currency line also shows
        // zero, so a recycled row does not keep its old text.
        if (stateData == null) {
            holder.mTvPrice.setText("0.00");
            holder.mTvExchangeToCurrency.setText("0.00 " + currency);
            holder.mTvTurnover.setText("0.00");
            holder.mTvChange.setText("0.00%");
            holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.grey));
        } else {
            String lastPrice = stateData.getLast();

            int moneyPrec = data.getMoneyPrec();
            holder.mTvPrice.setText(DecimalUtils.setScaleDown(lastPrice, moneyPrec));
            // The last price is multiplied by the cross rate from the market's money currency to
            // the display currency at 8 places, then formatted and cut to 2 places. Example: last
            // 100 at rate 0.5 gives 50 before formatting.
            String rate = ExchangeRateUtils.getCrossRate(data.getMoney(), currency);
            String rateLastPrice = DecimalUtils.multiplyScale(lastPrice, rate, 8).toPlainString();
            rateLastPrice = DecimalUtils.formatSmallAmount(rateLastPrice);

            holder.mTvExchangeToCurrency.setText(DecimalUtils.setScaleDown(rateLastPrice, 2) + " " + currency);

            String quoteChangePercentage = stateData.getChange();
            // The sign picks the tint and prefix. A negative value already carries its minus sign,
            // so only positive values get "+". Zero shows a fixed "0.00%" in grey.
            int changeSign = DecimalUtils.signumString(quoteChangePercentage);
            if (changeSign < 0) {
                holder.mTvChange.setText(quoteChangePercentage + "%");
                holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.coin_detail_red));
            } else if (changeSign > 0) {
                holder.mTvChange.setText("+" + quoteChangePercentage + "%");
                holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.coin_detail_green));
            } else {
                holder.mTvChange.setText("0.00%");
                holder.mTvChange.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.grey));
            }

            // Type 1 markets use the deal value directly. Type 2 uses multiplier times volume; for
            // example, multiplier 10 and volume 5000 give 50000. Any other type shows 0. The value
            // is then shortened with a unit.
            String turnOver = "0";
            if (data.getType() == 1) {
                turnOver = stateData.getDeal();
            } else if (data.getType() == 2) {
                turnOver = DecimalUtils.multiply(data.getMultiplier(), stateData.getVolume()).toPlainString();
            }
            turnOver = DecimalUtils.formatAbbreviatedUnit(context, turnOver);
            holder.mTvTurnover.setText(turnOver);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_quotation_list, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The listener is set once per holder and reads the tag at click time, so it always
        // reports the row's latest bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int position = (Integer) v.getTag();
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMarkets(List<PerpetualMarketInfo> markets) {
        this.markets = markets;
    }

    @Override
    public int getItemCount() {
        return markets == null ? 0 : markets.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind, which uses
     * PerpetualQuotationAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.tv_turnover)
        TextView mTvTurnover;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_change)
        TextView mTvChange;
        @BindView(R.id.tv_divider)
        TextView mTvDivider;
        @BindView(R.id.tv_exchange_to_currency)
        TextView mTvExchangeToCurrency;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
