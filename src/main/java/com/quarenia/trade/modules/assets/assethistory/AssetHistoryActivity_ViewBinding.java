/*
 * Connects an AssetHistoryActivity to the views of an inflated layout, and later disconnects it.
 * The constructor first lets the base binding set its own fields. It then looks up each required
 * view by id, casts it to the field's type and stores it on the activity. The two filter
 * containers also get click listeners that call the activity's handlers. unbind reverses all of
 * this and may run only once per binding.
 */
package com.quarenia.trade.modules.assets.assethistory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AssetHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can clear the same activity's fields; unbind sets it to null, which marks the
   * binding as spent.
   */
  private AssetHistoryActivity target;

  /**
   * Kept apart from the activity's field because unbind nulls that field before it removes this
   * view's click listener.
   */
  private View viewAssetContainer;

  private View viewBusinessContainer;

  public AssetHistoryActivity_ViewBinding(final AssetHistoryActivity target, View source) {
    super(target, source);
    this.target = target;
    target.mLvAssetHistory = Utils.findRequiredViewAsType(source, R.id.lv_asset_history, "field 'mLvAssetHistory'", FloatHeaderListView.class);
    target.mTvAsset = Utils.findRequiredViewAsType(source, R.id.tv_asset, "field 'mTvAsset'", TextView.class);
    target.mTvBusiness = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'mTvBusiness'", TextView.class);
    // The view is fetched untyped once and used twice, cast into the field and given the click
    // listener; the description names both uses, so a missing id reports both.
    View view = Utils.findRequiredView(source, R.id.ll_asset_container, "field 'mLlAssetContainer' and method 'onAssetContainerClick'");
    target.mLlAssetContainer = Utils.castView(view, R.id.ll_asset_container, "field 'mLlAssetContainer'", LinearLayout.class);
    viewAssetContainer = view;
    // Debounced listener that forwards a tap to onAssetContainerClick on the captured final
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssetContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business_container, "field 'mLlBusinessContainer' and method 'onBusinessContainerClick'");
    target.mLlBusinessContainer = Utils.castView(view, R.id.ll_business_container, "field 'mLlBusinessContainer'", LinearLayout.class);
    viewBusinessContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBusinessContainerClick();
      }
    });
    target.mLlFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'mLlFilter'", LinearLayout.class);
    target.mFilterViewAsset = Utils.findRequiredViewAsType(source, R.id.filter_view_asset, "field 'mFilterViewAsset'", FilterView.class);
    target.mFilterViewBusiness = Utils.findRequiredViewAsType(source, R.id.filter_view_business, "field 'mFilterViewBusiness'", FilterView.class);
  }

  @Override
  public void unbind() {
    AssetHistoryActivity target = this.target;
    // A second unbind on the same binding throws rather than silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mLvAssetHistory = null;
    target.mTvAsset = null;
    target.mTvBusiness = null;
    target.mLlAssetContainer = null;
    target.mLlBusinessContainer = null;
    target.mLlFilter = null;
    target.mFilterViewAsset = null;
    target.mFilterViewBusiness = null;
    // Listeners are removed through the kept references because the activity's fields were already
    // nulled above; super.unbind runs last, so base fields are cleared after this class's own.
    viewAssetContainer.setOnClickListener(null);
    viewAssetContainer = null;
    viewBusinessContainer.setOnClickListener(null);
    viewBusinessContainer = null;
    super.unbind();
  }
}
