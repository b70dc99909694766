/*
 * Binds the views of DevConfigActivity's layout to its fields in ButterKnife's binding pattern.
 * The constructor calls the base binding first, keeps the activity, and looks up each of the
 * fourteen ids in source with Utils.findRequiredViewAsType, which throws if a view is absent or of
 * another type, naming the field in its message. unbind reverses this: it clears the stored
 * reference, nulls each field and then lets the base class unbind.
 */
package com.quarenia.trade.modules.setting.devconfig;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class DevConfigActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held so unbind can reach the activity; null after unbind, which marks the binding as
     * cleared.
     */
    private DevConfigActivity target;

    public DevConfigActivity_ViewBinding(DevConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each id must exist in the activity's layout; the quoted field name goes into the
        // exception message when a lookup fails.
        target.mSpinnerTestHttp = Utils.findRequiredViewAsType(source, R.id.spinner_test_http, "field 'mSpinnerTestHttp'", Spinner.class);
        target.mSpinnerTestSocket = Utils.findRequiredViewAsType(source, R.id.spinner_test_socket, "field 'mSpinnerTestSocket'", Spinner.class);
        target.mSpinnerReleaseHttp = Utils.findRequiredViewAsType(source, R.id.spinner_release_http, "field 'mSpinnerReleaseHttp'", Spinner.class);
        target.mSpinnerReleaseSocket = Utils.findRequiredViewAsType(source, R.id.spinner_release_socket, "field 'mSpinnerReleaseSocket'", Spinner.class);
        target.mSpinnerPerpetualTestSocket = Utils.findRequiredViewAsType(source, R.id.spinner_perpetual_test_socket, "field 'mSpinnerPerpetualTestSocket'", Spinner.class);
        target.mSpinnerPerpetualReleaseSocket = Utils.findRequiredViewAsType(source, R.id.spinner_perpetual_release_socket, "field 'mSpinnerPerpetualReleaseSocket'", Spinner.class);
        target.mTvEvnInfo = Utils.findRequiredViewAsType(source, R.id.tv_env_info, "field 'mTvEvnInfo'", TextView.class);
        target.mBtnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOK'", Button.class);
        target.mSkipIpLimitSwitch = Utils.findRequiredViewAsType(source, R.id.sw_skip_ip_limit, "field 'mSkipIpLimitSwitch'", SwitchCompat.class);
        target.mShowLogSwitch = Utils.findRequiredViewAsType(source, R.id.sw_show_log, "field 'mShowLogSwitch'", SwitchCompat.class);
        target.mSwShowLanguageFloat = Utils.findRequiredViewAsType(source, R.id.sw_show_language_float, "field 'mSwShowLanguageFloat'", SwitchCompat.class);
        target.mTestEnvironmentSwitch = Utils.findRequiredViewAsType(source, R.id.sw_test_environment, "field 'mTestEnvironmentSwitch'", SwitchCompat.class);
        target.mRlChangeHostByIP = Utils.findRequiredViewAsType(source, R.id.rl_change_host_by_ip, "field 'mRlChangeHostByIP'", RelativeLayout.class);
        target.mChangeHostByIPSwitch = Utils.findRequiredViewAsType(source, R.id.sw_change_host_by_ip, "field 'mChangeHostByIPSwitch'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        DevConfigActivity target = this.target;

        // A second unbind finds target null and throws IllegalStateException instead of touching
        // the activity again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mSpinnerTestHttp = null;
        target.mSpinnerTestSocket = null;
        target.mSpinnerReleaseHttp = null;
        target.mSpinnerReleaseSocket = null;
        target.mSpinnerPerpetualTestSocket = null;
        target.mSpinnerPerpetualReleaseSocket = null;
        target.mTvEvnInfo = null;
        target.mBtnOK = null;
        target.mSkipIpLimitSwitch = null;
        target.mShowLogSwitch = null;
        target.mSwShowLanguageFloat = null;
        target.mTestEnvironmentSwitch = null;
        target.mRlChangeHostByIP = null;
        target.mChangeHostByIPSwitch = null;

        // The base unbind runs last, mirroring the constructor where the base binds first.
        super.unbind();
    }
}
