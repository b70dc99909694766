/*
 * Renders one perpetual-position row of a ListMultiHolderAdapter list: provideContentViewRes
 * supplies the layout and bindViewHolder fills it from a PerpetualPosition through the bind
 * helpers below. Row actions go to the PositionActionListener passed in. Info labels open message
 * dialogs instead. Two fields set from outside shape every bind: mMarket chooses which row shows
 * the edit indicator, and mShowRate chooses the price-type icon and goes to formatPnl and
 * formatRatio. The setters only store values, so rows change only when the adapter binds them
 * again.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.quarenia.trade.R
import com.quarenia.trade.base.component.dialog.DialogUtils.showMessageDialog
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter.ItemActionListener
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter.ViewHolder
import com.quarenia.trade.model.perpetual.PerpetualPosition
import com.quarenia.trade.modules.contract.perpetual.positiondetail.PerpetualCurrentPositionOverviewActivity
import com.quarenia.trade.modules.contract.perpetual.widget.PositionBar
import com.quarenia.trade.utils.DecimalUtils

class PerpetualPositionAdapterItem(private val callback: PositionActionListener) : ListMultiHolderAdapter.ItemRenderer<PerpetualPosition>() {

    /**
     * Every call from this class passes the position bound to the clicked row, which is never null
     * here even though the parameters allow null.
     */
    interface PositionActionListener {
        fun onDetailClicked(position: PerpetualPosition?)

        fun onShareClicked(position: PerpetualPosition?)

        fun onSetTakeProfitClicked(position: PerpetualPosition?)

        fun onCloseClicked(position: PerpetualPosition?)

        fun onPriceTypeClicked(isCurrencyPrice: Boolean, pnlPriceTypeText: String?, ratePriceTypeText: String?)

        fun onSetStopLossClicked(position: PerpetualPosition?)

        fun onSetStopPriceClicked(position: PerpetualPosition?)

        fun onEditMarketClicked(position: PerpetualPosition?)
    }

    /**
     * Compared by equality with each position's market at bind time; the single matching row shows
     * imageViewEditIndicator.
     */
    private var mMarket: String? = ""

    /**
     * True selects the ic_profit_ratio icon, false ic_amount; the same flag is passed to formatPnl
     * and formatRatio and reported through onPriceTypeClicked.
     */
    private var mShowRate = true

    fun setMarket(market: String) {
        mMarket = market
    }

    fun setShowRate(show: Boolean) {
        mShowRate = show
    }

    override fun provideContentViewRes(): Int {
        return R.layout.view_positions_content_list_item
    }

    /**
     * A holder may have shown another position before, so each visibility is set on both branches
     * and every click listener is set again here; setOnClickListener replaces the earlier
     * listener, so each lambda captures this row's position.
     */
    override fun bindViewHolder(context: Context, index: Int, position: PerpetualPosition, viewHolder: ViewHolder, childViewClickListener: ItemActionListener, count: Int) {
        viewHolder.findView<ImageView>(R.id.imageViewEditIndicator).visibility =
            if (mMarket == position.market) View.VISIBLE else View.GONE
        bindSideLabel(viewHolder, position, context, index)

        val textViewPair = viewHolder.itemView.findViewById<TextView>(R.id.textViewPair)
        textViewPair.text = position.market

        val positionBar = viewHolder.itemView.findViewById<PositionBar>(R.id.positionBar)
        positionBar.setCurrentCount(getCurrentCount(position))

        bindMarginMode(viewHolder, position, context)

        bindPriceTexts(viewHolder, context, position)

        val imageViewAutoClose = viewHolder.itemView.findViewById<ImageView>(R.id.imageViewAutoClose)
        // type == 1 is the same test that selects the isolated-margin label in bindMarginMode; the
        // icon's click listener is set in bindClickListeners even when the icon is gone.
        imageViewAutoClose.visibility = if (position.type == 1) VISIBLE else GONE

        val textViewAmount = viewHolder.itemView.findViewById<TextView>(R.id.textViewAmount)
        textViewAmount.text = DecimalUtils.trimToEightDecimals(position.amount)

        val textViewPnl = viewHolder.itemView.findViewById<TextView>(R.id.textViewPnl)
        // The colour is chosen from the formatted pnl text, so it follows whatever string
        // formatPnl returns.
        val pnlText = formatPnl(position, context, mShowRate)
        textViewPnl.text = pnlText
        textViewPnl.setTextColor(getTextColor(pnlText, context))

        // The colour comes from the bare ratio before it is wrapped in the template string.
        val pnlRatio = formatRatio(position, context, mShowRate)
        val textViewPnlRatio = viewHolder.itemView.findViewById<TextView>(R.id.textViewPnlRatio)
        textViewPnlRatio.text = context.getString(R.string.perpetual_position_pnl_ratio_template, pnlRatio)
        textViewPnlRatio.setTextColor(getTextColor(pnlRatio, context))

        val textViewOpenPrice = viewHolder.itemView.findViewById<TextView>(R.id.textViewOpenPrice)
        textViewOpenPrice.text = DecimalUtils.trimToDecimals(position.openPrice, getPriceScale(position))

        val textViewLiquidationPrice = viewHolder.itemView.findViewById<TextView>(R.id.textViewLiquidationPrice)
        textViewLiquidationPrice.text = formatLiquidationPrice(position, context)

        val textViewMargin = viewHolder.itemView.findViewById<TextView>(R.id.textViewMargin)
        textViewMargin.text = formatMarginValue(position, context)

        val textViewRiskRate = viewHolder.itemView.findViewById<TextView>(R.id.textViewRiskRate)
        textViewRiskRate.text = formatRiskRatio(position, context)

        val viewDivider = viewHolder.itemView.findViewById<View>(R.id.viewDivider)
        // With count = 3, rows 0 and 1 show a divider and row 2, the last, hides it.
        viewDivider.visibility = if (index != count - 1) VISIBLE else GONE

        bindProfitLossGroup(context, viewHolder, position)

        bindClickListeners(context, viewHolder, position)
        // Both price-type icons get the same image and the same callback.
        val iconResId = if (mShowRate) R.mipmap.ic_profit_ratio else R.mipmap.ic_amount

        viewHolder.findView<ImageView>(R.id.ivUnrealizedPnlPriceType)
            .apply {
                setImageResource(iconResId)
                // The lambda reads mShowRate and the two type texts when clicked, not when bound,
                // so a later setShowRate is reported without a rebind.
                setOnClickAction { callback.onPriceTypeClicked(mShowRate, getPnlPriceTypeText(position), getRatePriceTypeText(position)) }
            }
        viewHolder.findView<ImageView>(R.id.ivProfileRatePriceType)
            .apply {
                setImageResource(iconResId)
                setOnClickAction { callback.onPriceTypeClicked(mShowRate, getPnlPriceTypeText(position), getRatePriceTypeText(position)) }
            }
    }

    private fun bindPriceTexts(viewHolder: ViewHolder, context: Context, position: PerpetualPosition) {
        val textViewAvailable = viewHolder.itemView.findViewById<TextView>(R.id.textViewAvailable)
        textViewAvailable.text =
            context.getString(R.string.contract_position_size_template, formatPositionSize(position, context))

        val textViewLastPrice = viewHolder.itemView.findViewById<TextView>(R.id.textViewLastPrice)
        textViewLastPrice.text = context.getString(R.string.contract_last_price_template, formatPrice(position))

        val textViewMarkPrice = viewHolder.itemView.findViewById<TextView>(R.id.textViewMarkPrice)
        textViewMarkPrice.text = context.getString(R.string.contract_mark_price_template, formatPrice(position))

        val textViewBondAmount = viewHolder.itemView.findViewById<TextView>(R.id.textViewBondAmount)
        textViewBondAmount.text = context.getString(R.string.contract_bond_amount_template, formatAmount(position))

        val textViewEstimatedClosing =
            viewHolder.itemView.findViewById<TextView>(R.id.textViewEstimatedClosing)
        textViewEstimatedClosing.text =
            context.getString(R.string.contract_estimated_closing_amount_template, formatAmount(position))
    }

    private fun bindMarginMode(viewHolder: ViewHolder, position: PerpetualPosition, context: Context) {
        val textViewLeverage = viewHolder.itemView.findViewById<TextView>(R.id.textViewLeverage)
        // Only type == 1 uses the isolated-margin string; any other type uses cross margin, with
        // the leverage as the format argument.
        val formatRes = if (position.type == 1) R.string.perpetual_isolated_margin else R.string.perpetual_cross_margin
        textViewLeverage.text = context.getString(formatRes, position.leverage)
    }

    private fun bindSideLabel(viewHolder: ViewHolder, position: PerpetualPosition, context: Context, index: Int) {
        val textViewLabel = viewHolder.itemView.findViewById<TextView>(R.id.textViewLabel)
        // Side 2 shows long with the positive tint and side 1 short with the negative tint; any
        // other value leaves the text and tint as they were, which on a reused holder is the
        // previous row's.
        when (position.side) {
            2 -> {
                textViewLabel.setText(R.string.position_side_long)
                textViewLabel.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.perpetual_pnl_positive)
            }
            1 -> {
                textViewLabel.setText(R.string.position_side_short)
                textViewLabel.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.perpetual_pnl_negative)
            }
        }

        // The cast requires the label's parent to be a ConstraintLayout. The first row gets an 8
        // dp top margin and every later row 16 dp, both converted by dpToPx.
        val params = textViewLabel.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = dpToPx(if (index == 0) 8 else 16)
        textViewLabel.layoutParams = params
    }

    private fun bindProfitLossGroup(context: Context, viewHolder: ViewHolder, position: PerpetualPosition) {
        val groupProfitLoss = viewHolder.findView<Group>(R.id.groupProfitLoss)
        // The whole group is hidden only when neither take-profit nor stop-loss is set; if either
        // is, both price fields are filled.
        if (!hasTakeProfit(position) && !hasStopLoss(position)) {
            groupProfitLoss.visibility = GONE
        } else {
            groupProfitLoss.visibility = VISIBLE

            val textViewTriggerPrice = viewHolder.findView<TextView>(R.id.textViewTriggerPrice)
            textViewTriggerPrice.text =
                context.getString(R.string.perpetual_position_trigger_price_template, formatPrice(position))

            val textViewTakeProfitPrice = viewHolder.itemView.findViewById<TextView>(R.id.textViewTakeProfitPrice)
            if (hasTakeProfit(position)) {
                textViewTakeProfitPrice.setTextColor(ContextCompat.getColor(context, R.color.perpetual_pnl_positive))
                textViewTakeProfitPrice.text =
                    DecimalUtils.trimToDecimals(position.takeProfitPrice, getPricePrecision(position))
            } else {
                // A missing take-profit shows the hint text in cetpink instead of a price.
                textViewTakeProfitPrice.setTextColor(ContextCompat.getColor(context, R.color.cetpink))
                textViewTakeProfitPrice.text = context.getText(R.string.perpetual_position_no_profit_loss_hint)
            }

            val textViewStopPrice = viewHolder.itemView.findViewById<TextView>(R.id.textViewStopPrice)
            if (hasStopLoss(position)) {
                textViewStopPrice.setTextColor(ContextCompat.getColor(context, R.color.perpetual_pnl_negative))
                textViewStopPrice.text =
                    DecimalUtils.trimToDecimals(position.stopLossPrice, getPricePrecision(position))
            } else {
                // A missing stop-loss shows the same hint in cetpink.
                textViewStopPrice.setTextColor(ContextCompat.getColor(context, R.color.cetpink))
                textViewStopPrice.text = context.getText(R.string.perpetual_position_no_profit_loss_hint)
            }
        }
    }

    private fun bindClickListeners(context: Context, viewHolder: ViewHolder, position: PerpetualPosition) {
        viewHolder.findView<PositionBar>(R.id.positionBar).setOnClickListener { showMessageDialog(context, context.getString(R.string.contract_position_available_position_title), context.getString(R.string.contract_position_available_position_detail)) }

        viewHolder.findView<TextView>(R.id.textViewPair).setOnClickListener {
            callback.onEditMarketClicked(position)
        }

        viewHolder.findView<ImageView>(R.id.imageViewDetail).setOnClickListener {
            callback.onDetailClicked(position)
        }
        viewHolder.findView<ImageView>(R.id.ivPositionDetail).setOnClickListener {
            // This icon opens the overview activity directly by market and bypasses the callback,
            // while imageViewDetail reports through onDetailClicked.
            PerpetualCurrentPositionOverviewActivity.jump(context, position.market)
        }
        viewHolder.findView<LinearLayout>(R.id.layoutShare).setOnClickListener {
            callback.onShareClicked(position)
        }
        viewHolder.findView<TextView>(R.id.textViewLastPrice).setOnClickListener { showMessageDialog(context, context.getString(R.string.contract_last_price), context.getString(R.string.contract_last_price_hint)) }
        viewHolder.findView<TextView>(R.id.textViewPnlRatioTitle).setOnClickListener { showMessageDialog(context, context.getString(R.string.contract_pnl_title), context.getString(R.string.contract_pnl_hint)) }
        viewHolder.findView<TextView>(R.id.textViewEstimatedClosing).setOnClickListener { showMessageDialog(context, context.getString(R.string.contract_estimated_closing_amount), context.getString(R.string.contract_estimated_closing_amount_hint)) }
        viewHolder.findView<TextView>(R.id.textViewMarkPrice).setOnClickListener { showMessageDialog(context, context.getString(R.string.contract_mark_price), context.getString(R.string.contract_mark_price_hint)) }

        val imageViewAutoClose = viewHolder.findView<ImageView>(R.id.imageViewAutoClose)
        imageViewAutoClose.setOnClickListener { callback.onCloseClicked(position) }

        val textViewRiskRateTitle = viewHolder.findView<TextView>(R.id.textViewRiskRateTitle)
        textViewRiskRateTitle.setOnClickListener { showMessageDialog(context, context.getString(R.string.contract_margin_mode), context.getString(R.string.contract_margin_mode_hint)) }

        val textViewTriggerPrice = viewHolder.findView<TextView>(R.id.textViewTriggerPrice)
        textViewTriggerPrice.setOnClickListener { showMessageDialog(context, context.getString(R.string.perpetual_position_trigger_price), context.getString(R.string.perpetual_position_trigger_price_hint)) }

        val textViewSetTakeProfit = viewHolder.findView<TextView>(R.id.textViewSetTakeProfit)
        textViewSetTakeProfit.setOnClickListener { callback.onSetTakeProfitClicked(position) }

        val textViewSetStopLoss = viewHolder.findView<TextView>(R.id.textViewSetStopLoss)
        textViewSetStopLoss.setOnClickListener { callback.onSetStopLossClicked(position) }

        // The delete control is looked up as a TextView and reports onSetStopPriceClicked.
        val imageViewOrderTpslDelete = viewHolder.findView<TextView>(R.id.imageViewOrderTpslDelete)
        imageViewOrderTpslDelete.setOnClickListener { callback.onSetStopPriceClicked(position) }
    }
}
