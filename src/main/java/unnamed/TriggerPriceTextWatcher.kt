/*
 * Reacts to edits of etTriggerPrice. It drops a leading decimal point and reports the change to
 * the controller. It shows llTriggerPrice for a positive price when a session token exists and the
 * trigger is unlocked. Finally it runs the optional onChanged callback.
 */
package unnamed

import android.text.Editable
import com.quarenia.trade.utils.DecimalUtils
import com.quarenia.trade.utils.UserSession
import com.quarenia.trade.widget.SimpleTextWatcher

class TriggerPriceTextWatcher(
    private val controller: TradeSpotOrderAreaController,
    private val operator: TriggerPriceOperator,
    private val onChanged: (() -> Unit)?,
) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        // 不允许以小数点开头
        if (s.toString().startsWith(".")) {
            s.delete(0, 1)
        }

        controller.onAmountTextChanged(s)

        if (UserSession.hasToken(controller.contextOf()) && operator.isTriggerUnlockedOf()) {
            if (s.isNotEmpty() && DecimalUtils.signumString(s.toString()) > 0) {
                InputViews.showView(controller.bindingOf().llTriggerPrice)
            }
        }

        // Runs on every edit regardless of login or price, after the display update, and is
        // skipped only when onChanged is null.
        onChanged?.invoke()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        InputViews.updateCounter(controller.bindingOf().etTriggerPrice, s.length)
    }
}
