/*
 * Wires SendRedPacketStatusActivity to its layout with ButterKnife. The constructor finds each
 * required view in source and stores it in the activity's fields. The five action texts (cancel,
 * resend email, refresh, share image, share link) also get debounced listeners that forward to the
 * matching click method. unbind undoes all of this once: it nulls every view field, detaches the
 * five listeners and then clears the base binding. Every view must exist in the layout, or
 * construction fails with the field's description.
 */
package com.quarenia.trade.modules.redpacket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SendRedPacketStatusActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can reach the activity's fields; null means the binding has been cleared.
   */
  private SendRedPacketStatusActivity target;

  /**
   * This field and the four below exist only so unbind can detach the click listeners.
   */
  private View viewCancel;

  private View viewResendEmail;

  private View viewRefresh;

  private View viewShareImage;

  private View viewShareLink;

  public SendRedPacketStatusActivity_ViewBinding(final SendRedPacketStatusActivity target,
      View source) {
    // The base binding is set up first, before this class looks up its own views.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType looks up the view and casts it in one step, and names the field in
    // its failure message.
    target.mLlRedPacketDetail = Utils
        .findRequiredViewAsType(source, R.id.ll_red_packet_detail, "field 'mLlRedPacketDetail'", LinearLayout.class);
    target.mTvHasSentEmail = Utils
        .findRequiredViewAsType(source, R.id.tv_has_sent_email, "field 'mTvHasSentEmail'", TextView.class);
    target.mTvGotoReceive = Utils
        .findRequiredViewAsType(source, R.id.tv_goto_receive, "field 'mTvGotoReceive'", TextView.class);
    target.mLlConfirmEmail = Utils
        .findRequiredViewAsType(source, R.id.ll_confirm_email, "field 'mLlConfirmEmail'", LinearLayout.class);
    target.mTvConfirmEmail = Utils
        .findRequiredViewAsType(source, R.id.tv_confirm_email, "field 'mTvConfirmEmail'", TextView.class);
    target.mLlReview = Utils.findRequiredViewAsType(source, R.id.ll_review, "field 'mLlReview'", LinearLayout.class);
    target.mTvReviewDescriptionOne = Utils
        .findRequiredViewAsType(source, R.id.tv_review_description_one, "field 'mTvReviewDescriptionOne'",
            TextView.class);
    target.mTvReviewDescriptionTwo = Utils
        .findRequiredViewAsType(source, R.id.tv_review_description_two, "field 'mTvReviewDescriptionTwo'",
            TextView.class);
    target.mLlCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'mLlCancel'", LinearLayout.class);
    target.mLlQRCode = Utils.findRequiredViewAsType(source, R.id.ll_qr_code, "field 'mLlQRCode'", LinearLayout.class);
    target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQRCode'", ImageView.class);
    target.mLlConfirmOperation = Utils
        .findRequiredViewAsType(source, R.id.ll_confirm_operation, "field 'mLlConfirmOperation'", LinearLayout.class);
    View view;
    // Views that back both a field and a handler are found once as a plain View, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    // The debounced listener turns a rapid double tap into one onCancelClick, so one burst of taps
    // sends one cancel request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resend_email, "field 'mTvResendEmail' and method 'onResendEmailClick'");
    target.mTvResendEmail = Utils.castView(view, R.id.tv_resend_email, "field 'mTvResendEmail'", TextView.class);
    viewResendEmail = view;
    // The same debouncing applies to resend, so a double tap sends one email request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onResendEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onRefreshClick'");
    target.mTvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    viewRefresh = view;
    // The refresh tap forwards to onRefreshClick, which runs a new fetch; debouncing keeps a
    // double tap to one fetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRefreshClick();
      }
    });
    target.mLlShareOperation = Utils
        .findRequiredViewAsType(source, R.id.ll_share_operation, "field 'mLlShareOperation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share_image, "field 'mTvShareImage' and method 'onShareImageClick'");
    target.mTvShareImage = Utils.castView(view, R.id.tv_share_image, "field 'mTvShareImage'", TextView.class);
    viewShareImage = view;
    // Debouncing here keeps one tap burst to a single snapshot file and a single chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_link, "field 'mTvShareLink' and method 'onShareLinkClick'");
    target.mTvShareLink = Utils.castView(view, R.id.tv_share_link, "field 'mTvShareLink'", TextView.class);
    viewShareLink = view;
    // The share link forwards to onShareLinkClick, which copies the packet URL.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShareLinkClick();
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    SendRedPacketStatusActivity target = this.target;
    // A second call finds target null and throws, so each binding is cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above rejects any later call.
    this.target = null;

    target.mLlRedPacketDetail = null;
    target.mTvHasSentEmail = null;
    target.mTvGotoReceive = null;
    target.mLlConfirmEmail = null;
    target.mTvConfirmEmail = null;
    target.mLlReview = null;
    target.mTvReviewDescriptionOne = null;
    target.mTvReviewDescriptionTwo = null;
    target.mLlCancel = null;
    target.mLlQRCode = null;
    target.mIvQRCode = null;
    target.mLlConfirmOperation = null;
    target.mTvCancel = null;
    target.mTvResendEmail = null;
    target.mTvRefresh = null;
    target.mLlShareOperation = null;
    target.mTvShareImage = null;
    target.mTvShareLink = null;
    target.mTvTips = null;

    // The listeners capture the activity, so they are removed from each clickable view before the
    // references are dropped.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewResendEmail.setOnClickListener(null);
    viewResendEmail = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewShareImage.setOnClickListener(null);
    viewShareImage = null;
    viewShareLink.setOnClickListener(null);
    viewShareLink = null;

    // The base binding is cleared last, after this subclass has released its own fields and
    // listeners.
    super.unbind();
  }
}
