/*
 * Links the two view fields of PerpetualMarketExtraInfoActivity to the tab strip and pager in its
 * layout, and clears them again on unbind.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo;

import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.supportrtl.SupportRTLViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class PerpetualMarketExtraInfoActivity_ViewBinding extends BaseActivity_ViewBinding {

    private PerpetualMarketExtraInfoActivity target;

    public PerpetualMarketExtraInfoActivity_ViewBinding(PerpetualMarketExtraInfoActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so
        // layout mismatches show up at bind time.
        target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'", SmartTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SupportRTLViewPager.class);
    }

    /**
     * A second unbind throws because target is cleared on the first call. The subclass fields are
     * nulled before the base bindings are released.
     */
    @Override
    public void unbind() {
        PerpetualMarketExtraInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSmartTabLayout = null;
        target.mViewPager = null;

        super.unbind();
    }
}
