/*
 * Binds the seven view fields of a CoinRankingAdapter.PerpetualMarketViewHolder to the views of a
 * perpetual-market row and releases them on unbind. Unlike the market-row binding it has no title
 * container or margin label, only the perpetual title text and its divider.
 */
package com.quarenia.trade.modules.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinRankingAdapter$PerpetualMarketViewHolder_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound flag: it stays non-null until unbind runs.
     */
    private CoinRankingAdapter.PerpetualMarketViewHolder target;

    public CoinRankingAdapter$PerpetualMarketViewHolder_ViewBinding(CoinRankingAdapter.PerpetualMarketViewHolder target, View source) {
        this.target = target;

        // A missing id or mismatched view class throws here, during holder construction, rather
        // than later when the adapter sets text.
        target.mTvTitleDivider = Utils.findRequiredViewAsType(source, R.id.tv_title_divider, "field 'mTvTitleDivider'", TextView.class);
        target.mTvPerpetualTitle = Utils.findRequiredViewAsType(source, R.id.tv_perpetual_title, "field 'mTvPerpetualTitle'", TextView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mTvBottomArea = Utils.findRequiredViewAsType(source, R.id.tv_bottom_area, "field 'mTvBottomArea'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws IllegalStateException because target was already nulled.
        CoinRankingAdapter.PerpetualMarketViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitleDivider = null;
        target.mTvPerpetualTitle = null;
        target.mLlContent = null;
        target.mTvMarket = null;
        target.mTvPrice = null;
        target.mTvChange = null;
        target.mTvBottomArea = null;
    }
}
