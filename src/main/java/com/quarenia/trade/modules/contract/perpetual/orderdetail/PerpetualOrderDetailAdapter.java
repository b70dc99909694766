/*
 * Renders one fill of a perpetual order as a list row showing time, price, amount, dealt amount,
 * fee and realized profit. The activity registers it with the multi-holder adapter and sets the
 * market name first. Each bind looks that market up to choose the asset names used in titles and
 * the precision used for the price.
 */
package com.quarenia.trade.modules.contract.perpetual.orderdetail;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualOrderDetailItem;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class PerpetualOrderDetailAdapter extends ListMultiHolderAdapter.ItemRenderer<PerpetualOrderDetailItem> {
    /**
     * Starts empty so any bind before setMarket looks up an empty name instead of null.
     */
    private String market = "";

    @Override
    public int provideContentViewRes() {
        return R.layout.item_perpetual_order_detail;
    }

    @Override
    public void bindViewHolder(Context context, int position, PerpetualOrderDetailItem item,
                               ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener actionListener, int holderAction) {
        Resources resources = context.getResources();
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        CellItemView itemPrice = (CellItemView) holder.findView(R.id.item_price);
        CellItemView itemAmount = (CellItemView) holder.findView(R.id.item_amount);
        CellItemView itemDealAmount = (CellItemView) holder.findView(R.id.item_deal_amount);
        CellItemView itemFee = (CellItemView) holder.findView(R.id.item_fee);
        CellItemView itemDealRealizedPnl = (CellItemView) holder.findView(R.id.item_deal_realized_pnl);

        tvTime.setText(DateUtils.format(
                item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        String tradingAsset = "";
        String unitAsset = "";
        int decimalPlace = 4;
        int type = 1;

        // Retrieve market info, falling back to the second lookup.
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(market);
        if (marketInfo == null) {
            marketInfo = PerpetualMarketUtils.getOfflineMarketByName(market);
        }
        if (marketInfo != null) {
            unitAsset = marketInfo.getMoney();
            decimalPlace = marketInfo.getMoneyPrec();
            tradingAsset = marketInfo.getStock();
            type = marketInfo.getType();
        }

        // Type 1 labels the amount in the trading asset, and the dealt value, fee and profit in
        // the unit asset. Type 2 switches those three to the trading asset and gives the amount a
        // fixed quantity label. Any other type leaves these titles untouched.
        if (type == 1) {
            itemAmount.setTitle(resources.getString(R.string.perpetual_order_detail_amount, tradingAsset));
            itemDealAmount.setTitle(resources.getString(R.string.perpetual_order_detail_deal_associated_value, unitAsset));
            itemFee.setTitle(resources.getString(R.string.perpetual_order_detail_deal_fee, unitAsset));
            itemDealRealizedPnl.setTitle(resources.getString(R.string.perpetual_order_detail_deal_realized_pnl, unitAsset));
        } else if (type == 2) {
            itemAmount.setTitle(resources.getString(R.string.perpetual_order_detail_amount, resources.getString(R.string.perpetual_order_detail_coin_associated_quantity)));
            itemDealAmount.setTitle(resources.getString(R.string.perpetual_order_detail_deal_associated_value, tradingAsset));
            itemFee.setTitle(resources.getString(R.string.perpetual_order_detail_deal_fee, tradingAsset));
            itemDealRealizedPnl.setTitle(resources.getString(R.string.perpetual_order_detail_deal_realized_pnl, tradingAsset));
        }

        // Price is labelled in the unit asset for every market type.
        itemPrice.setTitle(resources.getString(R.string.perpetual_order_detail_order_price, unitAsset));

        // A fee asset on the row overrides the fee title chosen above, so the fee is labelled in
        // the asset actually charged.
        if (!StringUtils.isNullString(item.getFeeAsset())) {
            itemFee.setTitle(resources.getString(R.string.perpetual_order_detail_deal_fee, item.getFeeAsset()));
        }

        // Price uses the market's precision, while amount, dealt amount, fee and profit are
        // trimmed to eight decimals instead.
        itemPrice.setContent(DecimalUtils.formatScaledOrZero(item.getPrice(), decimalPlace));
        itemAmount.setContent(DecimalUtils.trimToEightDecimals(item.getAmount()));
        itemDealAmount.setContent(DecimalUtils.trimToEightDecimals(item.getDealStock()));
        itemFee.setContent(DecimalUtils.trimToEightDecimals(item.getDealFee()));
        itemDealRealizedPnl.setContent(DecimalUtils.trimToEightDecimals(item.getDealProfit()));
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
