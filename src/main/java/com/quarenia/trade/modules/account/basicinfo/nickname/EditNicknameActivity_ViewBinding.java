/*
 * Connects EditNicknameActivity to its layout. It looks up the nickname field and the confirm
 * button, sends button clicks to onConfirmClick, and clears both in unbind.
 */
package com.quarenia.trade.modules.account.basicinfo.nickname;

import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.edittext.ClearEditText;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class EditNicknameActivity_ViewBinding extends BaseActivity_ViewBinding {
    private EditNicknameActivity target;
    private View view2131296402;

    public EditNicknameActivity_ViewBinding(EditNicknameActivity editNicknameActivity, View view) {
        super(editNicknameActivity, view);
        this.target = editNicknameActivity;
        // Throws if the layout has no et_nickname view of type ClearEditText, so the activity
        // field is never left unset after binding.
        editNicknameActivity.mEtNickname = Utils.findRequiredViewAsType(view, R.id.et_nickname, "field 'mEtNickname'", ClearEditText.class);
        View confirmButton = Utils.findRequiredView(view, R.id.btn_confirm, "method 'onConfirmClick'");
        this.view2131296402 = confirmButton;
        // ButterKnife's DebouncingOnClickListener filters rapid clicks, and onConfirmClick then
        // applies its own time-based throttle.
        confirmButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editNicknameActivity.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditNicknameActivity editNicknameActivity = this.target;
        if (editNicknameActivity != null) {
            this.target = null;
            editNicknameActivity.mEtNickname = null;
            // Removing the listener drops the anonymous class that holds a reference to the
            // activity.
            this.view2131296402.setOnClickListener((View.OnClickListener) null);
            this.view2131296402 = null;
            super.unbind();
            return;
        }
        // target is nulled on the first call, so a second unbind throws; unbind must be called
        // exactly once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
