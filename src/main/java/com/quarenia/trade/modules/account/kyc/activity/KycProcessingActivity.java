/*
 * Shows the screen telling the user their KYC review is in progress, with a title chosen by one
 * flag. A caller passes the flag through start or Launcher.launch, which puts it in the launch
 * intent. handleIntent reads it back into isInstitution, and initData then picks the title from
 * it. When the extra is missing, the flag is false and the personal KYC title is shown.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KycProcessingBinding;

public final class KycProcessingActivity extends BaseViewBindingActivity {
    private static final String EXTRA_IS_INSTITUTION = "extra_is_institution";

    /**
     * Static entry point that start delegates to, so callers can launch without an instance.
     */
    public static final Launcher Companion = new Launcher(null);

    private KycProcessingBinding binding;

    private boolean isInstitution;

    public static final void start(Context context, boolean isInstitution) {
        Companion.launch(context, isInstitution);
    }

    @Override
    protected View createContentView() {
        binding = KycProcessingBinding.inflate(getLayoutInflater());
        ConstraintLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The default of false means an intent built without the extra falls back to the KYC
        // title, not the KYB one.
        isInstitution = intent.getBooleanExtra(EXTRA_IS_INSTITUTION, false);
    }

    public final void onBackClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        finish();
    }

    @Override
    protected void initData() {
        // This relies on handleIntent having set isInstitution and createContentView having
        // inflated binding before this runs.
        binding.titleText.setText(isInstitution ? R.string.kyc_processing_title_kyb : R.string.kyc_processing_title_kyc);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds an explicit intent carrying the flag under the same key handleIntent reads, so
         * the two sides must keep EXTRA_IS_INSTITUTION in step.
         */
        public final void launch(Context context, boolean isInstitution) {
            Intrinsics.checkNotNullParameter(context, "context");

            Intent intent = new Intent(context, KycProcessingActivity.class);
            intent.putExtra(EXTRA_IS_INSTITUTION, isInstitution);
            context.startActivity(intent);
        }
    }
}
