/*
 * Shows a paged list of deposit or withdrawal records for one coin, chosen by the type and coin
 * arguments. initViews builds the recycler, header and adapter, and shares one item list with the
 * adapter. loadData, pull-to-refresh and a RefreshDepositWithdrawRecordEvent each request the page
 * at pageIndex, 30 records at a time, from the matching endpoint on an IO thread and handle the
 * reply on the main thread. showRecords stamps display dates onto the new items, replaces or
 * extends the list, then refreshes the header and adapter. Row clicks go through ItemClickHandler
 * back to openRecordDetail, which opens the matching detail screen.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.assets.RefreshDepositWithdrawRecordEvent;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecord;
import com.quarenia.trade.model.assets.record.DepositWithdrawRecordItem;
import com.quarenia.trade.modules.assets.spot.record.detail.DepositDetailActivity;
import com.quarenia.trade.modules.assets.spot.record.detail.WithdrawDetailActivity;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.floatheaderrecyclerview.FloatHeaderRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class CoinDepositWithdrawRecordFragment extends BasePagerFragment {

    @BindView(R.id.rv_record)
    FloatHeaderRecyclerView mRvRecord;
    @BindView(R.id.ll_empty_tips)
    LinearLayout mLlEmptyTips;

    /**
     * Package-visible so ItemClickHandler can look up the clicked item. The adapter holds this
     * same instance.
     */
    List<DepositWithdrawRecordItem> items;
    protected CoinDepositWithdrawRecordAdapter adapter;
    private View headerView;

    /**
     * 0 means deposits and 1 means withdrawals. The value comes from the type argument and chooses
     * both the endpoint and the detail screen.
     */
    private int pageType;
    protected String coin;
    /**
     * One-based page number sent with each request. On page 1 showRecords replaces the list, and
     * on any higher page it appends.
     */
    protected int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_deposit_withdrawal_record;
    }

    protected void onLoadMore() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        coin = arguments.getString("coin");
        // Bundle.getInt returns 0 when type is absent, which selects deposits.
        pageType = arguments.getInt("type");

        // The header is inflated against the recycler for its layout params but not attached.
        // setHeaderView receives it, and bindHeader later fills its date text.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.coin_withdraw_type_layout, mRvRecord, false);
        mRvRecord.setHeaderView(headerView);
        mRvRecord.setNestedScrollingEnabled(true);
        adapter = new CoinDepositWithdrawRecordAdapter(getContext());
        adapter.setRecordType(pageType);
        mRvRecord.setAdapter(adapter);
        // The list is created once and handed to the adapter, so later loads change it in place
        // instead of replacing it.
        items = new ArrayList<>();
        adapter.setItems(items);

        // Positions the pull-to-refresh indicator, converting 10 dp and 30 dp to pixels.
        refreshLayout.setProgressViewOffset(true, DensityUtils.dp2px(10), DensityUtils.dp2px(30));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh starts again from the first page, so the reply replaces the whole list.
        pageIndex = 1;
        requestRecords();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registration lets onRefreshDepositWithdrawRecordEvent receive reload requests posted
        // elsewhere in the app.
        EventBus.getDefault().register(this);
        adapter.setOnItemClickListener(new ItemClickHandler(this));
    }

    @Override
    protected void loadData() {
        super.loadData();
        requestRecords();
    }

    private void requestRecords() {
        // Any pageType other than 0 or 1 sends no request.
        if (pageType == 0) {
            requestDepositRecords();
        } else if (pageType == 1) {
            requestWithdrawRecords();
        }
    }

    private void requestDepositRecords() {
        // bindUntilEvent(DESTROY) disposes of the call when the fragment is destroyed, so no
        // callback touches its views afterwards. The refresh and loading indicators are cleared in
        // onComplete.
        HttpClient.getInstance().getApi().fetchDepositRecord(coin, null, pageIndex, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<DepositWithdrawRecord>>() {
                    @Override
                    public void onSuccess(HttpResult<DepositWithdrawRecord> response) {
                        DepositWithdrawRecord depositRecord = response.getData();
                        showRecords(depositRecord);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        stopRefreshing();
                        hideLoading();
                    }
                });
    }

    private void requestWithdrawRecords() {
        // Same flow as the deposit request, but against the withdrawal endpoint. Both requests
        // feed showRecords.
        HttpClient.getInstance().getApi().fetchWithdrawRecord(coin, null, pageIndex, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<DepositWithdrawRecord>>() {
                    @Override
                    public void onSuccess(HttpResult<DepositWithdrawRecord> response) {
                        DepositWithdrawRecord withdrawRecord = response.getData();
                        showRecords(withdrawRecord);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        stopRefreshing();
                        hideLoading();
                    }
                });
    }

    protected void showRecords(DepositWithdrawRecord records) {
        // A null payload returns at once, leaving the list and the empty tips as they were.
        if (records == null) {
            return;
        }
        List<DepositWithdrawRecordItem> newItems = records.getData();
        if (newItems != null && newItems.size() > 0) {
            mLlEmptyTips.setVisibility(View.GONE);
            if (pageIndex == 1) {
                items.clear();
            }
            // Dates must be stamped before the items are added, because onBindViewHolder and
            // bindHeader read getDate and getMonthDisplay.
            formatRecordDates(newItems);
            items.addAll(newItems);
            // The header is rebound to item 0 so it shows the first row's month right after a
            // load.
            adapter.bindHeader(headerView, 0);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or missing page shows the empty tips only on page 1, so a later empty page
            // keeps the rows already loaded.
            if (pageIndex == 1) {
                mLlEmptyTips.setVisibility(View.VISIBLE);
            }
        }
    }

    private void formatRecordDates(List<DepositWithdrawRecordItem> newItems) {
        // Current device time in seconds. DateUtils.format receives both this value and
        // createTime, so the two are treated as the same unit.
        long serverTime = new Date().getTime() / 1000;
        for (int i = 0; i < newItems.size(); i++) {
            DepositWithdrawRecordItem item = newItems.get(i);
            if (item == null) {
                continue;
            }
            long timestamp = item.getCreateTime();
            String day = DateUtils.format(timestamp, "MM-dd");
            String date = DateUtils.format(timestamp, "yyyy-MM-dd HH:mm:ss");
            String today = DateUtils.format(serverTime, "MM-dd");
            // Yesterday is now minus 86400 seconds. A record whose MM-dd matches today or
            // yesterday gets the localized today or yesterday label; otherwise it keeps the MM-dd
            // text itself, such as 03-14.
            String yesterday = DateUtils.format(serverTime - 24 * 3600, "MM-dd");
            if (today.equalsIgnoreCase(day)) {
                item.setDay(getString(R.string.today));
            } else if (yesterday.equalsIgnoreCase(day)) {
                item.setDay(getString(R.string.yesterday));
            } else {
                item.setDay(day);
            }
            // date is the full timestamp text shown as the row time. The month display drives the
            // row grouping and the header text.
            item.setDate(date);
            item.setMonthDisplay(DateUtils.formatMonth(getContext(), timestamp));
        }
    }

    /**
     * Package-visible for ItemClickHandler. pageType picks the deposit or withdrawal detail
     * screen, and the record's matching id is passed to it.
     */
    final void openRecordDetail(DepositWithdrawRecordItem item) {
        if (pageType == 0) {
            String depositId = item.getCoinDepositId();
            DepositDetailActivity.start(getContext(), depositId);
        } else if (pageType == 1) {
            String withdrawId = item.getCoinWithdrawId();
            WithdrawDetailActivity.start(getContext(), withdrawId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDepositWithdrawRecordEvent(RefreshDepositWithdrawRecordEvent event) {
        pageIndex = 1;
        requestRecords();
    }

}
