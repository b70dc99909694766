/*
 * Handles a pick in the stop-loss trigger price type chooser. An id of 0 stores type 3 and shows
 * the mark price label, and any other id stores 1 and shows the last price label. The stop-loss
 * section is then redrawn.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment

import com.quarenia.trade.R
import unnamed.DialogFragmentPerpetualTakeProfitStopLossBinding

internal class StopLossTypeSelector(private val fragment: PositionOrderDialogFragment, private val binding: DialogFragmentPerpetualTakeProfitStopLossBinding) : Function2<Int, String, Unit> {
    override fun invoke(id: Int, type: String) {
        if (id == 0) {
            fragment.stopLossType = 3
            binding.tvSlPriceType.setText(R.string.contract_position_trigger_price_mark_price)
        } else {
            fragment.stopLossType = 1
            binding.tvSlPriceType.setText(R.string.contract_position_trigger_price_last_price)
        }

        fragment.refreshStopLossSection(binding)
    }
}
