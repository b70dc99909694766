/*
 * Handles the two buttons of the dialog built by KycIntroductionActivity.showLeaveDialog: confirm
 * opens the account security page and then dismisses the dialog, and cancel only dismisses it.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import com.quarenia.trade.modules.account.safety.AccountSafetyActivity;

import unnamed.BaseDialog;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ConfirmDialog;

public final class SafetyDialogListener implements BaseDialog.OnButtonClickListener {
    /**
     * Held separately and dismissed through this reference rather than through the baseDialog
     * argument.
     */
    final ConfirmDialog dialog;
    final KycIntroductionActivity activity;

    SafetyDialogListener(ConfirmDialog dialog, KycIntroductionActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onConfirm(BaseDialog baseDialog) {
        Intrinsics.checkNotNullParameter(baseDialog, "baseDialog");
        AccountSafetyActivity.jump(activity);
        dialog.dismiss();
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        Intrinsics.checkNotNullParameter(baseDialog, "baseDialog");
        dialog.dismiss();
    }
}
