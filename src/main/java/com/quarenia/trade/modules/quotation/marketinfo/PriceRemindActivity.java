/*
 * Shows one market's last price and change, decides from a typed price whether a reminder is a
 * rise or a fall against that last price, and adds, removes and clears reminders on the server,
 * mirroring each confirmed change in PriceRemindAdapter. The market arrives as an intent extra or,
 * later, through UpdateMarketInfoEvent; showMarket resets the screen for it and refreshState reads
 * its state from TradeDataStore. lastPrice is the state the paths share: refreshState sets it,
 * refreshInput and onAddPriceRemindClick judge the typed price against it, and every
 * StateUpdateEvent runs that check again. Requests run on the io scheduler, answer on the main
 * thread and are dropped once the activity is destroyed.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.trade.UpdateMarketInfoEvent;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketinfo.PriceRemindBean;
import com.quarenia.trade.model.marketinfo.PriceRemindBody;
import com.quarenia.trade.model.marketinfo.PriceRemindSettingBean;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.popupwindow.ExchangeSwitchMarketPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Price reminders of a market: the user types a price, and the server tells when the market's
 * price rises or falls to it (the direction follows from the current price). Below, the reminders
 * already set, of this market or, with the switch on, of every market.
 */
public class PriceRemindActivity extends BaseActivity {

    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.tv_margin)
    TextView mTvMargin;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_price_to_currency)
    TextView mTvPriceToCurrency;
    @BindView(R.id.tv_change)
    TextView mTvChange;
    @BindView(R.id.tv_input_price_to_currency)
    TextView mTvInputPriceToCurrency;
    @BindView(R.id.iv_direction)
    ImageView mIvDirection;
    @BindView(R.id.tv_direction)
    TextView mTvDirection;
    @BindView(R.id.et_input_price)
    EditText mEtInputPrice;
    @BindView(R.id.tv_error_tips)
    TextView mTvErrorTips;
    @BindView(R.id.btn_add_price_remind)
    Button mBtnAddPriceRemind;
    @BindView(R.id.rv_price_remind)
    RecyclerView mRvPriceRemind;
    @BindView(R.id.sw_show_other_market)
    SwitchButton mSwShowOtherMarket;
    @BindView(R.id.ll_empty_tips)
    LinearLayout mLLEmptyTips;
    @BindView(R.id.rl_input_price)
    RelativeLayout mRlInputPrice;
    @BindView(R.id.iv_clear_input)
    ImageView mIvClearInput;

    /**
     * Null when the extra is missing. showMarket, refreshState and the click handlers that read it
     * return early in that case.
     */
    private MarketInfoItem marketInfoItem;
    private PriceRemindAdapter adapter;
    /**
     * Read once in initViews and handed to the adapter; toCurrency uses the same code for its
     * cross rate and its suffix.
     */
    private String currency;
    /**
     * The market's last price; "0" until the first state arrives, and no reminder can be added
     * before that, since its direction is not known.
     */
    private String lastPrice = "0";

    /**
     * The key "marketInfo" must match the one read in initExtras, and the item travels as a
     * Serializable extra.
     */
    public static void launch(Context context, MarketInfoItem marketInfoItem) {
        Intent intent = new Intent(context, PriceRemindActivity.class);
        intent.putExtra("marketInfo", marketInfoItem);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_price_remind;
    }

    @Override
    protected boolean hasToolbar() {
        // The screen's own header holds the back button (iv_back).
        return false;
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected boolean needRegisterEventBus() {
        return true;
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        marketInfoItem = (MarketInfoItem) getIntent().getSerializableExtra("marketInfo");
    }

    @Override
    protected void initViews() {
        super.initViews();
        currency = UserSession.getDisplayCurrency();
        // showMarket and requestData both call into adapter, so it has to exist before either of
        // them runs.
        adapter = new PriceRemindAdapter(this);
        adapter.setCurrency(currency);
        adapter.setOnRemoveListener(new PriceRemindAdapter.OnRemoveListener() {
            @Override
            public void onItemRemove(String id) {
                removeReminder(id);
            }
        });
        mRvPriceRemind.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvPriceRemind.setAdapter(adapter);
        // Toggling the switch changes how many reminders the adapter lists, so the empty tip is
        // recomputed right away.
        mSwShowOtherMarket.setOnCheckedChangeListener((buttonView, isChecked) -> {
            adapter.setShowAll(isChecked);
            refreshEmptyTips();
        });
        mEtInputPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit derives the direction again. refreshState also calls refreshInput, so
                // a price move can change the direction of text already typed.
                refreshInput();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        showMarket();
    }

    @Override
    protected boolean needsDataPreload() {
        return true;
    }

    /**
     * Fetches the reminders of every market: the adapter shows this market's unless the switch is
     * on.
     */
    @Override
    protected void requestData() {
        HttpClient.getInstance().getApi().fetchPriceRemindSetting(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<PriceRemindSettingBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PriceRemindSettingBean> result) {
                        PriceRemindSettingBean setting = result.getData();
                        // A missing data object or alerts list becomes an empty list, so the
                        // adapter never receives null and the empty tip is shown.
                        adapter.setReminders(setting != null && setting.getAlerts() != null
                                ? setting.getAlerts() : new ArrayList<>());
                        refreshEmptyTips();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // On failure the list keeps what it held, and only a toast is shown.
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void showMarket() {
        if (marketInfoItem == null) {
            return;
        }
        adapter.setMarket(marketInfoItem.getMarket());
        // The cross rate from the market's buy asset to the display currency is given to the
        // adapter; toCurrency looks up the same rate again on each call.
        adapter.setRate(ExchangeRateUtils.getCrossRate(marketInfoItem.getBuyAssetType(), currency));
        mTvMarket.setText(marketInfoItem.getSellAssetType() + "/" + marketInfoItem.getBuyAssetType());
        mTvMargin.setVisibility(View.GONE);
        // lastPrice is reset and the input cleared so a price typed for the old market is never
        // sent against the new one. refreshState then sets the new last price at once if
        // TradeDataStore already holds this market's state; otherwise the next StateUpdateEvent
        // sets it.
        lastPrice = "0";
        mEtInputPrice.setText("");
        refreshState();
        adapter.applyFilter();
        refreshEmptyTips();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(StateUpdateEvent event) {
        refreshState();
    }

    /**
     * Another market picked in the switcher (onChangeMarketClick).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketInfoUpdate(UpdateMarketInfoEvent event) {
        if (event.getMarketInfoItem() != null) {
            marketInfoItem = event.getMarketInfoItem();
            showMarket();
        }
    }

    private void refreshState() {
        Map<String, StateData> states = TradeDataStore.getInstance().getStates();
        // Without a state the last price stays "0", so directionOf returns null and the add button
        // stays disabled.
        if (marketInfoItem == null || states == null) {
            return;
        }
        StateData stateData = states.get(marketInfoItem.getMarket());
        if (stateData == null) {
            return;
        }
        lastPrice = DecimalUtils.toPlainDecimal(stateData.getLast());
        // The shown price is cut down to the buy asset's decimal places, while lastPrice keeps the
        // full plain value used in comparisons.
        mTvPrice.setText(DecimalUtils.setScaleDown(lastPrice, marketInfoItem.getBuyAssetTypePlaces()));
        mTvPriceToCurrency.setText("≈" + toCurrency(lastPrice));
        String change = stateData.getChange();
        // Example: change "-1.25" gives sign -1 and "-1.25%" in the down colour; "3.1" gives
        // "+3.1%" in the up colour; "0" gives "0%" in the plain text colour. Only the plus sign is
        // added here, since a minus already comes with the string.
        int sign = DecimalUtils.signumString(change);
        int color = getResources().getColor(sign > 0 ? R.color.color_market_up
                : sign < 0 ? R.color.color_market_down : R.color.text);
        mTvChange.setText((sign > 0 ? "+" : "") + change + "%");
        mTvChange.setTextColor(color);
        mTvPrice.setTextColor(color);
        // Checks the typed price again. With a last price of 100 a typed 105 is a rise, but once
        // the last price moves to 110 the same text becomes a fall.
        refreshInput();
    }

    /**
     * Multiplies the price by the cross rate at 8 decimals, shortens small amounts, groups the
     * digits and appends the currency code. For example, price 2 at rate 7.5 gives 15 before
     * formatting.
     */
    private String toCurrency(String price) {
        String rate = ExchangeRateUtils.getCrossRate(marketInfoItem.getBuyAssetType(), currency);
        String value = DecimalUtils.formatSmallAmount(DecimalUtils.multiplyScale(price, rate, 8).toPlainString());
        return DecimalUtils.formatGroupedDefault(value) + " " + currency;
    }

    /**
     * "rise" for a price above the last price, "fall" below it, null for an equal or unusable
     * price (or while the last price is not known).
     */
    static String directionOf(String price, String lastPrice) {
        // The checks run in this order: no text or no known last price, then a price of 0 or
        // below, then the comparison. With lastPrice "100": "120" is rise, "80" is fall, and
        // "100", "0" and "-5" give null. Text that DecimalUtils rejects with NumberFormatException
        // also gives null.
        if (price == null || price.isEmpty() || DecimalUtils.signumString(lastPrice) <= 0) {
            return null;
        }
        try {
            if (DecimalUtils.signumString(price) <= 0) {
                return null;
            }
            int compare = DecimalUtils.compareStrings(price, lastPrice);
            return compare > 0 ? "rise" : compare < 0 ? "fall" : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The error tip is hidden first. It is shown again only for text that directionOf refuses
     * while the last price is known, so an empty field or an unknown price just leaves the button
     * disabled.
     */
    private void refreshInput() {
        String price = mEtInputPrice.getText().toString().trim();
        mIvClearInput.setVisibility(price.isEmpty() ? View.GONE : View.VISIBLE);
        mTvErrorTips.setVisibility(View.GONE);
        String direction = directionOf(price, lastPrice);
        mBtnAddPriceRemind.setEnabled(direction != null);
        if (direction == null) {
            mIvDirection.setVisibility(View.GONE);
            mTvDirection.setText("");
            mTvInputPriceToCurrency.setText("");
            if (!price.isEmpty() && DecimalUtils.signumString(lastPrice) > 0) {
                mTvErrorTips.setText(R.string.price_remind_invalid_price);
                mTvErrorTips.setVisibility(View.VISIBLE);
            }
            return;
        }
        boolean rise = "rise".equals(direction);
        mIvDirection.setVisibility(View.VISIBLE);
        mIvDirection.setImageResource(rise ? R.drawable.ic_rise_small : R.drawable.ic_fall_small);
        mTvDirection.setText(getString(rise ? R.string.price_remind_rise_to : R.string.price_remind_fall_to));
        mTvInputPriceToCurrency.setText("≈" + toCurrency(price));
    }

    private void refreshEmptyTips() {
        mLLEmptyTips.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_add_price_remind)
    void onAddPriceRemindClick() {
        final String price = mEtInputPrice.getText().toString().trim();
        // The direction is derived again at tap time, since the last price may have moved after
        // the button was enabled.
        final String direction = directionOf(price, lastPrice);
        if (marketInfoItem == null || direction == null) {
            return;
        }
        // When the adapter already holds a reminder for this price and direction, no request is
        // sent and the tip says so.
        if (adapter.hasReminder(price, direction)) {
            mTvErrorTips.setText(R.string.price_remind_exists);
            mTvErrorTips.setVisibility(View.VISIBLE);
            return;
        }
        // The price is sent as the trimmed text, and the direction as "rise" or "fall".
        HttpClient.getInstance().getApi().addPriceRemind(new PriceRemindBody(marketInfoItem.getMarket(), price, direction))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<PriceRemindBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PriceRemindBean> result) {
                        // The returned reminder is added only when the server sent one. The field
                        // is cleared on every success, which through the TextWatcher also disables
                        // the button.
                        if (result.getData() != null) {
                            adapter.addReminder(result.getData());
                        }
                        mEtInputPrice.setText("");
                        refreshEmptyTips();
                        ToastUtils.show(getString(R.string.price_remind_added));
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * The row leaves the adapter only after the server confirms; on error it stays and the message
     * is shown.
     */
    private void removeReminder(final String id) {
        HttpClient.getInstance().getApi().removePriceRemind(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        adapter.removeReminder(id);
                        refreshEmptyTips();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * Clears the reminders shown: this market's, or with the switch on every market's.
     */
    @OnClick(R.id.tv_clear_all)
    void onShowClearAllClick() {
        // Nothing listed means nothing to clear, so no request is made.
        if (marketInfoItem == null || adapter.getItemCount() == 0) {
            return;
        }
        // Read once at tap time, so the callback clears the same scope that was requested even if
        // the switch changes before the answer. With the switch on, null is sent instead of the
        // market.
        final boolean clearAll = mSwShowOtherMarket.isChecked();
        HttpClient.getInstance().getApi().removeAllPriceRemind(clearAll ? null : marketInfoItem.getMarket())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        adapter.clearReminders(clearAll);
                        refreshEmptyTips();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    @OnClick(R.id.iv_clear_input)
    void onClearInputClick() {
        // Clearing the text runs the TextWatcher, which hides the clear icon and disables the add
        // button.
        mEtInputPrice.setText("");
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        finish();
    }

    /**
     * Offers the spot markets of the same coin; the one picked comes back as UpdateMarketInfoEvent.
     */
    @OnClick(R.id.tv_market)
    void onChangeMarketClick() {
        if (marketInfoItem == null) {
            return;
        }
        // A null list leaves the screen unchanged. Names with no MarketInfoItem are skipped, so
        // the popup may list fewer markets than there are names.
        List<String> names = MarketInfoUtils.getMarketNamesBySellAsset(marketInfoItem.getSellAssetType());
        if (names == null) {
            return;
        }
        List<MarketInfoItem> items = new ArrayList<>();
        for (String name : names) {
            MarketInfoItem item = MarketInfoUtils.getMarketInfo(name);
            if (item != null) {
                items.add(item);
            }
        }
        // The width is the screen width less 32 dp. For example, a 1080 px screen at density 3
        // gives 1080 − 96 = 984 px.
        ExchangeSwitchMarketPopupWindow popup = new ExchangeSwitchMarketPopupWindow(this,
                ExchangeSwitchMarketPopupWindow.perpetualInfoMode, items, new ArrayList<>(),
                DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(32.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(mTvMarket);
    }
}
