/*
 * Fills the referral popup's four view fields from an inflated layout by id and class, throwing if
 * any is missing or of another type. unbind() nulls them once and throws if called again.
 */
package com.quarenia.trade.widget.popupwindow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ReferPopupWindow_ViewBinding implements Unbinder {
    private ReferPopupWindow target;

    public ReferPopupWindow_ViewBinding(ReferPopupWindow target, View source) {
        this.target = target;

        target.mFlPopupWindow = Utils.findRequiredViewAsType(source, R.id.fl_popup_window, "field 'mFlPopupWindow'", FrameLayout.class);
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        target.mIvShareImage = Utils.findRequiredViewAsType(source, R.id.iv_share_image, "field 'mIvShareImage'", ImageView.class);
        target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQRCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        ReferPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a second unbind() fails at the guard rather than repeating
        // the cleanup.
        this.target = null;

        target.mFlPopupWindow = null;
        target.mFlContent = null;
        target.mIvShareImage = null;
        target.mIvQRCode = null;
    }
}
