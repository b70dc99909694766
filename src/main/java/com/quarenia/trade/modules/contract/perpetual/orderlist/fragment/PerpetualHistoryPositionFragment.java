/*
 * Lists closed perpetual positions page by page, filtered by the activity-scoped
 * PerpetualFilterViewModel that PerpetualOrderTabFragment also obtains. A filter change, a
 * pull-to-refresh and the initial view setup each load page 1. Reaching the end of the list loads
 * currPage + 1. Each load uses the filter LiveData's current value. The page number in the
 * response decides whether the recycler view replaces or appends rows, and completion stops both
 * loading indicators. The binding exists only between onCreateContentView and
 * onDestroyContentView.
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
import com.quarenia.trade.model.perpetual.PerpetualHistoryPosition;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.recyclerview.LoadMoreCallback;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView;
import com.quarenia.trade.widget.recyclerview.WrapEmptyRecyclerView;

import unnamed.AssetSummaryBinding;
import unnamed.BaseViewBindingFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import unnamed.PerpetualFilterViewModel;
import unnamed.PositionListBinding;

public final class PerpetualHistoryPositionFragment extends BaseViewBindingFragment {
    /**
     * Null outside the view's lifetime; code reads it through getBinding.
     */
    private PositionListBinding binding;
    private PerpetualFilterViewModel filterViewModel;
    /**
     * Last page number the server reported; load-more asks for currPage + 1, so after page 2
     * arrives the next scroll asks for page 3.
     */
    private int currPage = 1;

    private void loadPositions(int page, PerpetualFilterViewModel.FilterParams filterParams) {
        // Sends the filter's market, type, date range and direction with a page size of 10.
        HttpUtils.subscribeUntilDestroyView(this, HttpUtils.getQuareNiaApi().fetchPerpetualHistoryPositionList(
                filterParams.getMarket(),
                filterParams.getTypeParam(),
                page, 10,
                filterParams.getStartDate(),
                filterParams.getEndDate(),
                filterParams.getDirectionParam()), new HttpCallback<HttpResult<NumberedPage<PerpetualHistoryPosition>>>() {
            @Override
            public void onError(ResponseError responseError) {
                Intrinsics.checkNotNullParameter(responseError, "responseError");
                // An error only shows a toast; currPage is left unchanged, so the next load-more
                // asks for the same page again.
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the load-more footer and the pull-to-refresh spinner once the request
                // completes.
                getBinding().recyclerView.finishLoading();
                getBinding().refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(HttpResult<NumberedPage<PerpetualHistoryPosition>> t) {
                Intrinsics.checkNotNullParameter(t, "t");
                NumberedPage<PerpetualHistoryPosition> data = t.getData();
                // Taken from the response rather than from the requested page, so load-more
                // continues from what the server returned.
                currPage = data.getCurrPage();
                // Page 1 replaces the rows, which is how refresh and filter changes drop the old
                // list; any other page appends.
                if (data.getCurrPage() == 1) {
                    getBinding().recyclerView.setData(data.getData());
                } else {
                    getBinding().recyclerView.addData(data.getData());
                }
                getBinding().recyclerView.setHasNext(data.isHasNext());
            }
        });
    }

    /**
     * Throws NullPointerException when no view exists.
     */
    private PositionListBinding getBinding() {
        PositionListBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * Any new filter value restarts the list from page 1.
     */
    private static final void onFilterChanged(PerpetualHistoryPositionFragment this$0, PerpetualFilterViewModel.FilterParams it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.loadPositions(1, it);
    }

    /**
     * Refresh reloads page 1 with the current filter; a null filter value throws.
     */
    private static final void onRefreshRequested(PerpetualHistoryPositionFragment this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        PerpetualFilterViewModel perpetualFilterViewModel = this$0.filterViewModel;
        if (perpetualFilterViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
            throw null;
        }
        PerpetualFilterViewModel.FilterParams value = perpetualFilterViewModel.getFirstFilterLiveData().getValue();
        Intrinsics.checkNotNull(value);
        Intrinsics.checkNotNullExpressionValue(value, "filterViewModel.historyPositionFilterLD.value!!");
        this$0.loadPositions(1, value);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        this.binding = PositionListBinding.inflate(inflater, parent, false);
        FrameLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void onDestroyContentView() {
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Activity scope means this fragment shares the filter instance with the other fragments
        // of the same activity.
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        ViewModel baseViewModel = viewModelProvider.get(PerpetualFilterViewModel.class);
        Intrinsics.checkNotNullExpressionValue(baseViewModel, "ViewModelProvider(requireActivity()).get(PerpetualFilterViewModel::class.java)");
        PerpetualFilterViewModel perpetualFilterViewModel = (PerpetualFilterViewModel) baseViewModel;
        // Observed with the view's lifecycle owner, so the observer goes away with the view and is
        // added again when the view is recreated.
        perpetualFilterViewModel.getFirstFilterLiveData().observe(getViewLifecycleOwner(), it -> onFilterChanged(this, it));
        Unit unit = Unit.INSTANCE;
        this.filterViewModel = perpetualFilterViewModel;
        // Each row inflates an AssetSummaryBinding and wraps it in a HistoryPositionViewHolder
        // with the fragment's context.
        getBinding().recyclerView.setup(new SimpleLoadMoreRecyclerView.ViewHolderFactory<PerpetualHistoryPosition>() {
            @Override
            public SimpleLoadMoreRecyclerView.LoadMoreItemHolder<PerpetualHistoryPosition> createViewHolder(ViewGroup parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                Context context = PerpetualHistoryPositionFragment.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                AssetSummaryBinding inflate = AssetSummaryBinding.inflate(PerpetualHistoryPositionFragment.this.getLayoutInflater(), parent, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n                        layoutInflater,\n                        parent,\n                        false)");
                return new HistoryPositionViewHolder(context, inflate);
            }
        }, new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                PerpetualHistoryPositionFragment perpetualHistoryPositionFragment = PerpetualHistoryPositionFragment.this;
                int i = currPage + 1;
                PerpetualFilterViewModel perpetualFilterViewModel = filterViewModel;
                if (perpetualFilterViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
                    throw null;
                }
                PerpetualFilterViewModel.FilterParams value = perpetualFilterViewModel.getFirstFilterLiveData().getValue();
                Intrinsics.checkNotNull(value);
                Intrinsics.checkNotNullExpressionValue(value, "filterViewModel.historyPositionFilterLD.value!!");
                perpetualHistoryPositionFragment.loadPositions(i, value);
            }
        });
        WrapEmptyRecyclerView wrapEmptyRecyclerView = getBinding().recyclerView;
        TextView textView = getBinding().emptyView;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvEmpty");
        wrapEmptyRecyclerView.setEmptyView(textView);
        getBinding().refreshLayout.setOnRefreshListener(() -> onRefreshRequested(this));
        // The first load always starts from page 1, so a recreated view rebuilds the list from
        // the top.
        int i = 1;
        PerpetualFilterViewModel currentFilterViewModel = filterViewModel;
        if (currentFilterViewModel != null) {
            PerpetualFilterViewModel.FilterParams value = currentFilterViewModel.getFirstFilterLiveData().getValue();
            // The filter LiveData must already hold a value here; a null value throws.
            Intrinsics.checkNotNull(value);
            Intrinsics.checkNotNullExpressionValue(value, "filterViewModel.historyPositionFilterLD.value!!");
            loadPositions(i, value);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
        throw null;
    }
}
