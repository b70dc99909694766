/*
 * Fills one closed-position row in a load-more list from a PerpetualHistoryPosition. bind sets the
 * side tag and the market name, which opens the trade screen. It also wires the icon to the
 * position overview screen and the profit label to a help dialog. It then resolves the market,
 * live list first and offline list second, to pick coin labels and decimal precision for profit,
 * open price, amount, open value and the open and close times. The three click handlers are static
 * and take the holder explicitly so they can reach its context. setLoadingVisible only toggles the
 * divider.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.perpetual.PerpetualHistoryPosition;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.contract.perpetual.positiondetail.PerpetualHistoryPositionOverviewActivity;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView;

import org.jetbrains.annotations.NotNull;

import unnamed.AssetSummaryBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TextColorUtils;

final class HistoryPositionViewHolder extends SimpleLoadMoreRecyclerView.LoadMoreItemHolder<PerpetualHistoryPosition> {
    private final Context context;
    private final AssetSummaryBinding binding;

    public HistoryPositionViewHolder(@NotNull Context context, @NotNull AssetSummaryBinding binding) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
        this.context = context;
        this.binding = binding;
    }

    /**
     * Starts the trade screen for the position's market with the holder's context.
     */
    private static final void onMarketClick(@NotNull HistoryPositionViewHolder holder, @NotNull PerpetualHistoryPosition data, View it) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        MainActivity.startPerpetualTradeByName(holder.context, data.getMarket());
    }

    /**
     * Hands the whole position record to the overview activity's jump helper so the detail screen
     * can show it.
     */
    private static final void onDetailClick(@NotNull HistoryPositionViewHolder holder, @NotNull PerpetualHistoryPosition data, View it) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        PerpetualHistoryPositionOverviewActivity.Companion companion = PerpetualHistoryPositionOverviewActivity.Companion;
        Context context = holder.context;
        companion.jump(context, data);
    }

    /**
     * Shows a tip dialog explaining margin usage for history positions; it does not depend on the
     * row's data.
     */
    private static final void onHelpClick(@NotNull HistoryPositionViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        DialogUtils.showTipDialog(holder.context, holder.context.getString(R.string.tip), holder.context.getString(R.string.desc_history_position_margin_usage));
    }

    @SuppressLint("SetTextI18n")
    private final void bindAmountLabels(AssetSummaryBinding itemBinding, int marketType, String settleCoin, String stockCoin) {
        itemBinding.nameText.setText(this.context.getString(R.string.position_title, settleCoin));
        if (marketType == 1) {
            itemBinding.detailText.setText(this.context.getString(R.string.realized_pnl_title, settleCoin));
            itemBinding.labelText.setText(this.context.getString(R.string.open_margin, settleCoin));
            itemBinding.timeText.setText(this.context.getString(R.string.close_margin, settleCoin));
        } else if (marketType == 2) {
            itemBinding.detailText.setText(this.context.getString(R.string.realized_pnl_title, stockCoin));
            itemBinding.labelText.setText(this.context.getString(R.string.open_margin, this.context.getString(R.string.btc)));
            itemBinding.timeText.setText(this.context.getString(R.string.close_margin, stockCoin));
        }
    }

    private final void bindSideTag(AssetSummaryBinding binding, PerpetualHistoryPosition data) {
        int side = data.getSide();
        // Side 1 means short and side 2 means long (as in the positions list); other values keep
        // the previous tag.
        if (1 == side) {
            binding.dateText.setText(R.string.sell_short);
            binding.dateText.setBackgroundTintList(ContextCompat.getColorStateList(this.context, R.color.text_brand));
        } else if (2 == side) {
            binding.dateText.setText(R.string.buy_long);
            binding.dateText.setBackgroundTintList(ContextCompat.getColorStateList(this.context, R.color.text_depth_red));
        }
    }

    /**
     * The color is chosen by TextColorUtils from the raw profit string before it is trimmed for
     * display. The not-null check throws if the record has no realized profit.
     */
    private final void bindProfit(AssetSummaryBinding itemBinding, PerpetualHistoryPosition data, int precision) {
        TextView textView = itemBinding.totalText;
        String str = data.getProfitReal();
        Intrinsics.checkNotNullExpressionValue(str, "position.profitReal");
        textView.setTextColor(TextColorUtils.getSignColor(str, this.context, 0, 2, null));
        itemBinding.totalText.setText(DecimalUtils.trimToDecimals(data.getProfitReal(), precision));
    }

    /**
     * INVISIBLE keeps the divider's space, so the row height does not change with loading state.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        binding.divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bind(int position, @NonNull PerpetualHistoryPosition data) {
        Intrinsics.checkNotNullParameter(data, "data");
        AssetSummaryBinding itemBinding = binding;
        bindSideTag(itemBinding, data);
        itemBinding.statusText.setText(data.getMarket());
        // All three listeners are reassigned on each bind so a recycled row acts on its current
        // record.
        itemBinding.statusText.setOnClickListener(v -> onMarketClick(HistoryPositionViewHolder.this, data, v));
        itemBinding.icon.setOnClickListener(v -> onDetailClick(HistoryPositionViewHolder.this, data, v));
        // Delisted markets fall back to the offline list; if both lookups fail, the defaults below
        // apply.
        PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(data.getMarket());
        if (marketInfo == null) {
            marketInfo = PerpetualMarketUtils.getOfflineMarketByName(data.getMarket());
        }
        // Defaults when the market is unknown: "USD" settle coin, empty stock coin, type 1, and 8
        // decimals below.
        String settleCoin = "USD";
        String stockCoin = "";
        int marketType = 1;
        if (marketInfo != null) {
            settleCoin = marketInfo.getMoney();
            stockCoin = marketInfo.getStock();
            marketType = marketInfo.getType();
        }
        // Type 1 uses money precision and every other type uses stock precision; the amount in
        // valueText always uses 8 decimals.
        int precision = marketInfo == null ? 8 : marketType == 1 ? marketInfo.getMoneyPrec() : marketInfo.getStockPrec();
        bindAmountLabels(itemBinding, marketType, settleCoin, stockCoin);
        bindProfit(itemBinding, data, precision);
        // The open price and the maximum open value share the market precision; for example, type
        // 1 with moneyPrec 2 shows both to 2 decimals.
        itemBinding.feeText.setText(DecimalUtils.trimToDecimals(data.getOpenPrice(), precision));
        itemBinding.valueText.setText(DecimalUtils.trimToEightDecimals(data.getAmountMax()));
        itemBinding.priceText.setText(DecimalUtils.trimToDecimals(data.getOpenValMax(), precision));
        // The open time goes into quantityText and the close time into amountText, both formatted
        // as full date and time.
        itemBinding.quantityText.setText(DateUtils.format(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        itemBinding.amountText.setText(DateUtils.format(data.getFlatTime(), "yyyy-MM-dd HH:mm:ss"));
        // The realized-profit label doubles as the help trigger for the margin-usage tip.
        itemBinding.detailText.setOnClickListener(v -> onHelpClick(HistoryPositionViewHolder.this, v));
    }

}
