/*
 * Binds the eight view fields of BaseDepositWithdrawRecordFragment from a layout root. Clicks on
 * the asset and type headers go to the fragment's handlers through debounced listeners. The two
 * header views are also kept here so unbind can remove their listeners. unbind clears the
 * fragment's fields and can be called only once.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BaseDepositWithdrawRecordFragment_ViewBinding implements Unbinder {
  private BaseDepositWithdrawRecordFragment target;
  private View assetContainerView;
  private View typeContainerView;

  /**
   * Each lookup throws when the id is missing from the layout or the view has the wrong type, and
   * the quoted text names the field in the error.
   */
  public BaseDepositWithdrawRecordFragment_ViewBinding(BaseDepositWithdrawRecordFragment target,
      View view) {
    this.target = target;

    target.mLvRecord = Utils.findRequiredViewAsType(view, R.id.lv_record, "field 'mLvRecord'", FloatHeaderListView.class);

    // Found once as a plain View because it both fills a field and gets a click handler; castView
    // then checks that it is a LinearLayout.
    View assetContainer = Utils.findRequiredView(view, R.id.ll_asset_container, "field 'mLlAssetContainer' and method 'onAssetContainerClick'");
    target.mLlAssetContainer = Utils.castView(assetContainer, R.id.ll_asset_container, "field 'mLlAssetContainer'", LinearLayout.class);
    assetContainerView = assetContainer;
    // The listener captures target, so unbind must remove it for the fragment to be released.
    assetContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAssetContainerClick();
      }
    });

    View typeContainer = Utils.findRequiredView(view, R.id.ll_type_container, "field 'mLlTypeContainer' and method 'onTypeContainerClick'");
    target.mLlTypeContainer = Utils.castView(typeContainer, R.id.ll_type_container, "field 'mLlTypeContainer'", LinearLayout.class);
    typeContainerView = typeContainer;
    typeContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeContainerClick();
      }
    });

    target.mTvAsset = Utils.findRequiredViewAsType(view, R.id.tv_asset, "field 'mTvAsset'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mLlFilter = Utils.findRequiredViewAsType(view, R.id.ll_filter, "field 'mLlFilter'", LinearLayout.class);
    target.mFilterViewAsset = Utils.findRequiredViewAsType(view, R.id.filter_view_asset, "field 'mFilterViewAsset'", FilterView.class);
    target.mFilterViewType = Utils.findRequiredViewAsType(view, R.id.filter_view_type, "field 'mFilterViewType'", FilterView.class);
  }

  @Override
  public void unbind() {
    BaseDepositWithdrawRecordFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind call throw IllegalStateException.
    this.target = null;

    target.mLvRecord = null;
    target.mLlAssetContainer = null;
    target.mLlTypeContainer = null;
    target.mTvAsset = null;
    target.mTvType = null;
    target.mLlFilter = null;
    target.mFilterViewAsset = null;
    target.mFilterViewType = null;

    // No parent unbind follows, since this binding implements Unbinder directly rather than
    // extending another binding.
    assetContainerView.setOnClickListener(null);
    assetContainerView = null;
    typeContainerView.setOnClickListener(null);
    typeContainerView = null;
  }
}
