/*
 * Extends the base activity binding to also find the tab strip and pager by id. unbind clears
 * these two fields and then lets the base binding release its own views.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class DepositWithdrawRecordActivity_ViewBinding extends BaseActivity_ViewBinding {

    private DepositWithdrawRecordActivity target;

    public DepositWithdrawRecordActivity_ViewBinding(DepositWithdrawRecordActivity target, View source) {
        // The base binding runs first, so the views it binds are in place before these two are
        // looked up.
        super(target, source);
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SmartTabLayout.class);
        target.mVpRecord = Utils.findRequiredViewAsType(source, R.id.vp_record, "field 'mVpRecord'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DepositWithdrawRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabLayout = null;
        target.mVpRecord = null;

        super.unbind();
    }

}
