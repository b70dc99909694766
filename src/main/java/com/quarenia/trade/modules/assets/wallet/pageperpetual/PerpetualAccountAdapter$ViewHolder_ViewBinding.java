/*
 * Fills the view fields of a PerpetualAccountAdapter.ViewHolder from a row view and clears them
 * again. The constructor looks up each id under the source view with Utils.findRequiredViewAsType,
 * which throws if the view is missing or has another type, so the layout must hold every id
 * listed. unbind() drops the holder reference and sets every bound field back to null.
 */
package com.quarenia.trade.modules.assets.wallet.pageperpetual;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualAccountAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Kept so unbind can reach the fields it cleans up; it becomes null after the first unbind.
     */
    private PerpetualAccountAdapter.ViewHolder holder;

    public PerpetualAccountAdapter$ViewHolder_ViewBinding(
        PerpetualAccountAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'",
            ImageView.class);
        holder.mTvMarketType = Utils.findRequiredViewAsType(source, R.id.tv_market_type, "field 'mTvMarketType'",
            TextView.class);
        holder.mTvTransfer = Utils.findRequiredViewAsType(source, R.id.tv_transfer, "field 'mTvTransfer'",
            TextView.class);
        holder.mTvEquity = Utils.findRequiredViewAsType(source, R.id.tv_equity, "field 'mTvEquity'",
            TextView.class);
        holder.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'",
            TextView.class);
        holder.mTvUnrealizedPNL = Utils.findRequiredViewAsType(source, R.id.tv_unrealized_pnl, "field 'mTvUnrealizedPNL'",
            TextView.class);
        holder.mTvFrozen = Utils.findRequiredViewAsType(source, R.id.tv_frozen, "field 'mTvFrozen'",
            TextView.class);
        holder.mTvAvailable = Utils.findRequiredViewAsType(source, R.id.tv_available, "field 'mTvAvailable'",
            TextView.class);
        holder.mTvTransferable = Utils.findRequiredViewAsType(source, R.id.tv_transferable, "field 'mTvTransferable'",
            TextView.class);
        holder.mTvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'",
            TextView.class);
    }

    @Override
    public void unbind() {
        PerpetualAccountAdapter.ViewHolder holder = this.holder;
        // A second unbind finds the reference already cleared and fails here instead of running
        // the clean-up twice.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so unbinding marks this binding as spent
        // even for a holder that is used again.
        this.holder = null;

        holder.mIvCoin = null;
        holder.mTvMarketType = null;
        holder.mTvTransfer = null;
        holder.mTvEquity = null;
        holder.mTvBalance = null;
        holder.mTvUnrealizedPNL = null;
        holder.mTvFrozen = null;
        holder.mTvAvailable = null;
        holder.mTvTransferable = null;
        holder.mTvDivider = null;
    }
}
