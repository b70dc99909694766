/*
 * Fills one depth row in a list. Price and amount are formatted with two separate decimal-place
 * counts read from the app config, and the row's background is set to the item's percent. Tapping
 * either the price or the volume sends the displayed price text to the list's action listener,
 * with action code 2 and the row position.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.modules.trade.model.DepthItem;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.widget.trade.ViewPercentBgLayout;

public class DepthItemViewBinder extends ListMultiHolderAdapter.ItemRenderer<DepthItem> {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindViewHolder(Context context, final int position, final DepthItem item, ListMultiHolderAdapter.ViewHolder vh, final ListMultiHolderAdapter.ItemActionListener actionListener, int firstVisibleItem) {
        final ViewPercentBgLayout vBgLayout = (ViewPercentBgLayout) vh.findView(R.id.v_percent_bg);
        final TextView tvPrice = (TextView) vh.findView(R.id.txt_market_price);
        TextView tvVolume = (TextView) vh.findView(R.id.txt_volume);
        /*AppConfig.getInstance().getLimit()用于获取保留小数位数*/
        int limitScale = AppConfig.getInstance().getLimit();

        // Price and amount use different configured scales, so the two columns can show different
        // numbers of decimals.
        tvPrice.setText(DecimalUtils.setScaleDown(item.price, limitScale));
        int amountLevelScale = AppConfig.getInstance().getLevel();
        tvVolume.setText(DecimalUtils.setScaleDown(item.amount, amountLevelScale));
        vBgLayout.setPercent(item.percent);

        final Message obtain = Message.obtain();
        obtain.obj = item;

        //点击价格或数量时回传价格
        tvPrice.setOnClickListener(v -> {
            // The listener is optional, so with none attached a tap does nothing. The price is
            // read from the TextView at click time, which makes it the already-scaled string
            // rather than item.price.
            if (actionListener != null) {
                final Message message = Message.obtain();
                message.obj = tvPrice.getText().toString();
                actionListener.onItemAction(position, 2, null, message);
            }
        });
        tvVolume.setOnClickListener(v -> {
            if (actionListener != null) {
                final Message message = Message.obtain();
                message.obj = tvPrice.getText().toString();
                actionListener.onItemAction(position, 2, null, message);
            }
        });
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.item_bookcoin;
    }

}
