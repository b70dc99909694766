/*
 * Fills an AccountViewHolder's three view fields from its row view by id and clears them again on
 * unbind. Each lookup is required, so a row layout missing any of these ids fails while the holder
 * is being built.
 */
package com.quarenia.trade.modules.account.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ManageAccountAdapter$AccountViewHolder_ViewBinding implements Unbinder {
    private ManageAccountAdapter.AccountViewHolder target;

    public ManageAccountAdapter$AccountViewHolder_ViewBinding(ManageAccountAdapter.AccountViewHolder target, View source) {
        this.target = target;

        target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mIvRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'mIvRemove'", ImageView.class);
    }

    @Override
    public void unbind() {
        ManageAccountAdapter.AccountViewHolder target = this.target;
        if (target == null) {
            // The target is set to null on the first unbind, so calling unbind twice throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvDot = null;
        target.mTvNickname = null;
        target.mIvRemove = null;
    }
}
