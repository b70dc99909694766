package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPlanOrder;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.trade.CellItemView;

/**
 * Renders one history plan order row; marketLinkEnabled decides whether tapping the market opens
 * its trade screen.
 */
public class PlanOrderAdapter extends ListMultiHolderAdapter.ItemRenderer<PerpetualHistoryPlanOrder> {

    private final boolean marketLinkEnabled;

    public PlanOrderAdapter(boolean marketLinkEnabled) {
        this.marketLinkEnabled = marketLinkEnabled;
    }

    @Override
    public int provideContentViewRes() {
        return 2131493245;
    }

    /**
     * Types other than 1, 2 and 3 show "--".
     */
    private String getStopTypeText(Resources res, int type) {
        switch (type) {
            case 1: return res.getString(2131756116);
            case 2: return res.getString(2131755547);
            case 3: return res.getString(2131756223);
            default: return "--";
        }
    }

    @Override
    public void bindViewHolder(final Context context, final int position, final PerpetualHistoryPlanOrder item,
                               ListMultiHolderAdapter.ViewHolder holder, final ListMultiHolderAdapter.ItemActionListener listener, int layoutPosition) {
        Resources res = context.getResources();
        TextView textSide = (TextView) holder.findView(2131298565);
        TextView textMarket = (TextView) holder.findView(2131298306);
        TextView textCreateTime = (TextView) holder.findView(2131298647);
        TextView textDetail = (TextView) holder.findView(2131298071);
        CellItemView cellType = (CellItemView) holder.findView(2131296914);
        CellItemView cellAmount = (CellItemView) holder.findView(2131296915);
        CellItemView cellTriggerPrice = (CellItemView) holder.findView(2131296916);
        CellItemView cellTriggerType = (CellItemView) holder.findView(2131296917);
        CellItemView cellPrice = (CellItemView) holder.findView(2131296918);
        CellItemView cellStatus = (CellItemView) holder.findView(2131296919);

        // Other side values leave the text and background as they are, so a recycled row keeps its
        // earlier side.
        if (2 == item.getSide()) {
            textSide.setText(2131756643);
            textSide.setBackgroundResource(2131231498);
        } else if (1 == item.getSide()) {
            textSide.setText(2131756646);
            textSide.setBackgroundResource(2131231564);
        }

        // Auto sizing is turned off on these cells; the amount and trigger price cells keep their
        // setting.
        cellType.setContentAutoSize(false);
        cellTriggerType.setContentAutoSize(false);
        cellPrice.setContentAutoSize(false);
        cellStatus.setContentAutoSize(false);

        String market = item.getMarket();
        textMarket.setText(market);
        textCreateTime.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // fall back to offline markets when the market is no longer listed
        PerpetualMarketInfo perpetualMarketInfo = PerpetualMarketUtils.getMarketByName(market);
        if (null == perpetualMarketInfo) {
            perpetualMarketInfo = PerpetualMarketUtils.getOfflineMarketByName(market);
        }
        int state = item.getState();
        // Defaults apply when the market is neither listed nor offline: USD, an empty stock name
        // and money type 1.
        String money = "USD";
        String stock = "";
        int moneyType = 1;

        if (null != perpetualMarketInfo) {
            money = perpetualMarketInfo.getMoney();
            stock = perpetualMarketInfo.getStock();
            moneyType = perpetualMarketInfo.getType();
        }

        // A money type other than 1 or 2 leaves the amount title unchanged.
        if (moneyType == 1) {
            cellAmount.setTitle(res.getString(2131755336, stock));
        } else if (moneyType == 2) {
            cellAmount.setTitle(res.getString(2131755336, res.getString(2131755277)));
        }
        cellTriggerPrice.setTitle(res.getString(2131756144, money));
        cellPrice.setTitle(res.getString(2131755340, money));

        // Only type 1 has a price; any other type shows a fixed text in the price cell.
        boolean hasPrice = item.getType() == 1;

        cellType.setContent(item.getTypeDetail());
        cellAmount.setContent(DecimalUtils.trimToEightDecimals(item.getAmount()));
        // Target 10 shows the same fixed text for both trigger cells and ignores the stop price
        // and stop type.
        if(item.getTarget() == 10){
            cellTriggerPrice.setContent(context.getString(2131755381));
            cellTriggerType.setContent(context.getString(2131755381));
        }else{
            String stopContent = DecimalUtils.trimToEightDecimals(item.getStopPrice());
            // States 1 and 2 wrap the trigger price in a formatted string; any other state shows
            // the bare price.
            if (state == 1) {
                stopContent = context.getString(2131755756, DecimalUtils.trimToEightDecimals(item.getStopPrice()));
            } else if (state == 2) {
                stopContent = context.getString(2131755521, DecimalUtils.trimToEightDecimals(item.getStopPrice()));
            } 
            cellTriggerPrice.setContent(stopContent);
            cellTriggerType.setContent(getStopTypeText(res, item.getStopType()));
        }

        cellPrice.setContent(hasPrice ? DecimalUtils.trimToEightDecimals(item.getPrice()) : res.getString(2131756632));

        // Status 2 gets its own color and text; every other status uses the second pair.
        if (item.getStatus() == 2) {
            cellStatus.setContentColor(context.getResources().getColor(2131099820));
            cellStatus.setContent(res.getString(2131756267));
        } else {
            cellStatus.setContentColor(context.getResources().getColor(2131099739));
            cellStatus.setContent(res.getString(2131756266));
        }

        textDetail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener may be null; the tap then does nothing. Action code 3 passes the
                // order in msg.obj.
                if (listener != null) {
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
                MainActivity.startPerpetualTradeByName(context, market);
            }
        });

    }
}
