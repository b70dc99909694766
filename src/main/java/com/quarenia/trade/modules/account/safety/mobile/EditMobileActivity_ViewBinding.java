/*
 * Connects EditMobileActivity's annotated fields and click methods to views in a given root view,
 * and undoes that on unbind. The constructor requires tv_mobile_title, et_mobile, tv_country_code
 * and tv_confirm to exist, the first three with the declared view types. The two click views get
 * DebouncingOnClickListener wrappers that call onCountryCodeClick and onConfirmClick. unbind
 * clears the fields and listeners, then the base binding, and may run only once.
 */
package com.quarenia.trade.modules.account.safety.mobile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class EditMobileActivity_ViewBinding extends BaseActivity_ViewBinding {
    private EditMobileActivity target;

    private View viewConfirm;

    private View viewCountryCode;

    public EditMobileActivity_ViewBinding(final EditMobileActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTvMobileTitle = Utils.findRequiredViewAsType(source, R.id.tv_mobile_title, "field 'mTvMobileTitle'", TextView.class);
        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
        View view;
        // tv_country_code is both a bound field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'mTvCountryCode' and method 'onCountryCodeClick'");
        target.mTvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
        viewCountryCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onCountryCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditMobileActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvMobileTitle = null;
        target.mEtMobile = null;
        target.mTvCountryCode = null;

        viewCountryCode.setOnClickListener(null);
        viewCountryCode = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;

        super.unbind();
    }
}
