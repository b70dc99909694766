/*
 * Binds one funding-rate record to a list row. Column titles that include the record's asset are
 * shown only on the first row. The time is shown as date and time on two lines, and the funding
 * rate and real funding rate are each multiplied by 100 and shown as percentages.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.fundingrate;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualFundingRate;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;

public class FundingRateItemBinder extends ListMultiHolderAdapter.ItemRenderer<PerpetualFundingRate> {
    @Override
    public void bindViewHolder(final Context context, final int position, 
                               final PerpetualFundingRate itemData, 
                               final ListMultiHolderAdapter.ViewHolder holder, 
                               final ListMultiHolderAdapter.ItemActionListener actionListener,
                               int renderType) {
        Resources resources = context.getResources();
        View headerItem = holder.findView(R.id.header);
        TextView headerMarketName = (TextView) holder.findView(R.id.header_market_name);
        TextView headerRateName = (TextView) holder.findView(R.id.header_rate_name);
        TextView itemTime = (TextView) holder.findView(R.id.time);
        TextView itemRate = (TextView) holder.findView(R.id.rate);
        TextView itemRealRate = (TextView) holder.findView(R.id.real_rate);

        // Rows are reused, so the header must be hidden explicitly for every position other than 0
        // or it would reappear further down the list.
        headerItem.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        headerMarketName.setText(resources.getString(R.string.futures_fr_market, itemData.getAsset()));
        headerRateName.setText(resources.getString(R.string.futures_market_fr, itemData.getAsset()));

        // The newline in the pattern puts the date and the time on separate lines.
        itemTime.setText(DateUtils.format(itemData.getTime(), "yyyy-MM-dd\nHH:mm:ss"));

        // Example: a rate of 0.0001 times 100 gives a value equal to 0.01, which is then shown as
        // a percent. toPlainString keeps very small rates out of scientific notation before
        // DecimalUtils.trimToEightDecimals is applied.
        String rate = DecimalUtils.multiply(itemData.getFundingRate(), "100").toPlainString();
        itemRate.setText(resources.getString(R.string.percent_value, DecimalUtils.trimToEightDecimals(rate)));

        String realRate = DecimalUtils.multiply(itemData.getFundingRateReal(), "100").toPlainString();
        itemRealRate.setText(resources.getString(R.string.percent_value, DecimalUtils.trimToEightDecimals(realRate)));
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.perpetual_fundingrate_item;
    }
}
