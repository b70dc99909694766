package com.quarenia.trade.modules.setting.transaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import unnamed.ViewSwitchPanelBinding;

/**
 * Click handler for the auto-repayment switch. It decides whether to ask for confirmation based on
 * the switch's current state.
 */
final class AutoRepaymentToggle extends Lambda implements Function0 {
    final ViewSwitchPanelBinding binding;
    final TradeTransactionSettingsActivity activity;

    AutoRepaymentToggle(ViewSwitchPanelBinding viewSwitchPanelBinding, TradeTransactionSettingsActivity tradeTransactionSettingsActivity) {
        super(0);
        this.binding = viewSwitchPanelBinding;
        this.activity = tradeTransactionSettingsActivity;
    }

    // Turning auto repayment on asks for confirmation first; turning it off applies directly
    public final void onAutoRepaymentClick() {
        // A tap has already flipped the switch (CompoundButton.performClick toggles first); it is
        // flipped back, as it changes only once the request succeeds.
        this.binding.switchThree.toggleImmediately();
        // The switch is off, so this click means enabling. The dialog is shown, and the request is
        // sent only when the user confirms.
        if (!this.binding.switchThree.isChecked()) {
            TradeTransactionSettingsActivity.showAutoRepaymentDialog(this.activity);
        } else {
            // The switch is on, so this click disables auto repayment right away, with no
            // confirmation.
            TradeTransactionSettingsActivity.applyAutoRepayment(this.activity, false);
        }
    }

    @Override
    public Object invoke() {
        onAutoRepaymentClick();

        return Unit.INSTANCE;
    }
}
