/*
 * Extends the base activity binding: super binds the shared fields first, then this class binds
 * the tab layout and pager. unbind clears its own two fields before the base ones, and throws on a
 * second call.
 */
package com.quarenia.trade.modules.order.list;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class OrderListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OrderListActivity target;

    public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'", SmartTabLayout.class);
        target.mVpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'mVpOrder'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // The null check turns a repeated unbind into an exception, since target is cleared on the
        // first call.
        OrderListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mSmartTabLayout = null;
        target.mVpOrder = null;
        super.unbind();
    }
}
