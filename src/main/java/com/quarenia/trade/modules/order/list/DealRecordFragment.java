/*
 * Shows the user's deal records in a paged list with pull-to-refresh, filtered by market and trade
 * type, with drop-down filter menus above the list. readArguments picks the starting market.
 * initViews builds the list and syncs the filter labels. initListeners wires the header taps, the
 * two filter widgets and the event bus. loadData then asks for the first page. Every fetch goes
 * through loadDealRecords, which turns the filter fields into request arguments and calls the
 * deal-record API on an IO thread, with results delivered on the main thread. The fields
 * marketName, selectedMarket, tradeType and page hold the shared state; filter changes, refresh,
 * load-more and login reset or advance page before fetching.
 */
package com.quarenia.trade.modules.order.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.ListEventListener;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.NoOpListEventListener;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewBuilder;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewWrapper;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.trade.DealRecordItem;
import com.quarenia.trade.model.trade.TradeOrderItem;
import com.quarenia.trade.modules.order.MarketFilterWidget;
import com.quarenia.trade.modules.order.TradeTypeFilterWidget;
import com.quarenia.trade.modules.order.detail.OrderDetailActivity;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import unnamed.BasePagerFragment;
import unnamed.DealRecordBinder;
import unnamed.EmptyViewHandler;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.SwipeRefreshHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DealRecordFragment extends BasePagerFragment implements View.OnClickListener {
    @BindView(R.id.tv_order_market)
    TextWithDrawableView mTvMarket;
    @BindView(R.id.tv_order_account)
    TextWithDrawableView mTvAccount;
    @BindView(R.id.tv_order_trade_type)
    TextWithDrawableView mTvTradeType;

    @BindView(R.id.ll_menu_market)
    LinearLayout mLlMenuMarket;
    @BindView(R.id.ll_menu_trade_type)
    LinearLayout mLlMenuTradeType;
    @BindView(R.id.fl_menu)
    FrameLayout mFlMenu;

    @BindView(R.id.trade_type_widget)
    TradeTypeFilterWidget mTradeTypeFilterWidget;
    @BindView(R.id.filter_market)
    MarketFilterWidget mMarketFilterWidget;

    /**
     * The adapter has a single renderer, registered under view type 0, so every row is drawn by
     * placeholderHolder.
     */
    MultiHolderAdapter<DealRecordItem> adapter;

    /**
     * A null or empty market name means all markets; it is sent to the API as null.
     */
    private String marketName;
    /**
     * "all" means no trade-type filter and is sent to the API as null.
     */
    private String tradeType = "all";
    /**
     * Passed through resolveOrderSide on each load: 2 selects the margin account of the market,
     * and any other value is sent as is.
     */
    private int sideFilter = -1;
    /**
     * The 1-based number of the last page requested; it goes back to 1 on every filter change or
     * refresh and is raised before each load-more.
     */
    private int page = 1;

    /**
     * Market info for marketName; null is shown as the all-markets label.
     */
    private MarketInfoItem selectedMarket;

    RecyclerViewWrapper<DealRecordItem> listController;
    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;
    private DealRecordBinder placeholderHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deal_record;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        marketName = arguments.getString("market");
        // The lookup may give null, which later shows as all markets.
        selectedMarket = MarketInfoUtils.getMarketInfo(marketName);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both arrows are cached so setMenuState can swap them on each menu change.
        arrowDownDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_down);
        arrowUpDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up);

        adapter = new MultiHolderAdapter<>(getContext());
        placeholderHolder = new DealRecordBinder();
        adapter.registerRenderer(0, placeholderHolder);
        adapter.setItemCallback(createItemClickListener());

        // The builder ties the RecyclerView to the swipe layout, the empty view, the paging
        // listener and the adapter; build() returns the controller that later calls refresh,
        // update and finish.
        RecyclerViewBuilder<DealRecordItem> listBuilder = new RecyclerViewBuilder<>((RecyclerView) rootView.findViewById(R.id.list_view));
        listBuilder.setRefreshView(new SwipeRefreshHandler((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout)));
        listBuilder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) rootView.findViewById(R.id.cetv_empty_view)));
        listBuilder.setListener(createPageListener());
        listBuilder.setAdapter(adapter);
        listController = listBuilder.build();

        mTvAccount.setText(R.string.stock_account);
        updateMarketText();
        // The widgets are synced last, so they reflect the market read from the arguments.
        refreshFilterWidgets();
    }

    /**
     * A null market gives a null filter with the all-markets label. Otherwise the market key is
     * paired with its buy asset, except that any buy asset found in the USD trading-area list is
     * replaced by one fixed USD mark, so all of those markets share a single label.
     */
    private void refreshFilterWidgets() {
        mTradeTypeFilterWidget.setTradeType(tradeType);
        if (selectedMarket == null) {
            mMarketFilterWidget.setFilter(null, getString(R.string.all_market));
        } else {
            String market = selectedMarket.getMarket();
            List<String> usdTypeList = MarketInfoUtils.getUsdTradingAreaItems();
            String filterMark;
            String buyAssetType = selectedMarket.getBuyAssetType();
            if (CollectionUtils.isCollectionNotEmpty(usdTypeList) && usdTypeList.contains(selectedMarket.getBuyAssetType())) {
                filterMark = "USD\u24C8";
            } else {
                filterMark = buyAssetType;
            }
            mMarketFilterWidget.setFilter(market, filterMark);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvMarket.setOnClickListener(this);
        mTvAccount.setOnClickListener(this);
        mTvTradeType.setOnClickListener(this);
        mFlMenu.setOnClickListener(this);

        // The widget always closes the menu, but it reloads only when the type really changed, and
        // then from page 1.
        mTradeTypeFilterWidget.setOnFilterTradeTypeChangedListener((tradeType, isTradeTypeChanged) -> {
            DealRecordFragment.this.tradeType = tradeType;
            if (isTradeTypeChanged) {
                page = 1;
                loadDealRecords(marketName, DealRecordFragment.this.tradeType, sideFilter, 1);
            }
            setMenuState(MENU_STATE_NONE);
        });

        mMarketFilterWidget.setOnFilterOrderMarketChangedListener(new MarketFilterWidget.OnFilterOrderMarketChangedListener() {
            @Override
            public void onAllMarketsSelected() {
                marketName = null;
                selectedMarket = null;
                mTvMarket.setText(R.string.all_market);
                setMenuState(MENU_STATE_NONE);
                page = 1;
                // An empty string is passed, which loadDealRecords turns into null, so no market
                // filter is sent.
                loadDealRecords("", tradeType, sideFilter, 1);
            }

            @Override
            public void onMarketSelected(String market, String assetName) {
                marketName = market;
                selectedMarket = MarketInfoUtils.getMarketInfo(marketName);
                updateMarketText();
                setMenuState(MENU_STATE_NONE);
                marketName = market;
                page = 1;
                loadDealRecords(market, tradeType, sideFilter, 1);
            }
        });

        // Registering here lets login and logout events reach the handlers below on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    private void updateMarketText() {
        if (selectedMarket == null) {
            mTvMarket.setText(R.string.all_market);
        } else {
            // For sell asset A and buy asset B the label reads "A/B".
            mTvMarket.setText(selectedMarket.getSellAssetType() + "/" + selectedMarket.getBuyAssetType());
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // On first load page is still 1.
        loadDealRecords(marketName, tradeType, sideFilter, page);
    }

    /**
     * Asks for a fixed page size of 100. The page parameter is final so the callbacks can compare
     * it with the field once the response arrives.
     */
    private void loadDealRecords(String marketName, String tradeType, int sideFilter, final int page) {
        int side = resolveOrderSide(sideFilter, marketName);
        // A margin filter on a market with no margin account shows an empty list and makes no
        // request.
        if (side == -100) {
            listController.refreshData(Collections.emptyList());
            return;
        }

        // Only these local copies are changed; the fields keep "all" and the empty market name.
        if ("all".equals(tradeType)) tradeType = null;
        if (StringUtils.isNullString(marketName)) marketName = null;

        HttpClient.getInstance()
                .getApi()
                .fetchDealRecordList(marketName, tradeType, side, page, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<DealRecordItem>>>() {
                    // The rollback applies only if page still equals the failed page. If a refresh
                    // reset page to 1 in the meantime, a late page-3 failure leaves it at 1;
                    // otherwise page 3 goes back to 2.
                    @Override
                    public void onError(ResponseError error) {
                        // On a failed load-more the page counter steps back, so the next load-more
                        // asks for the failed page again.
                        if (page > 1 && DealRecordFragment.this.page == page) DealRecordFragment.this.page = page - 1;
                        ToastUtils.show(error.getMessage());
                        // This ends the refresh indicator after any failure, including a failed
                        // load-more.
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<DealRecordItem>> result) {
                        NumberedPage<DealRecordItem> pageList = result.getData();
                        // A response with no page or no row list changes nothing in the list.
                        if (pageList == null || pageList.getData() == null) return;

                        List<DealRecordItem> records = pageList.getData();
                        // The first flag is true only for page 1. The last is false when a page
                        // comes back empty; an empty page 3 passes (false, [], false).
                        listController.updateData(page == 1, records, records.size() != 0);
                    }
                });
    }

    // For the margin filter (2) the account id comes from the market; -100 means the market has no margin account.
    private int resolveOrderSide(int sideFilter, String marketName) {
        int side;
        if (2 == sideFilter) {
            if (!StringUtils.isNullString(marketName)) {
                side = MarginMarketUtils.getAccountIdByMarket(marketName);
                if (side == 0) {
                    return -100;
                }
            } else {
                // With the margin filter and no market chosen, the request carries -1 as when no
                // side filter is set. A market whose account id is 7 sends 7.
                side = -1;
            }
        } else {
            side = sideFilter;
        }
        return side;
    }

    @Override
    protected void onPageHidden() {
    }

    /**
     * Only callback type 1 reacts: it opens order detail for the clicked item taken from msg.obj.
     * Other types are ignored.
     */
    private MultiHolderAdapter.ItemCallback createItemClickListener() {
        return (position, type, view, msg) -> {
            TradeOrderItem item = (TradeOrderItem) msg.obj;

            switch (type) {
                case 1:
                    OrderDetailActivity.start(getContext(), item);
                    break;
                default:
                    break;
            }
        };
    }

    private ListEventListener createPageListener() {
        return new NoOpListEventListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, whatever was loaded before.
                page = 1;
                loadDealRecords(marketName, tradeType, sideFilter, page);
            }

            @Override
            public void onLoadMore() {
                // The pre-increment stores the requested number in page before the call, so
                // onError can compare against it and step back.
                loadDealRecords(marketName, tradeType, sideFilter, ++page);
            }
        };
    }

    private boolean isMarketMenuVisible() {
        return mLlMenuMarket.getVisibility() == View.VISIBLE;
    }

    private boolean isTradeTypeMenuVisible() {
        return mLlMenuTradeType.getVisibility() == View.VISIBLE;
    }

    private boolean isFilterMenuVisible() {
        return mFlMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * Menu states for setMenuState; ACCOUNT shows the backdrop with both panels hidden.
     */
    private static final int MENU_STATE_NONE = 0;
    private static final int MENU_STATE_MARKET = 1;
    private static final int MENU_STATE_ACCOUNT = 2;
    private static final int MENU_STATE_TRADE_TYPE = 3;

    /**
     * Each state sets the backdrop, both panels and the arrow and colour of the market and
     * trade-type labels. Only an open menu's label gets the up arrow and blue text. Values outside
     * the four states leave every view as it was.
     */
    private void setMenuState(int state) {
        switch (state) {
            case MENU_STATE_MARKET:
                mFlMenu.setVisibility(View.VISIBLE);
                mLlMenuMarket.setVisibility(View.VISIBLE);
                mLlMenuTradeType.setVisibility(View.GONE);

                mTvMarket.setDrawableEnd(arrowUpDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.colorBlue));
                mTvTradeType.setDrawableEnd(arrowDownDrawable);
                mTvTradeType.setTextColor(getResources().getColor(R.color.textOnSurface));
                break;
            case MENU_STATE_TRADE_TYPE:
                mFlMenu.setVisibility(View.VISIBLE);
                mLlMenuMarket.setVisibility(View.GONE);
                mLlMenuTradeType.setVisibility(View.VISIBLE);

                mTvMarket.setDrawableEnd(arrowDownDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.textOnSurface));
                mTvTradeType.setDrawableEnd(arrowUpDrawable);
                mTvTradeType.setTextColor(getResources().getColor(R.color.colorBlue));
                break;
            case MENU_STATE_ACCOUNT:
                mFlMenu.setVisibility(View.VISIBLE);
                mLlMenuMarket.setVisibility(View.GONE);
                mLlMenuTradeType.setVisibility(View.GONE);

                mTvMarket.setDrawableEnd(arrowDownDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.textOnSurface));
                mTvTradeType.setDrawableEnd(arrowDownDrawable);
                mTvTradeType.setTextColor(getResources().getColor(R.color.textOnSurface));
                break;
            case MENU_STATE_NONE:
                mFlMenu.setVisibility(View.GONE);
                mLlMenuMarket.setVisibility(View.GONE);
                mLlMenuTradeType.setVisibility(View.GONE);

                mTvMarket.setDrawableEnd(arrowDownDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.textOnSurface));
                mTvTradeType.setDrawableEnd(arrowDownDrawable);
                mTvTradeType.setTextColor(getResources().getColor(R.color.textOnSurface));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // While the backdrop is visible, any header tap only closes it. Switching straight from
        // the market menu to the trade-type menu therefore takes two taps.
        switch (v.getId()) {
            case R.id.tv_order_market:
                if (isFilterMenuVisible()) {
                    setMenuState(MENU_STATE_NONE);
                } else {
                    setMenuState(isMarketMenuVisible() ? MENU_STATE_NONE : MENU_STATE_MARKET);
                }
                break;
            case R.id.tv_order_trade_type:
                if (isFilterMenuVisible()) {
                    setMenuState(MENU_STATE_NONE);
                } else {
                    setMenuState(isTradeTypeMenuVisible() ? MENU_STATE_NONE : MENU_STATE_TRADE_TYPE);
                }
                break;
            case R.id.fl_menu:
                // Tapping the backdrop outside a panel closes everything.
                setMenuState(MENU_STATE_NONE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After login the list restarts from page 1 with the current filters.
        page = 1;
        loadDealRecords(marketName, tradeType, sideFilter, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Logout only ends a pending load-more indicator; rows already shown stay.
        listController.finishLoadMore();
    }
}
