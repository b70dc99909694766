/*
 * Renders one burst order row: side label, creation time, price and amount. Formatting comes from
 * the market named by setMarketName, which is looked up again on every bind. That name therefore
 * has to be set before rows are drawn, and it applies to all rows.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.burstorder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualBurstOrder;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;

public class PerpetualBurstOrderItemBinder extends MultiHolderAdapter.ItemRenderer<PerpetualBurstOrder> {

    private String marketName;

    @Override
    public int getLayoutRes() {
        return R.layout.item_perpetual_burst_order;
    }

    @Override
    public void bind(Context context, int position, PerpetualBurstOrder order, MultiHolderAdapter.ItemViewHolder holder, MultiHolderAdapter.ItemCallback callback, int extras) {
        TextView typeView = (TextView) holder.findView(R.id.text_type);
        TextView timeView = (TextView) holder.findView(R.id.text_time);
        TextView priceView = (TextView) holder.findView(R.id.text_price);
        TextView amountView = (TextView) holder.findView(R.id.text_amount);

        // Side 1 is long and side 2 is short; any other value leaves the type text untouched.
        int side = order.getSide();
        if (2 == side) {
            typeView.setText(R.string.short_contract);
        } else if (1 == side) {
            typeView.setText(R.string.long_contract);
        }

        timeView.setText(DateUtils.format(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // Fallbacks for when the market name is not found: no unit name, four price decimals and
        // type 1 amount formatting.
        String stockName = "";
        int priceDecimal = 4;
        int marketType = 1;
        PerpetualMarketInfo market = PerpetualMarketUtils.getMarketByName(marketName);
        if (null != market) {
            stockName = market.getStock();
            priceDecimal = market.getMoneyPrec();
            marketType = market.getType();
        }

        priceView.setText(DecimalUtils.trimToDecimals(order.getPrice(), priceDecimal));

        String amountText;
        // Type 1 shows the amount trimmed to at most eight decimals followed by the stock name,
        // forced left to right.
        if (marketType == 1) {
            amountView.setTextDirection(View.TEXT_DIRECTION_LTR);
            amountText = DecimalUtils.trimToEightDecimals(order.getAmount()) + " " + stockName;
        } else if (marketType == 2) {
            amountView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            String amountUSD = DecimalUtils.divideScaleRounding(order.getAmount(),
                    order.getPrice(), 4, 4).toPlainString();
            amountText = context.getResources().getString(R.string.futures_estimate_amount,
                    DecimalUtils.trimToEightDecimals(order.getAmount()),
                    amountUSD,
                    stockName);
        } else {
            // Any other market type returns here, so the amount text is not set on this bind.
            return;
        }
        amountView.setText(amountText);
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
}
