/*
 * Shows a dialog for closing all or part of the active perpetual position of one market. onCreate
 * reads the market name, onCreateView inflates the form, and onViewCreated loads the position,
 * caches its closable amount, precision, unit and price, then wires the inputs. The amount field,
 * the seek bar and the price field each refresh the estimated value, the clear icons and the
 * confirm button. The amount watcher and the seek bar listener detach each other while they write,
 * so neither change feeds back into the other. Confirming opens a confirmation dialog whose
 * listener sends the close request over HTTP and dismisses both dialogs.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.quarenia.trade.R
import com.quarenia.trade.base.component.activity.BaseActivity
import com.quarenia.trade.base.server.http.ShowErrorHttpCallback
import com.quarenia.trade.base.server.http.HttpResult
import com.quarenia.trade.datamanager.TradeDataStore
import com.quarenia.trade.model.perpetual.PerpetualPosition
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.utils.HttpUtils
import com.quarenia.trade.utils.StringUtils
import com.quarenia.trade.utils.TextSpanBuilder
import com.quarenia.trade.utils.ToastUtils
import unnamed.BaseDialogFragment
import unnamed.DialogLauncher
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar.OnProgressChangedListener
import unnamed.PerpetualFormatter
import unnamed.TextColorUtils
import com.quarenia.trade.widget.SimpleTextWatcher
import unnamed.TradeFormBinding

/**
 * Open it through the companion show(), which supplies the market-name argument that onCreate
 * requires.
 */
class PerpetualFlatMarginDialogFragment : BaseDialogFragment() {

    /**
     * Key for the active-position lookup in TradeDataStore.
     */
    private lateinit var marketName: String
    private lateinit var perpetualPosition: PerpetualPosition
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: TradeFormBinding? = null
    private val binding: TradeFormBinding get() = _binding!!

    // 缓存撮合后的数据，避免每次访问perpetualPosition进行过多的转换
    private lateinit var closeLeft: String
    /**
     * Maximum decimals allowed in the amount field; 0 means whole numbers only.
     */
    private var amountPrecision: Int = 0
    private lateinit var amountUnit: String
    /**
     * Remembers the last market-mode price so that switching to limit mode and back restores it.
     * It starts from the position's formatted price.
     */
    private var priceText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the argument is missing.
        marketName = requireArguments().get(ARG_MARKET_NAME) as String
    }

    override fun onDestroyView() {
        // The listener is detached before the binding is nulled, so a late progress callback
        // cannot reach a null binding.
        binding.seekBar.setOnProgressChangedListener(null)
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no position exists, the dialog is already being dismissed and the lateinit caches
        // are unset, so no setup may run.
        if (!loadPosition()) return

        // The lambdas below capture this local reference rather than going through the getter.
        val binding = binding

        updateSideLabel(binding, perpetualPosition)

        binding.iconSecond.setOnClickListener { dismiss() }

        binding.textTwo.text = perpetualPosition.market
        // Type 1 picks the isolated-margin text and any other value picks cross margin; the
        // leverage is formatted into the string.
        val typeStr = getString(
            if (perpetualPosition.type == 1) R.string.perpetual_isolated_margin else R.string.perpetual_cross_margin,
            perpetualPosition.leverage
        )
        binding.textOne.text = typeStr

        val radioColor = ContextCompat.getColorStateList(
            requireContext(), if (perpetualPosition.side == 2) {
                R.color.perpetual_long
            } else {
                R.color.perpetual_short
            }
        )
        binding.radioOne.backgroundTintList = radioColor
        binding.radioTwo.backgroundTintList = radioColor

        // The watcher is attached before the field is filled, so the initial closeLeft value
        // passes through filtering, seek bar sync, the estimate and the button state.
        binding.amountEdit.addTextChangedListener(amountWatcher)
        binding.amountEdit.setText(closeLeft)
        binding.amountEdit.setOnFocusChangeListener { _, hasFocus ->
            binding.iconFirst.isVisible = hasFocus
        }

        binding.iconFirst.setOnClickListener { binding.amountEdit.setText("") }
        binding.titleText.text = amountUnit

        binding.priceEdit.addTextChangedListener(priceWatcher)
        binding.priceEdit.setOnFocusChangeListener { _, hasFocus ->
            binding.iconThird.isVisible = hasFocus
        }
        binding.iconThird.setOnClickListener { binding.priceEdit.setText("") }
        binding.textThree.text = PerpetualFormatter.formatMarketPrice(perpetualPosition)

        // The seek bar value is a fraction that is multiplied by 100 at scale 2 for the label, so
        // 0.5 reads as 50.00 before DecimalUtils.trimToEightDecimals shortens it.
        binding.seekBar.setValueFormatListener { seekValue ->
            val clipValue = DecimalUtils.trimToEightDecimals(
                DecimalUtils.multiplyScale(
                    seekValue.toString(), "100", 2
                ).toPlainString()
            )
            "${clipValue}%"
        }

        binding.seekBar.setOnProgressChangedListener(seekBarListener)
        // Side 2 uses seek bar theme 0; every other side uses theme 1.
        binding.seekBar.setTheme(
            if (perpetualPosition.side == 2) {
                0
            } else {
                1
            }
        )

        // With nothing left to close, the slider is disabled.
        binding.seekBar.isEnabled = DecimalUtils.signumString(closeLeft) != 0

        // Shows the closable amount and unit as one line, with the two parts highlighted
        // separately by the colour and weight calls that follow each highlightFirst.
        binding.digitalTextTwo.text = TextSpanBuilder(
            requireContext(),
            "$closeLeft $amountUnit"
        ).apply {
            highlightFirst(closeLeft)
            setTextColor(R.color.common_gray2)
            setBold()
            highlightFirst(amountUnit)
            setTextColor(R.color.common_text)
            removeBold()
        }

        // Switching order type reshapes the price field first; the button state is then recomputed
        // for the new mode.
        binding.radioGroup.setOnCheckedChangeListener { _, _ ->
            applyOrderType(binding)
            updateConfirmEnabled()
        }

        // subtitleText serves as the confirm button; its tint depends on the position side.
        binding.subtitleText.backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            if (perpetualPosition.side == 2) {
                R.color.confirm_dialog_bg_color
            } else {
                R.color.confirm_dialog_color
            }
        )
        binding.subtitleText.setOnClickListener {
            // This branch passes only the amount to its dialog, while the other branch also passes
            // the typed price and the formatted market price.
            if (isLimitOrderSelected()) {
                DialogLauncher.show(
                    FlatLimitConfirmDialog.Builder(
                        requireContext(),
                        perpetualPosition.side,
                        perpetualPosition.market,
                        typeStr,
                        binding.amountEdit.text.toString(),
                        PerpetualFormatter.amountUnitText(perpetualPosition, requireContext())
                    )
                        .setListener {
                            // The request reads the edit texts through binding, so it is built
                            // before dismiss() starts tearing down the view.
                            flatByMarket()
                            dismiss()
                            it.dismiss()
                        }.build(), childFragmentManager
                )
            } else {
                DialogLauncher.show(
                    FlatMarketConfirmDialog.Builder(
                        requireContext(),
                        perpetualPosition.side,
                        perpetualPosition.market,
                        typeStr,
                        binding.priceEdit.text.toString(),
                        PerpetualFormatter.formatMarketPrice(
                            perpetualPosition
                        ),
                        binding.amountEdit.text.toString(),
                        PerpetualFormatter.amountUnitText(perpetualPosition, requireContext())
                    )
                        .setListener {
                            flatByLimit()
                            dismiss()
                            it.dismiss()
                        }.build(), childFragmentManager
                )
            }
        }

        // Run once at startup so the price field, its hint and textThree match the initially
        // checked radio button.
        applyOrderType(binding)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = TradeFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Returns false after dismissing when the market has no active position; otherwise it fills
     * every cache that onViewCreated and the watchers read. closeLeft is cut to the amount
     * precision, so with precision 2 a five-decimal value keeps two decimals.
     */
    private fun loadPosition(): Boolean {
        val position = TradeDataStore.getInstance().getActivePosition(marketName)
        return if (position == null) {
            // Allowing state loss keeps the dismissal from throwing if the fragment state has
            // already been saved.
            dismissAllowingStateLoss()
            false
        } else {
            perpetualPosition = position
            closeLeft =
                DecimalUtils.trimToDecimals(
                    perpetualPosition.closeLeft,
                    PerpetualFormatter.amountPrecision(perpetualPosition)
                )
            amountPrecision = PerpetualFormatter.amountPrecision(perpetualPosition)
            amountUnit = PerpetualFormatter.amountUnitText(perpetualPosition, requireContext())
            priceText = PerpetualFormatter.priceText(perpetualPosition)
            true
        }
    }

    private fun isLimitOrderSelected(): Boolean {
        return binding.radioGroup.checkedRadioButtonId == R.id.radio_two
    }

    /**
     * Shows the activity's progress dialog, then sends the amount, the typed price and "normal";
     * FlatLimitCallback hides the progress dialog when the call finishes.
     */
    private fun flatByLimit() {
        val baseActivity = requireActivity() as BaseActivity
        baseActivity.showProgressDialog()
        val observable = HttpUtils.getQuareNiaApi().flatPerpetualPositionByLimit(
            perpetualPosition.market,
            perpetualPosition.positionId,
            binding.amountEdit.text.toString(),
            binding.priceEdit.text.toString(),
            "normal"
        )
        HttpUtils.subscribeUntilDestroy(
            baseActivity, observable,
            FlatLimitCallback(baseActivity, context)
        )
    }

    /**
     * Sends only the amount with "partial"; no price is included in this request.
     */
    private fun flatByMarket() {
        val baseActivity = requireActivity() as BaseActivity
        baseActivity.showProgressDialog()
        val observable = HttpUtils.getQuareNiaApi().flatPerpetualPositionByMarket(
            perpetualPosition.market,
            perpetualPosition.positionId,
            binding.amountEdit.text.toString(),
            "partial"
        )
        HttpUtils.subscribeUntilDestroy(
            baseActivity, observable,
            LoadingResultCallback(baseActivity, context)
        )
    }

    // 限定输入的amount小于等于closeLeft; 并且按照最大支持小数规则进行截取
    private val amountWatcher = object : SimpleTextWatcher() {
        // Filtering runs first so that the seek bar, the estimate, the button and the icons all
        // see the corrected text.
        override fun afterTextChanged(s: Editable) {
            filterAmountInput(s.toString())
            updateSeekBarProgress()
            updateEstimatedValue(binding)
            updateConfirmEnabled()
            updateClearIcons(binding)
        }
    }

    // 输入过滤逻辑
    private fun filterAmountInput(s: String) {
        when {
            // 一种特殊逻辑:仅仅输入点
            s == "." -> {
                binding.amountEdit.removeTextChangedListener(amountWatcher)
                binding.amountEdit.setText("")
                binding.amountEdit.setSelection(binding.amountEdit.length())
                binding.amountEdit.addTextChangedListener(amountWatcher)
                return
            }

            // 小数点精度逻辑
            s.contains(".") -> {
                when {
                    // With precision 0, dots are stripped; for example "12." becomes "12".
                    amountPrecision == 0 -> {
                        // 最大精度为0的，无法输入小数点
                        binding.amountEdit.removeTextChangedListener(amountWatcher)
                        binding.amountEdit.setText(s.replace(".", ""))
                        binding.amountEdit.setSelection(binding.amountEdit.length())
                        binding.amountEdit.addTextChangedListener(amountWatcher)
                        return
                    }

                    // Returning here also skips the closeLeft clamp below, so "5." is compared
                    // only once a digit follows.
                    s.endsWith(".") -> {
                        // 防误操作(只在最后一位输入点的时候，不进行精度验证)
                        return
                    }

                    // 状态不合法,进行校正逻辑
                    s.substring(s.indexOf(".")).length > amountPrecision + 1 -> {
                        binding.amountEdit.removeTextChangedListener(amountWatcher)
                        binding.amountEdit.setText(s.substring(0, s.indexOf(".") + amountPrecision + 1))
                        binding.amountEdit.setSelection(binding.amountEdit.length())
                        binding.amountEdit.addTextChangedListener(amountWatcher)
                        return
                    }

                    else -> {
                        // 其他情况，不进行过滤编辑
                    }
                }
            }
        }

        // This setText keeps the watcher attached, so the watcher runs again with closeLeft, which
        // passes every check, before the outer call finishes its own updates.
        if (DecimalUtils.compareStrings(s, closeLeft) > 0) {
            binding.amountEdit.setText(closeLeft)
            binding.amountEdit.setSelection(closeLeft.length)
        }
    }

    /**
     * Limit mode saves any typed price into priceText, then clears and disables the field; market
     * mode writes priceText back. For example, typing 100, switching to limit mode and switching
     * back shows 100 again.
     */
    private fun applyOrderType(binding: TradeFormBinding) {
        val isLimit = isLimitOrderSelected()
        if (isLimit) {
            binding.priceEdit.setHint(R.string.history_order_filled_price)
            if (!binding.priceEdit.text.isNullOrEmpty()) {
                priceText = binding.priceEdit.text.toString()
            }
            // Clearing the field fires priceWatcher, which refreshes the estimate for the new
            // mode.
            binding.priceEdit.setText("")
            binding.priceEdit.setEnabled(false)
            binding.textThree.isVisible = false
        } else {
            binding.priceEdit.setHint("")
            binding.priceEdit.setText(priceText)
            binding.priceEdit.setEnabled(true)
            binding.textThree.isVisible = true
        }
        updateClearIcons(binding)
    }

    /**
     * A clear icon appears only on a focused, non-empty field; the price icon never appears in
     * limit mode.
     */
    private fun updateClearIcons(binding: TradeFormBinding) {
        binding.iconThird.isVisible =
            !isLimitOrderSelected() && binding.priceEdit.isFocused && !binding.priceEdit.text.isNullOrEmpty()
        binding.iconFirst.isVisible =
            binding.amountEdit.isFocused && !binding.amountEdit.text.isNullOrEmpty()
    }

    private val priceWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            updateEstimatedValue(binding)
            updateConfirmEnabled()
            updateClearIcons(binding)
        }
    }

    /**
     * Turns slider position into an amount: closeLeft "2.5" at 0.4 gives 1.00, which is then
     * trimmed to amountPrecision.
     */
    private val seekBarListener = object : OnProgressChangedListener {
        override fun onProgressChanged(
            signSeekBar: SignSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean
        ) {
            // Without the watcher, setText does not push progress back into the seek bar, so the
            // three refreshes below are called by hand.
            binding.amountEdit.removeTextChangedListener(amountWatcher)
            val multiplyString =
                DecimalUtils.multiply(closeLeft, progressFloat.toString())
                    .toPlainString()
            val trimmed =
                DecimalUtils.trimToDecimals(
                    multiplyString,
                    PerpetualFormatter.amountPrecision(perpetualPosition)
                )
            binding.amountEdit.setText(trimmed)
            binding.amountEdit.setSelection(trimmed.length)
            binding.amountEdit.addTextChangedListener(amountWatcher)

            updateEstimatedValue(binding)
            updateConfirmEnabled()
            updateClearIcons(binding)
        }
    }

    /**
     * Progress is amount divided by closeLeft at scale 2, so 1 of 4 gives 0.25. An empty field
     * counts as "0", and the listener is detached so setProgress does not rewrite the amount.
     */
    private fun updateSeekBarProgress() {
        var realAmount = binding.amountEdit.text.toString()
        if (realAmount.isEmpty()) {
            realAmount = "0"
        }
        binding.seekBar.setOnProgressChangedListener(null)
        binding.seekBar.setProgress(
            DecimalUtils.divideScale(
                realAmount,
                closeLeft, 2
            ).toFloat()
        )
        binding.seekBar.setOnProgressChangedListener(seekBarListener)
    }

    /**
     * Limit mode needs only a non-zero amount; market mode also needs a non-zero price. The empty
     * checks come before signumString.
     */
    private fun updateConfirmEnabled() {
        val amount = binding.amountEdit.text.toString()
        val price = binding.priceEdit.text.toString()
        var isEnable = false

        if (isLimitOrderSelected()) {
            if (amount.isNotEmpty() && DecimalUtils.signumString(amount) != 0) {
                isEnable = true
            }
        } else {
            if (amount.isNotEmpty() && DecimalUtils.signumString(amount) != 0
                && price.isNotEmpty() && DecimalUtils.signumString(price) != 0
            ) {
                isEnable = true
            }
        }
        binding.subtitleText.isEnabled = isEnable
    }

    /**
     * 主要是用于计算估值
     */
    private fun updateEstimatedValue(binding: TradeFormBinding) {
        // Limit mode values the order at the position's own price text; market mode uses the typed
        // price.
        val price = if (isLimitOrderSelected()) {
            PerpetualFormatter.priceText(perpetualPosition)
        } else {
            binding.priceEdit.text.toString()
        }
        val amount = binding.amountEdit.text.toString()
        // A missing price or amount shows the empty-data placeholder in gray instead of a value.
        if (StringUtils.isNullString(price) || StringUtils.isNullString(amount)) {
            binding.digitalTextOne.setText(R.string.empty_data)
            binding.digitalTextOne.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.common_gray2)
            )
            return
        }

        val estimatedValue = PerpetualFormatter.estimatedValue(
            perpetualPosition, requireContext(), price, amount
        )
        val textDigitalOne = TextSpanBuilder(
            requireContext(), "$estimatedValue ${PerpetualFormatter.amountUnit(perpetualPosition)}"
        )
        // The colour comes from TextColorUtils.getProfitColor applied to the estimate text.
        textDigitalOne.setTextColor(TextColorUtils.getProfitColor(estimatedValue))
        textDigitalOne.highlightFirst(estimatedValue)
        textDigitalOne.setBold()
        textDigitalOne.highlightFirst(PerpetualFormatter.amountUnit(perpetualPosition))
        textDigitalOne.removeBold()
        binding.digitalTextOne.text = textDigitalOne
    }

    /**
     * Side 2 gets the long label on red and side 1 the short label on green; any other side leaves
     * the label unchanged.
     */
    private fun updateSideLabel(binding: TradeFormBinding, position: PerpetualPosition) {
        when (position.side) {
            2 -> {
                binding.textFour.setText(R.string.perpetual_side_long)
                binding.textFour.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            }

            1 -> {
                binding.textFour.setText(R.string.perpetual_side_short)
                binding.textFour.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            else -> {}
        }
    }

    /**
     * A nested, non-inner class, so it holds the activity and not the fragment. onSuccess toasts
     * the server message, and onFinish hides the progress dialog that flatByLimit opened.
     */
    class FlatLimitCallback(
        private val baseActivity: BaseActivity, context: Context?
    ) : ShowErrorHttpCallback<HttpResult<Void>>(context) {

        override fun onSuccess(result: HttpResult<Void>) {
            ToastUtils.show(result.message)
        }

        override fun onFinish() {
            baseActivity.dismissProgressDialog()
        }
    }

    companion object {
        private const val ARG_MARKET_NAME = "arg_market_name"

        /**
         * Stores the market name under ARG_MARKET_NAME, which onCreate reads back with a non-null
         * cast.
         */
        fun show(fragmentManager: FragmentManager, marketName: String) {
            val dialogFragment = PerpetualFlatMarginDialogFragment()
            val args = Bundle()
            args.putString(ARG_MARKET_NAME, marketName)
            dialogFragment.arguments = args
            dialogFragment.show(fragmentManager, "PerpetualFlatMarginDialogFragment")
        }
    }
}
