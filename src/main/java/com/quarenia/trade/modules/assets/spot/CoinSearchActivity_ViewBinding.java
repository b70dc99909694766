/*
 * Fills CoinSearchActivity's view fields from the inflated layout and attaches its cancel handler,
 * then clears both on unbind. The constructor does all the lookups up front, so a layout missing
 * any of these ids fails when the activity binds, not later.
 */
package com.quarenia.trade.modules.assets.spot;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CoinSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CoinSearchActivity target;

  private View cancelClickView;

  @UiThread
  public CoinSearchActivity_ViewBinding(final CoinSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails with the quoted field description if the id is absent or the view
    // has a different type.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // The cancel view is looked up once and used both for the field and for the click handler, and
    // it is kept so unbind can detach the handler.
    View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelClickView = view;
    // The debouncing listener drops rapid repeat taps before calling onCancelClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    target.mLLHistoryRecord = Utils.findRequiredViewAsType(source, R.id.ll_history_record, "field 'mLLHistoryRecord'", LinearLayout.class);
    target.mLLHistoryRecordArea = Utils.findRequiredViewAsType(source, R.id.ll_history_record_area, "field 'mLLHistoryRecordArea'", LinearLayout.class);
    target.mLlPopularCoin = Utils.findRequiredViewAsType(source, R.id.ll_popular_coin, "field 'mLlPopularCoin'", LinearLayout.class);
    target.mLlPopularCoinArea = Utils.findRequiredViewAsType(source, R.id.ll_popular_coin_area, "field 'mLlPopularCoinArea'", LinearLayout.class);
    target.mRvCoin = Utils.findRequiredViewAsType(source, R.id.rv_coin, "field 'mRvCoin'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CoinSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mLLHistoryRecord = null;
    target.mLLHistoryRecordArea = null;
    target.mLlPopularCoin = null;
    target.mLlPopularCoinArea = null;
    target.mRvCoin = null;

    // Detaches the handler, which holds the activity, from the cancel view.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
