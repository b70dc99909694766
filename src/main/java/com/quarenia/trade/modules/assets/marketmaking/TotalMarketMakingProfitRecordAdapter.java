/*
 * Adapter for the total market-making profit list. It holds the rows, draws each one as a month
 * label, a date and a grid of cells with USD figures converted to the display currency, and tells
 * the floating header list which rows start a month. The fragment calls setCurrency before any
 * rows are shown, fills each record's month label, then calls setRecords or appendRecords. Tapping
 * a cell title opens a tip dialog that explains the figure.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.marketmaking.TotalMarketMakingProfitRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderAdapter;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderTag;
import com.quarenia.trade.widget.trade.CellItemView;

import java.util.ArrayList;
import java.util.List;

public class TotalMarketMakingProfitRecordAdapter extends FloatHeaderAdapter {

    private final Context context;
    /**
     * Owned by the adapter. Callers' elements are copied in, so later changes to the caller's list
     * do not show here.
     */
    private final List<TotalMarketMakingProfitRecord> records = new ArrayList<>();
    private String currency;

    public TotalMarketMakingProfitRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets the floating header's month text from the row at position. An empty list, an
     * out-of-range position or a null record leaves the header unchanged.
     */
    @Override
    public void bindHeader(View convertView, int position) {
        TextView tvMonth = convertView.findViewById(R.id.tv_month);

        if (records.size() > 0 && position < records.size()) {
            TotalMarketMakingProfitRecord record = records.get(position);
            if (record != null) {
                tvMonth.setVisibility(View.VISIBLE);
                tvMonth.setText(record.getMonthDisplay());
            }
        }
    }

    /**
     * Clears the rows, then adds the new ones. A null list throws NullPointerException from
     * addAll.
     */
    public void setRecords(List<TotalMarketMakingProfitRecord> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void appendRecords(List<TotalMarketMakingProfitRecord> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public TotalMarketMakingProfitRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent, which is why InflateParams is suppressed. The
        // holder is stored as the view's tag, and title listeners are attached once per row view,
        // not on each rebind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_total_market_making_profit_record, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            bindTitleClicks(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TotalMarketMakingProfitRecord record = records.get(position);
        if (record != null) {
            String month = record.getMonthDisplay();
            holder.mTvMonth.setText(month);
            // The label shows on the first row or where the month differs from the row above.
            // Example: months Mar, Mar, Feb give visible, gone, visible. This visibility also
            // decides isStickyHeader.
            if (position == 0 || !TextUtils.equals(month, records.get(position - 1).getMonthDisplay())) {
                holder.mTvMonth.setVisibility(View.VISIBLE);
            } else {
                holder.mTvMonth.setVisibility(View.GONE);
            }

            holder.mTvTime.setText(DateUtils.format(record.getDate(), "yyyy-MM-dd"));

            holder.mCellItemView11.setTitle(context.getString(R.string.market_number));
            holder.mCellItemView11.setContentAutoSize(false);
            holder.mCellItemView11.setContent(record.getMarketCount());
            holder.mCellItemView11.getContentView().setTag(record);

            // The rate for the display currency multiplies each USD figure. Example: liquidity
            // 1000 at rate 7 gives "7000", which formatAbbreviatedUnit then shortens.
            String rateToCny = ExchangeRateUtils.getFiatRateInverse(currency);

            holder.mCellItemView13.setTitleWithSuffix(context.getString(R.string.pool_liquidity), currency);
            holder.mCellItemView13.setContentAutoSize(false);
            String totalLiquidityEstimated = DecimalUtils.multiply(record.getLiquidityUsd(), rateToCny).toPlainString();
            holder.mCellItemView13.setContent(DecimalUtils.formatAbbreviatedUnit(context, totalLiquidityEstimated));

            holder.mCellItemView21.setTitle(context.getString(R.string.liquidity_rate));
            holder.mCellItemView21.setContentAutoSize(false);
            // profitRate is a fraction scaled to a percent: 0.0123 becomes 1.23, formatted to
            // scale 2 and shown as "1.23%".
            String liquidityPercent = DecimalUtils.multiply(record.getProfitRate(), "100").toPlainString();
            holder.mCellItemView21.setContent(DecimalUtils.formatScaledOrZero(liquidityPercent, 2) + "%");

            holder.mCellItemView23.setTitleWithSuffix(context.getString(R.string.service_fee), currency);
            holder.mCellItemView23.setContentAutoSize(false);
            String serviceFeeEstimated = DecimalUtils.multiply(record.getFeeUsd(), rateToCny).toPlainString();
            holder.mCellItemView23.setContent(DecimalUtils.formatAbbreviatedUnit(context, serviceFeeEstimated));
            holder.mCellItemView23.getContentView().setTag(record);
        }

        return convertView;
    }

    /**
     * Each listener shows a fixed title and description and does not depend on the record, so
     * setting them once per row view is enough.
     */
    private void bindTitleClicks(ViewHolder holder) {
        holder.mCellItemView11.setOnTitleClickListener(v ->
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.market_number),
                        context.getString(R.string.market_number_desc)));

        holder.mCellItemView13.setOnTitleClickListener(v ->
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.pool_liquidity),
                        context.getString(R.string.pool_liquidity_desc)));

        holder.mCellItemView21.setOnTitleClickListener(v ->
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.liquidity_rate),
                        context.getString(R.string.liquidity_rate_desc)));

        holder.mCellItemView23.setOnTitleClickListener(v ->
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.service_fee),
                        context.getString(R.string.service_fee_desc)));
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * isStickyHeader is true only for rows whose month label getView made visible.
     */
    public static class ViewHolder extends FloatHeaderTag {

        @BindView(R.id.tv_month)
        public TextView mTvMonth;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.cell_item_view_1_1)
        public CellItemView mCellItemView11;
        @BindView(R.id.cell_item_view_1_2)
        public CellItemView mCellItemView12;
        @BindView(R.id.cell_item_view_1_3)
        public CellItemView mCellItemView13;
        @BindView(R.id.cell_item_view_2_1)
        public CellItemView mCellItemView21;
        @BindView(R.id.cell_item_view_2_2)
        public CellItemView mCellItemView22;
        @BindView(R.id.cell_item_view_2_3)
        public CellItemView mCellItemView23;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public boolean isStickyHeader() {
            return mTvMonth.getVisibility() == View.VISIBLE;
        }
    }
}
