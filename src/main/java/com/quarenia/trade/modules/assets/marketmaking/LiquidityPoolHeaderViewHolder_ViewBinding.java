/*
 * Looks up each view the header holder declares, assigns it into the holder's fields and attaches
 * click listeners that call the holder's handler methods, and unbind undoes all of it. Views that
 * carry a click handler are also kept in private fields so unbind can detach their listeners. Each
 * lookup passes a description naming the field or method, which ButterKnife puts in the exception
 * it throws when the id is absent or the view has the wrong type. The constructor must run against
 * the holder's inflated view before any handler fires, and unbind works once; a second call throws
 * IllegalStateException.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.TextWithDrawableView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LiquidityPoolHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; that null is how a repeated unbind is detected.
   */
  private LiquidityPoolHeaderViewHolder target;

  /**
   * Each of these seven fields keeps a view that received a click listener, solely so unbind can
   * clear that listener; views bound only into holder fields are not tracked here.
   */
  private View totalLiquidityTitleView;

  private View addView;

  private View removeView;

  private View apyTitleView;

  private View proportionTitleView;

  private View profitRecordView;

  private View marketMakingRecordView;

  public LiquidityPoolHeaderViewHolder_ViewBinding(LiquidityPoolHeaderViewHolder target, View source) {
    this.target = target;

    // Reused for every clickable lookup, so its value is copied into a tracking field before the
    // next reassignment.
    View view;
    target.mTvPooledAssets = Utils.findRequiredViewAsType(source, R.id.tv_pooled_assets, "field 'mTvPooledAssets'", TextWithDrawableView.class);
    target.mTvStockAmount = Utils.findRequiredViewAsType(source, R.id.tv_stock_amount, "field 'mTvStockAmount'", TextView.class);
    target.mTvMoneyAmount = Utils.findRequiredViewAsType(source, R.id.tv_money_amount, "field 'mTvMoneyAmount'", TextView.class);
    // A view that is both a holder field and a click target is found once and then cast, so the
    // same instance is stored in the holder, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_total_liquidity_title, "field 'mTvTotalLiquidityTitle' and method 'onTotalLiquidityTitleClick'");
    target.mTvTotalLiquidityTitle = Utils.castView(view, R.id.tv_total_liquidity_title, "field 'mTvTotalLiquidityTitle'", TextView.class);
    totalLiquidityTitleView = view;
    // DebouncingOnClickListener suppresses a click that follows another too closely, so a quick
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTotalLiquidityTitleClick();
      }
    });
    target.mTvTotalLiquidityValue = Utils.findRequiredViewAsType(source, R.id.tv_total_liquidity_value, "field 'mTvTotalLiquidityValue'", TextView.class);
    target.mTvAPY = Utils.findRequiredViewAsType(source, R.id.tv_APY, "field 'mTvAPY'", TextView.class);
    target.mTvDealTitle = Utils.findRequiredViewAsType(source, R.id.tv_deal_title, "field 'mTvDealTitle'", TextView.class);
    target.mTvDealValue = Utils.findRequiredViewAsType(source, R.id.tv_deal_value, "field 'mTvDealValue'", TextView.class);
    target.mTvFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_fee_title, "field 'mTvFeeTitle'", TextView.class);
    target.mTvFeeValue = Utils.findRequiredViewAsType(source, R.id.tv_fee_value, "field 'mTvFeeValue'", TextView.class);
    target.mTvMyStockAmount = Utils.findRequiredViewAsType(source, R.id.tv_my_stock_amount, "field 'mTvMyStockAmount'", TextView.class);
    target.mTvMyMoneyAmount = Utils.findRequiredViewAsType(source, R.id.tv_my_money_amount, "field 'mTvMyMoneyAmount'", TextView.class);
    target.mTvMyLiquidityTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_liquidity_title, "field 'mTvMyLiquidityTitle'", TextView.class);
    target.mTvMyLiquidityValue = Utils.findRequiredViewAsType(source, R.id.tv_my_liquidity_value, "field 'mTvMyLiquidityValue'", TextView.class);
    target.mTvMyProportion = Utils.findRequiredViewAsType(source, R.id.tv_my_proportion, "field 'mTvMyProportion'", TextView.class);
    // Add and remove are bound the same way; the token check happens inside the holder's handlers,
    // so these listeners carry no login logic.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onAddClick'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'onRemoveClick'");
    target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveClick();
      }
    });
    target.mIvStock = Utils.findRequiredViewAsType(source, R.id.iv_stock, "field 'mIvStock'", ImageView.class);
    target.mIvMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'mIvMoney'", ImageView.class);
    target.mIvMyStock = Utils.findRequiredViewAsType(source, R.id.iv_my_stock, "field 'mIvMyStock'", ImageView.class);
    target.mIvMyMoney = Utils.findRequiredViewAsType(source, R.id.iv_my_money, "field 'mIvMyMoney'", ImageView.class);
    target.mTvRankingAssetsTitle = Utils.findRequiredViewAsType(source, R.id.tv_ranking_assets_title, "field 'mTvRankingAssetsTitle'", TextView.class);
    target.mLlEmptyTips = Utils.findRequiredViewAsType(source, R.id.ll_empty_tips, "field 'mLlEmptyTips'", LinearLayout.class);
    // The APY title, the proportion title and the two record containers have no holder field, so
    // they are only looked up, tracked and given listeners, yet they must still exist in the
    // layout or the lookup throws.
    view = Utils.findRequiredView(source, R.id.tv_APY_title, "method 'onAPYTitleClick'");
    apyTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAPYTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_proportion_title, "method 'onProportionTitleClick'");
    proportionTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProportionTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_profit_record, "method 'onProfitRecordClick'");
    profitRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfitRecordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_market_making_record, "method 'onMarketMakingRecordClick'");
    marketMakingRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarketMakingRecordClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared first, so a second unbind sees null and throws
    // instead of clearing the views again.
    LiquidityPoolHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any read of these holder fields yields null, so the holder must not touch its
    // views once unbound.
    target.mTvPooledAssets = null;
    target.mTvStockAmount = null;
    target.mTvMoneyAmount = null;
    target.mTvTotalLiquidityTitle = null;
    target.mTvTotalLiquidityValue = null;
    target.mTvAPY = null;
    target.mTvDealTitle = null;
    target.mTvDealValue = null;
    target.mTvFeeTitle = null;
    target.mTvFeeValue = null;
    target.mTvMyStockAmount = null;
    target.mTvMyMoneyAmount = null;
    target.mTvMyLiquidityTitle = null;
    target.mTvMyLiquidityValue = null;
    target.mTvMyProportion = null;
    target.mTvAdd = null;
    target.mTvRemove = null;
    target.mIvStock = null;
    target.mIvMoney = null;
    target.mIvMyStock = null;
    target.mIvMyMoney = null;
    target.mTvRankingAssetsTitle = null;
    target.mLlEmptyTips = null;

    // Removing the listeners drops the anonymous classes that reference target, so the layout no
    // longer keeps the holder reachable.
    totalLiquidityTitleView.setOnClickListener(null);
    totalLiquidityTitleView = null;
    addView.setOnClickListener(null);
    addView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    apyTitleView.setOnClickListener(null);
    apyTitleView = null;
    proportionTitleView.setOnClickListener(null);
    proportionTitleView = null;
    profitRecordView.setOnClickListener(null);
    profitRecordView = null;
    marketMakingRecordView.setOnClickListener(null);
    marketMakingRecordView = null;
  }
}
