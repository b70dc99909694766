/*
 * Passes a tap on a row's market name to the adapter's openBuyPage, with the market string bound
 * as the view's tag.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.view.View;

class MarketClickListener implements View.OnClickListener {
  final MarketMakingAccountAdapter adapter;

  MarketClickListener(MarketMakingAccountAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    String market = (String) v.getTag();
    adapter.openBuyPage(market);
  }
}
