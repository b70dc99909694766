/*
 * Connects ManageAccountActivity to its layout. The constructor lets the base class bind its
 * views, then finds the required rv_account view and assigns it to mRvAccount. unbind clears that
 * field before the base class unbinds.
 */
package com.quarenia.trade.modules.account.manage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class ManageAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ManageAccountActivity target;

    public ManageAccountActivity_ViewBinding(ManageAccountActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRvAccount = Utils.findRequiredViewAsType(source, R.id.rv_account, "field 'mRvAccount'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ManageAccountActivity target = this.target;
        if (target == null) {
            // A second unbind call is rejected rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvAccount = null;

        super.unbind();
    }
}
