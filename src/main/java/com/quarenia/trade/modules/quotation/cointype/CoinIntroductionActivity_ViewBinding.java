/*
 * Binds CoinIntroductionActivity's seven annotated fields to views by id using Butterknife's
 * required lookups, which fail on a missing view or a wrong type. No click listeners are set.
 * unbind nulls every field, then calls the base unbind, and throws if it is called again.
 */
package com.quarenia.trade.modules.quotation.cointype;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class CoinIntroductionActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; a null value means the bindings are already cleared.
     */
    private CoinIntroductionActivity target;

    public CoinIntroductionActivity_ViewBinding(CoinIntroductionActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mNsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'mNsvContent'", NestedScrollView.class);
        target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
        target.mTvCoinFullName = Utils.findRequiredViewAsType(source, R.id.tv_coin_full_name, "field 'mTvCoinFullName'", TextView.class);
        target.mTvIntroductionContent = Utils.findRequiredViewAsType(source, R.id.tv_introduction_content, "field 'mTvIntroductionContent'", TextView.class);
        target.mTvLinksLabel = Utils.findRequiredViewAsType(source, R.id.tv_links_label, "field 'mTvLinksLabel'", TextView.class);
        target.mLlLinksLine1 = Utils.findRequiredViewAsType(source, R.id.ll_links_line_1, "field 'mLlLinksLine1'", LinearLayout.class);
        target.mLlLinksLine2 = Utils.findRequiredViewAsType(source, R.id.ll_links_line_2, "field 'mLlLinksLine2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reads target before clearing it, so a second unbind throws instead of silently
        // succeeding.
        CoinIntroductionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNsvContent = null;
        target.mTvCoin = null;
        target.mTvCoinFullName = null;
        target.mTvIntroductionContent = null;
        target.mTvLinksLabel = null;
        target.mLlLinksLine1 = null;
        target.mLlLinksLine2 = null;

        // The base unbind runs after this class's fields are cleared.
        super.unbind();
    }
}
