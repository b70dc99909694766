/*
 * Handles the reply to a request that turns perpetual order confirmation on or off, sent by
 * PerpetualTransactionSettingsActivity.updateOrderConfirmation with the value held here. On
 * success the value goes to UserSession first and then to switchButton, so the switch shows only
 * settings the server has accepted. An error shows the server's message and changes nothing.
 * onFinish dismisses the progress dialog the update method showed.
 */
package com.quarenia.trade.modules.setting.transaction;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ReferShareTextDialogBinding;

public final class OrderConfirmCallback extends HttpCallback<HttpResult<Void>> {
    final boolean enabled;
    final PerpetualTransactionSettingsActivity activity;

    OrderConfirmCallback(boolean z, PerpetualTransactionSettingsActivity perpetualTransactionSettingsActivity) {
        this.enabled = z;
        this.activity = perpetualTransactionSettingsActivity;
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
        // Saved before the binding check, so the session is updated even when the binding turns
        // out to be missing and the method throws.
        UserSession.setPerpetualOrderConfirmation(this.enabled);
        ReferShareTextDialogBinding binding1 = PerpetualTransactionSettingsActivity.getBinding$p(this.activity);
        if (binding1 != null) {
            binding1.switchButton.setChecked(this.enabled);
            ToastUtils.show(this.activity.getString(R.string.preference_settings_activity_toast));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
