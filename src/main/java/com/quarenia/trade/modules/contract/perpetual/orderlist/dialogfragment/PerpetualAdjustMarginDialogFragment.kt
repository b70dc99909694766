/*
 * A dialog for adding margin to, or reducing margin on, the open perpetual position of one market.
 * It keeps an amount field and a liquidation-price field in step. Typing an amount recomputes the
 * liquidation price, and typing a liquidation price computes the margin change and may flip the
 * add/reduce radio to match its sign. Each watcher raises a flag while its own handler runs, so
 * that updateViewState does not wipe the field being typed. Most writes into the other field
 * detach that field's watcher to stop the two handlers feeding each other. Confirm is debounced
 * and sends the request through the parent fragment, which shows the progress dialog and the
 * result toast.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.quarenia.trade.R
import unnamed.BaseFragment
import com.quarenia.trade.base.server.http.HttpResult
import com.quarenia.trade.base.server.http.ResponseError
import com.quarenia.trade.base.server.http.HttpCallback
import com.quarenia.trade.databinding.DialogFragmentPerpetualAdjustMarginBinding
import com.quarenia.trade.model.perpetual.PerpetualAdjustMarginBody
import com.quarenia.trade.model.perpetual.PerpetualPosition
import com.quarenia.trade.datamanager.TradeDataStore
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.utils.HttpUtils
import com.quarenia.trade.utils.StringUtils
import com.quarenia.trade.utils.ToastUtils
import com.quarenia.trade.utils.TextSpanBuilder
import unnamed.BaseDialogFragment
import unnamed.ClickFilter
import unnamed.PerpetualPositionUtils
import com.quarenia.trade.widget.SimpleTextWatcher

class PerpetualAdjustMarginDialogFragment : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: DialogFragmentPerpetualAdjustMarginBinding? = null
    private val binding: DialogFragmentPerpetualAdjustMarginBinding
        get() = _binding!!

    /**
     * Read once in onCreate from the arguments that show() puts in, then used to look up the
     * active position.
     */
    private lateinit var marketName: String
    private lateinit var perpetualPosition: PerpetualPosition
    /**
     * Largest add and reduce amounts as decimal strings, both set in loadPerpetualPosition. They
     * feed the Max button, the clamping of typed amounts and the limit label.
     */
    private lateinit var addLimit: String
    private lateinit var subLimit: String
    /**
     * Each flag is true only while its watcher's handler runs. A radio change fired from inside
     * that handler then reaches updateViewState without resetting the field the user is editing.
     */
    private var isAmountUpdating = false
    private var isLiqPriceUpdating = false

    private val amountWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            isAmountUpdating = true
            onAmountTextChanged(s)
            isAmountUpdating = false

            // Confirm is enabled only for a non-empty amount whose value is not zero, so "0.00"
            // keeps it disabled.
            binding.btnConfirm.isEnabled =
                binding.etAmount.text.isNotEmpty() && DecimalUtils.signumString(binding.etAmount.text.toString()) != 0
            updateAmountClearVisibility()
        }
    }

    private val liqPriceWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            isLiqPriceUpdating = true
            onLiqPriceTextChanged(s)
            isLiqPriceUpdating = false

            // Also checks the amount field, not the price, because the price handler has just
            // rewritten or cleared the amount.
            binding.btnConfirm.isEnabled =
                binding.etAmount.text.isNotEmpty() && DecimalUtils.signumString(binding.etAmount.text.toString()) != 0
            updateLiqPriceClearVisibility()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        marketName = requireArguments().get(ARGS_MARKET_NAME) as String
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    protected override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = DialogFragmentPerpetualAdjustMarginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no active position the dialog is dismissed and none of the listeners below are
        // attached.
        if (!loadPerpetualPosition())
            return

        updateSideLabel(binding, perpetualPosition)

        binding.btnClose.setOnClickListener { onCloseClick(it) }
        binding.tvMarket.text = perpetualPosition.market
        binding.tvLeverage.text =
            requireContext().getString(R.string.leverage_placeholder, perpetualPosition.leverage)

        // The initial texts are set before the watchers are attached, so they do not run the sync
        // handlers.
        binding.etLiqPrice.setText(PerpetualPositionUtils.getLiquidationPriceText(perpetualPosition, requireContext()))
        binding.etLiqPrice.setSelection(binding.etLiqPrice.length())
        binding.etAmount.setText("")
        binding.tvCoin.text = PerpetualPositionUtils.getMarginAsset(perpetualPosition)

        binding.btnMax.setOnClickListener { onMaxClick(binding, it) }
        binding.etAmount.addTextChangedListener(amountWatcher)
        binding.etLiqPrice.addTextChangedListener(liqPriceWatcher)
        binding.etAmount.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onAmountFocusChange(v, hasFocus) }
        binding.etLiqPrice.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onLiqPriceFocusChange(v, hasFocus) }
        updateAmountClearVisibility()
        updateLiqPriceClearVisibility()
        binding.ivClearAmount.setOnClickListener { onClearAmountClick(binding, it) }
        binding.ivClearLiqPrice.setOnClickListener { onClearLiqPriceClick(binding, it) }

        binding.tvMarginMode.text = PerpetualPositionUtils.getMarginModeText(perpetualPosition)
        updatePositionInfo(binding)

        // Switching mode resets both fields and the limit label through updateViewState.
        binding.rgMode.setOnCheckedChangeListener { group, checkedId -> onModeChanged(binding, group, checkedId) }

        binding.btnConfirm.setOnClickListener { onConfirmClick(binding, it) }

        // Resets the fields once more and fills the hint and limit label; this needs the limits
        // loaded above.
        updateViewState(binding)
    }

    /**
     * Any state other than the add button being checked, including no button at all, counts as
     * reduce.
     */
    private val isAddSelected: Boolean
        get() = binding.rgMode.checkedRadioButtonId == R.id.rb_add_margin

    /**
     * Returns false after dismissing when TradeDataStore has no active position for the market.
     * Otherwise it stores the position and both limits, which the lateinit reads elsewhere depend
     * on.
     */
    private fun loadPerpetualPosition(): Boolean {
        val perpetualPosition =
            TradeDataStore.getInstance().getActivePosition(marketName)
        if (perpetualPosition == null) {
            dismissAllowingStateLoss()
            return false
        }
        this.perpetualPosition = perpetualPosition
        subLimit = PerpetualPositionUtils.getSubLimit(perpetualPosition, requireContext())
        addLimit = PerpetualPositionUtils.getAddLimit(this.perpetualPosition, requireContext())
        return true
    }

    /**
     * Shows "<margin> <asset>". The margin part is styled bold in the main colour and the asset
     * part non-bold in the caption colour, each picked by its first occurrence in the text.
     */
    private fun updatePositionInfo(binding: DialogFragmentPerpetualAdjustMarginBinding) {
        val marginAmountText = PerpetualPositionUtils.getMarginAmountText(perpetualPosition, requireContext())
        val spanBuilder =
            TextSpanBuilder(requireContext(), "$marginAmountText ${PerpetualPositionUtils.getMarginAsset(perpetualPosition)}")
        spanBuilder.highlightFirst(marginAmountText)
        spanBuilder.setBold()
        spanBuilder.setTextColor(R.color.main_color)
        spanBuilder.highlightFirst(PerpetualPositionUtils.getMarginAsset(perpetualPosition))
        spanBuilder.removeBold()
        spanBuilder.setTextColor(R.color.caption_color)
        binding.tvMargin.text = spanBuilder
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    private fun onAmountFocusChange(v: View?, hasFocus: Boolean) {
        updateAmountClearVisibility()
    }

    private fun onLiqPriceFocusChange(v: View?, hasFocus: Boolean) {
        updateLiqPriceClearVisibility()
    }

    private fun onClearAmountClick(binding: DialogFragmentPerpetualAdjustMarginBinding, view: View?) {
        binding.etAmount.setText("")
    }

    private fun onClearLiqPriceClick(binding: DialogFragmentPerpetualAdjustMarginBinding, view: View?) {
        binding.etLiqPrice.setText("")
    }

    /**
     * The clear icon shows only while the field has focus and holds text; focus changes and the
     * watcher both refresh it.
     */
    private fun updateAmountClearVisibility() {
        binding.ivClearAmount.visibility =
            if (binding.etAmount.hasFocus() && binding.etAmount.text.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun updateLiqPriceClearVisibility() {
        binding.ivClearLiqPrice.visibility =
            if (binding.etLiqPrice.hasFocus() && binding.etLiqPrice.text.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun onModeChanged(
        binding: DialogFragmentPerpetualAdjustMarginBinding,
        group: RadioGroup?,
        checkedId: Int,
    ) {
        updateViewState(binding)
    }

    /**
     * Called on creation and on every radio change. A field is reset only when its own handler is
     * not running: the amount goes back to empty and the price to the position's current
     * liquidation price, both written with the watchers detached.
     */
    private fun updateViewState(binding: DialogFragmentPerpetualAdjustMarginBinding) {
        if (!isAmountUpdating) {
            binding.etAmount.removeTextChangedListener(amountWatcher)
            binding.etAmount.setText("")
            binding.etAmount.addTextChangedListener(amountWatcher)
        }
        if (!isLiqPriceUpdating) {
            binding.etLiqPrice.removeTextChangedListener(liqPriceWatcher)
            binding.etLiqPrice.setText(PerpetualPositionUtils.getLiquidationPriceText(perpetualPosition, binding.etLiqPrice.context))
            binding.etLiqPrice.setSelection(binding.etLiqPrice.length())
            binding.etLiqPrice.addTextChangedListener(liqPriceWatcher)
        }
        binding.tvModeHint.setText(
            if (isAddSelected)
                R.string.perpetual_adjust_margin_add_hint
            else
                R.string.perpetual_adjust_margin_reduce_hint,
        )
        // The label always shows the limit for the selected mode, matching what Max fills in.
        val limit = if (isAddSelected) addLimit else subLimit
        val spanBuilder =
            TextSpanBuilder(requireContext(), "$limit ${PerpetualPositionUtils.getMarginAsset(perpetualPosition)}")
        spanBuilder.highlightFirst(limit)
        spanBuilder.setBold()
        spanBuilder.setTextColor(R.color.main_color)
        spanBuilder.highlightFirst(PerpetualPositionUtils.getMarginAsset(perpetualPosition))
        spanBuilder.removeBold()
        spanBuilder.setTextColor(R.color.caption_color)
        binding.tvLimit.text = spanBuilder
    }

    /**
     * The dialog is dismissed right away, even when the debounce drops the request. The request is
     * tied to the parent fragment, not to this dialog.
     */
    private fun onConfirmClick(
        binding: DialogFragmentPerpetualAdjustMarginBinding,
        v: View?,
    ) {
        adjustMargin(binding)
        dismiss()
    }

    private fun onMaxClick(
        binding: DialogFragmentPerpetualAdjustMarginBinding,
        v: View?,
    ) {
        setMaxAmount(binding)
    }

    /**
     * ClickFilter keeps one shared last-click time, so Max and Confirm debounce each other. A
     * Confirm within 600 ms of Max is ignored.
     */
    private fun setMaxAmount(binding: DialogFragmentPerpetualAdjustMarginBinding) {
        // Ignores clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis())
            try {
                applyMaxAmount(binding)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * setText runs amountWatcher, so filling in the limit also recomputes the liquidation price.
     */
    private fun applyMaxAmount(binding: DialogFragmentPerpetualAdjustMarginBinding) {
        val limit = if (isAddSelected) addLimit else subLimit
        binding.etAmount.setText(limit)
    }

    /**
     * Runs inside amountWatcher. An empty amount clears the price with its watcher detached,
     * because otherwise the price handler would clear the amount again.
     */
    private fun onAmountTextChanged(editable: Editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            binding.etLiqPrice.removeTextChangedListener(liqPriceWatcher)
            binding.etLiqPrice.setText("")
            binding.etLiqPrice.addTextChangedListener(liqPriceWatcher)
            return
        }

        trimAmountDecimals(editable, PerpetualPositionUtils.getAmountPrecision(perpetualPosition))
        val amount = editable.toString()
        // When the amount was clamped, the clamping setText already re-ran this handler with the
        // limit, which updated the price, so the outer call stops here.
        if (clampToLimit(amount)) {
            return
        }

        updateLiqPrice(amount)
    }

    /**
     * Deletes only the last character when the decimals pass the precision. Editing the Editable
     * inside afterTextChanged calls the watcher again, so longer pasted fractions shrink one
     * character per nested call. Example with precision 2: "1.234" becomes "1.23". A missing dot,
     * or a leading one as in ".5", is skipped.
     */
    private fun trimAmountDecimals(editable: Editable, precision: Int) {
        val value = editable.toString()
        val dotIndex = value.indexOf(".")
        if (dotIndex <= 0)
            return

        val decimals = value.substring(dotIndex + 1)
        if (decimals.length > precision)
            editable.delete(value.length - 1, value.length)
    }

    /**
     * Compares the amounts as decimal strings and replaces a larger amount with the mode's limit.
     * Example: addLimit "50" and input "60" give "50". Returns true when it rewrote the field.
     */
    private fun clampToLimit(amount: String): Boolean {
        if (isAddSelected) {
            if (DecimalUtils.compareStrings(amount, addLimit) > 0) {
                binding.etAmount.setText(addLimit)
                binding.etAmount.setSelection(binding.etAmount.length())
                return true
            }
        } else {
            if (DecimalUtils.compareStrings(amount, subLimit) > 0) {
                binding.etAmount.setText(subLimit)
                binding.etAmount.setSelection(binding.etAmount.length())
                return true
            }
        }
        return false
    }

    /**
     * "+∞" is a special result from calculateLiqPrice and is not compared numerically. A price
     * above 1000000000 is written as the cap with the price watcher still attached, so the price
     * handler then recomputes the amount from the cap.
     */
    private fun updateLiqPrice(amountText: String) {
        val positionLiqPrice = PerpetualPositionUtils.calculateLiqPrice(perpetualPosition, isAddSelected, amountText)
        if (positionLiqPrice != "+∞" && DecimalUtils.compareStrings(
                        positionLiqPrice,
                        "1000000000",
                ) > 0)
        {
            binding.etLiqPrice.setText("1000000000")
            binding.etLiqPrice.setSelection(binding.etLiqPrice.length())
            return
        }

        // Writes the price with its watcher detached so this amount-driven update does not turn
        // around and rewrite the amount.
        binding.etLiqPrice.removeTextChangedListener(liqPriceWatcher)
        binding.etLiqPrice.setText(DecimalUtils.trimToEightDecimals(positionLiqPrice))
        binding.etLiqPrice.setSelection(binding.etLiqPrice.length())
        binding.etLiqPrice.addTextChangedListener(liqPriceWatcher)
    }

    /**
     * Runs inside liqPriceWatcher and works out the margin change from a typed liquidation price.
     * An empty price clears the amount.
     */
    private fun onLiqPriceTextChanged(editable: Editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            binding.etAmount.removeTextChangedListener(amountWatcher)
            binding.etAmount.setText("")
            binding.etAmount.addTextChangedListener(amountWatcher)
            return
        }

        // A lone "+" is treated as empty and cleared; the amount is left as it is.
        if ("+" == editable.toString()) {
            binding.etLiqPrice.removeTextChangedListener(liqPriceWatcher)
            binding.etLiqPrice.setText("")
            binding.etLiqPrice.addTextChangedListener(liqPriceWatcher)
            return
        }

        trimLiqPriceDecimals(editable)
        val liqPrice = editable.toString()
        // A zero price gives no usable change, so the amount is cleared.
        if (StringUtils.isNullString(liqPrice) || DecimalUtils.signumString(liqPrice) == 0) {
            binding.etAmount.removeTextChangedListener(amountWatcher)
            binding.etAmount.setText("")
            binding.etAmount.addTextChangedListener(amountWatcher)
            return
        }

        // The cap is written with the watcher attached, so the handler runs again with
        // "1000000000".
        if (DecimalUtils.compareStrings(liqPrice, "1000000000") > 0) {
            binding.etLiqPrice.setText("1000000000")
            binding.etLiqPrice.setSelection(binding.etLiqPrice.length())
            return
        }

        // A delta of zero or more selects add, and a negative delta selects reduce. Checking the
        // radio runs updateViewState, which clears the amount, while isLiqPriceUpdating keeps the
        // typed price.
        val amount = PerpetualPositionUtils.calculateAmountDelta(perpetualPosition, liqPrice)
        if (DecimalUtils.signumString(amount) >= 0) {
            if (!isAddSelected)
                binding.rgMode.check(R.id.rb_add_margin)
        } else if (isAddSelected) {
            binding.rgMode.check(R.id.rb_reduce_margin)
        }

        // A change larger than the mode's limit leaves the amount empty, which keeps Confirm
        // disabled. Example: addLimit "50" and a delta of "80" give an empty amount.
        if (isAddSelected) {
            if (DecimalUtils.compareStrings(DecimalUtils.absString(amount), addLimit) > 0) {
                binding.etAmount.removeTextChangedListener(amountWatcher)
                binding.etAmount.setText("")
                binding.etAmount.addTextChangedListener(amountWatcher)
                return
            }
        } else {
            if (DecimalUtils.compareStrings(DecimalUtils.absString(amount), subLimit) > 0) {
                binding.etAmount.removeTextChangedListener(amountWatcher)
                binding.etAmount.setText("")
                binding.etAmount.addTextChangedListener(amountWatcher)
                return
            }
        }

        // Writes the absolute delta, scaled to the amount precision through setScaleDown and
        // trimmed to eight decimals. The amount watcher is detached so the price the user typed is
        // not recomputed.
        binding.etAmount.removeTextChangedListener(amountWatcher)
        binding.etAmount.setText(
            DecimalUtils.trimToEightDecimals(DecimalUtils.setScaleDown(DecimalUtils.absString(amount),
                    PerpetualPositionUtils.getAmountPrecision(perpetualPosition))))
        binding.etAmount.setSelection(binding.etAmount.length())
        binding.etAmount.addTextChangedListener(amountWatcher)
    }

    /**
     * Works like trimAmountDecimals, but bounded by the position's price precision.
     */
    private fun trimLiqPriceDecimals(editable: Editable) {
        val value = editable.toString()
        val dotIndex = value.indexOf(".")
        if (dotIndex <= 0)
            return

        val decimals = value.substring(dotIndex + 1)
        if (decimals.length > PerpetualPositionUtils.getPricePrecision(perpetualPosition)) {
            editable.delete(value.length - 1, value.length)
        }
    }

    private fun adjustMargin(binding: DialogFragmentPerpetualAdjustMarginBinding) {
        debounceAdjustMargin(binding)
    }

    /**
     * Shares ClickFilter's time with setMaxAmount. Any Throwable from the submit, including a
     * failed parentFragment cast, is caught and printed.
     */
    private fun debounceAdjustMargin(binding: DialogFragmentPerpetualAdjustMarginBinding) {
        // Ignores clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis())
            try {
                submitAdjustMargin(binding)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Needs the dialog to be shown under a BaseFragment parent. The progress dialog is shown
     * before the amount is checked, so the empty-amount path hides it again. adjustType sends 1
     * for add and 2 for reduce, and the amount goes as typed.
     */
    private fun submitAdjustMargin(binding: DialogFragmentPerpetualAdjustMarginBinding) {
        val fragment = parentFragment as BaseFragment
        fragment.showProgressDialogCancelable(false)

        val marginText = binding.etAmount.text.toString()
        if (StringUtils.isNullString(marginText)) {
            ToastUtils.show(getString(R.string.perpetual_adjust_margin_missing_amount))
            fragment.dismissProgressDialog()
            return
        }

        val market = perpetualPosition.market
        val adjustType = if (isAddSelected) 1 else 2
        val body = PerpetualAdjustMarginBody(market, adjustType, marginText)
        HttpUtils.subscribeUntilDestroyView(
            fragment,
            HttpUtils.getQuareNiaApi().adjustPerpetualMargin(body),
            AdjustMarginCallback(fragment),
        )
    }

    private fun updateSideLabel(
        binding: DialogFragmentPerpetualAdjustMarginBinding,
        position: PerpetualPosition,
    ) {
        // A side of 1 shows the short label and a side of 2 the long label (as the positions list
        // does). Any other value leaves the label unchanged.
        if (1 == position.side) {
            binding.tvSide.setText(R.string.perpetual_side_short)
            binding.tvSide.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.outstanding_red_color)
            return
        }

        if (2 == position.side) {
            binding.tvSide.setText(R.string.perpetual_side_long)
            binding.tvSide.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.green_color)
        }
    }

    /**
     * Holds only the parent fragment, so it keeps working after the dialog is gone. It hides the
     * progress dialog when the request finishes and toasts the message from the server result or
     * the error.
     */
    private class AdjustMarginCallback(
        private val fragment: BaseFragment,
    ) : HttpCallback<HttpResult<Void?>>() {

        override fun onFinish() {
            fragment.dismissProgressDialog()
        }

        override fun onSuccess(result: HttpResult<Void?>) {
            ToastUtils.show(result.message)
        }

        override fun onError(error: ResponseError) {
            ToastUtils.show(error.message)
        }
    }

    companion object {
        private const val ARGS_MARKET_NAME = "args_market_name"

        /**
         * Puts the market name under ARGS_MARKET_NAME, which onCreate reads back, and shows the
         * dialog with a fixed tag.
         */
        fun show(fragmentManager: FragmentManager, marketName: String) {
            val fragment = PerpetualAdjustMarginDialogFragment()
            val args = Bundle()
            args.putString(ARGS_MARKET_NAME, marketName)
            fragment.arguments = args
            fragment.show(fragmentManager, "PerpetualAdjustMarginDialogFragment")
        }
    }
}
