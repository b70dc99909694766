/*
 * Handles the reply to a request that turns spot order confirmation on or off, sent by
 * TradeTransactionSettingsActivity.updateSpotOrderConfirmation with the value this callback holds.
 * On success the value is saved through UserSession.setOrderConfirmation and then switchTwo is set
 * to it, so the switch moves only after the server accepts the change. An error shows the server's
 * message and leaves both unchanged. onFinish closes the progress dialog the update method opened.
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

public final class SpotOrderConfirmCallback extends HttpCallback<HttpResult<Void>> {
    final boolean enabled;
    final TradeTransactionSettingsActivity activity;

    /**
     * z is the requested value, the negation of switchTwo's state from before the tap.
     */
    SpotOrderConfirmCallback(boolean z, TradeTransactionSettingsActivity tradeTransactionSettingsActivity) {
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
        UserSession.setOrderConfirmation(this.enabled);
        ViewSwitchPanelBinding binding1 = TradeTransactionSettingsActivity.getBinding$p(this.activity);
        if (binding1 != null) {
            binding1.switchTwo.setChecked(this.enabled);
            ToastUtils.show(this.activity.getString(R.string.preference_settings_activity_toast));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
