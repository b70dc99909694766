/*
 * Fills one list row from a PerpetualPlanOrder. Contract details come from PerpetualMarketUtils,
 * first the live market list and then the offline one, and they decide the amount title and
 * currency labels. The live reference price from TradeDataStore decides which wording the trigger
 * price uses. Taps on the operate button reach the ItemActionListener with action code 4 and the
 * order in a Message. Taps on the market name open that market's trade screen when the link is
 * enabled.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualPlanOrder;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class PerpetualPlanOrderAdapter extends ListMultiHolderAdapter.ItemRenderer<PerpetualPlanOrder> {

    /**
     * Checked at tap time; false makes taps on the market name do nothing.
     */
    private final boolean marketLinkEnabled;

    public PerpetualPlanOrderAdapter(boolean marketLinkEnabled) {
        this.marketLinkEnabled = marketLinkEnabled;
    }

    /**
     * Stop types 1, 2 and 3 map to their labels; any other value shows "--".
     */
    private String getStopTypeText(Resources res, int stopType) {
        int resId;
        switch (stopType) {
            case 1:
                resId = R.string.plan_order_adapter_text;
                break;
            case 2:
                resId = R.string.perpetual_plan_order_adapter_res_id;
                break;
            case 3:
                resId = R.string.perpetual_plan_order_adapter_res_id_2;
                break;
            default:
                return "--";
        }
        return res.getString(resId);
    }

    @Override
    public void bindViewHolder(Context context, int i, PerpetualPlanOrder data, ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener listener, int var) {
        Resources res = context.getResources();
        TextView tvBuyAndSell = (TextView) holder.findView(R.id.tv_buy_and_sell);
        TextView tvMarket = (TextView) holder.findView(R.id.tv_market);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        TextView tvOperate = (TextView) holder.findView(R.id.tv_operate);
        CellItemView cellType = (CellItemView) holder.findView(R.id.cell_type);
        CellItemView cellAmount = (CellItemView) holder.findView(R.id.cell_amount);
        CellItemView cellTriggerPrice = (CellItemView) holder.findView(R.id.cell_trigger_price);
        CellItemView cellStopType = (CellItemView) holder.findView(R.id.cell_stop_type);
        CellItemView cellPrice = (CellItemView) holder.findView(R.id.cell_price);

        // Only sides 2 and 1 set the label's text and background.
        if (2 == data.getSide()) {
            tvBuyAndSell.setText(R.string.deal_record_binder_side_text);
            tvBuyAndSell.setBackgroundResource(R.drawable.shape_buy_normal_bg);
        } else if (1 == data.getSide()) {
            tvBuyAndSell.setText(R.string.exchange_trade_order_binder_side_text);
            tvBuyAndSell.setBackgroundResource(R.drawable.shape_sell_normal_bg);
        }

        cellType.setContentAutoSize(false);
        cellStopType.setContentAutoSize(false);
        cellPrice.setContentAutoSize(false);

        final String market = data.getMarket();
        tvMarket.setText(market);

        tvTime.setText(DateUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // 更新合约信息
        String money = "USD";
        String stock = "";
        // Falls back to the offline list when the live list has no entry. If both miss, money
        // stays USD, stock stays empty and type stays 1.
        PerpetualMarketInfo perpetualMarketInfo = PerpetualMarketUtils.getMarketByName(market);
        if (perpetualMarketInfo == null) {
            perpetualMarketInfo = PerpetualMarketUtils.getOfflineMarketByName(market);
        }
        int type = 1;
        if (perpetualMarketInfo != null) {
            type = perpetualMarketInfo.getType();
            money = perpetualMarketInfo.getMoney();
            stock = perpetualMarketInfo.getStock();
        }

        // 更新委托数量/委托金额
        if (type == 1) {
            // Type 1 contracts title the amount with the stock name and type 2 with a fixed
            // string; other types leave the title as it was.
            String numTitle = res.getString(R.string.perpetual_history_order_binder_amount, stock);
            cellAmount.setTitle(numTitle);
        } else if (type == 2) {
            String amountTitle = res.getString(R.string.perpetual_history_order_binder_amount, res.getString(R.string.perpetual_info_activity_text));
            cellAmount.setTitle(amountTitle);
        }

        // The trigger price and order price titles both carry the money currency.
        cellTriggerPrice.setTitle(res.getString(R.string.position_order_dialog_fragment_sl_trigger_price, money));
        cellPrice.setTitle(res.getString(R.string.perpetual_history_order_binder_price, money));

        // Type 1 plans show their own price; other plan types show a fixed string in place of a
        // price.
        final boolean isLimitPlan = (data.getType() == 1);
        String typeStr = res.getString(isLimitPlan ? R.string.perpetual_plan_order_adapter_type_str : R.string.trade_fragment_text_12);
        cellType.setContent(typeStr);
        cellAmount.setContent(DecimalUtils.trimToEightDecimals(data.getAmount()));
        cellStopType.setContent(getStopTypeText(res, data.getStopType()));
        cellPrice.setContent(isLimitPlan ? data.getPrice() : res.getString(R.string.exchange_trade_order_binder_tmp));

        // Live state gives the reference price each stop type compares against: 1 uses the last
        // price, 2 the index price and 3 getSignPrice. Unknown stop types compare against "0".
        PerpetualStateData stateData = TradeDataStore.getInstance().getPerpetualState(market);
        String triggerPrice;
        if (stateData != null) {
            int stopType = data.getStopType();
            String plan_trigger_price = stopType == 1 ? stateData.getLast() : (stopType == 2 ? stateData.getIndexPrice() : (stopType == 3 ? stateData.getSignPrice() : "0"));
            // A stop price strictly above the reference picks the first wording; anything else,
            // equality included, picks the second. For example, stop 105 against last 100 picks
            // the first. Without live state the stop price is shown with no wording.
            boolean toUP = DecimalUtils.compareStrings(data.getStopPrice(), plan_trigger_price) > 0;
            triggerPrice = toUP ? context.getString(R.string.exchange_trade_order_binder_stop_price, DecimalUtils.trimToEightDecimals(data.getStopPrice()))
                    : context.getString(R.string.perpetual_plan_order_adapter_trigger_price, DecimalUtils.trimToEightDecimals(data.getStopPrice()));
        } else {
            triggerPrice = DecimalUtils.trimToEightDecimals(data.getStopPrice());
        }
        cellTriggerPrice.setContent(triggerPrice);

        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Message.obtain takes a message from Android's pool; the order travels in obj
                    // alongside action code 4 and the row position.
                    Message msg = Message.obtain();
                    msg.obj = data;
                    listener.onItemAction(i, 4, v, msg);
                }
            }
        });

        tvMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!marketLinkEnabled) {
                    return;
                }
                MainActivity.startPerpetualTradeByName(context, market);
            }
        });

    }

    @Override
    public int provideContentViewRes() {
        return R.layout.layout_perpetual_plan_order_adapter_provide_content_view_res;
    }
}
