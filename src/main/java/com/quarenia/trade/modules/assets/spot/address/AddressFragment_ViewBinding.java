/*
 * Binds the address list and the empty-tips layout of AddressFragment by id, and clears them on
 * unbind. It implements Unbinder directly, with no base binding. A missing or mistyped view throws
 * during construction, and a second unbind throws IllegalStateException.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class AddressFragment_ViewBinding implements Unbinder {
    private AddressFragment target;

    public AddressFragment_ViewBinding(AddressFragment target, View source) {
        this.target = target;

        target.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
        target.mLlEmptyTips = Utils.findRequiredViewAsType(source, R.id.ll_empty_tips, "field 'mLlEmptyTips'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddressFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind is caught by the null check above.
        this.target = null;

        target.mRvAddress = null;
        target.mLlEmptyTips = null;
    }
}
