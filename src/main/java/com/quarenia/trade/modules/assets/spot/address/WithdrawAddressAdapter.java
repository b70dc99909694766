/*
 * Shows withdraw addresses in a RecyclerView, one EditAddressLayout row per item, each given its
 * item and the shared operation listener. The adapter reads the caller's list directly, so the
 * caller changes that list and notifies the adapter itself.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.address.WithdrawAddressItem;
import com.quarenia.trade.widget.wallet.EditAddressLayout;

import java.util.List;

public class WithdrawAddressAdapter extends RecyclerView.Adapter<WithdrawAddressAdapter.WithdrawAddressViewHolder> {
    private final Context context;
    /**
     * Held by reference and may be null, in which case getItemCount reports zero rows.
     */
    private final List<WithdrawAddressItem> addresses;
    private final EditAddressLayout.WithdrawAddressOperationListener operationListener;

    public WithdrawAddressAdapter(Context context, List<WithdrawAddressItem> addresses, EditAddressLayout.WithdrawAddressOperationListener operationListener) {
        this.context = context;
        this.addresses = addresses;
        this.operationListener = operationListener;
    }

    @Override
    public void onBindViewHolder(WithdrawAddressViewHolder holder, int position) {
        WithdrawAddressItem addressItem = addresses.get(position);
        holder.addressLayout.setData(addressItem);
        // Set on every bind because recycled holders are reused for other positions.
        holder.addressLayout.setOnWithdrawAddressOperationListener(operationListener);
    }

    @Override
    public WithdrawAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_withdraw_address, parent, false);
        return new WithdrawAddressAdapter.WithdrawAddressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public static class WithdrawAddressViewHolder extends RecyclerView.ViewHolder {
        public final EditAddressLayout addressLayout;

        public WithdrawAddressViewHolder(View itemView) {
            super(itemView);
            // The row's EditAddressLayout is looked up once per holder, not on each bind.
            addressLayout = itemView.findViewById(R.id.address_layout);
        }
    }
}
