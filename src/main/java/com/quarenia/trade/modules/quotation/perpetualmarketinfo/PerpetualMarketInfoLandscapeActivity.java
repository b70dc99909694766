/*
 * Shows a full-screen candlestick chart for one perpetual market, received as a serialized intent
 * extra, and keeps it current. Saved chart settings are read in handleIntent and applied in
 * initChart. loadKLineData then fetches up to 300 candles over HTTP, and handleKLineData checks
 * them, fills the adapter and starts a timer that appends an empty candle at each interval
 * boundary. Trade pushes from the event bus are cached in dealItems and folded into the last
 * candles by mergeDealsToKLine, but only after a successful fresh load has set dataLoaded.
 * Scrolling to the left edge pages older candles in through the same fetch path.
 */
package com.quarenia.trade.modules.quotation.perpetualmarketinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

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
import com.quarenia.trade.event.DealUpdateEvent;
import com.quarenia.trade.event.StopPerpetualDataServiceEvent;
import com.quarenia.trade.event.perpetual.PerpetualWsConnectedEvent;
import com.quarenia.trade.event.quotation.DealMergeToKLineEvent;
import com.quarenia.trade.event.quotation.KLineIndexSettingUpdateEvent;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.modules.quotation.KLineIndexSettingActivity;
import com.quarenia.trade.modules.quotation.marketinfo.widget.IndexSelectorView;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.KLineDataConverter;
import com.quarenia.trade.utils.KLineIndexSettingManager;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import unnamed.ExtraMarker;
import unnamed.IndicatorType;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.Observable;
import unnamed.PerpetualDepthConfig;

/**
 * 合约行情的横屏界面
 */
public class PerpetualMarketInfoLandscapeActivity extends BaseActivity {

    @BindView(R.id.tv_market_type)
    TextView mTvMarketType;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.kline_chart_view)
    KLineChartView mKLineChartView;
    @BindView(R.id.kline_chart_tab_layout)
    KLineChartTabLayout mKLineChartTabLayout;
    @BindView(R.id.tv_margin)
    TextView mTvMargin;

    /**
     * Market passed in by the caller; each response callback compares its name with the market the
     * request was made for.
     */
    private PerpetualMarketInfo marketInfo;
    /**
     * Name copied from marketInfo by showMarketName; used as the request market and to drop deal
     * pushes for other markets.
     */
    private String marketName;

    /**
     * Created in initChart; holds candles oldest first, so index 0 anchors paging and the last
     * index is the live candle.
     */
    private KLineDataAdapter adapter;

    /**
     * Timer from scheduleKLineRefresh; it has no lifecycle binding, so it is disposed explicitly
     * in finish, on the stop event and before each reschedule.
     */
    private Disposable intervalDisposable;

    private KLineSettingBean settingBean;
    /**
     * Selected interval tab; position 0 draws the main chart as a line instead of candles (see
     * onSuccess).
     */
    private int intervalCheckedPosition;
    /**
     * Candle length in seconds, matching the seconds-based request window and timer unit; 2592000
     * is handled by calendar month rather than as a fixed span.
     */
    private int interval;
    /**
     * Indicator positions read from saved settings; initChart maps them onto the chart, while
     * later selector choices change only the chart and not these fields.
     */
    private int mainDrawSelectedPosition;
    private int subDrawSelectedPosition;
    private int coordinateSelectedPosition;

    private KLineIndexSettingConfig indexSettingConfig;

    /**
     * Request window in seconds; endTime is either now or one interval before the oldest loaded
     * candle.
     */
    private long startTime;
    private long endTime;
    /**
     * Server time taken just before the last fresh load was sent; deals older than it are treated
     * as already inside the fetched candles and are skipped when merging.
     */
    private long lastRequestTime;
    /**
     * Cache of recent deals, newest first, capped at 100 and replayed into the chart after each
     * fresh load.
     */
    private final List<DealItem> dealItems = new ArrayList<>();
    /**
     * Set when a fresh load succeeds and cleared when one starts, so merge events are ignored
     * while candles are being replaced.
     */
    private boolean dataLoaded;
    /**
     * True until the first deal push, which replaces the cache instead of prepending to it.
     */
    private boolean firstDealUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_market_info_landscape;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // marketInfo stays null if the extra is absent; showMarketName and loadKLineData then do
        // nothing.
        marketInfo = (PerpetualMarketInfo) intent.getSerializableExtra("marketInfo");
        // Read here so that initChart and the first request see the saved interval and indicator
        // positions.
        loadChartSettings();
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        initChart();
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void finish() {
        // The HTTP call is bound to DESTROY but the timer is not, so it is stopped here; otherwise
        // it keeps ticking after the screen is finished.
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }
        super.finish();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealMergeToKLineEvent(DealMergeToKLineEvent event) {
        // Merges only after candles are loaded and only for events of type 4; the type 2 events
        // posted by onDealUpdate do not trigger a merge here.
        if (dataLoaded && event.getType() == 4) {
            mergeDealsToKLine(event.getRecentDealList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealUpdate(DealUpdateEvent event) {
        final List<DealItem> update = event.getDealList();
        final String market = event.getMarket();
        // Ignores pushes for other markets and empty pushes.
        if (StringUtils.isNullString(market) || !market.equals(marketName) || !CollectionUtils.isCollectionNotEmpty(update)) {
            return;
        }

        // 首次推送时替换缓存的成交数据
        if (firstDealUpdate) {
            dealItems.clear();
            dealItems.addAll(update);
            firstDealUpdate = false;
            Collections.sort(dealItems);
            // Other subscribers receive the whole cache on the first push and only the new batch
            // afterwards.
            EventBus.getDefault().post(new DealMergeToKLineEvent(dealItems, 2));
        } else {
            Collections.sort(update);
            // The sorted batch goes in front of the cache so the newest deals stay at the start.
            dealItems.addAll(0, update);
            EventBus.getDefault().post(new DealMergeToKLineEvent(update, 2));
        }

        // 最近成交保持100条
        if (dealItems.size() > 100) {
            // Removes from the end and keeps the first 100; e.g. 130 entries lose indices 129 down
            // to 100.
            for (int i = dealItems.size() - 1; i > 99; --i) {
                dealItems.remove(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexSettingUpdateEvent(KLineIndexSettingUpdateEvent event) {
        // The adapter rereads its index settings after the settings screen changes them.
        adapter.notifyIndexSettingChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Sets an OK result before finishing; the key event is still passed on to the
            // superclass.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPerpetualDataServiceEvent(StopPerpetualDataServiceEvent event) {
        // Stops the boundary timer; no more empty candles are appended until a later fresh load
        // schedules it again.
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(PerpetualWsConnectedEvent event) {
        // Each reconnection reloads the candles from scratch, which clears dataLoaded and, once
        // data returns, reschedules the timer.
        loadKLineData(false);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registering here is what lets the @Subscribe handlers above receive events.
        EventBus.getDefault().register(this);
        mKLineChartTabLayout.setOnTabClickListener(new KLineChartTabLayout.OnIntervalSelectListener() {
            @Override
            public void onIntervalSelected(int checkedPosition, int intervalValue) {
                // Switching interval clears the chart and loads a fresh window for the new
                // interval.
                mKLineChartView.resetChart();
                intervalCheckedPosition = checkedPosition;
                interval = intervalValue;
                mKLineChartView.showLoading();
                loadKLineData(false);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        // Each option applies to the chart at once and closes the selector; none of them updates
        // the stored position fields.
        mKLineChartTabLayout.setOnIndexSelectedListener(new IndexSelectorView.OnIndexSelectedListener() {
            @Override
            public void onSettingsClick() {
                KLineIndexSettingActivity.start(PerpetualMarketInfoLandscapeActivity.this);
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

            // 移动平均线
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

            // 无主图
            @Override
            public void onMainDrawOption2Selected() {
                mKLineChartView.setMainDrawType(IndicatorType.NONE);
                mKLineChartTabLayout.hideIndexSelector();
            }

            // 布林线
            @Override
            public void onMainDrawOption1Selected() {
                mKLineChartView.setMainDrawType(IndicatorType.BOLL);
                mKLineChartTabLayout.hideIndexSelector();
            }
        });

        mKLineChartView.setLoadMoreListener(new KLineChartView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(KLineChartView view) {
                // Called at the left edge; pages in older candles that end one interval before the
                // oldest loaded one.
                loadKLineData(true);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // marketName must be set before the first load, which uses it as the request market.
        showMarketName();
        firstDealUpdate = true;
        PerpetualDepthConfig.getInstance().setMarket(marketName);
        loadKLineData(false);
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void loadKLineData(boolean loadMore) {
        // Nothing to load without a market; this also covers a missing intent extra.
        if (marketInfo == null) {
            return;
        }

        mKLineChartView.showLoading();
        // Price axis decimals follow the market's money precision.
        mKLineChartView.setScaleDecimal(marketInfo.getMoneyPrec());

        if (loadMore) {
            if (adapter != null && adapter.getCount() > 0 && adapter.getItem(0) != null) {
                // Ending one interval before the oldest candle avoids fetching it twice; e.g.
                // oldest 900000 at interval 60 gives endTime 899940.
                endTime = Long.parseLong(((KLineEntry) adapter.getItem(0)).time) - interval;
            }
        } else {
            // A fresh load clears dataLoaded, so merge events wait until it succeeds, and resets
            // the chart's end-of-history flag.
            dataLoaded = false;
            mKLineChartView.resetLoadMoreEnd();
            endTime = System.currentTimeMillis() / 1000;
        }
        // The window spans 299 intervals, i.e. 300 candle start times inclusive; e.g. endTime
        // 1000000 at interval 60 gives startTime 982060.
        startTime = endTime - (long) interval * 299;
        fetchKLineData(marketName, startTime, endTime, interval, loadMore);
    }

    private void fetchKLineData(final String market, long startTime, long endTime, int interval, final boolean loadMore) {
        // Captured before sending, so deals that arrive during the request are newer than
        // lastRequestTime and still get merged.
        final long requestTime = DateUtils.currentServerTime();
        //noinspection ConstantConditions
        HttpClient.getInstance().getApi().fetchPerpetualKLineData(market, startTime, endTime, interval)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonArray>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Drops responses for a market other than the current one.
                        if (!marketInfo.getName().equals(market)) {
                            return;
                        }
                        ToastUtils.show(error.getMessage());
                        mKLineChartView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonArray> response) {
                        if (!marketInfo.getName().equals(market)) {
                            return;
                        }
                        final JsonArray array = response.getData();
                        mKLineChartView.setMainDrawLine(intervalCheckedPosition == 0);
                        handleKLineData(array, loadMore);
                        // A page of older candles needs no deal replay once live data is merged;
                        // otherwise the request time is recorded, dataLoaded is set and the cached
                        // deals are folded in.
                        if (loadMore && dataLoaded) {
                            return;
                        }
                        lastRequestTime = requestTime;
                        dataLoaded = true;
                        mergeDealsToKLine(dealItems);
                    }
                });
    }

    private void handleKLineData(JsonArray array, boolean loadMore) {
        // An empty response means no more history, for fresh and paged loads alike.
        if (array == null || array.size() == 0) {
            mKLineChartView.setLoadMoreEnd();
            return;
        }

        JsonArray firstItem = array.get(0).getAsJsonArray();
        if (firstItem == null || firstItem.size() == 0) {
            return;
        }

        // With three or more rows, the first two must be exactly one interval apart (monthly
        // excepted) or the response is dropped without touching the chart; e.g. at interval 60,
        // rows at 1200 and 1260 pass, 1200 and 1320 do not.
        if (array.size() > 2) {
            JsonArray secondItem = array.get(1).getAsJsonArray();
            if (secondItem == null || secondItem.size() == 0) {
                return;
            }

            long firstTime = firstItem.get(0).getAsLong();
            long secondTime = secondItem.get(0).getAsLong();
            if (interval != 2592000 && (secondTime - firstTime != interval)) {
                return;
            }
        }

        final List<KLineEntry> list = KLineDataConverter.parseKLineList(array, interval);
        // For market type 2, each entry's volume is replaced by its value field.
        if (marketInfo.getType() == 2) {
            for (int i = 0; i < list.size(); ++i) {
                list.get(i).volume = list.get(i).value;
            }
        }
        if (!loadMore) {
            // Fresh data replaces the adapter and scrolls to the newest candle; fewer than 300
            // entries means history is exhausted.
            mKLineChartView.setScrollToEndColumn(true);
            adapter.setData(list);
            mKLineChartView.notifyChanged();
            if (adapter.getCount() < 300) {
                mKLineChartView.setLoadMoreEnd();
            } else {
                mKLineChartView.refreshComplete();
            }
            if (list.size() > 0) {
                // The delay to the next candle boundary is lastTime + interval - now, computed on
                // decimal strings; e.g. last 1200, interval 60, now 1230 gives 30 seconds.
                String lastTime = list.get(list.size() - 1).time;
                String nowTime = String.valueOf(DateUtils.currentServerTime());
                long delay = Long.parseLong(DecimalUtils.subtract(DecimalUtils.add(lastTime, String.valueOf(interval)).
                        toPlainString(), nowTime).toPlainString());
                scheduleKLineRefresh(delay, interval);
            }
        } else {
            // Older candles are prepended; paging stops once 3000 entries (300 × 10) are held.
            adapter.addHeaderData(list);
            if (adapter.getCount() >= 300 * 10) {
                mKLineChartView.setLoadMoreEnd();
            } else {
                mKLineChartView.refreshComplete();
            }
        }
    }

    /**
     * Builds the adapter and chart styling, then applies the positions stored by
     * loadChartSettings; main and sub positions outside 0–2 and 0–4 leave the chart's default, and
     * any coordinate position other than 0 selects mode 1.
     */
    private void initChart() {
        adapter = new KLineDataAdapter();
        mKLineChartView.setAdapter(adapter);
        mKLineChartView.setDateTimeFormatter(new ExtraMarker());
        mKLineChartView.setGridRows(4);
        mKLineChartView.setGridColumns(5);
        mKLineChartView.setIsChineseLanguage(LanguageUtils.isChinese());
        mKLineChartView.setTextTypeface(FontCache.getDinTypeface(this));
        mKLineChartView.resetChart();

        // Index settings are read once here; later changes arrive through
        // onIndexSettingUpdateEvent.
        indexSettingConfig = KLineIndexSettingManager.getKLineIndexSetting();
        adapter.setIndexSettingConfig(indexSettingConfig);

        if (mainDrawSelectedPosition == 0) {
            mKLineChartView.setMainDrawType(IndicatorType.MA);
        } else if (mainDrawSelectedPosition == 1) {
            mKLineChartView.setMainDrawType(IndicatorType.BOLL);
        } else if (mainDrawSelectedPosition == 2) {
            mKLineChartView.setMainDrawType(IndicatorType.NONE);
        }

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

        if (coordinateSelectedPosition == 0) {
            mKLineChartView.setMainDrawKLineMode(0);
        } else {
            mKLineChartView.setMainDrawKLineMode(1);
        }
    }

    /**
     * Folds deals into the end of the chart: each deal updates the candle its time falls in, opens
     * a new candle after the last one, or starts a full reload when it lands too far back or the
     * chart is empty.
     */
    private synchronized void mergeDealsToKLine(List<DealItem> recentDeals) {
        if (recentDeals == null) {
            return;
        }
        // Newest deal first in the list: folded oldest first, the last candle closes on the newest.
        for (int i = recentDeals.size() - 1; i >= 0; i--) {
            DealItem item = recentDeals.get(i);
            final String dealPrice = item.getPrice();
            final String dealAmount = item.getAmount();
            // The deal time is narrowed to int before it is compared as a decimal string.
            final String dealTime = String.valueOf((int) item.getTime());
            // Skips deals older than the last fresh request, since their trades are already in the
            // fetched candles.
            if (DecimalUtils.compareStrings(String.valueOf(lastRequestTime), dealTime) > 0) {
                continue;
            }
            if (adapter.getCount() > 0) {
                KLineEntry lastEntry = (KLineEntry) adapter.getItem(adapter.getCount() - 1);
                String lastTime = lastEntry.time;
                // Monthly candles group by calendar month: a deal in the same month updates the
                // last candle, otherwise a new one starts at the deal time.
                if (interval == 2592000) {
                    if (DateUtils.isSameMonth(Long.parseLong(lastTime), Long.parseLong(dealTime))) {
                        KLineDataConverter.updateKLineEntity(lastEntry, dealPrice, dealAmount, marketInfo.getType() == 1);
                        adapter.changeItem(adapter.getCount() - 1, lastEntry);
                    } else {
                        KLineEntry newEntry = KLineDataConverter.createEmptyKLineAt(lastEntry, dealTime, interval);
                        KLineDataConverter.updateKLineEntity(newEntry, dealPrice, dealAmount, marketInfo.getType() == 1);
                        adapter.addItem(adapter.getCount(), newEntry);
                    }
                } else if (DecimalUtils.compareStrings(dealTime, lastTime) >= 0) {
                    //位于折线图最后一个结点的后端,计算时间差
                    String timeInterval = DecimalUtils.subtract(dealTime, lastTime).toPlainString();
                    // Example at interval 60 with the last candle at 1200: a deal at 1250 (gap 50)
                    // updates it, and a deal at 1265 (gap 65) opens the next candle, built from
                    // the last one.
                    if (DecimalUtils.compareStrings(timeInterval, String.valueOf(interval)) < 0) {
                        KLineDataConverter.updateKLineEntity(lastEntry, dealPrice, dealAmount, marketInfo.getType() == 1);
                        adapter.changeItem(adapter.getCount() - 1, lastEntry);
                    } else if (DecimalUtils.compareStrings(timeInterval, String.valueOf(interval)) >= 0) {
                        KLineEntry newEntry = KLineDataConverter.createNextEmptyKLine(lastEntry, interval);
                        KLineDataConverter.updateKLineEntity(newEntry, dealPrice, dealAmount, marketInfo.getType() == 1);
                        adapter.addItem(adapter.getCount(), newEntry);
                    }
                } else {
                    //位于折线图最后一个结点的前端
                    String timeInterval = DecimalUtils.subtract(lastTime, dealTime).toPlainString();
                    if (DecimalUtils.compareStrings(timeInterval, String.valueOf(interval)) < 0) {
                        // A late deal less than one interval before the last candle's start is
                        // added to the second-to-last candle.
                        KLineEntry lastButOne = (KLineEntry) adapter.getItem(adapter.getCount() - 2);
                        if (lastButOne != null) {
                            KLineDataConverter.updateKLineEntity(lastButOne, dealPrice, dealAmount, marketInfo.getType() == 1);
                            adapter.changeItem(adapter.getCount() - 2, lastButOne);
                        }
                    } else {
                        // Anything further back starts a full reload, which clears dataLoaded.
                        loadKLineData(false);
                    }
                }
            } else {
                // With no candles yet, the chart is reloaded instead of building a candle from a
                // deal.
                loadKLineData(false);
            }
        }
    }

    private void loadChartSettings() {
        // Saved interval and indicator positions; interval must be set before the first request
        // builds its window.
        settingBean = KLineDataConverter.getKLineSetting();
        intervalCheckedPosition = settingBean.getIntervalCheckedPosition();
        interval = settingBean.getInterval();
        mainDrawSelectedPosition = settingBean.getMainDrawSelectedPosition();
        subDrawSelectedPosition = settingBean.getSubDrawSelectedPosition();
        coordinateSelectedPosition = settingBean.getCoordinateSelectedPosition();
    }

    /**
     * Replaces any running timer, then after delay seconds and every period seconds appends one
     * empty candle once server time has passed a boundary; with period equal to interval, ticks
     * follow the candle boundaries.
     */
    private void scheduleKLineRefresh(long delay, int period) {
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }

        if (intervalDisposable == null) {
            intervalDisposable = Observable.interval(delay, period, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (adapter.getCount() > 0) {
                                KLineEntry lastEntry = (KLineEntry) adapter.getItem(adapter.getCount() - 1);
                                String lastTime = lastEntry.time;
                                String nowTime = String.valueOf(DateUtils.currentServerTime());

                                KLineEntry entry;
                                if (interval == 2592000) {
                                    if (DateUtils.isSameMonth(Long.parseLong(lastTime), Long.parseLong(nowTime))) {
                                        return;
                                    }
                                    entry = KLineDataConverter.createEmptyKLineAt(lastEntry, nowTime, interval);
                                } else {
                                    String timeInterval = DecimalUtils.subtract(nowTime, lastTime).toPlainString();
                                    // No candle is added while now is before the last candle or
                                    // less than one interval after it; e.g. last 1200, interval
                                    // 60: now 1259 returns, now 1260 appends.
                                    if (DecimalUtils.compareStrings(nowTime, lastTime) < 0 ||
                                            DecimalUtils.compareStrings(timeInterval, String.valueOf(interval)) < 0) {
                                        return;
                                    }
                                    entry = KLineDataConverter.createNextEmptyKLine(lastEntry, interval);
                                }
                                adapter.addItem(adapter.getCount(), entry);
                            }
                        }
                    });
        }
    }

    private void showMarketName() {
        // Works on a local copy; marketName stays null when there is no market.
        PerpetualMarketInfo marketInfo = this.marketInfo;
        if (marketInfo == null) {
            return;
        }
        marketName = marketInfo.getName();
        mTvMarketType.setText(marketName);
    }
}
