/*
 * Handles the reply to a request to use CET for fees, sent by
 * TradeTransactionSettingsActivity.updateCetAsFee with the value this callback holds. On success
 * the value is saved through UserSession.setCetDiscount and switchOne is set to it, so the switch
 * moves only once the server accepts the change. An error shows the server's message and leaves
 * both unchanged. onFinish closes the progress dialog the update method opened.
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

public final class CetFeeCallback extends HttpCallback<HttpResult<Void>> {
    final boolean enabled;
    final TradeTransactionSettingsActivity activity;

    CetFeeCallback(boolean z, TradeTransactionSettingsActivity tradeTransactionSettingsActivity) {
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
        UserSession.setCetDiscount(this.enabled);
        ViewSwitchPanelBinding binding1 = TradeTransactionSettingsActivity.getBinding$p(this.activity);
        // The binding is null only before the activity's createContentView has run; the else
        // branch then throws, naming the field.
        if (binding1 != null) {
            binding1.switchOne.setChecked(this.enabled);
            ToastUtils.show(this.activity.getString(R.string.preference_settings_activity_toast));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
