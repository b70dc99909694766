/*
 * Renders a SmallExHistoryBean.DataBean row for MultiHolderAdapter. bind first looks up six text
 * views. It then decides the month header by comparing the item's create time with the previous
 * adapter item's. Finally it fills the fields with DecimalUtils-trimmed numbers and a fixed date
 * pattern.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExHistoryBean;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;

/**
 * One row of the small exchange history: the asset and amount given up, the value received, the
 * fee and the time. Rows are grouped by month: the month header shows on the first row of each
 * month, which needs the previous row, so the renderer keeps the adapter.
 */
public class SmallExHistoryRenderer extends MultiHolderAdapter.ItemRenderer<SmallExHistoryBean.DataBean> {

    private final MultiHolderAdapter adapter;

    public SmallExHistoryRenderer(MultiHolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_small_ex_history;
    }

    @Override
    public void bind(Context context, int position, SmallExHistoryBean.DataBean item,
                     MultiHolderAdapter.ItemViewHolder holder, MultiHolderAdapter.ItemCallback itemCallback,
                     int totalCount) {
        TextView monthView = holder.findView(R.id.tv_month);
        TextView assetView = holder.findView(R.id.tv_asset);
        TextView amountView = holder.findView(R.id.tv_amount);
        TextView conversionView = holder.findView(R.id.tv_conversion_value);
        TextView feeView = holder.findView(R.id.tv_fee_value);
        TextView timeView = holder.findView(R.id.tv_time);

        // The first row always shows its month; a previous item of another type also keeps the
        // header, since no comparison is made.
        boolean firstOfMonth = true;
        if (position > 0) {
            Object previous = adapter.getItem(position - 1);
            if (previous instanceof SmallExHistoryBean.DataBean) {
                firstOfMonth = !DateUtils.isSameMonth(((SmallExHistoryBean.DataBean) previous).getCreate_time(),
                        item.getCreate_time());
            }
        }
        // Visibility is set in both branches on every bind, so nothing from an earlier bind of the
        // same holder carries over.
        monthView.setVisibility(firstOfMonth ? View.VISIBLE : View.GONE);
        monthView.setText(DateUtils.formatMonth(context, item.getCreate_time()));

        assetView.setText(item.getAsset());
        // Amount, converted value and fee all go through trimToEightDecimals; the time uses the
        // 24-hour yyyy-MM-dd HH:mm:ss pattern.
        amountView.setText(DecimalUtils.trimToEightDecimals(item.getAmount()));
        conversionView.setText(DecimalUtils.trimToEightDecimals(item.getConversion_value()));
        feeView.setText(DecimalUtils.trimToEightDecimals(item.getFee_value()));
        timeView.setText(DateUtils.format(item.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
    }
}
