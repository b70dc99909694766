/*
 * Shows paged funding-rate records for one market in a ListView. A header row names the current
 * market, and tapping it opens a bottom sheet of online markets. Choosing a different market
 * resets paging to page 1 and reloads. Load-more advances pageNumber before each request and a
 * failed page rolls it back, while a refresh restarts from page 1. Requests run off the main
 * thread and are bound to the fragment's DESTROY event.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.fundingrate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.perpetual.PerpetualFundingRate;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;

import java.util.List;

import unnamed.BasePagerFragment;
import unnamed.SwipeRefreshHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.schedulers.Schedulers;

public class FundingRateFragment extends BasePagerFragment {
    private ListMultiHolderAdapter<PerpetualFundingRate> adapter;
    private ListViewWrapper<PerpetualFundingRate> listHelper;

    private TextView marketTextView;

    /**
     * Set from the "market" argument in initViews; it is the market sent with every request and
     * shown in the header.
     */
    private String market;
    private int pageNumber = 1;

    /**
     * Pages hold 10 records. Results reach listHelper on the main thread only while the fragment
     * has not been destroyed.
     */
    private void fetchFundingRates(final int page) {
        HttpClient.getInstance().getApi().fetchPerpetualFundingRate(
                market,
                page,
                10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualFundingRate>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        if (page > 1 && page == pageNumber) {
                            // Rolls back only when the failed page is still the latest one
                            // requested. A load-more failure on page 3 returns pageNumber to 2,
                            // and a failure after a reset to 1 changes nothing.
                            pageNumber--;
                        }
                        listHelper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualFundingRate>> pageHttpResult) {
                        NumberedPage<PerpetualFundingRate> page2 = pageHttpResult.getData();
                        // A missing page or a missing list stops the refresh spinner and leaves
                        // the rows already shown unchanged.
                        if (page2 == null || page2.getData() == null) {
                            listHelper.finishRefresh();
                            return;
                        }
                        List<PerpetualFundingRate> data = page2.getData();
                        // Page 1 marks the start of the list; isHasNext tells the wrapper whether
                        // load-more should continue.
                        listHelper.updateData(page == 1, data, page2.isHasNext());
                    }
                });
    }

    private ListLoadListener createLoadMoreListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onLoadMore() {
                // The page number is moved forward before the request and is rolled back if
                // the request fails.
                pageNumber++;
                fetchFundingRates(pageNumber);
            }

            @Override
            public void onRefresh() {
                // Refresh restarts from the first page.
                pageNumber = 1;
                fetchFundingRates(pageNumber);
            }
        };
    }

    private void showMarketPicker(final TextView targetTextView) {
        // Returns without opening the picker when ActivityUtils reports that the fragment is no
        // longer alive.
        if (!ActivityUtils.isFragmentAlive(this)) {
            return;
        }
        // The up arrow marks the picker as open; the dismiss listener restores the down arrow.
        targetTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_up_blue,
                0);
        List<String> marketNames = PerpetualMarketUtils.getOnlineMarketNames();
        BottomListDialog dialog = new BottomListDialog(getContext(), marketNames, market);
        dialog.setOnItemClickListener((position, value) -> {
            dialog.dismiss();
            // Picking the market already shown only closes the sheet, with no reload.
            if (value.equals(market)) {
                return;
            }
            market = value;
            // Resetting pageNumber before the fetch keeps the rollback check in onError consistent
            // with the new first page.
            pageNumber = 1;
            fetchFundingRates(1);
            targetTextView.setText(value);
        });
        dialog.show();
        // The listener is set after show() but still runs when the sheet is closed later, whether
        // by a selection or otherwise.
        dialog.setOnDismissListener((dialog1) -> {
            targetTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_down,
                    0);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fundingrate_perpetual;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // Without arguments the list and header are never built.
        if (bundle == null) {
            return;
        }
        market = bundle.getString("market");
        adapter = new ListMultiHolderAdapter<>(getContext());
        // Each row uses FundingRateItemBinder under render type 0.
        adapter.registerRenderer(0, new FundingRateItemBinder());
        ListViewWrapperBuilder builder = new ListViewWrapperBuilder<>(
                (ListView) rootView.findViewById(R.id.listView));
        builder.setRefreshLayout(new SwipeRefreshHandler(
                (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout)));
        builder.setLoadListener(createLoadMoreListener());
        builder.setAdapter(adapter);
        listHelper = builder.build();

        // Must run after listHelper is built, because the header row is added through it.
        setupHeader();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load requests page 1, matching the initial pageNumber.
        fetchFundingRates(1);
    }

    @Override
    protected void onVisible() {

    }

    /**
     * Inflates the market header row, shows the current market in it and makes it open the picker,
     * then adds it above the list.
     */
    protected void setupHeader() {
        View marketItem = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_perpetual_header_market_list_item, null, false);
        marketTextView = marketItem.findViewById(R.id.contract_market_text);
        marketTextView.setText(market);
        marketTextView.setOnClickListener((View v) -> {
            showMarketPicker(marketTextView);
        });
        listHelper.addHeaderView(marketItem);
    }
}
