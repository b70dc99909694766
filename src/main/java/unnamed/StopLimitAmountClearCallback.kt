/*
 * An HttpCallback for a request whose response has no data. On failure it toasts the error
 * message. On success it empties etAmount in the controller's binding, toasts the result message
 * and calls the controller callback's onTradeEnded.
 */
package unnamed

import com.quarenia.trade.base.server.http.HttpCallback
import com.quarenia.trade.base.server.http.HttpResult
import com.quarenia.trade.base.server.http.ResponseError
import com.quarenia.trade.utils.ToastUtils

class StopLimitAmountClearCallback(
    private val controller: TradeSpotOrderAreaController,
) : HttpCallback<HttpResult<Void?>>() {

    override fun onError(error: ResponseError) {
        ToastUtils.showError(error.message)
    }

    override fun onSuccess(t: HttpResult<Void?>) {
        // The amount field is cleared before the toast and the trade-ended callback.
        controller.bindingOf().etAmount.setText("")
        ToastUtils.showSuccess(t.message)
        controller.callbackOf().onTradeEnded()
    }
}
