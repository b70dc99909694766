/*
 * Renders a list of deposit or withdrawal records, one row per item. The fragment hands over its
 * own list through setItems and chooses the row style with setRecordType, where 0 means deposits
 * and 1 means withdrawals. onBindViewHolder then fills each row's month, time, type, signed amount
 * and status texts. A row shows its month label only when it starts a new month, and
 * isStickyHeader reports that same visibility. Clicks are routed back through OnItemClickListener,
 * using the row position stored in a view tag.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecordItem;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.floatheaderrecyclerview.FloatHeaderRecyclerAdapter;
import com.quarenia.trade.widget.floatheaderrecyclerview.FloatHeaderViewHolder;

import java.util.List;

public class CoinDepositWithdrawRecordAdapter extends FloatHeaderRecyclerAdapter {

    /**
     * This is the same list instance the fragment fills, because setItems stores the reference.
     * Items the fragment adds appear after notifyDataSetChanged.
     */
    private List<DepositWithdrawRecordItem> items;
    private final Context context;
    /**
     * Selects the binding branch in onBindViewHolder: 0 binds deposit texts and 1 binds withdrawal
     * texts. Any other value leaves the type, amount and status views as they were.
     */
    private int recordType;
    /**
     * Set by the fragment in initListeners. The row click handler calls it directly, so it must be
     * set before any row can be clicked.
     */
    private OnItemClickListener listener;

    public CoinDepositWithdrawRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the month of the item at headerPosition in the floating header's tv_date text. An
     * empty or null list, or an out-of-range position, returns before touching the header. The
     * fragment calls this with position 0 after each load.
     */
    @Override
    public void bindHeader(View headerView, int headerPosition) {
        TextView tvHeader = headerView.findViewById(R.id.tv_date);
        if (items == null || items.size() <= 0 || headerPosition >= items.size()) {
            return;
        }
        tvHeader.setVisibility(View.VISIBLE);
        DepositWithdrawRecordItem headerTdxItem = items.get(headerPosition);
        if (headerTdxItem != null) {
            tvHeader.setText(headerTdxItem.getMonthDisplay());
        }
    }

    public void setItems(List<DepositWithdrawRecordItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The click listener is created once per holder in onCreateViewHolder, so it cannot
        // capture a position. Instead the holder is stored on itemView and the position on the
        // amount text. Both are set again on every bind, so a recycled row reports its current
        // position.
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.mTvAssetChange.setTag(position);
        DepositWithdrawRecordItem item = items.get(position);
        // A null item returns before any text is set, so the row keeps whatever a previous item
        // bound into it.
        if (item == null) {
            return;
        }
        String month = item.getMonthDisplay();
        viewHolder.mTvMonth.setText(month);
        // The month label shows for the first row and wherever the month differs from the previous
        // row. For months A, A, B the rows get VISIBLE, GONE, VISIBLE. TextUtils.equals treats two
        // nulls as equal.
        if (position == 0 || !TextUtils.equals(month, items.get(position - 1).getMonthDisplay())) {
            viewHolder.mTvMonth.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvMonth.setVisibility(View.GONE);
        }
        viewHolder.mTvTime.setText(item.getDate());
        String coin = item.getCoinType();
        // For deposit rows, onchain and except both read as an on-chain deposit and local reads as
        // an internal transfer. Any other method blanks the type text.
        if (recordType == 0) {
            if ("onchain".equals(item.getTransferMethod()) || "except".equals(item.getTransferMethod())) {
                viewHolder.mTvType.setText(context.getString(R.string.asset_record_ondeposit));
            } else if ("local".equals(item.getTransferMethod())) {
                viewHolder.mTvType.setText(context.getString(R.string.asset_record_inside_transfer));
            } else {
                viewHolder.mTvType.setText("");
            }

            // Deposits show as a positive amount in the increase colour. For example, amount 1.5
            // and coin ABC give "+1.5 ABC".
            String amount = item.getAmountDisplay();
            viewHolder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.color_increase));
            viewHolder.mTvAssetChange.setText("+" + amount + " " + coin);

            // Without a confirmation count the status text is cleared and nothing more is bound.
            String confirmations = item.getConfirmations();
            if (StringUtils.isNullString(confirmations)) {
                viewHolder.mTvStatus.setText("");
                return;
            }
            String status = item.getStatus();
            String smartContractName = item.getSmartContractName();
            // Both thresholds are looked up by the coin alone, or by the coin and contract name
            // joined with a hyphen when a contract name is present. For example, coin ABC with
            // contract XYZ uses the key ABC-XYZ. String.valueOf turns each returned value into
            // text for the format strings below.
            String unfreezeConfirmations = String.valueOf(StringUtils.isNullString(smartContractName) ?
                    AssetUtils.getUnfreezeConfirmations(coin) : AssetUtils.getUnfreezeConfirmations(coin
                    + "-" + smartContractName));
            String freezeConfirmations = String.valueOf(AssetUtils.getFreezeConfirmations(
                    StringUtils.isNullString(smartContractName) ? coin : coin + "-" + smartContractName));

            // confirming shows the confirmation count against the unfreeze threshold, and
            // processing shows it against the freeze threshold. cancel and finish show fixed
            // texts. Any other status leaves the status view's previous text in place.
            if ("confirming".equals(status)) {
                viewHolder.mTvStatus.setText(context.getString(R.string.confirmed_count_tips, confirmations,
                        unfreezeConfirmations));
            } else if ("processing".equals(status)) {
                viewHolder.mTvStatus.setText(context.getString(R.string.unconfirmed_count_tips, confirmations,
                        freezeConfirmations));
            } else if ("cancel".equals(status)) {
                viewHolder.mTvStatus.setText(context.getString(R.string.account_order_status_canceled));
            } else if ("finish".equals(status)) {
                viewHolder.mTvStatus.setText(context.getString(R.string.account_order_status_finished));
            }
        } else if (recordType == 1) {
            if ("onchain".equals(item.getTransferMethod()) || "except".equals(item.getTransferMethod())) {
                viewHolder.mTvType.setText(context.getString(R.string.asset_record_onwithdraw));
            } else if ("local".equals(item.getTransferMethod())) {
                viewHolder.mTvType.setText(context.getString(R.string.asset_record_inside_transfer));
            } else {
                viewHolder.mTvType.setText("");
            }

            // Withdrawals use getActualAmountDisplay rather than the getAmountDisplay used for
            // deposits. The amount gets a minus prefix and is drawn in black.
            String actualAmount = item.getActualAmountDisplay();
            viewHolder.mTvAssetChange.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.mTvAssetChange.setText("-" + actualAmount + " " + coin);

            String status = item.getStatus();
            // Unlike the deposit branch, withdrawal status matching ignores case. Each branch sets
            // its own text colour, because a colour set on a recycled row's view stays until
            // changed.
            if (StringUtils.isNullString(status)) {
                return;
            }
            if ("audit".equalsIgnoreCase(status)) {
                viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mTvStatus.setText(context.getString(R.string.withdraw_audit));
            } else if ("pass".equalsIgnoreCase(status)) {
                viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.color_increase));
                viewHolder.mTvStatus.setText(context.getString(R.string.withdrawing));
            } else if ("processing".equalsIgnoreCase(status) || "confirming".equalsIgnoreCase(status) || "finish".equalsIgnoreCase(status)) {
                viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.color_increase));
                viewHolder.mTvStatus.setText(context.getString(R.string.status_finish));
            } else if ("cancel".equalsIgnoreCase(status)) {
                viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
                viewHolder.mTvStatus.setText(context.getString(R.string.withdraw_canceled));
            } else if ("to_confirm".equalsIgnoreCase(status)) {
                viewHolder.mTvStatus.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mTvStatus.setText(context.getString(R.string.withdrawing_confirm));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but not attached, because
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_coin_deposit_withdrawal_record_list_item,
                parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        // One listener per holder reads the holder and its position from the tags set in
        // onBindViewHolder, then forwards the click to the listener.
        viewHolder.itemView.setOnClickListener(v -> {
            ViewHolder holder = (ViewHolder) v.getTag();
            int position = (int) holder.mTvAssetChange.getTag();
            listener.onItemClick(v, position);
        });
        return viewHolder;
    }

    /**
     * Holds one row's views, and ButterKnife fills the annotated fields in the constructor.
     */
    public class ViewHolder extends FloatHeaderViewHolder {

        @BindView(R.id.tv_date)
        public TextView mTvMonth;
        @BindView(R.id.tv_time)
        public TextView mTvTime;
        @BindView(R.id.tv_type)
        public TextView mTvType;
        @BindView(R.id.tv_asset_change)
        public TextView mTvAssetChange;
        @BindView(R.id.tv_deposit_order_status)
        public TextView mTvStatus;
        @BindView(R.id.iv_arrow_right)
        public ImageView mIvArrowRight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public boolean isStickyHeader() {
            return mTvMonth.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Callback for row clicks. position is the adapter position tagged at bind time.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

}
