/*
 * Shows one tab of the exchange drawer's market list. Tab 0 lists the user's collected markets;
 * any other tab lists the markets of one trading area. initViews reads the arguments and builds
 * the adapters. loadData then builds marketList, attaches live StateData, sorts it and hands it to
 * the adapter. After that, EventBus subscribers rebuild, re-sort, filter or diff the list as sort,
 * show type, search, tag, collection and state events arrive. Toggling a collection goes to the
 * server when the user has a token, and otherwise only to local storage through
 * MarketCollectionUtils.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.ViewPagerBottomSheetBehavior;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.quotation.UpdateCollectionListEvent;
import com.quarenia.trade.event.trade.UpdateMarketInfoEvent;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerMarketFilterEvent;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerScrollToTopEvent;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerShowTypeEvent;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerSortEvent;
import com.quarenia.trade.event.trade.drawer.ExchangeDrawerTagFilterEvent;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.BatchCollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketinfo.RecommendCollectionItem;
import com.quarenia.trade.model.trade.MarketInfoItemByTradingArea;
import com.quarenia.trade.modules.quotation.MarketInfoDiffCallback;
import com.quarenia.trade.modules.quotation.RecommendCollectionAdapter;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.MarketCollectionUtils;
import com.quarenia.trade.utils.MarketInfoSorter;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.RecommendMarketCache;
import com.quarenia.trade.utils.SerializationUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class ExchangeDrawerQuotationListFragment extends BasePagerFragment {
    @BindView(R.id.list_title_view)
    ExchangeDrawerQuotationListTitleView mListTitleView;

    @BindView(R.id.rv_exchange)
    RecyclerView mRvExchange;

    @BindView(R.id.ll_empty_tips)
    LinearLayout mLlEmptyTips;

    @BindView(R.id.rv_recommend_collection)
    RecyclerView mRvRecommendCollection;

    /**
     * True only for tab position 0; it switches the data source, forces the unsorted mode and
     * enables the recommendation grid.
     */
    private boolean isCollectionTab;
    private ExchangeDrawerAdapter adapter;
    private RecommendCollectionAdapter recommendAdapter;
    /**
     * Current column layout; onDrawerShowTypeEvent remaps sortMode whenever this changes.
     */
    private int showType;
    /**
     * A value of -1 means the order in which markets were loaded; onDrawerSortEvent restores that
     * order from allMarketList.
     */
    private int sortMode;

    /**
     * Working list that gets sorted and shown; it is rebuilt in place by loadMarketList and
     * loadCollectionMarkets.
     */
    private List<MarketInfoItem> marketList = new ArrayList<>();
    /**
     * Snapshot of marketList taken at the end of each loadMarketList, before any sorting, used to
     * undo a sort.
     */
    private List<MarketInfoItem> allMarketList = new ArrayList<>();
    private String market;
    private int tabPosition;
    /**
     * Search keyword from the drawer; when it is non-empty, clicks report a hot search and the tab
     * badge shows the match count.
     */
    private String filter;
    /**
     * Collections read in loadMarketList; updateEmptyState also uses it to choose between
     * recommendations and the empty tips.
     */
    private List<CollectMarketInfoItem> collectionList;

    private String tradingArea;
    private MarketInfoItemByTradingArea tradingAreaInfo;
    /**
     * Live state per market key; it is applied to items in applyStateData and on every non-forced
     * refreshList.
     */
    private HashMap<String, StateData> stateDataMap;
    /**
     * Set by the first refreshList, so that a non-forced refresh sorts only if no sort has
     * happened yet.
     */
    private boolean initialized;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_drawer_quotation_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Without arguments the method returns before the adapters are created.
        tradingArea = args.getString("tradingArea");
        market = args.getString("market");
        // A missing sortMode defaults to -1, the load order.
        sortMode = args.getInt("sortMode", -1);
        tabPosition = args.getInt("tabPosition");
        isCollectionTab = tabPosition == 0;

        mListTitleView.setTabPosition(tabPosition);
        mListTitleView.setSortMode(sortMode);

        showType = MmkvUtils.getInt("exchange_drawer_show_type", 0);

        mRvExchange.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvExchange.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = mRvExchange.getItemAnimator();
        ((androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        adapter = new ExchangeDrawerAdapter(getActivity());
        mRvExchange.setAdapter(adapter);

        // Only the collection tab gets the two-column grid of recommended markets, filled from
        // RecommendMarketCache.
        if (isCollectionTab) {
            recommendAdapter = new RecommendCollectionAdapter(getContext(), 1);
            List<RecommendCollectionItem> recommendCollections = RecommendMarketCache.getRecommendCollections();
            recommendAdapter.setCollectionItems(recommendCollections);
            mRvRecommendCollection.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            ((androidx.recyclerview.widget.SimpleItemAnimator) mRvRecommendCollection.getItemAnimator()).setSupportsChangeAnimations(false);
            mRvRecommendCollection.setAdapter(recommendAdapter);
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        EventBus.getDefault().register(this);

        // The drawer's bottom sheet is hideable only while this list is idle; during dragging or
        // settling it cannot be hidden.
        mRvExchange.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ExchangeDrawerDialogFragment parentFragment = (ExchangeDrawerDialogFragment) getParentFragment();
                ViewPagerBottomSheetBehavior<FrameLayout> dialogBehavior = parentFragment.getBottomSheetBehavior();

                if (dialogBehavior == null) {
                    return;
                }
                dialogBehavior.setHideable(newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A row click posts the chosen market to the rest of the app, reports a hot search if a
        // keyword is active, and closes the drawer.
        adapter.setItemClickListener(new ExchangeDrawerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MarketInfoItem marketInfoItem = adapter.getItem(position);
                EventBus.getDefault().post(new UpdateMarketInfoEvent(marketInfoItem));

                if (!StringUtils.isNullString(filter)) {
                    ServerDataSync.reportHotSearch("spot", marketInfoItem.getMarket());
                }

                ((ExchangeDrawerDialogFragment) getParentFragment()).dismiss();
            }
        });
        // The follow star toggles the row's collection. The remote paths return early because they
        // refresh the row only after the server succeeds; the local paths change the item at once
        // and fall through to notifyItemChanged.
        adapter.setCollectionClickListener(new ExchangeDrawerAdapter.OnCollectionClickListener() {
            @Override
            public void onCollectionClick(View view, int position) {
                MarketInfoItem marketInfoItem = adapter.getItem(position);
                if (marketInfoItem == null) {
                    return;
                }
                CollectMarketInfoItem item = marketInfoItem.getCollectMarketInfoItem();
                if (item == null) {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        addRemoteCollection(marketInfoItem, position);
                        return;
                    } else {
                        addLocalCollection(marketInfoItem);
                    }
                } else {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        removeRemoteCollection(item.getFollowMarketId(), marketInfoItem, position);
                        return;
                    } else {
                        removeLocalCollection(marketInfoItem, item);
                    }
                }
                adapter.notifyItemChanged(position);
            }
        });
        // recommendAdapter exists only on the collection tab, so picking recommended markets is
        // wired up only there.
        if (recommendAdapter != null) {
            recommendAdapter.setOnSelectedListener(new RecommendCollectionAdapter.OnSelectedListener() {
                @Override
                public void onSelected(List<String> markets) {
                    addCollections(markets);
                }
            });
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadMarketList();
        mListTitleView.setShowType(showType);
        adapter.setShowType(showType);
        adapter.setSelectedMarket(market);
        stateDataMap = TradeDataStore.getInstance().getStates();
        applyStateData();

        adapter.setItems(marketList);
        refreshList(true);
        if (isCollectionTab) {
            loadCollectionFromServer();
        }
    }

    /**
     * Guest path: the collection is created from the market name only and stored locally.
     */
    private void addLocalCollection(MarketInfoItem marketInfoItem) {
        ToastUtils.showSuccess(getString(R.string.follow_successfully));
        CollectMarketInfoItem item = new CollectMarketInfoItem("", marketInfoItem.getMarket());
        MarketCollectionUtils.addCollection(getContext(), item);
        marketInfoItem.setCollectMarketInfoItem(item);
    }

    /**
     * Follows several recommended markets at once. With a token it sends one batch request and
     * merges the returned items into local storage on success. Without a token it builds the items
     * from the market names and stores them directly. Either way, all recommendations are marked
     * selected afterward.
     */
    public void addCollections(List<String> markets) {
        if (UserSession.hasToken(getContext())) {
            HttpClient.getInstance().getApi().batchAddCollection(new BatchCollectMarketInfoBody(markets, "spot"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new HttpCallback<HttpResult<List<CollectMarketInfoItem>>>() {
                        @Override
                        public void onError(ResponseError responseError) {
                            ToastUtils.showError(responseError.getMessage());
                        }

                        @Override
                        public void onSuccess(HttpResult<List<CollectMarketInfoItem>> httpResult) {
                            ToastUtils.showSuccess(getString(R.string.follow_successfully));
                            List<CollectMarketInfoItem> data = httpResult.getData();
                            if (data != null) {
                                MarketCollectionUtils.addAllCollections(getContext(), data);
                            }
                            if (recommendAdapter != null) {
                                recommendAdapter.selectAll();
                            }
                        }
                    });
        } else {
            ToastUtils.showSuccess(getString(R.string.follow_successfully));
            List<CollectMarketInfoItem> collections = new ArrayList<>();
            for (int i = 0; i < markets.size(); i++) {
                collections.add(new CollectMarketInfoItem("", markets.get(i)));
            }
            MarketCollectionUtils.addAllCollections(getContext(), collections);
            if (recommendAdapter != null) {
                recommendAdapter.selectAll();
            }
        }
    }

    /**
     * Follows one market on the server. On success the returned item gets its market type set to
     * this market, is attached to the row's item and stored locally, and the row at the captured
     * position is redrawn. Errors only show a toast, so the star stays unchanged.
     */
    private void addRemoteCollection(MarketInfoItem marketInfoItem, int position) {
        final String market = marketInfoItem.getMarket();
        HttpClient.getInstance().getApi().addCollection(new CollectMarketInfoBody(market, "spot"))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CollectMarketInfoItem>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.showError(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CollectMarketInfoItem> httpResult) {
                        ToastUtils.showSuccess(getString(R.string.follow_successfully));
                        CollectMarketInfoItem item = httpResult.getData();
                        if (item == null) {
                            return;
                        }
                        item.setMarketType(market);
                        marketInfoItem.setCollectMarketInfoItem(item);
                        MarketCollectionUtils.addCollection(getContext(), item);
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Guest path: the collection is dropped from local storage and detached from the row right
     * away.
     */
    private void removeLocalCollection(MarketInfoItem marketInfoItem, CollectMarketInfoItem item) {
        ToastUtils.showSuccess(getString(R.string.unfollow_successfully));
        MarketCollectionUtils.removeCollection(getContext(), item);
        marketInfoItem.setCollectMarketInfoItem(null);
    }

    /**
     * Unfollows on the server by collection id. On success the item is detached and the local copy
     * is removed using a new CollectMarketInfoItem built from the same id and market.
     */
    private void removeRemoteCollection(String collectionId, MarketInfoItem marketInfoItem, int position) {
        // Returns without doing anything when no token is present, even though the caller already
        // checked for one.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance().getApi().removeCollection(collectionId, "spot")
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        ToastUtils.showError(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        ToastUtils.showSuccess(getString(R.string.unfollow_successfully));
                        marketInfoItem.setCollectMarketInfoItem(null);
                        MarketCollectionUtils.removeCollection(getContext(),
                                new CollectMarketInfoItem(collectionId, marketInfoItem.getMarket()));
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Rebuilds marketList from collectionList in collection order. Entries that are null or have
     * an empty market type are skipped, as are markets that MarketInfoUtils does not know. For
     * example, three collections where one market is unknown give two rows. A null or empty
     * collection list clears the list instead.
     */
    public void loadCollectionMarkets() {
        if (collectionList == null || collectionList.isEmpty()) {
            marketList.clear();
            // Takes a non-forced refresh, so the rows are diffed rather than replaced.
            refreshList(false);
            return;
        }
        marketList.clear();
        for (int i = 0; i < collectionList.size(); i++) {
            CollectMarketInfoItem followMarket = collectionList.get(i);
            if (followMarket != null) {
                String marketType = followMarket.getMarketType();
                if (StringUtils.isNullString(marketType)) {
                    continue;
                }
                MarketInfoItem marketInfoItem = MarketInfoUtils.getMarketInfo(marketType);
                if (marketInfoItem != null) {
                    marketInfoItem.setCollectMarketInfoItem(followMarket);
                    marketList.add(marketInfoItem);
                }
            }
        }
        refreshList(false);
    }

    /**
     * The collection tab loads the stored collections and always resets sortMode to -1. Other tabs
     * copy the trading area's markets and attach each market's collection, if any. Both paths then
     * fill in circulation by sell asset and monthly change by market from CoinInfoCache, and
     * snapshot the result into allMarketList.
     */
    private void loadMarketList() {
        if (isCollectionTab) {
            collectionList = MarketCollectionUtils.getCollectionList(getContext(), true);
            sortMode = -1;
            loadCollectionMarkets();
        } else {
            marketList.clear();
            tradingAreaInfo = MarketInfoUtils.getTradingAreaInfo(tradingArea);
            if (tradingAreaInfo != null) {
                List<MarketInfoItem> items = tradingAreaInfo.getMarketInfoList();
                if (items != null && items.size() > 0) {
                    marketList.addAll(items);
                }

                for (int i = 0; i < marketList.size(); i++) {
                    MarketInfoItem marketInfoItem = marketList.get(i);
                    marketInfoItem.setCollectMarketInfoItem(MarketCollectionUtils.getCollectionByMarket(getContext(), marketInfoItem.getMarket()));
                }
            }
        }

        for (int i = 0; i < marketList.size(); i++) {
            Map<String, String> map = CoinInfoCache.getCirculationMap();
            marketList.get(i).setCoinCirculation(map.get(marketList.get(i).getSellAssetType()));

            Map<String, String> exchangeMonthlyChangeMap = CoinInfoCache.getExchangeMonthlyChangeMap();
            marketList.get(i).setMonthlyChange(exchangeMonthlyChangeMap.get(marketList.get(i).getMarket()));
        }

        allMarketList.clear();
        allMarketList.addAll(marketList);
    }

    /**
     * Fetches the user's collections and only overwrites local storage with them; this method does
     * not rebuild the list. Errors are ignored.
     */
    private void loadCollectionFromServer() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance().getApi().fetchCollection("spot")
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<CollectMarketInfoItem>>>() {
                    @Override
                    public void onError(ResponseError responseError) {

                    }

                    @Override
                    public void onSuccess(HttpResult<List<CollectMarketInfoItem>> httpResult) {
                        MarketCollectionUtils.setCollectionList(getContext(), httpResult.getData());
                    }
                });
    }

    /**
     * A forced refresh sorts marketList and replaces the adapter items. A non-forced refresh sorts
     * only if nothing has been sorted yet, deep-copies the adapter's current items as the old
     * snapshot, writes the latest state onto the live items, and lets DiffUtil dispatch only the
     * rows whose state changed. Both paths end by updating the empty state.
     */
    private void refreshList(boolean force) {
        if (force || !initialized) {
            MarketInfoSorter.sort(marketList, sortMode, stateDataMap);
            initialized = true;
        }
        if (force) {
            adapter.setItems(marketList);
        } else {
            List<MarketInfoItem> olds = adapter.getAllItems();
            List<MarketInfoItem> copies = null;
            try {
                copies = SerializationUtils.deepCopy(olds);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (stateDataMap != null) {
                for (int i = 0; i < olds.size(); i++) {
                    String market = olds.get(i).getMarket();
                    StateData stateData = stateDataMap.get(market);
                    olds.get(i).setStateData(stateData);
                }
            }

            MarketInfoDiffCallback diffCallback = new MarketInfoDiffCallback(copies, olds);
            DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(adapter);
        }
        updateEmptyState();
    }

    @Override
    protected void onVisible() {

    }

    /**
     * Collections changed somewhere else: the whole list is reloaded, state is reapplied and the
     * list is re-sorted, and the tab badge is recalculated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateExchangeCollectionListEvent(UpdateCollectionListEvent event) {
        loadMarketList();
        applyStateData();
        adapter.setItems(marketList);
        notifyParentCount();
        refreshList(true);
    }

    /**
     * State ticks are ignored while this tab is not visible to the user. If the state map was
     * empty, it is fetched again before diffing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdateEvent(StateUpdateEvent event) {
        if (!isUserVisible) {
            return;
        }

        if (!CollectionUtils.isMapNotEmpty(stateDataMap)) {
            stateDataMap = TradeDataStore.getInstance().getStates();
        }
        refreshList(false);
    }

    /**
     * The title view is updated only when the event comes from a different tab. For mode -1,
     * marketList is reset to the load order captured in allMarketList before the forced refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerSortEvent(ExchangeDrawerSortEvent event) {
        sortMode = event.getSortMode();
        if (tabPosition != event.getTabPosition()) {
            mListTitleView.setSortMode(sortMode);
        }
        if (sortMode == -1) {
            marketList.clear();
            marketList.addAll(allMarketList);
        }
        refreshList(true);
    }

    /**
     * Only the four transitions 0→3, 3→1, 1→2 and 2→0 remap the sort. For example, sortMode 5
     * under show type 0 becomes 11 under show type 3, then 7 under 1, then 9 under 2, and back to
     * 5 under 0. Any other pair of show types, or any other sort mode, keeps sortMode unchanged.
     * The result is saved under "exchange_drawer_sort_mode".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerShowTypeEvent(ExchangeDrawerShowTypeEvent event) {
        int newShowType = event.getShowType();
        // Carry the current sort over to the matching column of the new show type
        if (showType == 0 && newShowType == 3) {
            if (sortMode == 5) {
                sortMode = 11;
            } else if (sortMode == 4) {
                sortMode = 10;
            }
        } else if (showType == 3 && newShowType == 1) {
            if (sortMode == 11) {
                sortMode = 7;
            } else if (sortMode == 10) {
                sortMode = 6;
            }
        } else if (showType == 1 && newShowType == 2) {
            if (sortMode == 7) {
                sortMode = 9;
            } else if (sortMode == 6) {
                sortMode = 8;
            }
        } else if (showType == 2 && newShowType == 0) {
            if (sortMode == 9) {
                sortMode = 5;
            } else if (sortMode == 8) {
                sortMode = 4;
            }
        }

        showType = newShowType;
        mListTitleView.setShowType(showType);
        MmkvUtils.putInt("exchange_drawer_sort_mode", sortMode);
        mListTitleView.setSortMode(sortMode);

        if (adapter == null) {
            return;
        }
        adapter.setShowType(showType);
        refreshList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketFilterUpdate(ExchangeDrawerMarketFilterEvent event) {
        filter = event.getFilter();
        if (adapter != null) {
            adapter.setSearchKeyword(filter);
            notifyParentCount();
            updateEmptyState();
        }
    }

    /**
     * The list, the title and the empty tips follow the adapter's filtered count. On an empty
     * collection tab, no collections at all shows the recommendation grid. Collections that are
     * all filtered out show the empty tips instead. Every other case ends by hiding the
     * recommendations.
     */
    private void updateEmptyState() {
        boolean hasItems = adapter.getItemCount() != 0;
        mRvExchange.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        mLlEmptyTips.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        mListTitleView.setVisibility(hasItems ? View.VISIBLE : View.GONE);

        if (isCollectionTab && !hasItems) {
            if (collectionList == null || collectionList.isEmpty()) {
                mLlEmptyTips.setVisibility(View.GONE);
                mRvRecommendCollection.setVisibility(View.VISIBLE);
                return;
            }
            mLlEmptyTips.setVisibility(View.VISIBLE);
        }
        mRvRecommendCollection.setVisibility(View.GONE);
    }

    /**
     * With a search keyword, the parent tab shows the number of matches, for example 3 matching
     * rows give a badge of 3. Without a keyword the badge is cleared.
     */
    private void notifyParentCount() {
        ExchangeDrawerDialogFragment fragment = (ExchangeDrawerDialogFragment) getParentFragment();
        if (fragment == null) {
            return;
        }
        if (!StringUtils.isNullString(filter)) {
            int count = adapter.getItemCount();
            fragment.setTabBadge(tabPosition, count, true);
        } else {
            fragment.setTabBadge(tabPosition, 0, false);
        }
    }

    /**
     * Same flow as the keyword filter, with a tag id applied in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTagFilterEvent(ExchangeDrawerTagFilterEvent event) {
        String tagId = event.getTagId();
        if (adapter != null) {
            adapter.setFilterTag(tagId);
            updateEmptyState();
            notifyParentCount();
        }
    }

    /**
     * Only the tab named in the event scrolls. It puts the selected market's row at the top and
     * does nothing when the adapter reports no selected index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeDrawerScrollToTopEvent(ExchangeDrawerScrollToTopEvent event) {
        if (tabPosition != event.getTabPosition()) {
            return;
        }
        int selectedIndex = adapter.getSelectedIndex();
        if (selectedIndex < 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvExchange.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
    }

    /**
     * Attaches state by market key to each item in marketList. A market without an entry gets
     * null.
     */
    private void applyStateData() {
        if (stateDataMap != null && marketList != null) {
            for (int i = 0; i < marketList.size(); i++) {
                String market = marketList.get(i).getMarket();
                StateData stateData = stateDataMap.get(market);
                marketList.get(i).setStateData(stateData);
            }
        }
    }
}
