/*
 * Renders one row of perpetual plan-order history in a ListMultiHolderAdapter list. bindViewHolder
 * looks up the row's views and fills the side, market, creation time and six labelled cells from
 * the PerpetualHistoryPlanOrder. It resolves currency names through the listed or offline market.
 * It wires two clicks: the detail text reports action 3 with the order to the adapter's listener,
 * and the market name opens perpetual trading for that market when marketLinkEnabled was set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPlanOrder;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class PlanOrderAdapter extends ListMultiHolderAdapter.ItemRenderer<PerpetualHistoryPlanOrder> {

    /**
     * When false, tapping the market name does nothing.
     */
    private final boolean marketLinkEnabled;

    public PlanOrderAdapter(boolean marketLinkEnabled) {
        this.marketLinkEnabled = marketLinkEnabled;
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.layout_plan_order_adapter_provide_content_view_res;
    }

    /**
     * Maps stop types 1, 2 and 3 to their strings; any other value, including 0, shows "--".
     */
    private String getStopTypeText(Resources res, int type) {
        switch (type) {
            case 1: return res.getString(R.string.plan_order_adapter_text);
            case 2: return res.getString(R.string.perpetual_plan_order_adapter_res_id);
            case 3: return res.getString(R.string.perpetual_plan_order_adapter_res_id_2);
            default: return "--";
        }
    }

    @Override
    public void bindViewHolder(final Context context, final int position, final PerpetualHistoryPlanOrder item,
                               ListMultiHolderAdapter.ViewHolder holder, final ListMultiHolderAdapter.ItemActionListener listener, int layoutPosition) {
        // Several ids do not describe the role they serve here, such as amount_text for the
        // creation time and total for the status cell. Go by the variable names when editing the
        // layout.
        Resources res = context.getResources();
        TextView textSide = (TextView) holder.findView(R.id.close_view);
        TextView textMarket = (TextView) holder.findView(R.id.margin_view);
        TextView textCreateTime = (TextView) holder.findView(R.id.amount_text);
        TextView textDetail = (TextView) holder.findView(R.id.text_detail);
        CellItemView cellType = (CellItemView) holder.findView(R.id.price_cell);
        CellItemView cellAmount = (CellItemView) holder.findView(R.id.amount_cell);
        CellItemView cellTriggerPrice = (CellItemView) holder.findView(R.id.item_deal_amount);
        CellItemView cellTriggerType = (CellItemView) holder.findView(R.id.item_fee);
        CellItemView cellPrice = (CellItemView) holder.findView(R.id.item_deal_realized_pnl);
        CellItemView cellStatus = (CellItemView) holder.findView(R.id.total);

        // Side 2 gets the buy text and background, and side 1 the sell ones. Any other value sets
        // neither, so a reused row keeps what it showed before.
        if (2 == item.getSide()) {
            textSide.setText(R.string.deal_record_binder_side_text);
            textSide.setBackgroundResource(R.drawable.shape_buy_normal_bg);
        } else if (1 == item.getSide()) {
            textSide.setText(R.string.exchange_trade_order_binder_side_text);
            textSide.setBackgroundResource(R.drawable.shape_sell_normal_bg);
        }

        // Auto-size is switched off for four cells; cellAmount and cellTriggerPrice keep whatever
        // setting the layout gives them.
        cellType.setContentAutoSize(false);
        cellTriggerType.setContentAutoSize(false);
        cellPrice.setContentAutoSize(false);
        cellStatus.setContentAutoSize(false);

        String market = item.getMarket();
        textMarket.setText(market);
        // The creation time is formatted by DateUtils.format with a 24-hour pattern down to
        // seconds.
        textCreateTime.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // fall back to offline markets when the market is no longer listed
        PerpetualMarketInfo perpetualMarketInfo = PerpetualMarketUtils.getMarketByName(market);
        if (null == perpetualMarketInfo) {
            perpetualMarketInfo = PerpetualMarketUtils.getOfflineMarketByName(market);
        }
        int state = item.getState();
        // These defaults apply when neither lookup finds the market: money USD, an empty stock and
        // type 1. The amount title is then built with an empty currency.
        String money = "USD";
        String stock = "";
        int moneyType = 1;

        if (null != perpetualMarketInfo) {
            money = perpetualMarketInfo.getMoney();
            stock = perpetualMarketInfo.getStock();
            moneyType = perpetualMarketInfo.getType();
        }

        // Type 1 names the stock currency in the amount title and type 2 uses a fixed string; any
        // other type leaves the title as it was.
        if (moneyType == 1) {
            cellAmount.setTitle(res.getString(R.string.perpetual_history_order_binder_amount, stock));
        } else if (moneyType == 2) {
            cellAmount.setTitle(res.getString(R.string.perpetual_history_order_binder_amount, res.getString(R.string.perpetual_info_activity_text)));
        }
        cellTriggerPrice.setTitle(res.getString(R.string.position_order_dialog_fragment_sl_trigger_price, money));
        cellPrice.setTitle(res.getString(R.string.perpetual_history_order_binder_price, money));

        // Only order type 1 shows its price; any other type shows a fixed string in the price
        // cell.
        boolean hasPrice = item.getType() == 1;

        cellType.setContent(item.getTypeDetail());
        cellAmount.setContent(DecimalUtils.trimToEightDecimals(item.getAmount()));
        // Target 10 puts the same fixed string in both trigger cells and skips the stop price.
        if(item.getTarget() == 10){
            cellTriggerPrice.setContent(context.getString(R.string.kyc_institution_pass_activity_text_view));
            cellTriggerType.setContent(context.getString(R.string.kyc_institution_pass_activity_text_view));
        }else{
            String stopContent = DecimalUtils.trimToEightDecimals(item.getStopPrice());
            // States 1 and 2 wrap the trimmed stop price in their own format strings; any other
            // state shows the bare number.
            if (state == 1) {
                stopContent = context.getString(R.string.perpetual_plan_order_adapter_trigger_price, DecimalUtils.trimToEightDecimals(item.getStopPrice()));
            } else if (state == 2) {
                stopContent = context.getString(R.string.exchange_trade_order_binder_stop_price, DecimalUtils.trimToEightDecimals(item.getStopPrice()));
            } 
            cellTriggerPrice.setContent(stopContent);
            cellTriggerType.setContent(getStopTypeText(res, item.getStopType()));
        }

        cellPrice.setContent(hasPrice ? DecimalUtils.trimToEightDecimals(item.getPrice()) : res.getString(R.string.exchange_trade_order_binder_tmp));

        // Status 2 shows one text in fall_color; every other status, including unknown ones, shows
        // the other text in rise_color.
        if (item.getStatus() == 2) {
            cellStatus.setContentColor(context.getResources().getColor(R.color.fall_color));
            cellStatus.setContent(res.getString(R.string.exchange_trade_order_binder_status_text_3));
        } else {
            cellStatus.setContentColor(context.getResources().getColor(R.color.rise_color));
            cellStatus.setContent(res.getString(R.string.exchange_trade_order_binder_status_text_2));
        }

        textDetail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Message.obtain takes a pooled Message, and the order rides in obj. The
                    // position passed is the one captured when this row was bound.
                    Message msg = Message.obtain();
                    msg.obj = item;
                    listener.onItemAction(position, 3, v, msg);
                }
            }
        });
        textMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!marketLinkEnabled) {
                    return;
                }
                // market is the value captured at bind time, so the link opens the market shown in
                // this row.
                MainActivity.startPerpetualTradeByName(context, market);
            }
        });

    }
}
