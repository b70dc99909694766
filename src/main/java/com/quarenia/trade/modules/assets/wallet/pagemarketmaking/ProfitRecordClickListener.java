/*
 * Opens the profit record screen for one market when a row's rate text is tapped; the market is
 * the tag onBindViewHolder set on mTvAPY.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.view.View;

import com.quarenia.trade.modules.assets.marketmaking.MarketMakingProfitRecordActivity;

class ProfitRecordClickListener implements View.OnClickListener {
  final MarketMakingAccountAdapter adapter;

  ProfitRecordClickListener(MarketMakingAccountAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    String market = (String) v.getTag();
    MarketMakingProfitRecordActivity.launchForMarket(adapter.context, market, false);
  }
}
