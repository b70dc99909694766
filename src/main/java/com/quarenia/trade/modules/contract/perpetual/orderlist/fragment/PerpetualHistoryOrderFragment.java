/*
 * Shows the signed-in user's perpetual-contract order history as a paged list that switches
 * between normal orders and plan orders. Pull-to-refresh, load-more, filter changes, the pager
 * refresh hook and order or login events each set the shared pageNo and then call loadOrders,
 * which picks the request by orderListType. Both requests send market, orderFilterType and pageNo.
 * Their callbacks feed the ListViewWrapper, which replaces the list on page 1 and appends on later
 * pages. Taps on the mask, a filter tab or a filter widget go through onFilterTabSelected, which
 * keeps the mask, tab colours and arrow icons in step.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.perpetual.PerpetualOrderUpdateEvent;
import com.quarenia.trade.model.perpetual.PerpetualHistoryOrder;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPlanOrder;
import com.quarenia.trade.modules.contract.perpetual.orderdetail.PerpetualOrderDetailActivity;
import com.quarenia.trade.modules.contract.perpetual.orderlist.widget.PerpetualMarketFilterWidget;
import com.quarenia.trade.modules.order.OrderFilterWidget;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.EmptyViewHandler;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.BasePagerFragment;
import unnamed.PerpetualHistoryOrderBinder;
import unnamed.PlanOrderAdapter;
import unnamed.SwipeRefreshHandler;
import io.reactivex.schedulers.Schedulers;

public class PerpetualHistoryOrderFragment extends BasePagerFragment implements View.OnClickListener {

    /**
     * Multi-type adapter: renderer key 2 draws history orders and key 3 draws plan orders, as
     * registered in initViews.
     */
    private ListMultiHolderAdapter<ListMultiHolderAdapter.IListItem> adapter;
    /**
     * Owns the list, refresh and empty views; the fetch callbacks reach the UI only through
     * updateData and finishRefresh on it.
     */
    private ListViewWrapper<ListMultiHolderAdapter.IListItem> listPresenter;

    /**
     * Overlay behind the filter panels; onClick reads its visibility to decide whether a tab tap
     * opens or closes the panel.
     */
    private FrameLayout filterMask;
    private TextWithDrawableView marketFilterText;
    private TextWithDrawableView orderFilterText;
    /**
     * End icons for a closed tab (unselected) and an open tab (selected).
     */
    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;
    private PerpetualMarketFilterWidget marketFilterWidget;
    private OrderFilterWidget orderFilterWidget;

    /**
     * An empty value means all markets, and updateMarketFilterText shows the all-markets label for
     * it.
     */
    private String market = "";
    /**
     * An empty value means no trade-type filter; the widget's "all" choice is mapped to it.
     */
    private String orderFilterType = "";
    /**
     * Read from the order_list_type argument and later replaced by the order-type filter;
     * loadOrders branches on it.
     */
    private int orderListType = 0; // 0: normal orders; otherwise plan orders
    /**
     * Page to request next, starting at 1; every load path sets it before calling loadOrders, and
     * a failed request steps it back by one.
     */
    private int pageNo = 1;

    /**
     * Load-more moves on one page and refresh restarts at page 1; both go through loadOrders, so
     * the current market and filters still apply.
     */
    private ListLoadListener createLoadMoreListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                loadOrders();
            }

            @Override
            public void onRefresh() {
                pageNo = 1;
                loadOrders();
            }
        };
    }

    private void loadOrders() {
        // A failed first-page request leaves pageNo at 0 (1 - 1), so it is raised back to 1 before
        // the request is built.
        if (pageNo < 1) {
            pageNo = 1;
        }
        if (orderListType == 0) {
            fetchNormalOrders();
        } else {
            fetchPlanOrders();
        }
    }

    private void fetchNormalOrders() {
        // Without a session token no request is sent, and the list keeps whatever it already
        // shows.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        // Page size is 10; the request runs on the IO scheduler, the result is delivered on the
        // main thread, and the subscription ends when the fragment is destroyed.
        HttpClient.getInstance()
                .getApi()
                .fetchPerpetualHistoryNormalOrderList(market, orderFilterType, pageNo, 10, 0L, 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualHistoryOrder>>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        // Undoes the page advance, so a failed page 3 leaves pageNo at 2 and the
                        // next load-more asks for page 3 again.
                        pageNo--;
                        listPresenter.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualHistoryOrder>> httpResult) {
                        NumberedPage<PerpetualHistoryOrder> page = httpResult.getData();
                        ArrayList list = new ArrayList<>(page.getData());
                        // pageNo == 1 tells the wrapper to replace the list instead of appending;
                        // hasNext decides whether load-more stays available.
                        listPresenter.updateData(pageNo == 1, list, page.isHasNext());
                    }
                });
    }

    /**
     * Same flow as fetchNormalOrders but against the plan-order endpoint, so the pageNo rules are
     * the same.
     */
    private void fetchPlanOrders() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            return;
        }
        HttpClient.getInstance()
                .getApi()
                .fetchPerpetualHistoryPlanOrderList(market, orderFilterType, pageNo, 10, 0L, 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualHistoryPlanOrder>>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        pageNo--;
                        listPresenter.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualHistoryPlanOrder>> httpResult) {
                        NumberedPage<PerpetualHistoryPlanOrder> page = httpResult.getData();
                        ArrayList list = new ArrayList<>(page.getData());
                        listPresenter.updateData(pageNo == 1, list, page.isHasNext());
                    }
                });
    }

    /**
     * Only event id 2 does anything: it casts the argument to PerpetualHistoryOrder and opens the
     * detail screen. Other event ids are ignored.
     */
    private ListMultiHolderAdapter.ItemActionListener createItemClickListener() {
        return (position, eventId, eventView, eventArg) -> {
            if (eventId == 2) {
                PerpetualHistoryOrder order = (PerpetualHistoryOrder) eventArg.obj;
                PerpetualOrderDetailActivity.start(getActivity(), order);
            }
        };
    }

    /**
     * Takes a view id as a state. The mask id hides the mask and resets both tabs to the neutral
     * colour and arrow. Each tab id shows the mask, highlights that tab and shows only its widget.
     * Unknown ids do nothing.
     */
    private void onFilterTabSelected(int id) {
        switch (id) {
            case R.id.coordinator_layout:
                filterMask.setVisibility(View.GONE);
                marketFilterText.setDrawableEnd(unselectedDrawable);
                marketFilterText.setTextColor(getResources().getColor(R.color.text_color));
                orderFilterText.setDrawableEnd(unselectedDrawable);
                orderFilterText.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case R.id.tv_market_filter:
                filterMask.setVisibility(View.VISIBLE);
                marketFilterText.setDrawableEnd(selectedDrawable);
                marketFilterText.setTextColor(getResources().getColor(R.color.colorPrimary));
                marketFilterWidget.setVisibility(View.VISIBLE);
                orderFilterWidget.setVisibility(View.GONE);
                break;
            case R.id.tv_order_type_filter:
                filterMask.setVisibility(View.VISIBLE);
                orderFilterText.setDrawableEnd(selectedDrawable);
                orderFilterText.setTextColor(getResources().getColor(R.color.colorPrimary));
                marketFilterWidget.setVisibility(View.GONE);
                orderFilterWidget.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * An empty market shows the all-markets label. Otherwise the market name is shown and its type
     * picks the group label (1 common, 2 main). Any other type returns before restoreSelection, so
     * the widget keeps its current selection.
     */
    private void updateMarketFilterText() {
        int nameResId;
        if (StringUtils.isNullString(market)) {
            marketFilterText.setText(R.string.trade_all_market);
            nameResId = R.string.trade_all_market;
        } else {
            marketFilterText.setText(market);
            int marketType = PerpetualMarketUtils.getMarketTypeByName(market);
            switch (marketType) {
                case 1:
                    nameResId = R.string.trade_common_market;
                    break;
                case 2:
                    nameResId = R.string.trade_main_market;
                    break;
                default:
                    return;
            }
        }
        marketFilterWidget.restoreSelection(true, getString(nameResId), market);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_order_history;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The drawables and views are resolved first because updateMarketFilterText and
        // setOrderType at the end of this method use them.
        unselectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_up_arrow_uncheck);
        selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_up_arrow);
        filterMask = contentView.findViewById(R.id.coordinator_layout);
        marketFilterText = contentView.findViewById(R.id.tv_market_filter);
        orderFilterText = contentView.findViewById(R.id.tv_order_type_filter);
        marketFilterWidget = contentView.findViewById(R.id.market_filter_widget);
        orderFilterWidget = contentView.findViewById(R.id.order_filter_widget);

        adapter = new ListMultiHolderAdapter<>(getContext());
        adapter.registerRenderer(2, new PerpetualHistoryOrderBinder(true));
        adapter.registerRenderer(3, new PlanOrderAdapter(true));
        adapter.setItemActionListener(createItemClickListener());

        ListViewWrapperBuilder<ListMultiHolderAdapter.IListItem> builder = new ListViewWrapperBuilder<>((ListView) contentView.findViewById(R.id.list_view));
        builder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) contentView.findViewById(R.id.pull_to_refresh)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) contentView.findViewById(R.id.empty_view)));
        builder.setLoadListener(createLoadMoreListener());
        builder.setAdapter(adapter);
        // The wrapper connects pull-to-refresh and load-more to createLoadMoreListener and shows
        // the empty view when the adapter has no rows.
        listPresenter = builder.build();

        // Brings the tab label and order widget in line with the starting market and the
        // orderListType read from the arguments.
        updateMarketFilterText();
        orderFilterWidget.setOrderType(orderListType);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        marketFilterText.setOnClickListener(this);
        orderFilterText.setOnClickListener(this);
        filterMask.setOnClickListener(this);
        marketFilterWidget.setOnMarketChangedListener(new PerpetualMarketFilterWidget.OnMarketChangedListener() {
            @Override
            public void onMarketSelected(String marketName) {
                // A new market restarts at page 1 and reloads, keeping the other filters.
                market = marketName;
                updateMarketFilterText();
                onFilterTabSelected(R.id.coordinator_layout);
                pageNo = 1;
                loadOrders();
            }

            @Override
            public void onMarketCleared() {
                // The label is set directly here rather than through updateMarketFilterText, so
                // the market widget's selection is not restored on clear.
                market = "";
                marketFilterText.setText(R.string.trade_all_market);
                onFilterTabSelected(R.id.coordinator_layout);
                pageNo = 1;
                loadOrders();
            }
        });

        orderFilterWidget.setOnFilterOrderChangedListener(new OrderFilterWidget.OnFilterOrderChangedListener() {
            @Override
            public void onOrderTypeFiltered(int orderType, boolean triggerLoadData) {
                // With triggerLoadData false the new list type is only stored for the next load;
                // the panel closes either way.
                orderListType = orderType;
                if (triggerLoadData) {
                    pageNo = 1;
                    loadOrders();
                }
                onFilterTabSelected(R.id.coordinator_layout);
            }

            @Override
            public void onTradeTypeFiltered(String tradeType, boolean triggerLoadData) {
                // "all" maps to the same empty value the field starts with.
                if ("all".equals(tradeType)) {
                    orderFilterType = "";
                } else {
                    orderFilterType = tradeType;
                }
                if (triggerLoadData) {
                    pageNo = 1;
                    loadOrders();
                }
                onFilterTabSelected(R.id.coordinator_layout);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh requested by the pager base class; restarts at page 1.
        pageNo = 1;
        loadOrders();
    }

    @Override
    protected void readArguments(Bundle args) {
        // Defaults to 0, normal orders, when the argument is absent.
        orderListType = args.getInt("order_list_type", 0);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a filter tab while the filter panel is open closes the panel
        switch (id) {
            case R.id.tv_market_filter:
                if (filterMask.getVisibility() != View.VISIBLE)
                    id = R.id.tv_market_filter;
                else
                    id = R.id.coordinator_layout;
                break;
            case R.id.tv_order_type_filter:
                if (filterMask.getVisibility() != View.VISIBLE)
                    id = R.id.tv_order_type_filter;
                else
                    id = R.id.coordinator_layout;
                break;
            case R.id.coordinator_layout:
                id = R.id.coordinator_layout;
                break;
            // Taps on any other view are ignored.
            default:
                return;
        }
        onFilterTabSelected(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderUpdate(PerpetualOrderUpdateEvent event) {
        // Any order change reloads the first page, so the history includes the change.
        pageNo = 1;
        loadOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After login, reloads page 1; before login the fetch methods return without a request.
        pageNo = 1;
        loadOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Only ends the wrapper's load-more state; the list is not reloaded.
        listPresenter.finishLoadMore();
    }
}
