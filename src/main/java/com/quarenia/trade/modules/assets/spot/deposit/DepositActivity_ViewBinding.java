/*
 * Connects DepositActivity to its inflated layout. The constructor looks up each required view by
 * id, stores it in the activity's matching field, and attaches debounced click listeners that call
 * the activity's handler methods. The five clickable views are also kept in private fields so that
 * unbind can detach their listeners later. unbind reverses this work: it nulls every field it set
 * on the activity, removes the listeners and then lets the parent binding clean up. It can run
 * only once per binding.
 */
package com.quarenia.trade.modules.assets.spot.deposit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.SelectorView;
import com.quarenia.trade.widget.wallet.SafeVerifyView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DepositActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value marks the binding as
   * already released.
   */
  private DepositActivity target;
  /**
   * These clickable views are kept only so unbind can remove the listeners attached here; the last
   * two have no matching field on the activity.
   */
  private View coinAddressCopyView;
  private View extraCopyView;
  private View changeBCHAddressView;
  private View selectCoinView;
  private View depositQuestionView;

  public DepositActivity_ViewBinding(DepositActivity target, View view) {
    // The parent binding runs first with the same root view, before any of this class's fields are
    // assigned.
    super(target, view);
    this.target = target;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mTvDepositCoin = Utils.findRequiredViewAsType(view, R.id.tv_deposit_coin, "field 'mTvDepositCoin'", TextView.class);
    target.mTvTopTips = Utils.findRequiredViewAsType(view, R.id.tv_top_tips, "field 'mTvTopTips'", TextView.class);
    target.mIvCoinAddressQRCode = Utils.findRequiredViewAsType(view, R.id.iv_coin_address_qr_code, "field 'mIvCoinAddressQRCode'", ImageView.class);
    target.mTvCoinAddress = Utils.findRequiredViewAsType(view, R.id.tv_coin_address, "field 'mTvCoinAddress'", TextView.class);
    // This view is looked up once as a plain View because it both fills a field and gets a click
    // handler; castView then checks that it is a TextView.
    View coinAddressCopy = Utils.findRequiredView(view, R.id.tv_coin_address_copy, "field 'mTvCoinAddressCopy' and method 'onCoinAddressCopy'");
    target.mTvCoinAddressCopy = Utils.castView(coinAddressCopy, R.id.tv_coin_address_copy, "field 'mTvCoinAddressCopy'", TextView.class);
    coinAddressCopyView = coinAddressCopy;
    // DebouncingOnClickListener drops taps that arrive before its re-enable step has run on the
    // main thread, so a double tap does not run the copy action twice.
    coinAddressCopy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the constructor's target, so unbind must clear the
        // listener as well as the field for the activity to be released.
        target.onCoinAddressCopy();
      }
    });
    target.mTvDepositNeedKnow = Utils.findRequiredViewAsType(view, R.id.tv_deposit_need_know, "field 'mTvDepositNeedKnow'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvMultiChainDescription = Utils.findRequiredViewAsType(view, R.id.tv_multi_chain_description, "field 'mTvMultiChainDescription'", TextView.class);
    target.mLlCoinAddressContainer = Utils.findRequiredViewAsType(view, R.id.ll_coin_address_container, "field 'mLlCoinAddressContainer'", LinearLayout.class);
    target.mLlExtraContainer = Utils.findRequiredViewAsType(view, R.id.ll_extra_container, "field 'mLlExtraContainer'", LinearLayout.class);
    target.mLlDeflationInfo = Utils.findRequiredViewAsType(view, R.id.ll_deflation_info, "field 'mLlDeflationInfo'", LinearLayout.class);
    target.mTvDeflationInfo = Utils.findRequiredViewAsType(view, R.id.tv_deflation_info, "field 'mTvDeflationInfo'", TextView.class);
    target.mTvExtra = Utils.findRequiredViewAsType(view, R.id.tv_extra, "field 'mTvExtra'", TextView.class);
    target.mTvExtraTitle = Utils.findRequiredViewAsType(view, R.id.tv_extra_title, "field 'mTvExtraTitle'", TextView.class);
    View extraCopy = Utils.findRequiredView(view, R.id.tv_extra_copy, "field 'mTvExtraCopy' and method 'onExtraCopy'");
    target.mTvExtraCopy = Utils.castView(extraCopy, R.id.tv_extra_copy, "field 'mTvExtraCopy'", TextView.class);
    extraCopyView = extraCopy;
    extraCopy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExtraCopy();
      }
    });
    target.mIvExtraQRCode = Utils.findRequiredViewAsType(view, R.id.iv_extra_qr_code, "field 'mIvExtraQRCode'", ImageView.class);
    target.mSelectorViewPublicChainType = Utils.findRequiredViewAsType(view, R.id.selector_view_public_chain_type, "field 'mSelectorViewPublicChainType'", SelectorView.class);
    target.mSafeVerifyView = Utils.findRequiredViewAsType(view, R.id.safe_verify_view, "field 'mSafeVerifyView'", SafeVerifyView.class);
    View changeBCHAddress = Utils.findRequiredView(view, R.id.tv_change_bch_address, "field 'mTvChangeBCHAddress' and method 'onChangeBCHAddressClick'");
    target.mTvChangeBCHAddress = Utils.castView(changeBCHAddress, R.id.tv_change_bch_address, "field 'mTvChangeBCHAddress'", TextView.class);
    changeBCHAddressView = changeBCHAddress;
    changeBCHAddress.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeBCHAddressClick();
      }
    });
    target.mTvLeastAmountRemind = Utils.findRequiredViewAsType(view, R.id.tv_least_amount_remind, "field 'mTvLeastAmountRemind'", TextView.class);
    target.mTvCoinAddressRemind = Utils.findRequiredViewAsType(view, R.id.tv_coin_address_remind, "field 'mTvCoinAddressRemind'", TextView.class);
    // This view and the question view below are bound only for their click handlers, so no
    // activity field receives them.
    selectCoinView = Utils.findRequiredView(view, R.id.ll_select_coin, "method 'onSelectCoinClick'");
    selectCoinView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCoinClick();
      }
    });
    depositQuestionView = Utils.findRequiredView(view, R.id.tv_deposit_question, "method 'onDepositQuestion'");
    depositQuestionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDepositQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local and nulling this.target before anything else makes a second unbind call
    // fail with IllegalStateException instead of clearing fields twice.
    DepositActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Drops the activity's references to its views; the activity must not use these fields after
    // unbind.
    target.mTvDepositCoin = null;
    target.mTvTopTips = null;
    target.mIvCoinAddressQRCode = null;
    target.mTvCoinAddress = null;
    target.mTvCoinAddressCopy = null;
    target.mTvDepositNeedKnow = null;
    target.mLlContent = null;
    target.mTvMultiChainDescription = null;
    target.mLlCoinAddressContainer = null;
    target.mLlExtraContainer = null;
    target.mLlDeflationInfo = null;
    target.mTvDeflationInfo = null;
    target.mTvExtra = null;
    target.mTvExtraTitle = null;
    target.mTvExtraCopy = null;
    target.mIvExtraQRCode = null;
    target.mSelectorViewPublicChainType = null;
    target.mSafeVerifyView = null;
    target.mTvChangeBCHAddress = null;
    target.mTvLeastAmountRemind = null;
    target.mTvCoinAddressRemind = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // captured target.
    coinAddressCopyView.setOnClickListener(null);
    coinAddressCopyView = null;
    extraCopyView.setOnClickListener(null);
    extraCopyView = null;
    changeBCHAddressView.setOnClickListener(null);
    changeBCHAddressView = null;
    selectCoinView.setOnClickListener(null);
    selectCoinView = null;
    depositQuestionView.setOnClickListener(null);
    depositQuestionView = null;

    // The parent binding is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
