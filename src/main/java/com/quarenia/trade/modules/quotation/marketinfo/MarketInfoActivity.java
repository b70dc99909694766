/*
 * Shows one trading market: a price ticker, a candlestick chart with indicator choices, a tab area
 * of depth and deal fragments, and buttons for trading, collecting, sharing, price alerts and
 * picking a display currency. The market comes from a deep-link market parameter or a serialized
 * extra. UpdateMarketInfoEvent or a new intent can replace it in place, after which title, ticker,
 * chart, fragments and action views are refreshed in one chain. Chart data is paged backward from
 * the newest candle in requests of 300 slots. Deal lists are then folded into the last candles,
 * and a timer appends an empty candle when an interval elapses. Every button bound with @OnClick
 * passes through a shared 600 ms throttle before its real handler runs.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.quarenia.trade.event.StateUpdateEvent;
import com.quarenia.trade.event.StopExchangeDataServiceEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.event.account.UpdateCurrencyEvent;
import com.quarenia.trade.event.quotation.DealMergeToKLineEvent;
import com.quarenia.trade.event.quotation.KLineIndexSettingUpdateEvent;
import com.quarenia.trade.event.quotation.UpdateCollectionListEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.event.trade.UpdateMarketInfoEvent;
import com.quarenia.trade.model.account.refer.ReferInfo;
import com.quarenia.trade.model.activity.MarketActivityConfig;
import com.quarenia.trade.model.assets.state.StateData;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoBody;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.activity.ActivityRankingActivity;
import com.quarenia.trade.modules.quotation.KLineIndexSettingActivity;
import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;
import com.quarenia.trade.modules.quotation.marketinfo.widget.CurrencySelectView;
import com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;
import com.quarenia.trade.modules.quotation.marketinfo.widget.MarketInfoPanel;
import com.quarenia.trade.modules.quotation.marketinfo.widget.MarketInfoTabLayout;
import com.quarenia.trade.modules.trade.drawer.ExchangeDrawerDialogFragment;
import com.quarenia.trade.utils.PromotionActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.MarketCollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.ExchangeRateUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.KLineDataConverter;
import com.quarenia.trade.utils.KLineIndexSettingManager;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.MarginMarketUtils;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.popupwindow.ExchangeSwitchMarketPopupWindow;
import com.quarenia.trade.widget.textview.TextViewDrawableHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseFragment;
import unnamed.ClickFilter;
import unnamed.CoinProjectInfoFragment;
import io.reactivex.functions.Consumer;
import unnamed.DealListFragment;
import unnamed.DepthConfig;
import unnamed.DepthFragment;
import io.reactivex.disposables.Disposable;
import unnamed.ExtraMarker;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import unnamed.LoginCheckAspect;
import unnamed.IndicatorType;
import unnamed.MarketDepthFragment;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.schedulers.Schedulers;
import unnamed.UriUtils;
import io.reactivex.Observable;

/**
 * Most state sits in fields shared by network callbacks, EventBus handlers and the refresh timer.
 * Each of these is delivered on the main thread through its observeOn or ThreadMode choice, so the
 * fields are read and written from one thread.
 */
public class MarketInfoActivity extends BaseActivity {

    /**
     * Static descriptors, one per throttled click method, built once in initTracePoints. Each
     * click handler wraps its current call in a JoinPoint made from its descriptor and passes that
     * to the matching throttle helper.
     */
    private static JoinPoint.StaticPart changeMarketPoint;
    private static JoinPoint.StaticPart collectionPoint;
    private static JoinPoint.StaticPart backPoint;
    private static JoinPoint.StaticPart sharePoint;
    private static JoinPoint.StaticPart fullScreenPoint;
    private static JoinPoint.StaticPart buyPoint;
    private static JoinPoint.StaticPart sellPoint;
    private static JoinPoint.StaticPart activityPoint;
    private static JoinPoint.StaticPart currencyPoint;
    private static JoinPoint.StaticPart remindPoint;
    private static JoinPoint.StaticPart switchMarketPoint;

    static {
        // Runs when the class loads, so every descriptor is set before any click handler can read
        // it.
        initTracePoints();
    }

    @BindView(R.id.ll_action_bar)
    LinearLayout mLlActionBar;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R.id.tv_macro_leverage)
    TextView mTvMargin;
    @BindView(R.id.tv_market)
    TextView mTvMarket;
    @BindView(R.id.ll_currency)
    LinearLayout mLlCurrency;
    @BindView(R.id.tv_exchange_price)
    TextView mTvExchangePrice;
    @BindView(R.id.tv_new_price)
    TextView mTvPrice;
    @BindView(R.id.tv_change)
    TextView mTvChange;
    @BindView(R.id.tv24_highest_price)
    TextView mTvHighestPrice;
    @BindView(R.id.tv24_lowest_price)
    TextView mTvLowestPrice;
    @BindView(R.id.tv_24volume_title)
    TextView mTvVolumeTitle;
    @BindView(R.id.tv24_volume)
    TextView mTvVolume;
    @BindView(R.id.tv_24turnover_title)
    TextView mTvTurnoverTitle;
    @BindView(R.id.tv24_turnover)
    TextView mTvTurnover;
    @BindView(R.id.kLineChartTabLayout)
    KLineChartTabLayout mKLineChartTabLayout;
    @BindView(R.id.k_line_chart_view)
    KLineChartView mKLineChartView;
    @BindView(R.id.marketInfoTabLayout)
    MarketInfoTabLayout mMarketInfoTabLayout;

    @BindView(R.id.ll_bottom_button)
    LinearLayout mLlBottomButton;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    @BindView(R.id.btn_sell)
    Button mBtnSell;

    @BindView(R.id.iv_activity)
    ImageView mIvActivity;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;
    @BindView(R.id.iv_switch_market)
    ImageView mIvSwitchMarket;

    @BindView(R.id.tv_bid_mode)
    TextView mTvBidMode;

    /**
     * Created in initViews around the fl_panel view and bound to the current market by
     * updateActionViews; its action click opens the buy side.
     */
    private MarketInfoPanel tradePanel;

    /**
     * The four fragments are created together in initFragments and are afterwards only re-pointed
     * at a new market by updateFragments. currentFragment tracks the visible one so that a tab
     * switch can hide it first.
     */
    private DealListFragment dealFragment;
    private MarketDepthFragment spotFragment;
    private DepthFragment marginFragment;
    private CoinProjectInfoFragment infoFragment;
    private BaseFragment currentFragment;

    /**
     * Holds the chart's candles oldest first. Paging prepends older ones at the head, while deal
     * merging and the refresh timer change or append at the tail.
     */
    private KLineDataAdapter klineAdapter;
    private MarketInfoItem marketInfoItem;
    /**
     * Read only by openTrade, where the value sourceFromMargin selects trade type 2. A deep link
     * does not touch it, so a previous value stays in place.
     */
    private String sourceFrom;

    /**
     * Currency popup, rebuilt on each showCurrencyPopup call after any one still showing is
     * dismissed.
     */
    private PopupWindow switchPopup;
    /**
     * Server time taken just before the last first-page chart request. mergeRecentDeals skips
     * deals stamped earlier, treating them as already inside the fetched candles.
     */
    private long lastRequestTime;

    private KLineIndexSettingConfig klineIndexConfig;

    /**
     * Snapshot of the shared ticker map keyed by market name, re-read from TradeDataStore on each
     * state event.
     */
    private Map<String, StateData> stateDataMap;
    /**
     * Display currency code shown after the converted price. It is re-read from UserSession when
     * data loads and after each currency change event.
     */
    private String currencyUnit;
    /**
     * Fetched lazily on the first currency click and reused afterwards; null means it has not been
     * fetched yet or the fetch failed.
     */
    private List<String> currencyList;
    /**
     * Timer that appends empty candles. It is replaced on each first-page load and disposed on
     * finish, destroy and the data-service stop event.
     */
    private Disposable refreshTimer;

    /**
     * Chart choices copied from the saved KLineSettingBean. klineInterval is the candle length in
     * seconds and is compared directly with candle timestamps. The positions index the interval
     * tab and the main, sub and coordinate indicator lists that initKLineView maps to chart calls.
     */
    private int klineCheckedPosition;
    private int klineInterval;
    private int mainDrawPosition;
    private int subDrawPosition;
    private int coordinatePosition;
    private KLineSettingBean klineSetting;
    /**
     * Bounds in seconds of the latest chart request. A first page ends at now; a further page ends
     * one interval before the oldest loaded candle.
     */
    private long klineStartTime;
    private long klineEndTime;
    /**
     * Cleared at the start of each first-page load and set when its reply is handled. While it is
     * false, deal events are not merged, so deals cannot land on candles about to be replaced.
     */
    private boolean klineLoaded;

    /**
     * Promotion config for this market's asset pair. Null hides the activity icon; otherwise it is
     * handed to the ranking screen.
     */
    private MarketActivityConfig activityConfig;

    /**
     * Opens this screen for a market passed under the marketInfo extra, the key handleIntent reads
     * back. No sourceFrom is set, so trades opened from that screen use type 0.
     */
    public static void start(Context context, MarketInfoItem marketInfoItem) {
        Intent intent = new Intent(context, MarketInfoActivity.class);
        intent.putExtra("marketInfo", marketInfoItem);
        context.startActivity(intent);
    }

    /**
     * Builds one static descriptor per throttled click method from its name, owning class and void
     * return type. The trailing numbers are passed through unchanged.
     */
    private static void initTracePoints() {
        Factory factory = new Factory("MarketInfoActivity.java", MarketInfoActivity.class);
        changeMarketPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onChangeMarketClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 939);
        collectionPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCollectionClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 945);
        switchMarketPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSwitchMarketClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 1270);
        backPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBackClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 968);
        sharePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onShareClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 974);
        fullScreenPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFullScreenClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 985);
        buyPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnBuyClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 994);
        sellPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnSellClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 1000);
        activityPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onActivityClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 1006);
        currencyPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCurrencyClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 1012);
        remindPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRemindClick", "com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity", "", "", "", "void"), 1025);
    }

    // Click handlers below ignore clicks that come within 600 ms of the previous one
    private static void throttleCollectionClick(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                                ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time is a single static value in ClickFilter shared by every throttled
        // button here. A click on any of them within 600 ms of a click on another is therefore
        // dropped too. The time is stamped before the handler runs, so a handler that throws still
        // counts as a click.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                marketInfoActivity.handleCollectToggle();
            } catch (Throwable th) {
                // Anything the handler throws is printed and swallowed, so a failing click action
                // does not propagate out of the click callback.
                th.printStackTrace();
            }
        }
    }

    @OnClick({R.id.ll_currency})
    public void onCurrencyClick() {
        // Each click handler has this shape: build a JoinPoint for this call from its static
        // descriptor, then let the throttle helper decide whether the real work runs.
        JoinPoint joinPoint = Factory.makeJP(currencyPoint, this, this);
        throttleCurrencyClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleCurrencyClick(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                              ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                marketInfoActivity.handleCurrencyClick();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * On the first click this shows a progress dialog and fetches the list; its success callback
     * sorts the list and opens the popup. Later clicks reuse the cached list. A failed fetch
     * leaves currencyList null, so the next click tries again.
     */
    private void handleCurrencyClick() {
        if (currencyList == null) {
            showProgressDialog();
            fetchCurrencyList();
            return;
        }
        showCurrencyPopup();
    }

    @OnClick({R.id.iv_full_screen})
    public void onFullScreenClick() {
        JoinPoint joinPoint = Factory.makeJP(fullScreenPoint, this, this);
        throttleFullScreen(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleFullScreen(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                           ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                marketInfoActivity.openLandscape();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @OnClick({R.id.iv_collect})
    public void onCollectionClick() {
        JoinPoint joinPoint = Factory.makeJP(collectionPoint, this, this);
        throttleCollectionClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleShare(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                      ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                marketInfoActivity.shareMarket();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @OnClick({R.id.iv_share})
    public void onShareClick() {
        JoinPoint joinPoint = Factory.makeJP(sharePoint, this, this);
        throttleShare(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleRemind(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                       ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // Unlike the other helpers, this one adds a second gate: after passing the click
                // throttle, the remind action still has to pass the login check below.
                remindWithLoginCheck(marketInfoActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private static void remindWithLoginCheck(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint) {
        checkLoginAndRemind(marketInfoActivity, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void checkLoginAndRemind(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                            LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Without a stored token the click only posts NeedLoginEvent for whatever listens for it.
        // The price alert screen opens only when a token exists.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        try {
            marketInfoActivity.openPriceRemind();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @OnClick({R.id.iv_remind})
    public void onRemindClick() {
        JoinPoint joinPoint = Factory.makeJP(remindPoint, this, this);
        throttleRemind(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleRanking(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                        ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // Hands the promotion config found by updateActivityEntry to the ranking screen.
                ActivityRankingActivity.start(marketInfoActivity, marketInfoActivity.activityConfig);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @OnClick({R.id.iv_activity})
    public void onActivityClick() {
        JoinPoint joinPoint = Factory.makeJP(activityPoint, this, this);
        throttleRanking(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleFinish(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                       ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // Back goes through the overridden finish, so the depth config reset and timer
                // disposal there also happen on this path.
                marketInfoActivity.finish();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @OnClick({R.id.iv_back})
    public void onBackClick() {
        JoinPoint joinPoint = Factory.makeJP(backPoint, this, this);
        throttleFinish(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleBuy(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                    ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // Buy and sell share openTrade, which picks the trade type from sourceFrom; they
                // differ only in the side string.
                marketInfoActivity.openTrade("buy");
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @OnClick({R.id.btn_buy})
    public void onBtnBuyClick() {
        JoinPoint joinPoint = Factory.makeJP(buyPoint, this, this);
        throttleBuy(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleSell(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                     ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                marketInfoActivity.openTrade("sell");
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @OnClick({R.id.btn_sell})
    public void onBtnSellClick() {
        JoinPoint joinPoint = Factory.makeJP(sellPoint, this, this);
        throttleSell(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleChangeMarket(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                             ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // Opens the exchange drawer on top of this activity, passing the current market
                // name.
                ExchangeDrawerDialogFragment.openDrawer(marketInfoActivity.getSupportFragmentManager(), marketInfoActivity, marketInfoActivity.marketInfoItem.getMarket());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @OnClick({R.id.tv_market})
    public void onChangeMarketClick() {
        JoinPoint joinPoint = Factory.makeJP(changeMarketPoint, this, this);
        throttleChangeMarket(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick({R.id.iv_switch_market})
    public void onSwitchMarketClick() {
        JoinPoint joinPoint = Factory.makeJP(switchMarketPoint, this, this);
        throttleSwitchMarket(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void throttleSwitchMarket(MarketInfoActivity marketInfoActivity, JoinPoint joinPoint,
                                             ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // Builds and shows the market switcher popup for markets that share this one's
                // sell asset.
                marketInfoActivity.showMarketSwitcher();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_market_info;
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity
    protected void bindListeners() {
        super.bindListeners();

        // Registers the @Subscribe handlers below. Each of them declares ThreadMode.MAIN, so they
        // run on the main thread whatever thread posts the event.
        EventBus.getDefault().register(this);

        mKLineChartTabLayout.setOnTabClickListener(new KLineChartTabLayout.OnIntervalSelectListener() {
            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout.OnIntervalSelectListener
            public void onIntervalSelected(int checkedPosition, int interval) {
                // The chart and its touch selection are cleared before the new tab and length are
                // stored. A fresh first page is then loaded, so candles of two lengths never share
                // one chart. handleKLineData also drops any late reply whose spacing does not
                // match the new interval.
                mKLineChartView.resetChart();
                klineCheckedPosition = checkedPosition;
                klineInterval = interval;
                mKLineChartView.resetSelection();
                loadKLine(false);
            }
        });
        mKLineChartTabLayout.setOnIndexSelectedListener(new IndexSelectorView.OnIndexSelectedListener() {
            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onMainDrawOption0Selected() {
                // The options mirror the position mapping that initKLineView applies from saved
                // settings: main 0 is MA, 1 BOLL, 2 none; sub 0 to 3 are drawn and 4 is hidden;
                // coordinate 0 or 1. Each option closes the selector afterwards. These choices
                // change only the chart; this listener saves nothing.
                mKLineChartView.setMainDrawType(IndicatorType.MA);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onMainDrawOption1Selected() {
                mKLineChartView.setMainDrawType(IndicatorType.BOLL);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onMainDrawOption2Selected() {
                mKLineChartView.setMainDrawType(IndicatorType.NONE);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onSubDrawOption0Selected() {
                mKLineChartView.setChildDraw(0);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onSubDrawOption1Selected() {
                mKLineChartView.setChildDraw(1);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onSubDrawOption2Selected() {
                mKLineChartView.setChildDraw(2);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onSubDrawOption3Selected() {
                mKLineChartView.setChildDraw(3);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onSubDrawOption4Selected() {
                mKLineChartView.hideChildDraw();
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onCoordinateOption0Selected() {
                mKLineChartView.setMainDrawKLineMode(0);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onCoordinateOption1Selected() {
                mKLineChartView.setMainDrawKLineMode(1);
                mKLineChartTabLayout.hideIndexSelector();
            }

            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView.OnIndexSelectedListener
            public void onSettingsClick() {
                // Opens the index settings screen. This class reacts to
                // KLineIndexSettingUpdateEvent by telling the adapter that the settings changed.
                KLineIndexSettingActivity.start(MarketInfoActivity.this);
                mKLineChartTabLayout.hideIndexSelector();
            }
        });
        // Tab 3 is marked as a jump tab. Its click opens the coin detail screen instead of
        // swapping fragments, so the visible fragment and currentFragment stay as they were.
        mMarketInfoTabLayout.setJumpClickPosition(3);
        mMarketInfoTabLayout.setOnTabClickListener(new MarketInfoTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tabs 0, 1 and 2 hide the current fragment and show spot depth, margin depth or
                // deals. Any other position returns before commit. commitAllowingStateLoss lets a
                // switch go through even after the activity state has been saved.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                switch (position) {
                    case 0:
                        if (currentFragment != null) {
                            transaction.hide(currentFragment);
                        }
                        transaction.show(spotFragment);
                        currentFragment = spotFragment;
                        break;
                    case 2:
                        if (currentFragment != null) {
                            transaction.hide(currentFragment);
                        }
                        transaction.show(dealFragment);
                        currentFragment = dealFragment;
                        break;
                    case 1:
                        if (currentFragment != null) {
                            transaction.hide(currentFragment);
                        }
                        transaction.show(marginFragment);
                        currentFragment = marginFragment;
                        break;
                    case 3:
                        CoinDetailActivity.start(MarketInfoActivity.this, marketInfoItem.getSellAssetType());
                        return;
                    default:
                        return;
                }
                transaction.commitAllowingStateLoss();
            }
        });

        // Reaching the chart's older edge asks for the page that ends just before the oldest
        // loaded candle.
        mKLineChartView.setLoadMoreListener(new KLineChartView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(KLineChartView view) {
                loadKLine(true);
            }
        });

        // Whatever view is clicked in the panel, its action opens the buy side.
        tradePanel.setActionListener(new MarketInfoPanel.OnActionClickListener() {
            @Override // com.quarenia.trade.modules.quotation.marketinfo.widget.MarketInfoPanel.OnActionClickListener
            public void onActionClick(View view) {
                openTrade("buy");
            }
        });
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity
    protected void initViews() {
        super.initViews();
        // Gives the bid-mode label a 16 dp drawable through the helper.
        new TextViewDrawableHelper(mTvBidMode).setDrawable(R.drawable.ic_bid_mode, DensityUtils.dp2px(16.0f));
        // bindListeners attaches a listener to tradePanel, so the panel has to exist before that
        // method runs.
        tradePanel = new MarketInfoPanel(this, findViewById(R.id.fl_panel));

        // Creates the chart adapter once and applies the indicator positions currently held in the
        // fields.
        initKLineView();
        updateActivityEntry();
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity
    protected void requestData() {
        super.requestData();
        currencyUnit = UserSession.getDisplayCurrency();

        // A null market means handleIntent has already called finish. Nothing below can work
        // without a market, so loading stops here.
        if (marketInfoItem == null) {
            return;
        }

        initFragments();
        // fetchCollections is asynchronous, so refreshCollectionIcon, called next, reads the local
        // collection cache as it stands before the fetch returns.
        fetchCollections();
        refreshCollectionIcon();
        updateMarketTitle();
        refreshMarketState(); // update recent state ticker
        // Starts a first page; its reply also starts the refresh timer and merges the deals
        // already held.
        loadKLine(false);
        updateActionViews();
    }

    /**
     * The layout has its own action bar row, so no toolbar is requested from the base class.
     */
    @Override // com.quarenia.trade.base.component.activity.BaseActivity
    protected boolean hasToolbar() {
        return false;
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A deep link names the market in its market query parameter, which MarketInfoUtils looks
        // up. Otherwise the serialized marketInfo extra and sourceFrom are read from the intent. A
        // market that cannot be found leaves the item null, which shows an error and closes the
        // screen.
        Uri uri = intent.getData();
        if (uri != null) {
            marketInfoItem = MarketInfoUtils.getMarketInfo(UriUtils.getQueryParameter(uri, "market", ""));
        } else {
            marketInfoItem = (MarketInfoItem) intent.getSerializableExtra("marketInfo");
            sourceFrom = intent.getStringExtra("sourceFrom");
        }
        if (marketInfoItem == null) {
            ToastUtils.show("Error");
            finish();
        }

        // Copies the saved chart choices into the fields that initKLineView and loadKLine read.
        loadIndicatorSettings();
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        // Reuses this screen for another market: the same lookup as handleIntent, then the same
        // refresh chain as onMarketInfoUpdate, re-pointing fragments instead of recreating them. A
        // failed lookup does not close the screen here, and each refresh method returns early on a
        // null market.
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            marketInfoItem = MarketInfoUtils.getMarketInfo(UriUtils.getQueryParameter(uri, "market", ""));
        } else {
            marketInfoItem = (MarketInfoItem) intent.getSerializableExtra("marketInfo");
            sourceFrom = intent.getStringExtra("sourceFrom");
        }
        refreshCollectionIcon();
        updateMarketTitle();
        loadKLine(false);
        refreshMarketState();
        updateFragments();
        updateActionViews();
    }

    private void loadIndicatorSettings() {
        // All five chart fields come from one KLineDataConverter setting object, so they always
        // change together.
        klineSetting = KLineDataConverter.getKLineSetting();
        klineCheckedPosition = klineSetting.getIntervalCheckedPosition();
        klineInterval = klineSetting.getInterval();
        mainDrawPosition = klineSetting.getMainDrawSelectedPosition();
        subDrawPosition = klineSetting.getSubDrawSelectedPosition();
        coordinatePosition = klineSetting.getCoordinateSelectedPosition();
    }

    private void updateActionViews() {
        if (marketInfoItem == null) {
            return;
        }
        // For a bidding market, the panel is bound in that mode, the full-screen button is hidden
        // and the chart is switched to bid mode. For other markets the full-screen button is
        // shown.
        boolean isSunshine = MarketInfoUtils.isBidding(marketInfoItem);
        if (tradePanel != null) {
            tradePanel.bind(marketInfoItem, isSunshine);
        }
        if (mIvFullScreen != null) {
            mIvFullScreen.setVisibility(!isSunshine ? View.VISIBLE : View.GONE);
        }
        if (mKLineChartView != null && isSunshine) {
            mKLineChartView.showBidMode();
        }
    }

    private void openTrade(String side) {
        // Only sourceFromMargin selects trade type 2. Any other value, including null, gives 0,
        // because equals is called on the literal.
        int tradeType = "sourceFromMargin".equals(sourceFrom) ? 2 : 0;
        MainActivity.startTradeActivity(this, marketInfoItem, side, tradeType);
    }

    private void fetchCollections() {
        // Logged-out users keep collections only in the local store, so there is nothing to fetch.
        // A successful reply replaces the stored spot collection list.
        if (!UserSession.hasToken(this)) {
            return;
        }
        HttpClient.getInstance().getApi().fetchCollection("spot")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<CollectMarketInfoItem>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<List<CollectMarketInfoItem>> result) {
                        List<CollectMarketInfoItem> collectMarketInfoList = result.getData();
                        MarketCollectionUtils.setCollectionList(MarketInfoActivity.this, collectMarketInfoList);
                    }
                });
    }

    private void loadKLine(boolean fetchMore) {
        if (marketInfoItem == null) {
            return;
        }
        // The chart's decimal scale follows the quote asset's places, so a new market's prices
        // show at its own precision.
        mKLineChartView.resetSelection();
        mKLineChartView.setScaleDecimal(marketInfoItem.getBuyAssetTypePlaces());

        // A first page clears klineLoaded, shows the loader and ends at the current time in
        // seconds. A further page ends one interval before the oldest loaded candle, so pages do
        // not overlap. With no candles loaded, the previous end time is reused.
        if (!fetchMore) {
            klineLoaded = false;
            mKLineChartView.showLoading();
            klineEndTime = System.currentTimeMillis() / 1000;
        } else if (klineAdapter != null && klineAdapter.getCount() > 0
                && klineAdapter.getItem(0) != null) {
            KLineEntry first = (KLineEntry) klineAdapter.getItem(0);
            klineEndTime = Long.parseLong(first.time) - klineInterval;
        }
        // Each request spans 299 intervals back from the end, which is 300 candle slots, the count
        // handleKLineData treats as a full page. Example: interval 60 and end 1,000,000 give start
        // 982,060. If the oldest candle is at 982,060, the next page ends at 982,000 and starts at
        // 964,060.
        klineStartTime = klineEndTime - klineInterval * 299;
        requestKLineData(marketInfoItem.getMarket(), klineStartTime, klineEndTime, klineInterval, fetchMore);
    }

    private void requestKLineData(final String market, long startTime, long endTime, int interval, final boolean fetchMore) {
        // Taken before sending, so deals stamped after this moment, which the reply may miss, are
        // merged in later.
        final long requestTime = DateUtils.currentServerTime();
        HttpClient.getInstance().getApi().fetchExchangeKLineData(market, startTime, endTime, interval)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonArray>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // A reply for a market that is no longer shown is dropped, so a quick
                        // market switch cannot paint old candles or show their errors.
                        if (!marketInfoItem.getMarket().equals(market)) {
                            return;
                        }
                        ToastUtils.show(error.getMessage());
                        mKLineChartView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonArray> result) {
                        if (!marketInfoItem.getMarket().equals(market)) {
                            return;
                        }
                        JsonArray kLineJsonArray = result.getData();
                        // Only the first interval tab draws the main chart as a line.
                        mKLineChartView.setMainDrawLine(klineCheckedPosition == 0);
                        handleKLineData(kLineJsonArray, fetchMore);
                        // A further page must not move lastRequestTime or re-merge deals, so only
                        // a first-page reply goes on. The deals the deal list already holds are
                        // then folded in, covering trades between the request and now.
                        if (fetchMore && klineLoaded) {
                            return;
                        }
                        lastRequestTime = requestTime;
                        klineLoaded = true;

                        if (dealFragment != null) {
                            mergeRecentDeals(dealFragment.getDealItems());
                        }

                    }
                });
    }

    private void refreshCollectionIcon() {
        if (marketInfoItem == null) {
            return;
        }
        // The collected state lives on the market item as its CollectMarketInfoItem, which
        // handleCollectToggle reads. This copies that state from the local collection store and
        // sets the icon to match.
        if (MarketCollectionUtils.isCollected(this, marketInfoItem.getMarket())) {
            mIvCollect.setImageResource(R.drawable.ic_collect);
            marketInfoItem.setCollectMarketInfoItem(MarketCollectionUtils.getCollectionByMarket(this,
                    marketInfoItem.getMarket()));
        } else {
            mIvCollect.setImageResource(R.drawable.ic_collect_empty);
            marketInfoItem.setCollectMarketInfoItem(null);
        }
    }

    private void handleCollectToggle() {
        if (marketInfoItem == null) {
            return;
        }
        // A null item on the market means it is not collected. Logged-in users change the server
        // list and update local state only after success. Logged-out users change the local store
        // immediately.
        CollectMarketInfoItem collectMarketInfoItem = marketInfoItem.getCollectMarketInfoItem();
        if (collectMarketInfoItem == null) {// add collection
            if (UserSession.hasToken(this)) {
                addCollectionRemote();
            } else {
                addCollectionLocal();
            }
        } else {// cancel collection
            if (UserSession.hasToken(this)) {
                cancelCollectionRemote(collectMarketInfoItem);
            } else {
                cancelCollectionLocal(collectMarketInfoItem);
            }
        }
    }

    private void cancelCollectionRemote(final CollectMarketInfoItem item) {
        // Removal is by the item's follow id. The local store, the market item and the icon change
        // only after the server confirms.
        String followMarketId = item.getFollowMarketId();
        HttpClient.getInstance().getApi().removeCollection(followMarketId, "spot")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(getString(R.string.cancel_collect_success));
                        marketInfoItem.setCollectMarketInfoItem(null);
                        mIvCollect.setImageResource(R.drawable.ic_collect_empty);
                        MarketCollectionUtils.removeCollection(MarketInfoActivity.this, item);
                    }
                });
    }

    private void cancelCollectionLocal(CollectMarketInfoItem item) {
        ToastUtils.show(getString(R.string.cancel_collect_success));
        MarketCollectionUtils.removeCollection(MarketInfoActivity.this, item);
        marketInfoItem.setCollectMarketInfoItem(null);
        mIvCollect.setImageResource(R.drawable.ic_collect_empty);
    }

    private void addCollectionRemote() {
        // The market name is captured before the request. On success it is stamped onto the
        // returned item with setMarketType before that item is stored locally and attached to the
        // market.
        final String market = marketInfoItem.getMarket();
        HttpClient.getInstance().getApi()
                .addCollection(new CollectMarketInfoBody(market, "spot"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<CollectMarketInfoItem>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CollectMarketInfoItem> result) {
                        ToastUtils.show(getString(R.string.collect_success));
                        CollectMarketInfoItem collectMarketInfoItem = result.getData();
                        if (collectMarketInfoItem == null) {
                            return;
                        }
                        collectMarketInfoItem.setMarketType(market);
                        marketInfoItem.setCollectMarketInfoItem(collectMarketInfoItem);
                        mIvCollect.setImageResource(R.drawable.ic_collect);
                        MarketCollectionUtils.addCollection(MarketInfoActivity.this, collectMarketInfoItem);
                    }
                });
    }

    private void addCollectionLocal() {
        ToastUtils.show(getString(R.string.collect_success));
        // The local item is built from the market name alone and needs no server reply.
        CollectMarketInfoItem collectMarketInfoItem = new CollectMarketInfoItem("", marketInfoItem.getMarket());
        MarketCollectionUtils.addCollection(MarketInfoActivity.this, collectMarketInfoItem);
        marketInfoItem.setCollectMarketInfoItem(collectMarketInfoItem);
        mIvCollect.setImageResource(R.drawable.ic_collect);
    }

    private void initFragments() {
        // Each fragment receives the market's name, assets and precision when it is created. Later
        // market changes reach them through updateFragments instead.
        spotFragment = MarketDepthFragment.newInstance(marketInfoItem, 50);
        dealFragment = DealListFragment.newInstance(marketInfoItem.getMarket(),
                marketInfoItem.getBuyAssetType(),
                marketInfoItem.getSellAssetType(),
                marketInfoItem.getBuyAssetTypePlaces());
        marginFragment = DepthFragment.newInstance(marketInfoItem);
        infoFragment = CoinProjectInfoFragment.newInstance(marketInfoItem.getSellAssetType());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A rebuilt screen gets its old fragments back; they make way for the new ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // Only fragments sitting in ll_container are removed; any others the manager holds
            // stay.
            if (restored.getId() == R.id.ll_container) {
                transaction.remove(restored);
            }
        }
        // All four fragments are added up front and later toggled with hide and show, so each
        // keeps its state while another tab is open.
        transaction.add(R.id.ll_container, spotFragment);
        transaction.add(R.id.ll_container, marginFragment);
        transaction.add(R.id.ll_container, dealFragment);
        transaction.add(R.id.ll_container, infoFragment);
        transaction.hide(marginFragment);
        transaction.hide(dealFragment);
        transaction.hide(infoFragment);

        // Tab switching hides this fragment first, so it must match the one left visible; its tab
        // shows chosen.
        currentFragment = spotFragment;
        mMarketInfoTabLayout.selectTab(0);

        transaction.commitAllowingStateLoss();
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity
    public void finish() {
        // Resets the shared depth config and stops the timer as soon as the screen starts closing.
        // onDestroy repeats the timer disposal for paths that do not pass through finish.
        DepthConfig.getInstance().reset();
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            refreshTimer.dispose();
            refreshTimer = null;
        }
        super.finish();
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity, android.app.Activity
    protected void onDestroy() {
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            refreshTimer.dispose();
            refreshTimer = null;
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketInfoUpdate(UpdateMarketInfoEvent event) {
        // Switches this screen to the market carried by the event. The refresh chain mirrors
        // onNewIntent, and sourceFrom is replaced as well.
        marketInfoItem = event.getMarketInfoItem();
        sourceFrom = event.getSourceFrom();

        refreshCollectionIcon();
        updateMarketTitle();
        loadKLine(false);
        refreshMarketState();
        updateFragments();
        updateActionViews();
    }

    /**
     * Re-points each existing fragment at the current market instead of recreating it, so the tab
     * layout and visible fragment are kept.
     */
    private void updateFragments() {
        if (marketInfoItem == null) {
            return;
        }
        if (spotFragment != null) {
            spotFragment.updateMarketInfo(marketInfoItem);
        }
        if (marginFragment != null) {
            marginFragment.updateMarketInfo(marketInfoItem);
        }
        if (dealFragment != null) {
            dealFragment.updateArguments(marketInfoItem.getMarket(), marketInfoItem.getBuyAssetType(),
                    marketInfoItem.getSellAssetType(), marketInfoItem.getBuyAssetTypePlaces());
        }
        if (infoFragment != null) {
            infoFragment.setCoinName(marketInfoItem.getSellAssetType());
        }
    }

    private void updateMarketTitle() {
        if (marketInfoItem == null) {
            return;
        }
        String buy = marketInfoItem.getBuyAssetType();
        String sell = marketInfoItem.getSellAssetType();
        // The title reads sell/buy; for example, sell asset ABC with buy asset XYZ gives ABC/XYZ.
        // The leverage badge shows only when a margin market exists under this name with leverage
        // above 0; a leverage of 5 reads 5X.
        mTvMarket.setTextSize(20.0f);
        mTvMarket.setText(sell + "/" + buy);

        String macroMarketName = marketInfoItem.getMarket();
        if (MarginMarketUtils.hasMarginMarket(macroMarketName)) {
            MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(macroMarketName);
            if (marginMarket != null && marginMarket.getLeverage() > 0) {
                mTvMargin.setVisibility(View.VISIBLE);
                mTvMargin.setText(marginMarket.getLeverage() + "X");
            } else {
                mTvMargin.setVisibility(View.GONE);
            }
        } else {
            mTvMargin.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateUpdate(StateUpdateEvent event) {
        refreshMarketState();
    }

    private void refreshMarketState() {
        // Reads the shared ticker snapshot and redraws from it, so the screen follows whatever
        // TradeDataStore holds at each state event.
        stateDataMap = TradeDataStore.getInstance().getStates();
        refreshTicker();
    }

    @SuppressLint({"SetTextI18n"})
    private void refreshTicker() {
        // Nothing is drawn until the state map holds at least one market, so a null or empty map
        // leaves the previous values on screen.
        if (marketInfoItem == null || stateDataMap == null || stateDataMap.size() <= 0) {
            return;
        }
        String market = marketInfoItem.getMarket();
        // A market present with a null value leaves the views untouched. A market missing from a
        // non-empty map falls through to the zero placeholders below.
        if (stateDataMap.containsKey(market)) {
            StateData stateData = stateDataMap.get(market);
            if (stateData == null) {
                return;
            }

            String strLast = stateData.getLast();
            String last = DecimalUtils.toPlainDecimal(strLast);
            mTvPrice.setText(last);
            String high = DecimalUtils.toPlainDecimal(stateData.getHigh());
            mTvHighestPrice.setText(high);
            String low = DecimalUtils.toPlainDecimal(stateData.getLow());
            mTvLowestPrice.setText(low);
            mTvVolumeTitle.setText(getString(R.string.act_coin_market_24volume, marketInfoItem.getSellAssetType()));
            mTvVolume.setText(DecimalUtils.formatAbbreviatedUnit(this, stateData.getVolume()));
            mTvTurnoverTitle.setText(getString(R.string.coin_market_24turnover, marketInfoItem.getBuyAssetType()));
            mTvTurnover.setText(DecimalUtils.formatAbbreviatedUnit(this, stateData.getDeal()));

            // The converted price is the last price times the cross rate from the quote asset to
            // the display currency, at scale 12, then formatted. For example, last 2 at rate 7
            // gives a figure based on 14, followed by the currency code in a second styled span.
            String exchangePrice = "≈" + DecimalUtils.formatGroupedDefault(DecimalUtils.formatSmallAmount(DecimalUtils.multiplyScale(last,
                    ExchangeRateUtils.getCrossRate(marketInfoItem.getBuyAssetType(), currencyUnit), 12).toPlainString()));
            mTvExchangePrice.setText(SpanUtils.buildStyledSizeSpan(exchangePrice, " " + currencyUnit,
                    14, 1, 12, 0));

            String change = stateData.getChange();
            // The sign of the change picks both colour and prefix, and the price takes the same
            // colour. A change of 1.5 shows +1.5% in the up colour, -2 shows -2% in the down
            // colour, and 0 shows 0% in the plain text colour.
            int sign = DecimalUtils.signumString(change);
            if (sign > 0) {
                mTvPrice.setTextColor(getResources().getColor(R.color.color_market_up));
                mTvChange.setTextColor(getResources().getColor(R.color.color_market_up));
                change = "+" + change + "%";
            } else if (sign < 0) {
                mTvPrice.setTextColor(getResources().getColor(R.color.color_market_down));
                mTvChange.setTextColor(getResources().getColor(R.color.color_market_down));
                change = change + "%";
            } else {
                mTvPrice.setTextColor(getResources().getColor(R.color.text));
                mTvChange.setTextColor(getResources().getColor(R.color.text));
                change = change + "%";
            }

            mTvChange.setText(change);

        } else if (!stateDataMap.containsKey(market)) {
            // Placeholders for a market with no ticker yet. Only the views set here are reset,
            // each to zero, with plain text colour.
            mTvPrice.setText("0.00000000");
            mTvHighestPrice.setText("0.00000000");
            mTvLowestPrice.setText("0.00000000");
            mTvVolume.setText("0.00000000");
            mTvExchangePrice.setText("≈0.00000000" + " " + currencyUnit);

            mTvPrice.setTextColor(getResources().getColor(R.color.text));
            mTvChange.setTextColor(getResources().getColor(R.color.text));
            mTvChange.setText("0.00%");
        }
    }

    private void initKLineView() {
        // The adapter and the fixed chart setup happen only once. Later calls, such as after the
        // landscape screen returns, only reapply the indicator positions.
        if (klineAdapter == null) {
            klineAdapter = new KLineDataAdapter();
            mKLineChartView.setAdapter(klineAdapter);
            mKLineChartView.setDateTimeFormatter(new ExtraMarker());
            mKLineChartView.setGridRows(4);
            mKLineChartView.setGridColumns(5);
            mKLineChartView.setIsChineseLanguage(LanguageUtils.isChinese());
            mKLineChartView.setTextTypeface(FontCache.getDinTypeface(this));
            mKLineChartView.resetChart();
            klineIndexConfig = KLineIndexSettingManager.getKLineIndexSetting();
            klineAdapter.setIndexSettingConfig(klineIndexConfig);
        }

        // A main or sub position outside these values leaves that chart setting untouched. Any
        // coordinate position other than 0 selects mode 1.
        if (mainDrawPosition == 0) {
            mKLineChartView.setMainDrawType(IndicatorType.MA);
        } else if (mainDrawPosition == 1) {
            mKLineChartView.setMainDrawType(IndicatorType.BOLL);
        } else if (mainDrawPosition == 2) {
            mKLineChartView.setMainDrawType(IndicatorType.NONE);
        }

        if (subDrawPosition == 0) {
            mKLineChartView.setChildDraw(0);
        } else if (subDrawPosition == 1) {
            mKLineChartView.setChildDraw(1);
        } else if (subDrawPosition == 2) {
            mKLineChartView.setChildDraw(2);
        } else if (subDrawPosition == 3) {
            mKLineChartView.setChildDraw(3);
        } else if (subDrawPosition == 4) {
            mKLineChartView.hideChildDraw();
        }

        if (coordinatePosition == 0) {
            mKLineChartView.setMainDrawKLineMode(0);
        } else {
            mKLineChartView.setMainDrawKLineMode(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyUpdateEvent(UpdateCurrencyEvent event) {
        // Re-reads the currency from the session rather than from the event, then redraws the
        // ticker with the new unit.
        currencyUnit = UserSession.getDisplayCurrency();

        refreshTicker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(WsConnectedEvent event) {
        // A reconnected socket may have missed deals, so the chart restarts from a fresh first
        // page.
        loadKLine(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionListUpdate(UpdateCollectionListEvent event) {
        refreshCollectionIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexSettingUpdateEvent(KLineIndexSettingUpdateEvent event) {
        // Tells the adapter the index settings changed so it can recompute the indicators.
        klineAdapter.notifyIndexSettingChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealMergeToKLineEvent(DealMergeToKLineEvent event) {
        // Deals are merged only after a first page has loaded and only for events of type 1.
        if (klineLoaded && event.getType() == 1) {
            mergeRecentDeals(event.getRecentDealList());
        }
    }

    /**
     * merge recent deals to KLine
     */
    private synchronized void mergeRecentDeals(List<DealItem> dealItems) {
        // A null list is ignored. Each deal from lastRequestTime on either updates the last
        // candle, appends a new one, updates the one before last, or triggers a full reload,
        // depending on its time against the last candle.
        if (dealItems == null) {
            return;
        }

        // The deal list holds the newest deal first: folded from its end, oldest first, the last
        // candle closes on the newest deal's price.
        for (int i = dealItems.size() - 1; i >= 0; i--) {
            DealItem dealItem = dealItems.get(i);
            String price = dealItem.getPrice();
            String amount = dealItem.getAmount();
            String requestTime = String.valueOf((int) dealItem.getTime());

            // Deals stamped before lastRequestTime are skipped, since the last first-page reply
            // already covers them. Times are compared as decimal strings.
            if (DecimalUtils.compareStrings(String.valueOf(lastRequestTime), requestTime) <= 0) {
                if (klineAdapter.getCount() > 0) {
                    KLineEntry last = (KLineEntry) klineAdapter.getItem(klineAdapter.getCount() - 1);
                    String klineTime = last.time;

                    // monthly candles are matched by calendar month instead of a fixed interval
                    if (klineInterval == 2592000) {
                        // A deal in the same calendar month as the last candle updates that
                        // candle. Otherwise a new candle is built at the deal's time, updated with
                        // the deal, and appended.
                        if (DateUtils.isSameMonth(Long.parseLong(klineTime), Long.parseLong(requestTime))) {
                            KLineDataConverter.updateKLineEntity(last, price, amount, true);
                            klineAdapter.changeItem(klineAdapter.getCount() - 1, last);
                            continue;
                        }
                        KLineEntry kLineEntry = KLineDataConverter.createEmptyKLineAt(last, requestTime, klineInterval);
                        KLineDataConverter.updateKLineEntity(kLineEntry, price, amount, true);
                        klineAdapter.addItem(klineAdapter.getCount(), kLineEntry);
                        continue;
                    }

                    // The deal is at or after the last candle's start. Example with interval 60
                    // and the last candle at 960: a deal at 1000 (gap 40) updates that candle. A
                    // deal at 1030 (gap 70) makes createNextEmptyKLine build the candle after it,
                    // which the deal updates before it is appended.
                    if (DecimalUtils.compareStrings(requestTime, klineTime) >= 0) {
                        String interval = DecimalUtils.subtract(requestTime, klineTime).toPlainString();
                        if (DecimalUtils.compareStrings(interval, String.valueOf(klineInterval)) < 0) {
                            KLineDataConverter.updateKLineEntity(last, price, amount, true);
                            klineAdapter.changeItem(klineAdapter.getCount() - 1, last);
                            continue;
                        }
                        if (DecimalUtils.compareStrings(interval, String.valueOf(klineInterval)) < 0) {
                            continue;
                        }
                        KLineEntry kLineEntry = KLineDataConverter.createNextEmptyKLine(last, klineInterval);
                        KLineDataConverter.updateKLineEntity(kLineEntry, price, amount, true);
                        klineAdapter.addItem(klineAdapter.getCount(), kLineEntry);
                        continue;
                    }

                    // A deal less than one interval before the last candle's start belongs to the
                    // candle before it. With the last candle at 960 and interval 60, a deal at 930
                    // updates the entry at count minus 2.
                    if (DecimalUtils.compareStrings(DecimalUtils.subtract(klineTime, requestTime).toPlainString(), String.valueOf(klineInterval)) < 0) {
                        KLineEntry preLast = (KLineEntry) klineAdapter.getItem(klineAdapter.getCount() - 2);
                        if (preLast != null) {
                            KLineDataConverter.updateKLineEntity(preLast, price, amount, true);
                            klineAdapter.changeItem(klineAdapter.getCount() - 2, preLast);
                        }
                        continue;
                    }
                }
                // Reached with no candles loaded, or for a deal at least one interval before the
                // last candle's start. The chart is rebuilt from a fresh first page, and the loop
                // goes on with the remaining deals.
                loadKLine(false);
            }
        }
    }

    private void handleKLineData(JsonArray kLineJsonArray, boolean fetchMore) {
        // An empty or null reply means there is no data, so paging is closed.
        if (kLineJsonArray == null || kLineJsonArray.size() == 0) {
            mKLineChartView.setLoadMoreEnd();
            return;
        }
        // Each row is an array whose element 0 is the candle time. An empty first row ends
        // processing without touching the chart.
        JsonArray kLine0 = kLineJsonArray.get(0).getAsJsonArray();
        if (kLine0 == null || kLine0.size() == 0) {
            return;
        }

        // With more than two rows, the gap between the first two must equal the selected interval;
        // otherwise the reply belongs to another interval and is dropped. Monthly is exempt
        // because month lengths vary. Example: interval 60 with rows at 900 and 1200 gives a gap
        // of 300, so the reply is ignored.
        if (kLineJsonArray.size() > 2) {
            JsonArray kLine1 = kLineJsonArray.get(1).getAsJsonArray();
            if (kLine1 == null || kLine1.size() == 0) {
                return;
            }
            long kLineTimeSpan = kLine1.get(0).getAsLong() - kLine0.get(0).getAsLong();
            if (klineInterval != 2592000 && kLineTimeSpan != klineInterval) {
                return;
            }
        }

        List<KLineEntry> entryList = KLineDataConverter.parseKLineList(kLineJsonArray, klineInterval);

        // A first page replaces all candles and scrolls to the newest. Fewer than 300 candles
        // means the server has no more history, so load-more is closed.
        if (!fetchMore) { // first load
            mKLineChartView.setScrollToEndColumn(true);
            klineAdapter.setData(entryList);
            mKLineChartView.notifyChanged();

            if (klineAdapter.getCount() < 300) {
                mKLineChartView.setLoadMoreEnd();
            } else {
                mKLineChartView.refreshComplete();
            }

            // The timer first fires when the newest candle's interval ends. Example: last candle
            // at 960, interval 60, server time 1000 gives offset 1020, a first tick after 20
            // seconds, then a tick every 60.
            if (entryList.size() > 0) {
                String last = entryList.get(entryList.size() - 1).time;
                String now = String.valueOf(DateUtils.currentServerTime());
                String offset = DecimalUtils.add(last, String.valueOf(klineInterval)).toPlainString();
                long delay = Long.parseLong(DecimalUtils.subtract(offset, now).toPlainString());
                scheduleKLineRefresh(delay, klineInterval);
            }
        } else {
            // A further page is prepended. Paging stops once 3000 candles are held.
            klineAdapter.addHeaderData(entryList);

            if (klineAdapter.getCount() >= 3000) {
                mKLineChartView.setLoadMoreEnd();
            } else {
                mKLineChartView.refreshComplete();
            }
        }
    }

    /**
     * Starts the candle timer with a first delay and period in seconds. Each tick reads the
     * adapter's newest candle at that moment, not the values it had when scheduled.
     */
    private void scheduleKLineRefresh(long delay, int interval) {
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            refreshTimer.dispose();
            refreshTimer = null;
        }

        if (refreshTimer == null) {
            // The tick is counted on a background scheduler but mutates the adapter on the main
            // thread. Any earlier timer is disposed first, so only one timer runs at a time.
            refreshTimer = Observable.interval(delay, interval,
                    TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Each tick appends at most one empty candle, so the chart moves on
                            // even when no trades arrive. An empty adapter is skipped.
                            if (klineAdapter.getCount() <= 0) {
                                return;
                            }

                            KLineEntry last = (KLineEntry) klineAdapter.getItem(klineAdapter.getCount() - 1);
                            String lastTime = last.time;
                            String now = String.valueOf(DateUtils.currentServerTime());
                            KLineEntry kLineEntry;

                            if (klineInterval == 2592000) {
                                if (DateUtils.isSameMonth(Long.parseLong(lastTime), Long.parseLong(now))) {
                                    return;
                                }
                                kLineEntry = KLineDataConverter.createEmptyKLineAt(last, now, klineInterval);
                            } else {
                                // Example: last candle at 960, interval 60, now 1025 gives a gap
                                // of 65, so a new empty candle is added; at 1010 the gap of 50
                                // adds nothing. A server time earlier than the last candle also
                                // adds nothing.
                                String interval = DecimalUtils.subtract(now, lastTime).toPlainString();
                                if (DecimalUtils.compareStrings(now, lastTime) < 0
                                        || DecimalUtils.compareStrings(interval, String.valueOf(klineInterval)) < 0) {
                                    return;
                                }
                                kLineEntry = KLineDataConverter.createNextEmptyKLine(last, klineInterval);
                            }
                            klineAdapter.addItem(klineAdapter.getCount(), kLineEntry);
                        }
                    });
        }
    }

    /**
     * Logged-in users save the choice on the server, and the session value changes only after
     * success. Logged-out users store it locally under currency_unit straight away. Either way
     * UpdateCurrencyEvent is posted, and onCurrencyUpdateEvent then re-reads the display currency
     * from UserSession.
     */
    private void changeCurrency(final String currency) {
        if (UserSession.hasToken(this)) {
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("display_asset", currency);
            showProgressDialog();
            HttpClient.getInstance().getApi().modifyCurrency(RequestBody.create(MediaType.parse("application/json"), requestObject.toString()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new HttpCallback<HttpResult>() {
                        @Override
                        public void onError(ResponseError error) {
                            ToastUtils.show(error.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(HttpResult result) {
                            ToastUtils.show(getString(R.string.success));

                            UserSession.setDisplayAsset(currency);
                            EventBus.getDefault().post(new UpdateCurrencyEvent(currency));
                        }
                    });
        } else {
            MmkvUtils.putString("currency_unit", currency);

            ToastUtils.show(getString(R.string.success));
            EventBus.getDefault().post(new UpdateCurrencyEvent(currency));
        }
    }

    /**
     * Any popup still showing is dismissed first, so at most one currency popup is open. The
     * current currency is marked in the grid, and entries that StringUtils.isNullString flags are
     * ignored on click.
     */
    private void showCurrencyPopup() {
        if (null != switchPopup && switchPopup.isShowing()) {
            switchPopup.dismiss();
        }

        String currentCurrency = UserSession.getDisplayCurrency();
        final CurrencySelectView currencyView = new CurrencySelectView(this);
        currencyView.setCurrentCurrency(currentCurrency);
        currencyView.setData(currencyList);
        currencyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String currency = currencyView.getCurrency(position);
                if (StringUtils.isNullString(currency)) {
                    return;
                }
                changeCurrency(currency);
                switchPopup.dismiss();
            }
        });

        // A focusable popup filling the screen. Touches handled by its content view's own listener
        // dismiss it, and an item click dismisses it after starting the change.
        switchPopup = new PopupWindow(currencyView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        switchPopup.setBackgroundDrawable(new ColorDrawable());
        switchPopup.setTouchable(true);
        switchPopup.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                switchPopup.dismiss();
                return true;
            }
        });
        // Dismissal restores the status bar colour and currency row background that are changed
        // below while the popup is open.
        switchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override // android.widget.PopupWindow.OnDismissListener
            public void onDismiss() {
                StatusBarUtils.setStatusBarColor(MarketInfoActivity.this, getResources().getColor(R.color.color_background), 0);
                mLlCurrency.setBackgroundResource(R.drawable.bg_setting_item);
            }
        });
        StatusBarUtils.setStatusBarColor(MarketInfoActivity.this, getResources().getColor(R.color.color_dialog_background), 0);
        mLlCurrency.setBackgroundResource(R.drawable.bg_setting_item_clicked);
        mLlCurrency.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.color_setting_item_background));
        switchPopup.showAtLocation(mLlBottomButton, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Sorts the fetched list, pads it with blank entries to a multiple of 4, removes the five
     * pinned codes wherever they sit, then puts them first in a fixed order. Example: AUD, CNY,
     * GBP, HKD, USD pads to 8 and drops CNY and USD, leaving 6. It ends as CNY, USD, EUR, JPY,
     * KRW, AUD, GBP, HKD and three blanks. The pinned codes are added even when the server omitted
     * them.
     */
    private void sortCurrencyList() {
        if (currencyList == null || currencyList.isEmpty()) {
            return;
        }

        Collections.sort(currencyList);
        while (currencyList.size() % 4 != 0) {
            currencyList.add("");
        }

        // Scanning backward keeps the remaining indices valid while entries are removed.
        for (int i = currencyList.size() - 1; i >= 0; i--) {
            String currency = currencyList.get(i);
            if (currency.equals("CNY") || currency.equals("USD") || currency.equals("EUR")
                    || currency.equals("JPY") || currency.equals("KRW")) {
                currencyList.remove(i);
            }
        }
        currencyList.add(0, "KRW");
        currencyList.add(0, "JPY");
        currencyList.add(0, "EUR");
        currencyList.add(0, "USD");
        currencyList.add(0, "CNY");
    }

    /**
     * The activity icon appears only when a promotion config exists for this asset pair and the
     * screen width value exceeds 520. The config stays in activityConfig for the ranking click.
     */
    private void updateActivityEntry() {
        if (marketInfoItem == null) {
            return;
        }

        int screenWidth = DensityUtils.getScreenWidth(this);
        activityConfig = PromotionActivityUtils.getMarketActivityConfig(marketInfoItem.getSellAssetType(), marketInfoItem.getBuyAssetType(), false);
        if (activityConfig == null || screenWidth <= 520) {
            mIvActivity.setVisibility(View.GONE);
        } else {
            mIvActivity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress dialog that handleCurrencyClick shows is dismissed in onComplete. On success
     * the list is cached, sorted and shown at once.
     */
    private void fetchCurrencyList() {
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
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<List<String>> result) {
                        currencyList = result.getData();
                        sortCurrencyList();
                        showCurrencyPopup();
                    }
                });
    }

    /**
     * Lists the spot markets that share this market's sell asset, plus perpetual markets on the
     * same stock. The popup is 32 dp narrower than the screen and drops under the action bar. Its
     * 16 dp horizontal offset flips sign for right-to-left layouts. A null name list shows
     * nothing.
     */
    private void showMarketSwitcher() {
        List<String> marketList = MarketInfoUtils.getMarketNamesBySellAsset(marketInfoItem.getSellAssetType());
        if (marketList == null) {
            return;
        }

        List<MarketInfoItem> marketItemList = new ArrayList<>();
        for (int i = 0; i < marketList.size(); i++) {
            marketItemList.add(MarketInfoUtils.getMarketInfo(marketList.get(i)));
        }
        List<PerpetualMarketInfo> perpetualMarketInfoList = PerpetualMarketUtils.getMarketsByStock(marketInfoItem.getSellAssetType());
        ExchangeSwitchMarketPopupWindow switchPopupWindow = new ExchangeSwitchMarketPopupWindow(this,
                ExchangeSwitchMarketPopupWindow.perpetualInfoMode,
                marketItemList, perpetualMarketInfoList,
                DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(32.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean isRightLayout = LanguageUtils.isRightToLeft();
        switchPopupWindow.showAsDropDown(mLlActionBar, isRightLayout ? DensityUtils.dp2px(16.0f)
                : -DensityUtils.dp2px(16.0f), DensityUtils.dp2px(0.0f), Gravity.END);
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code openLandscape uses. An OK result with data reloads the chart
        // settings, reapplies them and fetches a fresh chart; a null data intent skips all of it.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            mKLineChartTabLayout.refreshSelection();
            loadIndicatorSettings();
            initKLineView();
            updateMarketTitle();
            loadKLine(false);
            refreshMarketState();
            updateActionViews();
        }
    }

    @Override // com.quarenia.trade.base.component.activity.BaseActivity, android.app.Activity
    protected void onStop() {
        super.onStop();
        // Clears the chart's touch selection so it is not still shown when the screen returns.
        mKLineChartView.resetSelection();
    }

    private void shareMarket() {
        // Logged-in users fetch their referral code first. On error or missing data the share
        // popup opens without one, so it appears once the request ends either way.
        if (UserSession.hasToken(this)) {
            showProgressDialog();
            fetchReferInfo();
        } else {
            showReferShareDialog("");
        }
    }

    public void showReferShareDialog(String referralCode) {
        ShareUtils.showReferPopup(this, referralCode);
    }

    private void fetchReferInfo() {
        HttpClient.getInstance()
                .getApi()
                .fetchReferInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<ReferInfo>>() {
                    @Override
                    public void onError(ResponseError error) {
                        showReferShareDialog("");
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(HttpResult<ReferInfo> result) {
                        ReferInfo referInfo = result.getData();
                        if (referInfo == null) {
                            showReferShareDialog("");
                            return;
                        }
                        String referralCode = referInfo.getReferralCode();
                        showReferShareDialog(referralCode);
                    }
                });
    }

    /**
     * Passes the market and sourceFrom on under the same keys this screen reads, with request code
     * 1234 so onActivityResult can reapply chart settings afterwards.
     */
    private void openLandscape() {
        Intent intent = new Intent(this, MarketInfoLandscapeActivity.class);
        intent.putExtra("marketInfo", marketInfoItem);
        intent.putExtra("sourceFrom", sourceFrom);
        startActivityForResult(intent, 1234);
    }

    private void openPriceRemind() {
        PriceRemindActivity.launch(this, marketInfoItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopExchangeDataServiceEvent(StopExchangeDataServiceEvent event) {
        // Stops the candle timer when exchange data is stopped. It restarts only on the next
        // first-page chart load.
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            refreshTimer.dispose();
            refreshTimer = null;
        }
    }
}
