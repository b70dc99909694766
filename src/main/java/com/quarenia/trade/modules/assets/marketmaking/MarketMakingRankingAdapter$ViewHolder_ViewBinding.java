/*
 * Looks up the four row views of a ranking list item in an inflated layout, stores them on the
 * adapter's row holder and clears them again on unbind.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class MarketMakingRankingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarketMakingRankingAdapter.ViewHolder target;

  public MarketMakingRankingAdapter$ViewHolder_ViewBinding(MarketMakingRankingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so the row
    // layout must contain all four views.
    target.mLlRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'mLlRanking'", LinearLayout.class);
    target.mTvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mTvRanking'", TextView.class);
    target.mTvAssets = Utils.findRequiredViewAsType(source, R.id.tv_assets, "field 'mTvAssets'", TextView.class);
    target.mTvProportion = Utils.findRequiredViewAsType(source, R.id.tv_proportion, "field 'mTvProportion'", TextView.class);
  }

  @Override
  public void unbind() {
    MarketMakingRankingAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRanking = null;
    target.mTvRanking = null;
    target.mTvAssets = null;
    target.mTvProportion = null;
  }
}
