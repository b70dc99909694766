/*
 * Renders one perpetual-contract order row for a ListMultiHolderAdapter. bindViewHolder sets a
 * long or short badge from the order side and looks the market up by name, live list first and
 * offline list second, to pick units. It then titles the amount, value, remaining and filled cells
 * in those units and fills them with values trimmed to eight decimals. The action button forwards
 * the order to the adapter's ItemActionListener. Tapping the market name opens that market's trade
 * screen only when the binder was built with clickableMarket set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualOrder;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class PerpetualOrderBinder extends ListMultiHolderAdapter.ItemRenderer<PerpetualOrder> {

    /**
     * When false, taps on the market name are ignored.
     */
    private final boolean clickableMarket;

    public PerpetualOrderBinder(boolean clickableMarket) {
        this.clickableMarket = clickableMarket;
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.itemview_perpetual_order_layout;
    }

    @Override
    public void bindViewHolder(final Context context, final int position, final PerpetualOrder item,
                               ListMultiHolderAdapter.ViewHolder holder, final
                               ListMultiHolderAdapter.ItemActionListener listener, int bindStyle) {
        final Resources resource = context.getResources();
        TextView tvPosition = (TextView) holder.findView(R.id.tv_position);
        TextView tvPeriod = (TextView) holder.findView(R.id.tv_market);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        TextView tvAction = (TextView) holder.findView(R.id.tv_action);
        final CellItemView cELTFactoryTransferAccount = (CellItemView) holder.findView(R.id
                .cell_trade_type);
        final CellItemView cELTFactoryContract = (CellItemView) holder.findView(R.id.cell_amount);
        final CellItemView cELTFactoryContractPrice = (CellItemView) holder.findView(R.id
                .cell_price);
        final CellItemView cELTFactoryFund = (CellItemView) holder.findView(R.id.cell_value);
        final CellItemView cELTFactoryTime = (CellItemView) holder.findView(R.id.cell_left);
        final CellItemView cELTFactoryContractFund = (CellItemView) holder.findView(R.id
                .cell_deal);

        // Side 2 shows as long with a green badge and side 1 as short with a red one; any other
        // value leaves the badge text and background as the reused view had them.
        int type = item.getSide();
        if (2 == type) {
            tvPosition.setText(R.string.position_more);
            tvPosition.setBackgroundResource(R.drawable.attribute_round_corner_green);
        } else if (1 == type) {
            tvPosition.setText(R.string.position_less);
            tvPosition.setBackgroundResource(R.drawable.attribute_round_corner_red);
        }
        cELTFactoryTransferAccount.setContentAutoSize(false);
        final String marketName = item.getMarket();
        tvPeriod.setText(marketName);
        tvTime.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // get market
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(marketName);
        // Falls back to the offline market list when the name is not among the live markets.
        if (marketInfo == null) {
            marketInfo = PerpetualMarketUtils.getOfflineMarketByName(marketName);
        }
        // Defaults when neither lookup finds the market: money USD, type 1 and an empty stock
        // name.
        String money = "USD";
        int marketType = 1;
        String stock = "";
        if (marketInfo != null) {
            money = marketInfo.getMoney();
            stock = marketInfo.getStock();
            marketType = marketInfo.getType();
        }
        // Type 1 titles amounts in the stock asset and value in the money asset; type 2 titles
        // amounts in contracts and value in the stock asset. Any other type leaves these four
        // titles as the reused view had them.
        if (marketType == 1) {
            cELTFactoryContract.setTitle(resource.getString(R.string.amount_crypto, stock));
            cELTFactoryFund.setTitle(resource.getString(R.string.value_crypto_unit, money));
            cELTFactoryTime.setTitle(resource.getString(R.string.perpetual_position_detail_symbol_amount, stock));
            cELTFactoryContractFund.setTitle(resource.getString(R.string.order_deal_fill_with_unit, stock));
        } else if (marketType == 2) {
            String stockName = resource.getString(R.string.perpetual_contract);
            cELTFactoryContract.setTitle(resource.getString(R.string.amount_crypto, stockName));
            cELTFactoryFund.setTitle(resource.getString(R.string.value_crypto_unit, stock));
            cELTFactoryTime.setTitle(resource.getString(R.string.perpetual_position_detail_symbol_amount, stockName));
            cELTFactoryContractFund.setTitle(resource.getString(R.string.order_deal_fill_with_unit, stockName));
        }
        // The price title is in the money asset for every market type.
        cELTFactoryContractPrice.setTitle(resource.getString(R.string.single_price_crypto_new, money));

        // Order type 1 is a limit order; any other value is shown as a market order.
        cELTFactoryTransferAccount.setContent(resource.getString(1 == item.getType() ? R.string.limit_price : R.string.market_price));
        cELTFactoryContract.setContent(DecimalUtils.trimToEightDecimals(item.getAmount()));
        cELTFactoryContractPrice.setContent(DecimalUtils.trimToEightDecimals(item.getPrice()));
        cELTFactoryFund.setContent(DecimalUtils.trimToEightDecimals(item.getValue()));
        cELTFactoryTime.setContent(DecimalUtils.trimToEightDecimals(item.getLeft()));
        cELTFactoryContractFund.setContent(DecimalUtils.trimToEightDecimals(item.getAlreadyDeal()));
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs on every tap whether a listener was supplied.
                LogUtils.debug("perpetual_issue", "PerpetualOrderBinder childViewClickListener == null :" + (listener == null));
                if (listener != null) {
                    Message message = Message.obtain();
                    message.obj = item;
                    // Event code 0, with the order carried in message.obj.
                    listener.onItemAction(position, 0, v, message);
                }
            }
        });
        tvPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickableMarket) {
                    return;
                }
                // marketName is the one captured in this bind, so a reused view opens the market
                // it now shows.
                MainActivity.startPerpetualTradeByName(context, marketName);
            }
        });
    }
}
