/*
 * Fills a reused list row from a deal item. bind runs for each item shown and sets the text of
 * every view, and the colour of both the side and profit views, so nothing left by the item a
 * reused row showed before survives. The row's views are found by id in the layout getLayoutRes
 * names.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualOrderDealItem;
import com.quarenia.trade.utils.DateUtils;

/**
 * One row of the perpetual deal list (PerpetualOrderDealFragment): market and side, deal type and
 * time, then price, amount, fee rate, role and the deal's realized profit, coloured by its sign.
 */
public class PerpetualOrderDealHolder extends MultiHolderAdapter.ItemRenderer<PerpetualOrderDealItem> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_perpetual_order_deal;
    }

    @Override
    public void bind(Context context, int position, PerpetualOrderDealItem item, MultiHolderAdapter.ItemViewHolder holder,
                     MultiHolderAdapter.ItemCallback itemCallback, int totalCount) {
        ((TextView) holder.findView(R.id.tv_deal_market)).setText(item.getMarket());
        TextView sideView = holder.findView(R.id.tv_deal_side);
        // Side 1 sells (short), side 2 buys (long), as the list's side filter sends them.
        if (item.getSide() == 1) {
            sideView.setText(R.string.sell_short);
            sideView.setTextColor(ContextCompat.getColor(context, R.color.text_depth_red));
        } else {
            // Any side other than 1, unknown values included, shows as buy long.
            sideView.setText(R.string.buy_long);
            sideView.setTextColor(ContextCompat.getColor(context, R.color.text_brand));
        }
        ((TextView) holder.findView(R.id.tv_deal_type)).setText(item.getDealTypeText());
        ((TextView) holder.findView(R.id.tv_deal_time)).setText(DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        ((TextView) holder.findView(R.id.tv_deal_price)).setText(item.getPrice());
        ((TextView) holder.findView(R.id.tv_deal_amount)).setText(item.getAmount());
        ((TextView) holder.findView(R.id.tv_deal_fee_rate)).setText(item.getFeeRate());
        // Role 1 is the maker, any other the taker.
        ((TextView) holder.findView(R.id.tv_deal_role)).setText(item.getRole() == 1 ? R.string.perpetual_deal_maker : R.string.perpetual_deal_taker);
        TextView profitView = holder.findView(R.id.tv_deal_profit);
        // A null profit is shown and coloured as "0", so the colour lookup never gets null.
        String profit = item.getDealProfit() == null ? "0" : item.getDealProfit();
        profitView.setText(profit);
        // TextColorUtils picks the colour resource from the profit text's sign, and the view's own
        // context resolves it.
        profitView.setTextColor(androidx.core.content.ContextCompat.getColor(profitView.getContext(), TextColorUtils.getProfitColor(profit)));
    }
}
