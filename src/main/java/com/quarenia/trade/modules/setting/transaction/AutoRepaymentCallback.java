/*
 * Handles the server's reply to a request that turns auto repayment on or off. The request is sent
 * by TradeTransactionSettingsActivity.updateAutoRepayment, with the same boolean this callback was
 * built with. On success the value is stored through UserSession.setAutoFlatMarginLoanOrder, and
 * then switchThree is set to match, so the switch moves only after the server accepts the change.
 * On error the server's message is shown and neither the switch nor the session changes. onFinish
 * closes the progress dialog that the update method opened.
 */
package com.quarenia.trade.modules.setting.transaction;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewSwitchPanelBinding;

public final class AutoRepaymentCallback extends HttpCallback<HttpResult<Void>> {
    /**
     * The value that was requested; only onSuccess applies it.
     */
    final boolean enabled;
    final TradeTransactionSettingsActivity activity;

    AutoRepaymentCallback(boolean z, TradeTransactionSettingsActivity tradeTransactionSettingsActivity) {
        this.enabled = z;
        this.activity = tradeTransactionSettingsActivity;
    }

    @Override
    public void onError(ResponseError responseError) {
        Intrinsics.checkNotNullParameter(responseError, "responseError");
        ToastUtils.show(responseError.getMessage());
    }

    @Override
    public void onFinish() {
        this.activity.dismissProgressDialog();
    }

    @Override
    public void onSuccess(HttpResult<Void> data) {
        UserSession.setAutoFlatMarginLoanOrder(this.enabled);
        ViewSwitchPanelBinding binding1 = TradeTransactionSettingsActivity.getBinding$p(this.activity);
        if (binding1 != null) {
            binding1.switchThree.setChecked(this.enabled);
            ToastUtils.show(this.activity.getString(R.string.preference_settings_activity_toast));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
