/*
 * Binds the fragment's recommended-market GridView from its layout and throws
 * IllegalStateException if the id is missing or the view is not a GridView. unbind clears both the
 * field and the stored target, so calling it a second time throws.
 */
package com.quarenia.trade.modules.home;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class RecommendMarketFragment_ViewBinding implements Unbinder {
  private RecommendMarketFragment target;

  public RecommendMarketFragment_ViewBinding(RecommendMarketFragment target, View source) {
    this.target = target;

    target.mGvRecommendMarket = Utils.findRequiredViewAsType(source, R.id.gv_recommend_market, "field 'mGvRecommendMarket'", GridView.class);
  }

  @Override
  public void unbind() {
    RecommendMarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvRecommendMarket = null;
  }
}
