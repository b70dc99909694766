/*
 * Shows the user's base and quote holdings for one row in a tip dialog titled with the
 * my_liquidity string when the liquidity figure is tapped.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.marketmaking.MarketMakingAccountItem;

class LiquidityClickListener implements View.OnClickListener {
  final MarketMakingAccountAdapter adapter;

  LiquidityClickListener(MarketMakingAccountAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    // The tag is the adapter position set at bind time; it indexes displayedItems, which
    // onBindViewHolder also reads.
    int position = (int) v.getTag();
    MarketMakingAccountItem info = adapter.displayedItems.get(position);
    if (info == null) {
      return;
    }

    // Two lines, e.g. base 1.5 AAA and quote 300 BBB give "1.5 AAA" then "300 BBB".
    StringBuilder liquidityDetail = new StringBuilder();
    liquidityDetail.append(info.getBaseAmount())
        .append(" ")
        .append(info.getBaseAsset())
        .append("\n")
        .append(info.getQuoteAmount())
        .append(" ")
        .append(info.getQuoteAsset());


    DialogUtils.showTipDialog(adapter.context,
        adapter.context.getString(R.string.my_liquidity),
        liquidityDetail.toString(),
        true);
  }
}
