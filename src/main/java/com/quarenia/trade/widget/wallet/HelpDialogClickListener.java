/*
 * Click listener that opens the shared help dialog through DialogUtils, using the Context supplied
 * when the listener is built, each time the clicked view is tapped.
 */
package com.quarenia.trade.widget.wallet;

import android.content.Context;
import android.view.View;

import com.quarenia.trade.base.component.dialog.DialogUtils;

class HelpDialogClickListener implements View.OnClickListener {

    final Context context;

    HelpDialogClickListener(SafeGetCaptchaView safeGetCaptchaView, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showHelpDialog(context);
    }
}
