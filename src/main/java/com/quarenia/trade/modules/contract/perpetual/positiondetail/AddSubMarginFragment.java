/*
 * Shows a paged, pull-to-refresh list of the margin change records that fetchPerpetualAddSubMargin
 * returns for one perpetual position, which arrives as a parcelable fragment argument. onCreate
 * reads that argument. onViewCreated wires the row factory, the load-more callback, the empty view
 * and the refresh listener, then requests page 1. fetchPage asks for ten records per page,
 * replaces the rows when the reply is page 1 and appends them otherwise. currPage is shared by the
 * load-more callback and the success handler, so each load-more asks for the page after the last
 * one the server reported.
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
import unnamed.MarginItemBinding;

public final class AddSubMarginFragment extends BaseViewBindingFragment {

    /**
     * Holds a value only between onCreateContentView and onDestroyContentView; requireBinding
     * throws if code touches it outside that window.
     */
    private PositionListBinding binding;

    private PerpetualPositionDetailInfo detailInfo;

    /**
     * Page number last reported by the server. It starts at 1 and changes only in onSuccess, not
     * when a request is sent.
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
        // Clearing the reference lets the view hierarchy be released while the fragment object
        // itself may live on.
        binding = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument is mandatory: requireArguments throws when there is no bundle, and
        // requireNonNull throws when the key is absent.
        Parcelable extraPerpetualPositionDetailInfo =
            requireArguments().getParcelable("extra_perpetual_position_detail_info");
        Objects.requireNonNull(extraPerpetualPositionDetailInfo);
        // The cast throws ClassCastException if a different Parcelable type was stored under this
        // key.
        detailInfo = (PerpetualPositionDetailInfo) extraPerpetualPositionDetailInfo;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each row gets a new MarginViewHolder. Load-more requests currPage + 1, so after page 3
        // has arrived the next scroll asks for page 4.
        requireBinding().recyclerView.setup(new ViewHolderFactory<PerpetualPositionDetail>() {
            @NonNull
            @Override
            public LoadMoreItemHolder<PerpetualPositionDetail> createViewHolder(@NonNull ViewGroup parent) {
                MarginItemBinding binding = MarginItemBinding.inflate(getLayoutInflater(), parent, false);
                return new MarginViewHolder(binding);
            }
        }, new LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                fetchPage(currPage + 1);
            }
        });
        requireBinding().recyclerView.setEmptyView(requireBinding().emptyView);

        // A refresh restarts from page 1, which onSuccess treats as a full replacement of the
        // list.
        requireBinding().refreshLayout.setOnRefreshListener(() -> fetchPage(1));

        fetchPage(1);
    }

    private void fetchPage(int page) {
        QuareNiaApi api = HttpUtils.getQuareNiaApi();
        // Page size is fixed at 10, and the position id comes from the argument read in onCreate.
        HttpUtils.subscribeUntilDestroyView(this, api.fetchPerpetualAddSubMargin(detailInfo.getPositionId(), page, 10),
                new HttpCallback<HttpResult<NumberedPage<PerpetualPositionDetail>>>() {
            @Override
            public void onError(ResponseError responseError) {
                ToastUtils.show(responseError.getMessage());
            }

            // Stops both the load-more footer and the refresh spinner, because either one may have
            // started this request.
            @Override
            public void onComplete() {
                requireBinding().recyclerView.finishLoading();
                requireBinding().refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(@NonNull HttpResult<NumberedPage<PerpetualPositionDetail>> t) {
                NumberedPage<PerpetualPositionDetail> data = t.getData();
                // currPage is taken from the response rather than from the page that was
                // requested.
                currPage = data.getCurrPage();
                // Page 1 (first load or refresh) replaces the rows, and any later page appends.
                // For example, full pages 1 and 2 leave 20 rows.
                if (data.getCurrPage() == 1) {
                    requireBinding().recyclerView.setData(data.getData());
                } else {
                    requireBinding().recyclerView.addData(data.getData());
                }
                // The server's hasNext flag is handed to the list, which decides whether
                // onLoadMore is called again.
                requireBinding().recyclerView.setHasNext(data.isHasNext());
            }
        });
    }

    private PositionListBinding requireBinding() {
        return Objects.requireNonNull(binding);
    }

    /**
     * A non-static inner class, so it can read the fragment's detailInfo and call the fragment's
     * getString.
     */
    private final class MarginViewHolder extends LoadMoreItemHolder<PerpetualPositionDetail> {
        private final MarginItemBinding binding;

        public MarginViewHolder(@NonNull MarginItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(int position, @NonNull PerpetualPositionDetail data) {
            binding.typeText.setText(data.getType());
            binding.createTimeText.setText(DateUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            binding.leverageText.setText(getString(R.string.string_with_x_suffix, data.getLeverage()));
            // The unit label comes from the position's asset, so it is the same on every row.
            binding.assetText.setText(getString(R.string.string_with_asset_suffix, detailInfo.getAsset()));
            String trimDealMargin = DecimalUtils.trimToEightDecimals(data.getDealMargin());
            // Only a strictly positive deal margin gets an added plus sign. A value of 5 is shown
            // with a leading +, -5 keeps its own minus sign, and 0 gets no sign.
            if (DecimalUtils.signumString(data.getDealMargin()) > 0) {
                trimDealMargin = "+" + trimDealMargin;
            }
            binding.dealMarginText.setText(trimDealMargin);
            binding.dealAssetText.setText(getString(R.string.value_in_asset, detailInfo.getAsset()));
            binding.marginAmountText.setText(DecimalUtils.trimToEightDecimals(data.getMarginAmount()));
            // The formatted text is not shown anywhere in this row.
            getString(R.string.profit_real_with_asset, detailInfo.getAsset());
        }
    }
}
