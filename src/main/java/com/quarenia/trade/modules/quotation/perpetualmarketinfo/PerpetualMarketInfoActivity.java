/*
 * Shows one perpetual market's detail screen: a price header, a K-line chart, and depth,
 * trade-list and deal panels that the user switches between. The market comes in through
 * handleIntent, from a deep-link query or a serialized extra. initData then builds the panels,
 * fills the header from TradeDataStore and requests a 300-candle window. After the first K-line
 * response, deal lists from the deal panel or from DealMergeToKLineEvent are folded into the
 * newest candles, and a timer appends empty candles when a period passes. EventBus events drive
 * price refreshes, market switches, currency changes and reloads, and finish and onDestroy cancel
 * the timer.
 */
package com.quarenia.trade.modules.quotation.perpetualmarketinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.klinechart.KLineDataAdapter;
import com.quarenia.klinechart.KLineEntry;
import com.quarenia.klinechart.KLineIndexSettingConfig;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.event.StopPerpetualDataServiceEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.perpetual.PerpetualMarketInfoUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualStateUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualWsConnectedEvent;
import com.quarenia.trade.event.quotation.DealMergeToKLineEvent;
import com.quarenia.trade.event.quotation.KLineIndexSettingUpdateEvent;
import com.quarenia.trade.model.account.refer.ReferInfo;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.perpetual.PerpetualStateData;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.contract.perpetual.drawer.PerpetualDrawerDialogFragment;
import com.quarenia.trade.modules.quotation.KLineIndexSettingActivity;
import com.quarenia.trade.modules.quotation.marketinfo.widget.CurrencySelectView;
import com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;
import com.quarenia.trade.modules.quotation.marketinfo.widget.MarketInfoTabLayout;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.KLineDataConverter;
import com.quarenia.trade.utils.KLineIndexSettingManager;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.widget.popupwindow.PerpetualSwitchMarketPopupWindow;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BasePopupWindow;
import unnamed.BaseFragment;
import unnamed.SingleClick;
import io.reactivex.functions.Consumer;
import unnamed.PerpetualDealFragment;
import unnamed.DepthFragment;
import io.reactivex.disposables.Disposable;
import unnamed.ExtraMarker;
import unnamed.IndicatorType;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.Observable;
import unnamed.PerpetualDepthConfig;
import io.reactivex.schedulers.Schedulers;
import unnamed.TradeListFragment;
import unnamed.UriUtils;

/**
 * Futures MarketInfo Activity
 */
public class PerpetualMarketInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.iv_switch_market)
    ImageView mIvSwitchMarket;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    @BindView(R.id.btn_sell)
    Button mBtnSell;
    @BindView(R.id.ll_currency)
    LinearLayout mLlCurrency;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    // Last price converted to the display currency
    @BindView(R.id.tv_exchange_price)
    TextView mTvExchangePrice;
    @BindView(R.id.tv_change)
    TextView mTvChange;
    // Highest Price 24h
    @BindView(R.id.tv_highest_price)
    TextView mTvHighestPrice;
    // Lowest Price 24h
    @BindView(R.id.tv_lowest_price)
    TextView mTvLowestPrice;
    @BindView(R.id.tv_turnover_title)
    TextView mTvTurnoverTitle;
    @BindView(R.id.tv_turnover)
    TextView mTvTurnover;
    @BindView(R.id.tv_volume_title)
    TextView mTvVolumeTitle;
    // 24h Traded Amount / Contracts
    @BindView(R.id.tv_volume)
    TextView mTvVolume;
    @BindView(R.id.tv_position_amount)
    TextView mTvPositionAmount;

    @BindView(R.id.k_line_chart_tab_layout)
    KLineChartTabLayout mKLineChartTabLayout;
    @BindView(R.id.ll_action_bar)
    LinearLayout mLlActionBar;
    @BindView(R.id.k_line_chart_view)
    KLineChartView mKLineChartView;
    @BindView(R.id.market_info_tab_layout)
    MarketInfoTabLayout mMarketInfoTabLayout;
    @BindView(R.id.ll_bottom_button)
    LinearLayout mLlBottomButton;

    /**
     * Saved chart setting read by loadKLineSettings; the five fields below are copied from it and
     * read by setupKLineChart and the K-line requests.
     */
    private KLineSettingBean kLineSetting;
    /**
     * Position 0 also switches the main chart to line drawing once a K-line response arrives.
     */
    private int kLineChartTabPosition;  // Interval tab position
    /**
     * Serves as both the request step and the candle width in seconds. The value 2592000 (30 ×
     * 86400) marks the monthly interval, where calendar-month checks replace fixed arithmetic.
     */
    private int kLineInterval;          // K line intervalSeconds
    private int mainDrawSelectedPosition;   // Main image type position
    private int subDrawSelectedPosition;      // Sub chart type position
    private int coordinateSelectedPosition; // Coordinate style Position
    /**
     * Market being shown; replaced on PerpetualMarketInfoUpdateEvent, and K-line responses whose
     * market name no longer matches it are dropped.
     */
    private PerpetualMarketInfo marketInfo;
    /**
     * Keyed by market name and re-read whole from TradeDataStore on each state update rather than
     * changed in place.
     */
    private Map<String, PerpetualStateData> marketDataMap;    // A collection of information about market transactions
    /**
     * Created once in setupKLineChart; its last item is the live candle that deals and the refresh
     * timer extend.
     */
    private KLineDataAdapter kLineAdapter;
    private DepthFragment depthFragment;
    private TradeListFragment tradeListFragment;
    private PerpetualDealFragment dealFragment;
    /**
     * The panel now visible in fl_content; it is hidden when another tab is chosen.
     */
    private BaseFragment currentFragment;
    private PopupWindow currencyPopup;
    /**
     * Null until the first fetch; after that the sorted, padded list is kept and reused for every
     * later popup.
     */
    private List<String> currencyList;
    /**
     * Display currency code for the converted price; set in initData and again on each
     * UpdateCurrencyEvent.
     */
    private String currencyUnit;
    /**
     * Window of the last K-line request in seconds; on each load-more the end moves to one
     * interval before the earliest loaded candle.
     */
    private long kLineStartTime;
    private long kLineEndTime;
    /**
     * Deals timed before this are skipped by mergeRecentDeals; it is set to the time captured just
     * before a K-line request that succeeds.
     */
    private long lastDealTime;
    private KLineIndexSettingConfig kLineIndexConfig;
    /**
     * False until a K-line response has been rendered; DealMergeToKLineEvent is ignored until
     * then.
     */
    private boolean kLineLoaded;
    /**
     * Timer from scheduleKLineRefresh; disposed before a new one starts, in finish, in onDestroy
     * and on StopPerpetualDataServiceEvent.
     */
    private Disposable refreshDisposable;

    /**
     * Copies the saved chart setting into the fields; run it before setupKLineChart and
     * reloadKLineData so both see the same interval and draw choices.
     */
    private void loadKLineSettings() {
        kLineSetting = KLineDataConverter.getKLineSetting();
        kLineChartTabPosition = kLineSetting.getIntervalCheckedPosition();
        kLineInterval = kLineSetting.getInterval();
        mainDrawSelectedPosition = kLineSetting.getMainDrawSelectedPosition();
        subDrawSelectedPosition = kLineSetting.getSubDrawSelectedPosition();
        coordinateSelectedPosition = kLineSetting.getCoordinateSelectedPosition();
    }

    @SuppressLint("SetTextI18n")
    private void updateMarketPriceViews() {
        // Without a market or with an empty state map the method returns early, and the header
        // keeps whatever it showed before.
        if (marketInfo == null || marketDataMap == null || marketDataMap.size() <= 0) {
            return;
        }

        String name = marketInfo.getName();
        int moneyPrecision = marketInfo.getMoneyPrec();

        // When the state data does not exist, all data is displayed as 0
        if (marketDataMap.containsKey(name)) {
            PerpetualStateData marketData = marketDataMap.get(name);
            if (marketData != null) {
                // The plain decimal string feeds both the displayed price and the currency
                // conversion below.
                String lastStr = DecimalUtils.toPlainDecimal(marketData.getLast());
                mTvPrice.setText(DecimalUtils.setScaleDown(lastStr, moneyPrecision));
                String fundBalance, unit;

                // Convert the last price to the display currency selected by the user
                BigDecimal exchangedPrice = DecimalUtils.multiply(lastStr, (1 == marketInfo.getType()) ?
                        ExchangeRateUtils.getCrossRate(marketInfo.getMoney(), currencyUnit) :
                        ExchangeRateUtils.getFiatRateInverse(currencyUnit));
                // Small amounts are formatted first and digit grouping is applied to that result;
                // the currency code goes into a separate span after the ≈ text.
                fundBalance = DecimalUtils.formatSmallAmount(exchangedPrice.toPlainString());
                unit = " " + currencyUnit;
                fundBalance = DecimalUtils.formatGroupedDefault(fundBalance);
                String priceText = "≈" + fundBalance;

                mTvExchangePrice.setText(SpanUtils.buildStyledSizeSpan(priceText, unit, 14, 1, 12, 0));
                // The number of positions in the futures market
                if (marketInfo.getType() == 1) {
                    // Type 1 markets label the position amount with the stock asset, all other
                    // types with the USD string.
                    mTvPositionAmount.setText(getString(R.string.contract_position_amount,
                            marketData.getPositionAmount(), marketInfo.getStock()));
                } else {
                    mTvPositionAmount.setText(getString(R.string.contract_position_amount,
                            marketData.getPositionAmount(), getString(R.string.usd)));
                }

                String highStr = DecimalUtils.toPlainDecimal(marketData.getHigh());
                mTvHighestPrice.setText(DecimalUtils.setScaleDown(highStr, moneyPrecision));
                String lowStr = DecimalUtils.toPlainDecimal(marketData.getLow());
                mTvLowestPrice.setText(DecimalUtils.setScaleDown(lowStr, moneyPrecision));
                boolean isContractType = marketInfo.getType() == 1;
                // Only type 1 retitles the volume row with the stock asset; other types keep the
                // title set in the layout.
                if (isContractType) {
                    mTvVolumeTitle.setText(getString(R.string.field_num_contracts_24h, marketInfo.getStock()));
                }
                mTvVolume.setText(DecimalUtils.formatAbbreviatedUnit(this, marketData.getVolume()));
                mTvTurnoverTitle.setText(getString(R.string.field_funding_traded_volume_24h, marketInfo.getMoney()));
                // Type 1 shows the deal value, other types show the volume
                mTvTurnover.setText(DecimalUtils.formatAbbreviatedUnit(this,
                        isContractType ? marketData.getDeal() : marketData.getVolume()));

                // Color by the sign of the change
                String changeStr = marketData.getChange();
                // A plus sign is added only for a positive change, because a negative string
                // already carries its minus; for example "-1.25" shows as -1.25% in red and "0" as
                // 0% in the neutral color.
                int sign = DecimalUtils.signumString(changeStr);
                if (sign > 0) {
                    // increase
                    mTvPrice.setTextColor(getResources().getColor(R.color.common_green));
                    mTvChange.setTextColor(getResources().getColor(R.color.common_green));
                    changeStr = "+" + changeStr;
                } else if (sign < 0) {
                    // decrease
                    mTvPrice.setTextColor(getResources().getColor(R.color.common_red));
                    mTvChange.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    // flat
                    mTvPrice.setTextColor(getResources().getColor(R.color.D2));
                    mTvChange.setTextColor(getResources().getColor(R.color.D2));
                }
                mTvChange.setText(changeStr + "%");
            }
        } else if (!marketDataMap.containsKey(name)) {
            mTvPrice.setText("0");
            mTvExchangePrice.setText("≈" + "0" + " " + currencyUnit);
            mTvHighestPrice.setText("0");
            mTvLowestPrice.setText("0");
            mTvVolume.setText("0");
            mTvPrice.setTextColor(getResources().getColor(R.color.D2));
            mTvChange.setTextColor(getResources().getColor(R.color.D2));
            mTvChange.setText("0.00%");
        }
    }

    /**
     * Builds a fresh selector over currencyList each time, closing any popup already showing, and
     * dims the status bar and the currency row while it is open.
     */
    private void showCurrencyPopup() {
        if (currencyPopup != null && currencyPopup.isShowing()) {
            currencyPopup.dismiss();
        }

        String currentCurrency = UserSession.getDisplayCurrency();
        CurrencySelectView currencySelectorView = new CurrencySelectView(this);
        currencySelectorView.setCurrentCurrency(currentCurrency);
        currencySelectorView.setData(currencyList);
        // Choosing a currency passes it to changeCurrency and closes the popup; entries for which
        // StringUtils.isNullString holds do nothing.
        currencySelectorView.setOnItemClickListener((parent, view, position, id) -> {
            String selectedCurrency = currencySelectorView.getCurrency(position);
            if (StringUtils.isNullString(selectedCurrency)) {
                return;
            }
            changeCurrency(selectedCurrency);
            currencyPopup.dismiss();
        });

        currencyPopup = new PopupWindow(currencySelectorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        currencyPopup.setTouchable(true);
        // Touches that reach the content view itself, outside any child that handles them, close
        // the popup and are consumed.
        currencyPopup.getContentView().setOnTouchListener((v, event) -> {
            currencyPopup.dismiss();
            return true;
        });

        // Undoes the dimming applied just below, whichever way the popup closes.
        currencyPopup.setOnDismissListener(() -> {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.bg_normal), 0);
            mLlCurrency.setBackgroundResource(R.color.ripple_attr_bg);
        });

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.shadow), 0);
        mLlCurrency.setBackgroundResource(R.drawable.current_currency_selected_bg);
        mLlCurrency.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.dimmed));
        // Full screen at the origin with no gravity; the anchor view only supplies the window
        // token.
        currencyPopup.showAtLocation(mLlBottomButton, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Orders currencyList in place: alphabetical, padded with empty strings, then five fixed codes
     * moved to the front. Example: six codes including USD and EUR sort, pad to eight, drop to six
     * when those two are removed, and grow to eleven once the five codes are prepended.
     */
    private void sortCurrencyList() {
        if (currencyList == null || currencyList.isEmpty()) {
            return;
        }

        // Sort funding currencies in alphabetical order from A to Z
        Collections.sort(currencyList);

        // Pad with empty entries up to a multiple of 4
        while (currencyList.size() % 4 != 0) {
            currencyList.add("");
        }

        // Remove those that will be added at the head of the list
        for (int i = currencyList.size() - 1; i >= 0; i--) {
            String item = currencyList.get(i);
            if (item.equals("CNY")
                    || item.equals("USD")
                    || item.equals("EUR")
                    || item.equals("JPY")
                    || item.equals("KRW")) {
                currencyList.remove(i);
            }
        }

        // Add RMB, USD, Euro, Yen, and Korean Won to the head of the list in sequence
        currencyList.add(0, "KRW");
        currencyList.add(0, "JPY");
        currencyList.add(0, "EUR");
        currencyList.add(0, "USD");
        currencyList.add(0, "CNY");
    }

    /**
     * Replaces the candle timer so only one runs at a time; renderKLineData passes the seconds
     * until the next candle opens as the delay and the interval as the period.
     */
    private void scheduleKLineRefresh(long delaySeconds, final int periodSeconds) {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }

        if (refreshDisposable == null) {
            // The first tick is delayed until the next candle boundary, and later ticks repeat
            // every interval. The callback runs on the main thread, like the deal merge.
            refreshDisposable = Observable.interval(delaySeconds, periodSeconds, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Acts only when candles exist; each tick compares the last candle's
                            // time with the server clock.
                            if (kLineAdapter.getCount() > 0) {
                                KLineEntry lastEntry = (KLineEntry) kLineAdapter.getItem(kLineAdapter.getCount() - 1);
                                String entryTime = lastEntry.time;

                                String currentTime = String.valueOf(DateUtils.currentServerTime());
                                // Generate a new initialized K-line element
                                KLineEntry kLineEntry;
                                // Monthly interval
                                if (kLineInterval == 2592000) {
                                    // Monthly: a new candle starts only once the calendar month
                                    // differs from the last candle's month.
                                    if (DateUtils.isSameMonth(Long.parseLong(entryTime), Long.parseLong(currentTime))) {
                                        return;
                                    } else {
                                        kLineEntry = KLineDataConverter.createEmptyKLineAt(lastEntry, currentTime, kLineInterval);
                                    }
                                } else {
                                    // The time interval difference does not meet the minimum requirements
                                    String diff = DecimalUtils.subtract(currentTime, entryTime).toPlainString();
                                    // Example with interval 60 and the last candle at 1200: at
                                    // 1230 nothing happens; at 1265 the difference 65 is at least
                                    // 60, so an empty next candle is appended. A clock behind the
                                    // last candle also does nothing.
                                    if (DecimalUtils.compareStrings(currentTime, entryTime) < 0
                                            || DecimalUtils.compareStrings(diff, String.valueOf(kLineInterval)) < 0) {
                                        return;
                                    }

                                    // Create empty K line
                                    kLineEntry = KLineDataConverter.createNextEmptyKLine(lastEntry, kLineInterval);
                                }
                                // Appending at the end makes the empty candle the one that later
                                // deals update.
                                kLineAdapter.addItem(kLineAdapter.getCount(), kLineEntry);
                            }
                        }
                    });
        }
    }

    /**
     * Passes a replaced market to the three panels, skipping any panel that has not been created.
     */
    private void updateFragmentsMarketInfo() {
        if (depthFragment != null) {
            depthFragment.updateMarketInfo(marketInfo);
        }
        if (tradeListFragment != null) {
            tradeListFragment.updateMarketInfo(marketInfo);
        }
        if (dealFragment != null) {
            dealFragment.updateMarket(marketInfo);
        }
    }

    /**
     * Re-reads the shared state map, then redraws the header from it.
     */
    private void refreshMarketState() {
        marketDataMap = TradeDataStore.getInstance().getPerpetualStates();
        updateMarketPriceViews();
    }

    private void updateMarketNameText() {
        if (marketInfo == null) {
            return;
        }

        String name = marketInfo.getName();
        mTvMarket.setText(name);
    }

    /**
     * Fetch the list of display currencies
     */
    private void fetchCurrencyList() {
        // Bound to the activity's destroy event, so no callback runs after onDestroy. On success
        // the list is sorted once and the popup opened; onFinish closes the progress dialog shown
        // by onCurrencyClick.
        HttpClient.getInstance().getApi().fetchCurrencyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<List<String>> data) {
                        currencyList = data.getData();
                        sortCurrencyList();
                        showCurrencyPopup();
                    }
                });
    }

    /**
     * Creates the adapter and the fixed chart options only once, then applies the main, sub and
     * coordinate choices on every call, so it can run again after the settings change.
     */
    private void setupKLineChart() {
        if (kLineAdapter == null) {
            kLineAdapter = new KLineDataAdapter();
            mKLineChartView.setAdapter(kLineAdapter);
            mKLineChartView.setDateTimeFormatter(new ExtraMarker());
            mKLineChartView.setGridRows(4);
            mKLineChartView.setGridColumns(5);
            mKLineChartView.setIsChineseLanguage(LanguageUtils.isChinese());
            mKLineChartView.setTextTypeface(FontCache.getDinTypeface(this));

            mKLineChartView.resetChart();

            kLineIndexConfig = KLineIndexSettingManager.getKLineIndexSetting();
            kLineAdapter.setIndexSettingConfig(kLineIndexConfig);
        }

        // Positions 0, 1 and 2 map to MA, BOLL and none; any other value leaves the main draw as
        // it was.
        if (mainDrawSelectedPosition == 0) {
            mKLineChartView.setMainDrawType(IndicatorType.MA);
        } else if (mainDrawSelectedPosition == 1) {
            mKLineChartView.setMainDrawType(IndicatorType.BOLL);
        } else if (mainDrawSelectedPosition == 2) {
            mKLineChartView.setMainDrawType(IndicatorType.NONE);
        }

        // Positions 0 to 3 select the child draw with the same index; position 4 hides the sub
        // chart.
        if (subDrawSelectedPosition == 0) {
            mKLineChartView.setChildDraw(0);
        } else if (subDrawSelectedPosition == 1) {
            mKLineChartView.setChildDraw(1);
        } else if (subDrawSelectedPosition == 2) {
            mKLineChartView.setChildDraw(2);
        } else if (subDrawSelectedPosition == 3) {
            mKLineChartView.setChildDraw(3);
        } else if (subDrawSelectedPosition == 4) {
            mKLineChartView.hideChildDraw();
        }

        // Any coordinate position other than 0 selects mode 1.
        if (coordinateSelectedPosition == 0) {
            mKLineChartView.setMainDrawKLineMode(0);
        } else {
            mKLineChartView.setMainDrawKLineMode(1);
        }
    }

    /**
     * Creates the three panels for the current market and leaves depth visible, matching the
     * selection of tab 0.
     */
    private void setupMarketInfoFragments() {
        mMarketInfoTabLayout.selectTab(0);
        depthFragment = DepthFragment.newInstance(marketInfo, 50);
        dealFragment = PerpetualDealFragment.newInstance(marketInfo);
        tradeListFragment = TradeListFragment.newInstance(marketInfo);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A rebuilt screen gets its old fragments back; they make way for the new ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.fl_content) {
                transaction.remove(restored);
            }
        }
        // All three are added once and afterwards only hidden or shown, so switching tabs keeps
        // each panel and its state.
        transaction.add(R.id.fl_content, depthFragment);
        transaction.add(R.id.fl_content, tradeListFragment);
        transaction.add(R.id.fl_content, dealFragment);
        transaction.hide(tradeListFragment);
        transaction.hide(dealFragment);

        currentFragment = depthFragment;
        transaction.commit();
    }

    /**
     * Launch path for callers; handleIntent reads the same "marketInfo" extra.
     */
    public static void start(Context context, PerpetualMarketInfo marketInfo) {
        Intent intent = new Intent(context, PerpetualMarketInfoActivity.class);
        intent.putExtra("marketInfo", marketInfo);
        context.startActivity(intent);
    }

    /**
     * Requests a 300-candle window: a fresh one ending now, or with isLoadMore one ending an
     * interval before the earliest loaded candle.
     */
    private void reloadKLineData(boolean isLoadMore) {
        if (marketInfo == null) {
            return;
        }

        mKLineChartView.resetSelection();
        mKLineChartView.setScaleDecimal(marketInfo.getMoneyPrec());

        if (isLoadMore) {
            // Obtain the earliest time of the current K line and request the previous K line data
            if (kLineAdapter != null && kLineAdapter.getCount() > 0 && kLineAdapter.getItem(0) != null) {
                long earliestTime = Long.parseLong(((KLineEntry) kLineAdapter.getItem(0)).time);
                kLineEndTime = earliestTime - kLineInterval;
            }
        } else {
            // Initial load
            mKLineChartView.showLoading();
            kLineEndTime = System.currentTimeMillis() / 1000;
        }

        // Calculate the start time: get 300 pieces of K line data
        kLineStartTime = kLineEndTime - kLineInterval * 299;

        // Initiate a network request to obtain K-line data
        fetchKLineData(marketInfo.getName(), kLineStartTime, kLineEndTime, kLineInterval, isLoadMore);
    }

    /**
     * requestTime is taken before the call, so deals made while the request is in flight are still
     * merged afterwards.
     */
    private void fetchKLineData(final String futuresMarketName, long startTimeSeconds, long endTimeSeconds, int intervalSeconds, boolean isLoadMore) {
        final long requestTime = DateUtils.currentServerTime();
        HttpClient.getInstance().getApi().fetchPerpetualKLineData(futuresMarketName, startTimeSeconds, endTimeSeconds, intervalSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonArray>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Ignore responses for a market that is no longer shown
                        if (!marketInfo.getName().equals(futuresMarketName)) {
                            return;
                        }

                        ToastUtils.show(error.getMessage());
                        mKLineChartView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonArray> response) {
                        // Ignore responses for a market that is no longer shown
                        if (!marketInfo.getName().equals(futuresMarketName)) {
                            return;
                        }

                        JsonArray data = response.getData();
                        // Interval tab 0 turns on line drawing for the main chart; any other tab
                        // turns it off.
                        mKLineChartView.setMainDrawLine(kLineChartTabPosition == 0);
                        renderKLineData(data, isLoadMore);
                        // A load-more after the first load only prepends history; lastDealTime and
                        // the merged deals stay as they are.
                        if (isLoadMore && kLineLoaded) {
                            return;
                        }

                        // From here on, mergeRecentDeals skips deals timed before this request.
                        lastDealTime = requestTime;
                        kLineLoaded = true;

                        if (dealFragment != null) {
                            // Folds in the deal panel's current list, so the newest candles
                            // reflect deals since the request.
                            mergeRecentDeals(dealFragment.getDeals());
                        }
                    }
                });
    }

    /**
     * Every outcome opens the share popup: with the referral code on success, with an empty code
     * on an error or empty body.
     */
    private void fetchReferInfo() {
        HttpClient.getInstance().getApi().fetchReferInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ReferInfo>>() {
                    @Override
                    public void onError(ResponseError error) {
                        shareMarketWithCode("");
                    }

                    @Override
                    public void onSuccess(HttpResult<ReferInfo> response) {
                        ReferInfo referInfo = response.getData();
                        if (referInfo == null) {
                            shareMarketWithCode("");
                            return;
                        }

                        String referCode = referInfo.getReferralCode();
                        shareMarketWithCode(referCode);
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Checks a K-line response and applies it: a fresh load replaces the data and starts the
     * refresh timer, while a load-more prepends older candles.
     */
    private void renderKLineData(JsonArray data, boolean isLoadMore) {
        // An empty response tells the chart there is no more history to load.
        if (data == null || data.size() == 0) {
            mKLineChartView.setLoadMoreEnd();
            return;
        }

        JsonArray firstEntryArray = data.get(0).getAsJsonArray();
        if (firstEntryArray == null || firstEntryArray.size() == 0) {
            return;
        }

        // With more than two rows, the first two must be exactly one interval apart unless the
        // interval is monthly, so a response whose step differs from the interval now selected is
        // dropped. Example: 60 selected and rows at 1200 and 1500 are discarded. Responses of one
        // or two rows skip this check.
        if (data.size() > 2) {
            JsonArray secondEntryArray = data.get(1).getAsJsonArray();
            if (secondEntryArray == null || secondEntryArray.size() == 0) {
                return;
            }

            // Check validity of data
            long timeDiff = secondEntryArray.get(0).getAsLong() - firstEntryArray.get(0).getAsLong();
            if (kLineInterval != 2592000 && timeDiff != kLineInterval) {
                return;
            }
        }

        List<KLineEntry> dataList = KLineDataConverter.parseKLineList(data, kLineInterval);
        // Type 2 markets copy each row's volume into its value field before display.
        if (marketInfo.getType() == 2) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).value = dataList.get(i).volume;
            }
        }
        if (!isLoadMore) { // Reloaded data (initialization)
            mKLineChartView.setScrollToEndColumn(true);
            kLineAdapter.setData(dataList);
            mKLineChartView.notifyChanged();

            // Fewer than 300 candles means the window was not full, so no further history is
            // offered.
            if (kLineAdapter.getCount() < 300) {
                mKLineChartView.setLoadMoreEnd();
            } else {
                mKLineChartView.refreshComplete();
            }

            if (dataList.size() > 0) {
                // Get the last time
                KLineEntry lastKLineEntry = dataList.get(dataList.size() - 1);
                String lastTime = lastKLineEntry.time;
                String currentTime = String.valueOf(DateUtils.currentServerTime());
                // The delay is the time left until the next candle opens: last candle 1200,
                // interval 60 and now 1230 give 1260 − 1230 = 30 seconds.
                String nextTimeStr = DecimalUtils.add(lastTime, String.valueOf(kLineInterval)).toPlainString();
                long delaySeconds = Long.parseLong(DecimalUtils.subtract(nextTimeStr, currentTime).toPlainString());
                scheduleKLineRefresh(delaySeconds, kLineInterval);
            }
        } else { // Load more
            // Older rows go in front of the existing ones; once the chart holds 3000 candles,
            // loading more stops.
            kLineAdapter.addHeaderData(dataList);
            if (kLineAdapter.getCount() >= 3000) {
                mKLineChartView.setLoadMoreEnd();
            } else {
                mKLineChartView.refreshComplete();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_market_info;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * A deep link names the market in its "market" query parameter; otherwise the serialized extra
     * set by start is used. Without a market the screen shows an error toast and closes.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        Uri uri = intent.getData();
        if (uri != null) {
            String market = UriUtils.getQueryParameter(uri, "market", "");
            marketInfo = PerpetualMarketUtils.getMarketByName(market);
        } else {
            marketInfo = (PerpetualMarketInfo) intent.getSerializableExtra("marketInfo");
        }

        if (marketInfo == null) {
            ToastUtils.show("Error");
            finish();
        }

        loadKLineSettings();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupKLineChart();

        // Hide the collect button
        mIvCollect.setVisibility(View.GONE);
    }

    /**
     * Registers for EventBus and wires the interval tabs, the indicator menu, the panel tabs and
     * history paging.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        EventBus.getDefault().register(this);

        mKLineChartTabLayout.setOnTabClickListener(new KLineChartTabLayout.OnIntervalSelectListener() {
            @Override
            public void onIntervalSelected(int position, int interval) {
                // Clearing the chart before the interval changes keeps old candles out of the new
                // interval's data.
                mKLineChartView.resetChart();
                kLineChartTabPosition = position;
                kLineInterval = interval;
                mKLineChartView.resetSelection();
                reloadKLineData(false);
            }
        });

        // Each menu choice changes only the chart and closes the menu. The saved position fields
        // stay untouched, so a later setupKLineChart reapplies whatever loadKLineSettings reads.
        mKLineChartTabLayout.setOnIndexSelectedListener(new IndexSelectorView.OnIndexSelectedListener() {
            @Override
            public void onSettingsClick() {
                KLineIndexSettingActivity.start(PerpetualMarketInfoActivity.this);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onSubDrawOption2Selected() {
                mKLineChartView.setChildDraw(2);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onSubDrawOption0Selected() {
                mKLineChartView.setChildDraw(0);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onCoordinateOption1Selected() {
                mKLineChartView.setMainDrawKLineMode(1);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onSubDrawOption1Selected() {
                mKLineChartView.setChildDraw(1);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onCoordinateOption0Selected() {
                mKLineChartView.setMainDrawKLineMode(0);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onMainDrawOption0Selected() {
                mKLineChartView.setMainDrawType(IndicatorType.MA);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onSubDrawOption4Selected() {
                mKLineChartView.hideChildDraw();
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onSubDrawOption3Selected() {
                mKLineChartView.setChildDraw(3);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onMainDrawOption2Selected() {
                mKLineChartView.setMainDrawType(IndicatorType.NONE);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override
            public void onMainDrawOption1Selected() {
                mKLineChartView.setMainDrawType(IndicatorType.BOLL);
                mKLineChartTabLayout.hideIndexSelector();
            }
        });

        mMarketInfoTabLayout.setOnTabClickListener(new MarketInfoTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Hides the visible panel and shows the chosen one in a single transaction; an
                // unknown position returns without committing.
                BaseFragment targetFragment;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                switch (position) {
                    case 0:
                        if (currentFragment != null) {
                            transaction.hide(currentFragment);
                        }
                        transaction.show(depthFragment);
                        targetFragment = depthFragment;
                        break;
                    case 1:
                        if (currentFragment != null) {
                            transaction.hide(currentFragment);
                        }
                        transaction.show(tradeListFragment);
                        targetFragment = tradeListFragment;
                        break;
                    case 2:
                        if (currentFragment != null) {
                            transaction.hide(currentFragment);
                        }
                        transaction.show(dealFragment);
                        targetFragment = dealFragment;
                        break;
                    default:
                        return;
                }

                currentFragment = targetFragment;
                transaction.commit();
            }
        });

        // Reaching the chart's start asks for the window just before the earliest candle.
        mKLineChartView.setLoadMoreListener(new KLineChartView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(KLineChartView view) {
                reloadKLineData(true);
            }
        });
    }

    @Override
    protected void initData() {
        // currencyUnit is set before the header is drawn because the converted price uses it, and
        // the panels exist before the first K-line request so its success can merge the deal
        // panel's list.
        super.initData();
        currencyUnit = UserSession.getDisplayCurrency();
        if (marketInfo == null) return;
        setupMarketInfoFragments();
        updateMarketNameText();
        refreshMarketState();
        reloadKLineData(false);
    }

    /**
     * Closes the depth config and stops the candle timer before the activity finishes.
     */
    @Override
    public void finish() {
        PerpetualDepthConfig.getInstance().close();

        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }

        super.finish();
    }

    /**
     * 1300 is the request code used by onFullScreenClick. On an OK result with data, the interval
     * tab and stored settings are re-read, the chart is set up again and both candles and header
     * are refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1300 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            mKLineChartTabLayout.refreshSelection();
            loadKLineSettings();
            setupKLineChart();
            updateMarketNameText();
            reloadKLineData(false);
            refreshMarketState();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer here as well, for a destroy that did not pass through finish.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }

        super.onDestroy();
    }

    /**
     * Clears any candle selection when the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mKLineChartView.resetSelection();
    }

    /**
     * Opens the trade screen for this market with the side "buy" or "sell".
     */
    private void openTrade(String type) {
        MainActivity.startPerpetualTrade(this, marketInfo, type);
    }

    /**
     * Folds deals into the candles, synchronized on the activity. With interval 60 and the last
     * candle at 1200: a deal at 1250 updates it, one at 1265 appends a new candle, one at 1190
     * updates the candle before it, and one at 1100 starts a full reload. An empty chart also
     * reloads.
     */
    private synchronized void mergeRecentDeals(List<DealItem> recentDeals) {
        if (recentDeals == null) {
            return;
        }

        // Newest deal first in the list: folded oldest first, the last candle closes on the newest.
        for (int i = recentDeals.size() - 1; i >= 0; i--) {
            DealItem dealItem = recentDeals.get(i);
            String dealPrice = dealItem.getPrice();
            String dealAmount = dealItem.getAmount();
            String dealTime = String.valueOf((int) dealItem.getTime());

            // Deals before lastDealTime are skipped; a deal at exactly that time is kept.
            if (DecimalUtils.compareStrings(String.valueOf(lastDealTime), dealTime) > 0) {
                continue;
            }

            if (kLineAdapter.getCount() > 0) {
                KLineEntry entry = (KLineEntry) kLineAdapter.getItem(kLineAdapter.getCount() - 1);
                String entryTime = entry.time;

                // Monthly interval
                if (kLineInterval == 2592000) {
                    // Monthly: a deal in the same calendar month updates the last candle;
                    // otherwise a new candle is created at the deal's time and takes the deal.
                    if (DateUtils.isSameMonth(Long.parseLong(entryTime), Long.parseLong(dealTime))) {
                        // The last argument is true only for type 1 markets.
                        KLineDataConverter.updateKLineEntity(entry, dealPrice, dealAmount, marketInfo.getType() == 1);
                        kLineAdapter.changeItem(kLineAdapter.getCount() - 1, entry);
                    } else {
                        KLineEntry newEntry = KLineDataConverter.createEmptyKLineAt(entry, dealTime, kLineInterval);
                        KLineDataConverter.updateKLineEntity(newEntry, dealPrice, dealAmount, marketInfo.getType() == 1);
                        kLineAdapter.addItem(kLineAdapter.getCount(), newEntry);
                    }
                } else {
                    // Generate a new K-line element
                    if (DecimalUtils.compareStrings(dealTime, entryTime) >= 0) {
                        String diff = DecimalUtils.subtract(dealTime, entryTime).toPlainString();
                        if (DecimalUtils.compareStrings(diff, String.valueOf(kLineInterval)) < 0) {
                            KLineDataConverter.updateKLineEntity(entry, dealPrice, dealAmount, marketInfo.getType() == 1);
                            kLineAdapter.changeItem(kLineAdapter.getCount() - 1, entry);
                        } else {
                            if (DecimalUtils.compareStrings(diff, String.valueOf(kLineInterval)) < 0) {
                                continue;
                            }
                            // The next candle is built from the last one and the interval, and
                            // then takes this deal.
                            KLineEntry newEntry = KLineDataConverter.createNextEmptyKLine(entry, kLineInterval);
                            KLineDataConverter.updateKLineEntity(newEntry, dealPrice, dealAmount, marketInfo.getType() == 1);
                            kLineAdapter.addItem(kLineAdapter.getCount(), newEntry);
                        }
                    } else {
                        // The deal belongs to the previous K line
                        String diff = DecimalUtils.subtract(entryTime, dealTime).toPlainString();
                        if (DecimalUtils.compareStrings(diff, String.valueOf(kLineInterval)) < 0) {
                            // The candle before the last is updated in place and redrawn.
                            KLineEntry lastEntry = (KLineEntry) kLineAdapter.getItem(kLineAdapter.getCount() - 2);
                            if (lastEntry != null) {
                                KLineDataConverter.updateKLineEntity(lastEntry, dealPrice, dealAmount, marketInfo.getType() == 1);
                                kLineAdapter.changeItem(kLineAdapter.getCount() - 2, lastEntry);
                            }
                        } else {
                            // The deal is too old for the two newest candles, so the whole window
                            // is fetched again.
                            reloadKLineData(false);
                        }
                    }
                }
            } else {
                reloadKLineData(false);
            }
        }
    }

    /**
     * Logged-in users change the display asset on the server, and it is stored locally only after
     * success. Others store it under "currency_unit" at once. Both paths post UpdateCurrencyEvent,
     * which redraws the header here.
     */
    private void changeCurrency(final String selectedCurrency) {
        if (UserSession.hasToken(this)) {
            JsonObject bodyObj = new JsonObject();
            bodyObj.addProperty("display_asset", selectedCurrency);
            showProgressDialog();
            HttpClient.getInstance().getApi()
                    .modifyCurrency(RequestBody.create(MediaType.parse("application/json"), bodyObj.toString()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new HttpCallback<HttpResult>() {
                        @Override
                        public void onError(ResponseError error) {
                            ToastUtils.show(error.getMessage());
                        }

                        @Override
                        public void onFinish() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(HttpResult data) {
                            ToastUtils.show(getString(R.string.modify_display_currency_success));
                            UserSession.setDisplayAsset(selectedCurrency);
                            // Send event to update fiat value
                            EventBus.getDefault().post(new UpdateCurrencyEvent(selectedCurrency));
                        }
                    });
        } else {
            MmkvUtils.putString("currency_unit", selectedCurrency);
            EventBus.getDefault().post(new UpdateCurrencyEvent(selectedCurrency));
        }
    }

    @OnClick(R.id.iv_back)
    @SingleClick
    public void onBackClick() {
        finish();
    }

    @OnLongClick(R.id.tv_market)
    public boolean onMarketTypeLongClick() {
        if (marketInfo == null) {
            return true;
        }
        StringUtils.copyToClipboard(this, marketInfo.getName());
        return true;
    }

    @OnClick(R.id.iv_switch_market)
    @SingleClick
    public void onSwitchMarketClick() {
        // Lists the markets MarketInfoUtils gives for this stock asset plus perpetual markets with
        // the same stock, in a popup under the action bar; a null name list shows nothing.
        List<String> tradingPairs = MarketInfoUtils.getMarketNamesBySellAsset(marketInfo.getStock());
        if (tradingPairs == null) {
            return;
        }

        List<MarketInfoItem> marketInfoList = new ArrayList<>();
        for (int index = 0; index < tradingPairs.size(); index++) {
            marketInfoList.add(MarketInfoUtils.getMarketInfo(tradingPairs.get(index)));
        }

        // Perpetual markets with the same stock currency
        List<PerpetualMarketInfo> markets = PerpetualMarketUtils.getMarketsByStock(marketInfo.getStock());

        BasePopupWindow popupWindow = new PerpetualSwitchMarketPopupWindow(
                this,
                PerpetualSwitchMarketPopupWindow.MODE_QUOTATION,
                marketInfoList,
                markets,
                DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(32.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Width is the screen minus 32 dp; the 16 dp horizontal offset changes sign in
        // right-to-left layouts.
        boolean isRTL = LanguageUtils.isRightToLeft();
        popupWindow.showAsDropDown(
                mLlActionBar,
                isRTL ? DensityUtils.dp2px(16.0F) : -DensityUtils.dp2px(16.0F),
                DensityUtils.dp2px(0.0F),
                Gravity.END);
    }

    @OnClick(R.id.iv_full_screen)
    @SingleClick
    public void onFullScreenClick() {
        // Opens the landscape chart with request code 1300, handled in onActivityResult.
        Intent intent = new Intent(this, PerpetualMarketInfoLandscapeActivity.class);
        intent.putExtra("marketInfo", marketInfo);
        startActivityForResult(intent, 1300);
    }

    @OnClick(R.id.iv_share)
    @SingleClick
    public void onShareClick() {
        // Logged-in users get their referral code fetched first; others share at once with an
        // empty code.
        if (UserSession.hasToken(this)) {
            showProgressDialog();
            fetchReferInfo();
        } else {
            shareMarketWithCode("");
        }
    }

    public void shareMarketWithCode(String inviteCode) {
        ShareUtils.showReferPopup(this, inviteCode);
    }

    @OnClick(R.id.btn_buy)
    @SingleClick
    public void onBtnBuyClick() {
        openTrade("buy");
    }

    @OnClick(R.id.btn_sell)
    @SingleClick
    public void onBtnSellClick() {
        openTrade("sell");
    }

    @OnClick({R.id.tv_market})
    @SingleClick
    public void onChangeMarketClick() {
        // Opens the market drawer with this market's type and name.
        if (marketInfo == null) {
            return;
        }
        PerpetualDrawerDialogFragment.show(getSupportFragmentManager(), this,
                marketInfo.getType(), marketInfo == null ? "" : marketInfo.getName());
    }

    @OnClick({R.id.ll_currency})
    @SingleClick
    public void onCurrencyClick() {
        // The currency list is fetched only on the first click; later clicks reuse the cached,
        // already sorted list.
        if (currencyList == null) {
            showProgressDialog();
            fetchCurrencyList();
        } else {
            showCurrencyPopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(PerpetualWsConnectedEvent event) {
        reloadKLineData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(PerpetualStateUpdateEvent event) {
        refreshMarketState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdateEvent(UpdateCurrencyEvent event) {
        currencyUnit = UserSession.getDisplayCurrency();
        updateMarketPriceViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualMarketInfoUpdate(PerpetualMarketInfoUpdateEvent event) {
        // marketInfo is replaced before reloading, so responses still in flight for the old name
        // fail the name check and are dropped.
        marketInfo = event.getPerpetualMarketInfo();
        updateMarketNameText();
        reloadKLineData(false);
        refreshMarketState();
        updateFragmentsMarketInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPerpetualDataServiceEvent(StopPerpetualDataServiceEvent event) {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealMergeToKLineEvent(DealMergeToKLineEvent event) {
        // Deals are merged only after the first K-line response and only for events whose type is
        // 3.
        if (!kLineLoaded || event.getType() != 3) {
            return;
        }

        mergeRecentDeals(event.getRecentDealList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexSettingUpdateEvent(KLineIndexSettingUpdateEvent event) {
        // The adapter redraws with the updated index setting.
        kLineAdapter.notifyIndexSettingChanged();
    }
}
