/*
 * Shows a paged, filterable list of market-making records with three filters: market, operation
 * and scope. requestData builds the three selector lists first. loadRecords then turns the chosen
 * indexes into request values and fetches ten records per page; page 1 replaces the adapter's rows
 * and later pages append. The filter headers open one drop-down overlay at a time, and picking an
 * item closes it, stores the index and reloads from page 1. The page field is shared by refresh,
 * load-more, filter picks and the response callbacks, which use it to choose between replacing
 * rows, appending rows, and the empty or error states.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.model.ItemsOnlyPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketmaking.MarketMakingRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MarketMakingRecordActivity extends BaseActivity {

    @BindView(R.id.lv_market_making_record)
    FloatHeaderListView mLvMarketMakingRecord;

    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.tv_operation)
    TextView mTvOperation;

    @BindView(R.id.tv_scope)
    TextView mTvScope;
    @BindView(R.id.ll_market)
    LinearLayout mLlMarket;

    @BindView(R.id.ll_operation)
    LinearLayout mLlOperation;
    @BindView(R.id.ll_scope)
    LinearLayout mLlScope;

    @BindView(R.id.ll_filter)
    LinearLayout mLlFilter;

    @BindView(R.id.filter_view_market)
    FilterView mFilterViewMarket;

    @BindView(R.id.filter_view_operation)
    FilterView mFilterViewOperation;

    @BindView(R.id.filter_view_scope)
    FilterView mFilterViewScope;

    private MarketMakingRecordAdapter recordAdapter;
    private View headerView;
    /**
     * Next page to request, counted from 1, and reset to 1 by refresh and by every filter pick.
     */
    private int page = 1;

    /**
     * Holds the market passed in the intent until initSelectors runs, and from then on the display
     * text of the chosen market item, which setCurrentData uses to mark the current choice;
     * requests take their values from the index fields instead.
     */
    private String market;
    private String operation;
    private String scope;

    /**
     * Indexes into the matching selector lists; loadRecords reads item values at these positions,
     * so they must stay within the lists' bounds.
     */
    private int marketIndex = 0;
    private int operationIndex = 0;
    private int scopeIndex = 0;

    private List<SelectorItem> marketItems;
    private List<SelectorItem> operationItems;
    private List<SelectorItem> scopeItems;

    protected Drawable selectedArrow;
    protected Drawable arrowDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_making_record;
    }

    @Override
    protected int getTitleResId() {
        return R.string.balance_list_trade_record;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without the extra, market stays null and initSelectors falls back to the first,
        // all-markets item.
        if (intent.hasExtra("market")) {
            market = intent.getStringExtra("market");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerView = LayoutInflater.from(this).inflate(R.layout.header_market_making_record, mLvMarketMakingRecord, false);
        mLvMarketMakingRecord.setHeaderView(headerView);
        // selectedArrow marks the header whose filter is open; arrowDrawable is the resting arrow
        // that resetFilters puts back.
        selectedArrow = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.selected_arrow);
        arrowDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow);
    }

    @Override
    protected void onRetry() {
        // Unlike onRefresh, retry keeps the current page and shows the loading state first.
        showLoading();
        loadRecords();
    }

    @Override
    protected void onRefresh() {
        // Setting page to 1 makes the response replace the adapter's rows instead of appending to
        // them.
        page = 1;
        loadRecords();
    }

    @OnClick(R.id.ll_market)
    public void onMarketClick() {
        // While any filter overlay is open, a tap on any header only closes it, so switching from
        // one filter to another takes two taps.
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            resetFilters();
            return;
        }
        showMarketFilter();
    }

    @OnClick(R.id.ll_operation)
    public void onOperationClick() {
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            resetFilters();
            return;
        }
        showOperationFilter();
    }

    @OnClick(R.id.ll_scope)
    public void onScopeClick() {
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            resetFilters();
            return;
        }
        showScopeFilter();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mLvMarketMakingRecord.setOnLoadMoreListener(() -> {
            // Page is raised before the request; a failed load lowers it again, so the next
            // load-more asks for the same page.
            page++;
            loadRecords();
        });
        // Tapping the overlay container itself closes it without changing any filter.
        mLlFilter.setOnClickListener((v) -> {
            resetFilters();
        });
        // A pick closes the overlay first, then stores the choice and reloads from page 1 behind a
        // progress dialog, which onComplete dismisses.
        mFilterViewMarket.setOnItemClickListener((int position, SelectorItem item) -> {
            resetFilters();
            marketIndex = position;
            market = item.getDisplayText();
            mTvMarket.setText(item.getDisplayText());
            showProgressDialog();
            page = 1;
            loadRecords();
        });
        mFilterViewOperation.setOnItemClickListener((int position, SelectorItem item) -> {
            resetFilters();
            operationIndex = position;
            operation = item.getDisplayText();
            mTvOperation.setText(item.getDisplayText());
            showProgressDialog();
            page = 1;
            loadRecords();
        });
        mFilterViewScope.setOnItemClickListener((int position, SelectorItem item) -> {
            resetFilters();
            scopeIndex = position;
            scope = item.getDisplayText();
            mTvScope.setText(item.getDisplayText());
            showProgressDialog();
            page = 1;
            loadRecords();
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The selector lists must exist before loadRecords, which indexes into them, and the
        // adapter is created before the first response can reach it.
        initSelectors();
        String currency = UserSession.getDisplayCurrency();
        recordAdapter = new MarketMakingRecordAdapter(this);
        recordAdapter.setCurrency(currency);
        mLvMarketMakingRecord.setAdapter(recordAdapter);
        showLoading();
        loadRecords();
    }

    private void loadRecords() {
        String market_ = marketItems.get(marketIndex).getValue();
        String scope_ = scopeItems.get(scopeIndex).getValue();
        String operation_ = operationItems.get(operationIndex).getValue();
        // requestPage captures the page this request asked for, so a late error lowers page only
        // if no other action has changed it since.
        final int requestPage = page;
        HttpClient.getInstance().getApi().fetchMarketMakingRecordList(market_, scope_, operation_, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ItemsOnlyPage<MarketMakingRecord>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // On page 1 a failure shows the network-error state; on a later page it
                        // rolls page back by one, e.g. a failed request for page 3 leaves page at
                        // 2.
                        if (page == 1) showNetError();
                        else if (page == requestPage) page--;
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Does the cleanup for all three ways a load is started: the progress
                        // dialog, pull refresh and load-more.
                        dismissProgressDialog();
                        stopRefreshing();
                        mLvMarketMakingRecord.resetLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<ItemsOnlyPage<MarketMakingRecord>> object) {
                        // This local page shadows the page field, so the code below reaches the
                        // field through MarketMakingRecordActivity.this.
                        ItemsOnlyPage<MarketMakingRecord> page = object.getData();
                        // A response without a data body returns early, leaving the list and its
                        // result size untouched.
                        if (page == null) return;
                        List<MarketMakingRecord> records = page.getData();
                        // Empty results show the empty state only on page 1; on later pages the
                        // existing rows stay and a result size of 0 is passed to the list.
                        if (records == null || records.isEmpty()) {
                            if (MarketMakingRecordActivity.this.page == 1) {
                                showEmpty();
                            }
                            mLvMarketMakingRecord.setResultSize(0);
                            return;
                        }
                        showContent();
                        // Month labels are filled in before the records reach the adapter.
                        fillMonthDisplays(records);
                        if (MarketMakingRecordActivity.this.page == 1) {
                            recordAdapter.replaceRecords(records);
                        } else {
                            recordAdapter.appendRecords(records);
                        }
                        // After every successful load the header view is bound again, with
                        // position 0.
                        recordAdapter.bindHeader(headerView, 0);
                        mLvMarketMakingRecord.setResultSize(records.size());
                    }
                });

    }

    private void fillMonthDisplays(List<MarketMakingRecord> records) {
        for (int i = 0; i < records.size(); i++) {
            MarketMakingRecord record = records.get(i);
            // Time is parsed as a long, so a non-numeric time string throws NumberFormatException
            // here.
            record.setMonthDisplay(DateUtils.formatMonth(this, Long.parseLong(record.getTime())));
        }
    }

    /**
     * Hides the overlay and returns all three headers to the resting arrow and the secondary text
     * colour, whichever one was open.
     */
    private void resetFilters() {
        mLlFilter.setVisibility(View.GONE);
        mTvMarket.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);
        mTvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);
        mTvScope.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);
        mTvMarket.setTextColor(getResources().getColor(R.color.text_secondary));
        mTvOperation.setTextColor(getResources().getColor(R.color.text_secondary));
        mTvScope.setTextColor(getResources().getColor(R.color.text_secondary));
    }

    private void initSelectors() {
        marketItems = new ArrayList<>();
        // The first market item has a null value, so choosing it passes null as the market
        // argument of the request.
        SelectorItem allMarketItem = new SelectorItem(getString(R.string.all), null);
        marketItems.add(allMarketItem);
        List<MarketInfoItem> marketInfos = MarketInfoUtils.getAmmMarketInfoList();
        for (int i = 0; i < marketInfos.size(); i++) {
            MarketInfoItem marketInfo = marketInfos.get(i);
            // Each market is labelled sell asset/buy asset and carries getMarket() as its request
            // value.
            marketItems.add(new SelectorItem(marketInfo.getSellAssetType() + "/" + marketInfo.getBuyAssetType(), marketInfo.getMarket()));
        }

        operationItems = new ArrayList<>();
        SelectorItem defaultItem = new SelectorItem(getString(R.string.operation), null);
        SelectorItem addItem = new SelectorItem(getString(R.string.add), "add");
        SelectorItem removeItem = new SelectorItem(getString(R.string.remove), "remove");
        operationItems.add(defaultItem);
        operationItems.add(addItem);
        operationItems.add(removeItem);

        scopeItems = new ArrayList<>();
        // Scope has no neutral item: index 0 is user, so the list starts scoped to user.
        SelectorItem userItem = new SelectorItem(getString(R.string.subaccount_type_user), "user");
        SelectorItem allItem = new SelectorItem(getString(R.string.subaccount_type_all), "all");
        scopeItems.add(userItem);
        scopeItems.add(allItem);

        marketIndex = 0;
        // The intent market is matched against item values, not labels; e.g. if it equals the
        // third item's value, marketIndex becomes 2, and with no match it stays 0.
        if (!StringUtils.isNullString(market)) {
            for (int i = 0; i < marketItems.size(); i++) {
                if (market.equals(marketItems.get(i).getValue())) {
                    marketIndex = i;
                    break;
                }
            }
        }
        operationIndex = 0;
        scopeIndex = 0;
        // The header labels are set from the chosen items' display text.
        market = marketItems.get(marketIndex).getDisplayText();
        operation = operationItems.get(operationIndex).getDisplayText();
        scope = scopeItems.get(scopeIndex).getDisplayText();
        mTvMarket.setText(market);
        mTvOperation.setText(operation);
        mTvScope.setText(scope);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MarketMakingRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * To be preselected, the market passed here must equal a market value from
     * getAmmMarketInfoList; any other value falls back to all markets.
     */
    public static void startWithMarket(Context context, String market) {
        Intent intent = new Intent(context, MarketMakingRecordActivity.class);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }

    /**
     * Highlights the market header and shows only the market list in the overlay; the other two
     * show methods do the same for their own header.
     */
    private void showMarketFilter() {
        mTvMarket.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, selectedArrow, null);
        mTvMarket.setTextColor(getResources().getColor(R.color.text_primary));
        mFilterViewMarket.setDataList(marketItems);
        mFilterViewMarket.setCurrentData(market);
        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewMarket.setVisibility(View.VISIBLE);
        mFilterViewOperation.setVisibility(View.GONE);
        mFilterViewScope.setVisibility(View.GONE);
    }


    private void showOperationFilter() {
        mTvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, selectedArrow, null);
        mTvOperation.setTextColor(getResources().getColor(R.color.text_primary));
        mFilterViewOperation.setDataList(operationItems);
        mFilterViewOperation.setCurrentData(operation);
        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewMarket.setVisibility(View.GONE);
        mFilterViewOperation.setVisibility(View.VISIBLE);
        mFilterViewScope.setVisibility(View.GONE);
    }


    private void showScopeFilter() {
        mTvScope.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, selectedArrow, null);
        mTvScope.setTextColor(getResources().getColor(R.color.text_primary));
        mFilterViewScope.setDataList(scopeItems);
        mFilterViewScope.setCurrentData(scope);
        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewMarket.setVisibility(View.GONE);
        mFilterViewOperation.setVisibility(View.GONE);
        mFilterViewScope.setVisibility(View.VISIBLE);
    }
}
