/*
 * Shows open perpetual positions in a RecyclerView, one row per CurrentPerpetualPositionItem, and
 * passes row actions to a Callback. updatePositions swaps in a new list and lets DiffUtil, through
 * PerpetualPositionDiffCallback, work out which rows to insert, remove, move or rebind.
 * updateTypeAndLeverage edits one row in place. Each bind fills the row's texts, colours and icons
 * from the item and reattaches click listeners. Those listeners open tip dialogs, start other
 * screens, or convert the item to a PerpetualPosition and hand it to the callback. The adapter's
 * Context serves inflation, string and colour lookup, dialogs and navigation.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.perpetual.PerpetualPosition;
import com.quarenia.trade.model.perpetual.viewmodel.CurrentPerpetualPositionItem;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.contract.perpetual.positiondetail.PerpetualCurrentPositionOverviewActivity;
import com.quarenia.trade.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.TextColorUtils;
import unnamed.ItemPerpetualPositionBinding;
import unnamed.PerpetualPositionUtils;
import kotlin.Unit;
import unnamed.ResourceHelper;

public final class PerpetualPositionAdapter extends RecyclerView.Adapter<PerpetualPositionAdapter.ViewHolder> {
    /**
     * Used for inflating rows, resolving strings and colours, showing tip dialogs and starting
     * other screens from click handlers.
     */
    private final Context context;
    /**
     * Receives the row actions that need a PerpetualPosition; it is invoked only when the
     * conversion from the item succeeds.
     */
    private final Callback callback;
    /**
     * Starts empty and is replaced, not copied, by updatePositions, so after a non-null update it
     * is the caller's own list object, and updateTypeAndLeverage edits items of that same list.
     */
    private List<CurrentPerpetualPositionItem> itemList;

    public PerpetualPositionAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        itemList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Marks the final row so bind can hide its bottom divider; with 3 rows only position 2
        // gets isLast true.
        holder.bind(itemList.get(position), position == getItemCount() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row view itself; passing the
        // parent still lets the item layout's layout params apply.
        ItemPerpetualPositionBinding binding = ItemPerpetualPositionBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ViewHolder(binding);
    }

    /**
     * The diff is computed against the current itemList before it is replaced, and updates are
     * dispatched only after the swap, so getItemCount and get read the new list when RecyclerView
     * rebinds. Example: old ids [A, B] and new ids [B, C] give a removal of A, an insertion of C,
     * and a rebind of B only if its old and new items are not equal.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updatePositions(List<CurrentPerpetualPositionItem> newItemList) {
        // Stays null exactly when no diff ran, which is how the null case below is detected.
        Unit unit = null;
        if (newItemList != null) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PerpetualPositionDiffCallback(itemList, newItemList));
            itemList = newItemList;
            diffResult.dispatchUpdatesTo(this);
            unit = Unit.INSTANCE;
        }
        // A null list clears the adapter
        if (unit == null) {
            itemList = new ArrayList<>();
            // A full refresh is used here because there is no new list to diff against.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Finds the first row whose market equals the given one, sets type and leverage on that item
     * object and rebinds only that row. Later rows with the same market are left alone, and an
     * unmatched market changes nothing. Since type 1 drives the margin icon and the isolated
     * label, a type change here updates both on rebind.
     */
    public void updateTypeAndLeverage(String market, int type, String leverage) {
        int index = 0;
        for (CurrentPerpetualPositionItem item : itemList) {
            // Captures the row index before the counter moves on, so notifyItemChanged gets the
            // matching position: the third item is at index 2.
            int i = index;
            index++;
            if (Objects.equals(market, item.getMarket())) {
                item.setType(type);
                item.setLeverage(leverage);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Row actions for the host; every method except onPriceTypeChanged receives the
     * PerpetualPosition built from the tapped row.
     */
    public interface Callback {
        void onClosePosition(PerpetualPosition position);

        void onAdjustLeverage(PerpetualPosition position);

        void onSetStopLoss(PerpetualPosition position);

        void onSetTakeProfit(PerpetualPosition position);

        /**
         * Both price-type icons call this with the row's current flag, then the values
         * PerpetualPositionUtils.getSignPrice and getLastPrice return for the position, in that
         * order.
         */
        void onPriceTypeChanged(boolean isSignPricingBasis, String unrealizedPnlPriceType,
                                String profitRatePriceType);

        void onAddMargin(PerpetualPosition position);

        void onSharePosition(PerpetualPosition position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemPerpetualPositionBinding binding;

        public ViewHolder(ItemPerpetualPositionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Rewrites every view in the row from the item, including visibility and colours, because
         * the holder may have shown a different position before being recycled.
         */
        public void bind(CurrentPerpetualPositionItem item, boolean isLast) {
            ItemPerpetualPositionBinding binding = this.binding;
            bindSide(binding, item);
            binding.tvMarket.setText(item.getMarket());
            binding.viewAdl.setCurrentCount(item.getAdlSort());

            bindLeverage(binding, item);
            bindAmounts(binding, item);
            binding.ivAdjustMargin.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);

            binding.tvAmount.setText(item.getAmount());
            binding.tvUnrealizedPnl.setText(item.getUnrealizedPnl());
            // Colour follows the sign of the PnL string; the profit rate below is coloured the
            // same way from its own value.
            binding.tvUnrealizedPnl.setTextColor(TextColorUtils.getSignColor(item.getUnrealizedPnl(), context, 0, 2, null));
            String profitRate = item.getProfitRate();
            binding.tvProfitRate.setText(context.getString(R.string.vip_detail_activity_spot_fee_rate, profitRate));
            binding.tvProfitRate.setTextColor(TextColorUtils.getSignColor(profitRate, context, 0, 2, null));
            // Both icons show the same pricing basis, so one flag keeps them in step.
            binding.ivUnrealizedPnlPriceType.setImageResource(item.isSignPricingBasis() ? R.drawable.ic_perpetual_sign_price_color_text_primary : R.drawable.ic_perpetual_last_price_color_text_primary);
            binding.ivProfitRatePriceType.setImageResource(item.isSignPricingBasis() ? R.drawable.ic_perpetual_sign_price_color_text_primary : R.drawable.ic_perpetual_last_price_color_text_primary);
            binding.tvOpenPrice.setText(item.getOpenPrice());
            binding.tvLiqPrice.setText(item.getLiqPrice());
            binding.tvPositionMargin.setText(item.getPositionMargin());
            binding.tvMarginRate.setText(item.getMarginRate());

            bindTpSl(binding, item);
            bindClickListeners(binding, item);

            // Only the last row hides its divider; INVISIBLE keeps the line's space so row heights
            // stay equal.
            binding.bottomLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }

        private void bindSide(ItemPerpetualPositionBinding binding, CurrentPerpetualPositionItem item) {
            int side = item.getSide();
            // Side 2 is tinted with the rise colour and side 1 with the fall colour; any other
            // value sets nothing, so the view keeps the text and tint it last showed.
            if (2 == side) {
                binding.tvSide.setText(R.string.perpetual_position_adapter_side);
                binding.tvSide.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.rise_color));
            } else if (1 == side) {
                binding.tvSide.setText(R.string.confirm_dialog_action_button);
                binding.tvSide.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(context, R.color.fall_color));
            }
        }

        private void bindLeverage(ItemPerpetualPositionBinding binding, CurrentPerpetualPositionItem item) {
            boolean isolated = item.getType() == 1;
            // isolated margin label vs. cross margin label
            String marginText = context.getString(
                    isolated ? R.string.perpetual_position_adapter_margin_text_2 : R.string.perpetual_position_adapter_margin_text,
                    item.getLeverage());
            binding.tvLeverage.setText(marginText);
        }

        private void bindAmounts(ItemPerpetualPositionBinding binding, CurrentPerpetualPositionItem item) {
            binding.tvAmountTitle.setText(context.getString(R.string.perpetual_position_adapter_amount_title, item.getAmountUnit()));
            binding.tvUnrealizedPnlTitle.setText(context.getString(R.string.perpetual_position_adapter_unrealized_pnl_title, item.getAsset()));
            binding.tvPositionMarginTitle.setText(context.getString(R.string.perpetual_position_adapter_position_margin_title, item.getAsset()));
            binding.tvOpenPriceTitle.setText(context.getString(R.string.perpetual_position_adapter_open_price_title, item.getMoney()));
            binding.tvLiqPriceTitle.setText(context.getString(R.string.perpetual_position_adapter_liq_price_title, item.getMoney()));
        }

        private void bindTpSl(ItemPerpetualPositionBinding binding, CurrentPerpetualPositionItem item) {
            // The whole take-profit/stop-loss block is hidden only when neither price is set; if
            // just one is set, the other shows placeholder text in a neutral colour.
            if (!PerpetualPositionUtils.hasTakeProfit(item) && !PerpetualPositionUtils.hasStopLoss(item)) {
                binding.layoutTpSl.setVisibility(View.GONE);
            } else {
                binding.layoutTpSl.setVisibility(View.VISIBLE);
                binding.tvTpSlTitle.setText(context.getString(R.string.perpetual_position_adapter_tp_sl_title, item.getAsset()));

                // A set price is cut to the number of decimals from getAssetPrec before display.
                binding.tvTakeProfitPrice.setText(PerpetualPositionUtils.hasTakeProfit(item) ?
                        DecimalUtils.trimToDecimals(item.getTakeProfitPrice(), item.getAssetPrec()) :
                        context.getText(R.string.kyc_institution_pass_activity_text_view));
                binding.tvTakeProfitPrice.setTextColor(PerpetualPositionUtils.hasTakeProfit(item) ?
                        androidx.core.content.ContextCompat.getColor(context, R.color.rise_color) :
                        androidx.core.content.ContextCompat.getColor(context, R.color.quick_letter_index_bar_text_color));

                binding.tvStopLossPrice.setText(PerpetualPositionUtils.hasStopLoss(item) ?
                        DecimalUtils.trimToDecimals(item.getStopLossPrice(), item.getAssetPrec()) :
                        context.getText(R.string.kyc_institution_pass_activity_text_view));
                binding.tvStopLossPrice.setTextColor(PerpetualPositionUtils.hasStopLoss(item) ?
                        androidx.core.content.ContextCompat.getColor(context, R.color.fall_color) :
                        androidx.core.content.ContextCompat.getColor(context, R.color.quick_letter_index_bar_text_color));
            }
        }

        /**
         * Listeners are reattached on each bind and capture this item, so a recycled holder acts
         * on the row it now shows rather than an earlier one.
         */
        private void bindClickListeners(ItemPerpetualPositionBinding binding, CurrentPerpetualPositionItem item) {
            binding.viewAdl.setOnClickListener(view -> {
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.perpetual_position_adapter_text_3),
                        context.getString(R.string.perpetual_position_adapter_text_2));
            });

            binding.tvMarket.setOnClickListener(view -> {
                MainActivity.startPerpetualTradeByName(context, item.getMarket());
            });

            binding.ivClosePosition.setOnClickListener(view -> {
                // The conversion may yield null; then the tap does nothing and the callback is not
                // called.
                PerpetualPosition position = PerpetualPositionUtils.toPerpetualPosition(item);
                if (position != null) {
                    callback.onClosePosition(position);
                }
            });

            binding.ivDetail.setOnClickListener(view -> {
                // The detail screen is opened by market name only, as is the trade screen from the
                // market text.
                PerpetualCurrentPositionOverviewActivity.Companion.jump(context, item.getMarket());
            });

            binding.tvLeverage.setOnClickListener(view -> {
                PerpetualPosition position = PerpetualPositionUtils.toPerpetualPosition(item);
                if (position != null) {
                    callback.onAdjustLeverage(position);
                }
            });

            binding.tvUnrealizedPnlTitle.setOnClickListener(view -> {
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.perpetual_position_adapter_text),
                        context.getString(R.string.perpetual_position_adapter_text_5));
            });

            // This helper takes a Kotlin function, hence the explicit Unit return at the end of
            // the lambda.
            ResourceHelper.setClickListener(binding.ivUnrealizedPnlPriceType, () -> {
                PerpetualPosition position = PerpetualPositionUtils.toPerpetualPosition(item);
                if (position != null) {
                    callback.onPriceTypeChanged(item.isSignPricingBasis(),
                            PerpetualPositionUtils.getSignPrice(position),
                            PerpetualPositionUtils.getLastPrice(position));
                }
                return Unit.INSTANCE;
            });

            binding.tvProfitRateTitle.setOnClickListener(view -> {
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.perpetual_position_adapter_text_11),
                        context.getString(R.string.perpetual_position_adapter_text_4));
            });

            // Same call as the PnL price-type icon, so either icon reports the same values.
            ResourceHelper.setClickListener(binding.ivProfitRatePriceType, () -> {
                PerpetualPosition position = PerpetualPositionUtils.toPerpetualPosition(item);
                if (position != null) {
                    callback.onPriceTypeChanged(item.isSignPricingBasis(),
                            PerpetualPositionUtils.getSignPrice(position),
                            PerpetualPositionUtils.getLastPrice(position));
                }
                return Unit.INSTANCE;
            });

            binding.tvLiqPriceTitle.setOnClickListener(view -> {
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.perpetual_position_adapter_text_7),
                        context.getString(R.string.perpetual_position_adapter_text_6));
            });

            binding.tvPositionMarginTitle.setOnClickListener(view -> {
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.perpetual_position_adapter_text_10),
                        context.getString(R.string.perpetual_current_position_overview_activity_text));
            });

            // This icon is shown only for type 1 (isolated) rows, whose margin can be adjusted.
            binding.ivAdjustMargin.setOnClickListener(view -> {
                PerpetualPosition position = PerpetualPositionUtils.toPerpetualPosition(item);
                if (position != null) {
                    callback.onAddMargin(position);
                }
            });

            binding.tvMarginRateTitle.setOnClickListener(view -> {
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.perpetual_position_adapter_text_8),
                        context.getString(R.string.perpetual_position_adapter_text_9));
            });

            binding.tvTpSlTitle.setOnClickListener(view -> {
                DialogUtils.showTipDialog(context,
                        context.getString(R.string.perpetual_position_adapter_text_12),
                        context.getString(R.string.perpetual_position_adapter_text_13));
            });

            binding.tvSetStopLoss.setOnClickListener(view -> {
                PerpetualPosition position = PerpetualPositionUtils.toPerpetualPosition(item);
                if (position != null) {
                    callback.onSetStopLoss(position);
                }
            });

            // Does the same as the margin icon, but bind never hides this text by type.
            binding.tvAddMargin.setOnClickListener(view -> {
                PerpetualPosition position = PerpetualPositionUtils.toPerpetualPosition(item);
                if (position != null) {
                    callback.onAddMargin(position);
                }
            });

            binding.tvShare.setOnClickListener(view -> {
                PerpetualPosition position = PerpetualPositionUtils.toPerpetualPosition(item);
                if (position != null) {
                    callback.onSharePosition(position);
                }
            });
        }
    }
}
