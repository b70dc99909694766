/*
 * Fills the fragment's four view fields by resource id when it is constructed and nulls them in
 * unbind. ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong
 * type.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualDrawerQuotationListFragment_ViewBinding implements Unbinder {
  private PerpetualDrawerQuotationListFragment target;

  public PerpetualDrawerQuotationListFragment_ViewBinding(
      PerpetualDrawerQuotationListFragment target, View source) {
    this.target = target;

    target.mListTitleView =
        Utils.findRequiredViewAsType(source, R.id.list_title_view, "field 'mListTitleView'", PerpetualDrawerQuotationListTitleView.class);
    target.mRvPerpetual = Utils.findRequiredViewAsType(source, R.id.rv_perpetual, "field 'mRvPerpetual'", RecyclerView.class);
    target.mLlEmptyTips = Utils.findRequiredViewAsType(source, R.id.ll_empty_tips, "field 'mLlEmptyTips'", LinearLayout.class);
    target.mRvRecommendCollection = Utils.findRequiredViewAsType(source, R.id.rv_recommend_collection, "field 'mRvRecommendCollection'", RecyclerView.class);
  }

  /**
   * Clears the fragment's view fields. The target is nulled first, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    PerpetualDrawerQuotationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListTitleView = null;
    target.mRvPerpetual = null;
    target.mLlEmptyTips = null;
    target.mRvRecommendCollection = null;
  }
}
