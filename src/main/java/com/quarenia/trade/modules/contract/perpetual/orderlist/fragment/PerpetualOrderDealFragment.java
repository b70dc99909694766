/*
 * Shows the paged list of perpetual trade deals, filterable by market and by trade side through a
 * drop-down panel. The panel state is driven by updateFilterTab: a tab tap opens that tab's filter
 * widget, and tapping a tab again or the dimmed container closes it. Choosing a market or side
 * stores it, closes the panel, resets page to 1 and calls loadDeals. The page field is shared by
 * refresh, load-more and the error rollback, so load-more advances it before the request and a
 * failed later page steps it back.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.recyclerView.ListEventListener;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.NoOpListEventListener;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewBuilder;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewWrapper;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.perpetual.PerpetualOrderDealItem;
import com.quarenia.trade.modules.contract.perpetual.orderlist.widget.PerpetualMarketFilterWidget;
import com.quarenia.trade.modules.contract.perpetual.orderlist.widget.PerpetualOrderTradeSideFilterWidget;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import unnamed.EmptyViewHandler;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.PerpetualOrderDealHolder;
import unnamed.SwipeRefreshHandler;

public class PerpetualOrderDealFragment extends BasePagerFragment implements View.OnClickListener {

    /**
     * Holds both filter widgets; its visibility is what onClick checks to decide between opening
     * and closing.
     */
    private FrameLayout filterContainer;
    private TextWithDrawableView marketTab;
    private TextWithDrawableView sideTab;
    private PerpetualMarketFilterWidget marketFilter;
    private PerpetualOrderTradeSideFilterWidget tradeSideFilter;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    /**
     * Built in initViews from the recycler, swipe-refresh and empty views; it receives loaded
     * pages and refresh completion.
     */
    private RecyclerViewWrapper<PerpetualOrderDealItem> listController;
    private MultiHolderAdapter<PerpetualOrderDealItem> adapter;

    /**
     * The page most recently requested, not the last one loaded. onLoadMore advances it before the
     * request.
     */
    private int page = 1;

    /**
     * An empty market or trade side means no filter; "all" for the side is sent as empty too.
     */
    private String market = "";
    private String tradeSide = "";

    /**
     * The page parameter shadows the field, so the callbacks below see the value that was
     * requested even if the field changes later. The two 0L arguments are passed for every
     * request.
     */
    private void loadDeals(int page) {
        String side = tradeSide;
        if ("all".equals(side)) {
            side = "";
        }
        // Runs on the io scheduler, delivers on the main thread, and is bound to the DESTROY event
        // so callbacks stop once the fragment is destroyed.
        HttpClient.getInstance().getApi().fetchPerpetualTradeList(page, 10, this.market, side, 0L, 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualOrderDealItem>>>() {
                    @Override
                    public void onError(ResponseError t) {
                        // Rolls back a failed load-more only if no newer request moved the field.
                        // Example: load-more sets page to 3 and page 3 fails, so page becomes 2
                        // and the next scroll asks for 3 again. If a refresh has already reset
                        // page to 1, it is left alone.
                        if (page > 1 && PerpetualOrderDealFragment.this.page == page) {
                            PerpetualOrderDealFragment.this.page = page - 1;
                        }
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualOrderDealItem>> t) {
                        NumberedPage<PerpetualOrderDealItem> data = t.getData();
                        // Passes whether this was page 1, together with the rows and the hasNext
                        // flag, so the first page is distinguished from appended pages.
                        listController.updateData(page == 1, data.getData(), data.isHasNext());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_deal_order;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The white arrow marks a closed tab and the blue one the tab whose filter is open.
        normalDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_arrow_down_ffffff);
        selectedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_arrow_down_4da5ff);

        filterContainer = rootView.findViewById(R.id.fl_container);
        marketTab = rootView.findViewById(R.id.tv_market);
        sideTab = rootView.findViewById(R.id.tv_side);
        marketFilter = rootView.findViewById(R.id.market_filter);
        tradeSideFilter = rootView.findViewById(R.id.trade_side_filter);

        adapter = new MultiHolderAdapter<>(getContext());
        // View type 0 is the only renderer, so every row is drawn by PerpetualOrderDealHolder.
        adapter.registerRenderer(0, new PerpetualOrderDealHolder());
        adapter.setItemCallback(createItemEventListener());

        RecyclerViewBuilder<PerpetualOrderDealItem> builder = new RecyclerViewBuilder<>(rootView.findViewById(
                R.id.recyclerView));
        builder.setRefreshView(new SwipeRefreshHandler(rootView.findViewById(R.id.swipe_refresh)));
        builder.setEmptyView(new EmptyViewHandler(rootView.findViewById(R.id.empty_view)));
        builder.setListener(createLoadMoreListener());
        builder.setAdapter(adapter);

        listController = builder.build();

        // Sets the market tab text and the widget's selection from the initial empty market,
        // before any listener is attached.
        updateMarketText();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        marketTab.setOnClickListener(this);
        sideTab.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        // Both market callbacks close the panel and restart from page 1, so rows from the old
        // market are replaced rather than appended.
        marketFilter.setOnMarketChangedListener(new PerpetualMarketFilterWidget.OnMarketChangedListener() {
            @Override
            public void onMarketSelected(String market) {
                PerpetualOrderDealFragment.this.market = market;
                updateMarketText();
                updateFilterTab(R.id.fl_container);
                page = 1;
                loadDeals(page);
            }

            @Override
            public void onMarketCleared() {
                PerpetualOrderDealFragment.this.market = "";
                marketTab.setText(R.string.all);
                updateFilterTab(R.id.fl_container);
                page = 1;
                loadDeals(page);
            }
        });
        tradeSideFilter.setOnFuturesFilterOrdersListener(new PerpetualOrderTradeSideFilterWidget.OnTradeTypeChangedListener() {
            @Override
            public void onTradeTypeChanged(String tradeType) {
                // Picking the side already in use does nothing, so the panel stays open and
                // nothing is reloaded.
                if (tradeType.equals(tradeSide)) {
                    return;
                }
                tradeSide = tradeType;
                updateSideText();
                page = 1;
                loadDeals(page);
                updateFilterTab(R.id.fl_container);
            }
        });
    }

    @Override
    public void loadData() {
        // Loads whatever page the field currently holds, which is 1 unless load-more has already
        // advanced it.
        loadDeals(page);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fl_container:
                id = R.id.fl_container;
                break;
            case R.id.tv_market:
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    id = R.id.fl_container;
                }
                break;
            case R.id.tv_side:
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    id = R.id.fl_container;
                }
                break;
            default:
                return;
        }
        updateFilterTab(id);
    }

    /**
     * Opening highlights only the chosen tab, and closing resets both tabs. Because onClick only
     * opens while the panel is hidden, at most one tab is highlighted at a time.
     */
    private void updateFilterTab(int id) {
        switch (id) {
            case R.id.tv_market:
                filterContainer.setVisibility(View.VISIBLE);
                marketTab.setDrawableEnd(selectedDrawable);
                marketTab.setTextColor(getResources().getColor(R.color.color_light_blue));
                marketFilter.setVisibility(View.VISIBLE);
                tradeSideFilter.setVisibility(View.GONE);
                break;
            case R.id.tv_side:
                filterContainer.setVisibility(View.VISIBLE);
                sideTab.setDrawableEnd(selectedDrawable);
                sideTab.setTextColor(getResources().getColor(R.color.color_light_blue));
                marketFilter.setVisibility(View.GONE);
                tradeSideFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_container:
                filterContainer.setVisibility(View.GONE);
                marketTab.setDrawableEnd(normalDrawable);
                marketTab.setTextColor(getResources().getColor(R.color.color_white));
                sideTab.setDrawableEnd(normalDrawable);
                sideTab.setTextColor(getResources().getColor(R.color.color_white));
                break;
        }
    }

    /**
     * With no market, the tab shows "all" and the widget restores the "all" selection. Otherwise
     * the tab shows the market name, and the widget is restored with a group label chosen by
     * market type: 1 or 2. Any other type leaves the widget's selection unchanged.
     */
    private void updateMarketText() {
        int strRes;
        if (StringUtils.isNullString(market)) {
            marketTab.setText(R.string.all);
            strRes = R.string.all;
            marketFilter.restoreSelection(true, getString(strRes), market);
            return;
        }
        marketTab.setText(market);
        int marketType = PerpetualMarketUtils.getMarketTypeByName(market);
        if (marketType == 1) {
            strRes = R.string.usd_perpetual;
        } else if (marketType == 2) {
            strRes = R.string.folk_perpetual;
        } else {
            return;
        }
        marketFilter.restoreSelection(true, getString(strRes), market);
    }

    private void updateSideText() {
        // "all" and a null or empty side share one label. A value other than "sell" or "buy"
        // leaves the tab text as it was.
        if ("all".equals(tradeSide) || StringUtils.isNullString(tradeSide)) {
            sideTab.setText(R.string.all);
        } else if ("sell".equals(tradeSide)) {
            sideTab.setText(R.string.open_short);
        } else if ("buy".equals(tradeSide)) {
            sideTab.setText(R.string.open_long);
        }
    }

    private ListEventListener createLoadMoreListener() {
        return new NoOpListEventListener() {

            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, and loadDeals then tells the list to
                // replace its contents.
                page = 1;
                loadDeals(page);
            }

            @Override
            public void onLoadMore() {
                // Pre-increment: after page 1, this requests 2 and leaves the field at 2, which
                // onError may later roll back.
                loadDeals(++page);
            }
        };
    }

    private MultiHolderAdapter.ItemCallback createItemEventListener() {
        // Row events are accepted and ignored.
        return (viewType, position, view, data) -> {
        };
    }
}
