/*
 * Fills one funding-fee row in a load-more list from a PerpetualFundingFeeDetail. bind sets the
 * side tag, the clickable market name and the time. It then looks the market up, live list first
 * and offline list second, to choose the coin shown in the amount labels and the number of
 * decimals. It finishes with the value, the funding amount and the realized rate as a percentage.
 * The held context is used for strings, colors and starting the trade screen. setLoadingVisible
 * only toggles the row's divider.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.model.perpetual.PerpetualFundingFeeDetail;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SummaryItemBinding;

final class FundingFeeViewHolder extends SimpleLoadMoreRecyclerView.LoadMoreItemHolder<PerpetualFundingFeeDetail> {
        private final Context context;
        private final SummaryItemBinding binding;

        public FundingFeeViewHolder(@NotNull Context context, @NotNull SummaryItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.context = context;
            this.binding = binding;
        }

        /**
         * Opens the trade screen for this row's market using the holder's context; the holder and
         * record are passed in explicitly because the method is static.
         */
        private static final void onMarketClick(@NotNull FundingFeeViewHolder holder, @NotNull PerpetualFundingFeeDetail data, View it) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(data, "$data");
            MainActivity.startPerpetualTradeByName(holder.context, data.getMarket());
        }


        /**
         * Market type 1 puts the settle coin in both amount labels, and any other type puts the
         * stock coin; for example, type 2 with stock "BTC" gives both labels formatted with "BTC".
         * Unknown markets arrive here as type 1 with "USD".
         */
        private final void bindAmountLabels(SummaryItemBinding binding, int marketType, String settleCoin, String stockCoin) {
            if (marketType == 1) {
                binding.labelViewTwo.setText(context.getString(R.string.funding_value, settleCoin));
                binding.labelViewThree.setText(context.getString(R.string.funding_title, settleCoin));
            } else {
                binding.labelViewTwo.setText(context.getString(R.string.funding_value, stockCoin));
                binding.labelViewThree.setText(context.getString(R.string.funding_title, stockCoin));
            }
        }

        private final void bindSideTag(SummaryItemBinding binding, PerpetualFundingFeeDetail data) {
            int side = data.getSide();
            // Side 1 means short and side 2 means long (as in the positions list); any other value
            // leaves the tag as the recycled row last had it.
            if (1 == side) {
                binding.labelViewFour.setText(R.string.sell_short);
                binding.labelViewFour.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.text_brand));
            } else if (2 == side) {
                binding.labelViewFour.setText(R.string.buy_long);
                binding.labelViewFour.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.text_depth_red));
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the divider's space, so the row height does not change
         * when loading is toggled.
         */
        @Override
        public void setLoadingVisible(boolean visible) {
            binding.divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(int position, @NonNull PerpetualFundingFeeDetail data) {
            Intrinsics.checkNotNullParameter(data, "data");
            SummaryItemBinding itemBinding = binding;
            String fundingRate;
            bindSideTag(itemBinding, data);
            itemBinding.labelViewOne.setText(data.getMarket());
            // The listener is replaced on every bind so a recycled row opens the market of the
            // record it now shows, not an earlier one.
            itemBinding.labelViewOne.setOnClickListener(v -> onMarketClick(FundingFeeViewHolder.this, data, v));
            itemBinding.labelViewFive.setText(DateUtils.format(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
            // Delisted markets are not in the live list, so the offline list is tried before
            // falling back to the defaults below.
            PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(data.getMarket());
            if (marketInfo == null) {
                marketInfo = PerpetualMarketUtils.getOfflineMarketByName(data.getMarket());
            }
            // Defaults used when neither list knows the market: settle coin "USD", empty stock
            // coin, type 1.
            String settleCoin = "USD";
            String stockCoin = "";
            int marketType = 1;
            if (marketInfo != null) {
                settleCoin = marketInfo.getMoney();
                stockCoin = marketInfo.getStock();
                marketType = marketInfo.getType();
            }
            // An unknown market gets 8 decimals, type 1 uses the money precision and any other
            // type uses the stock precision; for example, type 1 with moneyPrec 2 trims both
            // amounts below to 2 decimals.
            int precision = marketInfo == null ? 8 : (marketType == 1 ? marketInfo.getMoneyPrec() : marketInfo.getStockPrec());
            bindAmountLabels(itemBinding, marketType, settleCoin, stockCoin);
            itemBinding.valueViewTwo.setText(DecimalUtils.trimToDecimals(data.getValue(), precision));
            itemBinding.valueViewThree.setText(DecimalUtils.trimToDecimals(data.getFunding(), precision));
            // The rate is turned into a percent with scale 3, and toPlainString avoids exponent
            // notation; for example, "0.0001" becomes "0.010".
            fundingRate = DecimalUtils.multiplyScale(data.getRealFundingRate(), "100", 3).toPlainString();
            itemBinding.valueViewOne.setText(context.getString(R.string.realized_rate_title, fundingRate));
        }

}
