/*
 * Fetches the user's KYC status once, forwards to the screen that matches it, and then closes
 * itself. initData shows a progress dialog and subscribes to fetchKycStatus. The callback's
 * onSuccess picks a target by institution flag and status enum. onError shows the server message,
 * and onComplete removes the progress dialog.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.account.kyc.KycStatus;
import com.quarenia.trade.model.account.kyc.KycStatusEnum;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class KycBridgeActivity extends BaseActivity {
    // This screen has no layout; it only routes to the page matching the KYC status.
    @Override
    public void setContentView(int layoutResId) {
    }

    @Override
    protected int getLayoutId() {
        // -1 is paired with the no-op setContentView above, so whatever layout id the base class
        // passes in is ignored.
        return -1;
    }

    @Override
    protected void initData() {
        super.initData();
        // Shown before the request is made and dismissed only in onComplete, so it covers the
        // whole wait.
        showProgressDialog();

        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchKycStatus(), new HttpCallback<HttpResult<KycStatus>>() {
            @Override
            public void onError(ResponseError responseError) {
                Intrinsics.checkNotNullParameter(responseError, "responseError");
                ToastUtils.show(responseError.getMessage());
                // On failure no target is opened; the bridge closes and the user lands back on the
                // previous screen.
                KycBridgeActivity.this.finish();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                KycBridgeActivity.this.dismissProgressDialog();
            }

            @Override
            public void onSuccess(HttpResult<KycStatus> t) {
                Intrinsics.checkNotNullParameter(t, "kycStatusHttpResult");

                KycStatus kycStatus = t.getData();
                // Institution accounts: PROCESSING opens the processing page with the institution
                // flag fixed to true. PASS opens the institution detail page with the full status.
                // The default sends every other status to the failed page with the server's reject
                // reason.
                if (kycStatus.isInstitution()) {
                    KycStatusEnum kycStatusEnum = kycStatus.toEnum();
                    switch (kycStatusEnum) {
                        case PROCESSING:
                            KycProcessingActivity.Companion.launch(KycBridgeActivity.this, true);
                            break;
                        case PASS:
                            KycInstitutionPassActivity.Launcher launcher = KycInstitutionPassActivity.LAUNCHER;
                            KycBridgeActivity activity = KycBridgeActivity.this;
                            Intrinsics.checkNotNullExpressionValue(kycStatus, "kycStatus");
                            launcher.start(activity, kycStatus);
                            break;
                        default:
                            KycFailedActivity.LAUNCHER.start(KycBridgeActivity.this, kycStatus.getRejectReason());
                            break;
                    }
                } else {
                    // Individual accounts: PASS shows the personal detail page with the full
                    // status, and PROCESSING passes isInstitution() along. NO opens the
                    // introduction page, and FAIL opens the failed page. This switch has no
                    // default, so any other value opens nothing before finishing.
                    KycStatusEnum kycStatusEnum = kycStatus.toEnum();
                    switch (kycStatusEnum) {
                        case PASS:
                            if (kycStatus.isInstitution()) {
                                KycInstitutionPassActivity.Launcher launcher = KycInstitutionPassActivity.LAUNCHER;
                                KycBridgeActivity activity = KycBridgeActivity.this;
                                Intrinsics.checkNotNullExpressionValue(kycStatus, "kycStatus");
                                launcher.start(activity, kycStatus);
                            } else {
                                KycPassActivity.Launcher launcher = KycPassActivity.LAUNCHER;
                                KycBridgeActivity activity = KycBridgeActivity.this;
                                Intrinsics.checkNotNullExpressionValue(kycStatus, "kycStatus");
                                launcher.start(activity, kycStatus);
                            }
                            break;
                        case PROCESSING:
                            KycProcessingActivity.Companion.launch(KycBridgeActivity.this, kycStatus.isInstitution());
                            break;
                        case NO:
                            KycIntroductionActivity.LAUNCHER.start(KycBridgeActivity.this);
                            break;
                        case FAIL:
                            KycFailedActivity.LAUNCHER.start(KycBridgeActivity.this, kycStatus.getRejectReason());
                            break;
                    }
                }
                // Runs after either branch, so the bridge leaves the back stack and pressing back
                // on the target page does not return here.
                KycBridgeActivity.this.finish();
            }
        });
    }
}
