/*
 * Connects the adapter's footer holder to its one-key collection button with ButterKnife. The
 * constructor finds the button, and unbind nulls it again; unbind can be called only once.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class RecommendCollectionAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private RecommendCollectionAdapter.FooterViewHolder target;

  public RecommendCollectionAdapter$FooterViewHolder_ViewBinding(
      RecommendCollectionAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.mBtnOneKeyCollection = Utils.findRequiredViewAsType(source, R.id.btn_one_key_collection, "field 'mBtnOneKeyCollection'", Button.class);
  }

  @Override
  public void unbind() {
    RecommendCollectionAdapter.FooterViewHolder target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOneKeyCollection = null;
  }
}
