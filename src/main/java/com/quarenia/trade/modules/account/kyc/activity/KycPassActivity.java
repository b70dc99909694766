/*
 * Shows the verified identity details of an individual account from the KycStatus in its launching
 * intent. Launcher stores the status under "extra_kyc_status". handleIntent calls the base handler
 * and then reads the status back, and initData fills four text views from it, with a placeholder
 * for blank values. createContentView must have set binding and handleIntent must have set status
 * before initData runs, or the uninitialized-property checks throw.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.model.account.kyc.KycStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KycPassBinding;

public final class KycPassActivity extends BaseViewBindingActivity {
    /**
     * Stored by createContentView and null-checked at every use in initData.
     */
    private KycPassBinding binding;
    private KycStatus status;

    /**
     * Shared Launcher used by launch() and by KycBridgeActivity for individual accounts with a
     * PASS status.
     */
    public static final Launcher LAUNCHER = new Launcher(null);

    public static final void launch(Context context, KycStatus kycStatus) {
        // Only forwards to LAUNCHER.start, so both entry points build the same intent.
        LAUNCHER.start(context, kycStatus);
    }

    @Override
    protected View createContentView() {
        KycPassBinding inflate = KycPassBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        KycPassBinding kycPassBinding = null;

        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            kycPassBinding = binding;
        }

        ConstraintLayout root = kycPassBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.handleIntent(intent);

        // A missing extra makes checkNotNull throw before the cast, so the page does not show
        // without a status.
        Parcelable parcelableExtra = intent.getParcelableExtra("extra_kyc_status");
        Intrinsics.checkNotNull(parcelableExtra);
        Intrinsics.checkNotNullExpressionValue(parcelableExtra, "intent.getParcelableExtra(EXTRA_KYC_STATUS)!!");

        // The extra is fetched as a plain Parcelable and cast, so any other Parcelable type under
        // this key throws ClassCastException here.
        this.status = (KycStatus) parcelableExtra;
    }

    @Override
    protected void initData() {
        // Fields left empty show the placeholder string 2131755381.
        KycPassBinding kycPassBinding = this.binding;
        if (kycPassBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            kycPassBinding = null;
        }
        TextView textView = kycPassBinding.nameText;
        KycStatus kycStatus = this.status;
        if (kycStatus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kycStatus");
            kycStatus = null;
        }
        // Field-to-view mapping: name into nameText, countryName into countryNameText, idType into
        // idTypeText, idNumber into idNumberText.
        String name = kycStatus.getName();
        // Both null and "" show the placeholder; "A", or even a single space, has non-zero length
        // and is shown unchanged.
        textView.setText((name != null && name.length() != 0) ? name :
                getString(R.string.kyc_institution_pass_activity_text_view));

        KycPassBinding kycPassBinding2 = this.binding;
        if (kycPassBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            kycPassBinding2 = null;
        }
        TextView textView2 = kycPassBinding2.countryNameText;
        KycStatus kycStatus2 = this.status;
        if (kycStatus2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kycStatus");
            kycStatus2 = null;
        }
        String countryName = kycStatus2.getCountryName();
        textView2.setText((countryName != null && countryName.length() != 0) ? countryName :
                getString(R.string.kyc_institution_pass_activity_text_view));

        KycPassBinding kycPassBinding3 = this.binding;
        if (kycPassBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            kycPassBinding3 = null;
        }
        TextView textView3 = kycPassBinding3.idTypeText;
        KycStatus kycStatus3 = this.status;
        if (kycStatus3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kycStatus");
            kycStatus3 = null;
        }
        String idType = kycStatus3.getIdType();
        textView3.setText((idType != null && idType.length() != 0) ? idType :
                getString(R.string.kyc_institution_pass_activity_text_view));

        KycPassBinding kycPassBinding4 = this.binding;
        if (kycPassBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            kycPassBinding4 = null;
        }
        TextView textView4 = kycPassBinding4.idNumberText;
        KycStatus kycStatus4 = this.status;
        if (kycStatus4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kycStatus");
            kycStatus4 = null;
        }
        // Each field is read independently from status, so an empty idNumber leaves the other
        // three views unaffected.
        String idNumber = kycStatus4.getIdNumber();
        textView4.setText((idNumber != null && idNumber.length() != 0) ? idNumber :
                getString(R.string.kyc_institution_pass_activity_text_view));
    }

    public final void onBackClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        finish();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both context and status are checked non-null before the intent is built, so
         * handleIntent's checkNotNull can only fail when the page is started without this
         * launcher.
         */
        public void start(Context context, KycStatus kycStatus) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(kycStatus, "kycStatus");

            Intent intent = new Intent(context, KycPassActivity.class);
            intent.putExtra("extra_kyc_status", kycStatus);
            context.startActivity(intent);
        }
    }
}
