/*
 * Shows one perpetual position's funding fee history as a paged list with pull-to-refresh, using
 * fetchPerpetualFundingFee and the position id from the parcelable argument. onCreate reads the
 * argument, and onViewCreated sets up rows, load-more, the empty view and refresh, then fetches
 * page 1. fetchPage loads ten records at a time; on success it stores the server's page number in
 * currPage and either replaces or appends rows. Each row reuses a generic price row layout whose
 * four slots hold the time, the rate as a percentage, a funding label and the funding amount.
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
import com.quarenia.trade.model.perpetual.PerpetualFundingFee;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.recyclerview.LoadMoreCallback;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView.LoadMoreItemHolder;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView.ViewHolderFactory;

import java.util.Objects;

import unnamed.DigitalPriceRowBinding;
import unnamed.BaseViewBindingFragment;
import unnamed.PositionListBinding;

public final class FundingFeeFragment extends BaseViewBindingFragment {

    /**
     * Non-null only while the content view exists; requireBinding enforces this for every access.
     */
    private PositionListBinding binding;

    private PerpetualPositionDetailInfo detailInfo;

    /**
     * Updated from each successful response so that the next load-more asks for the following
     * page.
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
        binding = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Parcelable extraPerpetualPositionDetailInfo =
            requireArguments().getParcelable("extra_perpetual_position_detail_info");
        // Throws immediately when the argument is missing, rather than failing later inside
        // fetchPage.
        Objects.requireNonNull(extraPerpetualPositionDetailInfo);
        detailInfo = (PerpetualPositionDetailInfo) extraPerpetualPositionDetailInfo;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows are FundingFeeViewHolder instances, and load-more asks for currPage + 1.
        requireBinding().recyclerView.setup(new ViewHolderFactory<PerpetualFundingFee>() {
            @NonNull
            @Override
            public LoadMoreItemHolder<PerpetualFundingFee> createViewHolder(@NonNull ViewGroup parent) {
                DigitalPriceRowBinding binding = DigitalPriceRowBinding.inflate(getLayoutInflater(), parent, false);
                return new FundingFeeViewHolder(binding);
            }
        }, new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                fetchPage(currPage + 1);
            }
        });
        requireBinding().recyclerView.setEmptyView(requireBinding().emptyView);

        // A refresh re-requests page 1, which replaces every loaded row when it succeeds.
        requireBinding().refreshLayout.setOnRefreshListener(() -> fetchPage(1));

        fetchPage(1);
    }

    private void fetchPage(int page) {
        QuareNiaApi api = HttpUtils.getQuareNiaApi();
        // Page size is 10, and the request is keyed by the position id from the argument.
        HttpUtils.subscribeUntilDestroyView(this, api.fetchPerpetualFundingFee(detailInfo.getPositionId(), page, 10),
                new HttpCallback<HttpResult<NumberedPage<PerpetualFundingFee>>>() {
            @Override
            public void onError(ResponseError responseError) {
                ToastUtils.show(responseError.getMessage());
            }

            @Override
            public void onComplete() {
                // Resets both the load-more state and the refresh spinner, whichever one triggered
                // the call.
                requireBinding().recyclerView.finishLoading();
                requireBinding().refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<NumberedPage<PerpetualFundingFee>> t) {
                NumberedPage<PerpetualFundingFee> data = t.getData();
                currPage = data.getCurrPage();
                // Page 1 replaces the list contents; higher pages extend it.
                if (data.getCurrPage() == 1) {
                    requireBinding().recyclerView.setData(data.getData());
                } else {
                    requireBinding().recyclerView.addData(data.getData());
                }
                // Whether more pages exist is taken from the server's flag, not inferred from the
                // page size.
                requireBinding().recyclerView.setHasNext(data.isHasNext());
            }
        });
    }

    private PositionListBinding requireBinding() {
        return Objects.requireNonNull(binding);
    }

    private final class FundingFeeViewHolder extends LoadMoreItemHolder<PerpetualFundingFee> {
        private final DigitalPriceRowBinding binding;

        public FundingFeeViewHolder(@NonNull DigitalPriceRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(int position, @NonNull PerpetualFundingFee data) {
            // In this layout the amountText slot carries the formatted creation time.
            binding.amountText.setText(DateUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            // Converts the rate to a percentage at scale 3. For example, a rate of 0.0001 times
            // 100 gives 0.010. toPlainString keeps the text out of exponent form.
            String scaledRate = DecimalUtils.multiplyScale(data.getRealFundingRate(), "100", 3).toPlainString();
            // requireContext throws if a row is bound while the fragment is detached.
            binding.priceText.setText(requireContext().getString(R.string.value_in_percent, scaledRate));
            // The label uses the position's asset and is identical on every row.
            binding.feeText.setText(requireContext().getString(R.string.funding_with_asset, detailInfo.getAsset()));
            binding.totalText.setText(DecimalUtils.trimToEightDecimals(data.getFunding()));
        }
    }
}
