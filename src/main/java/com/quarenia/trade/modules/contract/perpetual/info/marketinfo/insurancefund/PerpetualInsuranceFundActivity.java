/*
 * Screen that lists the insurance fund history, ten records per page, for a currency derived from
 * the market name in the intent. initViews resolves the currency, builds the list wrapper and only
 * then calls initHeader, because the header is attached through listHelper. Page 1 is loaded by
 * requestData, by pull-to-refresh and after a currency change, and load-more advances the shared
 * page counter. A non-empty page 1 also sets the header balance from its first record and feeds up
 * to six records to the chart. An empty page 1 rebuilds the header and shows the no-data view.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.BottomListDialog;
import com.quarenia.trade.base.component.listview.ListLoadListener;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.base.component.listview.ListViewWrapper;
import com.quarenia.trade.base.component.listview.ListViewWrapperBuilder;
import com.quarenia.trade.base.component.listview.NoOpListLoadListener;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.perpetual.PerpetualInsuranceFund;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AssetsCache;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SwipeRefreshHandler;

public class PerpetualInsuranceFundActivity extends BaseActivity {

    /**
     * Market name read from the "market" intent extra; it is used only to pick the currency.
     */
    private String market;
    /**
     * Row renderer whose currency is kept equal to the currency field below.
     */
    private InsuranceFundAdapter infoAdapter;
    private ListMultiHolderAdapter<PerpetualInsuranceFund> adapter;
    private ListViewWrapper<PerpetualInsuranceFund> listHelper;
        /**
         * Chart bound to the current header's line chart; it is replaced whenever initHeader
         * builds a new header.
         */
        private PerpetualInsuranceFundChart chart;
                /**
                 * Currency sent with each request and shown in the header; it stays null if the
                 * market name is not found.
                 */
                private String currency;

    /**
     * The header currently attached to the list; the remove call on an empty first page needs this
     * reference.
     */
    private View headerView;
    private TextView totalBalanceView;
    private TextWithDrawableView currencyView;

    private LinearLayout noDataView;

    /**
     * Number of the page last requested, starting at 1; load-more increments it and a failed later
     * page decrements it.
     */
    private int page = 1;

    /**
     * Requires listHelper to be built, and shows a balance of "0" until a first page with data
     * arrives.
     */
    protected void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_insurance_fund, null, false);
        currencyView = headerView.findViewById(R.id.view_currency);
        totalBalanceView = headerView.findViewById(R.id.text_total_balance);
        totalBalanceView.setText(getResources().getString(R.string.perpetual_insurance_fund_total_balance, "0", currency));
        currencyView.setText(currency);
        currencyView.setOnClickListener(v -> {
            showCurrencyDialog(currencyView);
        });

        chart = new PerpetualInsuranceFundChart(this, headerView.findViewById(R.id.lineChart));
        noDataView = headerView.findViewById(R.id.no_data_layout);

        listHelper.addHeaderView(headerView);
    }

    private void showCurrencyDialog(TextWithDrawableView currencyView) {
        // Returns without opening the picker when ActivityUtils.isActivityAlive reports false.
        if (!ActivityUtils.isActivityAlive(this))
            return;

        // The arrow points up while the picker is open; the dismiss listener below turns it back
        // down.
        currencyView.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.icon_triangle_arrow_blue_up));

        List<String> list = AssetsCache.getCurrencies();

        // The current currency is passed in as the selected entry of the list from AssetsCache.
        BottomListDialog currencyDialog = new BottomListDialog(this, list, currency);
        currencyDialog.setOnItemClickListener((item, text) -> {
            currencyDialog.dismiss();
            // Picking the already selected currency only closes the picker, with no reload.
            if (text.equals(currency))
                return;
            // The field is updated before loadPage because the request reads currency, and the
            // renderer gets it so that rows show the new unit.
            currency = text;
            infoAdapter.setCurrency(text);
            loadPage(1);

            currencyView.setText(text);
        });
        currencyDialog.show();
        // Registered after show, and it also runs for the dismiss call in the item listener, so
        // every way of closing the picker restores the down arrow.
        currencyDialog.setOnDismissListener(dialog -> currencyView.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_triangle_arrow_blue_down)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_insurance_fund;
    }

    @Override
    protected int getTitleResId() {
        return R.string.perpetual_insurance_fund;
    }

    @Override
    protected void initViews() {
        super.initViews();
        market = getIntent().getStringExtra("market");
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(market);
        if (marketInfo != null) {
            // Type 1 markets use the money side as the currency and every other type uses the
            // stock side.
            currency = ((marketInfo.getType() == 1)
                    ? marketInfo.getMoney() : marketInfo.getStock());
        }

        adapter = new ListMultiHolderAdapter<>(this);
        infoAdapter = new InsuranceFundAdapter();
        // The renderer gets the currency before any row can be bound.
        infoAdapter.setCurrency(currency);

        // The renderer is registered under view type 0.
        adapter.registerRenderer(0, infoAdapter);

        ListViewWrapperBuilder<PerpetualInsuranceFund> listHelperBuilder =
                new ListViewWrapperBuilder<>((ListView) findViewById(R.id.list_view));

        listHelperBuilder.setRefreshLayout(new SwipeRefreshHandler((SwipeRefreshLayout) findViewById(R.id.refresh_layout)));
        listHelperBuilder.setLoadListener(createListener());
        listHelperBuilder.setAdapter(adapter);
        // listHelper must exist before initHeader, which adds the header through it.
        listHelper = listHelperBuilder.build();

        initHeader();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // First load when the screen requests data.
        loadPage(1);
    }

    private void loadPage(int targetPage) {
        // The counter is set again here, so refresh and currency changes reset it to 1.
        page = targetPage;
        showProgressDialog();
        // Requests page targetPage with ten records for the current currency. The work runs on an
        // I/O thread, results come back on the main thread, and the subscription ends when the
        // activity is destroyed.
        HttpClient.getInstance().getApi().fetchPerpetualInsuranceFund(currency, targetPage, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualInsuranceFund>>>() {
                    // The page == targetPage check leaves the counter alone if a newer request has
                    // already changed it; for example, page 3 failing while page is still 3 sets
                    // it to 2, so the next load-more asks for page 3 again.
                    @Override
                    public void onError(ResponseError error) {
                        // The progress dialog is hidden only in onComplete, so these branches just
                        // stop the refresh indicator and step the counter back for a failed later
                        // page.
                        if (page == targetPage && targetPage > 1)
                            page = targetPage - 1;
                        listHelper.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        // The progress dialog shown in loadPage is hidden here.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualInsuranceFund>> result) {
                        // This local page shadows the counter field, so inside onSuccess page
                        // means the server response and not the page number.
                        NumberedPage<PerpetualInsuranceFund> page = result.getData();
                        // A missing page or missing list only stops the refresh indicator and
                        // leaves the shown data as it is.
                        if (page == null || page.getData() == null) {
                            listHelper.finishRefresh();
                            return;
                        }
                        List<PerpetualInsuranceFund> data = page.getData();
                        if (CollectionUtils.isCollectionNotEmpty(data)) {
                            // The first argument is true only for page 1, and hasNext from the
                            // server decides whether more pages can be loaded.
                            listHelper.updateData(targetPage == 1, data, page.isHasNext());

                            if (targetPage == 1) {
                                // On page 1 the header balance comes from the first record, which
                                // is also the newest point the chart receives.
                                String totalBalance = data.get(0).getTotalBalance();
                                totalBalanceView.setText(AppContextHolder.getContext().getString(R.string.perpetual_insurance_fund_total_balance,
                                        totalBalance, currency));
                                // the chart shows at most the six newest records, oldest first
                                int size = data.size();
                                // For example, 10 records give indices 0 to 5, which after the
                                // reverse below reach the chart as 5, 4, … 0.
                                if (size > 6)
                                    size = 6;
                                List<PerpetualInsuranceFund> limitedData = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    limitedData.add(data.get(i));
                                }
                                Collections.reverse(limitedData);
                                chart.setData(PerpetualInsuranceFundActivity.this, limitedData);
                                chart.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                            }
                        } else if (targetPage != 1) {
                            // An empty later page is passed on with hasNext false, so loading more
                            // stops.
                            listHelper.updateData(false, data, false);
                        } else {
                            // An empty first page also drops the header and builds a fresh one, which
                            // resets the balance to zero and the chart to its waiting text before
                            // the empty state is shown.
                            listHelper.removeHeaderView(headerView);
                            listHelper.refreshData(Collections.emptyList());
                                initHeader();
                            // These calls act on the new header's views, because initHeader
                            // reassigned chart and noDataView.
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
                // Pull-to-refresh always restarts from page 1.
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                // The counter moves forward before the request; a failed request steps it back.
                ++page;
                // loadPage sets page to the same value again and records it for the error
                // step-back.
                loadPage(page);
            }
        };
    }
}
