/*
 * Fills the four view fields of an EditCoinCollectionAdapter.ViewHolder from its row view and
 * clears them again on unbind; ButterKnife.bind in the ViewHolder constructor finds this class by
 * name. Each lookup requires its view, so a row layout missing any of the four IDs fails when the
 * holder is created.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class EditCoinCollectionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private EditCoinCollectionAdapter.ViewHolder holder;

    public EditCoinCollectionAdapter$ViewHolder_ViewBinding(EditCoinCollectionAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'",
                ImageView.class);
        holder.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        holder.mIvDrag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'mIvDrag'", ImageView.class);
        holder.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    }

    @Override
    public void unbind() {
        EditCoinCollectionAdapter.ViewHolder holder = this.holder;
        // Unbinding twice throws, because holder is nulled on the first call.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Clearing the fields lets the holder drop its references to the row's views.
        holder.mIvDelete = null;
        holder.mIvTop = null;
        holder.mIvDrag = null;
        holder.mTvCoin = null;
    }
}
