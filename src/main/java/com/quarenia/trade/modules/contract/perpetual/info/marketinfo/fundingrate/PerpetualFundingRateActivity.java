/*
 * A standalone screen with the same funding-rate list as the fragment. It reads the market from
 * the intent extra "market", builds a ListView with a market header and pages through records 10
 * at a time. Choosing another market in the bottom sheet resets to page 1 and reloads. Load-more
 * advances pageNumber and a failed page rolls it back. Requests are bound to the activity's
 * DESTROY event, and the header arrow is swapped with setDrawableEnd.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.fundingrate;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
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
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.List;

import unnamed.SwipeRefreshHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.schedulers.Schedulers;

public class PerpetualFundingRateActivity extends BaseActivity {
    private ListMultiHolderAdapter<PerpetualFundingRate> adapter;
    private ListViewWrapper<PerpetualFundingRate> listHelper;

    private TextWithDrawableView marketTextView;

    private String market;
    /**
     * Latest page requested. Refresh and market changes set it to 1 and onLoadMore increments it;
     * onError decrements it only when the failed page is still this value.
     */
    private int pageNumber = 1;

    private void fetchFundingRates(final int page) {
        // Results are observed on the main thread and dropped once the activity is destroyed.
        HttpClient.getInstance().getApi().fetchPerpetualFundingRate(
                market, 
                page,
                10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<NumberedPage<PerpetualFundingRate>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        if (page > 1 && page == pageNumber) {
                            // Example: pageNumber 4 with page 4 failing returns it to 3, so the
                            // next load-more retries page 4.
                            pageNumber--;
                        }
                        listHelper.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualFundingRate>> pageHttpResult) {
                        NumberedPage<PerpetualFundingRate> page2 = pageHttpResult.getData();
                        // A missing page or list only stops the refresh indicator; existing rows
                        // stay as they are.
                        if (page2 == null || page2.getData() == null) {
                            listHelper.finishRefresh();
                            return;
                        }
                        List<PerpetualFundingRate> data = page2.getData();
                        listHelper.updateData(page == 1, data, page2.isHasNext());
                    }
                });
    }

    private ListLoadListener createLoadMoreListener() {
        return new NoOpListLoadListener() {
            @Override
            public void onLoadMore() {
                // The increment comes before the request so the fetch uses the new page number;
                // onError undoes it if that page fails.
                pageNumber++;
                fetchFundingRates(pageNumber);
            }

            @Override
            public void onRefresh() {
                pageNumber = 1;
                fetchFundingRates(pageNumber);
            }
        };
    }

    private void showMarketPicker(final TextWithDrawableView targetTextView) {
        // Returns without showing the picker when ActivityUtils reports that the activity is no
        // longer alive.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        targetTextView.setDrawableEnd(ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_blue));
        List<String> marketNames = PerpetualMarketUtils.getOnlineMarketNames();
        BottomListDialog dialog = new BottomListDialog(this, marketNames, market);
        dialog.setOnItemClickListener((position, value) -> {
            dialog.dismiss();
            // Choosing the current market closes the sheet without refetching.
            if (value.equals(market)) {
                return;
            }
            market = value;
            // The page counter is reset before the fetch, so a failure of this first-page request
            // leaves it at 1.
            pageNumber = 1;
            fetchFundingRates(1);
            targetTextView.setText(value);
        });
        dialog.show();
        // Restores the down arrow however the sheet is closed.
        dialog.setOnDismissListener((dialog1) -> {
            targetTextView.setDrawableEnd(ContextCompat.getDrawable(PerpetualFundingRateActivity.this, R.drawable.ic_arrow_down));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fundingrate_perpetual;
    }

    @Override
    protected int getTitleResId() {
        return R.string.futures_title_perpetual_funding_rate;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Null if the intent has no "market" extra; the value is sent with every request and shown
        // in the header.
        market = getIntent().getStringExtra("market");
        adapter = new ListMultiHolderAdapter<>(this);
        adapter.registerRenderer(0, new FundingRateItemBinder());
        ListViewWrapperBuilder builder = new ListViewWrapperBuilder<>(
                (ListView) findViewById(R.id.listView));
        builder.setRefreshLayout(new SwipeRefreshHandler(
                (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout)));
        builder.setLoadListener(createLoadMoreListener());
        builder.setAdapter(adapter);
        listHelper = builder.build();

        // Runs after listHelper exists, because the header row is added through it.
        setupHeader();
    }
    
    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The initial request is for page 1, matching pageNumber's starting value.
        fetchFundingRates(1);
    }

    /**
     * Inflates the header row, shows the current market in it and makes it open the market picker,
     * then adds it above the list.
     */
    protected void setupHeader() {
        View marketItem = LayoutInflater.from(this).inflate(
                    R.layout.layout_perpetual_header_market_list_item, null, false);
        marketTextView = marketItem.findViewById(R.id.contract_market_text);
        marketTextView.setText(market);
        marketTextView.setOnClickListener((View v) -> {
            showMarketPicker(marketTextView);
        });
        listHelper.addHeaderView(marketItem);
    }
}
