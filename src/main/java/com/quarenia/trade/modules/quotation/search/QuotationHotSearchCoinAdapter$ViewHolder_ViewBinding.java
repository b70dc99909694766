/*
 * Assigns the seven views of a hot-search row, found by id in the item layout, to the ViewHolder's
 * fields. unbind sets all of them back to null and may run only once.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class QuotationHotSearchCoinAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuotationHotSearchCoinAdapter.ViewHolder target;

  public QuotationHotSearchCoinAdapter$ViewHolder_ViewBinding(QuotationHotSearchCoinAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has the wrong type, stopping binding
    // so the fields after it stay unassigned.
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    target.mTvCoinFullName = Utils.findRequiredViewAsType(source, R.id.tv_coin_full_name, "field 'mTvCoinFullName'", TextView.class);
    target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
  }

  @Override
  public void unbind() {
    QuotationHotSearchCoinAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so calling unbind again fails the null check above.
    this.target = null;

    target.mTvCoin = null;
    target.mTvCoinFullName = null;
    target.mIvCoin = null;
    target.mTvPrice = null;
    target.mTvChange = null;
    target.mIvCollection = null;
    target.mTvRank = null;
  }
}
