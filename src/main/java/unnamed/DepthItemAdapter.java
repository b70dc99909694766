/*
 * Renders one order-book depth row. bindViewHolder formats the item's price and amount with
 * DecimalUtils.setScaleDown at the adapter's current precisions, passes the item's percent to the
 * background layout, and wires click listeners that report the row to the list's action listener.
 * Precisions are read at bind time, so changing them affects rows bound afterwards, not rows
 * already on screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.modules.trade.model.DepthItem;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.widget.trade.ViewPercentBgLayout;
import com.quarenia.trade.R;

public class DepthItemAdapter extends ListMultiHolderAdapter.ItemRenderer<DepthItem> {
    /**
     * Decimal places used for prices; the constructor sets it to 4.
     */
    private int pricePrecision;

    public int getAmountPrecision() {
        return amountPrecision;
    }

    public int getPricePrecision() {
        return pricePrecision;
    }

    public void setAmountPrecision(int amountPrecision) {
        this.amountPrecision = amountPrecision;
    }

    public void setPricePrecision(int pricePrecision) {
        this.pricePrecision = pricePrecision;
    }

    /**
     * Decimal places used for amounts; the constructor sets it to 0 until a caller changes it.
     */
    private int amountPrecision;

    public DepthItemAdapter() {
        this.pricePrecision = 4;
        this.amountPrecision=0;
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.layout_depth_item_adapter_provide_content_view_res;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindViewHolder(Context context, int position, DepthItem item, ListMultiHolderAdapter.ViewHolder holder, ListMultiHolderAdapter.ItemActionListener actionListener, int payload) {
        ViewPercentBgLayout viewPercentBgLayout = (ViewPercentBgLayout) holder.findView(R.id.view_percent_background);
        TextView priceTv = (TextView) holder.findView(R.id.item_depth_price_tv);
        TextView amountTv = (TextView) holder.findView(R.id.item_depth_amount_tv);

        priceTv.setText(DecimalUtils.setScaleDown(item.price, getPricePrecision()));
        amountTv.setText(DecimalUtils.setScaleDown(item.amount, getAmountPrecision()));

        viewPercentBgLayout.setPercent(item.percent);

        // The listener tolerates a null actionListener. Otherwise it sends action code 1 for this
        // position, with the price text as currently displayed, already at the chosen precision,
        // as the Message's obj.
        priceTv.setOnClickListener(v -> {
            if (actionListener != null) {
                Message message = Message.obtain();
                message.obj = priceTv.getText().toString();
                actionListener.onItemAction(position, 1, null, message);
            }
        });
        amountTv.setOnClickListener(v -> {
            if (actionListener != null) {
                Message message = Message.obtain();
                message.obj = priceTv.getText().toString();
                actionListener.onItemAction(position, 1, null, message);
            }
        });

    }
}
