/*
 * Shows one page of recommended markets in a grid and keeps it current through EventBus. A
 * market-list event reloads the page from RecommendMarketCache, and a state event refreshes prices
 * from TradeDataStore no more than once per second. The page number comes from the "page"
 * argument, and initData sets up the adapter and the grid before the first load.
 */
package com.quarenia.trade.modules.home;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.quotation.RecommendMarketUpdateEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.RecommendMarketCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;

public class RecommendMarketFragment extends BasePagerFragment {

    @BindView(R.id.gv_recommend_market)
    GridView mGvRecommendMarket;

    RecommendMarketAdapter adapter;

    private int pageIndex;
    private long lastStateUpdate;
    /**
     * The adapter holds this same list instance, so reloadMarkets refills it in place.
     */
    private final List<MarketInfoItem> marketList = new ArrayList<>();
    private Map<String, StateData> stateMap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_market;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // EventBus throws if the same subscriber registers twice, so this check guards against
        // repeated initViews calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mGvRecommendMarket.setOnItemClickListener(new MarketItemClickListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // The adapter is created only when arguments are present.
        if (arguments == null) {
            return;
        }

        pageIndex = arguments.getInt("page", 0);

        adapter = new RecommendMarketAdapter(getContext());
        mGvRecommendMarket.setAdapter(adapter);
        reloadMarkets();
        refreshStates();
    }

    @Override
    protected void onVisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendMarketUpdate(RecommendMarketUpdateEvent event) {
        reloadMarkets();
    }

    private void reloadMarkets() {
        marketList.clear();
        // An empty or null page leaves the list empty, so the grid shows no cells.
        List<MarketInfoItem> marketInfoItems = RecommendMarketCache.getRecommendMarketPage(pageIndex);
        if (CollectionUtils.isCollectionNotEmpty(marketInfoItems)) {
            marketList.addAll(marketInfoItems);
        }
        adapter.setMarketItems(marketList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(StateUpdateEvent event) {
        refreshStates();
    }

    private void refreshStates() {
        // Refresh at most once per second
        long currentTime = System.currentTimeMillis();
        // lastStateUpdate starts at 0, so the first call passes. Later, with events at 0 ms and
        // 400 ms, the second is dropped and nothing refreshes until another event arrives.
        if (currentTime - lastStateUpdate < 1000) {
            return;
        }

        lastStateUpdate = currentTime;

        TradeDataStore store = TradeDataStore.getInstance();
        stateMap = store.getStates();
        adapter.setStateMap(stateMap);
        adapter.notifyDataSetChanged();
    }
}
