/*
 * Handles the buttons of the permission-denied dialog. Confirm opens the system details page for
 * this app so the permissions can be granted there; cancel only closes. Both dismiss the dialog
 * given at construction, not the one passed to the callback.
 */
package com.quarenia.trade.modules.account.kyc.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import unnamed.BaseDialog;
import unnamed.ConfirmDialog;

public final class SettingsDialogListener implements BaseDialog.OnButtonClickListener {
    final ConfirmDialog dialog;

    final KycStepsActivity activity;

    SettingsDialogListener(ConfirmDialog dialog, KycStepsActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI makes the settings screen show this app's own entry.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);

        this.dialog.dismiss();
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        this.dialog.dismiss();
    }
}
