/*
 * Shows a paged list of perpetual funding-fee records, filtered by parameters held in an
 * activity-scoped PerpetualFilterViewModel. onViewCreated wires the list, the empty view and
 * pull-to-refresh, then requests page 1 with the current filter. Filter changes, pull-to-refresh
 * and load-more all go through fetchFundingFees, requesting 10 rows per page. Its success callback
 * records the server's page number in currentPage, so the next load-more asks for that page plus
 * one. The filter LiveData must already hold a value when the view is created, since each read of
 * it is null-checked and throws otherwise.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.perpetual.PerpetualFundingFeeDetail;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.recyclerview.LoadMoreCallback;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView;
import com.quarenia.trade.widget.recyclerview.WrapEmptyRecyclerView;

import java.util.List;

import unnamed.BaseViewBindingFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import unnamed.PerpetualFilterViewModel;
import unnamed.RefreshListBinding;
import unnamed.SummaryItemBinding;

/**
 * Keeps its view binding only between onCreateContentView and onDestroyContentView; currentPage is
 * a plain field, so it outlives the view.
 */
public final class PerpetualFundingFeeFragment extends BaseViewBindingFragment {

    private RefreshListBinding binding;
    /**
     * Assigned in onViewCreated; reading it earlier hits the uninitialized-property checks below,
     * which throw.
     */
    private PerpetualFilterViewModel filterViewModel;
    private int currentPage = 1;

    /**
     * Requests one page of 10 rows with every field of filterParams, and lets the server response
     * decide whether the list is replaced or extended.
     */
    private final void fetchFundingFees(int page, PerpetualFilterViewModel.FilterParams filterParams) {
        HttpUtils.subscribeUntilDestroyView(this,
                HttpUtils.getQuareNiaApi().fetchPerpetualFundingFeeList(page, 10, filterParams.getMarket(),
                        filterParams.getTypeParam(), filterParams.getDirectionParam(),
                        filterParams.getStartDate(), filterParams.getEndDate()),
                new HttpCallback<HttpResult<NumberedPage<PerpetualFundingFeeDetail>>>() {
                    @Override
                    public void onError(ResponseError responseError) {
                        Intrinsics.checkNotNullParameter(responseError, "responseError");
                        ToastUtils.show(responseError.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<NumberedPage<PerpetualFundingFeeDetail>> httpResult) {
                        Intrinsics.checkNotNullParameter(httpResult, "t");
                        // The server's currPage, not the requested page, drives both currentPage
                        // and the replace/append choice below.
                        NumberedPage<PerpetualFundingFeeDetail> data = httpResult.getData();
                        PerpetualFundingFeeFragment fragment = PerpetualFundingFeeFragment.this;
                        // Only updated on success, so a failed load-more leaves currentPage alone
                        // and the next scroll asks for the same page again. For example, if page 3
                        // fails, currentPage stays 2 and the retry requests 3.
                        setCurrentPage(fragment, data.getCurrPage());
                        // Page 1 replaces whatever is shown, so a refresh or filter change clears
                        // rows from the previous filter. Later pages are appended.
                        if (data.getCurrPage() == 1) {
                            SimpleLoadMoreRecyclerView recyclerView = getBindingOf(fragment).recyclerView;
                            List<PerpetualFundingFeeDetail> list = data.getData();
                            Intrinsics.checkNotNullExpressionValue(list, "data");
                            recyclerView.setData(list);
                        } else {
                            SimpleLoadMoreRecyclerView recyclerView = getBindingOf(fragment).recyclerView;
                            List<PerpetualFundingFeeDetail> list = data.getData();
                            Intrinsics.checkNotNullExpressionValue(list, "data");
                            recyclerView.addData(list);
                        }
                        // When hasNext is false, the list is told there is nothing further to
                        // load.
                        getBindingOf(fragment).recyclerView.setHasNext(data.isHasNext());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getBindingOf(PerpetualFundingFeeFragment.this).recyclerView.finishLoading();
                        getBindingOf(PerpetualFundingFeeFragment.this).refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Throws if called while no view exists, for example from a callback arriving after
     * onDestroyContentView cleared the binding.
     */
    private RefreshListBinding getBinding() {
        RefreshListBinding refreshListBinding = this.binding;
        Intrinsics.checkNotNull(refreshListBinding);
        return refreshListBinding;
    }

    /**
     * Called by the LiveData observer each time the shared filter emits, and always restarts at
     * page 1.
     */
    private static final void onFilterChanged(PerpetualFundingFeeFragment perpetualFundingFeeFragment, PerpetualFilterViewModel.FilterParams filterParams) {
        Intrinsics.checkNotNullParameter(perpetualFundingFeeFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(filterParams, "it");
        perpetualFundingFeeFragment.fetchFundingFees(1, filterParams);
    }

    /**
     * Pull-to-refresh handler: rereads the current filter value and reloads from page 1.
     */
    private static final void onRefreshFilter(PerpetualFundingFeeFragment perpetualFundingFeeFragment) {
        Intrinsics.checkNotNullParameter(perpetualFundingFeeFragment, "this$0");
        PerpetualFilterViewModel perpetualFilterViewModel = perpetualFundingFeeFragment.filterViewModel;
        if (perpetualFilterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
            throw null;
        }

        PerpetualFilterViewModel.FilterParams filterParams = perpetualFilterViewModel.getSecondFilterLiveData().getValue();
        Intrinsics.checkNotNull(filterParams);
        Intrinsics.checkNotNullExpressionValue(filterParams, "filterViewModel.fundFeeFilterLD.value!!");
        perpetualFundingFeeFragment.fetchFundingFees(1, filterParams);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = RefreshListBinding.inflate(inflater, container, false);
        FrameLayout frameLayout = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.root");
        return frameLayout;
    }

    @Override
    protected void onDestroyContentView() {
        // Drops the binding so the destroyed view hierarchy isn't kept alive by this fragment.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Scoping the ViewModel to the activity means sibling fragments in the same activity get
        // this same instance, so their filter choices reach this list.
        ViewModel viewModel = new ViewModelProvider(requireActivity())
                .get(PerpetualFilterViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(requireActivity()).get(PerpetualFilterViewModel::class.java)");
        PerpetualFilterViewModel filterViewModel = (PerpetualFilterViewModel) viewModel;
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view doesn't stack up observers.
        filterViewModel.getSecondFilterLiveData().observe(getViewLifecycleOwner(), params -> onFilterChanged(this, params));
        Unit unit = Unit.INSTANCE;
        this.filterViewModel = filterViewModel;
        getBinding().recyclerView.setup(new SimpleLoadMoreRecyclerView.ViewHolderFactory<PerpetualFundingFeeDetail>() {

            @Override
            public SimpleLoadMoreRecyclerView.LoadMoreItemHolder<PerpetualFundingFeeDetail> createViewHolder(ViewGroup viewGroup) {
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                SummaryItemBinding inflate = SummaryItemBinding.inflate(getLayoutInflater(), viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n                        layoutInflater,\n                        parent,\n                        false)");
                return new FundingFeeViewHolder(requireContext, inflate);
            }
        }, new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // Derived from the last page the server confirmed: after page 2 loads, currentPage
                // is 2 and this asks for 3.
                int nextPage = PerpetualFundingFeeFragment.getCurrentPage(PerpetualFundingFeeFragment.this) + 1;
                PerpetualFilterViewModel perpetualFilterViewModel = PerpetualFundingFeeFragment.getFilterViewModel(PerpetualFundingFeeFragment.this);
                if (perpetualFilterViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
                    throw null;
                }
                PerpetualFilterViewModel.FilterParams filterParams = perpetualFilterViewModel.getSecondFilterLiveData().getValue();
                Intrinsics.checkNotNull(filterParams);
                Intrinsics.checkNotNullExpressionValue(filterParams, "filterViewModel.fundFeeFilterLD.value!!");
                requestFundingFees(PerpetualFundingFeeFragment.this, nextPage, filterParams);
            }
        });
        WrapEmptyRecyclerView wrapEmptyRecyclerView = getBinding().recyclerView;
        TextView textView = getBinding().refreshEmpty;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvEmpty");
        // The empty-state text view is handed to the list so it can be shown when the list has no
        // rows.
        wrapEmptyRecyclerView.setEmptyView(textView);
        getBinding().refreshLayout.setOnRefreshListener(() -> onRefreshFilter(this));
        // currentPage survives view recreation, so a new view always starts again from page 1,
        // which onSuccess uses to replace the list.
        int tmpPage = 1;
        PerpetualFilterViewModel perpetualFilterViewModel = this.filterViewModel;
        if (perpetualFilterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
            throw null;
        }
        PerpetualFilterViewModel.FilterParams filterParams = perpetualFilterViewModel.getSecondFilterLiveData().getValue();
        Intrinsics.checkNotNull(filterParams);
        Intrinsics.checkNotNullExpressionValue(filterParams, "filterViewModel.fundFeeFilterLD.value!!");
        fetchFundingFees(tmpPage, filterParams);
    }

    /**
     * Static accessors give the anonymous callback classes above access to this fragment's private
     * members.
     */
    public static final void requestFundingFees(PerpetualFundingFeeFragment perpetualFundingFeeFragment, int page, PerpetualFilterViewModel.FilterParams filterParams) {
        perpetualFundingFeeFragment.fetchFundingFees(page, filterParams);
    }

    public static final RefreshListBinding getBindingOf(PerpetualFundingFeeFragment perpetualFundingFeeFragment) {
        return perpetualFundingFeeFragment.getBinding();
    }

    public static final PerpetualFilterViewModel getFilterViewModel(PerpetualFundingFeeFragment perpetualFundingFeeFragment) {
        return perpetualFundingFeeFragment.filterViewModel;
    }

    public static final int getCurrentPage(PerpetualFundingFeeFragment perpetualFundingFeeFragment) {
        return perpetualFundingFeeFragment.currentPage;
    }

    public static final void setCurrentPage(PerpetualFundingFeeFragment perpetualFundingFeeFragment, int i2) {
        perpetualFundingFeeFragment.currentPage = i2;
    }

}
