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

/**
 * Fills one history-order row; clickableMarket decides whether tapping the market name opens that
 * market.
 */
public class PerpetualHistoryOrderBinder extends ListMultiHolderAdapter.ItemRenderer<PerpetualHistoryOrder> {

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
        final CellItemView typeDetail = (CellItemView) mViewHolder.findView(2131296914);
        final CellItemView amount = (CellItemView) mViewHolder.findView(2131296915);
        final CellItemView price = (CellItemView) mViewHolder.findView(2131296916);
        final CellItemView averagePrice = (CellItemView) mViewHolder.findView(2131296918);
        final CellItemView dealAmount = (CellItemView) mViewHolder.findView(2131296917);
        final CellItemView total = (CellItemView) mViewHolder.findView(2131296919);
        // Side values other than 1 and 2 leave the label and background unchanged, so a recycled
        // row may keep the old side.
        int buySide = data.getSide();
        if (2 == buySide) {
            side.setText(2131756643);
            side.setBackgroundResource(2131231498);
        } else if (1 == buySide) {
            side.setText(2131756646);
            side.setBackgroundResource(2131231564);
        }
        typeDetail.setContentAutoSize(false);
        total.setContentAutoSize(false);

        String marketName = data.getMarket();
        marketTxt.setText(marketName);
        timeTxt.setText(DateUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // Falls back to offline markets so orders for markets no longer listed still get their
        // units and precision.
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(marketName);
        if (null == marketInfo) {
            marketInfo = PerpetualMarketUtils.getOfflineMarketByName(marketName);
        }
        // Defaults used when no market info is found: USD, 4 price decimals and type 1.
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
        // Type 1 titles amounts in the stock asset, type 2 in a fixed unit string; other types
        // keep the previous titles.
        if (1 == marketType) {
            amount.setTitle(res.getString(2131755336, assetName));
            dealAmount.setTitle(res.getString(2131756140, assetName));
        } else if (2 == marketType) {
            String unitName = res.getString(2131755277);
            amount.setTitle(res.getString(2131755336, unitName));
            dealAmount.setTitle(res.getString(2131756140, unitName));
        }

        typeDetail.setTitle(res.getString(2131755935));
        price.setTitle(res.getString(2131755340, moneyName));
        averagePrice.setTitle(res.getString(2131756139,moneyName));
        total.setTitle(res.getString(2131756141));
        int type = data.getType();
        boolean isLimitOrder = type == 1;
        typeDetail.setContent(data.getTypeDetail());
        amount.setContent(DecimalUtils.trimToEightDecimals(data.getAmount()));
        // Only limit orders (type 1) show a price; others show a fixed string instead.
        String priceStr = isLimitOrder ? DecimalUtils.trimToEightDecimals(data.getPrice()) : res.getString(2131756632);
        price.setContent(priceStr);
        dealAmount.setContent(DecimalUtils.trimToEightDecimals(data.getAlreadyDeal()));
        averagePrice.setContent(DecimalUtils.trimToDecimals(data.getAveragePrice(), moneyPrice));
        String totalStr = res.getString(2131756142);
        // A fully filled order is one whose dealt amount compares equal to its amount; anything
        // else uses the other status string.
        if (0 != DecimalUtils.compareStrings(data.getAmount(), data.getAlreadyDeal())) {
            totalStr = res.getString(2131756143);
        }
        total.setContent(totalStr);
        cancelTxt.setOnClickListener(new CancelOrderClickListener(this,itemActionListener,data,position));
        marketTxt.setOnClickListener(new MarketClickListener(this,mContext,marketName));
    }

    @Override
    public int provideContentViewRes() {
        return 2131493232;
    }
}
