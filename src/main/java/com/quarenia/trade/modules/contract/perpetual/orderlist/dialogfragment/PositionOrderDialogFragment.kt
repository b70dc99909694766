/*
 * A bottom dialog lets the user set or remove the take profit and the stop loss of one open
 * perpetual position, found by market name in TradeDataStore. onViewCreated loads the position,
 * fills the static fields, and bindPositionDetails redraws the side, leverage and prices, then
 * rebuilds both sections. Each section is either an input form (a trigger price field plus a
 * price-type popup) or a summary of the saved order with a button that undoes it. The four click
 * handlers build AspectJ join points and go through a shared 600 ms debounce before the companion
 * helpers confirm an undo or send a set request. A successful response updates perpetualPosition
 * and the type fields, then redraws everything.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.quarenia.trade.R
import com.quarenia.trade.base.component.dialog.DialogUtils
import com.quarenia.trade.base.server.http.HttpResult
import com.quarenia.trade.base.server.http.ShowErrorHttpCallback
import com.quarenia.trade.base.server.http.ResponseError
import com.quarenia.trade.datamanager.TradeDataStore
import com.quarenia.trade.model.perpetual.PerpetualPosition
import com.quarenia.trade.model.perpetual.StopLossSetBody
import com.quarenia.trade.model.perpetual.TakeProfitSetBody
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.utils.HttpUtils
import com.quarenia.trade.utils.KeyboardUtils
import com.quarenia.trade.utils.TextSpanBuilder
import com.quarenia.trade.utils.ThreadUtils
import com.quarenia.trade.utils.ToastUtils
import unnamed.BaseDialogFragment
import unnamed.ClickFilter
import unnamed.MessageConfirmDialog as ConfirmDialog
import unnamed.DialogFragmentPerpetualTakeProfitStopLossBinding
import unnamed.DialogLauncher
import org.aspectj.runtime.reflect.Factory
import org.aspectj.lang.JoinPoint
import unnamed.ListSelectorPopup
import unnamed.PerpetualPositionUtils
import org.aspectj.lang.ProceedingJoinPoint
import unnamed.ResourceHelper
import com.quarenia.trade.widget.SimpleTextWatcher
import unnamed.TextColorUtils
import io.reactivex.Observable

/**
 * The take profit and stop loss halves mirror each other, so a change to one half usually needs
 * the same change in the other.
 */
class PositionOrderDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Holds the market name, not a serialized position; show() writes it and onCreate reads it
         * back with this key.
         */
        private const val ARGS_PERPETUAL_POSITION = "args_perpetual_position"
        /**
         * Order type value tested by every price-type choice here: 3 selects the sign price label
         * and reference price, and any other value selects the last price. A new dialog starts
         * both takeProfitType and stopLossType at this value.
         */
        private const val PERP_ORDER_DEFAULT = 3

        // Static join points used by the click-throttling aspect
        private var showTpPriceTypeJoinPoint: JoinPoint.StaticPart? = null
        private var showSlPriceTypeJoinPoint: JoinPoint.StaticPart? = null
        private var onTakeProfitClickJoinPoint: JoinPoint.StaticPart? = null
        private var onStopLossClickJoinPoint: JoinPoint.StaticPart? = null

        /**
         * The position is not passed in; only the market name is, and the dialog looks up the
         * active position itself once its view exists.
         */
        fun show(fragmentManager: FragmentManager, marketName: String) {
            PositionOrderDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_PERPETUAL_POSITION, marketName)
                }
            }.show(fragmentManager, "PerpetualTakeProfitStopLossDialogFragment")
        }

        @JvmStatic
        private fun initJoinPoints() {
            // Each static part below describes one of the four click wrappers, and Factory.makeJP
            // combines it with the fragment and arguments at click time.
            val factory = Factory("PerpetualTakeProfitStopLossDialogFragment.kt", PositionOrderDialogFragment::class.java)
            showTpPriceTypeJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "12", "showTpPriceTypePopWindow",
                    "com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualTakeProfitStopLossDialogFragment",
                    "com.quarenia.trade.databinding.DialogFragmentPerpetualTakeProfitStopLossBinding",
                    "\$this\$showTpPriceTypePopWindow", "", "void"
                ), 176
            )
            showSlPriceTypeJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "12", "showSlPriceTypePopWindow",
                    "com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualTakeProfitStopLossDialogFragment",
                    "com.quarenia.trade.databinding.DialogFragmentPerpetualTakeProfitStopLossBinding",
                    "\$this\$showSlPriceTypePopWindow", "", "void"
                ), 199
            )
            onTakeProfitClickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "12", "onTakeProfitClick",
                    "com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualTakeProfitStopLossDialogFragment",
                    "", "", "", "void"
                ), 222
            )
            onStopLossClickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "12", "onStopLossClick",
                    "com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.PerpetualTakeProfitStopLossDialogFragment",
                    "", "", "", "void"
                ), 270
            )
        }

        /**
         * Runs once when the companion is first loaded, so all four static parts exist before any
         * wrapper can call makeJP with them.
         */
        init {
            initJoinPoints()
        }

        /**
         * Choice made when the take profit confirm button is pressed: with a saved take profit the
         * button means undo and needs confirmation; without one the typed trigger price is sent at
         * once.
         */
        private fun confirmOrSetTakeProfit(fragment: PositionOrderDialogFragment, joinPoint: JoinPoint) {
            // Reads the saved state from perpetualPosition, not the UI, so it must agree with what
            // refreshTakeProfitSection drew.
            if (PerpetualPositionUtils.hasTakeProfit(fragment.perpetualPosition)) {
                val dialog = ConfirmDialog.Builder(fragment.requireContext()).apply {
                    setMessage(fragment.getString(R.string.perpetual_confirm_undo_take_profit))
                    // A take profit is already set, so confirming undoes it.
                    setOnConfirmListener(TakeProfitUndoAction(fragment))
                }.build()
                DialogLauncher.show(dialog, fragment.childFragmentManager)
            } else {
                // The body is built from the market, the raw text of the trigger field, the
                // position id and the currently chosen takeProfitType. The text is not checked
                // here; the watcher only enables the button when the field is not empty.
                fragment.requestSetTakeProfit(
                    HttpUtils.getQuareNiaApi().setTakeProfit(
                        TakeProfitSetBody(
                            fragment.perpetualPosition.market,
                            fragment.requireBinding().etTpTriggerPrice.text.toString(),
                            fragment.perpetualPosition.positionId, fragment.takeProfitType
                        )
                    )
                )
            }
        }

        /**
         * Stop loss twin of confirmOrSetTakeProfit, reading etSlTriggerPrice and stopLossType
         * instead.
         */
        private fun confirmOrSetStopLoss(fragment: PositionOrderDialogFragment, joinPoint: JoinPoint) {
            if (PerpetualPositionUtils.hasStopLoss(fragment.perpetualPosition)) {
                val dialog = ConfirmDialog.Builder(fragment.requireContext()).apply {
                    setMessage(fragment.getString(R.string.perpetual_confirm_undo_stop_loss))
                    // Same rule as take profit: with a stop loss already set, confirming undoes it.
                    setOnConfirmListener(StopLossUndoAction(fragment))
                }.build()
                DialogLauncher.show(dialog, fragment.childFragmentManager)
            } else {
                // The request goes through requestSetStopLoss, which shows loading and updates
                // local state on success.
                fragment.requestSetStopLoss(
                    HttpUtils.getQuareNiaApi().setStopLoss(
                        StopLossSetBody(
                            fragment.perpetualPosition.market,
                            fragment.requireBinding().etSlTriggerPrice.text.toString(),
                            fragment.perpetualPosition.positionId, fragment.stopLossType
                        )
                    )
                )
            }
        }

        /**
         * Shows a two-entry popup under tvTpPriceType, sign price at index 0 and last price at
         * index 1.
         */
        private fun showTpPriceTypeMenu(fragment: PositionOrderDialogFragment, binding: DialogFragmentPerpetualTakeProfitStopLossBinding, joinPoint: JoinPoint) {
            // The keyboard is hidden first so it does not cover the dropdown anchored below the
            // label.
            KeyboardUtils.hideKeyboard(fragment.context, binding.etTpTriggerPrice)

            val items = arrayListOf(
                fragment.getString(R.string.perpetual_sign_price),
                fragment.getString(R.string.perpetual_last_price)
            )

            ListSelectorPopup.Builder(fragment.requireContext(), items).apply {
                // Maps the stored type to a row: takeProfitType 3 selects index 0 (sign price) and
                // any other value selects index 1. For example, a type of 2 would highlight last
                // price.
                setSelectedIndex(if (fragment.takeProfitType != PERP_ORDER_DEFAULT) 1 else 0)
                setOnItemSelectedListener(TakeProfitTypeSelector(fragment, binding))
                setMinWidth(ResourceHelper.dpToPx(120))
                setHeight(ResourceHelper.dpToPx(96))
            }.build().showAsDropDown(binding.tvTpPriceType)
        }

        // Runs the click body at most once every 600 ms
        private fun debounceTakeProfitClick(fragment: PositionOrderDialogFragment, joinPoint: JoinPoint, clickFilter: ClickFilter, proceedingJoinPoint: ProceedingJoinPoint) {
            // Debounce shared by all four click paths, because they all read and write the same
            // ClickFilter time. Example: a click at 1000 ms runs and stores 1000; a click on any
            // of the four at 1400 ms gives 400 and is dropped without moving the stored time; a
            // click at 1650 ms gives 650 and runs.
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                // The time is stored before the body runs, so a body that throws still blocks
                // clicks for the next 600 ms.
                ClickFilter.setLastClickTime(System.currentTimeMillis())
                // Any error from the body is printed and swallowed, leaving the dialog open with
                // no message to the user.
                try {
                    confirmOrSetTakeProfit(fragment, proceedingJoinPoint)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Stop loss copy of showTpPriceTypeMenu; it anchors under tvSlPriceType and hides the
         * keyboard with the activity instead of the context.
         */
        private fun showSlPriceTypeMenu(fragment: PositionOrderDialogFragment, binding: DialogFragmentPerpetualTakeProfitStopLossBinding, joinPoint: JoinPoint) {
            KeyboardUtils.hideKeyboard(fragment.activity, binding.etSlTriggerPrice)

            val params = arrayListOf(
                fragment.getString(R.string.perpetual_sign_price),
                fragment.getString(R.string.perpetual_last_price)
            )

            ListSelectorPopup.Builder(fragment.requireContext(), params).apply {
                // Same row mapping as take profit: stopLossType 3 gives index 0 and any other
                // value gives index 1.
                setSelectedIndex(if (fragment.stopLossType != PERP_ORDER_DEFAULT) 1 else 0)
                setOnItemSelectedListener(StopLossTypeSelector(fragment, binding))
                setMinWidth(ResourceHelper.dpToPx(120))
                setHeight(ResourceHelper.dpToPx(96))
            }.build().showAsDropDown(binding.tvSlPriceType)
        }

        /**
         * Same 600 ms gate as debounceTakeProfitClick, so opening a price-type popup also delays a
         * following confirm click.
         */
        private fun debounceShowTpPriceType(fragment: PositionOrderDialogFragment, binding: DialogFragmentPerpetualTakeProfitStopLossBinding, joinPoint: JoinPoint, clickFilter: ClickFilter, proceedingJoinPoint: ProceedingJoinPoint) {
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                ClickFilter.setLastClickTime(System.currentTimeMillis())
                try {
                    showTpPriceTypeMenu(fragment, binding, proceedingJoinPoint)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Gate for the stop loss price-type popup; it shares the stored time with the other three
         * click paths.
         */
        private fun debounceShowSlPriceType(fragment: PositionOrderDialogFragment, binding: DialogFragmentPerpetualTakeProfitStopLossBinding, joinPoint: JoinPoint, clickFilter: ClickFilter, proceedingJoinPoint: ProceedingJoinPoint) {
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                ClickFilter.setLastClickTime(System.currentTimeMillis())
                try {
                    showSlPriceTypeMenu(fragment, binding, proceedingJoinPoint)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Gate for the stop loss confirm button; it passes the proceeding join point to
         * confirmOrSetStopLoss unchanged.
         */
        private fun debounceStopLossClick(fragment: PositionOrderDialogFragment, joinPoint: JoinPoint, clickFilter: ClickFilter, proceedingJoinPoint: ProceedingJoinPoint) {
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                ClickFilter.setLastClickTime(System.currentTimeMillis())
                try {
                    confirmOrSetStopLoss(fragment, proceedingJoinPoint)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every requireBinding() call must happen
     * while the view exists.
     */
    private var binding: DialogFragmentPerpetualTakeProfitStopLossBinding? = null

    /**
     * Assigned only in onViewCreated after a successful lookup. Request callbacks change its
     * prices and types in place, and those fields then drive every redraw.
     */
    internal lateinit var perpetualPosition: PerpetualPosition
    private lateinit var marketName: String

    /**
     * Type chosen in the input form, which can differ from perpetualPosition.takeProfitType until
     * a set request succeeds and copies it over.
     */
    internal var takeProfitType = PERP_ORDER_DEFAULT
    internal var stopLossType = PERP_ORDER_DEFAULT

    /**
     * Attached only while the take profit input form is shown; refreshTakeProfitSection adds and
     * removes it.
     */
    private val takeProfitWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // An empty field disables confirm; any text enables it, whatever its value.
            requireBinding().tvTpConfirm.isEnabled = s.isNotEmpty()
            updateTpTipsText(requireBinding(), takeProfitType, s.toString())
            updateTpClearVisibility()
        }
    }

    private val stopLossWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            requireBinding().tvSlConfirm.isEnabled = s.isNotEmpty()
            updateSlTipsText(requireBinding(), stopLossType, s.toString())
            updateSlClearVisibility()
        }
    }

    /**
     * The clear icon is shown only when the field both has focus and holds text. INVISIBLE keeps
     * its space in the layout so the field does not shift.
     */
    private fun updateSlClearVisibility() {
        requireBinding().ivSlClear.visibility =
            if (requireBinding().etSlTriggerPrice.hasFocus() && requireBinding().etSlTriggerPrice.text
                    .isNotEmpty()
            ) View.VISIBLE else View.INVISIBLE
    }

    private fun updateTpClearVisibility() {
        requireBinding().ivTpClear.visibility =
            if (requireBinding().etTpTriggerPrice.hasFocus() && requireBinding().etTpTriggerPrice.text
                    .isNotEmpty()
            ) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Labels and tints tvSide from position.side: 2 uses the rise color, 1 uses the fall color.
     */
    private fun updateSideLabel(binding: DialogFragmentPerpetualTakeProfitStopLossBinding, position: PerpetualPosition) {
        // Any other side value returns early and leaves the view as the layout defines it.
        val (resId, colorRes) = when (position.side) {
            2 -> R.string.perpetual_position_adapter_side to R.color.rise_color
            1 -> R.string.confirm_dialog_action_button to R.color.fall_color
            else -> return
        }
        with(binding.tvSide) {
            setText(resId)
            backgroundTintList = ContextCompat.getColorStateList(requireContext(), colorRes)
        }
    }

    private fun updateSlTipsText(binding: DialogFragmentPerpetualTakeProfitStopLossBinding, type: Int, price: String) {
        // Uses the literal 3, matching PERP_ORDER_DEFAULT, to pick the price type name.
        val priceType = if (type == 3) getString(R.string.perpetual_sign_price)
        else getString(R.string.perpetual_last_price)

        // An empty price is shown as the placeholder text, but the raw empty string is still what
        // goes to getEstimatedProfit below.
        val displayPrice = if (price.isEmpty()) getString(R.string.double_dash_placeholder) else price

        binding.tvSlTips1.text = TextSpanBuilder(
            requireContext(),
            getString(R.string.perpetual_tp_sl_tips_1, priceType, displayPrice, PerpetualPositionUtils.getMoney(perpetualPosition))
        ).apply {
            highlightFirst(priceType); setTextColor(R.color.quick_letter_index_bar_text_color); applySpan()
            highlightFirst(displayPrice); setTextColor(R.color.quick_letter_index_bar_text_color); applySpan()
        }

        // The estimate uses perpetualPosition.closeLeft as the amount, together with the typed or
        // saved price.
        val estimatedProfit = PerpetualPositionUtils.getEstimatedProfit(perpetualPosition, requireContext(), price, perpetualPosition.closeLeft)

        binding.tvSlTips2.text = TextSpanBuilder(
            requireContext(),
            getString(R.string.perpetual_tp_sl_tips_2,
                estimatedProfit, PerpetualPositionUtils.getMoney(perpetualPosition))
        ).apply {
            highlightFirst(estimatedProfit)
            setTextColor(TextColorUtils.getProfitColor(estimatedProfit))
            applySpan()
        }
    }

    /**
     * Redraws the stop loss half from perpetualPosition, switching between the saved summary and
     * the input form; it is called after every bind and after each successful request.
     */
    internal fun refreshStopLossSection(binding: DialogFragmentPerpetualTakeProfitStopLossBinding) {
        // Saved state: the summary shows, the input hides, and the confirm button becomes an
        // outlined undo button.
        if (PerpetualPositionUtils.hasStopLoss(perpetualPosition)) {
            binding.slSetContainer.visibility = View.VISIBLE
            binding.slInputContainer.visibility = View.GONE

            // The button is enabled explicitly here because the watcher, which normally controls
            // it, is detached in this state.
            binding.tvSlConfirm.apply {
                background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_round_stroke_w1_r4)
                backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.perpetual_order_list_activity_text_color)
                setText(R.string.position_order_dialog_fragment_background_tint_list_2)
                setTextColor(ResourceHelper.getColor(this, R.color.perpetual_order_list_activity_text_color))
                isEnabled = true
            }

            // The summary describes the saved order with its own saved type, not the stopLossType
            // chosen in the form.
            val orderType = getString(
                if (perpetualPosition.stopLossType == PERP_ORDER_DEFAULT) R.string.perpetual_sign_price
                else R.string.perpetual_last_price
            )

            // The reference price follows the same rule: type 3 compares against the sign price,
            // and any other type compares against the last price.
            val currentPrice = if (perpetualPosition.stopLossType == PERP_ORDER_DEFAULT) {
                PerpetualPositionUtils.getSignPrice(perpetualPosition)
            } else {
                PerpetualPositionUtils.getLastPrice(perpetualPosition)
            }

            // When compareStrings returns a positive result (saved price above the reference), the
            // warning_res message is used; a zero or negative result uses the other message.
            val compare = DecimalUtils.compareStrings(perpetualPosition.stopLossPrice, currentPrice)
            val warningRes = if (compare > 0) R.string.position_order_dialog_fragment_warning_res
                                     else R.string.perpetual_current_position_overview_activity_text_id

            binding.tvSlSetInfo.apply {
                val formatPrice = perpetualPosition.stopLossPrice + " " + PerpetualPositionUtils.getMoney(perpetualPosition)
                text = TextSpanBuilder(requireContext(), getString(warningRes, orderType, formatPrice)).apply {
                    highlightFirst(orderType); applySpan()
                    highlightFirst(perpetualPosition.stopLossPrice); applySpan()
                }
            }

            // The tips are filled from the saved price and type, so they describe the live order
            // rather than the field.
            updateSlTipsText(binding, perpetualPosition.stopLossType, perpetualPosition.stopLossPrice)
            // The watcher is detached so later edits to the hidden field cannot overwrite these
            // tips or the enabled state.
            binding.etSlTriggerPrice.removeTextChangedListener(stopLossWatcher)
        } else {
            // Input state: the form shows, and the confirm button gets the solid style and set
            // label.
            binding.slSetContainer.visibility = View.GONE
            binding.slInputContainer.visibility = View.VISIBLE

            // isEnabled is not set here; the direct watcher call below sets it from the current
            // field text.
            binding.tvSlConfirm.apply {
                background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_round_solid_r4)
                backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.position_order_dialog_fragment_bg_color)
                setText(R.string.position_order_dialog_fragment_background_tint_list)
                setTextColor(ResourceHelper.getColor(this, R.color.position_order_dialog_fragment_text_color))
            }

            // The label follows the form's stopLossType, which a success may have reset to the
            // position's type.
            binding.tvSlPriceType.setText(if (stopLossType == PERP_ORDER_DEFAULT) R.string.perpetual_sign_price
                                       else R.string.perpetual_last_price)

            // Attaching here means typing updates the tips, the enabled state and the clear icon
            // only while the form is visible.
            binding.etSlTriggerPrice.addTextChangedListener(stopLossWatcher)
            // Runs the watcher once by hand so the button, tips and clear icon match any text
            // already in the field.
            stopLossWatcher.afterTextChanged(binding.etSlTriggerPrice.text)
        }
    }

    /**
     * Take profit twin of refreshStopLossSection: same saved/input switch, same button styles,
     * same comparison rule for the summary message.
     */
    internal fun refreshTakeProfitSection(binding: DialogFragmentPerpetualTakeProfitStopLossBinding) {
        if (PerpetualPositionUtils.hasTakeProfit(perpetualPosition)) {
            binding.tpSetContainer.visibility = View.VISIBLE
            binding.tpInputContainer.visibility = View.GONE

            binding.tvTpConfirm.apply {
                background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_round_stroke_w1_r4)
                backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.perpetual_order_list_activity_text_color)
                setText(R.string.position_order_dialog_fragment_background_tint_list_2)
                setTextColor(ResourceHelper.getColor(this, R.color.perpetual_order_list_activity_text_color))
                isEnabled = true
            }

            val orderType = getString(
                if (perpetualPosition.takeProfitType == PERP_ORDER_DEFAULT) R.string.perpetual_sign_price
                else R.string.perpetual_last_price
            )

            val currentPrice = if (perpetualPosition.takeProfitType == PERP_ORDER_DEFAULT) {
                PerpetualPositionUtils.getSignPrice(perpetualPosition)
            } else {
                PerpetualPositionUtils.getLastPrice(perpetualPosition)
            }

            val compare = DecimalUtils.compareStrings(perpetualPosition.takeProfitPrice, currentPrice)
            val warningRes = if (compare > 0) R.string.position_order_dialog_fragment_warning_res
                                     else R.string.perpetual_current_position_overview_activity_text_id

            binding.tvTpSetInfo.apply {
                val formatPrice = perpetualPosition.takeProfitPrice + " " + PerpetualPositionUtils.getMoney(perpetualPosition)
                text = TextSpanBuilder(requireContext(), getString(warningRes, orderType, formatPrice)).apply {
                    highlightFirst(orderType); applySpan()
                    highlightFirst(perpetualPosition.takeProfitPrice); applySpan()
                }
            }

            updateTpTipsText(binding, perpetualPosition.takeProfitType, perpetualPosition.takeProfitPrice)
            // Detaching keeps the hidden take profit field from driving the tips while the saved
            // order is shown.
            binding.etTpTriggerPrice.removeTextChangedListener(takeProfitWatcher)
        } else {
            binding.tpSetContainer.visibility = View.GONE
            binding.tpInputContainer.visibility = View.VISIBLE

            binding.tvTpConfirm.apply {
                background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_round_solid_r4)
                backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.position_order_dialog_fragment_bg_color)
                setText(R.string.position_order_dialog_fragment_background_tint_list)
                setTextColor(ResourceHelper.getColor(this, R.color.position_order_dialog_fragment_text_color))
            }

            binding.tvTpPriceType.setText(if (takeProfitType == PERP_ORDER_DEFAULT) R.string.perpetual_sign_price
                                       else R.string.perpetual_last_price)

            // Attaching on each input-state refresh keeps the form live after an undo succeeds.
            binding.etTpTriggerPrice.addTextChangedListener(takeProfitWatcher)
            // Syncs tvTpConfirm, the tips and the clear icon with whatever text the field already
            // holds.
            takeProfitWatcher.afterTextChanged(binding.etTpTriggerPrice.text)
        }
    }

    /**
     * The first line states the price type and trigger price; the second shows the estimated
     * profit for closeLeft at that price, colored by TextColorUtils.
     */
    private fun updateTpTipsText(binding: DialogFragmentPerpetualTakeProfitStopLossBinding, type: Int, price: String) {
        val priceType = if (type == 3) getString(R.string.perpetual_sign_price)
        else getString(R.string.perpetual_last_price)

        val displayPrice = if (price.isEmpty()) getString(R.string.double_dash_placeholder) else price

        binding.tvTpTips1.text = TextSpanBuilder(
            requireContext(),
            getString(R.string.perpetual_tp_sl_tips_1, priceType, displayPrice, PerpetualPositionUtils.getMoney(perpetualPosition))
        ).apply {
            highlightFirst(priceType); setTextColor(R.color.quick_letter_index_bar_text_color); applySpan()
            highlightFirst(displayPrice); setTextColor(R.color.quick_letter_index_bar_text_color); applySpan()
        }

        val estimatedProfit = PerpetualPositionUtils.getEstimatedProfit(perpetualPosition, requireContext(), price, perpetualPosition.closeLeft)

        binding.tvTpTips2.text = TextSpanBuilder(
            requireContext(),
            getString(R.string.perpetual_tp_sl_tips_2,
                estimatedProfit, PerpetualPositionUtils.getMarginAsset(perpetualPosition))
        ).apply {
            highlightFirst(estimatedProfit)
            setTextColor(TextColorUtils.getProfitColor(estimatedProfit))
            applySpan()
        }
    }

    /**
     * Throws a NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding!!

    /**
     * Full redraw of the position area. It is called once from onViewCreated and again after each
     * successful request through updateBindingDetails.
     */
    private fun bindPositionDetails(binding: DialogFragmentPerpetualTakeProfitStopLossBinding) {
        perpetualPosition.also { position ->
            updateSideLabel(binding, position)

            // Position type 1 uses the isolated margin text and any other type uses cross margin;
            // both are formatted with the leverage.
            val leverageText = getString(
                if (position.type == 1) R.string.perpetual_isolated_margin
                                       else R.string.perpetual_cross_margin,
                position.leverage
            )

            binding.tvLeverage.text = leverageText
            binding.tvOpenPrice.text = DecimalUtils.trimToDecimals(perpetualPosition.openPrice, PerpetualPositionUtils.getPricePrecision(perpetualPosition))
            binding.tvAmount.text = DecimalUtils.trimToEightDecimals(perpetualPosition.amount)
            // The literal "Infinity" is shown as "+∞" because it cannot go through decimal
            // trimming; any other value is trimmed to the position's price precision.
            binding.tvLiqPrice.text = if ("Infinity" == perpetualPosition.liqPrice) "+∞"
                                      else DecimalUtils.trimToDecimals(perpetualPosition.liqPrice, PerpetualPositionUtils.getPricePrecision(perpetualPosition))
            // With no market state in TradeDataStore, the sign price falls back to the placeholder
            // string; otherwise it is scaled down to the price precision.
            binding.tvSignPrice.text = TradeDataStore.getInstance().getPerpetualState(perpetualPosition.market)?.let {
                DecimalUtils.setScaleDown(it.signPrice, PerpetualPositionUtils.getPricePrecision(perpetualPosition))
            } ?: getString(R.string.double_dash_placeholder)

            // Take profit is rebuilt before stop loss; the two sections do not depend on each
            // other's state.
            refreshTakeProfitSection(binding)
            refreshStopLossSection(binding)
        }
    }

    /**
     * Runs either a set or an undo request built by the caller; success decides which one it was
     * from the position's current stop loss state.
     */
    internal fun requestSetStopLoss(request: Observable<HttpResult<Void>>) {
        // Loading is hidden only in onComplete.
        showLoading(false)
        HttpUtils.subscribeUntilDestroyView(this, request, object : ShowErrorHttpCallback<HttpResult<Void>>(
            context
        ) {
            override fun onComplete() =
                hideLoading()

            override fun onError(responseError: ResponseError) =
                ToastUtils.showError(responseError.message)

            // onSuccess reads requireBinding(), so it must only run while the view still exists.
            override fun onSuccess(t: HttpResult<Void>) {
                ToastUtils.showSuccess(t.message)

                // A stop loss still present when the response arrives means the request was an
                // undo. The price becomes "0", and the form type is reset to the position's saved
                // type.
                if (PerpetualPositionUtils.hasStopLoss(perpetualPosition)) {
                    perpetualPosition.stopLossPrice = "0"
                    stopLossType = perpetualPosition.stopLossType
                } else {
                    // Set path: the saved price is taken from the field text at response time, so
                    // an edit made while the request is in flight is what gets stored.
                    perpetualPosition.stopLossPrice = requireBinding().etSlTriggerPrice.text.toString()
                    perpetualPosition.stopLossType = stopLossType
                }

                updateBindingDetails()
            }
        })
    }

    /**
     * Take profit twin of requestSetStopLoss, with the same undo-or-set decision on success.
     */
    internal fun requestSetTakeProfit(request: Observable<HttpResult<Void>>) {
        showLoading(false)
        HttpUtils.subscribeUntilDestroyView(this, request, object : ShowErrorHttpCallback<HttpResult<Void>>(
            context
        ) {
            override fun onComplete() =
                hideLoading()

            override fun onError(responseError: ResponseError) =
                ToastUtils.showError(responseError.message)

            override fun onSuccess(t: HttpResult<Void>) {
                ToastUtils.showSuccess(t.message)

                // An existing take profit means this success was an undo: the price is cleared to
                // "0" and takeProfitType copies the saved type.
                if (PerpetualPositionUtils.hasTakeProfit(perpetualPosition)) {
                    perpetualPosition.takeProfitPrice = "0"
                    takeProfitType = perpetualPosition.takeProfitType
                } else {
                    perpetualPosition.takeProfitPrice = requireBinding().etTpTriggerPrice.text.toString()
                    perpetualPosition.takeProfitType = takeProfitType
                }

                updateBindingDetails()
            }
        })
    }

    /**
     * Re-runs bindPositionDetails on the live binding so both sections reflect the changed
     * perpetualPosition.
     */
    private fun updateBindingDetails() {
        bindPositionDetails(requireBinding())
    }

    /**
     * Builds a join point for this call and sends it through the debounce path, which then opens
     * the popup.
     */
    private fun showSlPriceTypePopWindow(binding: DialogFragmentPerpetualTakeProfitStopLossBinding) {
        val joinPoint = Factory.makeJP(showSlPriceTypeJoinPoint, this, this, binding)
        debounceShowSlPriceType(this, binding, joinPoint, ClickFilter.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    private fun showTpPriceTypePopWindow(binding: DialogFragmentPerpetualTakeProfitStopLossBinding) {
        val joinPoint = Factory.makeJP(showTpPriceTypeJoinPoint, this, this, binding)
        debounceShowTpPriceType(this, binding, joinPoint, ClickFilter.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    /**
     * Click entry for tvTpConfirm; the real work runs in confirmOrSetTakeProfit only if the 600 ms
     * gate passes.
     */
    private fun onTakeProfitClick() {
        val joinPoint = Factory.makeJP(onTakeProfitClickJoinPoint, this, this)
        debounceTakeProfitClick(this, joinPoint, ClickFilter.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    private fun onStopLossClick() {
        val joinPoint = Factory.makeJP(onStopLossClickJoinPoint, this, this)
        debounceStopLossClick(this, joinPoint, ClickFilter.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    /**
     * The market name must be present in the arguments, so the dialog has to be created through
     * show().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the key is missing or holds a non-String value.
        marketName = requireArguments().get(ARGS_PERPETUAL_POSITION) as String
    }

    /**
     * Clearing binding lets the view be collected; after this, any requireBinding() call throws.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Looks up the position first; no listeners or text are set unless a position is found.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The active position is read once here, so updates to the store after this point are not
        // shown until the dialog is reopened.
        TradeDataStore.getInstance()
            .getActivePosition(marketName)?.also {
                perpetualPosition = it
            } ?: run {
                // Without an active position for this market, the dialog closes before
                // perpetualPosition is used, leaving the lateinit field unset.
                dismissAllowingStateLoss()
                return
            }

        // The views label lets nested lambdas pass this binding explicitly instead of the
        // fragment.
        requireBinding().apply views@{
            tvTitle.apply {
                setOnDrawableEndClickListener {
                    DialogUtils.showTipDialog(this@PositionOrderDialogFragment.context, getString(R.string.perpetual_position_adapter_text_12), getString(R.string.perpetual_position_adapter_text_13))
                }
            }

            ivClose.setOnClickListener {
                dismiss()
            }

            tvMarket.text = perpetualPosition.market
            tvOpenPriceTitle.text = getString(R.string.perpetual_position_adapter_open_price_title, PerpetualPositionUtils.getMoney(perpetualPosition))
            tvLiqPriceTitle.text = getString(R.string.perpetual_position_adapter_liq_price_title, PerpetualPositionUtils.getMoney(perpetualPosition))
            tvAmountTitle.text = getString(R.string.perpetual_position_adapter_amount_title, PerpetualPositionUtils.getAmountUnit(perpetualPosition, requireContext()))
            tvSignPriceTitle.text = getString(R.string.position_order_dialog_fragment_text, PerpetualPositionUtils.getMoney(perpetualPosition))

            // Binding runs before the field listeners are added, so the initial refresh attaches
            // the watchers but not the focus handling.
            bindPositionDetails(this@views)

            tvTpPriceType.apply {
                setOnClickListener {
                    showTpPriceTypePopWindow(this@views)
                }
            }

            tvSlPriceType.apply {
                setOnClickListener {
                    showSlPriceTypePopWindow(this@views)
                }
            }

            etTpTriggerPrice.apply {
                // When an empty field gains focus, it is filled with the current reference price
                // for the chosen type: sign price for type 3, last price otherwise.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && text.isEmpty()) {
                        setText(if (takeProfitType == PERP_ORDER_DEFAULT) PerpetualPositionUtils.getSignPrice(perpetualPosition) else PerpetualPositionUtils.getLastPrice(perpetualPosition))
                        // The cursor move is posted 50 ms later so it lands at the end of the new
                        // text after focus handling has finished.
                        ThreadUtils.postOnMainDelayed({ setSelection(text.length) }, 50L)
                    }
                    updateTpClearVisibility()
                }
            }
            // Sets the initial clear icon state before any focus change happens.
            updateTpClearVisibility()

            ivTpClear.setOnClickListener {
                // Clearing the field fires the watcher if it is attached, which disables confirm
                // and resets the tips to the placeholder.
                etTpTriggerPrice.setText("")
            }

            etSlTriggerPrice.apply {
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && text.isEmpty()) {
                        setText(if (stopLossType == PERP_ORDER_DEFAULT) PerpetualPositionUtils.getSignPrice(perpetualPosition) else PerpetualPositionUtils.getLastPrice(perpetualPosition))
                        ThreadUtils.postOnMainDelayed({ setSelection(text.length) }, 50L)
                    }
                    updateSlClearVisibility()
                }
            }

            updateSlClearVisibility()
            ivSlClear.setOnClickListener {
                etSlTriggerPrice.setText("")
            }

            // Both trigger titles use the same string resource with the position's money label.
            tvTpTriggerPriceTitle.text = getString(R.string.position_order_dialog_fragment_sl_trigger_price, PerpetualPositionUtils.getMoney(perpetualPosition))
            tvSlTriggerPriceTitle.text = getString(R.string.position_order_dialog_fragment_sl_trigger_price, PerpetualPositionUtils.getMoney(perpetualPosition))

            // Each confirm button goes through its own join-point wrapper, so both share the same
            // debounce.
            tvTpConfirm.apply {
                setOnClickListener {
                    onTakeProfitClick()
                }
            }

            tvSlConfirm.apply {
                setOnClickListener {
                    onStopLossClick()
                }
            }
        }
    }

    /**
     * The binding is inflated without attaching to the container, as a dialog fragment requires;
     * requireBinding() returns the non-null root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogFragmentPerpetualTakeProfitStopLossBinding.inflate(inflater, container, false)
        return requireBinding().root
    }
}
