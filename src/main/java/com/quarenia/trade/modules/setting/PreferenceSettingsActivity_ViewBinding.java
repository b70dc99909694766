/*
 * Binds the activity's views by id into its fields and forwards taps on the dev config, back,
 * language and currency views to the matching click methods through ButterKnife's
 * DebouncingOnClickListener. unbind reverses this work: it clears the fields, detaches the four
 * listeners and throws on a second call.
 */
package com.quarenia.trade.modules.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.kyleduo.switchbutton.SwitchButton;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PreferenceSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind so the listeners can reach the activity; it is nulled there to mark the
     * binding as cleared.
     */
    private PreferenceSettingsActivity target;

    /**
     * The four clicked views are kept so that unbind can remove their listeners.
     */
    private View devConfigView;

    private View backView;

    private View languageView;

    private View currencyView;

    public PreferenceSettingsActivity_ViewBinding(final PreferenceSettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted text names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mFlUseCETAsFees = Utils.findRequiredViewAsType(source, R.id.fl_use_cet_as_fees, "field 'mFlUseCETAsFees'", FrameLayout.class);
        target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
        target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'mTvCurrency'", TextView.class);
        target.mSwUseCETAsFees = Utils.findRequiredViewAsType(source, R.id.sw_use_cet_as_fees, "field 'mSwUseCETAsFees'", SwitchButton.class);
        target.mTvOrderConfirmLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm, "field 'mTvOrderConfirmLabel'", TextView.class);
        target.mFlSpotOrderConfirm = Utils.findRequiredViewAsType(source, R.id.fl_spot_order_confirm, "field 'mFlSpotOrderConfirm'", FrameLayout.class);
        target.mSwSpotOrderConfirm = Utils.findRequiredViewAsType(source, R.id.sw_spot_order_confirm, "field 'mSwSpotOrderConfirm'", SwitchButton.class);
        target.mFlPerpetualOrderConfirm = Utils.findRequiredViewAsType(source, R.id.fl_perpetual_order_confirm, "field 'mFlPerpetualOrderConfirm'", FrameLayout.class);
        target.mSwPerpetualOrderConfirm = Utils.findRequiredViewAsType(source, R.id.sw_perpetual_order_confirm, "field 'mSwPerpetualOrderConfirm'", SwitchButton.class);
        // This id is both a field and a click target, so the view is found once, cast into the
        // field, and then given a listener.
        view = Utils.findRequiredView(source, R.id.fl_dev_config, "field 'mFlDevConfig' and method 'onDevConfigClick'");
        target.mFlDevConfig = Utils.castView(view, R.id.fl_dev_config, "field 'mFlDevConfig'", FrameLayout.class);
        devConfigView = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick runs;
        // for language, currency and dev config the activity's own 600 ms gate applies on top of
        // this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDevConfigClick();
            }
        });
        // Back has no field, only a click method, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_language, "method 'onLanguageClick'");
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLanguageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_currency, "method 'onCurrencyClick'");
        currencyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCurrencyClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first; a second unbind then finds null and
        // throws.
        PreferenceSettingsActivity target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvTitle = null;
        target.mFlUseCETAsFees = null;
        target.mTvLanguage = null;
        target.mTvCurrency = null;
        target.mSwUseCETAsFees = null;
        target.mTvOrderConfirmLabel = null;
        target.mFlSpotOrderConfirm = null;
        target.mSwSpotOrderConfirm = null;
        target.mFlPerpetualOrderConfirm = null;
        target.mSwPerpetualOrderConfirm = null;
        target.mFlDevConfig = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the target activity.
        devConfigView.setOnClickListener(null);
        devConfigView = null;
        backView.setOnClickListener(null);
        backView = null;
        languageView.setOnClickListener(null);
        languageView = null;
        currencyView.setOnClickListener(null);
        currencyView = null;

        // The base binding is cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
