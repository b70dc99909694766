/*
 * Handles the reply to an HTTP request that returns no payload. On failure it shows the error
 * message as a toast; on success it clears etAmount, shows the returned message, and then calls
 * onTradeEnded on the controller's callback.
 */
package unnamed

import com.quarenia.trade.base.server.http.HttpCallback
import com.quarenia.trade.base.server.http.HttpResult
import com.quarenia.trade.base.server.http.ResponseError
import com.quarenia.trade.utils.ToastUtils

class AmountClearCallback(
    private val controller: TradeSpotOrderAreaController,
) : HttpCallback<HttpResult<Void?>>() {

    override fun onError(error: ResponseError) {
        ToastUtils.showError(error.message)
    }

    override fun onSuccess(value: HttpResult<Void?>) {
        controller.bindingOf().etAmount.setText("")
        ToastUtils.showSuccess(value.message)
        controller.callbackOf().onTradeEnded()
    }
}
