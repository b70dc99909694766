/*
 * Wraps a root view passed in rather than inflating one. Tapping the divider_label text opens a
 * market info dialog for the item last passed to bind, and tapping the tvLogin text is forwarded
 * to an action listener. bind stores the item and shows the root only for spot markets.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;

public class MarketInfoPanel {

    private final View rootView;

    private OnActionClickListener actionListener;
    private MarketInfoItem marketInfoItem;

    public MarketInfoPanel(final Context context, View root) {
        this.rootView = root;

        TextView infoView = root.findViewById(R.id.divider_label);

        TextView action = root.findViewById(R.id.tvLogin);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first bind, or after binding null, taps on the info label do nothing.
                if (marketInfoItem == null) {
                    return;
                }
                DialogUtils.showMarketInfoDialog(context, marketInfoItem);
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set before or after
                // construction.
                if (actionListener != null) {
                    actionListener.onActionClick(v);
                }
            }
        });
    }

    public void setActionListener(OnActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * GONE, not INVISIBLE, so a hidden panel takes up no layout space. The item is stored either
     * way.
     */
    public void bind(MarketInfoItem marketInfoItem, boolean isSpot) {
        this.marketInfoItem = marketInfoItem;
        rootView.setVisibility(isSpot ? View.VISIBLE : View.GONE);
    }

    public interface OnActionClickListener {

        void onActionClick(View v);
    }
}
