/*
 * Fills one order row of a recycler list from a TradeOrderItem. Two fields pick the layout: mode 0
 * renders an active order with a caret on the status and the remaining amount, other modes a
 * finished order with its dealt amount; variant 1 renders trigger-price fields and stop-order type
 * labels, other variants plain limit or market fields. The pair name and the asset suffixes on
 * cell titles come from market info looked up by market name, and the leverage badge from
 * margin-market data. Each bind attaches new click listeners holding this binder, so they read
 * mode and variant when clicked, not when bound.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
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

public class ExchangeOrderBinder extends MultiHolderAdapter.ItemRenderer<TradeOrderItem> {

    /**
     * 0 selects the active-order layout, any other value the finished layout; OrderClickListener
     * also reads it.
     */
    int mode;
    /**
     * 1 selects the trigger-price layout; OrderClickListener also reads it to choose the click
     * event.
     */
    int variant;

    public ExchangeOrderBinder(int mode, int variant) {
        this.mode = mode;
        this.variant = variant;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_exchange_order;
    }

    @Override
    public void bind(Context context, int position, TradeOrderItem item, MultiHolderAdapter.ItemViewHolder holder, MultiHolderAdapter.ItemCallback listener, int itemCount) {
        Resources resources = context.getResources();

        TextView side = (TextView) holder.findView(R.id.textview_side);
        TextView symbol = (TextView) holder.findView(R.id.textview_symbol);
        TextView leverage = (TextView) holder.findView(R.id.textview_leverage);
        TextView status = (TextView) holder.findView(R.id.textview_status);
        // Reset first because rows are reused and the failed-order branch below turns the status
        // orange.
        status.setTextColor(resources.getColor(R.color.opposite_accent_color));

        TextView time = (TextView) holder.findView(R.id.textview_time);

        CellItemView type = (CellItemView) holder.findView(R.id.item_type);
        CellItemView price = (CellItemView) holder.findView(R.id.item_price);
        CellItemView amount = (CellItemView) holder.findView(R.id.item_amount);
        CellItemView dealAmount = (CellItemView) holder.findView(R.id.item_deal_amount);

        // Turns off content auto-sizing on all four cells.
        type.setContentAutoSize(false);
        price.setContentAutoSize(false);
        amount.setContentAutoSize(false);
        dealAmount.setContentAutoSize(false);

        int accountId = item.getAccountId();
        String type1 = item.getType();
        String marketName = item.getMarket();
        String priceStr = item.getPrice();
        String stopPrice = item.getStopPrice();
        String amountStr = item.getAmount();
        final String stateStr = item.getStatus();
        String orderType = item.getOrderType();
        // The dealt amount is cut down to 8 decimals before the subtraction, so remainAmountStr is
        // amount minus dealt at 8 decimals; amount 1.5 with 0.25 dealt leaves 1.25.
        String dealAmountStr = DecimalUtils.setScaleDown(item.getDealAmount(), 8);
        String remainAmountStr = DecimalUtils.subtractScale(item.getAmount(), dealAmountStr, 8);

        // A type other than "buy" or "sell" leaves the side badge as the reused view had it.
        if ("buy".equals(type1)) {
            side.setBackgroundResource(R.drawable.bg_trade_action_buy);
            side.setText(resources.getString(R.string.buy_uppercase));
        } else if ("sell".equals(type1)) {
            side.setBackgroundResource(R.drawable.bg_trade_action_sell);
            side.setText(resources.getString(R.string.sell_uppercase));
        }
        time.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        type.setTitle(context.getString(R.string.order_type));

        if (mode == 0) {
            status.setText(R.string.order_state_active);
            status.setTextColor(resources.getColor(R.color.opposite_accent_color));
            status.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.ic_caret_down), null);

            if (variant == 1) {
                // The stop price is compared with the market's last price from the shared store:
                // above it uses the buy template, at or below the sell template, so stop 105
                // against last 100 gives the buy one. Without state data the bare price is shown.
                StateData stateData = TradeDataStore.getInstance().getState(marketName);

                String stopPriceStr;
                if (stateData != null) {
                    int result = DecimalUtils.compareStrings(stopPrice, stateData.getLast());
                    if (result > 0) {
                        stopPriceStr = resources.getString(R.string.order_detail_stop_price_buy, DecimalUtils.trimToDecimals(stopPrice, 10));
                    } else {
                        stopPriceStr = resources.getString(R.string.order_detail_stop_price_sell, DecimalUtils.trimToDecimals(stopPrice, 10));
                    }
                } else {
                    stopPriceStr = DecimalUtils.trimToDecimals(stopPrice, 10);
                }
                price.setContent(stopPriceStr);

                // In this layout the dealAmount cell holds the order price (titled order price
                // below): the limit price for stop-limit, the market-price text for stop-market.
                // Any other order type leaves the type, amount and dealAmount cells unset.
                if ("limit".equalsIgnoreCase(orderType)) {
                    type.setContent(context.getString(R.string.enum_order_type_stop_limit));
                    dealAmountStr = DecimalUtils.trimToDecimals(priceStr, 10);
                    dealAmount.setContent(dealAmountStr);
                    amountStr = DecimalUtils.trimToEightDecimals(amountStr);
                    amount.setContent(amountStr);
                } else if ("market".equalsIgnoreCase(orderType)) {
                    type.setContent(context.getString(R.string.enum_order_type_stop_market));
                    dealAmountStr = resources.getString(R.string.market_price);
                    dealAmount.setContent(dealAmountStr);
                    amountStr = DecimalUtils.trimToEightDecimals(amountStr);
                    amount.setContent(amountStr);
                }
            } else {
                // Active plain orders show the remaining unfilled amount in the dealAmount cell.
                type.setContent(context.getString("limit".equalsIgnoreCase(orderType) ? R.string.order_type_limit : R.string.order_type_market));

                price.setContent(DecimalUtils.trimToDecimals(priceStr, 10));
                amount.setContent(DecimalUtils.trimToEightDecimals(amountStr));
                dealAmount.setContent(DecimalUtils.trimToEightDecimals(remainAmountStr));
            }
        } else {
            // Clears the caret drawable that a reused active row may carry.
            status.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    null, null);
            if (variant == 1) {
                // Only "fail" gets the failure text and orange colour; any other status shows the
                // success text in the accent colour set above.
                if ("fail".equals(stateStr)) {
                    status.setText(resources.getString(R.string.pending_stop_order_fail));
                    status.setTextColor(resources.getColor(R.color.dark_orange));
                } else {
                    status.setText(resources.getString(R.string.pending_stop_order_success));
                }

                // Finished stop orders take the side label from direction rather than the live
                // price: 1 uses the sell template, 2 the buy template, any other value the bare
                // price.
                int direction = item.getDirection();
                String stopPriceStr = DecimalUtils.trimToDecimals(stopPrice, 10);
                if (direction == 1) {
                    stopPriceStr = context.getString(R.string.order_detail_stop_price_sell, stopPriceStr);
                } else if (direction == 2) {
                    stopPriceStr = context.getString(R.string.order_detail_stop_price_buy, stopPriceStr);
                }
                price.setContent(stopPriceStr);

                if ("limit".equalsIgnoreCase(orderType)) {
                    type.setContent(context.getString(R.string.enum_order_type_stop_limit));
                    dealAmount.setContent(DecimalUtils.trimToDecimals(priceStr, 10));
                    amount.setContent(DecimalUtils.trimToEightDecimals(amountStr));
                } else if ("market".equalsIgnoreCase(orderType)) {
                    type.setContent(context.getString(R.string.enum_order_type_stop_market));
                    dealAmountStr = resources.getString(R.string.market_price);
                    dealAmount.setContent(dealAmountStr);
                    amount.setContent(DecimalUtils.trimToEightDecimals(amountStr));
                }
            } else {
                // Finished plain orders show the finished text; market orders show the
                // market-price text instead of a number, and dealAmount shows the dealt amount at
                // 8 decimals.
                type.setContent(context.getString("limit".equalsIgnoreCase(orderType) ? R.string.order_type_limit : R.string.order_type_market));

                status.setText(resources.getString(R.string.finished));
                if ("limit".equalsIgnoreCase(orderType)) {
                    priceStr = DecimalUtils.trimToDecimals(priceStr, 10);
                    price.setContent(priceStr);
                    amount.setContent(DecimalUtils.trimToEightDecimals(amountStr));
                } else if ("market".equalsIgnoreCase(orderType)) {
                    priceStr = resources.getString(R.string.market_price);
                    price.setContent(priceStr);
                    amount.setContent(DecimalUtils.trimToEightDecimals(amountStr));
                }
                dealAmount.setContent(DecimalUtils.trimToEightDecimals(dealAmountStr));

            }

        }
        String buy = "";
        String sell = "";
        // Live market info is tried first, then the offline copy; buy and sell stay empty if
        // neither has the market.
        MarketInfoItem info = MarketInfoUtils.getMarketInfo(marketName);
        if (info == null) {
            info = MarketInfoUtils.getOfflineMarketInfo(marketName);
        }
        if (info != null) {
            buy = info.getBuyAssetType();
            sell = info.getSellAssetType();
        }
        String name;
        // The pair reads sell asset, slash, buy asset; if either is empty the raw market name is
        // shown.
        if (StringUtils.isNullString(buy) || StringUtils.isNullString(sell)) {
            name = item.getMarket();
        } else {
            name = sell + "/" + buy;
        }
        symbol.setText(name);

        // The badge shows only for a positive accountId on a margin market with leverage above 0,
        // e.g. 3 gives "3X"; otherwise it is hidden so a reused row drops an old badge.
        if (accountId > 0 && MarginMarketUtils.hasMarginMarket(marketName)) {
            MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(marketName);
            if (marginMarket != null && marginMarket.getLeverage() > 0) {
                leverage.setVisibility(View.VISIBLE);
                String leverageStr = marginMarket.getLeverage() + "X";
                leverage.setText(leverageStr);
            } else {
                leverage.setVisibility(View.GONE);
            }
        } else {
            leverage.setVisibility(View.GONE);
        }

        // Price titles carry the buy asset as suffix and the dealt or unfilled title the sell
        // asset; with no market info the suffix is empty.
        if (variant == 1) {
            price.setTitleWithSuffix(resources.getString(R.string.trigger_price), buy);
            dealAmount.setTitleWithSuffix(resources.getString(R.string.order_price), buy);
            amount.setTitleWithSuffix(resources.getString(R.string.amount), item.getAmountAsset());
        } else {
            price.setTitleWithSuffix(resources.getString(R.string.order_price), buy);
            amount.setTitleWithSuffix(resources.getString(R.string.amount), item.getAmountAsset());

            dealAmount.setTitleWithSuffix(resources.getString((mode == 0 ? R.string.unfilled_amount : R.string.deal_asset)), sell);
        }
        // New listeners on each bind capture this item and position; OrderClickListener keeps a
        // reference to this binder.
        status.setOnClickListener(new OrderClickListener(this, listener, item, position));
        symbol.setOnClickListener(new MarketDetailClickListener(this, marketName, context));
    }

    /**
     * Changing mode or variant also changes what listeners from earlier binds send, since they
     * read these fields at click time.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }
}
