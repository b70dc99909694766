/*
 * Converts a user's drag of the seek bar into a limit-order amount in etAmount and passes that
 * amount to the operator's slider update.
 */
package unnamed

import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar
import com.quarenia.trade.utils.DecimalUtils

class AmountSeekBarListener(
    private val controller: TradeSpotOrderAreaController,
    private val binding: TradeOrderBinding,
    private val operator: LimitOrderOperator,
) : SimpleSeekBarListener() {

    override fun onProgressChanged(seekBar: SignSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
        // Because && binds tighter than ||, this returns for non-user changes, and for buy only
        // when the delegation price is not positive. Sell proceeds without a price because it
        // never divides by it.
        if (!fromUser || DecimalUtils.signumString(controller.delegationPriceOf()) <= 0 && controller.isBuySelectedOf()) {
            return
        }
        // Buy computes available × fraction ÷ price at sellAssetTypePlaces, e.g. 1000 × 0.5 ÷ 20 =
        // 25. Sell computes available × fraction at the same scale.
        val amount = if (controller.isBuySelectedOf()) {
            DecimalUtils.divideScale(
                DecimalUtils.multiply(
                    controller.availableAssetOf(), progressFloat.toString()
                ).toPlainString(),
                controller.delegationPriceOf(),
                controller.marketInfoOf().sellAssetTypePlaces
            )
        } else {
            DecimalUtils.multiplyScale(
                controller.availableAssetOf(),
                progressFloat.toString(),
                controller.marketInfoOf().sellAssetTypePlaces
            )
        }.toPlainString()

        binding.etAmount.setText(amount)

        if (binding.etAmount.isFocused) {
            binding.etAmount.setSelection(binding.etAmount.length())
        }
        operator.updateSlider(amount)
    }
}
