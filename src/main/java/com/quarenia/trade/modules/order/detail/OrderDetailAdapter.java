/*
 * Renders one fill row of an order: its position number, time, price, amount, turnover, fee and
 * maker or taker role. Asset suffixes and price places come from the market info of the market set
 * by setMarket. The fee title falls back on the side set by setSide. The owning screen sets the
 * market once at setup and the side on each response.
 */
package com.quarenia.trade.modules.order.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.trade.OrderDetailItem;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.widget.trade.OrderDetailItemView;

public class OrderDetailAdapter extends ListMultiHolderAdapter.ItemRenderer<OrderDetailItem> {

    /**
     * Both are empty until their setters are called. side is compared with "buy" and "sell" only
     * when a row has no fee asset.
     */
    private String side = "";
    private String market = "";

    @Override
    public void bindViewHolder(Context context, int position, OrderDetailItem item, ListMultiHolderAdapter.ViewHolder holder,
                               ListMultiHolderAdapter.ItemActionListener listener, int viewType) {
        TextView index = (TextView) holder.findView(R.id.index);
        TextView time = (TextView) holder.findView(R.id.item_time);
        OrderDetailItemView price = (OrderDetailItemView) holder.findView(R.id.item_price);
        OrderDetailItemView amount = (OrderDetailItemView) holder.findView(R.id.item_amount);
        OrderDetailItemView turnover = (OrderDetailItemView) holder.findView(R.id.item_turnover);
        OrderDetailItemView fee = (OrderDetailItemView) holder.findView(R.id.item_fee);
        OrderDetailItemView role = (OrderDetailItemView) holder.findView(R.id.role);

        // A null item leaves the row's views as they were bound before.
        if (item != null) {
            // Rows are numbered from 1, so position 0 shows "1".
            index.setText(String.valueOf(position + 1));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_order_detail_index);
            // The index background is sized to a 17 by 17 dp square, converted to pixels with
            // DensityUtils.dp2px for this context.
            drawable.setBounds(0, 0, DensityUtils.dp2px(context, 17.0F), DensityUtils.dp2px(context, 17.0F));
            index.setBackground(drawable);

            String buyAssetType = "", sellAssetType = "";
            // Without market info the suffixes stay empty and the price is cut to 8 places.
            int places = 8;
            MarketInfoItem infoItem =
                    MarketInfoUtils.getMarketInfo(market);
            if (infoItem != null) {
                buyAssetType = infoItem.getBuyAssetType();
                sellAssetType = infoItem.getSellAssetType();
                places = infoItem.getBuyAssetTypePlaces();
            }

            String priceAmount = item.getPrice();
            String amountAmount = item.getAmount();
            long createTime = item.getCreateTime();
            time.setText(DateUtils.format(createTime, "yyyy-MM-dd HH:mm"));

            price.setTitleWithSuffix(context.getString(R.string.price_capital_insensitive), buyAssetType, 12, 9);
            price.setAmountContent(DecimalUtils.setScaleDown(priceAmount, places));

            amount.setTitleWithSuffix(context.getString(R.string.trade_amount), sellAssetType, 12, 9);
            amount.setAmountContent(DecimalUtils.formatEightDecimals(amountAmount));

            String dealMoney = item.getDealMoney();
            turnover.setTitleWithSuffix(context.getString(R.string.deal_money), buyAssetType, 12, 9);
            turnover.setAmountContent(DecimalUtils.formatEightDecimals(dealMoney));

            String feeAmount = item.getFee();
            String feeAsset = item.getFeeAsset();

            // Without a fee asset, the fee is charged in the asset the order receives.
            if (StringUtils.isNullString(feeAsset)) {
                // For a side other than "buy" or "sell", the fee title is not set in this call.
                switch (side) {
                    case "buy":
                        fee.setTitleWithSuffix(context.getString(R.string.trade_fee), sellAssetType, 12, 9);
                        break;
                    case "sell":
                        fee.setTitleWithSuffix(context.getString(R.string.trade_fee), buyAssetType, 12, 9);
                        break;
                }
            } else {
                fee.setTitleWithSuffix(context.getString(R.string.trade_fee), feeAsset, 12, 9);
            }

            fee.setAmountContent(DecimalUtils.formatEightDecimals(feeAmount));

            // The role string is shown as the server sends it, and its title has an empty suffix.
            String takerOrCaker = item.getRole();
            role.setTitleWithSuffix(context.getString(R.string.taker_or_maker), "", 12, 9);
            role.setAmountContent(takerOrCaker);
        }
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSide(String side) {
        this.side = side;
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.item_order_details;
    }
}
