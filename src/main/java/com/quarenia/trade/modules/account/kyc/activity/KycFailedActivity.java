/*
 * Shows the reject reason handed in by the launcher and lets the user ask to verify again.
 * Launcher puts the reason into the "extra_reject_reason" extra, handleIntent reads it back, and
 * initViews writes it into reasonText. A tap on re-verify goes through onReVerify, the click
 * filter and reVerifyBody. reVerifyBody shows a progress dialog and asks the server for a new KYC
 * opportunity, and OpportunityCallback handles the answer.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.utils.HttpUtils;

import unnamed.ClickFilter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KycFailedBinding;
import org.aspectj.lang.ProceedingJoinPoint;

public final class KycFailedActivity extends BaseViewBindingActivity {
    /**
     * Describes onReVerify's execution; preClinit builds it once when the class loads, and it is
     * reused for every join point made in onReVerify.
     */
    private static JoinPoint.StaticPart reVerifyStaticPart = null;
    private KycFailedBinding binding;
    private String rejectReason;

    public static final Launcher LAUNCHER;

    static {
        preClinit();
        LAUNCHER = new Launcher(null);
    }

    private static void preClinit() {
        Factory factory;
        reVerifyStaticPart = (factory = new Factory("KycFailedActivity.kt", KycFailedActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("11", "onReVerify", "com.quarenia.trade.modules.account.kyc.activity.KycFailedActivity",
                "android.view.View", "view", "", "void"), 0);
    }

    public static final void launch(Context context, String rejectReason) {
        KycFailedActivity.LAUNCHER.start(context, rejectReason);
    }

    private static final void reVerifyBody(KycFailedActivity activity, View view, JoinPoint joinPoint) {
        Intrinsics.checkNotNullParameter(view, "view");

        // The progress dialog shown here is dismissed by OpportunityCallback.onComplete once the
        // request ends.
        activity.showProgressDialog(false);
        HttpUtils.subscribeUntilDestroy(activity, HttpUtils.getQuareNiaApi().fetchKycOpportunity(),
                new OpportunityCallback(activity));
    }

    // Drops clicks that come within 600 ms of the previous one.
    private static final void reVerifyWithClickFilter(KycFailedActivity activity, View view, JoinPoint joinPoint,
            ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time lives statically on ClickFilter and is shared with every other
        // filtered click, such as the one in KycIntroductionActivity. Example: taps at 1000 and
        // 1500 ms differ by 500, so the second is dropped and the stored time stays 1000. A tap at
        // 1650 ms (650 >= 600) then runs and stores 1650.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                reVerifyBody(activity, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View createContentView() {
        KycFailedBinding inflate = KycFailedBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        KycFailedBinding kycFailedBinding = null;

        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            kycFailedBinding = binding;
        }

        ConstraintLayout root = kycFailedBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A null intent or a missing extra leaves rejectReason null, which initViews passes to
        // setText and which shows as empty text.
        this.rejectReason = intent == null ? null : intent.getStringExtra("extra_reject_reason");
    }

    @Override
    protected void initViews() {
        super.initViews();

        KycFailedBinding kycFailedBinding = this.binding;
        if (kycFailedBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            kycFailedBinding = null;
        }
        kycFailedBinding.reasonText.setText(rejectReason);
    }

    public final void onBackClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        finish();
    }

    public final void onReVerify(View view) {
        // Instead of calling reVerifyBody directly, the tap is wrapped in a join point built from
        // the static part and sent through the click filter.
        JoinPoint joinPoint = Factory.makeJP(reVerifyStaticPart, this, this, view);
        reVerifyWithClickFilter(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public void start(Context context, String rejectReason) {
            Intrinsics.checkNotNullParameter(context, "context");

            Intent intent = new Intent(context, KycFailedActivity.class);
            intent.putExtra("extra_reject_reason", rejectReason);
            context.startActivity(intent);
        }
    }
}
