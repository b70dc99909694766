/*
 * Shows one tab of the coin quotation list. The tab position from the arguments picks the server
 * filter, and loadQuotationPage fetches 50 rows at a time by offset, replacing the list for the
 * first page and appending for later ones. loadData restarts at page 1 and is reached from
 * becoming visible, pull to refresh, refresh and several bus events, while the scroll callback
 * fetches further pages. Each answer decides whether paging stays on and which empty view shows.
 * Tabs 0 and 1 need a signed-in user and otherwise show a login prompt, and tab 1 also offers a
 * grid of recommended collections. Every request shares mSortMode, mTagId and mFilterType, and the
 * state maps are shared with the adapter so pushed updates can redraw the expanded rows.
 */
package com.quarenia.trade.modules.quotation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.model.OffsetPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.assets.ExchangeRateUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.quotation.UpdateCoinCollectionListEvent;
import com.quarenia.trade.event.quotation.UpdateCoinSortTypeEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.coin.CoinQuotationInfo;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketinfo.RecommendCollectionItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.model.quotation.CoinCollectionBody;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.assets.spot.CoinSearchActivity;
import com.quarenia.trade.modules.quotation.home.CoinQuotationListTitleView;
import com.quarenia.trade.utils.CoinInfoCache;
import com.quarenia.trade.utils.RecommendMarketCache;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.recyclerview.LoadMoreCallback;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import unnamed.BasePagerFragment;
import unnamed.ClickFilter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CoinQuotationListFragment extends BasePagerFragment {

    /**
     * Sent as the tag filter; it is kept from the arguments only for positions other than 0, 1 and
     * 2, which clear it.
     */
    private String mTagId;
    private int mTabPosition;
    private CoinQuotationAdapter mQuotationAdapter;
    private String mCurrency;
    private LoadMoreCallback mLoadMoreListener;
    /**
     * One-based number of the last page asked for; the scroll callback raises it and a failed
     * later page lowers it again.
     */
    private int mPage = 1;

    /**
     * Sort key sent with each request; tab 1 switches to "favorite" in initViews and refresh, and
     * sort events can replace it.
     */
    private String mSortMode = "circulation_usd";
    private String mFilterType;
    /**
     * Taken from TradeDataStore and handed to the adapter; the live-update handlers fetch them
     * again if they are null.
     */
    private HashMap<String, StateData> mStateMap;
    private HashMap<String, PerpetualStateData> mPerpetualStateMap;

    /**
     * Created only for tab 1, so it is null on every other tab.
     */
    private RecommendCollectionAdapter mRecommendAdapter;

    @BindView(R.id.coin_quotation_list_title)
    CoinQuotationListTitleView mCoinQuotationListTitleView;
    @BindView(R.id.rv_quotation)
    RecyclerView mRvQuotation;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_empty_tips)
    LinearLayout mLlEmptyTips;
    @BindView(R.id.tv_empty_tips)
    TextView mTvEmptyTips;
    @BindView(R.id.tv_empty_action)
    TextView mTvEmptyAction;
    @BindView(R.id.rv_recommend_collection)
    RecyclerView mRvRecommendCollection;

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_quotation_list;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Without arguments the method stops here, before the adapter and layout manager exist.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        mTagId = bundle.getString("tag_id");
        // getInt gives 0 when the key is missing, so such a fragment acts as tab 0.
        mTabPosition = bundle.getInt("tab_position");
        // Tab 0 asks for the user's own coins, tab 1 for favourites and tab 2 for all coins
        // without a filter; any other position keeps tag_id and filters by that tag only.
        if (mTabPosition == 0) {
            mTagId = null;
            mFilterType = "own";
        } else if (mTabPosition == 1) {
            mTagId = null;
            mSortMode = "favorite";
            mFilterType = "favorite";
            // The title's sort state is cleared to match the favorite sort mode.
            mCoinQuotationListTitleView.clearSort();
            mRecommendAdapter = new RecommendCollectionAdapter(getContext(), 0);
            List<RecommendCollectionItem> items = RecommendMarketCache.getRecommendCollections();
            mRecommendAdapter.setCollectionItems(items);
            // Recommended collections are laid out two per row.
            mRvRecommendCollection.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            ((androidx.recyclerview.widget.SimpleItemAnimator) mRvRecommendCollection.getItemAnimator()).setSupportsChangeAnimations(false);
            mRvRecommendCollection.setAdapter(mRecommendAdapter);
        } else if (mTabPosition == 2) {
            mTagId = null;
            mFilterType = null;
        }
        mCurrency = UserSession.getDisplayCurrency();

        mCoinQuotationListTitleView.setTabPosition(mTabPosition);
        mCoinQuotationListTitleView.setCurrency(mCurrency);

        mQuotationAdapter = new CoinQuotationAdapter(getContext(), mRvQuotation);
        mQuotationAdapter.setCurrency(mCurrency);

        // Change animations are turned off so the frequent notifyItemChanged calls from state
        // updates redraw rows in place without a cross-fade.
        mRvQuotation.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRvQuotation.getItemAnimator()).setSupportsChangeAnimations(false);

        // Both state maps come from TradeDataStore and are passed to the adapter before it is
        // attached to the list.
        mStateMap = TradeDataStore.getInstance().getStates();
        mQuotationAdapter.setStateDataMap(mStateMap);

        mPerpetualStateMap = TradeDataStore.getInstance().getPerpetualStates();
        mQuotationAdapter.setPerpetualStateDataMap(mPerpetualStateMap);
        mRvQuotation.setAdapter(mQuotationAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // BasePagerFragment runs this before onVisible: signed out, tabs 0 and 1 send no request, as
        // onVisible shows their login prompt.
        if (mTabPosition <= 1 && !UserSession.hasToken(getContext())) {
            return;
        }
        // A refresh always restarts at page 1; paging opens again once that page is in (the list
        // shows only its footer until then, which would ask for page 2 at once).
        mLoadMoreListener.setLoadMoreEnabled(false);
        // Footer state 0 is also what onFinish restores after a page; the scroll callback sets 1
        // while a later page loads.
        mQuotationAdapter.setFooterState(0);
        mPage = 1;
        int pageSize = 50;
        // Page 1 maps to offset 0, which makes onSuccess replace the list rather than append to
        // it.
        loadQuotationPage(1, pageSize);
    }

    /**
     * A pull reloads page 1 as the page's own load does; the page's answer stops the spinner.
     */
    @Override
    protected void onRefresh() {
        loadData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // EventBus throws when an already registered subscriber registers again, so this check
        // makes a repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mLoadMoreListener = new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // Footer state 1 marks a page in flight, and mPage is raised before the request,
                // e.g. from 2 to 3 for offset 100.
                mQuotationAdapter.setFooterState(1);
                mPage++;
                int pageSize = 50;
                loadQuotationPage(mPage, pageSize);
            }
        };
        // Off until the first page is in (loadData), as an unloaded page shows only its footer.
        mLoadMoreListener.setLoadMoreEnabled(false);
        mRvQuotation.addOnScrollListener(mLoadMoreListener);

        // mRecommendAdapter exists only on tab 1, and only once initViews has run, so other tabs
        // attach no selection listener.
        if (mRecommendAdapter != null) {
            mRecommendAdapter.setOnSelectedListener(new RecommendCollectionAdapter.OnSelectedListener() {
                @Override
                public void onSelected(List<String> markets) {
                    addCollection(markets);
                }
            });
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Signed out, tabs 0 and 1 hide the list and the recommendations and show a prompt whose
        // action opens login. Every other case reloads page 1 each time the tab becomes visible.
        if (mTabPosition == 0 && !UserSession.hasToken(getContext())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mRvRecommendCollection.setVisibility(View.GONE);
            mLlEmptyTips.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(getString(R.string.quotation_my_tips_1));
            mTvEmptyAction.setText(getString(R.string.trade_login));
        } else if (mTabPosition == 1 && !UserSession.hasToken(getContext())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mRvRecommendCollection.setVisibility(View.GONE);
            mLlEmptyTips.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(getString(R.string.quotation_collection_tips_1));
            mTvEmptyAction.setText(getString(R.string.trade_login));
        } else {
            loadData();
        }
    }

    @Override
    protected void refresh() {
        // Shows the same prompt as onVisible, but a signed-in reload happens only while the tab is
        // visible to the user. Tab 1 first returns to the favorite sort, dropping any sort set by
        // an UpdateCoinSortTypeEvent.
        if (mTabPosition == 0 && !UserSession.hasToken(getContext())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mRvRecommendCollection.setVisibility(View.GONE);
            mLlEmptyTips.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(getString(R.string.quotation_my_tips_1));
            mTvEmptyAction.setText(getString(R.string.trade_login));
        } else if (mTabPosition == 1 && !UserSession.hasToken(getContext())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mRvRecommendCollection.setVisibility(View.GONE);
            mLlEmptyTips.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(getString(R.string.quotation_collection_tips_1));
            mTvEmptyAction.setText(getString(R.string.trade_login));
        } else {
            if (mTabPosition == 1) {
                mSortMode = "favorite";
                mCoinQuotationListTitleView.clearSort();
            }
            if (isUserVisible) {
                loadData();
            }
        }
    }

    /**
     * Posts the chosen markets as a new collection. On success it toasts, marks every
     * recommendation as selected and reloads page 1 so the new favourites appear; on error it
     * shows only the server's message. bindUntilEvent(DESTROY) disposes the request once the
     * fragment is destroyed.
     */
    public void addCollection(List<String> markets) {
        HttpClient.getInstance().getApi().addCoinCollection(new CoinCollectionBody(markets))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(getString(R.string.quotation_recommend_1));
                        if (mRecommendAdapter != null) {
                            mRecommendAdapter.selectAll();
                        }
                        loadData();
                    }

                });
    }

    private void loadQuotationPage(int page, int pageSize) {
        // Converts the one-based page to a row offset: page 3 of size 50 becomes offset (3 - 1) *
        // 50 = 100. The callbacks capture this offset, so each answer knows whether it was the
        // first page.
        page = page - 1;
        int offset = page * pageSize;
        // The request runs on an io thread and the callbacks run on the main thread.
        // bindUntilEvent(DESTROY) disposes it once the fragment is destroyed, so a late answer
        // does not touch released views.
        HttpClient.getInstance().getApi()
                .fetchCoinQuotationInfoList(mSortMode, offset, pageSize, mTagId, mFilterType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<OffsetPage<CoinQuotationInfo>>>() {

                @Override
                public void onError(ResponseError error) {
                    ToastUtils.show(error.getMessage());
                    // A failed later page is asked for again; after a failed first one paging stays off.
                    if (offset != 0) {
                        mPage--;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Stops the pull spinner, puts the footer back to state 0 and ends the scroll
                    // callback's loading phase so another page can be asked for.
                    stopRefreshing();
                    if (mQuotationAdapter != null) {
                        mQuotationAdapter.setFooterState(0);
                    }
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.finishLoading();
                    }
                }

                @Override
                public void onSuccess(HttpResult<OffsetPage<CoinQuotationInfo>> result) {
                    // limit is the number of rows in this answer and count is the total the server
                    // reports; both feed the paging check below.
                    OffsetPage<CoinQuotationInfo> page = result.getData();
                    int limit = page.getCount();
                    int count = page.getTotal();
                    List<CoinQuotationInfo> coinList = page.getData();
                    // Offset 0 replaces the rows, so a reload after a sort, login or collection
                    // change keeps no rows from the previous query; any other offset appends.
                    if (offset == 0) {
                        mQuotationAdapter.setCoinList(coinList);
                    } else {
                        mQuotationAdapter.addCoins(coinList);
                    }
                    mQuotationAdapter.notifyDataSetChanged();
                    // Paging is off only when count plus offset equals the total exactly, e.g.
                    // 30 rows at offset 100 with total 130; any other sum keeps it on.
                    mLoadMoreListener.setLoadMoreEnabled(limit + offset != count);
                    // Runs after the rows change so the empty view matches the new item count.
                    updateEmptyState();
                }
            });
    }

    private void updateEmptyState() {
        // The adapter's count includes the footer, so a count of 1 means no rows: 0 coins plus the
        // footer gives 1 and the empty state shows, while 3 coins give 4.
        boolean dataLoaded = mQuotationAdapter.getItemCount() != 1;
        // When it has no favourites, tab 1 shows the recommendation grid instead of the tip text.
        if (mTabPosition == 1) {
            mLlEmptyTips.setVisibility(View.GONE);
            mRvRecommendCollection.setVisibility(dataLoaded ? View.GONE : View.VISIBLE);
        } else {
            mLlEmptyTips.setVisibility(dataLoaded ? View.GONE : View.VISIBLE);

            // An empty tab 0 invites the user to add coins, with an action that opens search.
            // Otherwise the text is the search tip with an empty action, which onEmptyActionClick
            // ignores on tab 2.
            if (mTabPosition == 0 && mLlEmptyTips.getVisibility() == View.VISIBLE) {
                mTvEmptyTips.setText(getString(R.string.quotation_custom_tips));
                mTvEmptyAction.setText(getString(R.string.quotation_custom_action));
            } else {
                mTvEmptyTips.setText(getString(R.string.quotation_search_tips));
                mTvEmptyAction.setText("");
            }
        }
        // The list stays hidden while empty, so pull to refresh is not available until rows
        // arrive.
        mSwipeRefreshLayout.setVisibility(dataLoaded ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCoinSortTypeEvent(UpdateCoinSortTypeEvent event) {
        // Tab 1 takes only events for tab 1 and reloads even when hidden. Every other tab takes
        // each event not meant for tab 1, so a sort chosen on tab 0 also applies to tab 2. Those
        // tabs update the title but reload only while visible, and onVisible reloads them later.
        if (mTabPosition == 1) {
            if (event.getTabPosition() != 1) {
                return;
            }
            mSortMode = event.getSortMode();
        } else {
            if (event.getTabPosition() == 1) {
                return;
            }
            mSortMode = event.getSortMode();
            mCoinQuotationListTitleView.setSortType(mSortMode);
            if (!isUserVisible) {
                return;
            }
        }
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCoinCollectionListEvent(UpdateCoinCollectionListEvent event) {
        // Only the favourites tab depends on the collection, so only it reloads.
        if (mTabPosition == 1) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdate(UpdateCurrencyEvent event) {
        // No request is made; the title and the rows already held are redrawn with the new
        // currency.
        mCurrency = event.getCurrency();
        mCoinQuotationListTitleView.setCurrency(mCurrency);
        if (mQuotationAdapter != null) {
            mQuotationAdapter.setCurrency(mCurrency);
            mQuotationAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Reloads the tabs that need a login; updateEmptyState swaps the prompt views back for the
        // list once the first page arrives.
        if (mTabPosition == 0 || mTabPosition == 1) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Shows the same login prompt as onVisible at once, whether the tab is visible or not, and
        // leaves tabs 2 and above as they are. The rows already loaded stay in the adapter behind
        // the hidden list.
        if (mTabPosition == 0) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mRvRecommendCollection.setVisibility(View.GONE);
            mLlEmptyTips.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(getString(R.string.quotation_my_tips_1));
            mTvEmptyAction.setText(getString(R.string.trade_login));
        }
        if (mTabPosition == 1) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mRvRecommendCollection.setVisibility(View.GONE);
            mLlEmptyTips.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(getString(R.string.quotation_collection_tips_1));
            mTvEmptyAction.setText(getString(R.string.trade_login));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnectedEvent(WsConnectedEvent event) {
        // A new socket connection goes through refresh, so signed-out tabs show the prompt and
        // signed-in ones reload only when visible.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeRateUpdate(ExchangeRateUpdateEvent event) {
        // Hidden tabs skip the redraw, since onVisible reloads them anyway.
        if (!isUserVisible) {
            return;
        }
        if (mQuotationAdapter != null) {
            mQuotationAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdateEvent(StateUpdateEvent event) {
        // Updates are dropped while the tab is hidden and within one second of
        // CoinInfoCache.lastUpdateTime, e.g. 400 ms after it.
        if (!isUserVisible) {
            return;
        }
        long oneSecond = 1000L;
        if (System.currentTimeMillis() - CoinInfoCache.lastUpdateTime < oneSecond) {
            return;
        }
        // Fetches the store's map again if it is missing, so the adapter has one for later draws.
        if (null == mStateMap) {
            mStateMap = TradeDataStore.getInstance().getStates();
            mQuotationAdapter.setStateDataMap(mStateMap);
        }
        // A value of -1 means no row is expanded, so there are no market rows to update.
        if (mQuotationAdapter.getExpandedPosition() == -1) {
            return;
        }

        // Only markets found in the event's map are updated, and the others keep their old state.
        List<MarketInfoItem> items = mQuotationAdapter.getMarketInfoList();
        if (null == items) {
            return;
        }
        HashMap<String, StateData> stateMap = event.getStateMap();
        for (int i = 0; i < items.size(); i++) {
            String market = items.get(i).getMarket();
            if (stateMap.containsKey(market)) {
                items.get(i).setStateData(stateMap.get(market));
                // Market rows sit right below the expanded row: with the expanded row at 3, market
                // i = 0 is redrawn at position 4 and i = 2 at 6.
                mQuotationAdapter.notifyItemChanged(mQuotationAdapter.getExpandedPosition() + 1 + i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualStateUpdateEvent(PerpetualStateUpdateEvent event) {
        // Applies the same visibility, one-second and expanded-row filters as onStateUpdateEvent.
        if (!isUserVisible) {
            return;
        }
        long oneSecond = 1000L;
        if (System.currentTimeMillis() - CoinInfoCache.lastUpdateTime < oneSecond) {
            return;
        }
        if (null == mPerpetualStateMap) {
            mPerpetualStateMap = TradeDataStore.getInstance().getPerpetualStates();
            mQuotationAdapter.setPerpetualStateDataMap(mPerpetualStateMap);
        }
        if (mQuotationAdapter.getExpandedPosition() == -1) {
            return;
        }

        List<PerpetualMarketInfo> items = mQuotationAdapter.getPerpetualMarketList();
        if (null == items) {
            return;
        }
        HashMap<String, PerpetualStateData> stateMap = event.getPerpetualStateMap();
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i).getName();
            if (stateMap.containsKey(name)) {
                items.get(i).setPerpetualStateData(stateMap.get(name));
                // Perpetual rows follow the market rows: with the expanded row at 3 and 2 markets,
                // perpetual i = 0 is at 3 + 1 + 2 + 0 = 6.
                mQuotationAdapter.notifyItemChanged(mQuotationAdapter.getExpandedPosition() + 1 + mQuotationAdapter.getMarketCount() + i);
            }
        }
    }

    @OnClick(R.id.tv_empty_action)
    public void onEmptyActionClick() {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            return;
        }
        // ClickFilter's time is set before navigating, so a quick second tap is ignored even if
        // starting the screen fails.
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            // Signed in, tab 0 opens coin search, matching its add-coins prompt; signed out, it
            // opens login. Tab 1's only action is login, since its signed-in empty state shows
            // recommendations instead, and other tabs do nothing. Any throwable from starting a
            // screen is printed and swallowed.
            if (mTabPosition == 0) {
                if (UserSession.hasToken(getContext())) {
                    CoinSearchActivity.start(getActivity(), 0, false);
                } else {
                    LoginActivity.start(getContext());
                }
            } else if (mTabPosition == 1) {
                LoginActivity.start(getContext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
