/*
 * Binds the view pager and tab strip of AddressBookActivity by id after the base binding has been
 * built, and clears them on unbind. A missing view or a wrong type throws during construction, and
 * calling unbind twice throws IllegalStateException.
 */
package com.quarenia.trade.modules.assets.spot.address;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class AddressBookActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AddressBookActivity target;

    public AddressBookActivity_ViewBinding(AddressBookActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'", SmartTabLayout.class);
    }

    @Override
    public void unbind() {
        AddressBookActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.mSmartTabLayout = null;

        // The base unbind runs after this class has cleared its own two fields.
        super.unbind();
    }
}
