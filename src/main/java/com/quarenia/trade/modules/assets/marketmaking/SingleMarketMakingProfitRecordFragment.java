/*
 * Shows a paged history of single-market market-making profit records, filtered by market and by
 * scope (own data or all users). onVisible builds the filter choices from the fragment arguments,
 * creates a fresh adapter and requests a page. Pull-to-refresh, load-more and each filter pick
 * then call loadRecords, which reads the selected market and scope by index and uses the shared
 * page counter. On page 1 the results replace the adapter rows, and on later pages they are
 * appended, after each record's month label has been filled. The mLlFilter overlay shows one
 * FilterView at a time, and hideFilter resets both header labels.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.model.ItemsOnlyPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.common.SelectorItem;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketmaking.SingleMarketMakingProfitRecord;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePagerFragment;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SingleMarketMakingProfitRecordFragment extends BasePagerFragment {

    @BindView(R.id.lv_profit_record)
    FloatHeaderListView mLvProfitRecord;
    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.tv_scope)
    TextView mTvScope;
    @BindView(R.id.ll_filter)
    LinearLayout mLlFilter;
    @BindView(R.id.filter_view_market)
    FilterView mFilterViewMarket;
    @BindView(R.id.filter_view_scope)
    FilterView mFilterViewScope;

    /**
     * Entry 0 is the all-markets choice, whose value is null. Each later entry is an AMM market,
     * shown as its sell/buy asset pair, with the market id as its value.
     */
    private List<SelectorItem> marketList;
    private String marketName;
    private String scopeName;
    /**
     * Holds two fixed entries. Index 0 sends "user" as the scope parameter and index 1 sends
     * "all".
     */
    private List<SelectorItem> scopeList;
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;
    private SingleMarketMakingProfitRecordAdapter adapter;
    private String initialMarket;
    private boolean showUserData;
    /**
     * A 1-based page number shared by refresh, load-more and filter changes. It is set to 1 to
     * replace the rows, raised before a load-more request, and lowered again if that request
     * fails.
     */
    private int page = 1;
    /**
     * These indexes, not the display names, decide which market and scope loadRecords requests.
     */
    private int marketIndex = 0;
    private int scopeIndex = 0;
    /**
     * Inflated once in initViews. After each non-empty load, its month label is set from the first
     * adapter row.
     */
    private View headerView;

    /**
     * readArguments reads these values back. "market" preselects the entry whose value equals it,
     * and show_user_data picks the scope.
     */
    public static SingleMarketMakingProfitRecordFragment newInstance(String market, boolean showUserData) {
        SingleMarketMakingProfitRecordFragment fragment = new SingleMarketMakingProfitRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", market);
        bundle.putBoolean("show_user_data", showUserData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_market_making_profit_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The list is passed as parent so the header gets the right layout params, but
        // attachToRoot is false; the list takes the view through setHeaderView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profit_record_header, mLvProfitRecord, false);
        mLvProfitRecord.setHeaderView(headerView);
        // Cached so hideFilter and the show methods can swap arrows without loading the drawables
        // again.
        arrowUpDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_up_primary);
        arrowDownDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down_grey);
    }

    private void initFilterData() {
        marketList = new ArrayList<>();
        marketList.add(new SelectorItem(getString(R.string.all_market), null));
        List<MarketInfoItem> list = MarketInfoUtils.getAmmMarketInfoList();
        for (MarketInfoItem item : list) {
            marketList.add(new SelectorItem(
                    item.getSellAssetType() + "/" + item.getBuyAssetType(),
                    item.getMarket()));
        }

        scopeList = new ArrayList<>();
        SelectorItem userAreaItem = new SelectorItem(getString(R.string.user_area), "user");
        SelectorItem allUserItem = new SelectorItem(getString(R.string.all_user), "all");
        scopeList.add(userAreaItem);
        scopeList.add(allUserItem);

        // Reset because onVisible can call this more than once, and a stale pick must not survive.
        marketIndex = 0;
        scopeIndex = 0;
        // Example: if initialMarket equals the value of entry 3, marketIndex becomes 3. An empty
        // argument or no match leaves 0 (all markets). Entry 0 never matches, since its value is
        // null.
        if (!StringUtils.isNullString(initialMarket)) {
            for (int i = 0; i < marketList.size(); i++) {
                if (initialMarket.equals(marketList.get(i).getValue())) {
                    marketIndex = i;
                    break;
                }
            }
        }
        // show_user_data true selects 0 ("user"); false selects 1 ("all").
        scopeIndex = (showUserData ? 0 : 1);

        // The display names are kept so the show methods can mark the current choice through
        // setCurrentData.
        marketName = marketList.get(marketIndex).getDisplayText();
        scopeName = scopeList.get(scopeIndex).getDisplayText();
        mTvMarket.setText(marketName);
        mTvScope.setText(scopeName);
    }

    @Override
    protected void onRefresh() {
        // Going back to page 1 makes onSuccess replace the rows instead of appending to them.
        page = 1;
        loadRecords();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The page is raised before the request; onError lowers it on failure, so the next
        // load-more asks for the same page again.
        mLvProfitRecord.setOnLoadMoreListener(() -> {
            page++;
            loadRecords();
        });

        // Tapping the overlay background closes it without changing the selection.
        mLlFilter.setOnClickListener(v -> hideFilter());
        // A pick updates the index and label, then reloads from page 1. The progress dialog shown
        // here is dismissed in onFinish.
        mFilterViewMarket.setOnItemClickListener((pos, item) -> {
            hideFilter();

            marketIndex = pos;
            marketName = item.getDisplayText();
            mTvMarket.setText(marketName);

            showProgressDialog();
            page = 1;
            loadRecords();
        });
        mFilterViewScope.setOnItemClickListener((pos, item) -> {
            hideFilter();

            scopeIndex = pos;
            scopeName = item.getDisplayText();
            mTvScope.setText(scopeName);

            showProgressDialog();
            page = 1;
            loadRecords();
        });
    }

    @OnClick(R.id.ll_market)
    public void onMarketClick() {
        // While the overlay is open, either header closes it, even if the other filter is the one
        // shown; only a closed overlay opens a filter.
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            hideFilter();
        } else {
            showMarketFilter();
        }
    }

    @OnClick(R.id.ll_scope)
    public void onScopeClick() {
        if (mLlFilter.getVisibility() == View.VISIBLE) {
            hideFilter();
        } else {
            showScopeFilter();
        }
    }

    /**
     * Both labels are reset because either one may be highlighted.
     */
    private void hideFilter() {
        mLlFilter.setVisibility(View.GONE);
        mTvMarket.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                arrowDownDrawable, null);
        mTvScope.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                arrowDownDrawable, null);
        mTvMarket.setTextColor(getResources().getColor(R.color.common_text));
        mTvScope.setTextColor(getResources().getColor(R.color.common_text));
    }

    private void showMarketFilter() {
        mTvMarket.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                arrowUpDrawable, null);
        mTvMarket.setTextColor(getResources().getColor(R.color.colorPrimary));

        // The list is set each time before showing, and setCurrentData receives the display name,
        // not the index.
        mFilterViewMarket.setDataList(marketList);
        mFilterViewMarket.setCurrentData(marketName);

        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewMarket.setVisibility(View.VISIBLE);
        mFilterViewScope.setVisibility(View.GONE);
    }

    private void showScopeFilter() {
        mTvScope.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                arrowUpDrawable, null);
        mTvScope.setTextColor(getResources().getColor(R.color.colorPrimary));

        mFilterViewScope.setDataList(scopeList);
        mFilterViewScope.setCurrentData(scopeName);

        mLlFilter.setVisibility(View.VISIBLE);
        mFilterViewMarket.setVisibility(View.GONE);
        mFilterViewScope.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onVisible() {
        // Runs each time the fragment becomes visible. It rebuilds the filter selection from the
        // arguments and installs a new, empty adapter.
        initFilterData();
        String currency = UserSession.getDisplayCurrency();
        adapter = new SingleMarketMakingProfitRecordAdapter(getContext());
        adapter.setCurrency(currency);
        mLvProfitRecord.setAdapter(adapter);

        showLoading();
        loadRecords();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Without a "market" argument the default is "", which selects all markets. A missing
        // show_user_data defaults to the user's own data.
        initialMarket = arguments.getString("market", "");
        showUserData = arguments.getBoolean("show_user_data", true);
    }

    private void loadRecords() {
        // initFilterData must have run first, because marketList and scopeList are built there.
        // The market is null when all markets is selected.
        String market = marketList.get(marketIndex).getValue();
        String scope = scopeList.get(scopeIndex).getValue();

        // Asks for 10 records per page. The work runs on the io scheduler and the callbacks run on
        // the main thread; the subscription ends when the fragment is destroyed.
        HttpClient.getInstance().getApi()
                .fetchSingleMarketMakingProfitRecordList(market, scope, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ItemsOnlyPage<SingleMarketMakingProfitRecord>>>() {
                    @Override
                    public void onSuccess(HttpResult<ItemsOnlyPage<SingleMarketMakingProfitRecord>> result) {
                        // The bound views are null once unbound, and a result that arrives after
                        // that is ignored.
                        if (mLvProfitRecord == null) {
                            return;
                        }
                        ItemsOnlyPage<SingleMarketMakingProfitRecord> orderPage = result.getData();
                        if (orderPage == null) {
                            return;
                        }
                        List<SingleMarketMakingProfitRecord> data = orderPage.getData();
                        if (data != null && !data.isEmpty()) {
                            showContent();
                            fillMonthDisplay(data);

                            // Page 1 replaces the rows (refresh, filter change, first load); any
                            // later page is added to the end.
                            if (page == 1) {
                                adapter.replaceRecords(data);
                            } else {
                                adapter.appendRecords(data);
                            }

                            // Points the floating header at row 0's month so it matches the new
                            // top of the list.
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
                        // Example: if a request for page 3 fails, page falls back to 2, so the
                        // next load-more asks for 3 again. A failure on page 1 shows the error
                        // state instead.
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
     * getDate is parsed as a long, and a non-numeric value throws NumberFormatException. Each
     * record gets the label from DateUtils.formatRelativeMonth, which the adapter compares between
     * rows.
     */
    private void fillMonthDisplay(List<SingleMarketMakingProfitRecord> data) {
        for (int i = 0; i < data.size(); i++) {
            SingleMarketMakingProfitRecord record = data.get(i);
            long time = Long.parseLong(record.getDate());
            record.setMonthDisplay(DateUtils.formatRelativeMonth(getContext(), time));
        }
    }
}
