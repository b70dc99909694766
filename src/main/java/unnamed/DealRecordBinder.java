/*
 * Renders one completed trade record into a recycled list row. bind reads the item's side, time,
 * market and amounts, then resolves the market's pair data, trying the live lookup first and the
 * offline lookup second, to pick asset names and decimal places. When neither lookup knows the
 * market, every cell is left blank. A leverage badge appears only for margin markets with positive
 * leverage, and tapping the pair name opens the trade screen for that market.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.trade.DealRecordItem;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.trade.CellItemView;

public class DealRecordBinder extends MultiHolderAdapter.ItemRenderer<DealRecordItem> {
    @Override
    public int getLayoutRes() {
        return R.layout.layout_deal_record_binder;
    }

    @Override
    public void bind(final Context context, int position, final DealRecordItem item, MultiHolderAdapter.ItemViewHolder vh, MultiHolderAdapter.ItemCallback itemCallback, int viewType) {
        Resources res = context.getResources();
        TextView pairText = (TextView) vh.findView(R.id.margin_view);
        TextView leverageText = (TextView) vh.findView(R.id.tv_margin);
        TextView dateText = (TextView) vh.findView(R.id.amount_text);
        TextView sideText = (TextView) vh.findView(R.id.tv_order_type);
        CellItemView priceCell = (CellItemView) vh.findView(R.id.price_cell);
        CellItemView amountCell = (CellItemView) vh.findView(R.id.amount_cell);
        CellItemView totalCell = (CellItemView) vh.findView(R.id.item_deal_amount);
        CellItemView feeCell = (CellItemView) vh.findView(R.id.item_fee);
        CellItemView roleCell = (CellItemView) vh.findView(R.id.item_deal_realized_pnl);

        // Only "buy" and "sell" restyle the side label; any other type leaves the text and
        // background the recycled view last had.
        String type = item.getType();
        if ("buy".equals(type)) {
            sideText.setText(R.string.deal_record_binder_side_text);
            sideText.setBackgroundResource(R.drawable.shape_buy_normal_bg);
        } else if ("sell".equals(type)) {
            sideText.setText(R.string.exchange_trade_order_binder_side_text);
            sideText.setBackgroundResource(R.drawable.shape_sell_normal_bg);
        }

        dateText.setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        final int accountId = item.getAccountId();
        final String market = item.getMarket();
        MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(market);
        if (marketInfoItem == null) {
            marketInfoItem = MarketInfoUtils.getOfflineMarketInfo(market);
        }

        // With no pair data there are no asset names or precisions, so every cell is blanked
        // rather than left showing another row's values, and binding stops here.
        if (marketInfoItem == null) {
            pairText.setText("/");
            priceCell.setTitle("");
            priceCell.setContent("");
            amountCell.setTitle("");
            amountCell.setContent("");
            totalCell.setTitle("");
            totalCell.setContent("");
            feeCell.setTitle("");
            feeCell.setContent("");
            roleCell.setTitle("");
            roleCell.setContent("");
            return;
        }

        // The badge needs an accountId above zero together with a known margin market; leverage 5
        // displays "5X", while leverage 0 or no margin entry hides it.
        if (accountId > 0 && MarginMarketUtils.hasMarginMarket(market)) {
            final MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(market);
            if (marginMarket != null && marginMarket.getLeverage() > 0) {
                leverageText.setVisibility(View.VISIBLE);
                leverageText.setText(marginMarket.getLeverage() + "X");
            } else {
                leverageText.setVisibility(View.GONE);
            }
        } else {
            leverageText.setVisibility(View.GONE);
        }

        final String pairName = marketInfoItem.getSellAssetType() + "/" + marketInfoItem.getBuyAssetType();
        pairText.setText(pairName);

        // Price and total are both quoted in the buy asset, so both are limited to that asset's
        // decimal places; the amount is shown exactly as received and the fee at eight decimals.
        int buyVarietyPrec = marketInfoItem.getBuyAssetTypePlaces();
        priceCell.setTitle(res.getString(R.string.deal_record_binder_price_cell, marketInfoItem.getBuyAssetType()));
        priceCell.setContent(DecimalUtils.trimToDecimals(item.getPrice(), buyVarietyPrec));

        amountCell.setTitle(res.getString(R.string.deal_list_fragment_sell_type_text, marketInfoItem.getSellAssetType()));
        amountCell.setContent(item.getAmount());

        totalCell.setTitle(res.getString(R.string.deal_record_binder_total_cell, marketInfoItem.getBuyAssetType()));
        totalCell.setContent(DecimalUtils.trimToDecimals(item.getDealMoney(), buyVarietyPrec));

        feeCell.setTitle(res.getString(R.string.deal_record_binder_fee_cell, item.getFeeAsset()));
        feeCell.setContent(DecimalUtils.trimToEightDecimals(item.getFee()));

        // Only the content is set for the role cell; its title comes from the layout.
        roleCell.setContent(item.getRole());

        pairText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market is looked up again at click time and only in the live list, so a
                // market absent from it shows a toast instead of opening the trade screen, even if
                // the row was drawn from offline data.
                MarketInfoItem item = MarketInfoUtils.getMarketInfo(market);
                if (item == null) {
                    ToastUtils.show(context.getString(R.string.deal_record_binder_toast));
                    return;
                }
                MainActivity.startTrade(context, item);
            }
        });
    }
}
