/*
 * Connects CoinDetailActivity's annotated fields to views found by id in source. Butterknife's
 * required lookups fail if a view is missing or has the wrong type. The favourite, share and back
 * views get DebouncingOnClickListener instances that call the activity's click methods, which then
 * apply their own 600 ms throttle. unbind reverses all of this: it nulls the fields, detaches the
 * three listeners, then calls the base unbind. A second unbind throws.
 */
package com.quarenia.trade.modules.quotation.cointype;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.AdminNotificationBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CoinDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind. A null value is what marks the bindings as
     * already cleared.
     */
    private CoinDetailActivity target;

    /**
     * Each clickable view is kept so unbind can detach its listener.
     */
    private View favoriteView;
    private View shareView;
    private View backView;

    public CoinDetailActivity_ViewBinding(CoinDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
        target.mTvShortName = Utils.findRequiredViewAsType(source, R.id.tv_short_name, "field 'mTvShortName'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);

        // The description names both the field and the click method, so a missing-view error says
        // which members needed this id.
        View favoriteView = Utils.findRequiredView(source, R.id.iv_mark_favorite, "field 'mIvMarkFavorite' and method 'onMarkFavoriteClick'");
        target.mIvMarkFavorite = Utils.castView(favoriteView, R.id.iv_mark_favorite, "field 'mIvMarkFavorite'", ImageView.class);
        this.favoriteView = favoriteView;
        favoriteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMarkFavoriteClick();
            }
        });

        View shareView = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onShareClick'");
        target.mIvShare = Utils.castView(shareView, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        this.shareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareClick();
            }
        });

        target.mAdminNotificationBanner = Utils.findRequiredViewAsType(source, R.id.admin_notification_banner, "field 'mAdminNotificationBanner'", AdminNotificationBar.class);
        target.mFlContainer = Utils.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'");

        View backView = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
        target.mIvBack = Utils.castView(backView, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick();
            }
        });

        target.mNsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'mNsvContent'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // Reads target before clearing it. A repeated unbind finds null and throws instead of
        // nulling fields twice.
        CoinDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvCoin = null;
        target.mTvShortName = null;
        target.mTvName = null;
        target.mTvRank = null;
        target.mIvMarkFavorite = null;
        target.mIvShare = null;
        target.mAdminNotificationBanner = null;
        target.mFlContainer = null;
        target.mIvBack = null;
        target.mNsvContent = null;

        // Removing the listeners stops these views from holding callbacks that reference the
        // activity.
        favoriteView.setOnClickListener(null);
        favoriteView = null;

        shareView.setOnClickListener(null);
        shareView = null;

        backView.setOnClickListener(null);
        backView = null;

        // The base unbind runs last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
