/*
 * Copies ten views from an inflated coin row into a CoinRankingAdapter.CoinViewHolder and can
 * later detach them. The constructor looks up each view under source by id and stores it in the
 * matching holder field. unbind nulls those fields once, so the holder stops referencing the row's
 * views.
 */
package com.quarenia.trade.modules.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinRankingAdapter$CoinViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
     */
    private CoinRankingAdapter.CoinViewHolder target;

    public CoinRankingAdapter$CoinViewHolder_ViewBinding(CoinRankingAdapter.CoinViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to the given class. It throws,
        // quoting the field name in the message, when the id is missing from this layout or the
        // view has another class.
        target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
        target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
        target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
        target.mTvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'mTvMarketValue'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'mTvTurnover'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mTvLeftArea = Utils.findRequiredViewAsType(source, R.id.tv_left_area, "field 'mTvLeftArea'", TextView.class);
        target.mTvRightArea = Utils.findRequiredViewAsType(source, R.id.tv_right_area, "field 'mTvRightArea'", TextView.class);
        target.mTvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields still be cleared after this.target is nulled. A second
        // call finds null and throws instead of silently doing nothing.
        CoinRankingAdapter.CoinViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvCoin = null;
        target.mTvRank = null;
        target.mTvCoin = null;
        target.mTvMarketValue = null;
        target.mTvPrice = null;
        target.mTvTurnover = null;
        target.mTvChange = null;
        target.mTvLeftArea = null;
        target.mTvRightArea = null;
        target.mTvDivider = null;
    }
}
