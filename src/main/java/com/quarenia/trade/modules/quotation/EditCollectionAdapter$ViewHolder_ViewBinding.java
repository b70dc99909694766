/*
 * Finds the four views of one collection-edit row by id inside the row's root view and stores them
 * in the holder's fields. unbind later clears those fields again. Utils.findRequiredViewAsType
 * fails when an id is missing or the view has another type.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class EditCollectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditCollectionAdapter.ViewHolder target;

  public EditCollectionAdapter$ViewHolder_ViewBinding(EditCollectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
    target.mIvDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'mIvDrag'", ImageView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
  }

  @Override
  public void unbind() {
    EditCollectionAdapter.ViewHolder target = this.target;
    // unbind can run once only: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDelete = null;
    target.mIvTop = null;
    target.mIvDrag = null;
    target.mTvMarket = null;
  }
}
