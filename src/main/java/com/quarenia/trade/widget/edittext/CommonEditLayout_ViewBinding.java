/*
 * Connects a CommonEditLayout to its child views and later detaches it. The constructor looks up
 * five views by id inside the source view and stores each one, cast to its expected type, in the
 * matching target field. unbind clears those same fields, so the target may use them only between
 * the two calls.
 */
package com.quarenia.trade.widget.edittext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CommonEditLayout_ViewBinding implements Unbinder {
  private CommonEditLayout target;

  public CommonEditLayout_ViewBinding(CommonEditLayout target, View source) {
    this.target = target;

    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", ClearEditText.class);
    target.mTvContentDivider = Utils.findRequiredViewAsType(source, R.id.tv_content_divider, "field 'mTvContentDivider'", TextView.class);
    target.mTvHelper = Utils.findRequiredViewAsType(source, R.id.tv_helper, "field 'mTvHelper'", TextView.class);
    target.mIvEnd = Utils.findRequiredViewAsType(source, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonEditLayout target = this.target;
    // Because target is set to null before the fields are cleared, a second unbind finds null and
    // throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mTvContentDivider = null;
    target.mTvHelper = null;
    target.mIvEnd = null;
    target.mTvEnd = null;
  }
}
