/*
 * Shows a paged list of the user's past orders, filtered by market, order status value, side and
 * order type. Every trigger (pull-to-refresh, load-more, filter menus, becoming visible to the
 * user, login and order-update events) ends in loadOrders, with pageNum either reset to 1 or
 * advanced by one. loadOrders picks the normal or plan endpoint from orderType, and the response
 * is pushed into refreshHelper. The filter fields and pageNum are state shared by all these paths.
 * readArguments must run before initViews for the market label and filter widgets to show the
 * passed market. EventBus registration is paired between initListeners and onDestroyView.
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
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.OrderUpdateEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseFragment;
import unnamed.DepthConfig;
import unnamed.EmptyViewHandler;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.ExchangeOrderBinder;
import unnamed.SwipeRefreshHandler;

/**
 * Also acts as the click handler for the two menu labels and the menu overlay.
 */
public class HistoryOrderFragment extends BaseFragment implements View.OnClickListener {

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
    @BindView(R.id.order_filter)
    OrderFilterWidget mOrderFilterWidget;
    @BindView(R.id.market_filter)
    MarketFilterWidget mMarketFilterWidget;

    /**
     * Built in initViews; the fetch callbacks write into refreshHelper, so no load may start
     * before initViews has run.
     */
    MultiHolderAdapter<TradeOrderItem> orderAdapter;
    RecyclerViewWrapper<TradeOrderItem> refreshHelper;

    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;

    /**
     * Null stands for "all markets"; both the market label and the market filter widget switch on
     * this.
     */
    private MarketInfoItem marketInfo;
    private String market;
    /**
     * The value "all" is sent to the server as no status filter.
     */
    private String orderFilterValue = "all";
    /**
     * Kept as a field so a later order-type change can switch the variant of the rows it renders.
     */
    private ExchangeOrderBinder orderTypeFilter;
    private int orderType = 0;
    private int orderSide = -1;
    /**
     * Page number of the most recent request; load-more raises it before the call and every reload
     * sets it back to 1.
     */
    private int pageNum = 1;

    /**
     * Maps the UI filter values to request arguments and fetches one page. Work runs on the io
     * scheduler, results arrive on the main thread, and the subscription is tied to the DESTROY
     * event so callbacks stop once the fragment is destroyed.
     */
    private void fetchNormalOrderList(String market, String type, int side, int page) {
        String marketType = "all".equals(type) ? null : type;
        String filterMarket = StringUtils.isNullString(market) ? null : market;

        HttpClient.getInstance().getApi()
                .fetchHistoryNormalOrderList("0", "0", filterMarket, marketType, side, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                        // A failed later page is requested again by the next load-more.
                        if (page > 1 && page == pageNum) {
                            pageNum--;
                        }
                        refreshHelper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> result) {
                        TradeOrderData data = result.getData();
                        // A null body or null list leaves the adapter as it was.
                        if (data != null && data.getData() != null) {
                            List<TradeOrderItem> orderItemList = data.getData();
                            // Page 1 replaces the rows and later pages append to them. The last
                            // flag is false only when the page came back empty.
                            refreshHelper.updateData(page == 1, orderItemList, orderItemList.size() != 0);
                        }
                    }
                });
    }

    /**
     * Same flow and error rollback as fetchNormalOrderList, but against the plan-order history
     * endpoint.
     */
    private void fetchPlanOrderList(String market, String type, int side, int page) {
        String marketType = "all".equals(type) ? null : type;
        String filterMarket = StringUtils.isNullString(market) ? null : market;

        HttpClient.getInstance().getApi()
                .fetchHistoryPlanOrderList("0", "0", filterMarket, marketType, side, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<TradeOrderData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                        if (page > 1 && page == pageNum) {
                            pageNum--;
                        }
                        refreshHelper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<TradeOrderData> result) {
                        TradeOrderData data = result.getData();
                        if (data != null && data.getData() != null) {
                            List<TradeOrderItem> orderItemList = data.getData();
                            refreshHelper.updateData(page == 1, orderItemList, orderItemList.size() != 0);
                        }
                    }
                });
    }

    /**
     * Any orderType other than 0 or 1 fetches nothing, yet the order subscription below is still
     * made. It receives the raw market, which may be null or "" when all markets are selected.
     */
    private void loadOrders(String market, String type, int side, int page) {
        // 0: normal orders, 1: plan orders
        if (orderType == 0) {
            fetchNormalOrderList(market, type, side, page);
        } else if (orderType == 1) {
            fetchPlanOrderList(market, type, side, page);
        }

        DepthConfig.getInstance().subscribeOrder(market);
    }

    /**
     * Each click payload carries the order in message.obj. Only event type 1 acts, opening the
     * detail screen for that order.
     */
    private MultiHolderAdapter.ItemCallback createItemClickListener() {
        return (position, eventType, view, message) -> {
            TradeOrderItem data = (TradeOrderItem) message.obj;
            switch (eventType) {
                case 1:
                    OrderDetailActivity.start(getContext(), data);
                    break;
                default:
                    break;
            }
        };
    }

    private ListEventListener createLoadListener() {
        return new NoOpListEventListener() {

            @Override
            public void onLoadMore() {
                // The pre-increment advances pageNum before the call, so from pageNum 1 this
                // requests page 2.
                loadOrders(market, orderFilterValue, orderSide, ++pageNum);
            }

            @Override
            public void onRefresh() {
                loadOrders(market, orderFilterValue, orderSide, pageNum = 1);
            }

        };
    }

    /**
     * These checks read the views' current visibility, so which menu is open lives only in the
     * views and is not kept in a field.
     */
    private boolean isMarketMenuVisible() {
        return mLlMenuMarket.getVisibility() == View.VISIBLE;
    }

    private boolean isOrderFilterMenuVisible() {
        return mLlMenuOrderFilter.getVisibility() == View.VISIBLE;
    }

    private boolean isFilterMenuVisible() {
        return mFlMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * Type 1 opens the market menu and 3 opens the order filter menu; each gives its own label the
     * up arrow and highlight colour and resets the other label. Type 0 resets both labels and
     * hides the overlay and both menus. Any other value changes nothing.
     */
    private void switchMenu(int type) {
        switch (type) {
            case 1: // market list
                mTvMarket.setDrawableEnd(arrowUpDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));

                mTvOrderFilter.setDrawableEnd(arrowDownDrawable);
                mTvOrderFilter.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));

                mFlMenu.setVisibility(View.VISIBLE);
                mLlMenuMarket.setVisibility(View.VISIBLE);
                mLlMenuOrderFilter.setVisibility(View.GONE);
                break;
            case 3: // order filter
                mTvOrderFilter.setDrawableEnd(arrowUpDrawable);
                mTvOrderFilter.setTextColor(getResources().getColor(R.color.quick_letter_index_bar_text_color));

                mTvMarket.setDrawableEnd(arrowDownDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));

                mFlMenu.setVisibility(View.VISIBLE);
                mLlMenuOrderFilter.setVisibility(View.VISIBLE);
                mLlMenuMarket.setVisibility(View.GONE);
                break;
            case 0:
                mTvMarket.setDrawableEnd(arrowDownDrawable);
                mTvMarket.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));

                mTvOrderFilter.setDrawableEnd(arrowDownDrawable);
                mTvOrderFilter.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));

                mFlMenu.setVisibility(View.GONE);
                mLlMenuMarket.setVisibility(View.GONE);
                mLlMenuOrderFilter.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * With a market, the label reads sell asset, slash, buy asset, e.g. sell "ABC" and buy "XYZ"
     * gives "ABC/XYZ".
     */
    private void updateMarketText() {
        if (marketInfo == null) {
            mTvMarket.setText(R.string.perpetual_contract_type_menu_adapter_contract_types);
        } else {
            mTvMarket.setText(marketInfo.getSellAssetType() + "/" + marketInfo.getBuyAssetType());
        }
    }

    /**
     * Pushes the current order type and market into the two filter widgets. When no market is set,
     * the market widget gets a null market and the all-markets text.
     */
    private void updateFilterWidgets() {
        mOrderFilterWidget.setOrderType(orderType);
        if (marketInfo == null) {
            mMarketFilterWidget.setFilter(null, getString(R.string.perpetual_contract_type_menu_adapter_contract_types));
        } else {
            List<String> usdMarketList = MarketInfoUtils.getUsdTradingAreaItems();
            String assetName = marketInfo.getBuyAssetType();
            // A buy asset found in the USD trading area list is shown under one fixed label
            // instead of its own name. An empty or missing list keeps the asset name.
            if (CollectionUtils.isCollectionNotEmpty(usdMarketList) && usdMarketList.contains(marketInfo.getBuyAssetType())) {
                assetName = "USD\u24c8";
            }
            mMarketFilterWidget.setFilter(marketInfo.getMarket(), assetName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_order;
    }

    /**
     * The arrow drawables are loaded here because switchMenu relies on them. The list is assembled
     * from the RecyclerView, swipe-refresh layout, empty view, load listener and adapter found in
     * contentView. The labels are then filled from the state set by readArguments.
     */
    @Override
    protected void initViews() {
        super.initViews();
        arrowDownDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_down_gray_9_6);
        arrowUpDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up_9_6);

        orderAdapter = new MultiHolderAdapter<>(getContext());
        orderTypeFilter = new ExchangeOrderBinder(0, orderType);
        orderTypeFilter.setMode(1);
        // Every row uses view type 0, rendered by this one binder whose variant follows orderType.
        orderAdapter.registerRenderer(0, orderTypeFilter);
        orderAdapter.setItemCallback(createItemClickListener());

        RecyclerViewBuilder<TradeOrderItem> builder = new RecyclerViewBuilder<>((RecyclerView) contentView.findViewById(R.id.rv_list));
        builder.setRefreshView(new SwipeRefreshHandler((SwipeRefreshLayout) contentView.findViewById(R.id.refresh_layout)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) contentView.findViewById(R.id.empty_view)));
        builder.setListener(createLoadListener());
        builder.setAdapter(orderAdapter);
        refreshHelper = builder.build();

        mTvAccount.setText(R.string.history_order_fragment_account);

        updateMarketText();
        updateFilterWidgets();
    }

    @Override
    protected void updateTabVisibility() {
    }

    /**
     * A missing "market" argument leaves market null, so marketInfo comes from looking up null.
     * getInt returns 0 for a missing "order_type", which selects normal orders.
     */
    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        market = args.getString("market");
        orderType = args.getInt("order_type");
        marketInfo = MarketInfoUtils.getMarketInfo(market);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvMarket.setOnClickListener(this);
        mTvOrderFilter.setOnClickListener(this);
        mFlMenu.setOnClickListener(this);
        // Both filter callbacks store the new value and always close the menus, but they reload
        // page 1 only when refresh is true.
        mOrderFilterWidget.setOnFilterOrderChangedListener(new OrderFilterWidget.OnFilterOrderChangedListener() {
            @Override
            public void onTradeTypeFiltered(String orderStatus, boolean refresh) {
                orderFilterValue = orderStatus;
                if (refresh) {
                    loadOrders(market, orderFilterValue, orderSide, pageNum = 1);
                }
                switchMenu(0);
            }
            @Override
            public void onOrderTypeFiltered(int orderType, boolean refresh) {
                HistoryOrderFragment.this.orderType = orderType;
                // The binder variant is switched before the reload, so rows from the new request
                // render for the new order type.
                orderTypeFilter.setVariant(HistoryOrderFragment.this.orderType);
                if (refresh) {
                    loadOrders(market, orderFilterValue, orderSide, pageNum = 1);
                }
                switchMenu(0);
            }
        });
        mMarketFilterWidget.setOnFilterOrderMarketChangedListener(new MarketFilterWidget.OnFilterOrderMarketChangedListener() {
            @Override
            public void onAllMarketsSelected() {
                market = null;
                marketInfo = null;
                mTvMarket.setText(R.string.perpetual_contract_type_menu_adapter_contract_types);
                switchMenu(0);
                // Passes "" as the market, which the fetch methods send as no market filter.
                loadOrders("", orderFilterValue, orderSide, pageNum = 1);
            }
            @Override
            public void onMarketSelected(String marketItem, String assetType) {
                market = marketItem;
                marketInfo = MarketInfoUtils.getMarketInfo(market);
                updateMarketText();
                switchMenu(0);
                loadOrders(market = marketItem, orderFilterValue, orderSide, pageNum = 1);
            }
        });
        // Must stay paired with the unregister in onDestroyView, because EventBus rejects
        // registering a subscriber that is already registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Reloads from page 1, so the list is replaced rather than appended to.
        loadOrders(market, orderFilterValue, orderSide, pageNum = 1);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // A label tap closes the overlay if any menu is showing. Otherwise it opens the tapped
        // label's menu, unless that menu is already marked visible.
        switch (v.getId()) {
            case R.id.tv_market:
                if (isFilterMenuVisible()) {
                    switchMenu(0);
                } else {
                    int position = isMarketMenuVisible() ? 0 : 1;
                    switchMenu(position);
                }
                break;
            case R.id.tv_order_filter:
                if (isFilterMenuVisible()) {
                    switchMenu(0);
                } else {
                    int position = isOrderFilterMenuVisible() ? 0 : 3;
                    switchMenu(position);
                }
                break;
            case R.id.fl_menu:
                // Tapping the overlay outside a menu closes everything.
                switchMenu(0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After a login the list is fetched again from page 1 for the new account.
        loadOrders(market, orderFilterValue, orderSide, pageNum = 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Only ends the load-more state; rows already shown are not cleared here.
        refreshHelper.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderUpdate(OrderUpdateEvent event) {
        // Any order change reloads from page 1 with the current filters.
        loadOrders(market, orderFilterValue, orderSide, pageNum = 1);
    }

}
