/*
 * Binds the submit screen's container, both password fields and the confirm button into the
 * activity, and sends confirm-button clicks to onSubmitClick. unbind reverses this by nulling each
 * bound field and detaching the click listener, and it throws if called a second time.
 */
package com.quarenia.trade.modules.account.safety.resetpassword;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ResetLoginPasswordSubmitActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ResetLoginPasswordSubmitActivity target;

  private View viewConfirm;

  public ResetLoginPasswordSubmitActivity_ViewBinding(
      final ResetLoginPasswordSubmitActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups fail fast, naming the field, when an id is absent from the layout or the
    // view has the wrong type.
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
    target.mPelNewPassword = Utils.findRequiredViewAsType(source, R.id.pel_new_password, "field 'mPelNewPassword'", PasswordEditLayout.class);
    target.mPelConfirmPassword = Utils.findRequiredViewAsType(source, R.id.pel_confirm_password, "field 'mPelConfirmPassword'", PasswordEditLayout.class);
    // The confirm button is both a bound field and a click target. It is looked up once and kept
    // in viewConfirm so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onSubmitClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewConfirm = view;
    // Butter Knife's debouncing listener filters clicks first, and then onSubmitClick applies the
    // shared 600 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResetLoginPasswordSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.mClContent = null;
    target.mPelNewPassword = null;
    target.mPelConfirmPassword = null;
    target.mBtnConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    super.unbind();
  }
}
