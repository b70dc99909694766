/*
 * Binds one asset row of the small-balance exchange list: a checkbox labelled with the asset,
 * three value cells and the item's checked state. Tapping anywhere on the row flips the checkbox,
 * writes the new state back to the item and then notifies the callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExchangeBean;
import com.quarenia.trade.widget.trade.CellItemView;

public class SmallExchangeItemProvider extends MultiHolderAdapter.ItemRenderer<SmallExchangeBean.DataBean> {
  @Override
  public int getLayoutRes() {
    return R.layout.layout_small_exchange_item_provider;
  }

  @Override
  public void bind(Context context, final int position, final SmallExchangeBean.DataBean item, MultiHolderAdapter.ItemViewHolder holder, final MultiHolderAdapter.ItemCallback callback, int itemId) {
    final AppCompatCheckBox checkBox = ((AppCompatCheckBox) holder.findView(R.id.checkbox));
    CellItemView available = (CellItemView) holder.findView(R.id.price_cell);
    CellItemView market_value = (CellItemView) holder.findView(R.id.amount_cell);
    CellItemView conversion_value = (CellItemView) holder.findView(R.id.item_deal_amount);
    checkBox.setText(item.getAsset());
    available.setContent(item.getAvailable());
    market_value.setContent(item.getMarket_value());
    conversion_value.setContent(item.getConversion_value());
    // The checked state comes from the item, so a recycled row shows the state of the item it now
    // holds.
    checkBox.setChecked(item.isChecked());
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            boolean checked = !checkBox.isChecked();
            checkBox.setChecked(checked);
            // Keeping the state in the item preserves it after the row scrolls away; the callback
            // then gets event code 0 and no payload, and is skipped when null.
            item.setChecked(checked);
            if (callback != null) {
              callback.onItemEvent(position, 0, v, null);
            }
          }
        });
  }
}
