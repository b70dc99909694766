/*
 * Shows the signed-in user's fiat currency trade records as a paged list that can be filtered,
 * refreshed and scrolled for more. The view model holds the current filter, and each filter
 * change, pull to refresh or scroll to the end calls fetchRecords, which loads one page and either
 * replaces or appends the adapter's records. A generation counter shared by all calls drops page
 * results that arrive after a newer first-page query. The companion's jump method starts the
 * screen and passes the buy and sell partners on as intent extras.
 */
package com.quarenia.trade.modules.assets.fiatcurrency.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.base.component.activity.BaseViewBindingActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyRecord;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyRecords;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.recyclerview.LoadMoreCallback;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityFiatCurrencyRecordListBinding;
import unnamed.ClickFilter;
import unnamed.NightModeHelper;
import unnamed.FiatRecordAdapter;
import unnamed.FiatRecordFilterDialogFragment;
import unnamed.FiatRecordFilterModel;
import unnamed.FiatRecordViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.StatusBarHelper;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public final class FiatCurrencyRecordListActivity extends BaseViewBindingActivity {
    public static final FiatCurrencyRecordListActivity.Companion Companion = new FiatCurrencyRecordListActivity.Companion();
    private ActivityFiatCurrencyRecordListBinding binding;
    private FiatRecordAdapter recordAdapter;
    private FiatRecordViewModel viewModel;
    /**
     * Page number of the last result that was accepted; load more asks for this plus one. It only
     * moves on a successful, current response, so after an error the same next page is requested
     * again.
     */
    private int currentPage = 1;
    // Bumped each time page 1 is requested, so that responses from an earlier query are dropped.
    private int requestGeneration = 0;
    /**
     * Attached to the recycler view as a scroll listener; each load more uses whatever filter the
     * view model holds at that moment.
     */
    private final LoadMoreCallback loadMoreListener = new LoadMoreCallback() {
        @Override
        public void onLoadMore() {
            fetchRecords(viewModel.getFilter().getValue(), currentPage + 1);
        }
    };

    private final void fetchRecords(final FiatRecordFilterModel filterModel, final int page) {
        if (page == 1) {
            requestGeneration++;
        }
        // Captured per request. For example, the first filter load runs as generation 1, then a
        // new filter makes generation 2; when the generation 1 reply arrives, 1 differs from 2 and
        // it is ignored. A page 2 request keeps the generation it started with and is accepted
        // unless a new page 1 request has been made since.
        final int generation = requestGeneration;
        HttpUtils.subscribeUntilDestroy(this, HttpUtils.getQuareNiaApi().fetchFiatCurrencyRecords(filterModel.getTradeType(), filterModel.getStatus(), filterModel.getAsset(), page), new HttpCallback<HttpResult<FiatCurrencyRecords>>() {
            @Override
            public void onError(ResponseError responseError) {
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This cleanup has no generation check, so a superseded request still ends the
                // loading state and stops the refresh spinner.
                recordAdapter.setLoadState(2);
                loadMoreListener.finishLoading();
                binding.refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(HttpResult<FiatCurrencyRecords> result) {
                if (generation != requestGeneration) {
                    return;
                }
                FiatCurrencyRecords records = result.getData();
                currentPage = page;
                // Chooses between replace and append using the page number in the response, not
                // the one requested.
                if (records.getPage() == 1) {
                    recordAdapter.setRecords(records.getRecords());
                } else {
                    recordAdapter.addRecords(records.getRecords());
                }

                // Load more stays on until the response's page equals its total; for example, page
                // 3 with a total of 3 turns it off.
                loadMoreListener.setLoadMoreEnabled(records.getPage() != records.getTotal());
                // The empty view is shown when the adapter reports exactly one item, not zero.
                if (recordAdapter.getItemCount() == 1) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private final void showFilterDialogFragment() {
        // Ignores taps that come within 600 ms of the last accepted one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // If showing the dialog throws, the error is printed and the dialog just does not
            // appear.
            try {
                FiatRecordFilterDialogFragment dialogFragment = new FiatRecordFilterDialogFragment();
                dialogFragment.show(this.getSupportFragmentManager(), "FiatRecordFilterDialogFragment");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * onCreate reads this.binding right after super.onCreate, so it depends on this method having
     * run by then.
     */
    @Override
    protected View createContentView() {
        this.binding = ActivityFiatCurrencyRecordListBinding.inflate(this.getLayoutInflater());
        ConstraintLayout root = this.binding.getRoot();
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar icons are dark on the light theme and light in night mode.
        Operator barConfig = UltimateBarX.statusBar(this).light(!NightModeHelper.isNightMode());
        ConstraintLayout statusAndActionLayout = this.binding.clStatusAndAction;
        StatusBarHelper.fitStatusBar(barConfig, this, statusAndActionLayout);
        barConfig.apply();
        this.viewModel = new ViewModelProvider(this).get(FiatRecordViewModel.class);

        // getParcelableExtra returns null when the extra is missing, and that null is passed to
        // the view model as it is.
        Parcelable buyPartners = this.getIntent().getParcelableExtra("extra_buy_partners");
        this.viewModel.setBuyPartners((FiatCurrencyPartners) buyPartners);

        Parcelable sellPartners = this.getIntent().getParcelableExtra("extra_sell_partners");
        this.viewModel.setSellPartners((FiatCurrencyPartners) sellPartners);

        // LiveData calls observers only once the activity is started, which is after onCreate has
        // assigned recordAdapter below. If the filter already holds a value, that delivery is the
        // first page 1 load.
        this.viewModel.getFilter().observe(this, filterModel -> {
            fetchRecords(filterModel, 1);
        });

        this.binding.backButton.setOnClickListener(v -> {
            finish();
        });

        this.binding.filterButton.setOnClickListener(v -> {
            showFilterDialogFragment();
        });

        // Pull to refresh goes back to page 1 with the current filter. This also raises the
        // generation, so any load more still in flight is dropped.
        this.binding.refreshLayout.setOnRefreshListener(() -> {
            fetchRecords(viewModel.getFilter().getValue(), 1);
        });

        // Tapping a row turns the record into a detail record through the view model and opens the
        // detail screen. Unit is returned because the adapter expects a Kotlin function.
        this.recordAdapter = new FiatRecordAdapter(this, new Function1() {
            @Override
            public Object invoke(Object record) {
                FiatCurrencyRecordDetailActivity.Companion.start(FiatCurrencyRecordListActivity.this, viewModel.toDetailRecord((FiatCurrencyRecord) record));
                return Unit.INSTANCE;
            }
        });

        RecyclerView recyclerView = this.binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.recordAdapter);
        recyclerView.addOnScrollListener(this.loadMoreListener);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Entry point for callers; the partner objects given here become the extras that onCreate
         * reads.
         */
        public final void jump(Context context, FiatCurrencyPartners buyPartners, FiatCurrencyPartners sellPartners) {
            // Without a logged-in user, a login request is posted instead of opening the list
            if (!UserSession.hasToken(AppContextHolder.getContext())) {
                EventBus.getDefault().post(new NeedLoginEvent());
                return;
            }
            // Any failure in starting the activity is printed and swallowed, so the caller gets no
            // error.
            try {
                Intent intent = new Intent(context, FiatCurrencyRecordListActivity.class);
                intent.putExtra("extra_buy_partners", buyPartners);
                intent.putExtra("extra_sell_partners", sellPartners);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
