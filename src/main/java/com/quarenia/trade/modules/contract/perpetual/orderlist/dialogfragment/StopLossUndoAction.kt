/*
 * Runs when the stop-loss undo confirmation is accepted. It builds an undo request from the
 * position's market and position id, passes it to the host fragment's stop-loss request method,
 * and then closes the confirmation dialog.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment

import com.quarenia.trade.model.perpetual.StopLossUndoBody
import com.quarenia.trade.utils.HttpUtils
import unnamed.ConfirmDialogFragment

internal class StopLossUndoAction(private val fragment: PositionOrderDialogFragment) : Function1<ConfirmDialogFragment, Unit> {
    override fun invoke(it: ConfirmDialogFragment) {
        fragment.requestSetStopLoss(
            HttpUtils.getQuareNiaApi()
                .undoStopLoss(StopLossUndoBody(fragment.perpetualPosition.market, fragment.perpetualPosition.positionId))
        )

        it.dismiss()
    }
}
