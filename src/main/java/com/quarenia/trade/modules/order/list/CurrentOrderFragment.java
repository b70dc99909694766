/*
 * Shows the user's open orders as a paged list, filtered by market, order filter and side, and
 * shows either normal orders or plan orders depending on orderType. Filter widget callbacks,
 * visibility, swipe refresh, load-more and EventBus events all go through loadOrders. loadOrders
 * picks the normal or plan fetch by orderType, refreshes both order counts and calls
 * DepthConfig.subscribeOrder for the market. Fetch results go to listController, which fills the
 * adapter, and the adapter's item callback sends cancel and detail taps back here. The page field
 * is shared state: every refresh path sets it to 1, load-more advances it, and a failed later page
 * steps it back.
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
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewWrapper;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewBuilder;
import com.quarenia.trade.base.component.recyclerView.ListEventListener;
import com.quarenia.trade.base.component.recyclerView.NoOpListEventListener;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.OrderUpdateEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.trade.CancelAllTradeOrderEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.trade.CancelOrderData;
import com.quarenia.trade.model.trade.TradeOrderData;
import com.quarenia.trade.model.trade.TradeOrderItem;
import com.quarenia.trade.modules.order.MarketFilterWidget;
import com.quarenia.trade.modules.order.OrderFilterWidget;
import com.quarenia.trade.modules.order.detail.OrderDetailActivity;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseDialog;
import unnamed.BasePagerFragment;
import unnamed.ConfirmDialog;
import unnamed.DepthConfig;
import unnamed.EmptyViewHandler;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.ExchangeOrderBinder;
import unnamed.SwipeRefreshHandler;

public class CurrentOrderFragment extends BasePagerFragment implements View.OnClickListener {

    @BindView(R.id.tv_market)
    TextWithDrawableView mTvMarket;
    @BindView(R.id.tv_account)
    TextWithDrawableView mTvAccount;
    @BindView(R.id.tv_order_filter)
    TextWithDrawableView mTvOrderFilter;
    @BindView(R.id.ll_menu_market)
    LinearLayout mLlMenuMarket;
    @BindView(R.id.ll_menu_order_filter)
    LinearLayout mLlMenuOrderFilter;
    @BindView(R.id.fl_menu)
    FrameLayout mFlMenu;
    @BindView(R.id.view_order_filter_widget)
    OrderFilterWidget mOrderFilterWidget;
    @BindView(R.id.view_market_filter_widget)
    MarketFilterWidget mMarketFilterWidget;

    /**
     * Both arrows are loaded in initViews. updateMenuState puts the up arrow on the label whose
     * menu is open and the down arrow on the others.
     */
    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;

    /**
     * Null or empty means all markets. The fetch and count methods turn an empty value into null
     * before sending, but cancel-all sends it as stored.
     */
    private String market;
    /**
     * The value "all" is sent to the API as a null trade type by every fetch, count and cancel-all
     * request; any other value is sent unchanged.
     */
    private String orderFilter = "all";
    /**
     * 0 selects normal orders and 1 selects plan orders. Any other value makes loadOrders fetch no
     * list and makes cancelAllOrders do nothing.
     */
    private int orderType = 0;
    /**
     * Starts at -1 and is not reassigned in this class. It is passed unchanged to the list and
     * count requests, and as a string to the cancel-all requests.
     */
    private int side = -1;
    /**
     * The page most recently requested by the list. A load-more success does not change it, and a
     * failure of that same page moves it back by one.
     */
    private int page = 1;
    /**
     * Null means all markets. It decides the market label text and the market filter widget's
     * starting selection.
     */
    private MarketInfoItem marketInfo;

    MultiHolderAdapter<TradeOrderItem> adapter;
    RecyclerViewWrapper<TradeOrderItem> listController;
    /**
     * Kept as a field so onOrderTypeFiltered can change the variant of the renderer registered for
     * view type 0 without rebuilding the adapter.
     */
    private ExchangeOrderBinder orderTypeSwitcher;

    /**
     * The type argument picks the action: 0 cancels the order and 1 opens its detail screen; other
     * types are ignored. msg.obj must hold the row's TradeOrderItem, because it is cast before the
     * switch.
     */
    private MultiHolderAdapter.ItemCallback createItemClickListener() {
        return (position, type, view, msg) -> {
            final TradeOrderItem tradeOrder = (TradeOrderItem) msg.obj;
            switch (type) {
                case 0:
                    // cancel button, msg.what carries the order kind
                    cancelOrder(msg.what, tradeOrder);
                    break;
                case 1:
                    OrderDetailActivity.start(getContext(), tradeOrder);
                    break;
            }
        };
    }

    private ListEventListener createLoadListener() {
        return new NoOpListEventListener() {
            @Override
            public void onRefresh() {
                // The assignment inside the call argument resets the shared page to 1 and passes
                // 1, so the next load-more asks for page 2.
                loadOrders(market, orderFilter, side, page = 1);
            }

            @Override
            public void onLoadMore() {
                // The increment comes first, so with page at 1 this asks for page 2. A failed
                // request steps page back, so the next load-more asks for that page again.
                loadOrders(market, orderFilter, side, ++page);
            }

        };
    }

    private boolean isMarketMenuVisible() {
        return mLlMenuMarket.getVisibility() == View.VISIBLE;
    }

    private boolean isOrderFilterMenuVisible() {
        return mLlMenuOrderFilter.getVisibility() == View.VISIBLE;
    }

    /**
     * fl_menu is the overlay that holds both menus, so it is visible whenever either menu is open.
     */
    private boolean isFilterMenuVisible() {
        return mFlMenu.getVisibility() == View.VISIBLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current_order;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // updateMenuState passes these drawables to the labels, so the menus must not be toggled
        // before initViews has run.
        arrowDownDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.svg_ic_arrow_down_small);
        arrowUpDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.svg_ic_arrow_up_small);

        adapter = new MultiHolderAdapter<>(getContext());
        // The renderer starts with the orderType held at this point; later changes reach it
        // through setVariant.
        orderTypeSwitcher = new ExchangeOrderBinder(0, orderType);
        adapter.registerRenderer(0, orderTypeSwitcher);
        adapter.setItemCallback(createItemClickListener());
        // The builder joins the recycler, swipe refresh, empty view, load listener and adapter
        // into listController, which the fetch callbacks then feed with pages of rows.
        RecyclerViewBuilder<TradeOrderItem> builder = new RecyclerViewBuilder<>((RecyclerView) rootView.findViewById(R.id.recyclerView));
        builder.setRefreshView(new SwipeRefreshHandler((SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) rootView.findViewById(R.id.view_empty)));
        builder.setListener(createLoadListener());
        builder.setAdapter(adapter);
        listController = builder.build();

        mTvAccount.setText(R.string.spot_market_account);
        // The label and the market filter widget are set from the marketInfo and orderType already
        // held, so they match the starting filters before any data loads.
        updateMarketText();
        updateMarketFilter();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mTvMarket.setOnClickListener(this);
        mTvOrderFilter.setOnClickListener(this);
        mFlMenu.setOnClickListener(this);
        // Each callback stores the new value, reloads from page 1 only when needRefresh is true,
        // and then closes the menus.
        mOrderFilterWidget.setOnFilterOrderChangedListener(new OrderFilterWidget.OnFilterOrderChangedListener() {
            @Override
            public void onTradeTypeFiltered(String orderFilter, boolean needRefresh) {
                CurrentOrderFragment.this.orderFilter = orderFilter;
                if (needRefresh) {
                    loadOrders(market, CurrentOrderFragment.this.orderFilter, side, page = 1);
                }
                updateMenuState(0);

            }

            @Override
            public void onOrderTypeFiltered(int orderType, boolean needRefresh) {
                CurrentOrderFragment.this.orderType = orderType;
                // The renderer variant is switched before the reload, so rows bound after this use
                // the variant for the new order type.
                orderTypeSwitcher.setVariant(orderType);
                if (needRefresh) {
                    loadOrders(market, orderFilter, side, page = 1);
                }
                updateMenuState(0);

            }
        });
        mMarketFilterWidget.setOnFilterOrderMarketChangedListener(new MarketFilterWidget.OnFilterOrderMarketChangedListener() {
            @Override
            public void onAllMarketsSelected() {
                // Clearing both fields puts the market label, the cancel-all title and the
                // requests into the all-markets state. loadOrders then receives "", which the
                // fetches send as null and DepthConfig receives as is.
                market = null;
                marketInfo = null;
                mTvMarket.setText(R.string.all_market);
                updateMenuState(0);
                loadOrders("", CurrentOrderFragment.this.orderFilter, side, page = 1);
            }

            @Override
            public void onMarketSelected(String selectedMarket, String tradingArea) {
                market = selectedMarket;

                // Stays null when MarketInfoUtils has no entry for the market, and
                // updateMarketText then shows the all-markets label.
                marketInfo = MarketInfoUtils.getMarketInfo(market);

                updateMarketText();
                updateMenuState(0);
                loadOrders(market = selectedMarket, CurrentOrderFragment.this.orderFilter, side, page = 1);
            }
        });

        // Registering here lets the four @Subscribe methods receive events from the default
        // EventBus on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads from page 1, so rows from pages loaded earlier are replaced rather than
        // duplicated.
        loadOrders(market, orderFilter, side, page = 1);
    }

    @Override
    protected void updateTabVisibility() {
        // adapter is null until initViews has run. The right title is visible only while the
        // adapter holds rows, and the cast requires the host activity to be an OrderListActivity.
        if (adapter != null) {
            ((OrderListActivity) getActivity()).setRightTitleVisible(CollectionUtils.isCollectionNotEmpty(adapter.getItems()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        // When the key is absent, market is null (all markets). Bundle.getInt returns 0 for a
        // missing key, which selects normal orders.
        market = args.getString("market");
        this.orderType = args.getInt("order_type");
        this.marketInfo = MarketInfoUtils.getMarketInfo(market);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelAllTradeOrderEvent(CancelAllTradeOrderEvent event) {
        showCancelAllDialog();
    }

    @Override
    public void onClick(View v) {
        // If either menu is open, a tap on a label just closes the menus. Otherwise the tapped
        // label's menu is toggled; for example, tapping the market label while the market menu is
        // hidden gives 1, which opens that menu.
        int nextTradeDisplayType;
        switch (v.getId()) {
            case R.id.tv_market:
                if (isFilterMenuVisible()) {
                    updateMenuState(0);
                    return;
                }
                nextTradeDisplayType = (isMarketMenuVisible()) ? 0 : 1;
                updateMenuState(nextTradeDisplayType);
                break;
            case R.id.tv_order_filter:
                if (isFilterMenuVisible()) {
                    updateMenuState(0);
                    return;
                }
                nextTradeDisplayType = (isOrderFilterMenuVisible()) ? 0 : 3;
                updateMenuState(nextTradeDisplayType);
                break;
            // A tap on the overlay outside the menu content closes both menus.
            case R.id.fl_menu:
                updateMenuState(0);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent envent) {
        loadOrders(market, orderFilter, side, page = 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Only calls finishLoadMore on the list; it does not clear the adapter or send a request.
        listController.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderUpdate(OrderUpdateEvent event) {
        // Any OrderUpdateEvent reloads page 1 with the current filters and, through loadOrders,
        // refreshes both counts.
        loadOrders(market, orderFilter, side, page = 1);
    }

    // 0 hides the menus, 1 opens the market menu, 3 opens the order filter menu
    private void updateMenuState(int tradeDisplayType) {
        // Each case sets all three visibilities and both label styles, so the result does not
        // depend on the previous state. Values other than 0, 1 and 3 leave the views unchanged,
        // and the account label keeps the subtitle colour in every case.
        switch (tradeDisplayType) {
            case 1:
                mFlMenu.setVisibility(View.VISIBLE);
                mLlMenuMarket.setVisibility(View.VISIBLE);
                mLlMenuOrderFilter.setVisibility(View.GONE);
                mTvMarket.setDrawableEnd(arrowUpDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTvAccount.setTextColor(getResources().getColor(R.color.color_font_subtitle));
                mTvOrderFilter.setDrawableEnd(arrowDownDrawable);
                mTvOrderFilter.setTextColor(getResources().getColor(R.color.color_font_subtitle));
                break;
            case 3:
                mFlMenu.setVisibility(View.VISIBLE);
                mLlMenuMarket.setVisibility(View.GONE);
                mLlMenuOrderFilter.setVisibility(View.VISIBLE);
                mTvMarket.setDrawableEnd(arrowDownDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.color_font_subtitle));
                mTvAccount.setTextColor(getResources().getColor(R.color.color_font_subtitle));
                mTvOrderFilter.setDrawableEnd(arrowUpDrawable);
                mTvOrderFilter.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 0:
                mFlMenu.setVisibility(View.GONE);
                mLlMenuMarket.setVisibility(View.GONE);
                mLlMenuOrderFilter.setVisibility(View.GONE);
                mTvMarket.setDrawableEnd(arrowDownDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.color_font_subtitle));
                mTvAccount.setTextColor(getResources().getColor(R.color.color_font_subtitle));
                mTvOrderFilter.setDrawableEnd(arrowDownDrawable);
                mTvOrderFilter.setTextColor(getResources().getColor(R.color.color_font_subtitle));
                break;
        }
    }

    private void updateMarketText() {
        if (marketInfo == null) {
            mTvMarket.setText(R.string.all_market);
        } else {
            // Puts the sell asset first; for example, sell asset "BTC" and buy asset "ETH" give
            // the label "BTC/ETH".
            mTvMarket.setText(marketInfo.getSellAssetType() + "/" + marketInfo.getBuyAssetType());
        }
    }

    private void updateMarketFilter() {
        // The order filter widget gets the current orderType before the market filter is set.
        mOrderFilterWidget.setOrderType(orderType);

        if (marketInfo == null) {
            mMarketFilterWidget.setFilter(null, getString(R.string.all_market));
        } else {
            List<String> usdItems = MarketInfoUtils.getUsdTradingAreaItems();
            String traddingArea = marketInfo.getBuyAssetType();
            // The buy asset names the trading area unless it is one of the USD trading area items;
            // in that case the fixed USD area label is used. An empty or null item list keeps the
            // buy asset.
            if (CollectionUtils.isCollectionNotEmpty(usdItems) && usdItems.contains(marketInfo.getBuyAssetType())) {
                traddingArea = "USD\u24c8";
            }
            mMarketFilterWidget.setFilter(marketInfo.getMarket(), traddingArea);
        }
    }

    private void showCancelAllDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        // A null or empty market gives the wording for cancelling all orders; any other market
        // gives the per-market wording.
        confirmDialog.setTitle(StringUtils.isNullString(market) ?
                getResources().getString(R.string.are_you_sure_cancel_orders) :
                getResources().getString(R.string.are_you_sure_cancel_orders_of_market));
        confirmDialog.setMessage(getString(R.string.order_can_not_be_revoked_cannot));
        confirmDialog.setNegativeText(getString(R.string.cancel));
        confirmDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                cancelAllOrders();
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        });
        confirmDialog.show();
    }

    private void cancelAllOrders() {
        // orderType is read when the user confirms, not when the dialog opened, and it picks the
        // endpoint; other values do nothing.
        switch (orderType) {
            case 0:
                cancelAllNormalOrders(this.side);
                break;
            case 1:
                cancelAllPlanOrders(this.side);
                break;
            default:
                break;
        }
    }

    private void cancelAllNormalOrders(int tradeSide) {
        // Uses the same "all"-to-null mapping as the list fetches, so the cancel-all filter
        // matches the rows being shown.
        String tradeType = "all".equals(orderFilter) ? null : orderFilter;
        HttpClient.getInstance().getApi()
                .cancelAllNormalOrder(market, String.valueOf(tradeSide), tradeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CancelOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CancelOrderData> response) {
                        ToastUtils.show(getString(R.string.cancel_success));
                        ((OrderListActivity)getActivity()).setRightTitleVisible(View.GONE);
                        // After a successful cancel-all the right title is hidden straight away,
                        // and the list reloads from page 1 so only orders that are still open come
                        // back.
                        loadOrders(market, orderFilter, side, page = 1);
                        refreshOrderCounts();
                    }
                });
    }

    /**
     * Follows the same steps as cancelAllNormalOrders but calls the plan-order endpoint and reads
     * the result without a typed body.
     */
    private void cancelAllPlanOrders(int tradeSide) {
        String tradeType = "all".equals(orderFilter) ? null : orderFilter;
        HttpClient.getInstance().getApi()
                .cancelAllPlanOrder(market, String.valueOf(tradeSide), tradeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult response) {
                        ToastUtils.show(getString(R.string.cancel_success));
                        ((OrderListActivity)getActivity()).setRightTitleVisible(View.GONE);
                        loadOrders(market, orderFilter, side, page = 1);
                        refreshOrderCounts();
                    }
                });
    }

    /**
     * type comes from msg.what: 0 sends a normal cancel, and any other value sends a stop-limit
     * cancel.
     */
    private void cancelOrder(int type, TradeOrderItem tradeOrder) {
        if (type == 0) {
            cancelNormalOrder(tradeOrder);
        } else {

            cancelStopLimitOrder(tradeOrder);
        }
    }

    private void cancelNormalOrder(TradeOrderItem tradeOrder) {
        // On success the row is removed locally instead of reloading, so rows from other loaded
        // pages stay in the list.
        HttpClient.getInstance().getApi()
                .cancelPendingOrder(tradeOrder.getOrderId(), tradeOrder.getMarket())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CancelOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CancelOrderData> response) {
                        ToastUtils.show(getString(R.string.cancel_success));
                        // Removes the first row found with the same order id, searching from the
                        // end, and returns the adapter's item list after the removal.
                        ArrayList<TradeOrderItem> currentOrders = removeOrderFromList(tradeOrder);

                        if (!CollectionUtils.isCollectionNotEmpty(currentOrders)) {
                            ((OrderListActivity)getActivity()).setRightTitleVisible(View.GONE);
                            // Once the last loaded row is gone, this switches to the loading
                            // state and reloads from page 1.
                            listController.showLoading();
                            loadOrders(market, orderFilter, side, page = 1);
                        }
                        // Counts are refreshed whether or not the list became empty.
                        refreshOrderCounts();
                    }
                });
    }

    private void cancelStopLimitOrder(TradeOrderItem tradeOrder) {
        // Follows the same steps as cancelNormalOrder but calls the stop-limit cancel endpoint.
        HttpClient.getInstance().getApi()
                .cancelStopLimitOrder(tradeOrder.getOrderId(), tradeOrder.getMarket())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult response) {
                        ToastUtils.show(getString(R.string.cancel_success));
                        ArrayList<TradeOrderItem> currentOrders = removeOrderFromList(tradeOrder);

                        if (!CollectionUtils.isCollectionNotEmpty(currentOrders)) {
                            ((OrderListActivity)getActivity()).setRightTitleVisible(View.GONE);
                            listController.showLoading();
                            loadOrders(market, orderFilter, side, page = 1);
                        }
                        refreshOrderCounts();
                    }
                });
    }

    /**
     * Callers pass the filters explicitly, mostly the fields themselves. The counts and the
     * DepthConfig subscription run even when orderType matches no case and no list is fetched.
     */
    private void loadOrders(String unifiedMarket, String orderFilter, int tradeSide, int loadPage) {
        switch (orderType) {
            case 0:
                fetchNormalOrders(unifiedMarket, orderFilter, tradeSide, loadPage);
                break;
            case 1:
                fetchPlanOrders(unifiedMarket, orderFilter, tradeSide, loadPage);
                break;
            default:
                break;
        }

        refreshOrderCounts();

        DepthConfig config = DepthConfig.getInstance();
        // A null or empty market is passed as "", so subscribeOrder always gets a non-null string.
        config.subscribeOrder(StringUtils.isNullString(unifiedMarket) ? "" : unifiedMarket);
    }

    /**
     * Sends "all" and an empty market as null, asks for 10 rows per page, and on the main thread
     * either fills the list or handles a failed page.
     */
    private void fetchNormalOrders(String tradeMarket, String tradeType, int tradeSide, int loadPage) {
        tradeType = "all".equals(tradeType) ? null : tradeType;
        tradeMarket = StringUtils.isNullString(tradeMarket) ? null : tradeMarket;
        int limit = 10;
        HttpClient.getInstance().getApi()
                .fetchCurrentNormalOrderList(tradeMarket, tradeType, tradeSide, loadPage, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                        // Steps back only when the failed request is still the latest page. For
                        // example, if page 3 fails while page is 3, page becomes 2 and the next
                        // load-more asks for 3 again. If page was reset to 1 before the failure
                        // arrived, page is left alone, and a failed page 1 never changes it.
                        if (loadPage > 1 && loadPage == page) {
                            page--;
                        }
                        // Called on every failure so the refresh indicator stops.
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> response) {
                        TradeOrderData data = response.getData();
                        // Missing data returns without calling listController, so the list keeps
                        // its current rows.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        List<TradeOrderItem> results = data.getData();
                        // The first argument is true only for page 1, and the third is false when
                        // the page came back empty. The right title is then shown only if the
                        // adapter holds any rows.
                        listController.updateData(loadPage == 1, results, results.size() != 0);
                        ((OrderListActivity)getActivity()).setRightTitleVisible(CollectionUtils.isCollectionNotEmpty(adapter.getItems()) ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Sends the same filters as the list request but reads only the total. It uses the current
     * page field, and failures are ignored, so the count shown stays unchanged.
     */
    private void fetchNormalOrderCount() {
        String tradeType = "all".equals(orderFilter) ? null : orderFilter;
        String tradeMarket = StringUtils.isNullString(market) ? null : market;
        int limit = 10;
        HttpClient.getInstance().getApi()
                .fetchCurrentNormalOrderList(tradeMarket, tradeType, side, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> response) {
                        TradeOrderData data = response.getData();
                        // A response without data shows a count of 0.
                        int total = (data != null) ? data.getTotal() : 0;
                        mOrderFilterWidget.setNormalOrderCount(total);
                    }
                });
    }

    /**
     * Both counts are fetched whatever orderType is, so the filter widget always shows totals for
     * both kinds.
     */
    private void refreshOrderCounts() {
        fetchNormalOrderCount();
        fetchPlanOrderCount();
    }

    /**
     * Follows the same steps as fetchNormalOrders against the plan-order list endpoint, always
     * passing "0" for its first two arguments.
     */
    private void fetchPlanOrders(String tradeMarket, String tradeType, int tradeSide, int loadPage) {
        tradeType = "all".equals(tradeType) ? null : tradeType;
        tradeMarket = StringUtils.isNullString(tradeMarket) ? null : tradeMarket;

        int limit = 10;
        HttpClient.getInstance().getApi()
                .fetchCurrentPlanOrderList("0", "0", tradeMarket, tradeType, tradeSide, loadPage, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                        if (loadPage > 1 && loadPage == page) {
                            page--;
                        }
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> response) {
                        TradeOrderData data = response.getData();
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        List<TradeOrderItem> results = data.getData();
                        listController.updateData(loadPage == 1, results, results.size() != 0);
                        ((OrderListActivity)getActivity()).setRightTitleVisible(CollectionUtils.isCollectionNotEmpty(adapter.getItems()) ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Unlike fetchNormalOrderCount, a failure here shows the error message as a toast.
     */
    private void fetchPlanOrderCount() {
        String tradeType = "all".equals(orderFilter) ? null : orderFilter;
        String tradeMarket = StringUtils.isNullString(market) ? null : market;
        int limit = 10;
        HttpClient.getInstance().getApi()
                .fetchCurrentPlanOrderList("0", "0", tradeMarket, tradeType, side, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> response) {
                        TradeOrderData data = response.getData();
                        int total = (data != null) ? data.getTotal() : 0;
                        mOrderFilterWidget.setPlanOrderCount(total);
                    }
                });
    }

    /**
     * Walks backwards through adapter.getItems(), removes the first matching order id it reaches,
     * notifies the adapter and stops. It returns that list, which may be null or empty. tradeOrder
     * must have a non-null order id, because equals is called on it.
     */
    private ArrayList<TradeOrderItem> removeOrderFromList(TradeOrderItem tradeOrder) {
        ArrayList<TradeOrderItem> currentOrders = adapter.getItems();
        if (CollectionUtils.isCollectionNotEmpty(currentOrders)) {
            for (int i = currentOrders.size() - 1; i >= 0; i--) {
                if (tradeOrder.getOrderId().equals(currentOrders.get(i).getOrderId())) {
                    currentOrders.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        return currentOrders;
    }
}
