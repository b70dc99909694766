/*
 * Connects the drawer fragment's fields to views found in the given source view and routes clicks
 * on the edit-collection icon, the cancel text and the close icon to the fragment's handlers. The
 * constructor does the lookups and keeps the three clicked views. unbind clears every field and
 * listener, and can succeed only once.
 */
package com.quarenia.trade.modules.trade.drawer;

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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExchangeDrawerDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind finds null and throws.
   */
  private ExchangeDrawerDialogFragment target;

  /**
   * The three clicked views are kept so unbind can detach their listeners.
   */
  private View view2131297012;

  private View view2131297937;

  private View view2131296989;

  public ExchangeDrawerDialogFragment_ViewBinding(final ExchangeDrawerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name when a view is missing or has another
    // type, so a layout mismatch shows up at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mStlQuotation = Utils.findRequiredViewAsType(source, R.id.stl_quotation, "field 'mStlQuotation'", SmartTabLayout.class);
    target.mVpQuotation = Utils.findRequiredViewAsType(source, R.id.vp_quotation, "field 'mVpQuotation'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_collection, "field 'mIvEditCollection' and method 'onEditCollectionClick'");
    target.mIvEditCollection = Utils.castView(view, R.id.iv_edit_collection, "field 'mIvEditCollection'", ImageView.class);
    view2131297012 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCollectionClick();
      }
    });
    target.mRvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'mRvTag'", RecyclerView.class);
    target.mClHotSearch = Utils.findRequiredViewAsType(source, R.id.cl_hot_search, "field 'mClHotSearch'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131297937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    target.mRvHotSearchMarket = Utils.findRequiredViewAsType(source, R.id.rv_hot_search_market, "field 'mRvHotSearchMarket'", RecyclerView.class);
    // The close icon only gets a click handler; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    view2131296989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  /**
   * Nulls the fragment's view fields and removes the click listeners, so neither the views nor the
   * listeners keep referring to the fragment.
   */
  @Override
  public void unbind() {
    ExchangeDrawerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtSearch = null;
    target.mStlQuotation = null;
    target.mVpQuotation = null;
    target.mIvEditCollection = null;
    target.mRvTag = null;
    target.mClHotSearch = null;
    target.mTvCancel = null;
    target.mRvHotSearchMarket = null;

    view2131297012.setOnClickListener(null);
    view2131297012 = null;
    view2131297937.setOnClickListener(null);
    view2131297937 = null;
    view2131296989.setOnClickListener(null);
    view2131296989 = null;
  }
}
