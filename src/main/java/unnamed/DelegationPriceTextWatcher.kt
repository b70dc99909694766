/*
 * Reacts to edits of etDelegationPrice. After dropping a leading decimal point, it reports the
 * change and recomputes the volume from the new price and the current volume text. When a session
 * token exists, it also refreshes the limit display and may reveal llDelegationPrice.
 */
package unnamed

import android.text.Editable
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.utils.UserSession
import com.quarenia.trade.widget.SimpleTextWatcher

class DelegationPriceTextWatcher(
    private val controller: TradeSpotOrderAreaController,
    private val operator: LimitOrderOperator,
) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        // 不允许以小数点开头
        if (s.toString().startsWith(".")) {
            s.delete(0, 1)
        }

        controller.onAmountTextChanged(s)

        val price = s.toString()

        operator.updateVolumeFromPrice(price, controller.volumeTextOf())

        if (UserSession.hasToken(controller.contextOf())) {
            operator.refreshLimitDisplay()

            if (operator.isDelegationPriceEnabled()) {
                if (price.isNotEmpty() && DecimalUtils.signumString(price) > 0) {
                    // The view is only shown here, never hidden. It is shown only for a positive
                    // price while the delegation price is enabled.
                    InputViews.showView(controller.bindingOf().llDelegationPrice)
                }
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        InputViews.updateCounter(controller.bindingOf().etDelegationPrice, s.length)
    }
}
