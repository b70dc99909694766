/*
 * Shows one home ranking page of up to 10 coins, ordered by a server sort key chosen from the
 * "ranking_type" argument. initViews builds the header and adapter and hands it the market and
 * perpetual state maps from TradeDataStore. initListeners then registers on EventBus, so initViews
 * must come first. loadRanking fetches the list, and the EventBus handlers redraw rows on
 * currency, rate, market-state and perpetual-state updates. Most handlers do nothing while the
 * page is hidden, and the two state handlers also drop events that arrive within one second of
 * CoinInfoCache.lastUpdateTime.
 */
package com.quarenia.trade.modules.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.model.OffsetPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.UpdateHomeRankingEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.coin.CoinQuotationInfo;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.quotation.home.CoinQuotationListTitleView;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class CoinRankingFragment extends BasePagerFragment {

    @BindView(R.id.coin_quotation_list_title_view)
    CoinQuotationListTitleView mCoinQuotationListTitleView;
    @BindView(R.id.rv_ranking)
    RecyclerView mRvRanking;

    private CoinRankingAdapter adapter;
    private int rankingType;
    private String sortKey;
    private String currency;
    private HashMap<String, StateData> marketStateMap;
    private HashMap<String, PerpetualStateData> perpetualStateMap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // Bundle.getInt returns 0 when the key is absent, so a missing type sorts by
        // change_rate_desc. A value outside 0 to 4 leaves sortKey null, and loadRanking sends that
        // null.
        rankingType = bundle.getInt("ranking_type");
        switch (rankingType) {
            case 0:
                sortKey = "change_rate_desc";
                break;
            case 1:
                sortKey = "change_rate_asc";
                break;
            case 2:
                sortKey = "volume_usd";
                break;
            case 3:
                sortKey = "online_time";
                break;
            case 4:
                sortKey = "real_circulation_usd";
                break;
            default:
                break;
        }

        currency = UserSession.getDisplayCurrency();
        // The header's sort controls are off; row order is whatever the sortKey request returns.
        mCoinQuotationListTitleView.setSortEnabled(false);
        mCoinQuotationListTitleView.setCurrency(currency);

        // initListeners and both state handlers call this adapter without a null check, so they
        // depend on initViews reaching this point.
        adapter = new CoinRankingAdapter(getContext());
        adapter.setUnit(currency);
        mRvRanking.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) mRvRanking.getItemAnimator()).setSupportsChangeAnimations(false);
        // The fragment keeps its own reference to each map, so a state handler can fetch it again
        // if it is still null when an update arrives.
        marketStateMap = TradeDataStore.getInstance().getStates();
        adapter.setStateDataMap(marketStateMap);
        perpetualStateMap = TradeDataStore.getInstance().getPerpetualStates();
        adapter.setPerpetualStateDataMap(perpetualStateMap);
        mRvRanking.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // EventBus throws when the same subscriber registers twice, so the guard lets
        // initListeners run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        adapter.setOnSelectListener(new CoinRankingAdapter.OnCoinSelectListener() {

            @Override
            public void onSelect(View view, int index) {
                // After 300 ms, reads the selected row's on-screen position and asks the parent to
                // scroll to its y coordinate; the parent must be a HomeFragment or the cast
                // throws.
                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        ((HomeFragment) getParentFragment()).scrollToOffset(location[1]);
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        loadRanking();
    }

    @Override
    protected void refresh() {
        // Hidden pages skip the request; onWsConnectedEvent also comes through here, so only the
        // visible page reloads after a reconnect.
        if (isUserVisible) {
            loadRanking();
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Unlike the other handlers this one also runs while hidden, so every page already has the new
     * unit when it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        currency = event.getCurrency();
        mCoinQuotationListTitleView.setCurrency(currency);
        if (adapter != null) {
            adapter.setUnit(currency);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateUpdate(ExchangeRateUpdateEvent event) {
        if (!isUserVisible) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdateEvent(StateUpdateEvent event) {
        if (!isUserVisible) {
            return;
        }
        // Throttle: with lastUpdateTime at 5000 ms, events are dropped until 6000.
        if (System.currentTimeMillis() - CoinInfoCache.lastUpdateTime < 1000) {
            return;
        }

        if (marketStateMap == null) {
            marketStateMap = TradeDataStore.getInstance().getStates();
            adapter.setStateDataMap(marketStateMap);
        }

        // -1 means no row is expanded, so no market rows are on screen to refresh.
        if (adapter.getExpandedPosition() == -1) return;
        List<MarketInfoItem> marketList = adapter.getMarketInfoItems();
        if (marketList == null) return;
        HashMap<String, StateData> stateMap = event.getStateMap();
        // Market rows sit right below the expanded row, so market i is at position
        // expandedPosition + 1 + i; with row 2 expanded, market 0 is position 3.
        for (int i = 0; i < marketList.size(); i++) {
            String market = marketList.get(i).getMarket();
            if (stateMap.containsKey(market)) {
                // 更新数据
                marketList.get(i).setStateData(stateMap.get(market));
                // 刷新
                adapter.notifyItemChanged(adapter.getExpandedPosition() + 1 + i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdateEvent(PerpetualStateUpdateEvent event) {
        if (!isUserVisible) {
            return;
        }
        if (System.currentTimeMillis() - CoinInfoCache.lastUpdateTime < 1000) {
            return;
        }

        if (perpetualStateMap == null) {
            perpetualStateMap = TradeDataStore.getInstance().getPerpetualStates();
            adapter.setPerpetualStateDataMap(perpetualStateMap);
        }

        if (adapter.getExpandedPosition() == -1) return;
        List<PerpetualMarketInfo> marketList = adapter.getPerpetualMarkets();
        if (marketList == null) return;
        // This local is the event's map; it hides the field of the same name, which keeps the
        // stored map.
        HashMap<String, PerpetualStateData> perpetualStateMap = event.getPerpetualStateMap();
        // Perpetual rows follow the market rows: with row 2 expanded and 3 markets, perpetual 1 is
        // at 2 + 1 + 3 + 1 = 7.
        for (int i = 0; i < marketList.size(); i++) {
            String market = marketList.get(i).getName();
            if (perpetualStateMap.containsKey(market)) {
                // 更新数据
                marketList.get(i).setPerpetualStateData(perpetualStateMap.get(market));
                // 刷新
                adapter.notifyItemChanged(adapter.getExpandedPosition() + 1 + adapter.getMarketCount() + i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRankingEvent(UpdateHomeRankingEvent event) {
        if (!isUserVisible) {
            return;
        }
        loadRanking();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnectedEvent(WsConnectedEvent event) {
        refresh();
    }

    private void loadRanking() {

        // Requests the list sorted by sortKey with 0 and 11. With up to 11 coins back, skipping
        // one USDT still leaves 10. The call runs on the io scheduler, delivers on the main
        // thread, and stops delivering once the fragment is destroyed.
        HttpClient.getInstance().getApi().fetchHomeCoinQuotationInfoList(sortKey, 0, 11, null,
                null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<OffsetPage<CoinQuotationInfo>>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(HttpResult<OffsetPage<CoinQuotationInfo>> result) {
                        OffsetPage<CoinQuotationInfo> page2 = result.getData();
                        page2.getCount();
                        page2.getTotal();
                        // The whole list is replaced and redrawn; a null data list gives an empty
                        // ranking through filterTopCoins.
                        List<CoinQuotationInfo> coinQuotationInfoList = page2.getData();
                        adapter.setCoinList(filterTopCoins(coinQuotationInfoList));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.show(responseError.getMessage());
                    }
                });
    }

    // Keeps at most the first 10 coins, skipping USDT
    private List<CoinQuotationInfo> filterTopCoins(List<CoinQuotationInfo> coins) {
        List<CoinQuotationInfo> result = new ArrayList<>();
        if (coins == null) {
            return result;
        }
        // Example: BTC, USDT, ETH and eight more gives BTC, ETH and the next eight, returning as
        // soon as the tenth coin is kept.
        for (int i = 0; i < coins.size(); i++) {
            CoinQuotationInfo coinQuotationInfo = coins.get(i);
            // Putting the constant first means a coin with a null asset is kept instead of
            // throwing.
            if ("USDT".equals(coinQuotationInfo.getAsset())) {
                continue;
            }
            result.add(coinQuotationInfo);
            if (result.size() == 10) {
                return result;
            }
        }
        return result;
    }
}
