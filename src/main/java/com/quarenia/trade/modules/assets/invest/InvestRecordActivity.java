/*
 * Shows the invest account's transfer records in a RecyclerView, fetched one page at a time
 * through the shared HTTP client. The activity and its adapter share one list, records, which is
 * changed only in the success callback on the main thread. Page 1 is loaded by initData and again
 * by pull-to-refresh, and a scroll listener loads each following page. Three fields decide whether
 * a further page may be asked for: page, hasMore and loading. page and hasMore change only when a
 * reply succeeds, so a failed request leaves the next scroll asking for the same page.
 */
package com.quarenia.trade.modules.assets.invest;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.model.ItemsOnlyPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.assets.invest.InvestRecordData;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * The invest account's transfer records (in and out of the invest account, all coins), newest
 * first as the server sends them, PAGE_SIZE a page; the next page is asked for when the list is
 * scrolled to its end and the last page was full.
 */
public class InvestRecordActivity extends BaseActivity {

    /**
     * Used both as the request size and as the full-page test: a reply of 20 rows sets hasMore,
     * and one of 19 clears it.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The list the adapter reads for both item count and binding, so it must stay the list the
     * adapter sees when notifyDataSetChanged runs.
     */
    private final List<InvestRecordData> records = new ArrayList<>();
    private RecordAdapter adapter;
    /**
     * The last page that arrived successfully; the scroll trigger asks for page + 1.
     */
    private int page = 1;
    /**
     * Starts false, so scrolling never asks for page 2 before page 1 has arrived and proved full.
     */
    private boolean hasMore;
    /**
     * onScrolled fires many times per gesture; this flag keeps a single next-page request in
     * flight until onComplete clears it.
     */
    private boolean loading;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InvestRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_record;
    }

    @Override
    protected int getTitleResId() {
        return R.string.invest_record_title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) turns false once the list can move no further down,
                // meaning the last row is on screen.
                if (hasMore && !loading && !view.canScrollVertically(1)) {
                    // For example, after page 2 arrived page is 2, so this requests page 3.
                    loadRecords(page + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadRecords(1);
    }

    @Override
    protected void onRefresh() {
        loadRecords(1);
    }

    /**
     * Page 1 replaces the list, later pages append; a failure leaves the list as it was.
     */
    private void loadRecords(int pageNo) {
        // Set before the request is built so scroll events arriving while it runs are ignored.
        loading = true;
        // Work runs on the io scheduler and results come back on the main thread, so records and
        // the adapter are only touched there; binding to DESTROY drops the callback once the
        // activity is gone.
        HttpClient.getInstance().getApi()
                .fetchInvestRecord(null, null, null, pageNo, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ItemsOnlyPage<InvestRecordData>>>() {
                    @Override
                    public void onSuccess(HttpResult<ItemsOnlyPage<InvestRecordData>> result) {
                        // Either the result's data or the page's inner list may be null; both
                        // cases reduce to a null data.
                        List<InvestRecordData> data = result.getData() == null ? null : result.getData().getData();
                        // Clearing here, not when the request starts, keeps the old rows visible
                        // while page 1 loads.
                        if (pageNo == 1) {
                            records.clear();
                        }
                        if (data != null) {
                            records.addAll(data);
                        }
                        // Advanced only on success: if page 3 fails, the next scroll asks for page
                        // 3 again.
                        page = pageNo;
                        // A null or short page ends paging; a page of exactly PAGE_SIZE allows one
                        // more request, which may come back empty and then ends it.
                        hasMore = data != null && data.size() >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // page and hasMore keep their values here, so the list stays as it was.
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Reopens the scroll trigger and stops the pull-to-refresh indicator
                        // started by onRefresh.
                        loading = false;
                        stopRefreshing();
                    }
                });
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        @Override
        public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_invest_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int position) {
            // position indexes the same records list whose size getItemCount reports.
            InvestRecordData record = records.get(position);
            holder.coinView.setText(record.getCoinType());
            // "in" moves funds into the invest account, anything else out of it.
            holder.typeView.setText("in".equalsIgnoreCase(record.getOptType())
                    ? R.string.invest_record_transfer_in : R.string.invest_record_transfer_out);
            holder.amountView.setText(DecimalUtils.trimToEightDecimals(record.getAmount()));
            // "finish" reads as the record lists' "Completed"; another code shows as it came.
            holder.statusView.setText("finish".equalsIgnoreCase(record.getStatus())
                    ? getString(R.string.status_finish) : record.getStatus());
            holder.timeView.setText(record.getTimeDisplay());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * Looks up the five row TextViews once per inflated row, so binding only sets text.
     */
    private static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView coinView;
        final TextView typeView;
        final TextView amountView;
        final TextView statusView;
        final TextView timeView;

        RecordHolder(View itemView) {
            super(itemView);
            coinView = itemView.findViewById(R.id.tv_coin);
            typeView = itemView.findViewById(R.id.tv_type);
            amountView = itemView.findViewById(R.id.tv_amount);
            statusView = itemView.findViewById(R.id.tv_status);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
