/*
 * Backs a floating-header list of market-making profit records, one row per record, grouped under
 * month labels. replaceRecords and appendRecords fill the list and ask the view to redraw; getView
 * then inflates or reuses a row, shows the market and date, converts each USD amount into the
 * chosen currency, and tags the tappable cells with their record. The four detail listener classes
 * read that tag on tap and use the context kept here, so the tagging in getView and
 * bindClickListeners must stay in step. A row counts as a sticky header when its month label is
 * visible, and bindHeader fills the floating header's text for a given position.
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
import com.quarenia.trade.model.marketmaking.SingleMarketMakingProfitRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderAdapter;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderTag;
import com.quarenia.trade.widget.trade.CellItemView;

import java.util.ArrayList;
import java.util.List;

public class SingleMarketMakingProfitRecordAdapter extends FloatHeaderAdapter {

    /**
     * Only ever changed through clear and addAll, so the adapter never keeps the caller's list
     * object.
     */
    private final List<SingleMarketMakingProfitRecord> records = new ArrayList<>();

    /**
     * Read on every getView call for titles and for the exchange rate; setCurrency does not call
     * notifyDataSetChanged, so rows already on screen keep the old currency until the list
     * redraws.
     */
    private String currency;

    /**
     * Package-private so the detail listener classes can reach it for their dialogs.
     */
    final Context context;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public SingleMarketMakingProfitRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given records in place of the current ones, then asks for a full redraw.
     */
    public void replaceRecords(List<SingleMarketMakingProfitRecord> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing records, as for a next page; the month header check in getView
     * compares across the join too.
     */
    public void appendRecords(List<SingleMarketMakingProfitRecord> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public SingleMarketMakingProfitRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    /**
     * The id is the position, so it does not follow a record when the list is replaced or changes
     * order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Setup that does not depend on the record, such as colors and click listeners, runs only
        // when a row is first inflated; recycled rows keep it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_single_mm_profit_record, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

            viewHolder.mCellItemView11.setContentColor(context.getResources().getColor(R.color.text_primary));
            viewHolder.mCellItemView13.setContentColor(context.getResources().getColor(R.color.text_primary));
            viewHolder.mCellItemView21.setContentColor(context.getResources().getColor(R.color.text_primary));
            viewHolder.mCellItemView22.setContentColor(context.getResources().getColor(R.color.text_primary));
            // Binding once per row is enough because the content listeners read the record from
            // the view's tag at tap time, not from a captured value.
            bindClickListeners(viewHolder);
        } else {
            // The holder was stored as the row's tag when the row was inflated, so reused rows
            // need no new view lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SingleMarketMakingProfitRecord record = records.get(position);
        // A null record leaves a reused row showing the previous record's values, tags included.
        if (record != null) {
            String monthDisplay = record.getMonthDisplay();
            // The check below compares only with the previous position, so it relies on records
            // being grouped by month: with months Jan, Jan, Feb at positions 0 to 2, the label
            // shows at 0, is gone at 1 and shows at 2.
            viewHolder.mTvMonth.setText(monthDisplay);
            // The month header is shown only on the first row of each month
            if (position == 0 ||
                    !TextUtils.equals(monthDisplay, records.get(position - 1).getMonthDisplay())) {
                viewHolder.mTvMonth.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvMonth.setVisibility(View.GONE);
            }

            viewHolder.mTvMarket.setText(record.getBaseAsset() + "/" + record.getQuoteAsset());
            viewHolder.mTvTime.setText(DateUtils.format(record.getDate(), "yyyy-MM-dd"));

            viewHolder.mCellItemView11.setTitleWithSuffix(context.getString(R.string.liquidity_of_market), currency);
            viewHolder.mCellItemView11.setContentAutoSize(false);
            // Looked up once per row and reused for all five converted amounts.
            String rateText = ExchangeRateUtils.getFiatRateInverse(currency);
            // The USD figure is multiplied by the rate: a liquidity of 1000 USD and a rate of 7
            // give "7000" before abbreviation.
            String mUsdLiquidityText = DecimalUtils.multiply(record.getLiquidityUsd(), rateText).toPlainString();
            viewHolder.mCellItemView11.setContent(DecimalUtils.formatAbbreviatedUnit(context, mUsdLiquidityText));
            // This tag is what LiquidityClickListener reads; the fee and user cells below are
            // tagged the same way for their listeners.
            viewHolder.mCellItemView11.getContentView().setTag(record);

            viewHolder.mCellItemView12.setTitleWithSuffix(context.getString(R.string.mm_trade_count), currency);
            viewHolder.mCellItemView12.setContentAutoSize(false);
            // The trade count cell gets neither a tag nor any listener, so its content is not
            // tappable.
            String mUsdDealText = DecimalUtils.multiply(record.getDealUsd(), rateText).toPlainString();
            viewHolder.mCellItemView12.setContent(DecimalUtils.formatAbbreviatedUnit(context, mUsdDealText));

            viewHolder.mCellItemView13.setTitleWithSuffix(context.getString(R.string.fee_maker_of_market), currency);
            viewHolder.mCellItemView13.setContentAutoSize(false);
            String mUsdFeeText = DecimalUtils.multiply(record.getFeeUsd(), rateText).toPlainString();
            viewHolder.mCellItemView13.setContent(DecimalUtils.formatAbbreviatedUnit(context, mUsdFeeText));
            viewHolder.mCellItemView13.getContentView().setTag(record);

            viewHolder.mCellItemView21.setTitleWithSuffix(context.getString(R.string.user_liquidity), currency);
            viewHolder.mCellItemView21.setContentAutoSize(false);
            String mUsdUserLiquidityText = DecimalUtils.multiply(record.getUserLiquidityUsd(), rateText).toPlainString();
            viewHolder.mCellItemView21.setContent(DecimalUtils.formatAbbreviatedUnit(context, mUsdUserLiquidityText));
            viewHolder.mCellItemView21.getContentView().setTag(record);

            viewHolder.mCellItemView22.setTitleWithSuffix(context.getString(R.string.user_fee_maker), currency);
            viewHolder.mCellItemView22.setContentAutoSize(false);
            String mUsdUserFeeText = DecimalUtils.multiply(record.getUserFeeUsd(), rateText).toPlainString();
            viewHolder.mCellItemView22.setContent(DecimalUtils.formatAbbreviatedUnit(context, mUsdUserFeeText));
            viewHolder.mCellItemView22.getContentView().setTag(record);

            // Unlike the other cells, the title has no currency suffix because the value is a
            // percentage.
            viewHolder.mCellItemView23.setTitle(context.getString(R.string.mm_profit_rate));
            viewHolder.mCellItemView23.setContentAutoSize(false);
            // The rate is stored as a fraction: 0.0123 times 100 gives "1.23", passed with scale
            // 2, and then a percent sign is appended.
            viewHolder.mCellItemView23.setContent(DecimalUtils.formatScaledOrZero(DecimalUtils
                    .multiply(record.getProfitRate(), "100")
                    .toPlainString(), 2) + "%");
        }

        return convertView;
    }

    @Override
    public void bindHeader(View convertView, int position) {
        // Looks up the label in the given header view each time, not through a ViewHolder.
        TextView mTvMonth = convertView.findViewById(R.id.tv_month);
        // Keeps position in range, so an empty list or an index past the end leaves the header
        // unchanged.
        if (records.size() > 0 && position < records.size()) {
            SingleMarketMakingProfitRecord record = records.get(position);
            // The label is made visible here whatever getView set for the same position, because
            // the floating header always shows a month.
            if (record != null) {
                mTvMonth.setVisibility(View.VISIBLE);
                mTvMonth.setText(record.getMonthDisplay());
            }
        }
    }

    /**
     * Extends FloatHeaderTag so the floating header list can ask each row whether it begins a
     * month.
     */
    public static class ViewHolder extends FloatHeaderTag {

        @BindView(R.id.tv_month)
        public TextView mTvMonth;
        @BindView(R.id.tv_market)
        public TextView mTvMarket;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.cell_item_11)
        public CellItemView mCellItemView11;
        @BindView(R.id.cell_item_12)
        public CellItemView mCellItemView12;
        @BindView(R.id.cell_item_13)
        public CellItemView mCellItemView13;
        @BindView(R.id.cell_item_21)
        public CellItemView mCellItemView21;
        @BindView(R.id.cell_item_22)
        public CellItemView mCellItemView22;
        @BindView(R.id.cell_item_23)
        public CellItemView mCellItemView23;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public boolean isStickyHeader() {
            // Follows the visibility set in getView, so only the first row of each month counts as
            // a sticky header.
            return mTvMonth.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Called once per inflated row; title taps open fixed explanation dialogs, and content taps
     * open record detail dialogs.
     */
    private void bindClickListeners(ViewHolder holder) {
        // These title dialogs use only string resources and need no record, so they work before
        // any data is bound.
        holder.mCellItemView11.setOnTitleClickListener(v -> DialogUtils.showTipDialog(context, context.getString(R.string.liquidity_of_market), context.getString(R.string.liquidity_of_market_desc)));
        holder.mCellItemView13.setOnTitleClickListener(v -> DialogUtils.showTipDialog(context, context.getString(R.string.fee_maker_of_market), context.getString(R.string.fee_maker_of_market_desc)));
        holder.mCellItemView21.setOnTitleClickListener(v -> DialogUtils.showTipDialog(context, context.getString(R.string.user_liquidity), context.getString(R.string.user_liquidity_desc)));
        holder.mCellItemView22.setOnTitleClickListener(v -> DialogUtils.showTipDialog(context, context.getString(R.string.user_fee_maker), context.getString(R.string.user_fee_maker_desc)));
        holder.mCellItemView23.setOnTitleClickListener(v -> DialogUtils.showTipDialog(context, context.getString(R.string.mm_profit_rate), context.getString(R.string.mm_profit_rate_desc)));

        // Each listener gets this adapter for its context, while the record comes from the content
        // view's tag set in getView.
        holder.mCellItemView11.setOnContentClickListener(new SingleMarketMakingProfitRecordAdapter$LiquidityClickListener(this));
        holder.mCellItemView13.setOnContentClickListener(new SingleMarketMakingProfitRecordAdapter$FeeClickListener(this));
        holder.mCellItemView21.setOnContentClickListener(new SingleMarketMakingProfitRecordAdapter$UserLiquidityClickListener(this));
        holder.mCellItemView22.setOnContentClickListener(new SingleMarketMakingProfitRecordAdapter$UserFeeClickListener(this));
    }
}
