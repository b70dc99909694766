/*
 * Shows three spot-trading settings as switches: CET for fees (switchOne), order confirmation
 * (switchTwo) and auto repayment (switchThree). Each switch changes only after the server accepts
 * the new value. A tap is undone, and the opposite of the prior state is sent by an update method
 * that shows a progress dialog. A matching callback (CetFeeCallback, SpotOrderConfirmCallback or
 * AutoRepaymentCallback) then saves the value to UserSession and sets the switch. Turning auto
 * repayment on first passes through a confirm dialog, reached from AutoRepaymentToggle.
 * requestData seeds all three switches from UserSession, and every step needs the binding from
 * createContentView.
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
import com.quarenia.trade.model.account.CoinAutoRepayment;
import com.quarenia.trade.model.account.SpotOrderConfirmation;
import com.quarenia.trade.modules.setting.model.FeeSwitchBean;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.UserSession;
import com.kyleduo.switchbutton.SwitchButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ResourceHelper;
import kotlin.Unit;
import unnamed.ViewSwitchPanelBinding;

public final class TradeTransactionSettingsActivity extends BaseViewBindingActivity {
    public static final Companion companion = new Companion(null);
    /**
     * Null until createContentView runs; the callbacks read it through getBinding$p.
     */
    private ViewSwitchPanelBinding binding;

    /**
     * Static accessor for the three callback classes; it returns null if createContentView has not
     * run, which the callbacks turn into an exception.
     */
    public static final ViewSwitchPanelBinding getBinding$p(TradeTransactionSettingsActivity tradeTransactionSettingsActivity) {
        return tradeTransactionSettingsActivity.binding;
    }

    /**
     * The static entry points below open the private update methods and the confirm dialog to the
     * toggle handlers and to AutoRepaymentToggle; each z is the value to send.
     */
    public static final void applyAutoRepayment(TradeTransactionSettingsActivity tradeTransactionSettingsActivity, boolean z) {
        tradeTransactionSettingsActivity.updateAutoRepayment(z);
    }

    public static final void applySpotOrderConfirmation(TradeTransactionSettingsActivity tradeTransactionSettingsActivity, boolean z) {
        tradeTransactionSettingsActivity.updateSpotOrderConfirmation(z);
    }

    public static final void applyCetAsFee(TradeTransactionSettingsActivity tradeTransactionSettingsActivity, boolean z) {
        tradeTransactionSettingsActivity.updateCetAsFee(z);
    }

    public static final void showAutoRepaymentDialog(TradeTransactionSettingsActivity tradeTransactionSettingsActivity) {
        tradeTransactionSettingsActivity.showAutoRepaymentConfirm();
    }

    private static final void onBackClicked(TradeTransactionSettingsActivity tradeTransactionSettingsActivity, View view) {
        Intrinsics.checkNotNullParameter(tradeTransactionSettingsActivity, "this$0");
        tradeTransactionSettingsActivity.finish();
    }

    public static final void start(Context context) {
        companion.start(context);
    }

    /**
     * Like the other two update methods, this shows the progress dialog that the callback's
     * onFinish closes. It also passes the same z to the request body and the callback, so the
     * switch ends on the value sent. AutoRepaymentToggle calls it with false directly, and only
     * confirmAutoRepayment calls it with true.
     */
    private final void updateAutoRepayment(boolean z) {
        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().setCoinAutoRepayment(new CoinAutoRepayment(z)), new AutoRepaymentCallback(z, this));
    }

    private final void updateSpotOrderConfirmation(boolean z) {
        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().setSpotOrderConfirmation(new SpotOrderConfirmation(z)), new SpotOrderConfirmCallback(z, this));
    }

    private final void updateCetAsFee(boolean z) {
        showProgressDialog();
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().setCetAsFee(new FeeSwitchBean(z)), new CetFeeCallback(z, this));
    }

    /**
     * Only a confirm listener is given, and it always asks for true; the switch itself stays as it
     * was until AutoRepaymentCallback succeeds.
     */
    private final void showAutoRepaymentConfirm() {
        TradeTransactionSettingsActivity activity = this;
        DialogUtils.showConfirmDialog(this, getString(R.string.trade_transaction_settings_activity_text_2), getString(R.string.trade_transaction_settings_activity_text), view -> confirmAutoRepayment(activity, view));
    }

    private static final void confirmAutoRepayment(TradeTransactionSettingsActivity tradeTransactionSettingsActivity, View view) {
        Intrinsics.checkNotNullParameter(tradeTransactionSettingsActivity, "this$0");
        tradeTransactionSettingsActivity.updateAutoRepayment(true);
    }

    @Override
    protected View createContentView() {
        ViewSwitchPanelBinding inflate = ViewSwitchPanelBinding.inflate(getLayoutInflater());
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
        ViewSwitchPanelBinding viewSwitchPanelBinding = this.binding;
        if (viewSwitchPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TradeTransactionSettingsActivity activity = this;
        // The back icon only finishes the activity; nothing is saved on leaving, since each change
        // is sent when its switch is tapped.
        viewSwitchPanelBinding.imageView.setOnClickListener(view -> onBackClicked(activity, view));
        SwitchButton switchButton = viewSwitchPanelBinding.switchOne;
        Intrinsics.checkNotNullExpressionValue(switchButton, "swUseCetAsFees");
        // Each switch requests the opposite of its state from before the tap; it is updated once the
        // server accepts it. A tap has already flipped the switch when the click arrives
        // (CompoundButton.performClick toggles first), so each handler flips it back first.
        final class ToggleCetFee extends Lambda implements Function0 {
            ToggleCetFee() {
                super(0);
            }

            public final void toggleCetFee() {
                // The request is for the opposite of the state shown before the tap. If the
                // request fails, the displayed state does not change.
                viewSwitchPanelBinding.switchOne.toggleImmediately();
                // Example: switchOne showed on. The tap made it off and the flip back makes it on
                // again, so isChecked is true and false is sent.
                TradeTransactionSettingsActivity.applyCetAsFee(TradeTransactionSettingsActivity.this, !viewSwitchPanelBinding.switchOne.isChecked());
            }

            @Override
            public Object invoke() {
                toggleCetFee();
                return Unit.INSTANCE;
            }
        }
        // Registered through ResourceHelper.setClickListener, so toggleCetFee runs as switchOne's
        // click handler.
        ResourceHelper.setClickListener(switchButton, new ToggleCetFee());
        SwitchButton switchButton2 = viewSwitchPanelBinding.switchTwo;
        Intrinsics.checkNotNullExpressionValue(switchButton2, "swOrderConfirm");
        final class ToggleSpotOrderConfirm extends Lambda implements Function0 {
            ToggleSpotOrderConfirm() {
                super(0);
            }

            public final void toggleSpotOrderConfirm() {
                // Same undo-then-request pattern as switchOne: the value sent is the negation of
                // switchTwo's state before the tap.
                viewSwitchPanelBinding.switchTwo.toggleImmediately();
                TradeTransactionSettingsActivity.applySpotOrderConfirmation(TradeTransactionSettingsActivity.this, !viewSwitchPanelBinding.switchTwo.isChecked());
            }

            @Override
            public Object invoke() {
                toggleSpotOrderConfirm();
                return Unit.INSTANCE;
            }
        }
        ResourceHelper.setClickListener(switchButton2, new ToggleSpotOrderConfirm());
        TextView textView = viewSwitchPanelBinding.switchTextTwo;
        Intrinsics.checkNotNullExpressionValue(textView, "tvOrderConfirmLabel");
        // Tapping the order-confirmation label opens an explanation dialog; no setting changes.
        final class ShowSpotOrderConfirmHint extends Lambda implements Function0 {
            ShowSpotOrderConfirmHint() {
                super(0);
            }

            public final void showSpotOrderConfirmHint() {
                Activity activity = TradeTransactionSettingsActivity.this;
                DialogUtils.showTipDialog(activity, activity.getString(R.string.perpetual_transaction_settings_activity_text),
                        TradeTransactionSettingsActivity.this.getString(R.string.trade_transaction_settings_activity_text_3));
            }

            @Override
            public Object invoke() {
                showSpotOrderConfirmHint();
                return Unit.INSTANCE;
            }
        }
        ResourceHelper.setClickListener(textView, new ShowSpotOrderConfirmHint());
        SwitchButton switchButton3 = viewSwitchPanelBinding.switchThree;
        Intrinsics.checkNotNullExpressionValue(switchButton3, "swAutoRepayment");
        // switchThree uses AutoRepaymentToggle instead of a local class. After the tap is undone,
        // an off switch means the user wants auto repayment on, which goes through
        // showAutoRepaymentDialog. An on switch sends false through applyAutoRepayment at once.
        // Example: the switch is off, the tap turns it on, and the undo turns it off again, so the
        // confirm dialog opens.
        ResourceHelper.setClickListener(switchButton3, new AutoRepaymentToggle(viewSwitchPanelBinding, this));
    }

    @Override
    protected void requestData() {
        ViewSwitchPanelBinding viewSwitchPanelBinding = this.binding;
        if (viewSwitchPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // All three switches are seeded from UserSession values, which the callbacks write after
        // each accepted change; setCheckedImmediately sets them without the switch animation.
        viewSwitchPanelBinding.switchOne.setCheckedImmediately(UserSession.isCetDiscount());
        ViewSwitchPanelBinding viewSwitchPanelBinding2 = this.binding;
        if (viewSwitchPanelBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        viewSwitchPanelBinding2.switchTwo.setCheckedImmediately(UserSession.isOrderConfirmation());
        ViewSwitchPanelBinding viewSwitchPanelBinding3 = this.binding;
        if (viewSwitchPanelBinding3 != null) {
            viewSwitchPanelBinding3.switchThree.setCheckedImmediately(UserSession.isAutoFlatMarginLoanOrder());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Same launcher as on the perpetual screen: start opens this activity with a plain Intent and
     * no extras.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, TradeTransactionSettingsActivity.class));
        }
    }
}
