/*
 * Shows a drawer list of perpetual contract markets of one contract type. The list holds either
 * the user's followed markets (the selected page, tab 0) or every market of that type (tab 1), and
 * a recommendation grid stands in when the selected page has no follows. initViews reads the
 * arguments and builds the adapters, and the lazily run loadData builds marketInfoList, attaches
 * live state from TradeDataStore, sorts it and shows it. EventBus events then change the show
 * type, sort mode, filter keyword, follow list and live state, and refreshList either re-sorts and
 * replaces the list or diff-updates rows in place. Following goes to the server when a token
 * exists, otherwise to PerpetualCollectionStore only.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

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
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.perpetual.PerpetualDrawerMarketFilterEvent;
import com.quarenia.trade.event.perpetual.PerpetualDrawerScrollToTopEvent;
import com.quarenia.trade.event.perpetual.PerpetualDrawerShowTypeEvent;
import com.quarenia.trade.event.perpetual.PerpetualMarketInfoUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.perpetual.UpdatePerpetualCollectionListEvent;
import com.quarenia.trade.event.quotation.PerpetualDrawerSortEvent;
import com.quarenia.trade.model.marketinfo.BatchCollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.RecommendCollectionItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.modules.quotation.PerpetualMarketDiffCallback;
import com.quarenia.trade.modules.quotation.RecommendCollectionAdapter;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualCollectionStore;
import com.quarenia.trade.utils.PerpetualMarketSorter;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.PerpetualRecommendMarketCache;
import com.quarenia.trade.utils.SerializationUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PerpetualDrawerQuotationListFragment extends BasePagerFragment {
    @BindView(R.id.list_title_view)
    PerpetualDrawerQuotationListTitleView mListTitleView;

    @BindView(R.id.rv_perpetual)
    RecyclerView mRvPerpetual;

    @BindView(R.id.ll_empty_tips)
    LinearLayout mLlEmptyTips;

    @BindView(R.id.rv_recommend_collection)
    RecyclerView mRvRecommendCollection;

    /**
     * Created only on the selected page, so it stays null on the other tab; listeners and
     * callbacks check for that before using it.
     */
    private RecommendCollectionAdapter recommendAdapter;

    // The key is market name.
    private HashMap<String, PerpetualStateData> stateDataMap;

    /**
     * Market name from the arguments, handed to the adapter as the selected row and used by the
     * scroll-to-top event.
     */
    private String market;
    /**
     * Keyword from the filter event. A non-empty value makes item clicks report a hot search and
     * makes the tab badge show a row count.
     */
    private String marketFilter;

    /**
     * Snapshot of marketInfoList taken at the end of each load, used to restore the load-time
     * order when the sort mode becomes -1.
     */
    private List<PerpetualMarketInfo> allMarketInfoList = new ArrayList<>();

    /**
     * Null until loadMarketInfoList runs, which is why refreshList, applyStateData and
     * onDrawerSortEvent test for null.
     */
    private List<PerpetualMarketInfo> marketInfoList;
    /**
     * Follows of the current contract type, loaded only on the selected page; null or empty makes
     * updateEmptyState show the recommendation grid.
     */
    private List<CollectMarketInfoItem> collectionItems;

    private PerpetualDrawerAdapter adapter;
    /**
     * True for the followed-markets tab; it decides the list source, the tab index and whether
     * recommendations exist.
     */
    private boolean selectedPage;
    /**
     * 1 selects the direct (forward) stores, market lists and server type, and 2 selects the
     * inverse ones; it defaults to 1 when the argument is absent.
     */
    private int contractType;
    /**
     * Sort code shared with the title view and PerpetualMarketSorter. -1, the default, means the
     * load-time order.
     */
    private int sortMode;
    /**
     * Display mode, 0, 1 or 2, read from MMKV. Switching between modes also remaps sortMode in
     * onDrawerShowTypeEvent.
     */
    private int showType;
    private int tabPosition;

    /**
     * Makes the first refreshList sort the list even when it is called with sort false, as happens
     * from reloadCollectionList during the first load.
     */
    private boolean dataLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getArguments();
        // Without arguments the fragment configures no fields, adapters or layout managers.
        if (bundle == null) {
            return;
        }

        market = bundle.getString("market");
        selectedPage = bundle.getBoolean("isSelectedPage");
        contractType = bundle.getInt("contractType", 1);
        sortMode = bundle.getInt("sortMode", -1);

        // Tab index 0 for the followed page and 1 for the full list; the same index is used for
        // badges and compared against sort events.
        tabPosition = selectedPage ? 0 : 1;
        mListTitleView.setTabPosition(tabPosition);

        mListTitleView.setSortType(sortMode);
        showType = MmkvUtils.getInt("perpetual_drawer_show_type", 0);

        mRvPerpetual.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvPerpetual.setHasFixedSize(true);
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvPerpetual.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new PerpetualDrawerAdapter(getActivity());
        mRvPerpetual.setAdapter(adapter);

        // The recommendation grid exists only on the followed page and uses two columns. For a
        // contract type other than 1 or 2 it gets null items.
        if (selectedPage) {
            recommendAdapter = new RecommendCollectionAdapter(getContext(), 2);
            List<RecommendCollectionItem> collections = null;
            if (contractType == 1) {
                collections = PerpetualRecommendMarketCache.getForwardRecommendCollections();
            } else if (contractType == 2) {
                collections = PerpetualRecommendMarketCache.getInverseRecommendCollections();
            }
            recommendAdapter.setCollectionItems(collections);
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
    protected void loadData() {
        super.loadData();

        // Must run first, because the steps below read marketInfoList.
        loadMarketInfoList();

        // set show type
        mListTitleView.setShowType(this.showType);
        adapter.setShowType(this.showType);

        // set selected market
        adapter.setSelectedMarket(market);

        // May return null, in which case applyStateData and the diff step skip attaching state.
        stateDataMap = TradeDataStore.getInstance().getPerpetualStates();
        applyStateData();
        adapter.setMarketList(marketInfoList);

        // Sorts with the current sortMode and replaces the adapter list again, so the order shown
        // is the sorted one.
        refreshList(true);

        // The fetched follows go only into PerpetualCollectionStore; this list is not rebuilt from
        // them here.
        if (selectedPage) {
            fetchDirectCollections();
            fetchInverseCollections();
        }
    }

    @Override
    protected void onPageHidden() {
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        EventBus.getDefault().register(this);

        // Makes the parent bottom sheet hideable only while the list is idle, so a drag that
        // scrolls the list does not count as hiding the sheet.
        mRvPerpetual.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast assumes this fragment is always hosted by
                // PerpetualDrawerDialogFragment.
                PerpetualDrawerDialogFragment fragment = (PerpetualDrawerDialogFragment) getParentFragment();
                ViewPagerBottomSheetBehavior<FrameLayout> bottomSheetBehavior = fragment.getBottomSheetBehavior();
                if (bottomSheetBehavior == null) {
                    return;
                }
                bottomSheetBehavior.setHideable(newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A row click announces the chosen market, reports a hot search only while a filter
        // keyword is set, and then closes the drawer.
        adapter.setOnItemClickListener(new PerpetualDrawerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PerpetualMarketInfo marketInfo = adapter.getMarket(position);
                EventBus.getDefault().post(new PerpetualMarketInfoUpdateEvent(marketInfo));

                if (!StringUtils.isNullString(marketFilter)) {
                    ServerDataSync.reportHotSearch("perpetual", marketInfo.getName());
                }

                PerpetualDrawerDialogFragment dialogFragment =
                        (PerpetualDrawerDialogFragment) getParentFragment();
                dialogFragment.dismiss();
            }
        });

        // Toggles the follow state. Remote calls refresh the row themselves on success, hence the
        // early returns; local changes happen at once, so the row is refreshed below.
        adapter.setOnCollectionClickListener(new PerpetualDrawerAdapter.OnCollectionClickListener() {
            @Override
            public void onCollectionClick(View view, int position) {
                PerpetualMarketInfo marketInfo = adapter.getMarket(position);
                if (marketInfo == null) {
                    return;
                }

                CollectMarketInfoItem infoItem = marketInfo.getCollectMarketInfoItem();
                if (infoItem == null) {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        addRemoteCollection(marketInfo, position);
                        return;
                    } else {
                        addLocalCollection(marketInfo);
                    }
                } else {
                    if (UserSession.hasToken(AppContextHolder.getContext())) {
                        removeRemoteCollection(infoItem.getFollowMarketId(), marketInfo, position);
                        return;
                    } else {
                        removeLocalCollection(marketInfo, infoItem);
                    }
                }

                adapter.notifyItemChanged(position);
            }
        });

        if (recommendAdapter != null) {
            recommendAdapter.setOnSelectedListener(new RecommendCollectionAdapter.OnSelectedListener() {
                @Override
                public void onSelected(List<String> names) {
                    addRecommendCollections(names);
                }
            });
        }
    }

    /**
     * Follows every market name picked in the recommendation grid. The type string comes from
     * contractType and stays null for other types. With a token one batch request is sent and the
     * returned items are stored. Without one, items are built locally, and after success the grid
     * is set to all selected.
     */
    public void addRecommendCollections(List<String> names) {
        String type = null;
        if (contractType == 1) {
            type = "direct_perpetual";
        } else if (contractType == 2) {
            type = "inverse_perpetual";
        }

        if (UserSession.hasToken(getContext())) {
            BatchCollectMarketInfoBody body = new BatchCollectMarketInfoBody(names, type);
            HttpClient.getInstance().getApi().batchAddCollection(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new HttpCallback<HttpResult<List<CollectMarketInfoItem>>>() {
                        @Override
                        public void onError(ResponseError error) {
                            ToastUtils.showError(error.getMessage());
                        }

                        @Override
                        public void onSuccess(HttpResult<List<CollectMarketInfoItem>> result) {
                            ToastUtils.show(getString(R.string.follow_success_tip));

                            List<CollectMarketInfoItem> items = result.getData();
                            if (items != null) {
                                if (contractType == 1) {
                                    PerpetualCollectionStore.addAllForward(getContext(), items);
                                } else if (contractType == 2) {
                                    PerpetualCollectionStore.addAllInverse(getContext(), items);
                                }
                            }

                            if (recommendAdapter != null) {
                                recommendAdapter.selectAll();
                            }

                        }
                    });

        } else {
            ToastUtils.show(getString(R.string.follow_success_tip));

            List<CollectMarketInfoItem> items = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                // Local follows carry an empty follow id because no server record exists for them.
                items.add(new CollectMarketInfoItem("", names.get(i)));
            }
            if (contractType == 1) {
                PerpetualCollectionStore.addAllForward(getContext(), items);
            } else if (contractType == 2) {
                PerpetualCollectionStore.addAllInverse(getContext(), items);
            }
            if (recommendAdapter != null) {
                recommendAdapter.selectAll();
            }
        }
    }

    /**
     * Rebuilds marketInfoList from collectionItems in follow order, attaching each follow item to
     * its market. Null items, blank names and names unknown to PerpetualMarketUtils are skipped,
     * so follows [A, null, "", Z] with Z unknown yield [A]. An empty follow list clears the rows
     * so updateEmptyState can show the grid.
     */
    public void reloadCollectionList() {
        if (collectionItems == null || collectionItems.isEmpty()) {
            marketInfoList.clear();
            refreshList(false);
            return;
        }

        marketInfoList.clear();
        for (int i = 0; i < collectionItems.size(); i++) {
            CollectMarketInfoItem collectionItem = collectionItems.get(i);
            if (collectionItem == null) {
                continue;
            }
            String marketName = collectionItem.getMarketType();
            if (!StringUtils.isNullString(marketName)) {
                PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(marketName);
                if (marketInfo != null) {
                    marketInfo.setCollectMarketInfoItem(collectionItem);
                    marketInfoList.add(marketInfo);
                }
            }
        }
        refreshList(false);
    }

    /**
     * Runs only with a token. Errors are ignored, and success overwrites the stored direct
     * follows.
     */
    private void fetchDirectCollections() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }

        HttpClient.getInstance().getApi().fetchCollection("direct_perpetual")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<CollectMarketInfoItem>>>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onSuccess(HttpResult<List<CollectMarketInfoItem>> data) {
                        PerpetualCollectionStore.setForward(getContext(), data.getData());
                    }
                });
    }

    /**
     * Same as fetchDirectCollections but for the inverse follows.
     */
    private void fetchInverseCollections() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }

        HttpClient.getInstance().getApi().fetchCollection("inverse_perpetual")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<CollectMarketInfoItem>>>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onSuccess(HttpResult<List<CollectMarketInfoItem>> data) {
                        PerpetualCollectionStore.setInverse(getContext(), data.getData());
                    }
                });
    }

    /**
     * Builds marketInfoList for the current tab. The followed page reads the stored follows and
     * rebuilds through reloadCollectionList. The full tab takes every market of the type and marks
     * each with its stored follow item, null when not followed. Both then get their monthly change
     * by name and are copied into allMarketInfoList.
     */
    private void loadMarketInfoList() {
        if (selectedPage) {
            if (contractType == 1) {
                collectionItems = PerpetualCollectionStore.loadForward(getContext(), true);
            } else if (contractType == 2) {
                collectionItems = PerpetualCollectionStore.loadInverse(getContext(), true);
            }
            marketInfoList = new ArrayList<>();
            reloadCollectionList();

        } else {
            if (contractType == 1) {
                marketInfoList = PerpetualMarketUtils.getTypeOneMarkets();
                for (int i = 0; i < marketInfoList.size(); i++) {
                    PerpetualMarketInfo marketItem = marketInfoList.get(i);
                    marketItem.setCollectMarketInfoItem(
                            PerpetualCollectionStore.findForward(getContext(), marketItem.getName()));
                }
            } else if (contractType == 2) {
                marketInfoList = PerpetualMarketUtils.getTypeTwoMarkets();
                for (int i = 0; i < marketInfoList.size(); i++) {
                    PerpetualMarketInfo marketItem = marketInfoList.get(i);
                    marketItem.setCollectMarketInfoItem(
                            PerpetualCollectionStore.findInverse(getContext(), marketItem.getName()));
                }
            }
        }

        for (int i = 0; i < marketInfoList.size(); i++) {
            PerpetualMarketInfo marketInfo = marketInfoList.get(i);
            // A market missing from the monthly change map gets null.
            marketInfo.setMonthlyChange(CoinInfoCache.getPerpetualMonthlyChangeMap().get(marketInfo.getName()));
        }

        allMarketInfoList.clear();
        allMarketInfoList.addAll(marketInfoList);
    }

    /**
     * With sort true the list is sorted and replaces the adapter's list. With sort false only live
     * state is refreshed: the adapter's current rows are deep-copied as the old snapshot, fresh
     * state is written into the live objects, and DiffUtil compares the copy with the live list so
     * that only changed rows rebind. The copy is needed because the same objects are mutated, so
     * without it both sides would match.
     */
    private void refreshList(boolean sort) {
        if (marketInfoList == null) {
            return;
        }
        if (sort || !dataLoaded) {
            PerpetualMarketSorter.sortPerpetualMarkets(marketInfoList, sortMode, stateDataMap);
            dataLoaded = true;
        }
        if (sort) {
            adapter.setMarketList(marketInfoList);
        } else {
            List<PerpetualMarketInfo> oldList = adapter.getAllMarkets();
            List<PerpetualMarketInfo> oldListCopy = null;
            try {
                oldListCopy = SerializationUtils.deepCopy(oldList);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (stateDataMap != null) {
                // Walks the adapter's own rows rather than marketInfoList, so state lands on
                // exactly the objects being displayed.
                for (int i = 0; i < oldList.size(); i++) {
                    String marketName = oldList.get(i).getName();
                    PerpetualStateData perpetualStateData = stateDataMap.get(marketName);
                    oldList.get(i).setPerpetualStateData(perpetualStateData);
                }
            }
            PerpetualMarketDiffCallback callback = new PerpetualMarketDiffCallback(oldListCopy, oldList);
            DiffUtil.calculateDiff(callback).dispatchUpdatesTo(adapter);
        }
        updateEmptyState();
    }

    /**
     * With rows the list and title show and the tips and grid hide. Without rows, the selected
     * page shows the grid when it has no follows at all and the empty tips when follows exist but
     * no row is shown. The other tab shows the tips.
     */
    private void updateEmptyState() {
        boolean hasCollect = adapter.getItemCount() != 0;
        mRvPerpetual.setVisibility(hasCollect ? View.VISIBLE : View.GONE);
        mLlEmptyTips.setVisibility(hasCollect ? View.GONE : View.VISIBLE);
        mListTitleView.setVisibility(hasCollect ? View.VISIBLE : View.GONE);

        if (selectedPage && (!hasCollect)) {
            if (collectionItems == null || collectionItems.isEmpty()) {
                mLlEmptyTips.setVisibility(View.GONE);
                mRvRecommendCollection.setVisibility(View.VISIBLE);
                return;
            } else {
                mLlEmptyTips.setVisibility(View.VISIBLE);
            }
        }
        mRvRecommendCollection.setVisibility(View.GONE);
    }

    /**
     * Attaches state to each market by name. A market missing from the map gets null, which clears
     * any state it held before.
     */
    private void applyStateData() {
        if (stateDataMap == null || marketInfoList == null) {
            return;
        }

        for (int i = 0; i < marketInfoList.size(); i++) {
            String marketName = marketInfoList.get(i).getName();
            PerpetualStateData perpetualStateData = stateDataMap.get(marketName);
            marketInfoList.get(i).setPerpetualStateData(perpetualStateData);
        }
    }

    /**
     * Type 1 maps to direct and any other type to inverse. On failure a toast is shown and the row
     * is left unchanged. On success the follow is cleared, removed from the store using an item
     * rebuilt from the id and name, and the row is refreshed.
     */
    private void removeRemoteCollection(String followMarketId, PerpetualMarketInfo marketInfo, int position) {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        String marketType = marketInfo.getType() == 1 ? "direct_perpetual" : "inverse_perpetual";
        HttpClient.getInstance().getApi().removeCollection(followMarketId, marketType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(getString(R.string.unfollow_success_tip));
                        marketInfo.setCollectMarketInfoItem(null);
                        if (marketInfo.getType() == 1) {
                            PerpetualCollectionStore.removeForward(getContext(), new CollectMarketInfoItem(followMarketId, marketInfo.getName()));
                        } else {
                            PerpetualCollectionStore.removeInverse(getContext(), new CollectMarketInfoItem(followMarketId, marketInfo.getName()));
                        }
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * The server returns the new follow item. Its market type field is set to the market name
     * because reloadCollectionList reads the name back from that field. If the data is null the
     * success toast still appears, but nothing is stored or marked.
     */
    private void addRemoteCollection(PerpetualMarketInfo marketInfo, int position) {
        final String marketName = marketInfo.getName();
        CollectMarketInfoBody body = new CollectMarketInfoBody(marketName,
                marketInfo.getType() == 1 ? "direct_perpetual" : "inverse_perpetual");
        HttpClient.getInstance().getApi().addCollection(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CollectMarketInfoItem>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CollectMarketInfoItem> data) {
                        ToastUtils.show(getString(R.string.follow_success_tip));
                        CollectMarketInfoItem infoItem = data.getData();
                        if (infoItem == null) {
                            return;
                        }
                        infoItem.setMarketType(marketName);
                        marketInfo.setCollectMarketInfoItem(infoItem);
                        if (marketInfo.getType() == 1) {
                            PerpetualCollectionStore.addForward(getContext(), infoItem);
                        } else {
                            PerpetualCollectionStore.addInverse(getContext(), infoItem);
                        }
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Stores a follow with an empty id and marks the market. The caller refreshes the row.
     */
    private void addLocalCollection(PerpetualMarketInfo marketInfo) {
        ToastUtils.show(getString(R.string.follow_success_tip));

        CollectMarketInfoItem infoItem = new CollectMarketInfoItem("", marketInfo.getName());
        if (marketInfo.getType() == 1) {
            PerpetualCollectionStore.addForward(getContext(), infoItem);
        } else if (marketInfo.getType() == 2) {
            PerpetualCollectionStore.addInverse(getContext(), infoItem);
        }
        marketInfo.setCollectMarketInfoItem(infoItem);
    }

    /**
     * Removes the given follow item from the store for the market's type and clears the mark. The
     * caller refreshes the row.
     */
    private void removeLocalCollection(PerpetualMarketInfo marketInfo, CollectMarketInfoItem infoItem) {
        ToastUtils.show(getString(R.string.unfollow_success_tip));

        if (marketInfo.getType() == 1) {
            PerpetualCollectionStore.removeForward(getContext(), infoItem);
        } else if (marketInfo.getType() == 2) {
            PerpetualCollectionStore.removeInverse(getContext(), infoItem);
        }
        marketInfo.setCollectMarketInfoItem(null);
    }

    /**
     * Remaps the sort code so the same sort survives a mode change: 0→2 maps 5→9 and 4→8, 2→1 maps
     * 9→7 and 8→6, and 1→0 maps 7→5 and 6→4. Any other transition keeps the code. For example,
     * sortMode 4 through 0→2→1→0 becomes 8, then 6, then 4 again. The sort code is saved to MMKV,
     * but the show type is not saved here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerShowTypeEvent(PerpetualDrawerShowTypeEvent event) {
        int showType = event.getShowType();
        if (this.showType == 0 && showType == 2) {
            if (sortMode == 5) {
                sortMode = 9;
            } else if (sortMode == 4) {
                sortMode = 8;
            }
        } else if (this.showType == 2 && showType == 1) {
            if (sortMode == 9) {
                sortMode = 7;
            } else if (sortMode == 8) {
                sortMode = 6;
            }
        } else if (this.showType == 1 && showType == 0) {
            if (sortMode == 7) {
                sortMode = 5;
            } else if (sortMode == 6) {
                sortMode = 4;
            }
        }

        this.showType = event.getShowType();
        mListTitleView.setShowType(this.showType);
        MmkvUtils.putInt("perpetual_drawer_sort_mode", sortMode);
        mListTitleView.setSortType(sortMode);
        if (adapter == null) {
            return;
        }
        adapter.setShowType(this.showType);
        refreshList(true);
    }

    /**
     * sortMode is always adopted. The title view is updated only when the event's tab position
     * differs from this page's, and sort code -1 restores the load-time order before sorting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerSortEvent(PerpetualDrawerSortEvent event) {
        sortMode = event.getSortMode();
        if (tabPosition != event.getTabPosition()) {
            mListTitleView.setSortType(sortMode);
        }
        if (marketInfoList == null) {
            return;
        }
        if (sortMode == -1) {
            marketInfoList.clear();
            marketInfoList.addAll(allMarketInfoList);
        }
        refreshList(true);
    }

    /**
     * Scrolls the selected market's row to the top. Nothing happens when the adapter reports no
     * selected row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualDrawerScrollToTopEvent(PerpetualDrawerScrollToTopEvent event) {
        int selectIndex = adapter.getSelectedIndex();
        if (selectIndex < 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvPerpetual.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(selectIndex, 0);
    }

    /**
     * The state map is fetched only while the held map is null or empty; after that the held map
     * is reused. Rows are diff-updated without re-sorting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdateEvent(PerpetualStateUpdateEvent event) {
        if (!CollectionUtils.isMapNotEmpty(stateDataMap)) {
            stateDataMap = TradeDataStore.getInstance().getPerpetualStates();
        }

        refreshList(false);
    }

    /**
     * While a filter is active the badge on this page's tab shows the adapter's row count;
     * otherwise it is cleared.
     */
    private void updateParentTabs() {
        PerpetualDrawerDialogFragment parentFragment = (PerpetualDrawerDialogFragment) getParentFragment();
        if (parentFragment == null) {
            return;
        }

        if (!StringUtils.isNullString(marketFilter)) {
            int size = adapter.getItemCount();
            parentFragment.updateTabBadge(selectedPage ? 0 : 1, size, true);
        } else {
            parentFragment.updateTabBadge(selectedPage ? 0 : 1, 0, false);
        }
    }

    /**
     * The keyword is stored even when the adapter is not yet built, so it can be read later by the
     * click listener and updateParentTabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCoinFilter(PerpetualDrawerMarketFilterEvent event) {
        marketFilter = event.getFilter();
        if (adapter == null) {
            return;
        }
        adapter.setKeyword(marketFilter);
        updateParentTabs();
        updateEmptyState();
    }

    /**
     * A change to the follow list triggers a full rebuild: lists, state, adapter contents and
     * badge, followed by a re-sort.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePerpetualCollectionListEvent(UpdatePerpetualCollectionListEvent event) {
        loadMarketInfoList();
        applyStateData();
        adapter.setMarketList(marketInfoList);
        updateParentTabs();
        refreshList(true);
    }
}
