/*
 * Connects LoginActivity to its layout: the constructor looks up required views by id, assigns
 * them to the activity's fields, and attaches debounced click listeners that call onLoginClick,
 * onCloseClick, onRegisterClick and onForgotPasswordClick. The clicked views are kept in fields so
 * that unbind can detach their listeners after clearing the activity's view fields, before it
 * hands off to the base class.
 */
package com.quarenia.trade.modules.account.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.edittext.AccountEditLayout;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared in unbind; a null value there means the bindings were already released.
     */
    private LoginActivity target;

    /**
     * Each of these view fields holds one clicked view, so its listener can be removed in unbind.
     */
    private View view2131296404;

    private View view2131296989;

    private View view2131298155;

    private View view2131298509;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted description names the field in that error.
        target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mAccountEditLayout = Utils.findRequiredViewAsType(source, R.id.account_edit_layout, "field 'mAccountEditLayout'", AccountEditLayout.class);
        target.mPasswordEditLayout = Utils.findRequiredViewAsType(source, R.id.password_edit_layout, "field 'mPasswordEditLayout'", PasswordEditLayout.class);
        View view;
        // The login button is looked up once and serves both as mBtnLogin and as the target of the
        // login click.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onLoginClick'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        view2131296404 = view;
        // Clicks go through DebouncingOnClickListener.doClick rather than a plain onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        view2131296989 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onRegisterClick'");
        view2131298509 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onForgotPasswordClick'");
        view2131298155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForgotPasswordClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClContent = null;
        target.mIvLogo = null;
        target.mAccountEditLayout = null;
        target.mPasswordEditLayout = null;
        target.mBtnLogin = null;

        // Each listener is removed before its field is cleared, while the reference is still held.
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
        view2131296989.setOnClickListener(null);
        view2131296989 = null;
        view2131298509.setOnClickListener(null);
        view2131298509 = null;
        view2131298155.setOnClickListener(null);
        view2131298155 = null;

        // The base class unbinds last, after this class's own references are released.
        super.unbind();
    }
}
