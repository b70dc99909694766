/*
 * Reports the result of an HTTP call that carries no payload: on success it shows the response
 * message as a toast, and on finish it hides the activity's loading indicator, leaving onError to
 * ShowErrorHttpCallback.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment

import android.content.Context
import com.quarenia.trade.base.component.activity.BaseActivity
import com.quarenia.trade.base.server.http.ShowErrorHttpCallback
import com.quarenia.trade.base.server.http.HttpResult
import com.quarenia.trade.utils.ToastUtils

class LoadingResultCallback internal constructor(
    private val activity: BaseActivity,
    context: Context?
) : ShowErrorHttpCallback<HttpResult<Void>>(context) {
    override fun onFinish() {
        activity.hideLoading()
    }

    override fun onSuccess(response: HttpResult<Void>) {
        ToastUtils.show(response.message)
    }
}
