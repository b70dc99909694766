/*
 * Lists exchange and perpetual markets with their live states in a popup and acts on the one the
 * user picks. The constructor registers with EventBus, fills the adapter from the given lists and
 * the states cached in TradeDataStore, and sets up the list. It uses mRvQuotation, which only
 * createContentView sets, so that method must have run before super returns. State update events
 * re-read the whole cache into the adapter, and dismiss() unregisters so no further events arrive.
 */
package com.quarenia.trade.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualMarketInfoUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.trade.UpdateMarketInfoEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.quotation.PerpetualSwitchMarketAdapter;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.BasePopupWindow;

public class PerpetualSwitchMarketPopupWindow extends BasePopupWindow {

    /**
     * The mode passed to the constructor is compared with these values and decides what a click on
     * an exchange market does.
     */
    public static int MODE_TRADE = 0;
    public static int MODE_QUOTATION = 1;

    @BindView(R.id.rv_quotation)
    RecyclerView mRvQuotation;

    private PerpetualSwitchMarketAdapter adapter;

    public PerpetualSwitchMarketPopupWindow(Context context, int mode, List<MarketInfoItem> exchangeMarkets,
                                            List<PerpetualMarketInfo> perpetualMarkets, int width, int height) {
        super(context, width, height);
        EventBus.getDefault().register(this);
        adapter = new PerpetualSwitchMarketAdapter(context);

        adapter.setExchangeMarkets(exchangeMarkets);
        adapter.setPerpetualMarkets(perpetualMarkets);
        adapter.updateExchangeStates(TradeDataStore.getInstance().getStates());
        adapter.updatePerpetualStates(TradeDataStore.getInstance().getPerpetualStates());

        // Change animations are turned off on the next line, so frequent state refreshes redraw
        // rows in place instead of cross-fading them.
        mRvQuotation.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) mRvQuotation.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setMarketClickListener(new PerpetualSwitchMarketAdapter.MarketClickListener() {
            @Override
            public void onPerpetualMarketClick(PerpetualMarketInfo item) {
                // A perpetual market click only posts the selection, whatever the mode;
                // subscribers act on it.
                EventBus.getDefault().post(new PerpetualMarketInfoUpdateEvent(item));
                dismiss();
            }

            @Override
            public void onExchangeMarketClick(MarketInfoItem item) {
                // Any mode other than MODE_TRADE or MODE_QUOTATION does nothing here except
                // dismiss.
                if (mode == MODE_TRADE) {
                    MainActivity.startTrade(context, item);
                } else if (mode == MODE_QUOTATION) {
                    EventBus.getDefault().post(new UpdateMarketInfoEvent(item));
                    MarketInfoActivity.start(context, item);
                }
                dismiss();
            }
        });

        mRvQuotation.setAdapter(adapter);
    }

    @Override
    protected View createContentView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_window_perpetual_switch_trade, null);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the adapter can update its views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeStateUpdateEvent(StateUpdateEvent event) {
        // The event's contents are not read; every state in TradeDataStore is handed to the
        // adapter again.
        adapter.updateExchangeStates(TradeDataStore.getInstance().getStates());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdateEvent(PerpetualStateUpdateEvent event) {
        adapter.updatePerpetualStates(TradeDataStore.getInstance().getPerpetualStates());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The isRegistered check keeps a repeated dismiss() from unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
