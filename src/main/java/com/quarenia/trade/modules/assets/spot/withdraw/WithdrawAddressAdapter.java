/*
 * Supplies withdrawal addresses to a list widget, one row per item showing its remark and coin
 * address. getCount and getItem read the caller's list directly, so they reflect whatever it holds
 * when the widget asks. getView builds each row once: when no recycled view is passed, it inflates
 * the row, finds both text views and stores them in a holder set as the view's tag. Every later
 * call for that row only reads the holder back and rebinds the two texts.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;

import java.util.List;

public class WithdrawAddressAdapter extends BaseAdapter {
    private final List<WithdrawAddressItem> addresses;
    private final Context context;

    public WithdrawAddressAdapter(Context context, List<WithdrawAddressItem> addresses) {
        this.addresses = addresses;
        this.context = context;
    }

    /**
     * An out-of-range position throws from List.get, so callers must stay within getCount.
     */
    @Override
    public WithdrawAddressItem getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    /**
     * Every position reports id 0; ids are not taken from the items.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means there is no row to recycle. The new row is inflated against the parent
        // for its layout params but not attached, since the list widget adds it itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_withdraw_address_adapter_view, viewGroup, false);
            WithdrawAddressViewHolder viewHolder = new WithdrawAddressViewHolder();
            viewHolder.remarkView = view.findViewById(R.id.remark_view);
            viewHolder.addressView = view.findViewById(R.id.address_view);
            view.setTag(viewHolder);
        }
        // Recycled rows already carry a holder from the branch above, so this cast holds for every
        // row this adapter built.
        WithdrawAddressViewHolder viewHolder = (WithdrawAddressViewHolder) view.getTag();
        WithdrawAddressItem item = addresses.get(i);
        viewHolder.remarkView.setText(item.getRemark());
        viewHolder.addressView.setText(item.getCoinAddress());
        return view;
    }

    /**
     * Caches the two looked-up text views so rebinding a recycled row skips findViewById.
     */
    private class WithdrawAddressViewHolder {
        private TextView remarkView;
        private TextView addressView;
    }
}
