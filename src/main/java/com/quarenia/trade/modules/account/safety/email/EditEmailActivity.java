/*
 * Second screen of the email flow. handleIntent stores the email type and the 2FA token, and the
 * Next button checks the typed address. If it passes, EditEmailVerifyActivity starts with the
 * address, its masked form and both stored values. The screen stays in the back stack until
 * UpdateEmailEvent arrives over EventBus; needRegisterEventBus returns true so that this screen
 * receives it.
 */
package com.quarenia.trade.modules.account.safety.email;

import android.content.Intent;
import android.widget.EditText;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.event.account.UpdateEmailEvent;
import com.quarenia.trade.utils.EmailUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * New-email step: takes the address and hands it, with the 2FA token, to the email-code step,
 * which sends the code to it. Closes when the email was updated.
 */
public class EditEmailActivity extends BaseActivity {

    private EditText mEtEmail;
    private String emailType;
    private String twoFaToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_email;
    }

    @Override
    protected int getTitleResId() {
        return R.string.edit_email_title;
    }

    @Override
    protected boolean needRegisterEventBus() {
        return true;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        emailType = intent.getStringExtra("email_type");
        twoFaToken = intent.getStringExtra("two_fa_token");
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEtEmail = findViewById(R.id.et_email);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // Spaces around the address are trimmed before the check, so the address sent on has
            // none.
            String email = mEtEmail.getText().toString().trim();
            if (!EmailUtils.isValidEmail(email)) {
                ToastUtils.show(getString(R.string.edit_email_invalid));
                return;
            }
            Intent intent = new Intent(this, EditEmailVerifyActivity.class);
            intent.putExtra("email", email);
            // Both the plain address, used in the request, and a masked copy from StringUtils are
            // passed on.
            intent.putExtra("mask_email", StringUtils.maskEmail(email));
            intent.putExtra("email_type", emailType);
            intent.putExtra("two_fa_token", twoFaToken);
            startActivity(intent);
        });
    }

    /**
     * ThreadMode.MAIN runs finish on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEmailEvent(UpdateEmailEvent event) {
        finish();
    }
}
