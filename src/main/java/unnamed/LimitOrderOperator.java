/*
 * Keeps the limit-order inputs consistent with each other. The price, amount and volume watchers
 * and the slider listener are created once here, each with a reference to this operator. Every
 * read of market data, balance, side and delegation price goes through the shared
 * TradeSpotOrderAreaController, and every write goes into the TradeOrderBinding. A programmatic
 * write to an input always detaches that field's own watcher first and reattaches it afterwards,
 * so a computed value does not start another recomputation.
 */
package unnamed;

import android.text.TextWatcher;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.UserSession;

import java.math.BigDecimal;

/**
 * The limit form of the spot order area (limit and stop-limit orders): delegation price, amount in
 * the sell asset and volume (price × amount) in the buy asset, kept in step with each other and
 * with the slider.
 */
public final class LimitOrderOperator {
    private final TradeSpotOrderAreaController controller;
    private final TradeOrderBinding binding;
    /**
     * Stored once so that the very instance added to an EditText can later be removed.
     * removeTextChangedListener matches by instance, so a freshly built watcher would leave the
     * old one attached.
     */
    private final TextWatcher priceWatcher;
    private final TextWatcher amountWatcher;
    private final TextWatcher volumeWatcher;
    private final SignSeekBar.OnProgressChangedListener seekBarListener;

    public LimitOrderOperator(TradeSpotOrderAreaController controller, TradeOrderBinding binding) {
        this.controller = controller;
        this.binding = binding;
        this.priceWatcher = new DelegationPriceTextWatcher(controller, this);
        this.amountWatcher = new AmountTextWatcher(controller, this);
        this.volumeWatcher = new VolumeTextWatcher(controller, this);
        this.seekBarListener = new AmountSeekBarListener(controller, binding, this);
    }

    public TextWatcher getPriceWatcher() {
        return priceWatcher;
    }

    public TextWatcher getAmountWatcher() {
        return amountWatcher;
    }

    public TextWatcher getVolumeWatcher() {
        return volumeWatcher;
    }

    public SignSeekBar.OnProgressChangedListener getSeekBarListener() {
        return seekBarListener;
    }

    /**
     * Both flags follow isMarketOrder alone, so a market order reports price and volume as
     * unavailable together.
     */
    public boolean isDelegationPriceEnabled() {
        return !controller.isMarketOrder();
    }

    public boolean isVolumeEnabled() {
        return !controller.isMarketOrder();
    }

    /**
     * Volume = price × amount at the buy asset's places, written without its watcher so that it
     * does not recompute the amount. Either side empty or not positive clears the volume.
     */
    public void updateVolumeFromPrice(String price, String amount) {
        MarketInfoItem marketInfo = controller.marketInfoOf();
        // Starts empty, so a missing market or a non-positive input clears the field instead of
        // leaving a stale volume.
        String volume = "";
        if (marketInfo != null && isPositive(price) && isPositive(amount)) {
            volume = DecimalUtils.multiplyScale(price, amount, marketInfo.getBuyAssetTypePlaces()).toPlainString();
        }
        // Without the removal, setText would fire volumeWatcher and recompute the amount; without
        // re-adding it, later user edits of the volume would go unnoticed.
        binding.etVolume.removeTextChangedListener(volumeWatcher);
        binding.etVolume.setText(volume);
        binding.etVolume.addTextChangedListener(volumeWatcher);
        controller.refreshVolumeFiat(volume);
    }

    /**
     * Amount = volume ÷ price at the sell asset's places, written without its watcher; the slider
     * and the amount check follow the new amount. For example, volume 50 at price 20 gives 2.5.
     */
    public void updateAmountFromPrice(String volume, String price) {
        MarketInfoItem marketInfo = controller.marketInfoOf();
        String amount = "";
        if (marketInfo != null && isPositive(price) && isPositive(volume)) {
            amount = DecimalUtils.divideScale(volume, price, marketInfo.getSellAssetTypePlaces()).toPlainString();
        }
        binding.etAmount.removeTextChangedListener(amountWatcher);
        binding.etAmount.setText(amount);
        binding.etAmount.addTextChangedListener(amountWatcher);
        // Uses the volume argument, not the new amount, since the volume field is not changed by
        // this method.
        controller.refreshVolumeFiat(volume);
        // The slider moves only for a signed-in user, while validateAmountInput runs either way
        // and hides the error itself when there is no session.
        if (UserSession.hasToken(controller.contextOf())) {
            updateSlider(amount);
        }
        validateAmountInput(amount);
    }

    /**
     * Slider = the share of the balance the amount uses, rounded half-up to 2 places and clamped
     * to [0, 1]: a buy compares price × amount with the buy balance, a sell the amount with the
     * sell balance. No balance (or no price on a buy) leaves the slider at 0.
     */
    public void updateSlider(String amount) {
        String available = controller.availableAssetOf();
        float progress = 0f;
        if (isPositive(amount) && isPositive(available)) {
            String used = amount;
            // Example: a buy at price 20 with amount 2.5 and balance 100 uses 50, so progress is
            // 0.50.
            if (controller.isBuySelectedOf()) {
                String price = controller.delegationPriceOf();
                used = isPositive(price) ? DecimalUtils.multiply(price, amount).toPlainString() : "0";
            }
            progress = DecimalUtils.divideScaleRounding(used, available, 2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Example: a sell of 3 against a balance of 2 gives 1.50, which is pinned to 1.
            if (progress > 1) {
                progress = 1f;
            } else if (progress < 0) {
                progress = 0f;
            }
        }
        binding.seekBar.setProgress(progress);
    }

    /**
     * Shows the error line when a logged-in user's amount is below the market's least amount or
     * above what the balance covers (price × amount against the buy balance, or the amount against
     * the sell balance); hides it otherwise.
     */
    public void validateAmountInput(String amount) {
        MarketInfoItem marketInfo = controller.marketInfoOf();
        if (!isPositive(amount) || marketInfo == null || !UserSession.hasToken(controller.contextOf())) {
            controller.hideInputError();
            return;
        }
        // The minimum is checked first, so an amount that is both below the minimum and beyond the
        // balance shows the minimum message.
        if (DecimalUtils.compareStrings(amount, marketInfo.getLeastAmount()) < 0) {
            controller.showInputError(controller.contextOf().getString(R.string.trade_spot_min_amount,
                    marketInfo.getLeastAmount(), marketInfo.getSellAssetType()));
            return;
        }
        String used = amount;
        if (controller.isBuySelectedOf()) {
            String price = controller.delegationPriceOf();
            // A buy without a positive price counts as 0 used and always passes the balance check.
            used = isPositive(price) ? DecimalUtils.multiply(price, amount).toPlainString() : "0";
        }
        // Only a strictly greater value fails, so an amount that uses exactly the whole balance is
        // accepted.
        if (DecimalUtils.compareStrings(used, controller.availableAssetOf()) > 0) {
            controller.showInputError(controller.contextOf().getString(R.string.trade_spot_insufficient_balance));
            return;
        }
        controller.hideInputError();
    }

    /**
     * Refreshes what depends on the delegation price: its fiat value and the largest amount the
     * balance covers (a buy's balance ÷ price, a sell's balance).
     */
    public void refreshLimitDisplay() {
        MarketInfoItem marketInfo = controller.marketInfoOf();
        // Without market info nothing is refreshed, and the fiat and max texts keep their previous
        // values.
        if (marketInfo == null) {
            return;
        }
        String price = controller.delegationPriceOf();
        binding.tvDelegationPriceFiat.setText(controller.formatFiat(price));
        String available = controller.availableAssetOf();
        if (controller.isBuySelectedOf()) {
            // Example: balance 100 at price 20 gives a max of 5 at the sell asset's places; with
            // no positive price or balance the text shows 0.
            String max = isPositive(price) && isPositive(available)
                    ? DecimalUtils.divideScale(available, price, marketInfo.getSellAssetTypePlaces()).toPlainString()
                    : "0";
            binding.tvMaxAmount.setText(controller.contextOf().getString(R.string.trade_spot_max_buy, max,
                    marketInfo.getSellAssetType()));
        } else {
            // A sell shows the balance as it is, or 0 when the balance is not positive.
            binding.tvMaxAmount.setText(controller.contextOf().getString(R.string.trade_spot_max_sell,
                    isPositive(available) ? available : "0", marketInfo.getSellAssetType()));
        }
    }

    private static boolean isPositive(String value) {
        // signumString reads an empty or unparsable value as 0.
        return DecimalUtils.signumString(value) > 0;
    }
}
