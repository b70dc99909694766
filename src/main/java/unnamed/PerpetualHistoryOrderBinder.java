/*
 * Renders one perpetual contract history order into a list row: side label, market and time,
 * titled cells for type, amount, price, average price, dealt amount and status, plus tap handlers.
 * Market details come from the live market list, with the offline list as a fallback. They set the
 * unit names and the precision of the average price. The cancel control gets a
 * CancelOrderClickListener that reports the order to the adapter's action listener. The market
 * name gets a MarketClickListener that reads clickableMarket from this binder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualHistoryOrder;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class PerpetualHistoryOrderBinder extends ListMultiHolderAdapter.ItemRenderer<PerpetualHistoryOrder> {

    /**
     * Read by MarketClickListener; when false, tapping the market name does nothing beyond
     * stamping the click throttle.
     */
    final boolean clickableMarket;

    public PerpetualHistoryOrderBinder(boolean clickableMarket) {
        this.clickableMarket = clickableMarket;
    }

    @Override
    public void bindViewHolder(final Context mContext, final int position, final PerpetualHistoryOrder data, final ListMultiHolderAdapter.ViewHolder mViewHolder, final ListMultiHolderAdapter.ItemActionListener itemActionListener, int totalCount) {
        Resources res = mContext.getResources();
        final TextView side = (TextView) mViewHolder.findView(R.id.tv_side);
        final TextView marketTxt = (TextView) mViewHolder.findView(R.id.market_text_view);
        final TextView timeTxt = (TextView) mViewHolder.findView(R.id.time_text_view);
        final TextView cancelTxt = (TextView) mViewHolder.findView(R.id.cancel_text_view);
        final CellItemView typeDetail = (CellItemView) mViewHolder.findView(R.id.price_cell);
        final CellItemView amount = (CellItemView) mViewHolder.findView(R.id.amount_cell);
        final CellItemView price = (CellItemView) mViewHolder.findView(R.id.item_deal_amount);
        final CellItemView averagePrice = (CellItemView) mViewHolder.findView(R.id.item_deal_realized_pnl);
        final CellItemView dealAmount = (CellItemView) mViewHolder.findView(R.id.item_fee);
        final CellItemView total = (CellItemView) mViewHolder.findView(R.id.total);
        int buySide = data.getSide();
        // Side 2 gets the buy-style background and side 1 the sell-style one; any other value
        // leaves the label untouched.
        if (2 == buySide) {
            side.setText(R.string.deal_record_binder_side_text);
            side.setBackgroundResource(R.drawable.shape_buy_normal_bg);
        } else if (1 == buySide) {
            side.setText(R.string.exchange_trade_order_binder_side_text);
            side.setBackgroundResource(R.drawable.shape_sell_normal_bg);
        }
        typeDetail.setContentAutoSize(false);
        total.setContentAutoSize(false);

        String marketName = data.getMarket();
        marketTxt.setText(marketName);
        timeTxt.setText(DateUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(marketName);
        // Markets no longer in the live list are looked up among offline markets.
        if (null == marketInfo) {
            marketInfo = PerpetualMarketUtils.getOfflineMarketByName(marketName);
        }
        // Defaults for when neither lookup finds the market: no asset name, USD as money,
        // precision 4 and market type 1.
        String assetName = "";
        String moneyName = "USD";
        int moneyPrice = 4;
        int marketType = 1;
        if (null != marketInfo) {
            assetName = marketInfo.getStock();
            moneyName = marketInfo.getMoney();
            moneyPrice = marketInfo.getMoneyPrec();
            marketType = marketInfo.getType();
        }
        // Type 1 labels the amounts with the market's asset; type 2 uses the fixed unit string;
        // other types leave these titles untouched.
        if (1 == marketType) {
            amount.setTitle(res.getString(R.string.perpetual_history_order_binder_amount, assetName));
            dealAmount.setTitle(res.getString(R.string.perpetual_history_order_binder_deal_amount, assetName));
        } else if (2 == marketType) {
            String unitName = res.getString(R.string.perpetual_info_activity_text);
            amount.setTitle(res.getString(R.string.perpetual_history_order_binder_amount, unitName));
            dealAmount.setTitle(res.getString(R.string.perpetual_history_order_binder_deal_amount, unitName));
        }

        typeDetail.setTitle(res.getString(R.string.exchange_trade_order_binder_type_cell));
        price.setTitle(res.getString(R.string.perpetual_history_order_binder_price, moneyName));
        averagePrice.setTitle(res.getString(R.string.perpetual_history_order_binder_average_price,moneyName));
        total.setTitle(res.getString(R.string.perpetual_history_order_binder_total));
        int type = data.getType();
        boolean isLimitOrder = type == 1;
        typeDetail.setContent(data.getTypeDetail());
        amount.setContent(DecimalUtils.trimToEightDecimals(data.getAmount()));
        // Only type 1 orders show their own price; every other type shows the placeholder string.
        String priceStr = isLimitOrder ? DecimalUtils.trimToEightDecimals(data.getPrice()) : res.getString(R.string.exchange_trade_order_binder_tmp);
        price.setContent(priceStr);
        dealAmount.setContent(DecimalUtils.trimToEightDecimals(data.getAlreadyDeal()));
        // The average price is cut to the market's money precision, for example to 4 places when
        // the market is unknown.
        averagePrice.setContent(DecimalUtils.trimToDecimals(data.getAveragePrice(), moneyPrice));
        String totalStr = res.getString(R.string.perpetual_history_order_binder_total_str);
        // Example: an amount of 1.5 with 1.5 dealt compares equal and keeps the first status text;
        // with 0.7 dealt they differ, and the second text is shown.
        if (0 != DecimalUtils.compareStrings(data.getAmount(), data.getAlreadyDeal())) {
            totalStr = res.getString(R.string.perpetual_history_order_binder_total_str_2);
        }
        total.setContent(totalStr);
        // A new listener is attached on every bind, so it carries this row's order and position.
        cancelTxt.setOnClickListener(new CancelOrderClickListener(this,itemActionListener,data,position));
        marketTxt.setOnClickListener(new MarketClickListener(this,mContext,marketName));
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.layout_perpetual_history_order_binder_provide_content_view_res;
    }
}
