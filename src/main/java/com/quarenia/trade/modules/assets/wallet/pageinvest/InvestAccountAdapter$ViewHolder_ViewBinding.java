/*
 * Binds the eight views of one investment-account list row to the fields of
 * `InvestAccountAdapter.ViewHolder`. The holder's constructor runs this through
 * `ButterKnife.bind`. No click listeners are attached here; the adapter sets the transfer button's
 * listener itself. `unbind()` nulls the fields once, and a second call throws.
 */
package com.quarenia.trade.modules.assets.wallet.pageinvest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class InvestAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InvestAccountAdapter.ViewHolder target;

    /**
     * Every id must exist in the row layout under `source` with the stated type; the first one
     * missing or mistyped throws and the holder cannot be built.
     */
    public InvestAccountAdapter$ViewHolder_ViewBinding(InvestAccountAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
        target.mTvCoinType = Utils.findRequiredViewAsType(source, R.id.tv_coin_type, "field 'mTvCoinType'", TextView.class);
        target.mTvAssetsTransfer = Utils.findRequiredViewAsType(source, R.id.tv_assets_transfer, "field 'mTvAssetsTransfer'", TextView.class);
        target.mTvTotalAssetsValue = Utils.findRequiredViewAsType(source, R.id.tv_total_assets_value, "field 'mTvTotalAssetsValue'", TextView.class);
        target.mTvYesterdayIncome = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_income, "field 'mTvYesterdayIncome'", TextView.class);
        target.mTvAccumulated = Utils.findRequiredViewAsType(source, R.id.tv_Accumulated, "field 'mTvAccumulated'", TextView.class);
        target.mTvAPY = Utils.findRequiredViewAsType(source, R.id.tv_APY, "field 'mTvAPY'", TextView.class);
        target.mTvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reads `target` into a local and clears the field first, so calling `unbind()` again
        // throws rather than nulling fields a second time.
        InvestAccountAdapter.ViewHolder target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvCoin = null;
        target.mTvCoinType = null;
        target.mTvAssetsTransfer = null;
        target.mTvTotalAssetsValue = null;
        target.mTvYesterdayIncome = null;
        target.mTvAccumulated = null;
        target.mTvAPY = null;
        target.mTvDivider = null;
    }
}
