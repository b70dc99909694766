/*
 * Paged list of burst orders for one market, with a filter bar for the market and for in-progress
 * versus completed orders. Each filter change or pull-to-refresh resets pageIndex to 1 and calls
 * fetchBurstOrders, which uses showFinished to pick the in-progress or completed endpoint;
 * load-more asks for the next page. Replies go to listController together with the page number and
 * the hasNext flag. The market name is shared with the item binder so that rows format numbers for
 * the selected market. The filter panel opens and closes only through updateFilterSelection.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.burstorder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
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
import com.quarenia.trade.widget.TextWithDrawableView;

import io.reactivex.schedulers.Schedulers;
import unnamed.EmptyViewHandler;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SwipeRefreshHandler;

public class PerpetualBurstOrderListActivity extends BaseActivity {

    /**
     * Overlay that holds both filter widgets; tapping its own area closes the panel.
     */
    private FrameLayout filterContainer;
    private TextWithDrawableView marketFilterText;
    private TextWithDrawableView orderTypeFilterText;
    private PerpetualMarketFilterWidget marketFilterWidget;
    private PerpetualBurstOrderFilterWidget burstOrderFilterWidget;

    private Drawable normalArrowDrawable;
    private Drawable activeArrowDrawable;

    private MultiHolderAdapter<PerpetualBurstOrder> adapter;
    private RecyclerViewWrapper<PerpetualBurstOrder> listController;

    private PerpetualBurstOrderItemBinder itemBinder;

    /**
     * Last page requested, counted from 1. Load-more advances it, and every refresh or filter
     * change resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * handleIntent replaces this default with the "market" extra, which is null when absent. A
     * null or empty market is shown as the global filter.
     */
    private String market = "BTCUSD";
    /**
     * Picks the endpoint: false lists in-progress orders, and true lists completed ones from the
     * last seven days.
     */
    private boolean showFinished = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_burst_order_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.burst_order;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        market = intent.getStringExtra("market");
    }

    @Override
    protected void initViews() {
        super.initViews();

        normalArrowDrawable = ContextCompat.getDrawable(this, R.drawable.sl_perpetual_market_filter_arrow_normal);
        activeArrowDrawable = ContextCompat.getDrawable(this, R.drawable.sl_perpetual_market_filter_arrow);

        filterContainer = (FrameLayout) findViewById(R.id.container_filter);
        marketFilterText = (TextWithDrawableView) findViewById(R.id.text_market_filter);
        orderTypeFilterText = (TextWithDrawableView) findViewById(R.id.text_order_type_filter);
        marketFilterWidget = (PerpetualMarketFilterWidget) findViewById(R.id.widget_market_filter);
        burstOrderFilterWidget = (PerpetualBurstOrderFilterWidget) findViewById(R.id.widget_burst_order_filter);

        // The binder receives the market before the first bind. Because initViews reads market
        // here, it relies on handleIntent having run first.
        adapter = new MultiHolderAdapter<>(this);
        itemBinder = new PerpetualBurstOrderItemBinder();
        itemBinder.setMarketName(market);
        // Every row uses renderer type 0, the only one registered.
        adapter.registerRenderer(0, itemBinder);
        adapter.setItemCallback(createItemClickListener());

        RecyclerViewBuilder<PerpetualBurstOrder> builder = new RecyclerViewBuilder<>((RecyclerView) findViewById(R.id.list_recycler_view));
        builder.setRefreshView(new SwipeRefreshHandler((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_control)));
        builder.setEmptyView(new EmptyViewHandler((QuareNiaEmptyView) findViewById(R.id.list_empty_view)));
        builder.setListener(createRefreshListener());
        builder.setAdapter(adapter);
        listController = builder.build();

        updateMarketFilterText();
    }

    /**
     * Syncs the label and the market filter widget with market. An empty market means global;
     * otherwise the label shows the name and the widget gets the linear group for type 1 or the
     * inverse group for type 2. Any other type leaves the widget's selection unchanged.
     */
    private void updateMarketFilterText() {
        if (StringUtils.isNullString(market)) {
            marketFilterText.setText(R.string.global);
            marketFilterWidget.restoreSelection(false, getString(R.string.global), market);
        } else {
            marketFilterText.setText(market);
            int marketType = PerpetualMarketUtils.getMarketTypeByName(market);
            if (marketType == 1) {
                marketFilterWidget.restoreSelection(false, getString(R.string.linear_contract), market);
            } else if (marketType == 2) {
                marketFilterWidget.restoreSelection(false, getString(R.string.inverse_contract), market);
            }
        }
    }

    private void updateOrderTypeText() {
        orderTypeFilterText.setText(showFinished ? R.string.closed_orders : R.string.executing_orders);
    }

    private MultiHolderAdapter.ItemCallback createItemClickListener() {
        return (type, position, view, message) -> {
        };
    }

    private ListEventListener createRefreshListener() {
        return new NoOpListEventListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is rolled back on error, so a
                // failed load-more requests that page again next time.
                fetchBurstOrders(++pageIndex);
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                fetchBurstOrders(pageIndex);
            }
        };
    }

    /**
     * The initial load always fetches page 1 of the current filter.
     */
    @Override
    protected void requestData() {
        super.requestData();

        pageIndex = 1;
        fetchBurstOrders(pageIndex);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // The activity handles these three clicks itself in onClick.
        marketFilterText.setOnClickListener(this);
        orderTypeFilterText.setOnClickListener(this);
        filterContainer.setOnClickListener(this);

        // Choosing a market updates the binder and the label, closes the panel and reloads from
        // page 1 so the list holds only the new market.
        marketFilterWidget.setOnMarketChangedListener(new PerpetualMarketFilterWidget.OnMarketChangedListener() {
            @Override
            public void onMarketSelected(String marketName) {
                market = marketName;
                itemBinder.setMarketName(market);
                // 改变了market，需要重新请求数据
                updateMarketFilterText();
                updateFilterSelection(R.id.container_filter);
                pageIndex = 1;
                fetchBurstOrders(pageIndex);
            }

            @Override
            public void onMarketCleared() {
            }
        });

        burstOrderFilterWidget.setOnFuturesFilterOrdersListener(new PerpetualBurstOrderFilterWidget.FilterOrdersListener() {

            // Switching between in-progress and completed orders relabels the filter, reloads page
            // 1 from the matching endpoint and closes the panel.
            @Override
            public void onFilterChanged(boolean finished) {
                showFinished = finished;
                updateOrderTypeText();
                pageIndex = 1;
                fetchBurstOrders(pageIndex);
                updateFilterSelection(R.id.container_filter);
            }
        });
    }

    /**
     * Tapping either label while the panel is open only closes it, so each label works as a
     * toggle. While the panel is closed, a tap opens it on that label's widget.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_filter:
                updateFilterSelection(R.id.container_filter);
                break;
            case R.id.text_market_filter:
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    updateFilterSelection(R.id.container_filter);
                    return;
                }
                updateFilterSelection(R.id.text_market_filter);
                break;
            case R.id.text_order_type_filter:
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    updateFilterSelection(R.id.container_filter);
                    return;
                }
                updateFilterSelection(R.id.text_order_type_filter);
                break;
        }
    }

    private void fetchBurstOrders(int page) {
        if (showFinished) {
            fetchFinishedBurstOrders(page);
        } else {
            fetchBurstingOrders(page);
        }
    }

    private void fetchBurstingOrders(int page) {
        // Pages hold 10 orders, and the subscription is dropped when the activity is destroyed, so
        // no callback reaches the views after that.
        HttpClient.getInstance().getApi().fetchPerpetualBurstingOrder(market, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualBurstOrder>>>() {

                    @Override
                    public void onError(ResponseError error) {
                        // Rolls back only if no newer request has moved pageIndex. If load-more
                        // asked for page 4 and a refresh has since reset pageIndex to 1, the
                        // failure of page 4 leaves it at 1. Page 1 is never rolled back.
                        if (page > 1 && page == pageIndex) {
                            pageIndex = page - 1;
                        }
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualBurstOrder>> response) {
                        NumberedPage<PerpetualBurstOrder> result = response.getData();
                        // The first flag is true only for page 1, the page that refreshes and
                        // filter changes request, so listController can tell a fresh list from an
                        // appended page. hasNext tells it whether more pages can be loaded.
                        listController.updateData(page == 1, result.getData(), result.isHasNext());
                    }
                });
    }

    private void fetchFinishedBurstOrders(int page) {
        // startTime is 86400 * 7 = 604800 below endTime, which is seven days when the server time
        // is counted in seconds.
        long endTime = DateUtils.currentServerTime();
        long startTime = endTime - 86400 * 7;

        HttpClient.getInstance().getApi().fetchPerpetualFinishedBurstOrder(market, page, 10, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualBurstOrder>>>() {

                    @Override
                    public void onError(ResponseError error) {
                        // Same rollback rule as for in-progress orders.
                        if (page > 1 && page == pageIndex) {
                            pageIndex = page - 1;
                        }
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualBurstOrder>> response) {
                        NumberedPage<PerpetualBurstOrder> result = response.getData();
                        listController.updateData(page == 1, result.getData(), result.isHasNext());
                    }
                });
    }

    /**
     * container_filter closes the panel and resets both labels to the normal arrow and color. A
     * label id opens the panel, highlights that label and shows only its widget. Opening does not
     * reset the other label, so it relies on onClick opening the panel only from the closed, reset
     * state.
     */
    private void updateFilterSelection(int newSelect) {
        switch (newSelect) {
            case R.id.container_filter:
                filterContainer.setVisibility(View.GONE);
                marketFilterText.setDrawableEnd(normalArrowDrawable);
                marketFilterText.setTextColor(getResources().getColor(R.color.color_text_content2));
                orderTypeFilterText.setDrawableEnd(normalArrowDrawable);
                orderTypeFilterText.setTextColor(getResources().getColor(R.color.color_text_content2));
                break;
            case R.id.text_market_filter:
                filterContainer.setVisibility(View.VISIBLE);
                marketFilterText.setDrawableEnd(activeArrowDrawable);
                marketFilterText.setTextColor(getResources().getColor(R.color.color_text_highlight));
                marketFilterWidget.setVisibility(View.VISIBLE);
                burstOrderFilterWidget.setVisibility(View.GONE);
                break;
            case R.id.text_order_type_filter:
                filterContainer.setVisibility(View.VISIBLE);
                orderTypeFilterText.setDrawableEnd(activeArrowDrawable);
                orderTypeFilterText.setTextColor(getResources().getColor(R.color.color_text_highlight));
                marketFilterWidget.setVisibility(View.GONE);
                burstOrderFilterWidget.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


}
