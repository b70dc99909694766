/*
 * Lists withdraw contacts in a RecyclerView with the same row layout and EditAddressLayout as
 * WithdrawAddressAdapter, binding each contact and the inner-address listener to its row. The list
 * passed in is read directly, not copied, so LocalAddressFragment changes its own contacts list
 * and calls notifyDataSetChanged after each change.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.contact.WithdrawContactItem;
import com.quarenia.trade.widget.wallet.EditAddressLayout;

import java.util.List;

public class WithdrawContactAdapter extends RecyclerView.Adapter<WithdrawContactAdapter.WithdrawContactViewHolder> {
    private final Context context;
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    private final List<WithdrawContactItem> contactItems;
    private final EditAddressLayout.InnerWithdrawAddressOperationListener operationListener;

    public WithdrawContactAdapter(Context context, List<WithdrawContactItem> addresses, EditAddressLayout.InnerWithdrawAddressOperationListener operationListener) {
        this.context = context;
        this.contactItems = addresses;
        this.operationListener = operationListener;
    }

    @Override
    public void onBindViewHolder(WithdrawContactViewHolder holder, int position) {
        WithdrawContactItem addressItem = contactItems.get(position);
        holder.contactLayout.setData(addressItem);
        // Set on each bind since holders get recycled. The same listener instance serves every
        // row.
        holder.contactLayout.setOnInnerWithdrawAddressOperationListener(operationListener);
    }

    @Override
    public WithdrawContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout file as the address adapter, with attachToRoot false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_withdraw_address, parent, false);
        return new WithdrawContactAdapter.WithdrawContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return contactItems == null ? 0 : contactItems.size();
    }

    public static class WithdrawContactViewHolder extends RecyclerView.ViewHolder {
        public final EditAddressLayout contactLayout;

        public WithdrawContactViewHolder(View itemView) {
            super(itemView);
            // Found once per holder under R.id.address_layout and reused for every position the
            // holder is bound to.
            contactLayout = itemView.findViewById(R.id.address_layout);
        }
    }
}
