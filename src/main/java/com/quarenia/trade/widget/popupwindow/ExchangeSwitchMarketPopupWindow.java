/*
 * Shows a scrollable list of spot and perpetual markets for switching markets, and keeps it live
 * while open. The constructor fills an ExchangeSwitchMarketAdapter with the given items and the
 * current states from TradeDataStore. It registers on EventBus so that StateUpdateEvent and
 * PerpetualStateUpdateEvent refresh those states on the main thread, and dismiss unregisters it. A
 * spot pick is broadcast as UpdateMarketInfoEvent, while a perpetual pick acts according to the
 * mode passed in.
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
import com.quarenia.trade.modules.quotation.ExchangeSwitchMarketAdapter;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePopupWindow;

public class ExchangeSwitchMarketPopupWindow extends BasePopupWindow {

    @BindView(R.id.rv_quotation)
    RecyclerView mRvQuotation;

    private ExchangeSwitchMarketAdapter adapter;
    /**
     * Mode values that are compared against the constructor's mode. Both are public, static and
     * not final, and buyMode defaults to 0.
     */
    public static int perpetualInfoMode = 1;
    public static int buyMode;

    public ExchangeSwitchMarketPopupWindow(Context context, final int mode, List<MarketInfoItem> marketInfoItems,
                                           List<PerpetualMarketInfo> perpetualMarketInfoItems, int width, int height) {
        super(context, width, height);
        // Registered here and unregistered only in dismiss, so a popup that is never dismissed
        // stays subscribed.
        EventBus.getDefault().register(this);
        adapter = new ExchangeSwitchMarketAdapter(context);
        adapter.setMarketItems(marketInfoItems);
        adapter.setPerpetualItems(perpetualMarketInfoItems);
        // Seeds the adapter with the states already in TradeDataStore; later changes arrive
        // through the event handlers below.
        adapter.updateMarketStates(TradeDataStore.getInstance().getStates());
        adapter.updatePerpetualStates(TradeDataStore.getInstance().getPerpetualStates());
        // Lays the list out vertically. The next line turns off change animations so refreshed
        // rows update in place instead of cross-fading, and its cast needs the list's item
        // animator to be a SimpleItemAnimator.
        mRvQuotation.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) mRvQuotation.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new ExchangeSwitchMarketAdapter.OnItemClickListener() {
            @Override
            public void onMarketClick(MarketInfoItem marketInfoItem) {
                EventBus.getDefault().post(new UpdateMarketInfoEvent(marketInfoItem));
                dismiss();
            }

            @Override
            public void onPerpetualClick(PerpetualMarketInfo perpetualMarketInfo) {
                // buyMode is tested first, so if both constants held the same value the buy branch
                // would win. A mode matching neither only dismisses.
                if (mode == buyMode) {
                    MainActivity.startPerpetualTrade(context, perpetualMarketInfo, "buy");
                } else if (mode == perpetualInfoMode) {
                    EventBus.getDefault().post(new PerpetualMarketInfoUpdateEvent(perpetualMarketInfo));
                    PerpetualMarketInfoActivity.start(context, perpetualMarketInfo);
                }
                dismiss();
            }
        });
        mRvQuotation.setAdapter(adapter);
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_exchange_switch_market_popup_window, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeStateUpdateEvent(StateUpdateEvent event) {
        // Reloads all states from the store rather than reading anything from the event.
        adapter.updateMarketStates(TradeDataStore.getInstance().getStates());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check keeps a repeated dismiss from unregistering twice.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdateEvent(PerpetualStateUpdateEvent event) {
        adapter.updatePerpetualStates(TradeDataStore.getInstance().getPerpetualStates());
    }
}
