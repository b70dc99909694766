/*
 * Connects the activity's fields and click handlers to the views of its layout, and later releases
 * them. The constructor first lets the base binding run. Then, for each of ten ids, it finds the
 * view, casts it into the matching activity field, keeps a reference and installs a debouncing
 * listener that calls the activity's handler. unbind reverses this: it clears the activity fields
 * and the listeners, then calls the base unbind, and it may run only once per binding.
 */
package com.quarenia.trade.modules.account.safety;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ResetSafetyVerificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound; unbind sets it to null and uses that to detect a second call.
   */
  private ResetSafetyVerificationActivity target;

  /**
   * Each kept view exists only so unbind can later remove its click listener; the activity's own
   * fields are cleared separately.
   */
  private View viewChoiceEmail;

  private View viewEmail;

  private View viewTextChoiceEmail;

  private View viewChoiceMobile;

  private View viewMobile;

  private View viewTextChoiceMobile;

  private View viewChoiceTOTP;

  private View viewTOTP;

  private View viewTextChoiceTOTP;

  private View viewConfirm;

  public ResetSafetyVerificationActivity_ViewBinding(ResetSafetyVerificationActivity target,
      View source) {
    // The base binding runs before any field of this class is set.
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, and
    // castView throws if the view is not an ImageView, so a layout mismatch fails when the binding
    // is created.
    view = Utils.findRequiredView(source, R.id.iv_choice_email, "field 'mIvChoiceEmail' and method 'onChoiceEmailClick'");
    target.mIvChoiceEmail = Utils.castView(view, R.id.iv_choice_email, "field 'mIvChoiceEmail'", ImageView.class);
    viewChoiceEmail = view;
    // The listener captures the constructor's target parameter, not the field, so nulling the
    // field in unbind does not release the activity; removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceEmailClick();
      }
    });
    // The icon here and the label below call the same email handler, so tapping anywhere on the
    // option selects it.
    view = Utils.findRequiredView(source, R.id.iv_email, "field 'mIvEmail' and method 'onChoiceEmailClick'");
    target.mIvEmail = Utils.castView(view, R.id.iv_email, "field 'mIvEmail'", ImageView.class);
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice_email, "field 'mTvChoiceEmail' and method 'onChoiceEmailClick'");
    target.mTvChoiceEmail = Utils.castView(view, R.id.tv_choice_email, "field 'mTvChoiceEmail'", TextView.class);
    viewTextChoiceEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceEmailClick();
      }
    });
    // The mobile views repeat the email pattern, each one calling onChoiceMobileClick.
    view = Utils.findRequiredView(source, R.id.iv_choice_mobile, "field 'mIvChoiceMobile' and method 'onChoiceMobileClick'");
    target.mIvChoiceMobile = Utils.castView(view, R.id.iv_choice_mobile, "field 'mIvChoiceMobile'", ImageView.class);
    viewChoiceMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceMobileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mobile, "field 'mIvMobile' and method 'onChoiceMobileClick'");
    target.mIvMobile = Utils.castView(view, R.id.iv_mobile, "field 'mIvMobile'", ImageView.class);
    viewMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceMobileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice_mobile, "field 'mTvChoiceMobile' and method 'onChoiceMobileClick'");
    target.mTvChoiceMobile = Utils.castView(view, R.id.tv_choice_mobile, "field 'mTvChoiceMobile'", TextView.class);
    viewTextChoiceMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceMobileClick();
      }
    });
    // The TOTP views repeat the pattern again, with onChoiceTOTPClick.
    view = Utils.findRequiredView(source, R.id.iv_choice_totp, "field 'mIvChoiceTOTP' and method 'onChoiceTOTPClick'");
    target.mIvChoiceTOTP = Utils.castView(view, R.id.iv_choice_totp, "field 'mIvChoiceTOTP'", ImageView.class);
    viewChoiceTOTP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceTOTPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_totp, "field 'mIvTOTP' and method 'onChoiceTOTPClick'");
    target.mIvTOTP = Utils.castView(view, R.id.iv_totp, "field 'mIvTOTP'", ImageView.class);
    viewTOTP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceTOTPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice_totp, "field 'mTvChoiceTOTP' and method 'onChoiceTOTPClick'");
    target.mTvChoiceTOTP = Utils.castView(view, R.id.tv_choice_totp, "field 'mTvChoiceTOTP'", TextView.class);
    viewTextChoiceTOTP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onChoiceTOTPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirmClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewConfirm = view;
    // This debouncing listener sits in front of the activity's own 600 ms filter, so a confirm
    // click must pass both checks before a page opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying into a local before nulling the field lets the rest of the method reach the activity
    // while the binding already counts as cleared.
    ResetSafetyVerificationActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.mIvChoiceEmail = null;
    target.mIvEmail = null;
    target.mTvChoiceEmail = null;
    target.mIvChoiceMobile = null;
    target.mIvMobile = null;
    target.mTvChoiceMobile = null;
    target.mIvChoiceTOTP = null;
    target.mIvTOTP = null;
    target.mTvChoiceTOTP = null;
    target.mBtnConfirm = null;

    // Removing each listener releases the anonymous class that holds the activity; the kept view
    // reference is released right after.
    viewChoiceEmail.setOnClickListener(null);
    viewChoiceEmail = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
    viewTextChoiceEmail.setOnClickListener(null);
    viewTextChoiceEmail = null;
    viewChoiceMobile.setOnClickListener(null);
    viewChoiceMobile = null;
    viewMobile.setOnClickListener(null);
    viewMobile = null;
    viewTextChoiceMobile.setOnClickListener(null);
    viewTextChoiceMobile = null;
    viewChoiceTOTP.setOnClickListener(null);
    viewChoiceTOTP = null;
    viewTOTP.setOnClickListener(null);
    viewTOTP = null;
    viewTextChoiceTOTP.setOnClickListener(null);
    viewTextChoiceTOTP = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    // The base unbind runs last, the reverse of the constructor, where the base binding ran first.
    super.unbind();
  }
}
