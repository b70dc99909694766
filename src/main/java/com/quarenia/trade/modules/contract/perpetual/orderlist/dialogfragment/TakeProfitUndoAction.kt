/*
 * Runs when the take-profit undo confirmation is accepted. It builds an undo request from the
 * position's market and position id, passes it to the host fragment's take-profit request method,
 * and then closes the confirmation dialog.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment

import com.quarenia.trade.model.perpetual.TakeProfitUndoBody
import com.quarenia.trade.utils.HttpUtils
import unnamed.ConfirmDialogFragment

internal class TakeProfitUndoAction(private val fragment: PositionOrderDialogFragment) : Function1<ConfirmDialogFragment, Unit> {
    override fun invoke(it: ConfirmDialogFragment) {
        fragment.requestSetTakeProfit(
            HttpUtils.getQuareNiaApi()
                .undoTakeProfit(TakeProfitUndoBody(fragment.perpetualPosition.market, fragment.perpetualPosition.positionId))
        )

        it.dismiss()
    }
}
