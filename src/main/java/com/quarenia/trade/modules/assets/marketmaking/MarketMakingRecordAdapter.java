/*
 * Shows a list of market-making records, one row per record, with a month label that appears only
 * on the first row of each month and also serves as a floating header. getView fills a recycled
 * row through its ViewHolder, bindHeader fills the floating header from the record at a header
 * position, and isStickyHeader tells the list which rows start a month. The adapter owns the
 * record list, and only replaceRecords and appendRecords change it; each of them notifies the
 * list. The liquidity column reads currency, so setCurrency needs to run before rows are drawn.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketmaking.MarketMakingRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderAdapter;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderTag;
import com.quarenia.trade.widget.trade.CellItemView;

import java.util.ArrayList;
import java.util.List;

public class MarketMakingRecordAdapter extends FloatHeaderAdapter {
    private final List<MarketMakingRecord> records = new ArrayList<>();
    private String currency;
    private final Context context;

    public MarketMakingRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindHeader(View convertView, int headerPosition) {
        TextView tvMonth = convertView
                .findViewById(R.id.tv_month);
        // When headerPosition is outside the list, the range check leaves the header's text and
        // visibility as they were.
        if (records.size() > 0 && headerPosition < records.size()) {
            MarketMakingRecord item = records.get(headerPosition);
            if (item != null) {
                tvMonth.setVisibility(View.VISIBLE);
                tvMonth.setText(item.getMonthDisplay());
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once and its ViewHolder is stored as the view tag; reused views get
        // the holder back from the tag, so the two branches must stay paired.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_list_market_making_record, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MarketMakingRecord item = records.get(position);
        if (item != null) {
            String monthDisplay = item.getMonthDisplay();
            holder.mTvMonth.setText(monthDisplay);
            // Compares with the previous record's month: for months Jan, Jan, Feb the label shows
            // at positions 0 and 2 and is gone at 1, which also makes only rows 0 and 2 sticky
            // headers.
            if (position == 0 || !TextUtils.equals(monthDisplay, records.get(position - 1).getMonthDisplay())) {
                holder.mTvMonth.setVisibility(View.VISIBLE);
            } else {
                holder.mTvMonth.setVisibility(View.GONE);
            }

            String baseAsset = item.getBaseAsset();
            String quoteAsset = item.getQuoteAsset();
            holder.mTvMarket.setText(baseAsset + "/" + quoteAsset);
            holder.mTvTime.setText(DateUtils.format(item.getTime(), "yyyy-MM-dd HH:mm:ss"));

            // Any business value other than "add", including null, is shown as a removal in red.
            if ("add".equals(item.getBusiness())) {
                holder.mTvOperation.setText(context.getString(R.string.market_making_operation_add_liquidity));
                holder.mTvOperation.setTextColor(context.getResources().getColor(R.color.text_green_color));
            } else {
                holder.mTvOperation.setText(context.getString(R.string.market_making_operation_remove_liquidity));
                holder.mTvOperation.setTextColor(context.getResources().getColor(R.color.text_red_color));
            }

            holder.mCellItemView1.setTitleWithSuffix(context.getString(R.string.liquidity), currency);
            // The USD liquidity is multiplied by the fiat rate of the display currency, so 100 at
            // a rate of 7.2 becomes 720 before small-amount and grouping formatting.
            String exchangeRateOfCurrency = ExchangeRateUtils.getFiatRate(currency);
            String liquidityUsd = DecimalUtils.multiply(item.getLiquidityUsd(), exchangeRateOfCurrency).toPlainString();
            holder.mCellItemView1.setContent(DecimalUtils.formatGroupedDefault(DecimalUtils.formatSmallAmount(liquidityUsd)));
            holder.mCellItemView2.setTitleWithSuffix(context.getString(R.string.amount), baseAsset);
            holder.mCellItemView2.setContent(DecimalUtils.trimToEightDecimals(item.getBaseAmount()));
            holder.mCellItemView3.setTitleWithSuffix(context.getString(R.string.amount), quoteAsset);
            holder.mCellItemView3.setContent(DecimalUtils.trimToEightDecimals(item.getQuoteAmount()));
        }

        return convertView;
    }

    @Override
    public MarketMakingRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Clearing before adding makes the list hold exactly the given data; appendRecords keeps the
     * existing rows and adds the new ones after them.
     */
    public void replaceRecords(List<MarketMakingRecord> data) {
        records.clear();
        records.addAll(data);
        this.notifyDataSetChanged();
    }

    public void appendRecords(List<MarketMakingRecord> data) {
        records.addAll(data);
        this.notifyDataSetChanged();
    }

    public static class ViewHolder extends FloatHeaderTag {
        @BindView(R.id.tv_month)
        public TextView mTvMonth;
        @BindView(R.id.tv_market)
        TextView mTvMarket;
        @BindView(R.id.tv_operation)
        TextView mTvOperation;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.cell_item_view_1)
        public CellItemView mCellItemView1;
        @BindView(R.id.cell_item_view_2)
        public CellItemView mCellItemView2;
        @BindView(R.id.cell_item_view_3)
        public CellItemView mCellItemView3;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public boolean isStickyHeader() {
            return mTvMonth.getVisibility() == View.VISIBLE;
        }
    }
}
