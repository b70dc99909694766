/*
 * Connects the perpetual tab's layout to its fragment. The constructor fills five TextView fields
 * and gives seven views one debouncing click listener, which sends each click to a handler chosen
 * by the clicked view's id. unbind reverses both steps: it clears the fields, detaches every
 * listener and drops the target. It may run only once.
 */
package com.quarenia.trade.modules.contract.perpetual;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the perpetual tab's market, price and leverage views and its click targets (the order form
 * and the lists have holders of their own).
 */
public class PerpetualFragment_ViewBinding implements Unbinder {
  private PerpetualFragment target;

  /**
   * Keeps the seven clickable views so unbind can detach their listeners; it is null after unbind.
   */
  private View[] clickViews;

  public PerpetualFragment_ViewBinding(final PerpetualFragment target, View source) {
    this.target = target;

    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvHighestPrice = Utils.findRequiredViewAsType(source, R.id.tv_highest_price, "field 'mTvHighestPrice'", TextView.class);
    target.mTvLowestPrice = Utils.findRequiredViewAsType(source, R.id.tv_lowest_price, "field 'mTvLowestPrice'", TextView.class);
    target.mTvLeverage = Utils.findRequiredViewAsType(source, R.id.tv_leverage, "field 'mTvLeverage'", TextView.class);

    // tv_market and tv_leverage are both bound fields and click targets, so they appear here as
    // well as above.
    int[] ids = {R.id.tv_market, R.id.tv_chart, R.id.iv_more, R.id.tv_leverage, R.id.tv_order_type_intro, R.id.tv_effective_time_intro, R.id.tv_trigger_price_intro};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i] = view;
      // One listener class is built per view, but each instance dispatches on the clicked view's
      // id, so the order of ids in the array does not matter.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          int id = p0.getId();
          if (id == R.id.tv_market) {
            target.onMarketClick();
          } else if (id == R.id.tv_chart) {
            target.onChartClick();
          } else if (id == R.id.iv_more) {
            target.onMoreClick(p0);
          } else if (id == R.id.tv_leverage) {
            target.onLeverageClick();
          } else {
            target.onIntroductionClick(p0);
          }
        }
      });
    }
  }

  @Override
  public void unbind() {
    PerpetualFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMarket = null;
    target.mTvPrice = null;
    target.mTvHighestPrice = null;
    target.mTvLowestPrice = null;
    target.mTvLeverage = null;

    // Detaching the listeners stops the anonymous classes from keeping the fragment reachable
    // through the views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
