/*
 * Connects the seven channel views of JoinCommunityActivity to its click handlers and later undoes
 * that. The constructor builds the base binding first, then looks up each view by id in the source
 * view, keeps it in a field and attaches a DebouncingOnClickListener that calls the matching
 * target method. unbind detaches every listener, drops the view and target references, then lets
 * the base binding clear its own.
 */
package com.quarenia.trade.modules.home.joincommunity;

import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class JoinCommunityActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind and checked there, so it also marks whether bindings are live.
   */
  private JoinCommunityActivity target;

  /**
   * Each view is kept only so unbind can remove its listener.
   */
  private View weixinView;

  private View qqView;

  private View weiboView;

  private View telegramCnView;

  private View telegramEnView;

  private View twitterView;

  private View facebookView;

  public JoinCommunityActivity_ViewBinding(final JoinCommunityActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the handler from the
    // description string, so every one of these ids must exist.
    view = Utils.findRequiredView(source, R.id.view_wechat, "method 'onWeixinClick'");
    weixinView = view;
    // The debouncing listener drops clicks that arrive before the main thread has handled the
    // previous one, so a fast double tap sends one WeChat request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeixinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_qq, "method 'onQQClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_weibo, "method 'onWeiboClick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiboClick();
      }
    });
    // The description string only labels the error; the handler actually called is the one named
    // inside doClick.
    view = Utils.findRequiredView(source, R.id.view_telegram_cn, "method 'onTelegramCNClick'");
    telegramCnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTelegramCNClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_telegram_en, "method 'onTelegramEnClick'");
    telegramEnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTelegramEnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_twitter, "method 'onTwitterClick'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_facebook, "method 'onFacebookClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws instead of silently doing nothing.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each anonymous listener holds the activity, so removing it stops a view that outlives the
    // binding from keeping the activity reachable.
    weixinView.setOnClickListener(null);
    weixinView = null;

    qqView.setOnClickListener(null);
    qqView = null;

    weiboView.setOnClickListener(null);
    weiboView = null;

    telegramCnView.setOnClickListener(null);
    telegramCnView = null;

    telegramEnView.setOnClickListener(null);
    telegramEnView = null;

    twitterView.setOnClickListener(null);
    twitterView = null;

    facebookView.setOnClickListener(null);
    facebookView = null;

    // The base binding is cleared last, after this class's own references are gone.
    super.unbind();
  }
}
