/*
 * Binds the ViewHolder's contract-type TextView from an inflated row and clears it again on
 * unbind, following ButterKnife's generated binding pattern; the holder is kept until unbind runs.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualContractTypeMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PerpetualContractTypeMenuAdapter.ViewHolder target;

  public PerpetualContractTypeMenuAdapter$ViewHolder_ViewBinding(
      PerpetualContractTypeMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvContractType = Utils.findRequiredViewAsType(source, R.id.tv_contract_type, "field 'mTvContractType'", TextView.class);
  }

  @Override
  public void unbind() {
    PerpetualContractTypeMenuAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContractType = null;
  }
}
