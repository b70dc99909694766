/*
 * Binds the selector dialog's views after its layout is inflated. Each annotated field receives
 * the view with the matching id, and the cancel button gets a debounced click handler that calls
 * onCancelClick. unbind releases those references and the handler, and may run only once per
 * binding.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PerpetualMarketSelectorDialogFragment_ViewBinding implements Unbinder {
  private PerpetualMarketSelectorDialogFragment target;

  /**
   * Kept so that unbind can detach the click handler installed on it.
   */
  private View cancelView;

  public PerpetualMarketSelectorDialogFragment_ViewBinding(
      final PerpetualMarketSelectorDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or has
    // another view type, so layout mismatches surface at bind time.
    target.mClMarket = Utils.findRequiredViewAsType(source, R.id.cl_market, "field 'mClMarket'", CoordinatorLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // The cancel view is looked up once and used for both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of taps
    // dismisses the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    target.mClHistoryRecord = Utils.findRequiredViewAsType(source, R.id.cl_history_record, "field 'mClHistoryRecord'", ConstraintLayout.class);
    target.mFlowHistoryRecord = Utils.findRequiredViewAsType(source, R.id.flow_history_record, "field 'mFlowHistoryRecord'", Flow.class);
    target.mRvMarket = Utils.findRequiredViewAsType(source, R.id.rv_market, "field 'mRvMarket'", RecyclerView.class);
    target.mStlSearchResult = Utils.findRequiredViewAsType(source, R.id.stl_search_result, "field 'mStlSearchResult'", SmartTabLayout.class);
    target.mVpSearchResult = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'mVpSearchResult'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PerpetualMarketSelectorDialogFragment target = this.target;
    // Clearing target marks the binding as used. A second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClMarket = null;
    target.mLlSearch = null;
    target.mIvSearch = null;
    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mClHistoryRecord = null;
    target.mFlowHistoryRecord = null;
    target.mRvMarket = null;
    target.mStlSearchResult = null;
    target.mVpSearchResult = null;

    // Detaching the handler drops its reference to the target fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
