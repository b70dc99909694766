/*
 * Shows a paged list of perpetual burst orders for one market. A flag picks one of two endpoints:
 * "finished" orders within a seven-day window ending at server time, or currently bursting orders.
 * Two header tabs open a shared overlay that holds either the market filter or the order-type
 * filter. Picking a value closes the overlay, resets pageNumber to 1 and reloads. pageNumber is
 * shared by refresh, load-more and the filters: load-more advances it before the request, and a
 * failed page rolls it back. Each request is bound to the fragment's DESTROY event and reports to
 * refreshHelper on the main thread.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.burstorder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.quarenia.trade.model.perpetual.PerpetualBurstOrder;
import com.quarenia.trade.modules.contract.perpetual.orderlist.widget.PerpetualMarketFilterWidget;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;

import unnamed.BasePagerFragment;
import unnamed.EmptyViewHandler;
import unnamed.SwipeRefreshHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.schedulers.Schedulers;

public class BurstOrderFragment extends BasePagerFragment implements View.OnClickListener {
    /**
     * List wrapper built in initViews from the RecyclerView, swipe layout and empty view; every
     * fetch ends in its updateData or finishRefresh.
     */
    private RecyclerViewWrapper<PerpetualBurstOrder> refreshHelper;
    private MultiHolderAdapter<PerpetualBurstOrder> adapter;
    private PerpetualBurstOrderItemBinder itemProvider;

    /**
     * Last page requested. Refresh and filter changes set it to 1, onLoadMore increments it before
     * fetching, and a failed fetch of that same page decrements it.
     */
    private int pageNumber = 1;
    /**
     * Replaced in initViews by the "market" argument whenever arguments exist, so it can become
     * null if that key is absent; updateMarketLabel then shows the "all" label.
     */
    private String market = "BTCUSD";
    /**
     * Read by loadPage to choose the endpoint: true requests finished orders, false requests
     * bursting orders.
     */
    private boolean showFinished = false;

    /**
     * normalArrow marks a closed tab and activeArrow the tab whose filter is open;
     * updateFilterTabs swaps them.
     */
    private Drawable normalArrow;
    private Drawable activeArrow;

    /**
     * Overlay that hosts both filter widgets; tapping it is handled in onClick and closes it.
     */
    private FrameLayout filterContainer;
    private TextView marketTextView;
    private TextView orderTypeTextView;
    private PerpetualMarketFilterWidget marketFilterWidget;
    private PerpetualBurstOrderFilterWidget burstOrderFilterWidget;

    private void fetchFinishedOrders(final int page) {
        // The window is recomputed on every call, so each page of a load-more sequence is asked
        // for with its own current end time; the span is 604800 seconds.
        long endTime = DateUtils.currentServerTime();
        long startTime = endTime - 7 * 24 * 60 * 60;   // 7 days in seconds
        // Page size is fixed at 10. The network call runs on the io scheduler, callbacks run on
        // the main thread, and bindUntilEvent(DESTROY) stops delivery once the fragment is
        // destroyed, so refreshHelper is never updated after that.
        HttpClient.getInstance().getApi().fetchPerpetualFinishedBurstOrder(market, page, 10, 
                startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualBurstOrder>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Stops the refresh spinner and keeps data already shown. A failed
                        // load-more rolls pageNumber back so that page is requested again.
                        if (page > 1 && pageNumber == page) {
                            // Example: load-more moves pageNumber from 2 to 3 and page 3 fails, so
                            // it returns to 2 and the next load-more asks for 3 again. If a
                            // refresh has reset pageNumber to 1 in the meantime, the equality
                            // check skips the rollback.
                            pageNumber--;
                        }
                        refreshHelper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualBurstOrder>> pageHttpResult) {
                        NumberedPage<PerpetualBurstOrder> data = pageHttpResult.getData();
                        // page == 1 marks this result as the start of the list rather than a
                        // continuation, and isHasNext tells the wrapper whether further load-more
                        // calls should follow.
                        refreshHelper.updateData(page == 1, data.getData(), data.isHasNext());
                    }
                });
    }

    /**
     * Uses the same page size, threading and rollback rule as fetchFinishedOrders, with no time
     * window.
     */
    private void fetchBurstingOrders(final int page) {
        HttpClient.getInstance().getApi().fetchPerpetualBurstingOrder(market, 
                page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualBurstOrder>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        if (page > 1 && pageNumber == page) {
                            pageNumber--;
                        }
                        refreshHelper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualBurstOrder>> pageHttpResult) {
                        NumberedPage<PerpetualBurstOrder> data = pageHttpResult.getData();
                        refreshHelper.updateData(page == 1, data.getData(), data.isHasNext());
                    }
                });
    }

    /**
     * The parameter shadows the field of the same name. Refresh, load-more and both filters call
     * this method, so each of them follows whichever order type showFinished currently selects.
     */
    private void loadPage(final int pageNumber) {
        if (showFinished) {
            fetchFinishedOrders(pageNumber);
        } else {
            fetchBurstingOrders(pageNumber);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_burst_order;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // Without arguments the method returns before any view, adapter or refreshHelper is set
        // up.
        if (bundle == null) {
            return;
        }
        market = bundle.getString("market");

        normalArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down_grey);
        activeArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_up_blue);
        filterContainer = (FrameLayout) rootView.findViewById(R.id.fl_contract);
        marketTextView = (TextView) rootView.findViewById(R.id.tv_market);
        orderTypeTextView = (TextView) rootView.findViewById(R.id.tv_order_type);
        marketFilterWidget = (PerpetualMarketFilterWidget) rootView.findViewById(R.id.market_filter_widget);
        burstOrderFilterWidget = (PerpetualBurstOrderFilterWidget) rootView.findViewById(R.id.burst_order_filter_widget);

        // The binder is registered as render type 0 and keeps its own copy of the market name, so
        // the market listener must update it whenever the market changes.
        adapter = new MultiHolderAdapter<>(getContext());
        itemProvider = new PerpetualBurstOrderItemBinder();
        itemProvider.setMarketName(market);
        adapter.registerRenderer(0, itemProvider);
        adapter.setItemCallback(createEmptyItemListener());
        // The builder ties the RecyclerView, swipe-to-refresh, empty view, load listener and
        // adapter into refreshHelper; later calls reach the list only through that wrapper.
        RecyclerViewBuilder<PerpetualBurstOrder> builder = new RecyclerViewBuilder<>(
                (RecyclerView) rootView.findViewById(R.id.recyclerView));
        builder.setRefreshView(new SwipeRefreshHandler(
                (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout)));
        builder.setEmptyView(new EmptyViewHandler(
                (QuareNiaEmptyView) rootView.findViewById(R.id.emptyView)));
        builder.setListener(createLoadMoreListener());
        builder.setAdapter(adapter);
        refreshHelper = builder.build();

        // The labels are set only after the views are found, so the tabs and the market widget's
        // selection match the market from the arguments.
        updateMarketLabel();
        updateOrderTypeLabel();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // All three views send their taps to onClick, which decides whether to open or close the
        // overlay.
        marketTextView.setOnClickListener(this);
        orderTypeTextView.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        marketFilterWidget.setOnMarketChangedListener(new PerpetualMarketFilterWidget.OnMarketChangedListener() {
            @Override
            public void onMarketSelected(String market) {
                // The field, the binder's market name and the label are updated before the reload,
                // so the new page is requested and drawn for the new market.
                BurstOrderFragment.this.market = market;
                itemProvider.setMarketName(BurstOrderFragment.this.market);
                updateMarketLabel();
                // Closes the overlay and resets both tabs before the fetch starts.
                updateFilterTabs(R.id.fl_contract);
                pageNumber = 1;
                loadPage(pageNumber);
            }

            @Override
            public void onMarketCleared() {

            }
        });
        burstOrderFilterWidget.setOnFuturesFilterOrdersListener(new PerpetualBurstOrderFilterWidget.FilterOrdersListener() {
            @Override
            public void onFilterChanged(boolean showFinished) {
                // Changing showFinished before loadPage is what routes the reload to the other
                // endpoint.
                BurstOrderFragment.this.showFinished = showFinished;
                updateOrderTypeLabel();
                pageNumber = 1;
                loadPage(pageNumber);
                updateFilterTabs(R.id.fl_contract);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load after setup always starts from page 1.
        pageNumber = 1;
        loadPage(pageNumber);
    }

    /**
     * The argument names the state to show. tv_market or tv_order_type opens the overlay with that
     * tab's widget and highlights that tab, and fl_contract hides the overlay and resets both
     * tabs. Opening one tab does not reset the other; onClick closes the overlay before a
     * different tab can open, so at most one tab is highlighted through clicks.
     */
    private void updateFilterTabs(int targetTabId) {
        switch (targetTabId) {
            case R.id.tv_market:
                filterContainer.setVisibility(View.VISIBLE);
                marketTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, activeArrow,
                        null);
                marketTextView.setTextColor(getResources().getColor(R.color.color_primary));
                marketFilterWidget.setVisibility(View.VISIBLE);
                burstOrderFilterWidget.setVisibility(View.GONE);
                break;
            case R.id.tv_order_type:
                filterContainer.setVisibility(View.VISIBLE);
                orderTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, activeArrow,
                        null);
                orderTypeTextView.setTextColor(getResources().getColor(R.color.color_primary));
                marketFilterWidget.setVisibility(View.GONE);
                burstOrderFilterWidget.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_contract:
                filterContainer.setVisibility(View.GONE);
                marketTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, normalArrow,
                        null);
                marketTextView.setTextColor(getResources().getColor(R.color.color_text_label));
                orderTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, normalArrow,
                        null);
                orderTypeTextView.setTextColor(getResources().getColor(R.color.color_text_label));
                break;
        }
    }

    private void updateMarketLabel() {
        // A null-like market shows the "all" label and restores the widget with the "all" title.
        if (StringUtils.isNullString(market)) {
            marketTextView.setText(R.string.all);
            marketFilterWidget.restoreSelection(false, getString(R.string.all), market);
        } else {
            marketTextView.setText(market);
            // Type 1 restores the widget under the USDT-market title and type 2 under the
            // BTC-market title; any other type leaves the widget's selection unchanged.
            int marketType = PerpetualMarketUtils.getMarketTypeByName(market);
            switch (marketType) {
                case 1:
                    marketFilterWidget.restoreSelection(
                            false,
                            getString(R.string.engineering_usdt_market),
                            market);
                    break;
                case 2:
                    marketFilterWidget.restoreSelection(
                            false,
                            getString(R.string.engineering_btc_market),
                            market);
                    break;
            }
        }
    }

    /**
     * The label follows showFinished, so it is refreshed whenever that flag changes.
     */
    private void updateOrderTypeLabel() {
        orderTypeTextView.setText(showFinished ?
                R.string.futures_finished_burst_orders :
                R.string.futures_bursting_orders);
    }

    /**
     * Row events from the adapter are accepted and ignored.
     */
    private MultiHolderAdapter.ItemCallback createEmptyItemListener(){
        return (eventCode, position, view, param) -> {
            // empty impl
        };
    }

    private ListEventListener createLoadMoreListener() {
        return new NoOpListEventListener() {
            @Override
            public void onLoadMore() {
                // The increment happens before the request so that loadPage sees the new page; the
                // fetch error handlers undo it if that page fails.
                pageNumber++;
                loadPage(pageNumber);
            }
            @Override
            public void onRefresh() {
                // A pull-to-refresh discards the paging position and reloads from the first page
                // of the current market and order type.
                pageNumber = 1;
                loadPage(pageNumber);
            }
        };
    }

    @Override
    protected void onVisible() {
        // empty impl
    }

    @Override
    public void onClick(View v) {
        // Tab taps act as toggles. Example: with the market filter open, tapping the order-type
        // tab closes the overlay instead of switching to it, and a second tap then opens the
        // order-type filter.
        switch (v.getId()) {
            case R.id.fl_contract:
                updateFilterTabs(R.id.fl_contract);
                break;
            case R.id.tv_market:
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    updateFilterTabs(R.id.fl_contract);
                } else {
                    updateFilterTabs(R.id.tv_market);
                }
                break;
            case R.id.tv_order_type:
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    updateFilterTabs(R.id.fl_contract);
                } else {
                    updateFilterTabs(R.id.tv_order_type);
                }
                break;
        }
    }
}
