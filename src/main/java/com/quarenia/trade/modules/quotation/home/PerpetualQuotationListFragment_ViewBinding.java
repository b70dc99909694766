/*
 * Connects PerpetualQuotationListFragment to its layout. The constructor looks up the title view,
 * the quotation RecyclerView and the empty-tips layout by id in the given root view and assigns
 * them to the fragment's fields, failing if any of them is missing or has another type. unbind
 * sets those fields back to null and may run only once per binding.
 */
package com.quarenia.trade.modules.quotation.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualQuotationListFragment_ViewBinding implements Unbinder {
  private PerpetualQuotationListFragment target;

  public PerpetualQuotationListFragment_ViewBinding(PerpetualQuotationListFragment target,
      View source) {
    this.target = target;

    target.mQuotationListTitleView = Utils.findRequiredViewAsType(source, R.id.quotation_title, "field 'mQuotationListTitleView'", QuotationListTitleView.class);
    target.mRvQuotation = Utils.findRequiredViewAsType(source, R.id.rv_quotation, "field 'mRvQuotation'", RecyclerView.class);
    target.mLlEmptyTips = Utils.findRequiredViewAsType(source, R.id.ll_empty_tips, "field 'mLlEmptyTips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PerpetualQuotationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuotationListTitleView = null;
    target.mRvQuotation = null;
    target.mLlEmptyTips = null;
  }
}
