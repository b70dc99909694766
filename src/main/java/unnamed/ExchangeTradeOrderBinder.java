/*
 * Renders one exchange order into a recycled list row, with layout choices driven by two switches
 * held on the binder. tabType 0 rows get a status text with an end icon, and other tabs show a
 * plain status. orderKind 1 rows show trigger prices and move the order price into the total cell.
 * After the branch-specific contents, the market's pair data sets the pair name and the asset
 * suffixes of the cell titles, and a leverage badge is shown for margin markets. The status text
 * gets a TradeOrderClickListener that reads the same switches back at click time.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.trade.TradeOrderItem;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class ExchangeTradeOrderBinder extends ListMultiHolderAdapter.ItemRenderer<TradeOrderItem> {
    /**
     * tabType and orderKind are read by TradeOrderClickListener when a click happens, so changing
     * them after binding alters how existing rows react, not just later binds.
     */
    int tabType;
    int orderKind;

    public ExchangeTradeOrderBinder(int tabType, int orderKind) {
        this.tabType = tabType;
        this.orderKind = orderKind;
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.layout_exchange_trade_order_binder_provide_content_view_res;
    }

    @Override
    public void bindViewHolder(final Context context, final int position, final TradeOrderItem tradeOrderItem,
                               ListMultiHolderAdapter.ViewHolder holder, final ListMultiHolderAdapter.ItemActionListener actionListener, int i1) {
        final Resources res = context.getResources();

        final TextView sideText = (TextView) holder.findView(R.id.tv_order_type);
        TextView pairText = (TextView) holder.findView(R.id.margin_view);
        TextView leverageText = (TextView) holder.findView(R.id.tv_margin);
        TextView statusText = (TextView) holder.findView(R.id.tv_date);
        // Reset on every bind because the failed-order branch turns the text to the fall color and
        // holders are reused.
        statusText.setTextColor(res.getColor(R.color.rise_color));
        TextView dateText = (TextView) holder.findView(R.id.amount_text);
        CellItemView typeCell = (CellItemView) holder.findView(R.id.price_cell);
        CellItemView priceCell = (CellItemView) holder.findView(R.id.amount_cell);
        CellItemView amountCell = (CellItemView) holder.findView(R.id.item_fee);
        CellItemView totalCell = (CellItemView) holder.findView(R.id.item_deal_realized_pnl);

        typeCell.setContentAutoSize(false);
        priceCell.setContentAutoSize(false);
        amountCell.setContentAutoSize(false);
        totalCell.setContentAutoSize(false);

        final int accountType = tradeOrderItem.getAccountId();
        final String type = tradeOrderItem.getType();
        final String market = tradeOrderItem.getMarket();
        final String price = tradeOrderItem.getPrice();
        final String stopPriceStr = tradeOrderItem.getStopPrice();
        final String amount = tradeOrderItem.getAmount();
        final String dealStatus = tradeOrderItem.getStatus();
        final String orderType = tradeOrderItem.getOrderType();
        // Unexecuted is amount minus dealt amount at eight decimals; for example, amount 2 with
        // 0.5 dealt leaves 1.5, which the tabType 0 plain-order branch shows in the total cell.
        String dealAmount = DecimalUtils.setScaleDown(tradeOrderItem.getDealAmount(), 8);
        String unexecuted = DecimalUtils.subtractScale(tradeOrderItem.getAmount(), dealAmount, 8);

        // Types other than "buy" and "sell" leave the side label as the recycled view had it.
        if ("buy".equals(type)) {
            sideText.setBackgroundResource(R.drawable.shape_buy_normal_bg);
            sideText.setText(res.getString(R.string.deal_record_binder_side_text));
        } else if ("sell".equals(type)) {
            sideText.setBackgroundResource(R.drawable.shape_sell_normal_bg);
            sideText.setText(res.getString(R.string.exchange_trade_order_binder_side_text));
        }
        dateText.setText(DateUtils.format(tradeOrderItem.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        typeCell.setTitle(context.getString(R.string.exchange_trade_order_binder_type_cell));
        // In this tab the status text gets fixed text, the rise color and the ic_cancel_order icon
        // at its end, and the click listener sends action 0 for it.
        if (tabType == 0) {
            statusText.setText(R.string.position_order_dialog_fragment_background_tint_list_2);
            statusText.setTextColor(res.getColor(R.color.rise_color));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_cancel_order);
            statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            // The stop price is shown with up to ten decimals. Without state data for the market
            // there is nothing to compare against, so the bare price is shown with no direction
            // wording.
            if (orderKind == 1) {
                StateData stateData = TradeDataStore.getInstance().getState(market);
                // For example, stop 105 against last 100 compares above zero and gets the
                // stop-price wording; stop 95, or an equal 100, gets the trigger-price wording.
                if (stateData != null) {
                    // Trigger direction follows whether the stop price is above the last price
                    priceCell.setContent(DecimalUtils.compareStrings(stopPriceStr, stateData.getLast()) > 0
                            ? res.getString(R.string.exchange_trade_order_binder_stop_price, DecimalUtils.trimToDecimals(stopPriceStr, 10))
                            : res.getString(R.string.perpetual_plan_order_adapter_trigger_price, DecimalUtils.trimToDecimals(stopPriceStr, 10)));
                } else {
                    priceCell.setContent(DecimalUtils.trimToDecimals(stopPriceStr, 10));
                }
                // A limit order puts its price in the total cell; a market order shows a fixed
                // string there instead.
                if ("limit".equalsIgnoreCase(orderType)) {
                    typeCell.setContent(context.getString(R.string.perpetual_plan_order_adapter_type_str));
                    totalCell.setContent(DecimalUtils.trimToDecimals(price, 10));
                    String tmp = DecimalUtils.trimToEightDecimals(amount);
                    amountCell.setContent(tmp);
                } else if ("market".equalsIgnoreCase(orderType)) {
                    typeCell.setContent(context.getString(R.string.trade_fragment_text_12));
                    totalCell.setContent(res.getString(R.string.exchange_trade_order_binder_tmp));
                    String tmp = DecimalUtils.trimToEightDecimals(amount);
                    amountCell.setContent(tmp);
                }
            } else {
                // Plain orders: anything other than a case-insensitive "limit" gets the second
                // type label.
                typeCell.setContent(context.getString("limit".equalsIgnoreCase(orderType) ? R.string.order_confirm_dialog_subtitle_view_two : R.string.exchange_trade_order_binder_text_6));
                priceCell.setContent(DecimalUtils.trimToDecimals(price, 10));
                amountCell.setContent(DecimalUtils.trimToEightDecimals(amount));
                totalCell.setContent(DecimalUtils.trimToEightDecimals(unexecuted));
            }
        } else {
            // Clears any icon a reused holder picked up from the first tab.
            statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            if (orderKind == 1) {
                // Only status "fail" gets the fall color and failure text; every other status
                // shows the second text in the rise color.
                if ("fail".equals(dealStatus)) {
                    statusText.setTextColor(res.getColor(R.color.fall_color));
                    statusText.setText(res.getString(R.string.exchange_trade_order_binder_status_text_3));
                } else {
                    statusText.setText(res.getString(R.string.exchange_trade_order_binder_status_text_2));
                }
                // Here the direction comes from the item instead of a live comparison: 1 uses the
                // trigger-price wording, 2 the stop-price wording, and any other value the bare
                // price.
                int direction = tradeOrderItem.getDirection();
                String stopPrice = DecimalUtils.trimToDecimals(stopPriceStr, 10);
                if (direction == 1) {
                    stopPrice = context.getString(R.string.perpetual_plan_order_adapter_trigger_price, stopPrice);
                } else if (direction == 2) {
                    stopPrice = context.getString(R.string.exchange_trade_order_binder_stop_price, stopPrice);
                }
                priceCell.setContent(stopPrice);
                if ("limit".equalsIgnoreCase(orderType)) {
                    typeCell.setContent(context.getString(R.string.perpetual_plan_order_adapter_type_str));
                    String tmp = DecimalUtils.trimToDecimals(price, 10);
                    totalCell.setContent(tmp);
                    tmp = DecimalUtils.trimToEightDecimals(amount);
                    amountCell.setContent(tmp);
                } else if ("market".equalsIgnoreCase(orderType)) {
                    typeCell.setContent(context.getString(R.string.trade_fragment_text_12));
                    String tmp = res.getString(R.string.exchange_trade_order_binder_tmp);
                    totalCell.setContent(tmp);
                    tmp = DecimalUtils.trimToEightDecimals(amount);
                    amountCell.setContent(tmp);
                }
            } else {
                // Limit orders show their price and market orders a fixed string in the price
                // cell; in both cases the total cell ends up with the dealt amount.
                typeCell.setContent(context.getString("limit".equalsIgnoreCase(orderType) ? R.string.order_confirm_dialog_subtitle_view_two : R.string.exchange_trade_order_binder_text_6));
                statusText.setText(res.getString(R.string.exchange_trade_order_binder_status_text));
                String tmp;
                if ("limit".equalsIgnoreCase(orderType)) {
                    tmp = DecimalUtils.trimToDecimals(price, 10);
                    priceCell.setContent(tmp);
                    tmp = DecimalUtils.trimToEightDecimals(amount);
                    amountCell.setContent(tmp);
                } else if ("market".equalsIgnoreCase(orderType)) {
                    tmp = res.getString(R.string.exchange_trade_order_binder_tmp);
                    priceCell.setContent(tmp);
                    tmp = DecimalUtils.trimToEightDecimals(amount);
                    amountCell.setContent(tmp);
                }
                tmp = DecimalUtils.trimToEightDecimals(dealAmount);
                totalCell.setContent(tmp);
            }
        }

        // Live market data is tried first and the offline lookup second; when both lack the
        // market, the asset names stay empty strings.
        MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(market);
        if (marketInfoItem == null) {
            marketInfoItem = MarketInfoUtils.getOfflineMarketInfo(market);
        }

        String buyAssetType = "";
        String sellAssetType = "";

        if (marketInfoItem != null) {
            buyAssetType = marketInfoItem.getBuyAssetType();
            sellAssetType = marketInfoItem.getSellAssetType();
        }

        // Both names are needed to form "SELL/BUY"; otherwise the raw market string is shown, for
        // example when the quote asset is empty.
        if (!StringUtils.isNullString(buyAssetType) && !StringUtils.isNullString(sellAssetType)) {
            String pairName = sellAssetType + "/" + buyAssetType;
            pairText.setText(pairName);
        } else {
            pairText.setText(tradeOrderItem.getMarket());
        }

        // Same badge rule as deal records: an account id above zero, a known margin market and
        // leverage above zero, so leverage 10 shows "10X".
        if (accountType > 0 && MarginMarketUtils.hasMarginMarket(market)) {
            MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(market);
            if (marginMarket != null && marginMarket.getLeverage() > 0) {
                leverageText.setVisibility(View.VISIBLE);
                leverageText.setText(marginMarket.getLeverage() + "X");
            } else {
                leverageText.setVisibility(View.GONE);
            }
        } else {
            leverageText.setVisibility(View.GONE);
        }

        // Titles depend only on orderKind and tabType. orderKind 1 rows title the total cell with
        // the same text_2 label that plain orders use for price, matching the order price it
        // holds. The buy-asset suffix is empty when pair data is missing.
        if (orderKind == 1) {
            priceCell.setTitleWithSuffix(res.getString(R.string.exchange_trade_order_binder_text_3), buyAssetType);
            totalCell.setTitleWithSuffix(res.getString(R.string.exchange_trade_order_binder_text_2), buyAssetType);
            amountCell.setTitleWithSuffix(res.getString(R.string.exchange_trade_order_binder_text), tradeOrderItem.getAmountAsset());
        } else {
            priceCell.setTitleWithSuffix(res.getString(R.string.exchange_trade_order_binder_text_2), buyAssetType);
            amountCell.setTitleWithSuffix(res.getString(R.string.exchange_trade_order_binder_text), tradeOrderItem.getAmountAsset());
            totalCell.setTitleWithSuffix(res.getString(tabType == 0 ? R.string.exchange_trade_order_binder_text_4 : R.string.exchange_trade_order_binder_text_5), sellAssetType);
        }

        // A new listener is attached on every bind, carrying this binder, the row position and the
        // item, so a reused row reports its current item.
        statusText.setOnClickListener(new TradeOrderClickListener(this, actionListener, tradeOrderItem, position));
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setOrderKind(int orderKind) {
        this.orderKind = orderKind;
    }
}
