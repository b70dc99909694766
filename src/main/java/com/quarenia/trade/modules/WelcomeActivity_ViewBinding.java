/*
 * A ButterKnife binding that attaches click listeners to the register, login and skip buttons and
 * keeps the views so unbind can detach them. findRequiredView throws if the layout lacks one of
 * the button ids, and names the handler method in its message.
 */
package com.quarenia.trade.modules;

import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WelcomeActivity activity;
    private View registerButton;
    private View loginButton;
    private View skipButton;

    public WelcomeActivity_ViewBinding(final WelcomeActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        View view;

        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
        registerButton = view;
        // ButterKnife's DebouncingOnClickListener adds its own short debounce ahead of the 600 ms
        // ClickFilter check in WelcomeActivity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onRegisterClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
        loginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onLoginClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onSkipClick'");
        skipButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSkipClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing activity first makes a second unbind throw. Detaching the listeners afterwards
        // stops the buttons from holding the activity through its click handlers.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        registerButton.setOnClickListener(null);
        registerButton = null;

        loginButton.setOnClickListener(null);
        loginButton = null;

        skipButton.setOnClickListener(null);
        skipButton = null;

        super.unbind();
    }
}
