/*
 * Lets the user pick a leverage and either isolated or cross mode for one perpetual market,
 * preview the resulting maximum position and liquidation price, and submit the change. The
 * companion show packs the market name, position type and an optional leverage into the arguments,
 * which onCreate reads back. onViewCreated calls initMarketData to resolve the market and build
 * the LeverageAdapter, then registers with EventBus and wires the views. Every leverage or mode
 * change runs updateDisplay, which reads the active position, state and asset from TradeDataStore.
 * adjustLeverage compares against the last PerpetualPreference received over EventBus and reports
 * the outcome through the Callback found on the parent fragment or host activity.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import com.quarenia.trade.R
import com.quarenia.trade.base.component.dialog.DialogUtils
import com.quarenia.trade.base.server.http.HttpCallback
import com.quarenia.trade.base.server.http.HttpResult
import com.quarenia.trade.base.server.http.ResponseError
import com.quarenia.trade.datamanager.TradeDataStore
import com.quarenia.trade.model.perpetual.PerpetualAdjustLeverage
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo
import com.quarenia.trade.model.perpetual.PerpetualPreference
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.utils.HttpUtils
import com.quarenia.trade.utils.PerpetualMarketUtils
import com.quarenia.trade.utils.PerpetualPositionLevels
import com.quarenia.trade.utils.TextSpanBuilder
import com.quarenia.trade.utils.ToastUtils
import com.quarenia.trade.utils.UserSession
import com.quarenia.trade.widget.SpaceItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseDialogFragment
import unnamed.DialogPerpetualPositionSetBinding
import unnamed.ResourceHelper
import unnamed.SingleClick

class PerpetualPositionSetDialogFragment : BaseDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws through
     * checkNotNull outside that window.
     */
    private var _binding: DialogPerpetualPositionSetBinding? = null

    /**
     * getCallback looks this up on the parent fragment or the host activity; onDismissed fires on
     * every dismissal, including the one after a successful set.
     */
    interface Callback {
        fun onDismissed(marketName: String)
        fun onLeverageSet(marketName: String, positionType: Int, leverage: String)
    }

    private lateinit var marketName: String
    /**
     * A value of 1 selects the isolated radio button and any other value selects cross (see
     * onViewCreated); getPositionType maps the selection back to 1 or 2.
     */
    private var positionType = 1
    /**
     * Stays null until an EventBus event arrives; while it is null, adjustLeverage always sends
     * the request.
     */
    private var preference: PerpetualPreference? = null
    private lateinit var marketInfo: PerpetualMarketInfo
    private lateinit var leverageAdapter: LeverageAdapter

    private val binding: DialogPerpetualPositionSetBinding
        get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        positionType = requireArguments().getInt(ARG_POSITION_TYPE)
        // The cast throws if the argument is absent; show always puts it.
        marketName = requireArguments().get(ARG_MARKET_NAME) as String
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = DialogPerpetualPositionSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // marketName is already set here because onCreate initialises it before any dismissal can
        // happen.
        getCallback()?.onDismissed(marketName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdatePreference(preference: PerpetualPreference) {
        // A userId of 0 is accepted as not tied to a user; any other id must equal the session
        // user id, compared as a string.
        if (preference.userId != 0 &&
            preference.userId.toString() != UserSession.getUserId()
        ) {
            return
        }
        this.preference = preference
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the market is unknown, initMarketData has already dismissed the dialog, so EventBus
        // registration and view setup are skipped.
        if (!initMarketData()) {
            return
        }
        // Registration happens only after initMarketData succeeds; onDestroyView always unregisters.
        EventBus.getDefault().register(this)

        val binding = this.binding
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // Five leverage options per row.
        binding.rvLeverage.layoutManager = GridLayoutManager(context, 5)
        binding.rvLeverage.adapter = leverageAdapter
        binding.rvLeverage.addItemDecoration(
            SpaceItemDecoration(
                requireContext(),
                0,
                8,
                8,
                0,
                true
            )
        )
        ResourceHelper.disableOverScroll(binding.rvLeverage)
        // The tip shows when the selected leverage is at least 30, so "30" or "50" shows it and
        // "20" hides it; the adapter callback repeats the same check on each new pick.
        binding.tvHighLeverageTip.isVisible =
            DecimalUtils.compareStrings(leverageAdapter.selectedLeverage, "30") >= 0
        binding.rgPositionType.setOnCheckedChangeListener { _, _ ->
            updateDisplay(binding)
        }
        binding.tvConfirm.setOnClickListener {
            adjustLeverage()
        }
        binding.ivPositionTypeHelp.setOnClickListener {
            DialogUtils.showTipDialog(
                context,
                getString(R.string.perpetual_position_set_dialog_fragment_text_5),
                getString(R.string.perpetual_position_set_dialog_fragment_text_4) + "\n" + getString(R.string.perpetual_position_set_dialog_fragment_text_3) + "\n\n" +
                    getString(R.string.perpetual_position_set_dialog_fragment_text_2) + "\n" + getString(R.string.perpetual_position_set_dialog_fragment_text)
            )
        }
        // Checking a button fires the change listener, but RadioGroup does not notify when the id
        // is already checked, so the explicit updateDisplay call below still guarantees a first
        // refresh.
        binding.rgPositionType.check(
            if (positionType == 1) {
                R.id.rb_isolated
            } else {
                R.id.rb_cross
            }
        )
        updateDisplay(binding)
    }

    /**
     * Returns false and dismisses when the market is unknown; otherwise it sets the lateinit
     * marketInfo and leverageAdapter that updateDisplay and adjustLeverage depend on.
     */
    private fun initMarketData(): Boolean {
        (PerpetualMarketUtils.getMarketByName(marketName))?.let {
            marketInfo = it
        } ?: let {
            dismissAllowingStateLoss()
            return false
        }

        val dataStore = TradeDataStore.getInstance()
        val activePosition = dataStore.getActivePosition(marketName)
        // Without an active position the level lookup uses amount "0". Further down, leverages[0]
        // and the last element are read, so an empty leverages list throws when those fallbacks
        // are reached.
        val amount = if (activePosition == null) "0" else activePosition.amount
        val leverages = marketInfo.leverages
        val oldLevelItem = PerpetualPositionLevels.getLevelByValue(marketName, amount)

        // 选中的杠杆，仓位的杠杆为空则找开仓界面选择的杠杆，否则找配置的默认杠杆，还没配置默认杠杆则用最小的杠杆
        val selectedLeverage = activePosition?.leverage ?: requireArguments().getString(ARG_LEVERAGE)
        ?: marketInfo.leverageDefault ?: leverages[0]

        // 可选择的最大杠杆
        val maxLeverage = oldLevelItem?.leverage ?: leverages[leverages.size - 1]
        // The adapter's upper bound comes from the level of the current position amount, and falls
        // back to the last entry of leverages when no level matches.
        leverageAdapter = LeverageAdapter(
            requireContext(),
            leverages,
            selectedLeverage,
            maxLeverage
        ) { newLeverage ->
            binding.tvHighLeverageTip.isVisible = DecimalUtils.compareStrings(newLeverage, "30") >= 0
            updateDisplay(binding)
        }
        return true
    }

    /**
     * Recomputes both preview texts from the adapter's selected leverage and the radio group's
     * mode, so it must run after initMarketData has set leverageAdapter.
     */
    private fun updateDisplay(binding: DialogPerpetualPositionSetBinding) {
        // 调整杠杆后，最大持仓说明
        val leverage = leverageAdapter.selectedLeverage
        val levelItem = PerpetualPositionLevels.getLevelByLeverage(marketName, leverage)
        // A level with no end value shows the placeholder instead of a number.
        val maxPositionText = levelItem.end ?: getString(R.string.double_dash_placeholder)
        // Type 1 markets label the maximum position in the stock symbol; other types use a fixed
        // string resource.
        val stock = if (marketInfo.type == 1) {
            marketInfo.stock
        } else {
            getString(R.string.perpetual_info_activity_text)
        }
        val maxPosition = TextSpanBuilder(
            requireContext(),
            "$maxPositionText $stock"
        ).also {
            it.highlightFirst(maxPositionText)
            it.setTextColor(R.color.quick_letter_index_bar_text_color)
            it.setBold()
            it.highlightFirst(stock)
            it.setTextColor(R.color.fiat_currency_trade_activity_text_color)
            it.removeBold()
        }
        binding.tvMaxPosition.text = maxPosition

        // 调整杠杆后，强平价格
        val dataStore = TradeDataStore.getInstance()
        // Stays null when there is no active position, which makes the preview show the
        // placeholder.
        var liqPrice: String? = null
        dataStore.getActivePosition(marketName)?.let { position ->
            val positionAmount = dataStore.getPerpetualState(marketName)?.let { state ->
                if (marketInfo.type == 1) {
                    PerpetualMarketUtils.calcLinearProfit(
                        position.side, position.amount,
                        position.openPrice, state.signPrice
                    )
                } else {
                    PerpetualMarketUtils.calcFeeRatio(
                        position.side, position.amount,
                        marketInfo.multiplier, position.openPrice,
                        state.signPrice
                    )
                }
            } ?: "0"

            // 强平价格所需的可用余额
            val money =
                if (marketInfo.type == 1) marketInfo.money else marketInfo.stock
            // The balance is looked up in money for type 1 markets and in stock otherwise; a
            // missing asset counts as "0".
            val available = dataStore.getPerpetualAsset(money)?.available ?: "0"

            // Both branches pass the same arguments and differ only in the calculator chosen by
            // market type. The inputs are the position's margin plus positionAmount at scale 8,
            // the old and new leverage, the old and newly selected mode, and the available balance
            // cut to 8 decimals.
            val sumForce = if (marketInfo.type == 1) {
                PerpetualMarketUtils.calcCloseQuantity(
                    position.type, getPositionType(), position.side,
                    position.liqPrice,
                    DecimalUtils.addScale(position.marginAmount, positionAmount, 8).toPlainString(),
                    position.leverage, leverage,
                    DecimalUtils.trimToEightDecimals(DecimalUtils.setScaleDown(available, 8)),
                    positionAmount,
                    position.marginAmount,
                    position.openPrice,
                    position.openVal,
                    position.maintainMargin
                )
            } else {
                PerpetualMarketUtils.calcCloseAmount(
                    position.type, getPositionType(), position.side,
                    position.liqPrice,
                    DecimalUtils.addScale(position.marginAmount, positionAmount, 8).toPlainString(),
                    position.leverage, leverage,
                    DecimalUtils.trimToEightDecimals(DecimalUtils.setScaleDown(available, 8)),
                    positionAmount,
                    position.marginAmount,
                    position.openPrice,
                    position.openVal,
                    position.maintainMargin
                )
            }
            liqPrice = sumForce
        }

        // Null or empty gives the placeholder and "Infinity" gives +∞. A positive value is cut to
        // the market's money precision. Zero or negative gives "0" on type 1 markets and +∞
        // otherwise, so "-5" on a type 1 market shows "0".
        val liquidationPriceValue = when {
            liqPrice.isNullOrEmpty() -> {
                getString(R.string.double_dash_placeholder)
            }
            "Infinity" == liqPrice -> {
                "+\u221e"
            }
            else -> {
                if (DecimalUtils.signumString(liqPrice!!) > 0) {
                    val moneyPrecOrDefault =
                        PerpetualMarketUtils.getMoneyPrecOrDefault(marketInfo)
                    DecimalUtils.trimToEightDecimals(
                        DecimalUtils.setScaleDown(liqPrice!!, moneyPrecOrDefault)
                    )
                } else if (marketInfo.type == 1) {
                    "0"
                } else {
                    "+\u221e"
                }
            }
        }
        // Unlike the maximum position, the liquidation price is always labelled in the money
        // currency.
        val money = marketInfo.money
        val liquidationPrice = TextSpanBuilder(
            requireContext(),
            "$liquidationPriceValue $money"
        ).also {
            it.highlightFirst(liquidationPriceValue)
            it.setTextColor(R.color.quick_letter_index_bar_text_color)
            it.setBold()
            it.highlightFirst(money)
            it.setTextColor(R.color.fiat_currency_trade_activity_text_color)
            it.removeBold()
        }
        binding.tvLiqPrice.text = liquidationPrice
    }

    private fun isIsolatedChecked() = binding.rgPositionType.checkedRadioButtonId == R.id.rb_isolated

    private fun getPositionType(): Int {
        // Uses the same 1 for isolated and 2 for cross encoding as the positionType argument.
        return if (isIsolatedChecked()) 1 else 2
    }

    @SingleClick
    private fun adjustLeverage() {
        // 未调整任何参数，直接完成
        preference?.let {
            val originLeverage = it.leverage
            val originPositionType = it.positionType
            if (originLeverage == leverageAdapter.selectedLeverage &&
                originPositionType == getPositionType()
            ) {
                dismissAllowingStateLoss()
                return
            }
        }

        // Paired with hideLoading in onFinish, which runs whether the request succeeds or fails.
        showLoading(false)
        val request = PerpetualAdjustLeverage(
            marketName,
            getPositionType(),
            leverageAdapter.selectedLeverage
        )
        // The subscription is handed to HttpUtils together with this fragment.
        HttpUtils.subscribeUntilDestroyView(
            this,
            HttpUtils.getQuareNiaApi().adjustPerpetualLeverage(request),
            object : HttpCallback<HttpResult<Void>>() {
                override fun onError(error: ResponseError) {
                    ToastUtils.show(error.message)
                }

                override fun onSuccess(response: HttpResult<Void>) {
                    ToastUtils.show(response.message)
                    // Mode and leverage are read again when the response arrives rather than
                    // captured when the request was built.
                    getCallback()?.onLeverageSet(
                        marketName = marketName,
                        positionType = getPositionType(),
                        leverage = leverageAdapter.selectedLeverage
                    )
                    // Dismissing also triggers onDismiss, so the callback receives onLeverageSet
                    // followed by onDismissed.
                    dismissAllowingStateLoss()
                }

                override fun onFinish() {
                    hideLoading()
                }
            }
        )
    }

    private fun getCallback(): Callback? {
        // The parent fragment takes priority over the activity; null means the result goes
        // unreported.
        if (parentFragment is Callback) {
            return parentFragment as Callback
        }
        if (activity is Callback) {
            return activity as Callback
        }
        return null
    }

    companion object {
        private const val ARG_MARKET_NAME = "arg_market_name"
        private const val ARG_POSITION_TYPE = "arg_position_type"

        /**
         * Optional; it is only stored when non-null, so a missing value lets the selected-leverage
         * fallback in initMarketData move on to the market default.
         */
        private const val ARG_LEVERAGE = "arg_leverage"

        @SingleClick
        fun show(
            manager: FragmentManager,
            marketName: String,
            positionType: Int,
            leverage: String? = null,
        ) {
            showDialog(manager, marketName, positionType, leverage)
        }

        private fun showDialog(
            manager: FragmentManager,
            marketName: String,
            positionType: Int,
            leverage: String? = null,
        ) {
            PerpetualPositionSetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MARKET_NAME, marketName)
                    putInt(ARG_POSITION_TYPE, positionType)
                    leverage?.let { putString(ARG_LEVERAGE, it) }
                }
            }.show(manager, "PerpetualPositionSetDialogFragment")
        }
    }
}
