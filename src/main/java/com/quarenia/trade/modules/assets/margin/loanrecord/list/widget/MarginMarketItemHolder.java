/*
 * Binds one margin market as a check-box row in the market grid and turns a tap on the row into
 * item event 0 for the adapter's callback. Index 0 is labelled as all markets, since the grid puts
 * its all entry first. Other rows show the sell and buy asset types joined by a slash.
 */
package com.quarenia.trade.modules.assets.margin.loanrecord.list.widget;

import android.content.Context;
import android.os.Message;
import android.widget.CheckBox;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.margin.MarginMarket;

public class MarginMarketItemHolder extends MultiHolderAdapter.ItemRenderer<MarginMarket> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_margin_market_selector;
    }


    @Override
    public void bind(Context context, int index, MarginMarket marginMarket, MultiHolderAdapter.ItemViewHolder holder, MultiHolderAdapter.ItemCallback callback, int currentActivatedId) {
        CheckBox checkBox = (CheckBox) holder.findView(R.id.ckb_market);
        checkBox.setChecked(marginMarket.isChecked());

        String name;
        if(index == 0){
            name = context.getResources().getString(R.string.all_market);
        }else{
            name = marginMarket.getSellAssetType()+"/"+marginMarket.getBuyAssetType();
        }
        checkBox.setText(name);

        holder.itemView.setOnClickListener(v -> {
            if (callback == null) return;
            // The tapped market travels in Message.obj, which FilterMarginMarketWidget casts back;
            // the index and the row view are passed along as well.
            Message message = Message.obtain();
            message.obj = marginMarket;
            callback.onItemEvent(index, 0, v, message);
        });
    }
}
