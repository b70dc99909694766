/*
 * Turns a user's drag of the seek bar into text in etAmountOrVolume. The fraction is multiplied by
 * either the converted or the available asset, depending on the sell and buy selections, and
 * written at the market's decimal places. Progress changes that do not come from the user are
 * ignored. The operator's watcher is detached while the text is set. Afterwards the operator
 * revalidates the field and refreshes the available display.
 */
package unnamed

import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar
import com.quarenia.trade.utils.DecimalUtils

class AmountOrVolumeSeekBarListener(
    private val controller: TradeSpotOrderAreaController,
    private val binding: TradeOrderBinding,
    private val operator: MarketOrderOperator,
) : SimpleSeekBarListener() {

    override fun onProgressChanged(seekBar: SignSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
        if (fromUser) {
            // The outer branch picks the decimal places and the validation. When isSellSelectedOf
            // is true it uses sellAssetTypePlaces and updateAmountError; otherwise it uses
            // buyAssetTypePlaces and updateVolumeError.
            if (controller.isSellSelectedOf()) {
                if (controller.isBuySelectedOf()) {
                    // A zero or negative base leaves the text unchanged. With base 100 and
                    // progressFloat 0.25, the written value is the product 25, scaled to
                    // sellAssetTypePlaces.
                    if (DecimalUtils.signumString(controller.convertedAssetOf()) > 0) {

                        // The watcher is removed so this programmatic setText does not run
                        // operator.watcher as if the user had typed. It is added back below, so
                        // the two calls must stay paired in every branch.
                        binding.etAmountOrVolume.removeTextChangedListener(operator.watcher)
                        binding.etAmountOrVolume.setText(
                            DecimalUtils.multiplyScale(
                                controller.convertedAssetOf(),
                                progressFloat.toString(),
                                controller.marketInfoOf().sellAssetTypePlaces
                            ).toPlainString()
                        )

                        // The cursor is moved to the end only when the field has focus, so further
                        // typing continues after the inserted value.
                        if (binding.etAmountOrVolume.isFocused) {
                            binding.etAmountOrVolume.setSelection(binding.etAmountOrVolume.length())
                        }

                        binding.etAmountOrVolume.addTextChangedListener(operator.watcher)
                    }
                } else {
                    if (DecimalUtils.signumString(controller.availableAssetOf()) > 0) {
                        binding.etAmountOrVolume.removeTextChangedListener(operator.watcher)
                        binding.etAmountOrVolume.setText(
                            DecimalUtils.multiplyScale(
                                controller.availableAssetOf(),
                                progressFloat.toString(),
                                controller.marketInfoOf().sellAssetTypePlaces
                            ).toPlainString()
                        )

                        if (binding.etAmountOrVolume.isFocused) {
                            binding.etAmountOrVolume.setSelection(binding.etAmountOrVolume.length())
                        }

                        binding.etAmountOrVolume.addTextChangedListener(operator.watcher)
                    }
                }
                // Validates amountTextOf() even when the base was not positive and no text was
                // written.
                operator.updateAmountError(controller.amountTextOf())
            } else {
                // Here buy uses availableAssetOf and the other case uses convertedAssetOf, the
                // reverse of the branch above.
                if (controller.isBuySelectedOf()) {
                    if (DecimalUtils.signumString(controller.availableAssetOf()) > 0) {
                        binding.etAmountOrVolume.removeTextChangedListener(operator.watcher)

                        binding.etAmountOrVolume.setText(
                            DecimalUtils.multiplyScale(
                                controller.availableAssetOf(),
                                progressFloat.toString(),
                                controller.marketInfoOf().buyAssetTypePlaces
                            ).toPlainString()
                        )

                        if (binding.etAmountOrVolume.isFocused) {
                            binding.etAmountOrVolume.setSelection(binding.etAmountOrVolume.length())
                        }

                        binding.etAmountOrVolume.addTextChangedListener(operator.watcher)
                    }
                } else {
                    if (DecimalUtils.signumString(controller.convertedAssetOf()) > 0) {
                        binding.etAmountOrVolume.removeTextChangedListener(operator.watcher)

                        binding.etAmountOrVolume.setText(
                            DecimalUtils.multiplyScale(
                                controller.convertedAssetOf(),
                                progressFloat.toString(),
                                controller.marketInfoOf().buyAssetTypePlaces
                            ).toPlainString()
                        )

                        if (binding.etAmountOrVolume.isFocused) {
                            binding.etAmountOrVolume.setSelection(binding.etAmountOrVolume.length())
                        }

                        binding.etAmountOrVolume.addTextChangedListener(operator.watcher)
                    }
                }

                operator.updateVolumeError(controller.amountTextOf())
            }

            // Runs on every user drag, whichever branch ran.
            operator.refreshAvailable()
        }
    }
}
