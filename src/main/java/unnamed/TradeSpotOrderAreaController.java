/*
 * Drives the spot order form: it inflates the form into the given parent, wires the price, amount,
 * volume, market and trigger inputs to three operator objects, and wires the buttons to its own
 * handlers. It keeps the side, the order type, the market input's unit and the last balance read,
 * and the operators read these back through the accessors ending in Of. A type or side change
 * restyles the rows, clears every input and reloads the balance. Submitting runs its checks in
 * turn and may open a price-deviation tip and then a confirm dialog; the host forwards their
 * results to onTipConfirmed and onOrderConfirmed. placeOrder then builds one request body for each
 * type and subscribes it against the fragment lifecycle.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.trade.PlaceLimitOrderBody;
import com.quarenia.trade.model.trade.PlaceMarketOrderBody;
import com.quarenia.trade.model.trade.PlaceStopLimitOrderBody;
import com.quarenia.trade.model.trade.PlaceStopMarketOrderBody;
import com.quarenia.trade.model.websocket.trade.Asset;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.ClickUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * The spot order form of the trade page. TradeFragment hands it its spot area, and forwards the
 * order type dialog, the order confirm dialog and the trade tip dialog to it (they report to the
 * parent fragment); the margin form stays in the fragment.
 * <p>
 * Order types: 0 limit, 1 market, 2 stop-limit, 3 stop-market. Limit types take a delegation price,
 * an amount in the sell asset and a volume (price × amount) in the buy asset; market types take
 * one input that holds an amount in the sell asset or a volume in the buy asset, as the unit beside
 * it selects. Orders go out from the spot account (id 0).
 */
public final class TradeSpotOrderAreaController {

    /**
     * What the form needs from its host: the market, prices from the ticker and the book, and the
     * host's state that follows the form.
     */
    public interface Callback {
        /**
         * Called at the end of every type change, after the inputs are cleared and the balance is
         * reloaded.
         */
        void refreshDepthLayout();

        /**
         * Its value is the step the price plus and minus buttons move by; a step that is empty or
         * not positive makes those buttons do nothing.
         */
        String getMergeDepth();

        /**
         * Read only by convertedAssetOf, for a sell.
         */
        String getBestBidPrice();

        /**
         * Called after the form has already switched, so the host only mirrors the chosen type.
         */
        void setOrderType(int type);

        void refreshOrderList();

        String getBestAskPrice();

        /**
         * A null market stops most of the form: balance, units, fiat values, stepping, confirming
         * and placing all return early or show nothing.
         */
        MarketInfoItem getMarketInfo();

        void setOrderSide(String side);

        /**
         * Seeds the limit price on every clear and stands in for an empty price input when
         * stepping. It is also the reference for the trigger check and the deviation check.
         */
        String getLastPrice();

        /**
         * An order went out: the host reloads its order list.
         */
        default void onTradeEnded() {
            refreshOrderList();
        }
    }

    /**
     * The values are the indexes into the order type string array, which gives the label, so they
     * must keep that array's order.
     */
    private static final int TYPE_LIMIT = 0;
    private static final int TYPE_MARKET = 1;
    private static final int TYPE_STOP_LIMIT = 2;
    private static final int TYPE_STOP_MARKET = 3;
    /**
     * Kept as a string for the trade store's asset lookup and parsed to an int for the request
     * bodies.
     */
    private static final String SPOT_ACCOUNT_ID = "0";

    private final FragmentManager fragmentManager;
    private final LifecycleProvider<FragmentEvent> lifecycle;
    private final Context context;
    private final TradeOrderBinding binding;
    private final Callback callback;
    private final LimitOrderOperator limitOperator;
    private final MarketOrderOperator marketOperator;
    private final TriggerPriceOperator triggerOperator;
    /**
     * Set only by setOrderSide; isBuySelectedOf compares it with "buy", so any other value acts as
     * a sell.
     */
    private String orderSide = "buy";
    /**
     * Starts at limit, but the rows only follow it once setOrderType runs; the constructor sets no
     * rows, units or side styling.
     */
    private int orderType = TYPE_LIMIT;
    // The market input's unit: true for an amount in the sell asset, false for a volume in the
    // buy asset. A side change selects the usual one (buy by volume, sell by amount).
    private boolean sellSelected = false;
    /**
     * A decimal string. It is "0" when logged out, when the market is unknown or when the store
     * holds no usable entry. Submit and convertedAssetOf treat a value that is not positive as
     * nothing to spend.
     */
    private String availableAsset = "0";

    public TradeSpotOrderAreaController(FragmentManager fragmentManager, LifecycleProvider<FragmentEvent> lifecycle,
                                        Context context, ViewGroup parent, Callback callback) {
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
        this.context = context;
        this.callback = callback;
        // The inflated form is attached to parent at once.
        this.binding = TradeOrderBinding.inflate(LayoutInflater.from(context), parent, true);
        this.limitOperator = new LimitOrderOperator(this, binding);
        this.marketOperator = new MarketOrderOperator(this, binding);
        this.triggerOperator = new TriggerPriceOperator(this);
        // Each input gets its watcher here, so every later setText from clearInputs, setPrice,
        // initPrice and stepPrice also reaches the operators.
        binding.etDelegationPrice.addTextChangedListener(limitOperator.getPriceWatcher());
        binding.etAmount.addTextChangedListener(limitOperator.getAmountWatcher());
        binding.etVolume.addTextChangedListener(limitOperator.getVolumeWatcher());
        binding.etAmountOrVolume.addTextChangedListener(marketOperator.getWatcher());
        binding.etTriggerPrice.addTextChangedListener(triggerOperator.getWatcher());
        binding.btnBuy.setOnClickListener(v -> onSideClick("buy"));
        binding.btnSell.setOnClickListener(v -> onSideClick("sell"));
        binding.rlOrderType.setOnClickListener(v -> onOrderTypeClick());
        // Tapping the unit beside the market input switches it between an amount and a volume.
        binding.tvAmountOrVolumeUnit.setOnClickListener(v -> toggleMarketUnit());
        binding.ivPricePlus.setOnClickListener(v -> stepPrice(binding.etDelegationPrice, true));
        binding.ivPriceMinus.setOnClickListener(v -> stepPrice(binding.etDelegationPrice, false));
        binding.ivTriggerPlus.setOnClickListener(v -> stepPrice(binding.etTriggerPrice, true));
        binding.ivTriggerMinus.setOnClickListener(v -> stepPrice(binding.etTriggerPrice, false));
        binding.tvSubmit.setOnClickListener(v -> onSubmitClick());
    }

    /**
     * Shows the rows of the type, clears the inputs and seeds a limit price from the last price.
     */
    public void setOrderType(int type) {
        // Stored first because isMarketOrder and isPlanOrder depend on it, and they are read below
        // and by clearInputs and refreshAvailableBalance.
        this.orderType = type;
        String[] typeNames = context.getResources().getStringArray(R.array.order_type_array);
        // A type outside the array keeps the old label. It still lays out as a limit form, because
        // neither the market test nor the plan test matches it.
        if (type >= 0 && type < typeNames.length) {
            binding.tvOrderType.setText(typeNames[type]);
        }
        boolean market = isMarketOrder();
        binding.layoutTriggerPrice.setVisibility(isPlanOrder() ? View.VISIBLE : View.GONE);
        binding.layoutDelegationPrice.setVisibility(market ? View.GONE : View.VISIBLE);
        binding.tvMarketPrice.setVisibility(market ? View.VISIBLE : View.GONE);
        binding.layoutAmount.setVisibility(market ? View.GONE : View.VISIBLE);
        binding.layoutVolume.setVisibility(market ? View.GONE : View.VISIBLE);
        binding.layoutAmountOrVolume.setVisibility(market ? View.VISIBLE : View.GONE);
        // The one slider reports to the market operator for market types and to the limit operator
        // otherwise.
        binding.seekBar.setOnProgressChangedListener(market ? marketOperator.getSeekBarListener()
                : limitOperator.getSeekBarListener());
        // The inputs are cleared before the balance reload, so refreshLimitDisplay works on
        // emptied inputs.
        clearInputs();
        refreshAvailableBalance();
        callback.refreshDepthLayout();
    }

    /**
     * Styles the side buttons, the slider and the submit button for the side, clears the inputs
     * and reloads the side's balance.
     */
    public void setOrderSide(String side) {
        this.orderSide = side;
        boolean buy = isBuySelectedOf();
        // Every call resets the market unit to the side's default, even when the side is the same,
        // so a market value never keeps a unit chosen for the other side.
        this.sellSelected = !buy;
        binding.btnBuy.setTextColor(context.getResources().getColor(buy
                ? R.color.position_order_dialog_fragment_text_color : R.color.perpetual_order_list_activity_text_color));
        binding.btnBuy.setBackgroundResource(buy ? R.drawable.trade_buy_checked_bg : R.drawable.trade_buy_unchecked_bg);
        binding.btnSell.setTextColor(context.getResources().getColor(buy
                ? R.color.perpetual_order_list_activity_text_color : R.color.position_order_dialog_fragment_text_color));
        binding.btnSell.setBackgroundResource(buy ? R.drawable.trade_sell_unchecked_bg : R.drawable.trade_sell_checked_bg);
        binding.etDelegationPrice.setHint(buy ? R.string.trade_spot_buy_price : R.string.trade_spot_sell_price);
        // Theme 1 is used for buy and 0 for sell.
        binding.seekBar.setTheme(buy ? 1 : 0);
        binding.tvSubmit.setBackgroundResource(buy ? R.drawable.selector_buy_bg : R.drawable.selector_sell_bg);
        MarketInfoItem marketInfo = marketInfoOf();
        // Logged out or without a market, the button asks the user to log in; for the logged-out
        // case onSubmitClick opens the login screen.
        if (!UserSession.hasToken(context) || marketInfo == null) {
            binding.tvSubmit.setText(R.string.trade_spot_login);
        } else {
            binding.tvSubmit.setText(context.getString(buy ? R.string.trade_spot_submit_buy
                    : R.string.trade_spot_submit_sell, marketInfo.getSellAssetType()));
        }
        // The inputs are cleared after sellSelected changes, so refreshUnits at the end of
        // clearInputs shows the new unit.
        clearInputs();
        refreshAvailableBalance();
    }

    public void onOrderTypeSelected(int type) {
        // The form switches first, and then the host is told.
        setOrderType(type);
        callback.setOrderType(type);
    }

    public void onOrderTypeDialogDismiss() {
        AnimationUtil.rotateArrowBack(binding.ivOrderTypeArrow);
    }

    /**
     * The book now holds another market: the units, the submit text, the balance and the price
     * follow it.
     */
    public void onDepthMarketChanged() {
        // Running the side setter with the current side re-reads the new market's assets for
        // units, the submit text and the balance. It also clears the inputs and resets the market
        // unit.
        setOrderSide(orderSide);
    }

    public void onCurrencyChanged() {
        // Only the fiat labels are recomputed, from the texts already typed; the inputs stay
        // untouched.
        binding.tvDelegationPriceFiat.setText(formatFiat(delegationPriceOf()));
        refreshVolumeFiat(binding.etVolume.getText().toString());
        refreshTriggerPriceFiat();
    }

    public void initPrice() {
        binding.etDelegationPrice.setText(callback.getLastPrice());
    }

    /**
     * A price picked from the book or the ticker becomes the delegation price.
     */
    public void setPrice(String price) {
        binding.etDelegationPrice.setText(price);
        // Puts the cursor after the new text.
        binding.etDelegationPrice.setSelection(binding.etDelegationPrice.length());
        // Market forms hide the price row, so the keyboard opens only for limit types.
        if (!isMarketOrder()) {
            KeyboardUtils.showKeyboard(context, binding.etDelegationPrice);
        }
    }

    /**
     * Reads the spot account's available balance of the side's asset (the buy asset for a buy, the
     * sell asset for a sell). Logged out, the balance is "0" and nothing is shown.
     */
    public void refreshAvailableBalance() {
        MarketInfoItem marketInfo = marketInfoOf();
        if (marketInfo == null || !UserSession.hasToken(context)) {
            availableAsset = "0";
            binding.tvAvailable.setText("");
            binding.tvMaxAmount.setText("");
            return;
        }
        // A buy spends the buy asset and a sell spends the sell asset, so the balance shown is the
        // asset that leaves the account.
        String assetType = isBuySelectedOf() ? marketInfo.getBuyAssetType() : marketInfo.getSellAssetType();
        String available = "0";
        HashMap<String, Asset> assets = TradeDataStore.getInstance().getAssets(SPOT_ACCOUNT_ID);
        // A missing or empty map, a missing asset entry or an empty available value all leave "0".
        if (CollectionUtils.isMapNotEmpty(assets)) {
            Asset asset = assets.get(assetType);
            if (asset != null && !StringUtils.isNullString(asset.getAvailable())) {
                available = asset.getAvailable();
            }
        }
        availableAsset = available;
        binding.tvAvailable.setText(context.getString(R.string.trade_spot_available,
                DecimalUtils.formatAmountDefault(available), assetType));
        // Market forms show no maximum; limit forms let the operator redraw its limit values from
        // the new balance.
        if (isMarketOrder()) {
            binding.tvMaxAmount.setText("");
        } else {
            limitOperator.refreshLimitDisplay();
        }
    }

    public void onOrderConfirmed() {
        placeOrder();
    }

    public void onTipConfirmed() {
        confirmOrPlace();
    }

    // ---- what the form's watchers, sliders and request callbacks read ----

    public TradeOrderBinding bindingOf() {
        return binding;
    }

    public Callback callbackOf() {
        return callback;
    }

    public Context contextOf() {
        return context;
    }

    public MarketInfoItem marketInfoOf() {
        return callback.getMarketInfo();
    }

    public boolean isBuySelectedOf() {
        return "buy".equals(orderSide);
    }

    /**
     * true while the market input takes an amount in the sell asset, false for a volume in the
     * buy asset.
     */
    public boolean isSellSelectedOf() {
        return sellSelected;
    }

    public String availableAssetOf() {
        return availableAsset;
    }

    /**
     * The balance in the other asset of the pair, at the best price of the book (the last price
     * when that side of the book is empty): a buy's balance ÷ best ask in the sell asset, a sell's
     * balance × best bid in the buy asset. For example, 100 available at an ask of 20 gives 5.
     */
    public String convertedAssetOf() {
        MarketInfoItem marketInfo = marketInfoOf();
        // A balance or price that is not positive returns "0" before any division, so a zero price
        // is never a divisor.
        if (marketInfo == null || DecimalUtils.signumString(availableAsset) <= 0) {
            return "0";
        }
        if (isBuySelectedOf()) {
            String ask = bookPriceOr(callback.getBestAskPrice());
            if (DecimalUtils.signumString(ask) <= 0) {
                return "0";
            }
            return DecimalUtils.divideScale(availableAsset, ask, marketInfo.getSellAssetTypePlaces()).toPlainString();
        }
        String bid = bookPriceOr(callback.getBestBidPrice());
        if (DecimalUtils.signumString(bid) <= 0) {
            return "0";
        }
        // For example, 2 available at a bid of 30 gives 60, rounded to the buy asset's places.
        return DecimalUtils.multiplyScale(availableAsset, bid, marketInfo.getBuyAssetTypePlaces()).toPlainString();
    }

    public String amountTextOf() {
        return binding.etAmountOrVolume.getText().toString();
    }

    public String delegationPriceOf() {
        return binding.etDelegationPrice.getText().toString();
    }

    /**
     * The limit amount that the volume is computed from (price × this amount).
     */
    public String volumeTextOf() {
        return binding.etAmount.getText().toString();
    }

    /**
     * For inputs in the buy asset (prices and volumes): at most the buy asset's decimal places.
     */
    public void onAmountTextChanged(Editable s) {
        // Without a market the text stays as typed.
        MarketInfoItem marketInfo = marketInfoOf();
        if (marketInfo != null) {
            limitDecimals(s, marketInfo.getBuyAssetTypePlaces());
        }
    }

    /**
     * For inputs in the sell asset (amounts): at most the sell asset's decimal places.
     */
    public void onVolumeTextChanged(Editable s) {
        MarketInfoItem marketInfo = marketInfoOf();
        if (marketInfo != null) {
            limitDecimals(s, marketInfo.getSellAssetTypePlaces());
        }
    }

    public boolean isMarketOrder() {
        return orderType == TYPE_MARKET || orderType == TYPE_STOP_MARKET;
    }

    public boolean isPlanOrder() {
        return orderType == TYPE_STOP_LIMIT || orderType == TYPE_STOP_MARKET;
    }

    public void refreshTriggerPriceFiat() {
        binding.tvTriggerPriceFiat.setText(formatFiat(binding.etTriggerPrice.getText().toString()));
    }

    public void refreshVolumeFiat(String volume) {
        binding.tvVolumeFiat.setText(formatFiat(volume));
    }

    /**
     * A value in the buy asset as "≈ <fiat> <currency>" in the user's display currency; "" for an
     * empty or non-positive value.
     */
    public String formatFiat(String value) {
        MarketInfoItem marketInfo = marketInfoOf();
        // Empty text also ends here, because the sign check only passes for a positive value.
        if (marketInfo == null || DecimalUtils.signumString(value) <= 0) {
            return "";
        }
        String currency = UserSession.getDisplayCurrency();
        // The value is converted from the buy asset into the display currency, then formatted with
        // grouping.
        String fiat = DecimalUtils.formatFiat(ExchangeRateUtils.convertAmount(value, marketInfo.getBuyAssetType(), currency));
        return context.getString(R.string.trade_spot_fiat_value, DecimalUtils.formatGroupedDefault(fiat), currency);
    }

    public void showInputError(String message) {
        binding.tvError.setText(message);
        binding.tvError.setVisibility(View.VISIBLE);
    }

    public void hideInputError() {
        binding.tvError.setVisibility(View.GONE);
    }

    // ---- the form's own clicks ----

    private void onSideClick(String side) {
        // Tapping the side already chosen returns early, so the typed values are not cleared.
        if (side.equals(orderSide)) {
            return;
        }
        setOrderSide(side);
        callback.setOrderSide(side);
    }

    private void onOrderTypeClick() {
        // A click that ClickUtils reports as a repeat opens no second dialog.
        if (ClickUtils.isRepeatClick()) {
            return;
        }
        // The dialog gets the current type to mark. The host forwards the choice to
        // onOrderTypeSelected and the close to onOrderTypeDialogDismiss, which turns this arrow
        // back.
        OrderTypeDialog.show(fragmentManager, orderType);
        AnimationUtil.rotateArrowForward(binding.ivOrderTypeArrow);
    }

    private void toggleMarketUnit() {
        // The same text means an amount in one unit and a volume in the other, so the input is
        // emptied and the unit label and hint are redrawn.
        sellSelected = !sellSelected;
        binding.etAmountOrVolume.setText("");
        refreshUnits();
    }

    /**
     * One merge-depth step up or down from the input's price (from the last price when empty), at
     * the buy asset's places; a step below zero gives "0".
     */
    private void stepPrice(EditText input, boolean up) {
        MarketInfoItem marketInfo = marketInfoOf();
        String step = callback.getMergeDepth();
        if (marketInfo == null || DecimalUtils.signumString(step) <= 0) {
            return;
        }
        String current = input.getText().toString();
        // An empty input steps from the last price instead.
        if (StringUtils.isNullString(current)) {
            current = callback.getLastPrice();
        }
        int places = marketInfo.getBuyAssetTypePlaces();
        // Example at 2 places with a step of 0.1: 10.5 goes up to 10.60 or down to 10.40, while
        // 0.05 going down gives -0.05 and is shown as 0.
        String next = up ? DecimalUtils.addScale(current, step, places).toPlainString()
                : DecimalUtils.subtractScale(current, step, places);
        input.setText(DecimalUtils.signumString(next) > 0 ? next : "0");
        input.setSelection(input.length());
    }

    /**
     * The checks run in the order the user fills the form: login, balance, amount, price, trigger.
     * A limit price far from the last price asks for a tip confirmation first.
     */
    private void onSubmitClick() {
        if (ClickUtils.isRepeatClick()) {
            return;
        }
        // Logged out, a tap only opens the login screen; none of the checks below run.
        if (!UserSession.hasToken(context)) {
            LoginActivity.start(context);
            return;
        }
        MarketInfoItem marketInfo = marketInfoOf();
        if (marketInfo == null) {
            return;
        }
        // The balance is reloaded first, so the balance test uses the store's current value rather
        // than the one read at the last side or type change.
        refreshAvailableBalance();
        if (DecimalUtils.signumString(availableAsset) <= 0) {
            ToastUtils.show(context.getString(R.string.trade_spot_no_balance));
            return;
        }
        // Market types read the single market input; the other types read the limit amount.
        String amount = orderAmount();
        if (StringUtils.isNullString(amount)) {
            ToastUtils.show(context.getString(R.string.trade_spot_enter_amount));
            return;
        }
        if (DecimalUtils.signumString(amount) <= 0) {
            ToastUtils.show(context.getString(R.string.trade_spot_amount_positive));
            return;
        }
        // The least amount is in the sell asset, so a market volume in the buy asset skips it.
        boolean inSellAsset = !isMarketOrder() || sellSelected;
        if (inSellAsset && DecimalUtils.compareStrings(amount, marketInfo.getLeastAmount()) < 0) {
            ToastUtils.show(context.getString(R.string.trade_spot_min_amount, marketInfo.getLeastAmount(),
                    marketInfo.getSellAssetType()));
            return;
        }
        // Read for every type, but checked only for limit types.
        String price = delegationPriceOf();
        if (!isMarketOrder()) {
            if (StringUtils.isNullString(price)) {
                ToastUtils.show(context.getString(R.string.trade_spot_enter_price));
                return;
            }
            if (DecimalUtils.signumString(price) <= 0) {
                ToastUtils.show(context.getString(R.string.trade_spot_price_positive));
                return;
            }
        }
        if (isPlanOrder()) {
            String triggerPrice = binding.etTriggerPrice.getText().toString();
            if (StringUtils.isNullString(triggerPrice)) {
                ToastUtils.show(context.getString(R.string.trade_spot_enter_trigger));
                return;
            }
            if (DecimalUtils.signumString(triggerPrice) <= 0) {
                ToastUtils.show(context.getString(R.string.trade_spot_trigger_positive));
                return;
            }
            // A trigger at the last price has no direction.
            if (DecimalUtils.compareStrings(triggerPrice, callback.getLastPrice()) == 0) {
                ToastUtils.show(context.getString(R.string.trade_spot_trigger_equals_last));
                return;
            }
        }
        // Only plain limit orders get the deviation check; stop-limit orders, and markets that
        // MarketInfoUtils reports as bidding, go straight on.
        if (orderType == TYPE_LIMIT && !MarketInfoUtils.isBidding(marketInfo)) {
            String tip = deviationTip(marketInfo, price);
            if (tip != null) {
                // Showing the tip ends this click. Confirming it comes back through onTipConfirmed
                // to confirmOrPlace, which does not run the checks above again.
                TradeTipDialogFragment.newInstance(tip).show(fragmentManager, "trade_tip");
                return;
            }
        }
        confirmOrPlace();
    }

    /**
     * The tip for a limit price whose distance from the last price (in percent, 2 places) reaches
     * the market's price rate: a buy at or above it, a sell at or below it. null when the market
     * sets no rate or the price is within it.
     */
    private String deviationTip(MarketInfoItem marketInfo, String price) {
        // A rate of zero or less, or a last price that is not positive, turns the check off; this
        // also keeps the division below from using zero.
        double limit = MarketInfoUtils.getPriceRatePercent(marketInfo.getMarket());
        String lastPrice = callback.getLastPrice();
        if (limit <= 0 || DecimalUtils.signumString(lastPrice) <= 0) {
            return null;
        }
        // deviation = (price − last) × 100 ÷ last, at 2 places. Example with a last price of 100
        // and a rate of 5: a buy at 105 gives 5.00 and a tip; a sell at 95 gives −5.00, whose
        // absolute value 5.00 also reaches the rate.
        String deviation = DecimalUtils.divideScale(DecimalUtils.multiply(
                DecimalUtils.subtract(price, lastPrice).toPlainString(), "100").toPlainString(), lastPrice, 2)
                .toPlainString();
        // The double's text, such as 5.0, is compared as a decimal string.
        String limitText = String.valueOf(limit);
        if (isBuySelectedOf()) {
            if (DecimalUtils.compareStrings(deviation, limitText) >= 0) {
                return context.getString(R.string.trade_spot_buy_deviation, price, lastPrice, deviation);
            }
        } else if (DecimalUtils.signumString(deviation) <= 0
                && DecimalUtils.compareStrings(DecimalUtils.absString(deviation), limitText) >= 0) {
            return context.getString(R.string.trade_spot_sell_deviation, price, lastPrice,
                    DecimalUtils.absString(deviation));
        }
        return null;
    }

    /**
     * With order confirmation on (the user's setting), the confirm dialog of the type opens and
     * onOrderConfirmed places the order; otherwise it goes out at once.
     */
    private void confirmOrPlace() {
        MarketInfoItem marketInfo = marketInfoOf();
        if (marketInfo == null) {
            return;
        }
        // With confirmation off, the order goes out with no dialog.
        if (!UserSession.isOrderConfirmation()) {
            placeOrder();
            return;
        }
        boolean buy = isBuySelectedOf();
        String buyAsset = marketInfo.getBuyAssetType();
        String sellAsset = marketInfo.getSellAssetType();
        String amount = orderAmount();
        // Only one of the two carries the value, as the market unit selects; the limit models take
        // the amount directly.
        String amountOnly = sellSelected ? amount : null;
        String volumeOnly = sellSelected ? null : amount;
        String triggerPrice = binding.etTriggerPrice.getText().toString();
        switch (orderType) {
            case TYPE_LIMIT:
                OrderConfirmDialog.FACTORY.showLimitOrder(fragmentManager, new OrderConfirmDialog.LimitOrderConfirmModel(
                        buy, buyAsset, sellAsset, delegationPriceOf(), amount));
                break;
            case TYPE_MARKET:
                OrderConfirmDialog.FACTORY.showMarketOrder(fragmentManager, new OrderConfirmDialog.MarketOrderConfirmModel(
                        buy, buyAsset, sellAsset, sellSelected, amountOnly, volumeOnly));
                break;
            case TYPE_STOP_LIMIT:
                OrderConfirmDialog.FACTORY.showLimitPlanOrder(fragmentManager,
                        new OrderConfirmDialog.LimitPlanOrderConfirmModel(buy, buyAsset, sellAsset, triggerPrice,
                                delegationPriceOf(), amount));
                break;
            case TYPE_STOP_MARKET:
                OrderConfirmDialog.FACTORY.showMarketPlanOrder(fragmentManager,
                        new OrderConfirmDialog.MarketPlanOrderConfirmModel(buy, buyAsset, sellAsset, triggerPrice,
                                sellSelected, amountOnly, volumeOnly));
                break;
            // An unknown type opens no dialog, so nothing is placed.
            default:
                break;
        }
    }

    /**
     * Sends the order of the current type from the spot account. A market amount names its asset
     * (the sell asset for an amount, the buy asset for a volume). On success the input is cleared
     * and the host's order list reloads.
     */
    private void placeOrder() {
        MarketInfoItem marketInfo = marketInfoOf();
        if (marketInfo == null) {
            return;
        }
        String market = marketInfo.getMarket();
        String amount = orderAmount();
        String price = delegationPriceOf();
        String triggerPrice = binding.etTriggerPrice.getText().toString();
        // Only the two market bodies carry this asset; it names the unit of the amount they send.
        String unitAsset = sellSelected ? marketInfo.getSellAssetType() : marketInfo.getBuyAssetType();
        // Gives 0.
        int accountId = Integer.parseInt(SPOT_ACCOUNT_ID);
        Observable<HttpResult<Void>> request;
        HttpCallback<HttpResult<Void>> result;
        switch (orderType) {
            case TYPE_LIMIT:
                request = HttpUtils.getQuareNiaApi().placeLimitOrder(
                        new PlaceLimitOrderBody(amount, market, price, orderSide, accountId));
                // Each type gets its own result handler, built on this controller.
                result = new AmountClearCallback(this);
                break;
            case TYPE_MARKET:
                request = HttpUtils.getQuareNiaApi().placeMarketOrder(
                        new PlaceMarketOrderBody(amount, market, orderSide, accountId, unitAsset));
                result = new VolumeClearCallback(this);
                break;
            case TYPE_STOP_LIMIT:
                request = HttpUtils.getQuareNiaApi().placeStopLimitOrder(
                        new PlaceStopLimitOrderBody(amount, market, price, triggerPrice, orderSide, accountId));
                result = new StopLimitAmountClearCallback(this);
                break;
            case TYPE_STOP_MARKET:
                request = HttpUtils.getQuareNiaApi().placeStopMarketOrder(
                        new PlaceStopMarketOrderBody(amount, market, triggerPrice, orderSide, accountId, unitAsset));
                result = new StopMarketVolumeClearCallback(this);
                break;
            default:
                // An unknown type sends nothing.
                return;
        }
        // The request is subscribed against the fragment's lifecycle provider that was passed in
        // at construction.
        HttpUtils.subscribeUntilDestroyView(lifecycle, request, result);
    }

    private String orderAmount() {
        return isMarketOrder() ? amountTextOf() : binding.etAmount.getText().toString();
    }

    private void clearInputs() {
        binding.etTriggerPrice.setText("");
        binding.etAmount.setText("");
        binding.etVolume.setText("");
        binding.etAmountOrVolume.setText("");
        // Limit types start again from the last price, and market types start from empty.
        binding.etDelegationPrice.setText(isMarketOrder() ? "" : callback.getLastPrice());
        binding.llTriggerPrice.setVisibility(View.GONE);
        binding.llDelegationPrice.setVisibility(View.GONE);
        binding.llVolume.setVisibility(View.GONE);
        // The slider goes back to 0 with the inputs.
        binding.seekBar.setProgress(0f);
        hideInputError();
        // The units are redrawn last, so they show whatever sellSelected holds when this runs.
        refreshUnits();
    }

    private void refreshUnits() {
        MarketInfoItem marketInfo = marketInfoOf();
        if (marketInfo == null) {
            return;
        }
        binding.tvAmountUnit.setText(marketInfo.getSellAssetType());
        binding.tvVolumeUnit.setText(marketInfo.getBuyAssetType());
        binding.etAmount.setHint(R.string.trade_spot_amount);
        binding.tvAmountOrVolumeUnit.setText(sellSelected ? marketInfo.getSellAssetType() : marketInfo.getBuyAssetType());
        binding.etAmountOrVolume.setHint(sellSelected ? R.string.trade_spot_amount : R.string.trade_spot_volume);
    }

    private String bookPriceOr(String bookPrice) {
        // A book price that is empty or not positive gives way to the last price.
        return DecimalUtils.signumString(bookPrice) > 0 ? bookPrice : callback.getLastPrice();
    }

    /**
     * Drops the last typed character when the decimals pass places (a typed character at a time).
     */
    private static void limitDecimals(Editable s, int places) {
        String text = s.toString();
        int dotIndex = text.indexOf(".");
        // Example with 3 places: 1.2345 has 4 decimals, so the final 5 is dropped, giving 1.234.
        // The check needs at least one character before the dot, and only the last character is
        // removed each time.
        if (dotIndex > 0 && text.length() - dotIndex - 1 > places) {
            s.delete(text.length() - 1, text.length());
        }
    }
}
