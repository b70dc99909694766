/*
 * Assigns PerpetualInfoItemView's three text views from its inflated children by id. If any is
 * missing or is not a TextView, it fails with an exception naming the field. unbind clears the
 * three fields once, and a second call throws.
 */
package com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualInfoItemView_ViewBinding implements Unbinder {

    private PerpetualInfoItemView target;

    public PerpetualInfoItemView_ViewBinding(PerpetualInfoItemView target, View source) {
        this.target = target;

        target.mTvDividerTop = Utils.findRequiredViewAsType(source, R.id.tv_divider_top, "field 'mTvDividerTop'", TextView.class);
        target.mTvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'mTvItemName'", TextView.class);
        target.mTvItemValue = Utils.findRequiredViewAsType(source, R.id.tv_item_value, "field 'mTvItemValue'", TextView.class);
    }

    @Override
    public void unbind() {
        PerpetualInfoItemView target = this.target;
        // target is cleared before the fields, so a repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDividerTop = null;
        target.mTvItemName = null;
        target.mTvItemValue = null;
    }

}
