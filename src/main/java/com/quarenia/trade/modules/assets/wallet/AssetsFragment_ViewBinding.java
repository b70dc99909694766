/*
 * Binds the assets screen's pager, tab strip and notification banner into an AssetsFragment's
 * fields. Lookups throw if a view id is missing. unbind nulls the three fields once, and a second
 * call throws IllegalStateException.
 */
package com.quarenia.trade.modules.assets.wallet;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.AdminNotificationBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class AssetsFragment_ViewBinding implements Unbinder {
    private AssetsFragment target;

    public AssetsFragment_ViewBinding(AssetsFragment target, View source) {
        this.target = target;

        target.mVpAssetsList = Utils.findRequiredViewAsType(source, R.id.vp_assets_list, "field 'mVpAssetsList'", ViewPager.class);
        target.mStlAssets = Utils.findRequiredViewAsType(source, R.id.stl_assets, "field 'mStlAssets'", SmartTabLayout.class);
        target.mAdminNotificationBanner = Utils.findRequiredViewAsType(source, R.id.admin_notification_banner, "field 'mAdminNotificationBanner'", AdminNotificationBar.class);
    }

    @Override
    public void unbind() {
        AssetsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields marks the binding as released, so a repeat call fails
        // at the check above.
        this.target = null;

        target.mVpAssetsList = null;
        target.mStlAssets = null;
        target.mAdminNotificationBanner = null;
    }
}
