/*
 * Handles the answer to fetchKycOpportunity sent from KycFailedActivity's re-verify tap. If the
 * server grants another attempt, it opens the introduction page and closes the failed page.
 * Otherwise, or on error, it shows a toast and leaves the failed page open. onComplete removes the
 * progress dialog that reVerifyBody showed.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.kyc.KycOpportunity;
import com.quarenia.trade.utils.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class OpportunityCallback extends HttpCallback<HttpResult<KycOpportunity>> {
    final KycFailedActivity activity;
    OpportunityCallback(KycFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ResponseError responseError) {
        Intrinsics.checkNotNullParameter(responseError, "responseError");
        // The activity is not finished here, unlike KycBridgeActivity's error path.
        ToastUtils.show(responseError.getMessage());
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.dismissProgressDialog();
    }

    @Override
    public void onSuccess(HttpResult<KycOpportunity> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        if (t.getData().getHasKycOpportunity()) {
            KycIntroductionActivity.LAUNCHER.start(activity);
            activity.finish();
        } else {
            ToastUtils.show(activity.getString(R.string.kyc_no_opportunity));
        }
    }
}
