/*
 * Shows one perpetual-trading setting, whether orders need confirmation, as a switch that changes
 * only after the server accepts the new value. createContentView inflates and keeps the binding,
 * initViews wires the back icon, the switch and its label, and requestData seeds the switch from
 * UserSession. A tap on the switch goes through ToggleOrderConfirm to updateOrderConfirmation,
 * which shows a progress dialog and subscribes an OrderConfirmCallback. That callback saves the
 * value and sets the switch. The binding must exist before initViews or requestData run, or they
 * throw.
 */
package com.quarenia.trade.modules.setting.transaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.account.PerpetualOrderConfirmation;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.UserSession;
import com.kyleduo.switchbutton.SwitchButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ReferShareTextDialogBinding;
import unnamed.ResourceHelper;
import kotlin.Unit;

public final class PerpetualTransactionSettingsActivity extends BaseViewBindingActivity {
    public static final Companion companion = new Companion(null);
    /**
     * Set once in createContentView and null until then; OrderConfirmCallback reads it through
     * getBinding$p.
     */
    private ReferShareTextDialogBinding binding;

    /**
     * Static accessor so OrderConfirmCallback, a separate class, can reach the private binding; it
     * returns null before createContentView has run.
     */
    public static final ReferShareTextDialogBinding getBinding$p(PerpetualTransactionSettingsActivity perpetualTransactionSettingsActivity) {
        return perpetualTransactionSettingsActivity.binding;
    }

    /**
     * Entry point for ToggleOrderConfirm into the private updateOrderConfirmation; z is the value
     * to request.
     */
    public static final void applyOrderConfirmation(PerpetualTransactionSettingsActivity perpetualTransactionSettingsActivity, boolean z) {
        perpetualTransactionSettingsActivity.updateOrderConfirmation(z);
    }

    private static final void onBackClicked(PerpetualTransactionSettingsActivity perpetualTransactionSettingsActivity, View view) {
        Intrinsics.checkNotNullParameter(perpetualTransactionSettingsActivity, "this$0");
        perpetualTransactionSettingsActivity.finish();
    }

    public static final void start(Context context) {
        companion.start(context);
    }

    /**
     * Opens the progress dialog before subscribing, and OrderConfirmCallback.onFinish closes it.
     * The same z goes into the request body and into the callback, so on success the switch is set
     * to exactly the value that was sent.
     */
    private final void updateOrderConfirmation(boolean z) {
        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().setPerpetualOrderConfirmation(new PerpetualOrderConfirmation(z)), new OrderConfirmCallback(z, this));
    }

    @Override
    protected View createContentView() {
        ReferShareTextDialogBinding inflate = ReferShareTextDialogBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        LinearLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBar(this);
        ReferShareTextDialogBinding referShareTextDialogBinding = this.binding;
        if (referShareTextDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        PerpetualTransactionSettingsActivity activity = this;
        referShareTextDialogBinding.icon.setOnClickListener(view -> onBackClicked(activity, view));
        SwitchButton switchButton = referShareTextDialogBinding.switchButton;
        Intrinsics.checkNotNullExpressionValue(switchButton, "swOrderConfirm");
        // Requests the opposite of the switch state from before the tap; the switch is updated once
        // the server accepts it
        final class ToggleOrderConfirm extends Lambda implements Function0 {
            ToggleOrderConfirm() {
                super(0);
            }

            public final void togglePerpetualOrderConfirm() {
                // A tap has already flipped the switch (CompoundButton.performClick toggles
                // first), so it is flipped back; the requested value is the negation of the state
                // shown before the tap. If a request fails, the switch keeps its old state because
                // only onSuccess changes it.
                referShareTextDialogBinding.switchButton.toggleImmediately();
                // Example: the switch is off before the tap. The tap turns it on and the flip back
                // turns it off again, so isChecked is false and true is requested.
                PerpetualTransactionSettingsActivity.applyOrderConfirmation(PerpetualTransactionSettingsActivity.this, !referShareTextDialogBinding.switchButton.isChecked());
            }

            @Override
            public Object invoke() {
                togglePerpetualOrderConfirm();
                return Unit.INSTANCE;
            }
        }
        ResourceHelper.setClickListener(switchButton, new ToggleOrderConfirm());
        TextView textView = referShareTextDialogBinding.title;
        Intrinsics.checkNotNullExpressionValue(textView, "tvOrderConfirmLabel");
        // Tapping the label opens a tip dialog with a title and an explanation string; it changes
        // no setting.
        final class ShowOrderConfirmHint extends Lambda implements Function0 {
            ShowOrderConfirmHint() {
                super(0);
            }

            public final void showPerpetualOrderConfirmHint() {
                Activity activity = PerpetualTransactionSettingsActivity.this;
                DialogUtils.showTipDialog(activity, activity.getString(R.string.perpetual_transaction_settings_activity_text),
                        PerpetualTransactionSettingsActivity.this.getString(R.string.perpetual_transaction_settings_activity_text_2));
            }

            @Override
            public Object invoke() {
                showPerpetualOrderConfirmHint();
                return Unit.INSTANCE;
            }
        }
        ResourceHelper.setClickListener(textView, new ShowOrderConfirmHint());
    }

    @Override
    protected void requestData() {
        ReferShareTextDialogBinding referShareTextDialogBinding = this.binding;
        if (referShareTextDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Seeds the switch from the value UserSession holds locally, which OrderConfirmCallback
        // updates after each accepted change; no request is made here.
        referShareTextDialogBinding.switchButton.setChecked(UserSession.isPerpetualOrderConfirmationEnabled());
    }

    /**
     * Holds start so callers launch the screen through one method; the public constructor taking
     * DefaultConstructorMarker only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Starts the activity with a bare Intent, with no extras and no flags, so the screen
            // reads all its state from UserSession.
            context.startActivity(new Intent(context, PerpetualTransactionSettingsActivity.class));
        }
    }
}
