/*
 * Opens the record screens for the margin account fragment's two record entries: the first opens
 * margin loan records and the second opens asset history, each started with the fragment's
 * context.
 */
package com.quarenia.trade.modules.assets.wallet.pagemargin;

import com.quarenia.trade.modules.assets.assethistory.AssetHistoryActivity;
import com.quarenia.trade.modules.assets.margin.loanrecord.list.MarginLoanRecordActivity;
import com.quarenia.trade.widget.popupwindow.AssetsRecordPopupWindow;

class RecordActionListener implements AssetsRecordPopupWindow.RecordClickListener {
  final MarginAccountFragment fragment;

  RecordActionListener(MarginAccountFragment fragment) {
	  this.fragment = fragment;
  }

  @Override 
  public void onSecondRecordClick() {
	  AssetHistoryActivity.launch(this.fragment.getContext(), 2, null, null);
  }

  @Override 
  public void onFirstRecordClick() {
	  MarginLoanRecordActivity.open(this.fragment.getContext());
  }
}
