/*
 * Supplies withdrawal contacts to a list widget, one row per item showing its remark and account.
 * It reuses the address row layout, putting the account into the view with id address_view. Rows
 * are inflated once with their text views cached in a tag holder, and recycled rows are only
 * rebound to the item at the given position. Count and items come straight from the caller's list.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;

import java.util.List;

public class WithdrawContactAdapter extends BaseAdapter {
    private final List<WithdrawContactItem> contacts;
    private final Context context;

    public WithdrawContactAdapter(Context context, List<WithdrawContactItem> contacts) {
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public WithdrawContactItem getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Every position reports id 0, whatever the item.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The inflated row is not attached here because the list widget attaches what getView
        // returns.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_withdraw_address_adapter_view, viewGroup, false);
            WithdrawContactViewHolder viewHolder = new WithdrawContactViewHolder();
            viewHolder.remarkView = view.findViewById(R.id.remark_view);
            // The account text goes into the layout's address field, since the layout is shared
            // with the address list.
            viewHolder.accountView = view.findViewById(R.id.address_view);
            view.setTag(viewHolder);
        }
        WithdrawContactViewHolder viewHolder = (WithdrawContactViewHolder) view.getTag();
        // Reads from the list at call time, so a recycled row always shows the current item at i.
        WithdrawContactItem item = contacts.get(i);
        viewHolder.remarkView.setText(item.getRemark());
        viewHolder.accountView.setText(item.getAccount());
        return view;
    }

    private class WithdrawContactViewHolder {
        private TextView remarkView;
        private TextView accountView;
    }
}
