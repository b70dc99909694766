/*
 * Reacts to edits of etAmount in a limit order. After dropping a leading decimal point, it reports
 * the change and recomputes the volume from the delegation price and this amount. It updates the
 * slider only when a session token exists, and it always validates the amount.
 */
package unnamed

import android.text.Editable
import com.quarenia.trade.utils.UserSession
import com.quarenia.trade.widget.SimpleTextWatcher

class AmountTextWatcher(
    private val controller: TradeSpotOrderAreaController,
    private val operator: LimitOrderOperator,
) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        // 不允许以小数点开头
        if (s.toString().startsWith(".")) {
            s.delete(0, 1)
        }

        controller.onVolumeTextChanged(s)

        val amount = s.toString()
        operator.updateVolumeFromPrice(controller.delegationPriceOf(), amount)

        if (UserSession.hasToken(controller.contextOf())) {
            operator.updateSlider(amount)
        }

        operator.validateAmountInput(amount)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        InputViews.updateCounter(controller.bindingOf().etAmount, s.length)
    }
}
