/*
 * Renders deposit or withdraw records as list rows grouped under month labels for a
 * floating-header list. The owner sets recordType and the item list, then calls refresh to redraw.
 * getView fills each recycled row from its item and shows the month label only where the month
 * changes. ViewHolder reports a row as a sticky header when that label is visible, and bindHeader
 * writes the month of a given position into the floating header view.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecordItem;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderAdapter;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderTag;

import java.util.List;

public class DepositWithdrawRecordAdapter extends FloatHeaderAdapter {

    private final Context context;
    // 0: deposit records, 1: withdraw records
    private int recordType;

    private List<DepositWithdrawRecordItem> items;

    public DepositWithdrawRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindHeader(View convertView, int position) {
        TextView tvMonth = convertView.findViewById(R.id.tv_month);
        // An empty list, an out-of-range position or a null item leaves the header view as it was.
        if (items != null && items.size() > 0 && position < items.size()) {
            DepositWithdrawRecordItem item = items.get(position);
            if (item != null) {
                tvMonth.setVisibility(View.VISIBLE);
                tvMonth.setText(item.getMonthDisplay());
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setItems(List<DepositWithdrawRecordItem> items) {
        // The list is kept by reference, so changes to it show only after refresh is called.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount(), which is 0 while no list is set.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows get a ViewHolder stored as the view tag, and recycled rows reuse it from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deposit_withdraw_record_list, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DepositWithdrawRecordItem item = items.get(position);
        if (item != null) {
            String monthDisplay = item.getMonthDisplay();
            viewHolder.mTvMonth.setText(monthDisplay);
            // The label shows on the first row and wherever the month differs from the previous
            // row. For months March, March, February, rows 0 and 2 show it and row 1 hides it. The
            // previous item must be non-null.
            if (position != 0 && TextUtils.equals(monthDisplay, items.get(position - 1).getMonthDisplay())) {
                viewHolder.mTvMonth.setVisibility(View.GONE);
            } else {
                viewHolder.mTvMonth.setVisibility(View.VISIBLE);
            }
            viewHolder.mTvTime.setText(item.getDate());
            String marketInfo = item.getCoinType();

            // Withdraw rows show a minus amount in black and match status strings
            // case-insensitively.
            if (recordType == 1) {
                // "onchain" and "except" share the on-chain label. Other methods clear the text
                // because the view may be recycled.
                if ("onchain".equals(item.getTransferMethod()) || "except".equals(item.getTransferMethod())) {
                    viewHolder.mTvType.setText(context.getString(R.string.deposit_withdraw_type_onchain));
                } else if ("local".equals(item.getTransferMethod())) {
                    viewHolder.mTvType.setText(context.getString(R.string.deposit_withdraw_type_local));
                } else {
                    viewHolder.mTvType.setText("");
                }
                String actualAmountDisplay = item.getActualAmountDisplay();
                viewHolder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.text_black));
                // For an actual amount "0.5" and coin "BTC", the text is "-0.5 BTC".
                viewHolder.mTvAssetChange.setText("-" + actualAmountDisplay + " " + marketInfo);
                String status = item.getStatus();
                if (StringUtils.isNullString(status)) {
                    return convertView;
                }
                // "processing", "confirming" and "finish" all map to the same processing label.
                if ("audit".equalsIgnoreCase(status)) {
                    viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_withdraw_status_audit));
                } else if ("pass".equalsIgnoreCase(status)) {
                    viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_gray));
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_withdraw_status_pass));
                } else if ("processing".equalsIgnoreCase(status) || "confirming".equalsIgnoreCase(status)
                        || "finish".equalsIgnoreCase(status)) {
                    viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_gray));
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_withdraw_status_processing_1));
                } else if ("cancel".equalsIgnoreCase(status)) {
                    viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_red));
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_withdraw_status_cancel));
                } else if ("to_confirm".equalsIgnoreCase(status)) {
                    viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_withdraw_status_to_confirm));
                }
            } else if (recordType == 0) {
                if ("onchain".equals(item.getTransferMethod()) || "except".equals(item.getTransferMethod())) {
                    viewHolder.mTvType.setText(context.getString(R.string.deposit_withdraw_type_onchain_deposit));
                } else if ("local".equals(item.getTransferMethod())) {
                    // Local transfers use the same label as withdraws, while on-chain deposits use
                    // their own label.
                    viewHolder.mTvType.setText(context.getString(R.string.deposit_withdraw_type_local));
                } else {
                    viewHolder.mTvType.setText("");
                }
                String amountDisplay = item.getAmountDisplay();
                viewHolder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.text_gray));
                viewHolder.mTvAssetChange.setText("+" + amountDisplay + " " + marketInfo);
                String confirmations = item.getConfirmations();
                // Deposits without a confirmation count return before the status is set, with the
                // status text cleared.
                if (StringUtils.isNullString(confirmations)) {
                    viewHolder.mTvStatus.setText("");
                    return convertView;
                }

                String status = item.getStatus();
                String smartContractName = item.getSmartContractName();
                // The lookup key is the coin alone, or the coin and contract name joined by "-",
                // so coin "ABC" with contract "XYZ" gives "ABC-XYZ".
                String token = StringUtils.isNullString(smartContractName) ? marketInfo : marketInfo + "-" + smartContractName;
                // These required counts fill the second argument of the status strings. The freeze
                // count is used while confirming and the unfreeze count while processing.
                String confirm = String.valueOf(AssetUtils.getFreezeConfirmations(token));
                String unlock = String.valueOf(AssetUtils.getUnfreezeConfirmations(token));
                if ("confirming".equals(status)) {
                    // Shows the current confirmations against the required freeze count, such as 3
                    // of 12.
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_status_confirm, confirmations, confirm));
                } else if ("processing".equals(status)) {
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_status_unlock, confirmations, unlock));
                } else if ("cancel".equals(status)) {
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_status_cancel));
                } else if ("finish".equals(status)) {
                    viewHolder.mTvStatus.setText(context.getString(R.string.deposit_status_success));
                }
            }
        }

        return convertView;
    }

    /**
     * The fields are filled by the generated binding when the constructor calls ButterKnife.bind.
     * FloatHeaderTag lets the list ask each row whether it starts a header.
     */
    public class ViewHolder extends FloatHeaderTag {
        @BindView(R.id.tv_month)
        public TextView mTvMonth;
        @BindView(R.id.tv_time)
        public TextView mTvTime;
        @BindView(R.id.tv_type)
        public TextView mTvType;
        @BindView(R.id.tv_asset_change)
        public TextView mTvAssetChange;
        @BindView(R.id.tv_status)
        public TextView mTvStatus;
        @BindView(R.id.iv_arrow_right)
        public ImageView mIvArrowRight;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        // The month label acts as the floating header when shown
        @Override
        public boolean isStickyHeader() {
            return mTvMonth.getVisibility() == View.VISIBLE;
        }
    }
}
