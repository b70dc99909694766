/*
 * Binds the record screen's views to the activity's fields and routes taps on the three filter
 * headers to the activity's click methods, after the base binding has handled the base activity's
 * views. The three header views are kept in fields so that unbind can detach their listeners after
 * clearing the activity's fields and before the base unbind runs.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MarketMakingRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MarketMakingRecordActivity target;

  /**
   * Held only so unbind can remove the click listener; the other two view fields serve the same
   * purpose.
   */
  private View marketView;

  private View operationView;

  private View scopeView;

  public MarketMakingRecordActivity_ViewBinding(final MarketMakingRecordActivity target,
      View source) {
    // The base binding runs first, so the base fields are bound before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.mLvMarketMakingRecord = Utils.findRequiredViewAsType(source, R.id.lv_market_making_record, "field 'mLvMarketMakingRecord'", FloatHeaderListView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvOperation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'mTvOperation'", TextView.class);
    target.mTvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'mTvScope'", TextView.class);
    // findRequiredView throws if ll_market is missing, and the message names both the field and
    // the click method that need it.
    view = Utils.findRequiredView(source, R.id.ll_market, "field 'mLlMarket' and method 'onMarketClick'");
    // castView throws if the found view is not a LinearLayout.
    target.mLlMarket = Utils.castView(view, R.id.ll_market, "field 'mLlMarket'", LinearLayout.class);
    marketView = view;
    // Clicks go through DebouncingOnClickListener, whose doClick receives each click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarketClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_operation, "field 'mLlOperation' and method 'onOperationClick'");
    target.mLlOperation = Utils.castView(view, R.id.ll_operation, "field 'mLlOperation'", LinearLayout.class);
    operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scope, "field 'mLlScope' and method 'onScopeClick'");
    target.mLlScope = Utils.castView(view, R.id.ll_scope, "field 'mLlScope'", LinearLayout.class);
    scopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScopeClick();
      }
    });
    // The overlay container and its three filter lists are bound after the headers, and each
    // lookup fails if the id is missing or the view has another type.
    target.mLlFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'mLlFilter'", LinearLayout.class);
    target.mFilterViewMarket = Utils.findRequiredViewAsType(source, R.id.filter_view_market, "field 'mFilterViewMarket'", FilterView.class);
    target.mFilterViewOperation = Utils.findRequiredViewAsType(source, R.id.filter_view_operation, "field 'mFilterViewOperation'", FilterView.class);
    target.mFilterViewScope = Utils.findRequiredViewAsType(source, R.id.filter_view_scope, "field 'mFilterViewScope'", FilterView.class);
  }

  @Override
  public void unbind() {
    MarketMakingRecordActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvMarketMakingRecord = null;
    target.mTvMarket = null;
    target.mTvOperation = null;
    target.mTvScope = null;
    target.mLlMarket = null;
    target.mLlOperation = null;
    target.mLlScope = null;
    target.mLlFilter = null;
    target.mFilterViewMarket = null;
    target.mFilterViewOperation = null;
    target.mFilterViewScope = null;

    // Detaching the listeners stops taps from reaching the activity after its fields are nulled.
    marketView.setOnClickListener(null);
    marketView = null;
    operationView.setOnClickListener(null);
    operationView = null;
    scopeView.setOnClickListener(null);
    scopeView = null;

    // The base unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
