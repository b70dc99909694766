/*
 * Wires the fragment's two view fields to views in the inflated layout and sets them back to null
 * on unbind. findRequiredViewAsType throws if an id is missing or has the wrong view type.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class LocalAddressFragment_ViewBinding implements Unbinder {
    private LocalAddressFragment target;

    public LocalAddressFragment_ViewBinding(LocalAddressFragment target, View source) {
        this.target = target;

        target.mRvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRvAddress'", RecyclerView.class);
        target.mLlEmptyTips = Utils.findRequiredViewAsType(source, R.id.ll_empty_tips, "field 'mLlEmptyTips'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LocalAddressFragment target = this.target;
        // unbind may run only once. A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvAddress = null;
        target.mLlEmptyTips = null;
    }
}
