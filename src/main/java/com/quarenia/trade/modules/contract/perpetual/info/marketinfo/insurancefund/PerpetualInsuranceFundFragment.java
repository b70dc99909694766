/*
 * Fragment version of the insurance fund list for a pager. It reads the market from its arguments,
 * derives the currency, pages the history ten records at a time and keeps a header with the latest
 * balance, a currency picker and a chart of recent records. initViews builds the list wrapper
 * before initHeader, because the header is attached through it. loadData, pull-to-refresh and
 * currency changes load page 1, and load-more advances the page counter. Unlike the activity, the
 * header text pairs a label with a bidi-wrapped amount, and an empty later page keeps the server's
 * hasNext.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.AppContextHolder;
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
import com.quarenia.trade.model.perpetual.PerpetualInsuranceFund;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.BidiUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.SwipeRefreshHandler;

public class PerpetualInsuranceFundFragment extends BasePagerFragment {

    /**
     * Market name from the "market" argument; it is used only to pick the currency.
     */
    private String market;
    private InsuranceFundAdapter infoAdapter;
    private ListMultiHolderAdapter<PerpetualInsuranceFund> adapter;
    /**
     * Built in initViews after the arguments are read; initHeader and the request callbacks use
     * it.
     */
    private ListViewWrapper<PerpetualInsuranceFund> listHelper;
    private View headerView;
    private TextView totalBalanceView;
    private TextView currencyView;
    private LinearLayout noDataView;
    /**
     * Chart bound to the current header; initHeader replaces it with each new header.
     */
    private PerpetualInsuranceFundChart chart;
        /**
         * Currency for requests and labels; it stays null if the market name is not found.
         */
        private String currency;
    /**
     * Number of the page last requested, starting at 1; shared by load-more and the error
     * step-back.
     */
    private int page = 1;

    protected void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_insurance_fund, null, false);
        currencyView = headerView.findViewById(R.id.view_currency);
        totalBalanceView = headerView.findViewById(R.id.text_total_balance);
        // The label stays outside the bidi wrapping, and only the formatted amount with its
        // currency is wrapped, so the amount reads correctly next to right-to-left text; it shows
        // "0" until data arrives.
        totalBalanceView.setText(getResources().getString(R.string.perpetual_insurance_fund_total_balance_label) +
                BidiUtils.wrapBidiText(getResources().getString(R.string.perpetual_insurance_fund_total_balance, "0", currency)));
        currencyView.setText(currency);
        currencyView.setOnClickListener(v -> {
            showCurrencyDialog(currencyView);
        });

        chart = new PerpetualInsuranceFundChart(getContext(), headerView.findViewById(R.id.lineChart));
        noDataView = headerView.findViewById(R.id.no_data_layout);

        // listHelper has to be built already, which initViews ensures by calling this last.
        listHelper.addHeaderView(headerView);
    }

    private void showCurrencyDialog(TextView currencyView) {
        // Sets the up arrow at the end position, which follows layout direction, while the picker
        // is open.
        currencyView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getContext(), R.drawable.icon_triangle_arrow_blue_up), null);

        List<String> list = AssetsCache.getCurrencies();

        BottomListDialog currencyDialog = new BottomListDialog(getContext(), list, currency);
        // Picking the current currency returns early; otherwise currency and the renderer are
        // updated before loadPage, because the request reads the field.
        currencyDialog.setOnItemClickListener((item, text) -> {
            currencyDialog.dismiss();
            if (text.equals(currency))
                return;
            currency = text;
            infoAdapter.setCurrency(text);
            loadPage(1);

            currencyView.setText(text);
        });
        currencyDialog.show();
        // Runs on every dismissal, including the one in the item listener, and restores the down
        // arrow.
        currencyDialog.setOnDismissListener(dialog -> {
            currencyView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_triangle_arrow_blue_down), null);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_insurance_fund;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getArguments();
        // Without arguments, initViews returns before any list, renderer or header is set up.
        if (bundle == null)
            return;

        market = bundle.getString("market");
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(market);
        if (marketInfo != null) {
            // Type 1 markets take the money side as the currency and every other type takes the
            // stock side.
            currency = ((marketInfo.getType() == 1)
                    ? marketInfo.getMoney() : marketInfo.getStock());
        }

        adapter = new ListMultiHolderAdapter<>(getContext());
        infoAdapter = new InsuranceFundAdapter();
        // The renderer gets the currency before any row is bound.
        infoAdapter.setCurrency(currency);

        adapter.registerRenderer(0, infoAdapter);

        ListViewWrapperBuilder<PerpetualInsuranceFund> listHelperBuilder =
                new ListViewWrapperBuilder<>((ListView) rootView.findViewById(R.id.list_view));

        listHelperBuilder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout)));
        listHelperBuilder.setLoadListener(createListener());
        listHelperBuilder.setAdapter(adapter);
        listHelper = listHelperBuilder.build();

        initHeader();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // First load when the pager fragment loads its data.
        loadPage(1);
    }

    private void loadPage(int targetPage) {
        // Resetting the counter here makes refresh and currency changes start from page 1.
        page = targetPage;
        showProgressDialog();
        // Ten records per page for the current currency. The work runs on an I/O thread, results
        // come back on the main thread, and the subscription ends when the fragment is destroyed.
        HttpClient.getInstance().getApi().fetchPerpetualInsuranceFund(currency, targetPage, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualInsuranceFund>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // A failed later page steps the counter back, so it is requested again.
                        if (page == targetPage && targetPage > 1)
                            page = targetPage - 1;
                        listHelper.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        // The progress dialog is hidden only here.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualInsuranceFund>> result) {
                        // This local page shadows the counter field inside onSuccess.
                        NumberedPage<PerpetualInsuranceFund> page = result.getData();
                        // A missing page or list only stops the refresh indicator and leaves the
                        // list unchanged.
                        if (page == null || page.getData() == null) {
                            listHelper.finishRefresh();
                            return;
                        }
                        List<PerpetualInsuranceFund> data = page.getData();
                        // Later pages take this branch even when empty, so an empty later page is
                        // appended with the server's hasNext.
                        if (CollectionUtils.isCollectionNotEmpty(data) || targetPage != 1) {
                            listHelper.updateData(targetPage == 1, data, page.isHasNext());

                            // Reaching this branch with page 1 means data is not empty, so
                            // data.get(0) has a record.
                            if (targetPage == 1) {
                                String totalBalance = data.get(0).getTotalBalance();
                                totalBalanceView.setText(AppContextHolder.getContext().getString(R.string.perpetual_insurance_fund_total_balance_label)
                                +BidiUtils.wrapBidiText(AppContextHolder.getContext().getString(R.string.perpetual_insurance_fund_total_balance,
                                        totalBalance, currency)));
                                // the chart shows at most the six newest records, oldest first
                                int size = data.size();
                                // For example, 8 records keep indices 0 to 5, and after the
                                // reverse below the chart receives 5 down to 0.
                                if (size > 6)
                                    size = 6;
                                List<PerpetualInsuranceFund> limitedData = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    limitedData.add(data.get(i));
                                }
                                Collections.reverse(limitedData);
                                chart.setData(getContext(), limitedData);
                                chart.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty first page replaces the header with a fresh one before the
                            // empty state is shown.
                            listHelper.removeHeaderView(headerView);
                            // After the old header is removed and the list cleared, initHeader
                            // builds and attaches a fresh header, resetting the balance to "0".
                            listHelper.refreshData(Collections.emptyList());
                                initHeader();
                            // These calls act on the new header's chart and no-data view, because
                            // initHeader reassigned both fields.
                            chart.setEmptyText(getString(R.string.no_data));
                            chart.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private ListLoadListener createListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1.
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // The counter moves forward before the request; a failed request steps it back.
                ++page;
                // loadPage stores the same value again, and the error handler can step it back.
                loadPage(page);
            }
        };
    }
}
