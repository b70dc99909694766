/*
 * Renders one repayment history row: bindViewHolder writes the item's update time in yyyy-MM-dd
 * HH:mm:ss form, its amount string as given, and a label chosen from the item's flat type.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.quarenia.trade.R;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.modules.trade.model.RepayBean;
import com.quarenia.trade.utils.DateUtils;

public class RepayHistoryAdapter extends ListMultiHolderAdapter.ItemRenderer<RepayBean> {

    /**
     * Maps the five known flat type codes to localized string resources, and any other code gives
     * an empty label. flatType must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    private String getFlatTypeLabel(Context context, String flatType) {

        switch (flatType) {
            case "self":
                return context.getResources().getString(R.string.repay_history_adapter_text_4);
            case "renew":
                return context.getResources().getString(R.string.repay_history_adapter_text_3);
            case "burst":
                return context.getResources().getString(R.string.repay_history_adapter_text);
            case "fund":
                return context.getResources().getString(R.string.repay_history_adapter_text_2);
            case "system":
                // The "system" code reuses a string resource from the transaction settings screen.
                return context.getResources().getString(R.string.trade_transaction_settings_activity_text_2);
            default:
                return "";
        }
    }


    @Override
    public int provideContentViewRes() {
        return R.layout.layout_repay_history_adapter_provide_content_view_res;
    }

    @Override
    public void bindViewHolder(Context context, int position, RepayBean item, ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener actionListener, int payload) {
        TextView timeView = (TextView) holder.findView(R.id.time);
        TextView amountView = (TextView) holder.findView(R.id.amount);
        TextView typeView = (TextView) holder.findView(R.id.type);

        timeView.setText(DateUtils.format(item.getUpdate_time(),"yyyy-MM-dd HH:mm:ss"));
        amountView.setText(item.getAmount());
        typeView.setText(getFlatTypeLabel(context,item.getFlat_type()));

    }
}
