/*
 * Binds the six views of one deposit or withdrawal record row into the adapter's ViewHolder fields
 * by resource id, and clears them again on unbind. The constructor fills the fields once. Unbind
 * may run only once after that, because a second call finds no target and throws.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinDepositWithdrawRecordAdapter$ViewHolder_ViewBinding implements Unbinder {

    private CoinDepositWithdrawRecordAdapter.ViewHolder target;

    public CoinDepositWithdrawRecordAdapter$ViewHolder_ViewBinding(CoinDepositWithdrawRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        // The month label is looked up by the tv_date id, which is the same id the floating header
        // layout uses for its own date text.
        target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvMonth'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvAssetChange = Utils.findRequiredViewAsType(source, R.id.tv_asset_change, "field 'mTvAssetChange'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_deposit_order_status, "field 'mTvStatus'", TextView.class);
        target.mIvArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        CoinDepositWithdrawRecordAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields is what makes any later unbind call reach the
        // exception above.
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.mTvMonth = null;
        target.mTvTime = null;
        target.mTvType = null;
        target.mTvAssetChange = null;
        target.mTvStatus = null;
        target.mIvArrowRight = null;
    }

}
