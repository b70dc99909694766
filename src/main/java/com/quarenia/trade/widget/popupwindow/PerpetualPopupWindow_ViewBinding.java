/*
 * Fills the position-share popup's eleven view fields from an inflated layout and clears them
 * again. The constructor looks up each id in the source tree, checks its class and assigns it to
 * the matching package-private field. unbind() nulls every field once and throws if called again.
 */
package com.quarenia.trade.widget.popupwindow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.DigitalFontTextView;

import butterknife.internal.Utils;

public class PerpetualPopupWindow_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); the guard there uses it to detect a second call.
     */
    private PerpetualPopupWindow target;

    public PerpetualPopupWindow_ViewBinding(PerpetualPopupWindow target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another class,
        // naming the field from the description string.
        target.mFlPopupWindow = Utils.findRequiredViewAsType(source, R.id.fl_popup_window, "field 'mFlPopupWindow'", FrameLayout.class);
        target.mRlPositionContent = Utils.findRequiredViewAsType(source, R.id.rl_position_content, "field 'mRlPositionContent'", FrameLayout.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mTvPositionSide = Utils.findRequiredViewAsType(source, R.id.tv_position_side, "field 'mTvPositionSide'", TextView.class);
        // The rate view must be the app's DigitalFontTextView, not just any TextView, or the type
        // check fails.
        target.mTvPositionRate = Utils.findRequiredViewAsType(source, R.id.tv_position_rate, "field 'mTvPositionRate'", DigitalFontTextView.class);
        target.mTvPositionRatePercent = Utils.findRequiredViewAsType(source, R.id.tv_position_rate_percent, "field 'mTvPositionRatePercent'", TextView.class);
        target.mTvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'mTvSlogan'", TextView.class);
        target.mTvShareMarket = Utils.findRequiredViewAsType(source, R.id.tv_share_market, "field 'mTvShareMarket'", TextView.class);
        target.mTvLatestPrice = Utils.findRequiredViewAsType(source, R.id.tv_latest_price, "field 'mTvLatestPrice'", TextView.class);
        target.mTvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'mTvAveragePrice'", TextView.class);
        target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQRCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        PerpetualPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind() call fails at the guard.
        this.target = null;

        target.mFlPopupWindow = null;
        target.mRlPositionContent = null;
        target.mLlContent = null;
        target.mTvPositionSide = null;
        target.mTvPositionRate = null;
        target.mTvPositionRatePercent = null;
        target.mTvSlogan = null;
        target.mTvShareMarket = null;
        target.mTvLatestPrice = null;
        target.mTvAveragePrice = null;
        target.mIvQRCode = null;
    }
}
