/*
 * Shows a paged list of total market-making profit records, with no filters. onVisible creates a
 * new adapter with the current display currency, resets the page to 1 and loads. Refresh and
 * load-more reuse loadRecords and the shared page counter. Each non-empty page gets month labels,
 * then replaces the rows on page 1 or is appended otherwise, and the floating header takes the
 * first row's month.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.model.ItemsOnlyPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.marketmaking.TotalMarketMakingProfitRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import java.util.List;

import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TotalMarketMakingProfitRecordFragment extends BasePagerFragment {

    @BindView(R.id.lv_profit_record)
    FloatHeaderListView mLvProfitRecord;

    private TotalMarketMakingProfitRecordAdapter adapter;
    /**
     * A 1-based page number. It is reset to 1 to replace rows, raised before load-more, and
     * lowered again if that request fails.
     */
    private int page = 1;
    private View headerView;

    public static TotalMarketMakingProfitRecordFragment newInstance() {
        return new TotalMarketMakingProfitRecordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_total_market_making_profit_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The list is passed as parent for layout params only; attachToRoot is false, and
        // setHeaderView hands the view to the list.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profit_record_header, mLvProfitRecord, false);
        mLvProfitRecord.setHeaderView(headerView);
    }

    @Override
    protected void onRefresh() {
        page = 1;
        loadRecords();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // onError undoes this increment if the request fails, so the same page is asked for again.
        mLvProfitRecord.setOnLoadMoreListener(() -> {
            page++;
            loadRecords();
        });
    }

    @Override
    protected void onVisible() {
        String currency = UserSession.getDisplayCurrency();
        adapter = new TotalMarketMakingProfitRecordAdapter(getContext());
        adapter.setCurrency(currency);
        mLvProfitRecord.setAdapter(adapter);

        showLoading();
        // Reset so the first response replaces any earlier rows.
        page = 1;
        loadRecords();
    }

    private void loadRecords() {
        // Asks for 10 records per page. The work runs on the io scheduler and the callbacks run on
        // the main thread; the subscription ends when the fragment is destroyed.
        HttpClient.getInstance().getApi()
                .fetchTotalMarketMakingProfitRecordList(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ItemsOnlyPage<TotalMarketMakingProfitRecord>>>() {
                    @Override
                    public void onSuccess(HttpResult<ItemsOnlyPage<TotalMarketMakingProfitRecord>> result) {
                        // The bound list is null once unbound, and a late result is ignored.
                        if (mLvProfitRecord == null) {
                            return;
                        }
                        ItemsOnlyPage<TotalMarketMakingProfitRecord> orderPage = result.getData();
                        if (orderPage == null) {
                            return;
                        }
                        List<TotalMarketMakingProfitRecord> data = orderPage.getData();
                        if (data != null && !data.isEmpty()) {
                            showContent();
                            fillMonthDisplay(data);

                            // Page 1 replaces the rows; any later page is added to the end.
                            if (page == 1) {
                                adapter.setRecords(data);
                            } else {
                                adapter.appendRecords(data);
                            }

                            // Keeps the floating header in step with row 0's month after the rows
                            // change.
                            adapter.bindHeader(headerView, 0);
                            mLvProfitRecord.setResultSize(data.size());
                        } else {
                            // An empty later page keeps the rows already shown; only an empty
                            // first page shows the empty state.
                            if (page == 1) {
                                showEmpty();
                            }
                            mLvProfitRecord.setResultSize(0);
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // Example: if page 4 fails, page falls back to 3, so the next load-more
                        // asks for 4 again. A failure on page 1 shows the error state.
                        if (page == 1) {
                            showError();
                        } else {
                            page--;
                        }
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the dialog, the refresh spinner
                        // and the load-more state are always cleared.
                        dismissProgressDialog();
                        stopRefreshing();
                        if (mLvProfitRecord != null) {
                            mLvProfitRecord.resetLoading();
                        }
                    }
                });
    }

    /**
     * Passes each record's date as it is to formatRelativeMonth. The adapter compares the
     * resulting labels between rows and shows them in the header.
     */
    private void fillMonthDisplay(List<TotalMarketMakingProfitRecord> data) {
        for (TotalMarketMakingProfitRecord record : data) {
            record.setMonthDisplay(DateUtils.formatRelativeMonth(getContext(), record.getDate()));
        }
    }
}
