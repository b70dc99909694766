/*
 * Shows a paged list of margin loan records, filtered by market and by status, and reloads it
 * whenever a filter changes. initViews joins an adapter, an empty-view handler and swipe-refresh
 * into a list wrapper, and bindListeners connects the two dropdown widgets. Every load goes
 * through loadRecords, which calls the loan-record API with the current accountId, selectedStatus
 * and page. The page field is shared by refresh, load-more, error handling and the detail screen,
 * so each path resets, advances or rolls it back around a request. Dropdown visibility changes
 * only through setDropdownState, which keeps the mask, both panels and both button styles in step.
 */
package com.quarenia.trade.modules.assets.margin.loanrecord.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.recyclerView.ListEventListener;
import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.base.component.recyclerView.NoOpListEventListener;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewBuilder;
import com.quarenia.trade.base.component.recyclerView.RecyclerViewWrapper;
import com.quarenia.trade.base.model.ItemsOnlyPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.modules.assets.margin.loanrecord.detail.MarginLoanRecordDetailActivity;
import com.quarenia.trade.modules.assets.margin.loanrecord.list.widget.FilterMarginMarketWidget;
import com.quarenia.trade.modules.assets.margin.loanrecord.list.widget.FilterStatusWidget;
import com.quarenia.trade.modules.assets.margin.loanrecord.list.widget.FilterStatusWidget.FilterStatus;
import com.quarenia.trade.modules.trade.model.LoanRecord;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.widget.TextWithDrawableView;

import java.util.List;

import unnamed.EmptyViewHandler;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.LoanRecordBinder;
import unnamed.SwipeRefreshHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MarginLoanRecordActivity extends BaseActivity {

    /**
     * Arrow icons that setDropdownState swaps onto the end of the filter buttons; the active one
     * marks the button whose panel is open.
     */
    private Drawable inactiveArrow;
    private Drawable activeArrow;

    private TextWithDrawableView marketFilterButton;
    private TextWithDrawableView statusFilterButton;

    private LinearLayout marketPanel;
    private LinearLayout statusPanel;
    private FrameLayout maskView;

    /**
     * Built in initViews; loadRecords pushes each fetched page into it, and the error path ends
     * its refresh.
     */
    private RecyclerViewWrapper<LoanRecord> listController;

    // 市场选择器
    private FilterMarginMarketWidget marketFilter;

    // 状态选择器
    private FilterStatusWidget statusFilter;

    private MultiHolderAdapter<LoanRecord> adapter;

    // 加载状态
    private EmptyViewHandler emptyViewHelper;

    // 用来区分当前选择的市场
    private int accountId = 0;

    /**
     * Current status filter, set from FilterStatusWidget's listener and sent with each request and
     * to the detail screen.
     */
    private FilterStatus selectedStatus = FilterStatus.ALL;

    //当前页号
    private int page = 1;

    /**
     * Starts this screen with no extras, so it opens on the initial filters: accountId 0 and ALL.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MarginLoanRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requests one page of records and hands it to listController. The loading view is shown only
     * if it is not already showing. limit also decides whether more pages may follow.
     */
    private void loadRecords(int accountId, FilterStatus status, int page, int limit) {
        if (!emptyViewHelper.isLoading()) {
            emptyViewHelper.showLoading();
        }

        final int limitFinal = limit;

        // 选择全部时不按状态筛选
        String statusQuery = status.toString().toLowerCase();
        // FilterStatus does not override toString, so the query is the constant's name in lower
        // case; for example BURST gives "burst". Only ALL matches here.
        if (FilterStatus.ALL.toString().toLowerCase().equals(statusQuery)) {
            statusQuery = "";
        }

        // Both the field and the local copy are set to 1, so the request, pageFinal and later
        // load-more steps all count from the first page.
        if (page < 1) {
            this.page = 1;
            page = 1;
        }

        // Captured for the callback, where pageFinal == 1 is passed to updateData as the
        // first-page flag.
        final int pageFinal = page;

        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // stream is ended at DESTROY, so no callback touches views after that.
        HttpClient.getInstance().getApi()
                .loanRecord(accountId, statusQuery, page, limit)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ItemsOnlyPage<LoanRecord>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Undoes the ++page made by onLoadMore, so the next load-more asks for the
                        // same page again; a failed request for page 3 leaves page at 2.
                        MarginLoanRecordActivity.this.page--;
                        listController.finishRefresh();
                    }

                    @Override
                    public void onSuccess(HttpResult<ItemsOnlyPage<LoanRecord>> result) {
                        ItemsOnlyPage<LoanRecord> page1 = result.getData();
                        if (page1 == null) return;

                        List<LoanRecord> data = page1.getData();
                        // The third argument says whether more pages may follow: with limit 30, a
                        // page of 30 records gives true and a page of 12 gives false.
                        listController.updateData(pageFinal == 1, data, limitFinal <= data.size());
                    }
                });
    }

    /**
     * Handles row events from LoanRecordBinder, and only event 0 opens the detail screen. The
     * tapped record arrives in msg.obj. The current filters and page go with it under request code
     * 101, which onActivityResult checks.
     */
    private MultiHolderAdapter.ItemCallback createItemClickListener() {
        return (adapterPosition, what, child, msg) -> {
            if(what == 0) {
                // Drops a tap that AppUtils treats as a repeat, so one tap does not open two
                // detail screens.
                if (AppUtils.isRepeatClick()) {
                    return;
                }
                MarginLoanRecordDetailActivity.start(this, (LoanRecord) msg.obj, accountId, selectedStatus.toString(), page, 101);
            }
        };
    }

    /**
     * Drives paging for the wrapper, with 30 records per request: load-more advances page before
     * requesting it, and refresh starts again from page 1.
     */
    private ListEventListener createLoadMoreListener() {
        return new NoOpListEventListener() {
            @Override
            public void onLoadMore() {
                // The pre-increment stores the new page in the field before the call; page 2
                // becomes 3 and page 3 is requested.
                loadRecords(accountId, selectedStatus, ++page, 30);
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadRecords(accountId, selectedStatus, 1, 30);
            }
        };
    }

    /**
     * 当前是否正显示市场选择器
     *
     * @return 是
     */
    private boolean isMarketPanelVisible() {
        return marketPanel.getVisibility() == View.VISIBLE;
    }


    /**
     * 当前是否正显示状态选择器
     *
     * @return 是
     */
    private boolean isStatusPanelVisible() {
        return statusPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * 当前遮罩是否见到
     *
     * @return 是
     */
    private boolean isMaskVisible() {
        return maskView.getVisibility() == View.VISIBLE;
    }

    /**
     * 下拉菜单的状态
     */
    public enum DropdownState {
        /**
         * 显示第一个下拉菜单
         */
        MENU1,
        /**
         * 显示第二个下拉菜单
         */
        MENU2,
        /**
         * 不显示下拉菜单
         */
        NONE,
    }

    /**
     * 切换下拉菜单状态
     *
     * @param state 指定菜单
     */
    private void setDropdownState(DropdownState state) {

        // Each case sets all three containers and both buttons. After any call, at most one panel
        // is visible, and the mask is shown only alongside a panel.
        switch (state) {
            case MENU1:
                maskView.setVisibility(View.VISIBLE);
                marketPanel.setVisibility(View.VISIBLE);
                statusPanel.setVisibility(View.GONE);

                marketFilterButton.setDrawableEnd(activeArrow);
                marketFilterButton.setTextColor(getResources().getColor(R.color.font_active));
                statusFilterButton.setDrawableEnd(inactiveArrow);
                statusFilterButton.setTextColor(getResources().getColor(R.color.font_inactive));
                break;
            case MENU2:
                maskView.setVisibility(View.VISIBLE);
                marketPanel.setVisibility(View.GONE);
                statusPanel.setVisibility(View.VISIBLE);

                marketFilterButton.setDrawableEnd(inactiveArrow);
                marketFilterButton.setTextColor(getResources().getColor(R.color.font_inactive));
                statusFilterButton.setDrawableEnd(activeArrow);
                statusFilterButton.setTextColor(getResources().getColor(R.color.font_active));
                break;
            case NONE:
                maskView.setVisibility(View.GONE);
                marketPanel.setVisibility(View.GONE);
                statusPanel.setVisibility(View.GONE);

                marketFilterButton.setDrawableEnd(inactiveArrow);
                marketFilterButton.setTextColor(getResources().getColor(R.color.font_inactive));
                statusFilterButton.setDrawableEnd(inactiveArrow);
                statusFilterButton.setTextColor(getResources().getColor(R.color.font_inactive));
                break;
            default:
                break;
        }


    }

    /**
     * 更新当前状态
     */
    private void updateStatusLabel() {
        // Sets the status button's text from selectedStatus. It runs at the end of initViews and
        // after every status pick, so the label matches the filter in use.
        switch (selectedStatus) {
            case ALL:
                statusFilterButton.setText(R.string.margin_loan_record_all);
                break;
            case PASS:
                statusFilterButton.setText(R.string.margin_loan_record_no_overdue);
                break;
            case ARREARS:
                statusFilterButton.setText(R.string.margin_loan_record_overdue);
                break;
            case BURST:
                statusFilterButton.setText(R.string.margin_loan_record_overdue_and_broken);
                break;
            case FINISH:
                statusFilterButton.setText(R.string.margin_loan_record_fulfilled);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.margin_loan_record;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_margin_loan_record;
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.inactiveArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_next_grey_small);
        this.activeArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_previous_blue_small);

        this.marketFilterButton = findViewById(R.id.market_filter);
        this.statusFilterButton = findViewById(R.id.status_filter);
        this.maskView = findViewById(R.id.mask);
        this.marketPanel = findViewById(R.id.market_panel);
        this.statusPanel = findViewById(R.id.status_panel);
        this.marketFilter = findViewById(R.id.filter_margin_market_widget);
        this.statusFilter = findViewById(R.id.filter_status_widget);

        adapter = new MultiHolderAdapter<>(this);
        adapter.registerRenderer(1, new LoanRecordBinder());
        adapter.setItemCallback(createItemClickListener());

        // 加载状态相关
        emptyViewHelper = new EmptyViewHandler(findViewById(R.id.empty_view));

        // The builder joins the list, swipe-refresh, empty view, paging listener and adapter;
        // build() yields the wrapper that loadRecords and the callbacks use.
        RecyclerViewBuilder<LoanRecord> builder = new RecyclerViewBuilder<>(findViewById(R.id.list));

        builder.setRefreshView(new SwipeRefreshHandler(findViewById(R.id.refresh)));
        builder.setEmptyView(emptyViewHelper);
        builder.setListener(createLoadMoreListener());
        builder.setAdapter(adapter);
        this.listController = builder.build();
        // Puts the ALL label on the status button before any data arrives, since the status widget
        // ticks nothing until it is tapped.
        updateStatusLabel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            // Reloads from page 1 when the detail screen returns RESULT_OK, so the fetched
            // records replace the list.
            page = 1;
            loadRecords(accountId, selectedStatus, 1, 30);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping either filter button while any dropdown is open closes it, even when the other
        // button's panel is the one open, and a second tap then opens the chosen panel. A button
        // opens its own panel only when nothing is open. Tapping the mask closes whatever is open.
        switch (v.getId()) {
            case R.id.market_filter:
                if (this.isMaskVisible()) {
                    setDropdownState(DropdownState.NONE);
                } else {
                    if (isMarketPanelVisible()) {
                        setDropdownState(DropdownState.NONE);
                    } else {
                        setDropdownState(DropdownState.MENU1);
                    }
                }
                break;
            case R.id.status_filter:
                if (this.isMaskVisible()) {
                    setDropdownState(DropdownState.NONE);
                } else {
                    if (isStatusPanelVisible()) {
                        setDropdownState(DropdownState.NONE);
                    } else {
                        setDropdownState(DropdownState.MENU2);
                    }
                }
                break;
            case R.id.mask:
                setDropdownState(DropdownState.NONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        marketFilterButton.setOnClickListener(this);
        statusFilterButton.setOnClickListener(this);
        maskView.setOnClickListener(this);

        // A market pick stores its accountId. An accountId of 0 is labelled as all markets; any
        // other shows the sell asset type and buy asset type joined by a slash. Unlike a status
        // pick, it always closes the dropdown and reloads from page 1, even when the same market
        // is picked again.
        marketFilter.setOnFilterStatusChangedListener(marginMarket -> {
            this.accountId = marginMarket.getAccountId();
            if (this.accountId == 0) {
                marketFilterButton.setText(R.string.all_market);
            } else {
                marketFilterButton.setText(marginMarket.getSellAssetType()+"/"+marginMarket.getBuyAssetType());
            }

            // 刷新列表
            setDropdownState(DropdownState.NONE);
            requestData();
        });

        // selectedStatus is stored even when it is unchanged, but a reload happens only when the
        // widget reports a new status. The label and the dropdown are updated in both cases.
        statusFilter.setOnFilterStatusChangedListener((status, isChanged) -> {
            this.selectedStatus = status;
            if(isChanged) {
                requestData();
            }
            updateStatusLabel();

            setDropdownState(DropdownState.NONE);
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The assignment inside the argument resets the field to 1 and also passes 1, so the next
        // load-more asks for page 2.
        loadRecords(accountId, selectedStatus, page = 1, 30);
    }
}
