/*
 * Validates the spot market order input and serves the listeners that keep the input and the
 * slider in step. The constructor builds one TextWatcher and one slider listener, each given the
 * controller and this operator. They call back into updateAmountError or updateVolumeError and
 * refreshAvailable. All balances, market rules and error display go through the shared controller,
 * so this class holds no state of its own beyond those three references.
 */
package unnamed;

import android.text.TextWatcher;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;
import com.quarenia.trade.utils.DecimalUtils;

/**
 * The market form of the spot order area (market and stop-market orders): one input that holds
 * either an amount in the sell asset or a volume in the buy asset, and the slider beside it.
 */
public final class MarketOrderOperator {
    private final TradeSpotOrderAreaController controller;
    private final TextWatcher watcher;
    private final SignSeekBar.OnProgressChangedListener seekBarListener;

    /**
     * The watcher and listener are created once, and the getters always return the same instances,
     * so the caller can later remove exactly the objects it added.
     */
    public MarketOrderOperator(TradeSpotOrderAreaController controller, TradeOrderBinding binding) {
        this.controller = controller;
        this.watcher = new AmountOrVolumeTextWatcher(controller, this);
        this.seekBarListener = new AmountOrVolumeSeekBarListener(controller, binding, this);
    }

    public TextWatcher getWatcher() {
        return watcher;
    }

    public SignSeekBar.OnProgressChangedListener getSeekBarListener() {
        return seekBarListener;
    }

    /**
     * Amount mode (sell asset). Below the market's least amount, or above what the balance gives
     * in the sell asset (the available sell asset, or the buy balance converted at the best ask),
     * the error line is shown; otherwise it is hidden. An empty or zero amount shows no error.
     */
    public void updateAmountError(String amount) {
        MarketInfoItem marketInfo = controller.marketInfoOf();
        // A missing market info also hides the error, because the least amount to check against is
        // unknown.
        if (DecimalUtils.signumString(amount) <= 0 || marketInfo == null) {
            controller.hideInputError();
            return;
        }
        // For example, with a least amount of "0.001", an input of "0.0005" compares below it and
        // shows the minimum message with "0.001" and the sell asset.
        if (DecimalUtils.compareStrings(amount, marketInfo.getLeastAmount()) < 0) {
            controller.showInputError(controller.contextOf().getString(R.string.trade_spot_min_amount,
                    marketInfo.getLeastAmount(), marketInfo.getSellAssetType()));
            return;
        }
        // Buying compares against the converted balance and selling against the available balance.
        // For example, selling with 2 available and "2.5" entered shows insufficient balance.
        String limit = controller.isBuySelectedOf() ? controller.convertedAssetOf() : controller.availableAssetOf();
        if (DecimalUtils.compareStrings(amount, limit) > 0) {
            controller.showInputError(controller.contextOf().getString(R.string.trade_spot_insufficient_balance));
            return;
        }
        controller.hideInputError();
    }

    /**
     * Volume mode (buy asset). Above what the balance gives in the buy asset (the available buy
     * asset, or the sell balance converted at the best bid) the error line is shown.
     */
    public void updateVolumeError(String volume) {
        // Volume has no minimum check, so the market info is not needed here.
        if (DecimalUtils.signumString(volume) <= 0) {
            controller.hideInputError();
            return;
        }
        // The branches are the reverse of amount mode, because the volume is counted in the buy
        // asset.
        String limit = controller.isBuySelectedOf() ? controller.availableAssetOf() : controller.convertedAssetOf();
        if (DecimalUtils.compareStrings(volume, limit) > 0) {
            controller.showInputError(controller.contextOf().getString(R.string.trade_spot_insufficient_balance));
            return;
        }
        controller.hideInputError();
    }

    public void refreshAvailable() {
        controller.refreshAvailableBalance();
    }
}
