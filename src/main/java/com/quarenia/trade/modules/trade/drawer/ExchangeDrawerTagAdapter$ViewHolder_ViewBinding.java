/*
 * Attaches the TextView with id tv_tag to an ExchangeDrawerTagAdapter.ViewHolder and detaches it
 * again: the constructor fills mTvTag, and unbind clears both mTvTag and the held target.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeDrawerTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExchangeDrawerTagAdapter.ViewHolder target;

  public ExchangeDrawerTagAdapter$ViewHolder_ViewBinding(ExchangeDrawerTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeDrawerTagAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTag = null;
  }
}
