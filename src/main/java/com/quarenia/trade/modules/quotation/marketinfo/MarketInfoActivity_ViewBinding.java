/*
 * Connects a MarketInfoActivity's layout to the activity's view fields and click handlers, and
 * later undoes that. The constructor runs the base binding first, then looks up each view in
 * source by resource id through ButterKnife's Utils and stores it on the target. Clickable views
 * get a DebouncingOnClickListener that calls a no-argument handler on the target, and each is also
 * kept in a field here. unbind clears the target's fields, detaches those listeners and then calls
 * the base unbind. It may run only once per instance.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;
import com.quarenia.trade.modules.quotation.marketinfo.widget.MarketInfoTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MarketInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Used by unbind to tell whether bindings are still live; the listeners capture the constructor
   * parameter instead, so clearing this field does not stop them.
   */
  private MarketInfoActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners without looking them
   * up again.
   */
  private View marketView;

  private View collectView;

  private View shareView;

  private View fullScreenView;

  private View backView;

  private View buyView;

  private View sellView;

  private View activityView;

  private View switchMarketView;

  private View currencyView;

  private View remindView;

  public MarketInfoActivity_ViewBinding(final MarketInfoActivity target, View source) {
    // The base binding runs before any lookup here, so its views are bound first.
    super(target, source);

    this.target = target;

    // Scratch variable reused for each clickable view: find it once, cast it into the target
    // field, remember it, then attach its listener.
    View view;
    // Display-only views are found and type-checked in one call; a missing id or wrong widget type
    // throws an exception whose message includes the quoted description, so the layout and these
    // fields must stay in step.
    target.mLlActionBar = Utils.findRequiredViewAsType(source, R.id.ll_action_bar, "field 'mLlActionBar'", LinearLayout.class);
    target.mTvBidMode = Utils.findRequiredViewAsType(source, R.id.tv_bid_mode, "field 'mTvBidMode'", TextView.class);
    target.mKLineChartTabLayout = Utils.findRequiredViewAsType(source, R.id.k_line_chart_layout, "field 'mKLineChartTabLayout'", KLineChartTabLayout.class);
    target.mKLineChartView = Utils.findRequiredViewAsType(source, R.id.k_line_chart_view, "field 'mKLineChartView'", KLineChartView.class);
    view = Utils.findRequiredView(source, R.id.tv_market, "field 'mTvMarket' and method 'onChangeMarketClick'");
    target.mTvMarket = Utils.castView(view, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    marketView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous one has
    // been handled, so a quick double tap on the market label calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is not passed on; every handler here takes no arguments.
        target.onChangeMarketClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'onCollectionClick'");
    target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCollectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onShareClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'mIvFullScreen' and method 'onFullScreenClick'");
    target.mIvFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFullScreenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    // Price, change, high/low, volume and turnover views are only written by the activity, so they
    // get fields but no listener and no reference here.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvExchangePrice = Utils.findRequiredViewAsType(source, R.id.tv_exchange_price, "field 'mTvExchangePrice'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mTvHighestPrice = Utils.findRequiredViewAsType(source, R.id.tv_highest_price, "field 'mTvHighestPrice'", TextView.class);
    target.mTvLowestPrice = Utils.findRequiredViewAsType(source, R.id.tv_lowest_price, "field 'mTvLowestPrice'", TextView.class);
    target.mTvVolumeTitle = Utils.findRequiredViewAsType(source, R.id.tv_volume_title, "field 'mTvVolumeTitle'", TextView.class);
    target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    target.mTvTurnoverTitle = Utils.findRequiredViewAsType(source, R.id.tv_turnover_title, "field 'mTvTurnoverTitle'", TextView.class);
    target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'mTvTurnover'", TextView.class);
    // Buy and sell are bound the same way as the icons, and each gets its own handler and its own
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onBtnBuyClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sell, "field 'mBtnSell' and method 'onBtnSellClick'");
    target.mBtnSell = Utils.castView(view, R.id.btn_sell, "field 'mBtnSell'", Button.class);
    sellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnSellClick();
      }
    });
    target.mTvMargin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
    // The tab layout is bound as a plain field; any tab-selection callbacks must be wired by the
    // activity itself.
    target.mMarketInfoTabLayout = Utils.findRequiredViewAsType(source, R.id.market_info_tab_layout, "field 'mMarketInfoTabLayout'", MarketInfoTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_activity, "field 'mIvActivity' and method 'onActivityClick'");
    target.mIvActivity = Utils.castView(view, R.id.iv_activity, "field 'mIvActivity'", ImageView.class);
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onActivityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_market, "field 'mIvSwitchMarket' and method 'onSwitchMarketClick'");
    target.mIvSwitchMarket = Utils.castView(view, R.id.iv_switch_market, "field 'mIvSwitchMarket'", ImageView.class);
    switchMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSwitchMarketClick();
      }
    });
    // The currency row is a whole LinearLayout, so a tap anywhere inside it that no child consumes
    // calls onCurrencyClick.
    view = Utils.findRequiredView(source, R.id.ll_currency, "field 'mLlCurrency' and method 'onCurrencyClick'");
    target.mLlCurrency = Utils.castView(view, R.id.ll_currency, "field 'mLlCurrency'", LinearLayout.class);
    currencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCurrencyClick();
      }
    });
    target.mLlBottomButton = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button, "field 'mLlBottomButton'", LinearLayout.class);
    // The remind view has a handler but no field on the activity, so remindView is the only
    // reference to it and the description names only the method.
    view = Utils.findRequiredView(source, R.id.tv_remind, "method 'onRemindClick'");
    remindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRemindClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field into a local and then clearing it lets a second unbind be detected.
    MarketInfoActivity target = this.target;
    // Calling unbind twice throws here before anything is touched, so the activity's fields and
    // the listeners are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view hierarchy; activity code that
    // reads these fields after unbind sees null.
    target.mLlActionBar = null;
    target.mTvBidMode = null;
    target.mKLineChartTabLayout = null;
    target.mKLineChartView = null;
    target.mTvMarket = null;
    target.mIvCollect = null;
    target.mIvShare = null;
    target.mIvFullScreen = null;
    target.mIvBack = null;
    target.mTvPrice = null;
    target.mTvExchangePrice = null;
    target.mTvChange = null;
    target.mTvHighestPrice = null;
    target.mTvLowestPrice = null;
    target.mTvVolumeTitle = null;
    target.mTvVolume = null;
    target.mTvTurnoverTitle = null;
    target.mTvTurnover = null;
    target.mBtnBuy = null;
    target.mBtnSell = null;
    target.mTvMargin = null;
    target.mMarketInfoTabLayout = null;
    target.mIvActivity = null;
    target.mIvSwitchMarket = null;
    target.mLlCurrency = null;
    target.mLlBottomButton = null;

    // Each listener holds the activity, so removing them stops a late click from running a handler
    // after unbind and stops the views from keeping the activity reachable.
    marketView.setOnClickListener(null);
    marketView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    backView.setOnClickListener(null);
    backView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    sellView.setOnClickListener(null);
    sellView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    switchMarketView.setOnClickListener(null);
    switchMarketView = null;
    currencyView.setOnClickListener(null);
    currencyView = null;
    remindView.setOnClickListener(null);
    remindView = null;

    // The base unbind runs last, the reverse of the constructor's order, so this class's bindings
    // are released before those of the base.
    super.unbind();
  }
}
