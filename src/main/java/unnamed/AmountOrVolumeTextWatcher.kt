/*
 * Keeps the seek bar in step with the text typed into etAmountOrVolume and validates that text. On
 * each edit it strips a leading decimal point and reports the change to the controller. It then
 * turns the text into a fraction of the relevant asset balance for the seek bar. When a session
 * token exists, it also updates the error through the operator. The buy and sell selections decide
 * which balance is the denominator.
 */
package unnamed

import android.text.Editable
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.utils.UserSession
import com.quarenia.trade.widget.SimpleTextWatcher
import java.math.BigDecimal

class AmountOrVolumeTextWatcher(
    private val controller: TradeSpotOrderAreaController,
    private val operator: MarketOrderOperator,
) : SimpleTextWatcher() {

    /**
     * Progress is the value divided by convertedAssetOf for buy, or by availableAssetOf otherwise,
     * rounded half-up to 2 places and clamped to 0..1. For example, 30 of 120 gives 0.25, and 150
     * of 100 gives 1.5, clamped to 1. Empty or non-positive text, or a non-positive denominator,
     * leaves progress at 0.
     */
    private fun syncVolumeProgress(s: Editable) {
        controller.onVolumeTextChanged(s)

        val value = s.toString()

        var progress = 0f

        if (value.isNotEmpty() && DecimalUtils.signumString(value) > 0) {
            operator.refreshAvailable()

            if (controller.isBuySelectedOf()) {
                if (DecimalUtils.signumString(controller.convertedAssetOf()) > 0) {
                    progress = DecimalUtils.divideScaleRounding(value, controller.convertedAssetOf(), 2, BigDecimal.ROUND_HALF_UP).toFloat()

                    if (progress > 1) {
                        progress = 1f
                    } else if (progress < 0) {
                        progress = 0f
                    }
                }
            } else {
                if (DecimalUtils.signumString(controller.availableAssetOf()) > 0) {
                    progress = DecimalUtils.divideScaleRounding(value, controller.availableAssetOf(), 2, BigDecimal.ROUND_HALF_UP).toFloat()

                    if (progress > 1) {
                        progress = 1f
                    } else if (progress < 0) {
                        progress = 0f
                    }
                }
            }

            controller.bindingOf().seekBar.setProgress(progress)
        } else {
            controller.bindingOf().seekBar.setProgress(progress)
        }
    }

    /**
     * Mirrors syncVolumeProgress with the denominators swapped: availableAssetOf for buy and
     * convertedAssetOf otherwise.
     */
    private fun syncAmountProgress(s: Editable) {
        controller.onAmountTextChanged(s)

        val value = s.toString()

        var progress = 0f

        if (value.isNotEmpty() && DecimalUtils.signumString(value) > 0) {
            operator.refreshAvailable()

            if (controller.isBuySelectedOf()) {
                if (DecimalUtils.signumString(controller.availableAssetOf()) > 0) {
                    progress = DecimalUtils.divideScaleRounding(value, controller.availableAssetOf(), 2, BigDecimal.ROUND_HALF_UP).toFloat()

                    if (progress > 1) {
                        progress = 1f
                    } else if (progress < 0) {
                        progress = 0f
                    }
                }
            } else {
                if (DecimalUtils.signumString(controller.convertedAssetOf()) > 0) {
                    progress = DecimalUtils.divideScaleRounding(value, controller.convertedAssetOf(), 2, BigDecimal.ROUND_HALF_UP).toFloat()

                    if (progress > 1) {
                        progress = 1f
                    } else if (progress < 0) {
                        progress = 0f
                    }
                }
            }

            controller.bindingOf().seekBar.setProgress(progress)
        } else {
            controller.bindingOf().seekBar.setProgress(progress)
        }
    }

    override fun afterTextChanged(s: Editable) {
        // 不允许以小数点开头
        if (s.toString().startsWith(".")) {
            s.delete(0, 1)
        }

        // Sell syncs against the volume base and runs updateAmountError; otherwise it syncs
        // against the amount base and runs updateVolumeError. Without a session token only the
        // error update is skipped.
        if (controller.isSellSelectedOf()) {
            syncVolumeProgress(s)

            if (UserSession.hasToken(controller.contextOf())) {
                operator.updateAmountError(s.toString())
            }
        } else {
            syncAmountProgress(s)

            if (UserSession.hasToken(controller.contextOf())) {
                operator.updateVolumeError(s.toString())
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The leading-dot deletion in afterTextChanged triggers this method again, so the counter
        // ends up with the shortened length.
        InputViews.updateCounter(controller.bindingOf().etAmountOrVolume, s.length)
    }
}
