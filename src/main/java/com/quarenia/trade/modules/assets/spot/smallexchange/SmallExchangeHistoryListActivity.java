/*
 * Shows the user's small-exchange history as a paged list loaded from the server 100 records at a
 * time. The first page is loaded on open, on retry and on pull-to-refresh. Further pages are
 * loaded when the list asks for more, each advancing the shared pageNumber counter. Each response
 * either fills or extends the list through the RecyclerViewWrapper, or switches the screen to its
 * empty or error state.
 */
package com.quarenia.trade.modules.assets.spot.smallexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.recyclerView.ListEventListener;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.NoOpListEventListener;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewBuilder;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewWrapper;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.modules.assets.spot.smallexchange.model.SmallExHistoryBean;
import com.quarenia.trade.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.SmallExHistoryRenderer;
import io.reactivex.schedulers.Schedulers;

public class SmallExchangeHistoryListActivity extends BaseActivity implements MultiHolderAdapter.ItemCallback {

    private MultiHolderAdapter adapter;

    private RecyclerViewWrapper<SmallExHistoryBean.DataBean> recyclerWrapper;

    private final List<SmallExHistoryBean.DataBean> items
            = new ArrayList<>();

    private int pageNumber = 1;

    public SmallExchangeHistoryListActivity() {
    }

    /**
     * Fetches one page of history with a fixed page size of 100, on the IO scheduler, and handles
     * the result on the main thread. The subscription is dropped when the activity is destroyed,
     * so no callback touches views after that.
     */
    private void loadHistory(int page) {
        HttpClient.getInstance().getApi().getSmallExchangeHistory(page, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<SmallExHistoryBean>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // The page == pageNumber check means a stale failure cannot move the
                        // counter. For example, if page 3 fails after a refresh has already reset
                        // pageNumber to 1, the counter stays at 1.
                        if (page > 1 && page == pageNumber) {
                            pageNumber--;
                        }
                        showError();
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<SmallExHistoryBean> result) {
                        SmallExHistoryBean data = result.getData();
                        if (data != null) {
                            // A total of zero means no records at all, so the empty state is shown
                            // instead of an empty list.
                            if (data.getTotal() != 0) {
                                List<SmallExHistoryBean.DataBean> data1
                                        = data.getData();
                                // The first argument is true only for page 1, which tells the
                                // wrapper the data is a fresh first page; has_next tells it
                                // whether more pages can be requested.
                                recyclerWrapper.updateData(1 == page, data1, data.isHas_next());
                                showContent();
                            } else {
                                //showEmpty
                                showEmpty();
                            }
                        } else {
                            // A response without a data body is treated the same as a failed
                            // request.
                            showError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        stopRefreshing();
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SmallExchangeHistoryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_small_exchange_history_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.history;
    }

    /**
     * Only load-more is handled; every other list event falls back to the no-op listener.
     */
    protected ListEventListener createListEventListener() {
        return new NoOpListEventListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment: the counter advances before the request, and a failed page
                // steps it back so the next load-more asks for that page again.
                loadHistory(++pageNumber);
            }
        };
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The history rows use a single renderer registered under view type 0.
        adapter = new MultiHolderAdapter<>(this);
        adapter.registerRenderer(0, new SmallExHistoryRenderer(adapter));
        adapter.setItemCallback(this);
        RecyclerViewBuilder<SmallExHistoryBean.DataBean> builder =
                new RecyclerViewBuilder<SmallExHistoryBean.DataBean>(
                        findViewById(R.id.recycler_view));
        builder.setListener(createListEventListener());
        builder.setAdapter(adapter);
        recyclerWrapper = builder.build();
    }


    @Override
    protected void onRetry() {
        // Retry and refresh both reset the counter before loading, so a later load-more continues
        // from page 2.
        pageNumber = 1;
        loadHistory(pageNumber);
    }

    @Override
    protected void onRefresh() {
        pageNumber = 1;
        loadHistory(pageNumber);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The counter already starts at 1, so this initial load does not need to reset it.
        loadHistory(1);
    }

    @Override
    public void onItemEvent(int pos, int eventType, View view, Message msg) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
