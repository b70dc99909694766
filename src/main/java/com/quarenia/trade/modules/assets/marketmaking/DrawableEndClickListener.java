/*
 * Forwards a tap on the end drawable of a TextWithDrawableView to the header holder it was built
 * with, which then opens the APY dialog.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import com.quarenia.trade.widget.TextWithDrawableView;

class DrawableEndClickListener implements TextWithDrawableView.OnDrawableEndClickListener {
    private final LiquidityPoolHeaderViewHolder holder;

    DrawableEndClickListener(LiquidityPoolHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDrawableEndClick() {
        holder.showApyDialog();
    }
}
