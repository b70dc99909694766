/*
 * Fills one row of a rule list from a MarginMarket.RulesBean: the amount text uses a "greater
 * than" template for the last row and a "between" template for the others, and the rate is shown
 * as a whole-number percentage. Text colours follow the item's checked flag, and the row layout
 * comes from provideContentViewRes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.utils.DecimalUtils;

public class BurstRuleBinder extends ListMultiHolderAdapter.ItemRenderer<MarginMarket.RulesBean> {
    @Override
    public void bindViewHolder(Context context, int position, MarginMarket.RulesBean item, ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener listener, int itemCount) {
        TextView amountTxt = (TextView) holder.findView(R.id.textview_amount);
        TextView rateTxt = (TextView) holder.findView(R.id.textview_rate);
        // Both branches set the colours so a reused view never keeps the previous item's
        // highlight.
        if (item.isChecked()) {
            amountTxt.setTextColor(context.getResources().getColor(R.color.opposite_accent_color));
            rateTxt.setTextColor(context.getResources().getColor(R.color.opposite_accent_color));
        } else {
            amountTxt.setTextColor(context.getResources().getColor(R.color.text_secondary));
            rateTxt.setTextColor(context.getResources().getColor(R.color.text_secondary));
        }
        String amount;
        // Only the last row, position itemCount - 1, gets the open-ended template; with 4 rows
        // that is position 3.
        if (position == itemCount - 1) {
            amount = context.getResources().getString(R.string.rule_amount_greater_than, item.getBurst_amount(), item.getMarket());
        } else {
            amount = context.getResources().getString(R.string.rule_amount_between, item.getBurst_amount(), item.getMarket());
        }
        amountTxt.setText(amount);
        // Multiplies the rate by 100 at scale 0, so "0.05" becomes "5" before it goes into the
        // template.
        String rateStr = DecimalUtils.multiplyScale(item.getBurst_rate(), "100", 0).toPlainString();
        String rate = context.getResources().getString(R.string.burst_rate_extent, rateStr);
        rateTxt.setText(rate);
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.item_rule;
    }
}
