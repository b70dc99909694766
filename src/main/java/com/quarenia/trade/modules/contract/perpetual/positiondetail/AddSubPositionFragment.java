/*
 * Lists, page by page with pull-to-refresh, the position change records from
 * fetchPerpetualAddSubPosition for one perpetual position passed in as a parcelable argument.
 * onCreate stores the argument, and onViewCreated sets up the rows, load-more, the empty view and
 * refresh before fetching page 1. Each successful reply writes the server's page number into
 * currPage, replaces the rows on page 1 and appends them on later pages. A row mixes per-record
 * numbers with unit labels taken from the shared position info, and colours realised profit by its
 * sign.
 */
package com.quarenia.trade.modules.contract.perpetual.positiondetail;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.R;
import com.quarenia.trade.base.model.NumberedPage;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.http.QuareNiaApi;
import com.quarenia.trade.model.perpetual.PerpetualPositionDetail;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.recyclerview.LoadMoreCallback;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView.LoadMoreItemHolder;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView.ViewHolderFactory;

import java.util.Objects;

import unnamed.PositionListBinding;
import unnamed.BaseViewBindingFragment;
import unnamed.PositionItemBinding;
import unnamed.TextColorUtils;

public final class AddSubPositionFragment extends BaseViewBindingFragment {

    /**
     * Valid from onCreateContentView until onDestroyContentView; every access goes through
     * requireBinding, which throws when it is null.
     */
    private PositionListBinding binding;

    private PerpetualPositionDetailInfo detailInfo;

    /**
     * Last page number confirmed by a successful response; the load-more callback adds 1 to it.
     */
    private int currPage = 1;

    @NonNull
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = PositionListBinding.inflate(inflater, container, false);
        return requireBinding().getRoot();
    }

    @Override
    protected void onDestroyContentView() {
        // Releases the views when the view is destroyed, since the fragment instance can outlast
        // them.
        binding = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails fast with an exception when the arguments bundle or this key is missing, so
        // detailInfo is never null afterwards.
        Parcelable extraPerpetualPositionDetailInfo =
            requireArguments().getParcelable("extra_perpetual_position_detail_info");
        Objects.requireNonNull(extraPerpetualPositionDetailInfo);
        detailInfo = (PerpetualPositionDetailInfo) extraPerpetualPositionDetailInfo;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The factory inflates one PositionItemBinding per row. Load-more continues from currPage,
        // so after page 2 it requests page 3.
        requireBinding().recyclerView.setup(new ViewHolderFactory<PerpetualPositionDetail>() {
            @NonNull
            @Override
            public LoadMoreItemHolder<PerpetualPositionDetail> createViewHolder(@NonNull ViewGroup parent) {
                PositionItemBinding binding = PositionItemBinding.inflate(getLayoutInflater(), parent, false);
                return new PositionViewHolder(binding);
            }
        }, new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                fetchPage(currPage + 1);
            }
        });
        requireBinding().recyclerView.setEmptyView(requireBinding().emptyView);

        // Pull-to-refresh always reloads from page 1, which discards previously appended pages on
        // success.
        requireBinding().refreshLayout.setOnRefreshListener(() -> fetchPage(1));

        fetchPage(1);
    }

    private void fetchPage(int page) {
        QuareNiaApi api = HttpUtils.getQuareNiaApi();
        // Requests ten records per page, keyed by the position id from the argument.
        HttpUtils.subscribeUntilDestroyView(this, api.fetchPerpetualAddSubPosition(detailInfo.getPositionId(), page, 10),
                new HttpCallback<HttpResult<NumberedPage<PerpetualPositionDetail>>>() {
            @Override
            public void onError(ResponseError responseError) {
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onComplete() {
                // Clears both indicators, because the request may have come from scrolling or from
                // a pull-to-refresh.
                requireBinding().recyclerView.finishLoading();
                requireBinding().refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<NumberedPage<PerpetualPositionDetail>> t) {
                NumberedPage<PerpetualPositionDetail> data = t.getData();
                // The server's page number, not the requested one, drives the next load-more.
                currPage = data.getCurrPage();
                // A reply for page 1 resets the list; a reply for any other page is added after
                // the existing rows.
                if (data.getCurrPage() == 1) {
                    requireBinding().recyclerView.setData(data.getData());
                } else {
                    requireBinding().recyclerView.addData(data.getData());
                }
                requireBinding().recyclerView.setHasNext(data.isHasNext());
            }
        });
    }

    private PositionListBinding requireBinding() {
        return Objects.requireNonNull(binding);
    }

    /**
     * Binds one position change record. As an inner class it reads detailInfo for the unit and
     * asset labels.
     */
    private final class PositionViewHolder extends LoadMoreItemHolder<PerpetualPositionDetail> {
        private final PositionItemBinding binding;

        public PositionViewHolder(@NonNull PositionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(int position, @NonNull PerpetualPositionDetail data) {
            binding.typeText.setText(data.getType());
            binding.createTimeText.setText(DateUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            binding.leverageText.setText(getString(R.string.string_with_x_suffix, data.getLeverage()));
            // Amount unit and asset labels come from the position info, not from the record, so
            // they repeat on every row.
            binding.amountUnitText.setText(getString(R.string.quantity_with_unit, detailInfo.getAmountUnit()));
            binding.changeText.setText(DecimalUtils.trimToEightDecimals(data.getChange()));
            binding.changeUnitText.setText(getString(R.string.string_with_asset_suffix, detailInfo.getAsset()));
            String trimDealMargin = DecimalUtils.trimToEightDecimals(data.getDealMargin());
            // A plus sign is added only when the sign is positive. For example, 12.5 becomes
            // +12.5, -3 stays -3, and 0 stays unsigned.
            if (DecimalUtils.signumString(data.getDealMargin()) > 0) {
                trimDealMargin = "+" + trimDealMargin;
            }
            binding.dealMarginText.setText(trimDealMargin);
            binding.dealMarginUnitText.setText(getString(R.string.value_in_asset, detailInfo.getAsset()));
            binding.marginAmountText.setText(DecimalUtils.trimToEightDecimals(data.getMarginAmount()));
            // The margin amount's unit label uses the asset from the position info.
            binding.marginAmountUnitText.setText(getString(R.string.profit_real_with_asset, detailInfo.getAsset()));
            // The profit text and its colour both derive from getProfitReal; the colour is
            // resolved through TextColorUtils.getSignColor with this row's context.
            binding.profitRealText.setText(DecimalUtils.trimToEightDecimals(data.getProfitReal()));
            // Third argument left at its default value (mask 2).
            binding.profitRealText.setTextColor(
                    TextColorUtils.getSignColor(data.getProfitReal(), binding.profitRealText.getContext(), 0, 2, null));
        }
    }
}
