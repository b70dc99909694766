/*
 * Shows the verified details of an institution account from the KycStatus passed in the launching
 * intent. Launcher stores the status as a Parcelable under "extra_kyc_status", and handleIntent
 * reads it back into status. initData then copies five strings into the text views of the inflated
 * PerpetualInfoBinding layout. createContentView must have set binding and handleIntent must have
 * set status before initData runs, or the uninitialized-property checks throw.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.model.account.kyc.KycStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PerpetualInfoBinding;

public final class KycInstitutionPassActivity extends BaseViewBindingActivity {
    /**
     * Set only in createContentView; every read checks it and throws
     * UninitializedPropertyAccessException while it is still null.
     */
    private PerpetualInfoBinding binding;
    /**
     * Set only in handleIntent from the intent extra, and read once per field in initData.
     */
    private KycStatus status;

    /**
     * The single shared Launcher; launch() and KycBridgeActivity both start this page through it.
     */
    public static final Launcher LAUNCHER = new Launcher(null);

    /**
     * Static entry point that only forwards to LAUNCHER.start, so both routes build the same
     * intent.
     */
    public static final void launch(Context context, KycStatus kycStatus) {
        LAUNCHER.start(context, kycStatus);
    }

    @Override
    protected View createContentView() {
        PerpetualInfoBinding inflate = PerpetualInfoBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        PerpetualInfoBinding perpetualInfoBinding = null;

        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            perpetualInfoBinding = binding;
        }

        ScrollView root = perpetualInfoBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        // A missing extra makes checkNotNull throw, so this page cannot open without a status
        // under this key.
        KycStatus kycStatus = intent.getParcelableExtra("extra_kyc_status");
        Intrinsics.checkNotNull(kycStatus);
        Intrinsics.checkNotNullExpressionValue(kycStatus, "intent.getParcelableExtra(EXTRA_KYC_STATUS)!!");

        this.status = kycStatus;
    }

    @Override
    protected void initData() {
        // Fields left empty show the placeholder string 2131755381.
        PerpetualInfoBinding perpetualInfoBinding = this.binding;
        if (perpetualInfoBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            perpetualInfoBinding = null;
        }
        TextView textView = perpetualInfoBinding.labelFundingRateExplain;
        KycStatus kycStatus = this.status;
        if (kycStatus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            kycStatus = null;
        }
        // Field-to-view mapping: companyName into labelFundingRateExplain, companyRegisterCode
        // into labelInitialMarginRate, beneficiaryName into labelTitle, beneficiaryIdType into
        // textBuyRatio, beneficiaryIdNumber into labelMinimumOrderValue.
        String companyName = kycStatus.getCompanyName();
        // Both null and "" fall back to the shared placeholder string; a value of a single space
        // has length 1 and is shown as is.
        textView.setText((companyName != null && companyName.length() != 0) ? companyName :
                getString(R.string.kyc_institution_pass_activity_text_view));

        PerpetualInfoBinding perpetualInfoBinding2 = this.binding;
        if (perpetualInfoBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            perpetualInfoBinding2 = null;
        }
        TextView textView2 = perpetualInfoBinding2.labelInitialMarginRate;
        KycStatus kycStatus2 = this.status;
        if (kycStatus2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            kycStatus2 = null;
        }
        // Same null-or-empty rule as companyName. Each field is read fresh from status, so an
        // empty value in one block has no effect on the others.
        String companyRegisterCode = kycStatus2.getCompanyRegisterCode();
        textView2.setText((companyRegisterCode != null && companyRegisterCode.length() != 0) ? companyRegisterCode :
                getString(R.string.kyc_institution_pass_activity_text_view));

        PerpetualInfoBinding perpetualInfoBinding3 = this.binding;
        if (perpetualInfoBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            perpetualInfoBinding3 = null;
        }
        TextView textView3 = perpetualInfoBinding3.labelTitle;
        KycStatus kycStatus3 = this.status;
        if (kycStatus3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            kycStatus3 = null;
        }
        String beneficiaryName = kycStatus3.getBeneficiaryName();
        textView3.setText((beneficiaryName != null && beneficiaryName.length() != 0) ? beneficiaryName :
                getString(R.string.kyc_institution_pass_activity_text_view));

        PerpetualInfoBinding perpetualInfoBinding4 = this.binding;
        if (perpetualInfoBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            perpetualInfoBinding4 = null;
        }
        TextView textView4 = perpetualInfoBinding4.textBuyRatio;
        KycStatus kycStatus4 = this.status;
        if (kycStatus4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            kycStatus4 = null;
        }
        String beneficiaryIdType = kycStatus4.getBeneficiaryIdType();
        textView4.setText((beneficiaryIdType != null && beneficiaryIdType.length() != 0) ? beneficiaryIdType :
                getString(R.string.kyc_institution_pass_activity_text_view));

        PerpetualInfoBinding perpetualInfoBinding5 = this.binding;
        if (perpetualInfoBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            perpetualInfoBinding5 = null;
        }
        TextView textView5 = perpetualInfoBinding5.labelMinimumOrderValue;
        KycStatus kycStatus5 = this.status;
        if (kycStatus5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            kycStatus5 = null;
        }
        String beneficiaryIdNumber = kycStatus5.getBeneficiaryIdNumber();
        textView5.setText((beneficiaryIdNumber != null && beneficiaryIdNumber.length() != 0) ? beneficiaryIdNumber :
                getString(R.string.kyc_institution_pass_activity_text_view));
    }

    public final void onBackClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        finish();
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The marker-taking constructor only delegates to the private one; LAUNCHER passes null
         * for the marker.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both arguments are checked non-null before the intent is built, and the status is stored
         * under the same extra key that handleIntent reads.
         */
        public void start(Context context, KycStatus kycStatus) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(kycStatus, "kycStatus");

            Intent intent = new Intent(context, KycInstitutionPassActivity.class);
            intent.putExtra("extra_kyc_status", kycStatus);
            context.startActivity(intent);
        }
    }
}
