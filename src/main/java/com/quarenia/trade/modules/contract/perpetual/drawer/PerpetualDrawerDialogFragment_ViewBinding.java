/*
 * Binds the drawer's views by id onto the fragment's fields and routes clicks on the
 * edit-collection, cancel and close views to the fragment's handlers through
 * DebouncingOnClickListener. unbind reverses this: it clears the fields and detaches the
 * listeners.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PerpetualDrawerDialogFragment_ViewBinding implements Unbinder {
    private PerpetualDrawerDialogFragment target;

    /**
     * These three clickable views are kept so that unbind can remove their listeners.
     */
    private View editCollectionView;

    private View cancelView;

    private View closeView;

    /**
     * The required lookups throw if a view is missing or has the wrong type, so the layout must
     * contain every id bound here.
     */
    public PerpetualDrawerDialogFragment_ViewBinding(final PerpetualDrawerDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mStlQuotation = Utils.findRequiredViewAsType(source, R.id.stl_quotation, "field 'mStlQuotation'", SmartTabLayout.class);
        target.mVpQuotation = Utils.findRequiredViewAsType(source, R.id.vp_quotation, "field 'mVpQuotation'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_edit_collection, "field 'mIvEditCollection' and method 'onEditCollectionClick'");
        target.mIvEditCollection = Utils.castView(view, R.id.iv_edit_collection, "field 'mIvEditCollection'", ImageView.class);
        editCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onEditCollectionClick();
            }
        });
        target.mClHotSearch = Utils.findRequiredViewAsType(source, R.id.cl_hot_search, "field 'mClHotSearch'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onCancelClick();
            }
        });
        target.mRvHotSearchMarket = Utils.findRequiredViewAsType(source, R.id.rv_hot_search_market, "field 'mRvHotSearchMarket'", RecyclerView.class);
        // The close view is only clicked, so no field receives it.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        PerpetualDrawerDialogFragment target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mEtSearch = null;
        target.mStlQuotation = null;
        target.mVpQuotation = null;
        target.mIvEditCollection = null;
        target.mClHotSearch = null;
        target.mTvCancel = null;
        target.mRvHotSearchMarket = null;

        // Removing the listeners keeps the views from calling the fragment after it has been
        // unbound.
        editCollectionView.setOnClickListener(null);
        editCollectionView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
