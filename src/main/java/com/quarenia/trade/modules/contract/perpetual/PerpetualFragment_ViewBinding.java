package com.quarenia.trade.modules.contract.perpetual;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the perpetual tab's market and price views and its click targets.
 */
public class PerpetualFragment_ViewBinding implements Unbinder {
  private PerpetualFragment target;

  private View[] clickViews;

  public PerpetualFragment_ViewBinding(final PerpetualFragment target, View source) {
    this.target = target;

    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvHighestPrice = Utils.findRequiredViewAsType(source, R.id.tv_highest_price, "field 'mTvHighestPrice'", TextView.class);
    target.mTvLowestPrice = Utils.findRequiredViewAsType(source, R.id.tv_lowest_price, "field 'mTvLowestPrice'", TextView.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
    target.mTvSell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'mTvSell'", TextView.class);

    int[] ids = {R.id.tv_market, R.id.tv_chart, R.id.tv_buy, R.id.tv_sell, R.id.tv_order_type_intro, R.id.tv_effective_time_intro, R.id.tv_trigger_price_intro};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          int id = p0.getId();
          if (id == R.id.tv_market) {
            target.onMarketClick();
          } else if (id == R.id.tv_chart) {
            target.onChartClick();
          } else if (id == R.id.tv_buy || id == R.id.tv_sell) {
            target.onTradeTypeClick(p0);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMarket = null;
    target.mTvPrice = null;
    target.mTvHighestPrice = null;
    target.mTvLowestPrice = null;
    target.mTvBuy = null;
    target.mTvSell = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
