/*
 * Binds the reset screen's container, email field and Next button from the layout into the
 * activity, and routes Next clicks to onNextClick. unbind clears these fields and the click
 * listener, and only one call is allowed.
 */
package com.quarenia.trade.modules.account.safety.resetpassword;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.edittext.CommonEditLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ResetLoginPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ResetLoginPasswordActivity target;

  private View viewNext;

  public ResetLoginPasswordActivity_ViewBinding(final ResetLoginPasswordActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has the wrong type, and
    // the message names the field.
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
    target.mCelEmail = Utils.findRequiredViewAsType(source, R.id.cel_email, "field 'mCelEmail'", CommonEditLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onNextClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    viewNext = view;
    // Butter Knife's debouncing listener filters clicks on its own before onNextClick applies its
    // 600 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResetLoginPasswordActivity target = this.target;
    // Once the first unbind has nulled target, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClContent = null;
    target.mCelEmail = null;
    target.mBtnNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;

    super.unbind();
  }
}
