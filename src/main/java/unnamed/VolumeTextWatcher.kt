/*
 * Reacts to edits of etVolume. It drops a leading decimal point, reports the change, and
 * recomputes the amount from this volume and the delegation price. It shows llVolume when volume
 * input is enabled and the value is positive. Unlike the price watchers, it never checks for a
 * session token.
 */
package unnamed

import android.text.Editable
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.widget.SimpleTextWatcher

class VolumeTextWatcher(
    private val controller: TradeSpotOrderAreaController,
    private val operator: LimitOrderOperator,
) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        // 不允许以小数点开头
        if (s.toString().startsWith(".")) {
            s.delete(0, 1)
        }

        controller.onAmountTextChanged(s)

        val volume = s.toString()
        operator.updateAmountFromPrice(volume, controller.delegationPriceOf())

        if (operator.isVolumeEnabled()) {
            if (volume.isNotEmpty() && DecimalUtils.signumString(volume) > 0) {
                InputViews.showView(controller.bindingOf().llVolume)
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        InputViews.updateCounter(controller.bindingOf().etVolume, s.length)
    }
}
