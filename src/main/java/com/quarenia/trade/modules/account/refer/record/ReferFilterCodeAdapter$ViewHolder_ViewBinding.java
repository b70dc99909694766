/*
 * Fills ReferFilterCodeAdapter.ViewHolder's title TextView from its item view, and clears it again
 * in unbind. The holder's constructor reaches this class through ButterKnife.bind.
 */
package com.quarenia.trade.modules.account.refer.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ReferFilterCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ReferFilterCodeAdapter.ViewHolder target;

    public ReferFilterCodeAdapter$ViewHolder_ViewBinding(ReferFilterCodeAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if tv_title is missing from the item view or is not a TextView.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ReferFilterCodeAdapter.ViewHolder target = this.target;
        // Rejects a second unbind once target is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
    }
}
