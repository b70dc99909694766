/*
 * Connects each bound field of MarketMakingAccountAdapter.ViewHolder to its ImageView or TextView
 * in an inflated row, and clears those fields again on unbind. The constructor looks each id up
 * through ButterKnife's Utils, which fails with an IllegalStateException naming the field when a
 * view is absent or of another type. unbind drops the holder reference first and then nulls every
 * field, so a second unbind throws.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarenia.trade.R;

/**
 * ButterKnife.bind in the ViewHolder constructor creates an instance of this class for each new
 * holder.
 */
public class MarketMakingAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MarketMakingAccountAdapter.ViewHolder viewHolder;

  public MarketMakingAccountAdapter$ViewHolder_ViewBinding(MarketMakingAccountAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // The quoted field descriptions are used only in the error message when a lookup fails.
    viewHolder.mIvCoin = Utils.findRequiredViewAsType(view, R.id.iv_converted_coin, "field 'mIvCoin'", ImageView.class);
    viewHolder.mTvMarket = Utils.findRequiredViewAsType(view, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    viewHolder.mTvJumpToMarketMaking = Utils.findRequiredViewAsType(view, R.id.tv_jump_to_market_liquidity_page, "field 'mTvJumpToMarketMaking'", TextView.class);
    viewHolder.mTvYesterdayIncomeTitle = Utils.findRequiredViewAsType(view, R.id.tv_yesterday_income_title, "field 'mTvYesterdayIncomeTitle'", TextView.class);
    viewHolder.mTvProportionTitle = Utils.findRequiredViewAsType(view, R.id.tv_proportion_title, "field 'mTvProportionTitle'", TextView.class);
    viewHolder.mTvAPYTitle = Utils.findRequiredViewAsType(view, R.id.tv_profit_title, "field 'mTvAPYTitle'", TextView.class);
    viewHolder.mTvMyLiquidity = Utils.findRequiredViewAsType(view, R.id.tv_my_liquidity, "field 'mTvMyLiquidity'", TextView.class);
    viewHolder.mTvProportion = Utils.findRequiredViewAsType(view, R.id.tv_proportion, "field 'mTvProportion'", TextView.class);
    viewHolder.mTvAPY = Utils.findRequiredViewAsType(view, R.id.tv_profit, "field 'mTvAPY'", TextView.class);
    viewHolder.mTvYesterdayIncome = Utils.findRequiredViewAsType(view, R.id.tv_yesterday_income, "field 'mTvYesterdayIncome'", TextView.class);
    viewHolder.mTvDivider = Utils.findRequiredViewAsType(view, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
    viewHolder.mIvMining = Utils.findRequiredViewAsType(view, R.id.iv_amm_mining, "field 'mIvMining'", ImageView.class);
    viewHolder.mIvMiningProfitQuestion = Utils.findRequiredViewAsType(view, R.id.iv_amm_mining_profit_question, "field 'mIvMiningProfitQuestion'", ImageView.class);
  }

  @Override
  public void unbind() {
    MarketMakingAccountAdapter.ViewHolder viewHolder = this.viewHolder;
    // A null reference means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.viewHolder = null;
      // Nulling each field releases the row's views from the holder.
      viewHolder.mIvCoin = null;
      viewHolder.mTvMarket = null;
      viewHolder.mTvJumpToMarketMaking = null;
      viewHolder.mTvYesterdayIncomeTitle = null;
      viewHolder.mTvProportionTitle = null;
      viewHolder.mTvAPYTitle = null;
      viewHolder.mTvMyLiquidity = null;
      viewHolder.mTvProportion = null;
      viewHolder.mTvAPY = null;
      viewHolder.mTvYesterdayIncome = null;
      viewHolder.mTvDivider = null;
      viewHolder.mIvMining = null;
      viewHolder.mIvMiningProfitQuestion = null;
    }
  }
}
