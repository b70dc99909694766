/*
 * Binds the codes controller's generate button and RecyclerView under a given root and sends taps
 * on that button to showGenerateCodeDialog. Because the button is both a field and a click target,
 * it is looked up once with findRequiredView and then cast to TextView. unbind clears both fields,
 * removes the click listener and throws if called a second time.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ReferRecommendCodesController_ViewBinding implements Unbinder {
  private ReferRecommendCodesController target;

  /**
   * Kept so unbind can detach the listener after the controller's own field has been nulled.
   */
  private View generateCodeView;

  public ReferRecommendCodesController_ViewBinding(final ReferRecommendCodesController target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_generate_recommend_code, "field 'mTvGenerateRecommendCode' and method 'showGenerateCodeDialog'");
    // castView fails with the given description if the found view is not a TextView.
    target.mTvGenerateRecommendCode = Utils.castView(view, R.id.tv_generate_recommend_code, "field 'mTvGenerateRecommendCode'", TextView.class);
    generateCodeView = view;
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGenerateCodeDialog();
      }
    });
    target.mRvRecommendCodes = Utils.findRequiredViewAsType(source, R.id.rv_recommend_code, "field 'mRvRecommendCodes'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReferRecommendCodesController target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGenerateRecommendCode = null;
    target.mRvRecommendCodes = null;

    generateCodeView.setOnClickListener(null);
    generateCodeView = null;
  }
}
