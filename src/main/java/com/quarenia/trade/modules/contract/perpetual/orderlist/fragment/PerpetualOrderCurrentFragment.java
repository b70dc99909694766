/*
 * Shows the current open orders as a paged, pull-to-refresh list. Refresh, load-more, a successful
 * cancel and the order-update and login events all come through loadOrders with the shared pageNo.
 * subscribePage hands each page to the list wrapper, which either replaces the rows or appends to
 * them. Row actions from the two renderers go to createItemActionListener, which sends the
 * matching cancel request and reloads from page 1.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.component.widget.QuareNiaEmptyView;
import com.quarenia.trade.base.model.Page;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.perpetual.PerpetualOrderUpdateEvent;
import com.quarenia.trade.model.perpetual.PerpetualOrder;
import com.quarenia.trade.model.perpetual.PerpetualPlanOrder;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePagerFragment;
import unnamed.EmptyViewHandler;
import unnamed.PerpetualOrderBinder;
import unnamed.PerpetualPlanOrderAdapter;
import unnamed.SwipeRefreshHandler;

/**
 * The order list's "current" page: the user's open perpetual orders of every market (or of the
 * "market" argument's), normal orders for order_list_type 0 and plan orders otherwise, ten a page. A row's cancel action
 * cancels that order and reloads the list.
 */
public class PerpetualOrderCurrentFragment extends BasePagerFragment {
    /**
     * Built in initViews, so every load path depends on initViews having run first.
     */
    private ListViewWrapper<ListMultiHolderAdapter.IListItem> listPresenter;
    private int orderListType = 0; // 0: normal orders; otherwise plan orders
    // One market's orders (the perpetual tab's "this market only"); empty for every market's
    private String market = "";
    /**
     * Shared by every load path. It is 1 for a fresh load and is raised by load-more before the
     * request is sent.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_order_current;
    }

    @Override
    protected void readArguments(Bundle args) {
        orderListType = args.getInt("order_list_type", 0);
        // An empty market is passed to the requests as is, which gives the every-market list.
        market = args.getString("market", "");
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Registers this fragment for the order-update and login events handled at the end.
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ListMultiHolderAdapter<ListMultiHolderAdapter.IListItem> adapter = new ListMultiHolderAdapter<>(getContext());
        // Item type 0 is PerpetualOrder's, 1 PerpetualPlanOrder's.
        adapter.registerRenderer(0, new PerpetualOrderBinder(true));
        adapter.registerRenderer(1, new PerpetualPlanOrderAdapter(true));
        adapter.setItemActionListener(createItemActionListener());

        // The wrapper takes over the pull-to-refresh gesture, the empty view and load-more, and
        // reports them back through createLoadListener.
        ListViewWrapperBuilder<ListMultiHolderAdapter.IListItem> builder = new ListViewWrapperBuilder<>((ListView) contentView.findViewById(R.id.list_view));
        builder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) contentView.findViewById(R.id.pull_to_refresh)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) contentView.findViewById(R.id.empty_view)));
        builder.setLoadListener(createLoadListener());
        builder.setAdapter(adapter);
        listPresenter = builder.build();
    }

    @Override
    protected void loadData() {
        // Each fresh load starts again from the first page.
        pageNo = 1;
        loadOrders();
    }

    private ListLoadListener createLoadListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; if the request fails, onError takes the
                // step back.
                pageNo++;
                loadOrders();
            }
        };
    }

    /**
     * A logged-out user sends no request; the load ends on the empty list ("No records"), as an
     * empty page does, rather than the failed load that finishing the refresh shows.
     */
    private void loadOrders() {
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            listPresenter.refreshData(new ArrayList<>());
            return;
        }
        if (orderListType == 0) {
            // Both requests ask for ten rows of pageNo and differ only in the order kind.
            subscribePage(HttpClient.getInstance().getApi().fetchPerpetualCurrentNormalOrderList(market, "", pageNo, 10));
        } else {
            subscribePage(HttpClient.getInstance().getApi().fetchPerpetualCurrentPlanOrderList(market, "", pageNo, 10));
        }
    }

    /**
     * One generic handler serves both order types, because both element types are IListItem rows
     * that the multi-holder adapter tells apart by item type.
     */
    private <T extends ListMultiHolderAdapter.IListItem> void subscribePage(Observable<HttpResult<Page<T>>> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<Page<T>>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        // Undoes a load-more's step; a failed refresh stays on page 1.
                        pageNo = Math.max(1, pageNo - 1);
                        // Example: a load-more from page 2 raises pageNo to 3; on failure it drops
                        // back to 2, so the next load-more asks for page 3 again.
                        listPresenter.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<Page<T>> httpResult) {
                        Page<T> page = httpResult.getData();
                        // The raw ArrayList lets a Page of either order type go into the IListItem
                        // wrapper.
                        ArrayList list = new ArrayList<>(page.getData());
                        // true only for page 1, which sets a reload apart from an appended page;
                        // isHasNext decides whether another load-more may follow.
                        listPresenter.updateData(pageNo == 1, list, page.isHasNext());
                    }
                });
    }

    /**
     * Event 0 is a normal order's cancel, 4 a plan order's (as their renderers send them).
     */
    private ListMultiHolderAdapter.ItemActionListener createItemActionListener() {
        return (position, eventId, eventView, eventArg) -> {
            // The instanceof checks tie each event id to its own order type, so an event with a
            // different payload does nothing.
            if (eventId == 0 && eventArg.obj instanceof PerpetualOrder) {
                PerpetualOrder order = (PerpetualOrder) eventArg.obj;
                // The side is sent as its string form, next to the order id and market.
                cancel(HttpClient.getInstance().getApi().cancelPerpetualNormalOrder(order.getOrderId(), order.getMarket(), String.valueOf(order.getSide())));
            } else if (eventId == 4 && eventArg.obj instanceof PerpetualPlanOrder) {
                PerpetualPlanOrder order = (PerpetualPlanOrder) eventArg.obj;
                cancel(HttpClient.getInstance().getApi().cancelPerpetualPlanOrder(order.getOrderId(), order.getMarket(), String.valueOf(order.getSide())));
            }
        };
    }

    private void cancel(Observable<HttpResult> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        // A failed cancel only shows the server message; the list is left as it
                        // is.
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        ToastUtils.show(getString(R.string.perpetual_order_cancelled));
                        // A successful cancel reloads from the first page, so the cancelled order
                        // drops out of the list.
                        pageNo = 1;
                        loadOrders();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderUpdate(PerpetualOrderUpdateEvent event) {
        // Any order-update event reloads the first page, whatever the order's market or type.
        pageNo = 1;
        loadOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After login the reload finds a token and so requests real data instead of an empty list.
        pageNo = 1;
        loadOrders();
    }
}
