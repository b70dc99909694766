/*
 * Opens the liquidity pool screen for one row's market when its jump link is tapped, using the
 * market string that onBindViewHolder stored as the view's tag.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.view.View;

import com.quarenia.trade.modules.assets.marketmaking.MarketMakingLiquidityPoolActivity;

class JumpClickListener implements View.OnClickListener {
  final MarketMakingAccountAdapter adapter;

  JumpClickListener(MarketMakingAccountAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    String market = (String) v.getTag();
    MarketMakingLiquidityPoolActivity.launch(adapter.context, market);
  }
}
