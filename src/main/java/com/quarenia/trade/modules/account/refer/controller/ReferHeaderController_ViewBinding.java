/*
 * Binds ReferHeaderController's seven view fields by id and wires four clickable views (copy code,
 * copy link, invite now, invite via poster) to its methods through ButterKnife's
 * DebouncingOnClickListener. The four clickable views are kept in fields so unbind can detach
 * their listeners after clearing the controller's fields. tv_invite_now and tv_invite_via_poster
 * have no controller field and are held only here. These clicks rely on ButterKnife's debouncing,
 * separate from the 600 ms ClickFilter throttle used by the list rows.
 */
package com.quarenia.trade.modules.account.refer.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReferHeaderController_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding is already released.
   */
  private ReferHeaderController target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View inviteNowView;

  private View inviteViaPosterView;

  private View copyCodeView;

  private View copyLinkView;

  public ReferHeaderController_ViewBinding(final ReferHeaderController target, View source) {
    this.target = target;

    target.mTvDefaultCode = Utils.findRequiredViewAsType(source, R.id.tv_default_code, "field 'mTvDefaultCode'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks the type
    // separately, naming the field in its error.
    view = Utils.findRequiredView(source, R.id.iv_copy_code, "field 'mIvCopyCode' and method 'copyDefaultCode'");
    target.mIvCopyCode = Utils.castView(view, R.id.iv_copy_code, "field 'mIvCopyCode'", ImageView.class);
    copyCodeView = view;
    // The anonymous listener holds the controller, so the view keeps it reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the final constructor parameter, not this.target, so the click does not depend on
        // the field unbind clears.
        target.copyDefaultCode();
      }
    });
    target.mTvDefaultLink = Utils.findRequiredViewAsType(source, R.id.tv_default_link, "field 'mTvDefaultLink'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_copy_link, "field 'mIvCopyLink' and method 'copyDefaultLink'");
    target.mIvCopyLink = Utils.castView(view, R.id.iv_copy_link, "field 'mIvCopyLink'", ImageView.class);
    copyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyDefaultLink();
      }
    });
    target.mTvDefaultRemark = Utils.findRequiredViewAsType(source, R.id.tv_default_remark, "field 'mTvDefaultRemark'", TextView.class);
    target.mTvYourReferProportion = Utils.findRequiredViewAsType(source, R.id.tv_your_refer_proportion, "field 'mTvYourReferProportion'", TextView.class);
    target.mTvFriendReferProportion = Utils.findRequiredViewAsType(source, R.id.tv_friend_refer_proportion, "field 'mTvFriendReferProportion'", TextView.class);
    // Looked up only to attach the click handler; the controller has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_invite_now, "method 'inviteNow'");
    inviteNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_via_poster, "method 'inviteViaPoster'");
    inviteViaPosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteViaPoster();
      }
    });
  }

  @Override
  public void unbind() {
    ReferHeaderController target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDefaultCode = null;
    target.mIvCopyCode = null;
    target.mTvDefaultLink = null;
    target.mIvCopyLink = null;
    target.mTvDefaultRemark = null;
    target.mTvYourReferProportion = null;
    target.mTvFriendReferProportion = null;

    // Without removing the listeners, the views would keep referencing the controller through the
    // anonymous classes after unbind.
    copyCodeView.setOnClickListener(null);
    copyCodeView = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;
    inviteNowView.setOnClickListener(null);
    inviteNowView = null;
    inviteViaPosterView.setOnClickListener(null);
    inviteViaPosterView = null;
  }
}
