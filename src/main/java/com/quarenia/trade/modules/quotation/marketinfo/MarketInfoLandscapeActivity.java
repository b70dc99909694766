/*
 * Shows one market's price history as a landscape candlestick chart. Candles are fetched over HTTP
 * in pages of up to 300, and pushed deals keep the newest candle current. The first load, every
 * interval tab, every scroll back and every reconnect go through loadKLineData, then
 * requestKLineData, then handleKLineResponse. Deal batches arrive through EventBus in
 * onDealUpdate. They are kept newest first in mDealList, capped at 100, and reposted as merge
 * events, which mergeDealsIntoKLine applies only after a fresh load has succeeded. A repeating
 * timer appends an empty candle when a new period starts, and it is disposed on finish or on a
 * stop event.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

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
import com.quarenia.trade.event.StopExchangeDataServiceEvent;
import com.quarenia.trade.event.quotation.DealMergeToKLineEvent;
import com.quarenia.trade.event.quotation.KLineIndexSettingUpdateEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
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
import com.quarenia.trade.utils.MarginMarketUtils;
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

import unnamed.DepthConfig;
import unnamed.ExtraMarker;
import unnamed.IndicatorType;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class MarketInfoLandscapeActivity extends BaseActivity {

    /**
     * Candles per page. The request window spans KLINE_LOAD_COUNT - 1 intervals. A fresh page
     * shorter than this marks load-more as ended.
     */
    private static final int KLINE_LOAD_COUNT = 300;

    @BindView(R.id.tv_market_type)
    TextView mTvMarketType;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.k_line_chart_view)
    KLineChartView mKLineChartView;
    @BindView(R.id.k_line_tab_layout)
    KLineChartTabLayout mKLineChartTabLayout;
    @BindView(R.id.tv_margin)
    TextView mTvMargin;

    private KLineDataAdapter mChartAdapter;
    private KLineSettingBean mKLineSetting;
    /**
     * Tab index of the chosen interval. Index 0 switches the main chart to a line instead of
     * candles when the next load succeeds.
     */
    private int mIntervalCheckedPosition;
    /**
     * Candle period in seconds, used for request windows, the spacing check and deal merging. The
     * value 2592000 is handled as monthly candles, which are compared by calendar month instead of
     * by difference.
     */
    private int mInterval;
    private int mMainDrawSelectedPosition;
    private int mSubDrawSelectedPosition;
    private int mCoordinateSelectedPosition;
    private KLineIndexSettingConfig mIndexSettingConfig;
    /**
     * Request window bounds in seconds. For load-more, mEndTime sits one interval before the
     * oldest loaded candle.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * False while a fresh load is pending and true after it succeeds. Merge events are ignored
     * while it is false.
     */
    private boolean mDataLoaded;
    /**
     * Server time taken just before the last fresh request was sent. mergeDealsIntoKLine skips any
     * deal older than this.
     */
    private long mLastRequestTime;
    /**
     * Timer that appends empty candles. It is replaced on each fresh load and disposed in finish
     * or on StopExchangeDataServiceEvent.
     */
    private Disposable mIntervalTimer;
    /**
     * Set in updateMarketHeader. Until then it is null, so onDealUpdate drops every batch.
     */
    private String mMarket;

    /**
     * When true, the next deal batch replaces mDealList instead of being prepended.
     */
    private boolean mNeedReloadDeals;
    /**
     * Newest deal first, trimmed to 100 entries after each update. The whole list is merged after
     * each successful fresh load.
     */
    private final List<DealItem> mDealList = new ArrayList<>();
    private MarketInfoItem mMarketInfo;

    /**
     * Returns RESULT_OK with an empty Intent to the caller, then closes the screen.
     */
    private void exitWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_info_landscape;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // May be null. In that case updateMarketHeader and loadKLineData return at once, so
        // nothing is shown or loaded.
        mMarketInfo = (MarketInfoItem) intent.getSerializableExtra("marketInfo");
        // Copies the stored interval and selector positions into fields; initKLineChart reads the
        // position fields to set the chart modes.
        readKLineSettings();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void finish() {
        // Stops the candle timer so no empty candles are added after the screen starts closing.
        if (mIntervalTimer != null && !mIntervalTimer.isDisposed()) {
            mIntervalTimer.dispose();
            mIntervalTimer = null;
        }
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealMergeToKLineEvent(DealMergeToKLineEvent event) {
        // Merging waits for the first successful fetch; deals received before that are kept in
        // mDealList and merged when the first fetch succeeds (requestKLineData).
        if (mDataLoaded && event.getType() == 2) {
            // Only the deals carried by the event are folded in. onDealUpdate posts the whole
            // buffer after a reload, or just the new batch otherwise.
            mergeDealsIntoKLine(event.getRecentDealList());
        }
    }

    /**
     * 成交数据更新
     *
     * @param mEvent 用于接收成交数据更新推送的 EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealUpdate(DealUpdateEvent mEvent) {
        List<DealItem> eventDealList = mEvent.getDealList();
        String eventMarket = mEvent.getMarket();
        // 接收到的和需要显示的数据不是同一市场的，不进行处理
        if (StringUtils.isNullString(eventMarket) || !eventMarket.equals(mMarket)) {
            return;
        }
        // 如果没有收到推送数据，则不进行数据处理
        if (!CollectionUtils.isCollectionNotEmpty(eventDealList)) {
            return;
        }

        // After a (re)subscribe the first batch replaces the buffer, dropping deals kept from
        // before. onWsConnected and requestData set this flag.
        if (mNeedReloadDeals) {
            // Reload branch: the buffer becomes this batch alone, it is sorted, and the whole of
            // it is posted for merging.
            mDealList.clear();
            mDealList.addAll(eventDealList);
            mNeedReloadDeals = false;
            Collections.sort(mDealList);
            EventBus.getDefault().post(new DealMergeToKLineEvent(mDealList, 2));
        } else {
            // Normal branch: the sorted batch goes in front of the buffer. Only the batch is
            // posted, so deals that were already merged are not folded in twice.
            Collections.sort(eventDealList);
            mDealList.addAll(0, eventDealList);
            EventBus.getDefault().post(new DealMergeToKLineEvent(eventDealList, 2));
        }

        // Keeps the first 100 entries, which are the newest, and removes from the end so indexes
        // stay valid. For example, 130 entries lose indexes 129 down to 100.
        if (mDealList.size() > 100) {
            for (int i = mDealList.size() - 1; i > 99; i--) {
                mDealList.remove(i);
            }
        }
    }

    /**
     * k线设置更新事件
     *
     * @param mEvent k线设置更新事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexSettingUpdateEvent(KLineIndexSettingUpdateEvent mEvent) {
        // Makes the adapter re-read its index settings, for example after
        // KLineIndexSettingActivity saves changes. mChartAdapter must already exist from
        // initKLineChart.
        mChartAdapter.notifyIndexSettingChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exitWithResult sets the result and finishes. The key is then still passed on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopExchangeDataServiceEvent(StopExchangeDataServiceEvent event) {
        // Only the candle timer stops here; the loaded candles and the deal subscription stay as
        // they are.
        if (mIntervalTimer != null && !mIntervalTimer.isDisposed()) {
            mIntervalTimer.dispose();
            mIntervalTimer = null;
        }
    }

    /**
     * 推送连接成功后，重新加载 K 线并订阅成交数据
     *
     * @param mEvent 推送连接成功事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(WsConnectedEvent mEvent) {
        // After a reconnect, candles are reloaded fresh and the flag makes the first new deal
        // batch replace the buffer. The deal subscription uses mMarket from updateMarketHeader.
        loadKLineData(false);
        mNeedReloadDeals = true;
        DepthConfig.getInstance().subscribeDeal(mMarket);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        EventBus.getDefault().register(this);
        // Changing the interval clears the chart and does a fresh load with the new period. The
        // tab position decides line or candle mode when that load succeeds.
        mKLineChartTabLayout.setOnTabClickListener(new KLineChartTabLayout.OnIntervalSelectListener() {
            @Override
            public void onIntervalSelected(int checkedPosition, int interval) {
                mKLineChartView.resetChart();
                mIntervalCheckedPosition = checkedPosition;
                mInterval = interval;
                mKLineChartView.showLoading();
                loadKLineData(false);
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketInfoLandscapeActivity.this.exitWithResult();
            }
        });
        // Each selector option applies one chart mode and closes the selector. Sub-draw options 0
        // to 3 pass their number to setChildDraw, and option 4 hides the sub chart. These choices
        // are only applied to the view here.
        mKLineChartTabLayout.setOnIndexSelectedListener(new IndexSelectorView.OnIndexSelectedListener() {
            @Override
            public void onSettingsClick() {
                KLineIndexSettingActivity.start(MarketInfoLandscapeActivity.this);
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
        // Scrolling back past the oldest candle asks for the previous page.
        mKLineChartView.setLoadMoreListener(new KLineChartView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(KLineChartView chart) {
                loadKLineData(true);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        initKLineChart();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Sets mMarket, which the subscription and deal filtering need, so it runs first. The flag
        // is set before subscribing so the first batch replaces the buffer.
        updateMarketHeader();
        mNeedReloadDeals = true;
        DepthConfig.getInstance().subscribeDeal(mMarket);
        loadKLineData(false);
    }

    /**
     * Sets the title to sell/buy, for example "AAA/BBB". The leverage label, for example "10X",
     * shows only for a margin market whose leverage is above 0 and is hidden in every other case.
     */
    private void updateMarketHeader() {
        if (mMarketInfo == null) {
            return;
        }

        mMarket = mMarketInfo.getMarket();
        String buyAssetType = mMarketInfo.getBuyAssetType();
        String sellAssetType = mMarketInfo.getSellAssetType();

        mTvMarketType.setTextSize(20);
        mTvMarketType.setText(sellAssetType + "/" + buyAssetType);

        String market = mMarketInfo.getMarket();
        boolean isFuture = MarginMarketUtils.hasMarginMarket(market);
        if (isFuture) {
            MarginMarket marginMarket = MarginMarketUtils.getMarginMarket(market);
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

    /**
     * Reads the stored K-line setting into the interval and position fields; it does not touch the
     * view.
     */
    private void readKLineSettings() {
        mKLineSetting = KLineDataConverter.getKLineSetting();
        mIntervalCheckedPosition = mKLineSetting.getIntervalCheckedPosition();
        mInterval = mKLineSetting.getInterval();
        mMainDrawSelectedPosition = mKLineSetting.getMainDrawSelectedPosition();
        mSubDrawSelectedPosition = mKLineSetting.getSubDrawSelectedPosition();
        mCoordinateSelectedPosition = mKLineSetting.getCoordinateSelectedPosition();
    }

    /**
     * Builds the adapter and applies grid, language, font and index settings. It then maps the
     * stored positions onto chart modes.
     */
    private void initKLineChart() {
        mChartAdapter = new KLineDataAdapter();
        mKLineChartView.setAdapter(mChartAdapter);
        mKLineChartView.setDateTimeFormatter(new ExtraMarker());
        mKLineChartView.setGridRows(4);
        mKLineChartView.setGridColumns(5);
        mKLineChartView.setIsChineseLanguage(LanguageUtils.isChinese());
        mKLineChartView.setTextTypeface(FontCache.getDinTypeface(this));
        mKLineChartView.resetChart();

        mIndexSettingConfig = KLineIndexSettingManager.getKLineIndexSetting();
        mChartAdapter.setIndexSettingConfig(mIndexSettingConfig);

        // Main position 0 is MA, 1 is BOLL and 2 is NONE. Any other value leaves the chart's main
        // mode unchanged.
        if (mMainDrawSelectedPosition == 0) {
            mKLineChartView.setMainDrawType(IndicatorType.MA);
        } else if (mMainDrawSelectedPosition == 1) {
            mKLineChartView.setMainDrawType(IndicatorType.BOLL);
        } else if (mMainDrawSelectedPosition == 2) {
            mKLineChartView.setMainDrawType(IndicatorType.NONE);
        }

        // Sub positions 0 to 3 go to setChildDraw as they are, and 4 hides the sub chart.
        if (mSubDrawSelectedPosition == 0) {
            mKLineChartView.setChildDraw(0);
        } else if (mSubDrawSelectedPosition == 1) {
            mKLineChartView.setChildDraw(1);
        } else if (mSubDrawSelectedPosition == 2) {
            mKLineChartView.setChildDraw(2);
        } else if (mSubDrawSelectedPosition == 3) {
            mKLineChartView.setChildDraw(3);
        } else if (mSubDrawSelectedPosition == 4) {
            mKLineChartView.hideChildDraw();
        }

        // Coordinate position 0 selects mode 0; any other value selects mode 1.
        if (mCoordinateSelectedPosition == 0) {
            mKLineChartView.setMainDrawKLineMode(0);
        } else {
            mKLineChartView.setMainDrawKLineMode(1);
        }
    }

    private void loadKLineData(final boolean isLoadMore) {
        if (mMarketInfo == null) {
            return;
        }

        mKLineChartView.showLoading();

        // Price decimals on the scale follow the buy asset's number of places.
        mKLineChartView.setScaleDecimal(mMarketInfo.getBuyAssetTypePlaces());

        if (isLoadMore) {
            // If no candles are loaded yet, a load-more reuses the previous mEndTime.
            if (mChartAdapter != null && mChartAdapter.getCount() > 0) {
                if (mChartAdapter.getItem(0) != null) {
                    // For example, with the oldest candle at 100000 and an interval of 60,
                    // mEndTime is 99940 and mStartTime is 99940 - 60*299 = 82000.
                    mEndTime = Long.parseLong(((KLineEntry) mChartAdapter.getItem(0)).time) - mInterval;
                }
            }
        } else {
            // A fresh load clears mDataLoaded so merge events wait, re-enables load-more, and ends
            // the window at the device's current time in seconds.
            mDataLoaded = false;
            mKLineChartView.resetLoadMoreEnd();
            mEndTime = System.currentTimeMillis() / 1000;
        }
        // The window covers 300 candle start times, inclusive. For example, an interval of 60
        // gives a span of 17940 seconds.
        mStartTime = mEndTime - mInterval * (KLINE_LOAD_COUNT - 1);
        final String market = mMarketInfo.getMarket();
        requestKLineData(market, mStartTime, mEndTime, mInterval, isLoadMore);
    }

    private void requestKLineData(final String market, long startTime, long endTime, int interval,
                                  final boolean isLoadMore) {
        // Taken before sending, so it becomes mLastRequestTime on success.
        final long now = DateUtils.currentServerTime();
        HttpClient.getInstance().getApi()
                .fetchExchangeKLineData(market, startTime, endTime, interval)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonArray>>() {

                    @Override
                    public void onError(ResponseError mResponseError) {
                        // Drops results whose request market is not the current market.
                        if (!mMarketInfo.getMarket().equals(market)) {
                            return;
                        }
                        ToastUtils.show(mResponseError.getMessage());
                        // Ends the chart's loading state after showing the error message.
                        mKLineChartView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonArray> mJsonArrayResult) {
                        if (!mMarketInfo.getMarket().equals(market)) {
                            return;
                        }
                        JsonArray lines = mJsonArrayResult.getData();
                        // Position 0 shows a line instead of candles.
                        mKLineChartView.setMainDrawLine(mIntervalCheckedPosition == 0);
                        handleKLineResponse(lines, isLoadMore);
                        // A load-more that finishes after data is loaded leaves mLastRequestTime
                        // and the deal buffer alone.
                        if (isLoadMore && mDataLoaded) {
                            return;
                        }
                        // The time is captured before the request was sent, so deals earlier than
                        // the request are assumed to be in the fetched candles already. The merge
                        // skips them.
                        mLastRequestTime = now;
                        mDataLoaded = true;
                        // Deals that arrived while loading were only buffered (onDealUpdate); they
                        // are merged now that candles exist.
                        mergeDealsIntoKLine(mDealList);
                    }
                });
    }

    /**
     * Each row is a JSON array whose element 0 is the candle time in seconds. An empty response
     * ends load-more. A malformed or wrongly spaced response is dropped without changing the
     * chart.
     */
    private void handleKLineResponse(JsonArray lines, boolean isLoadMore) {
        // 返回数据为空时，不再加载更多
        if (lines == null || lines.size() == 0) {
            mKLineChartView.setLoadMoreEnd();
            return;
        }
        JsonArray firstKLine = lines.get(0).getAsJsonArray();
        if (firstKLine == null || firstKLine.size() == 0) {
            return;
        }
        // 返回多于两条数据时，校验前两条 K 线的时间间隔是否与周期一致
        if (lines.size() > 2) {
            JsonArray secondKLine = lines.get(1).getAsJsonArray();
            if (secondKLine == null || secondKLine.size() == 0) {
                return;
            }
            // For example, with an interval of 300 and rows at 1000 and 1060, the gap is 60, not
            // 300, so the whole response is dropped. Monthly data skips this check.
            long firstKLineTime = firstKLine.get(0).getAsLong();
            long secondKLineTime = secondKLine.get(0).getAsLong();
            // 月 K 除外
            if (mInterval != 2592000 && (secondKLineTime - firstKLineTime) != mInterval) {
                return;
            }
        }

        List<KLineEntry> data = KLineDataConverter.parseKLineList(lines, mInterval);
        if (!isLoadMore) {
            // A fresh load replaces all candles and scrolls to the newest one.
            mKLineChartView.setScrollToEndColumn(true);

            mChartAdapter.setData(data);
            mKLineChartView.notifyChanged();
            // Fewer than 300 candles means the server has nothing older, so load-more is turned
            // off.
            if (mChartAdapter.getCount() < KLINE_LOAD_COUNT) {
                mKLineChartView.setLoadMoreEnd();
            } else {
                mKLineChartView.refreshComplete();
            }

            // 定时在下一个周期开始时追加新的 K 线
            if (data.size() > 0) {
                // Delay = last candle time + interval - server now. For example, 1200 + 60 - 1230
                // gives a first tick after 30 seconds.
                String kLineTime = data.get(data.size() - 1).time;
                String newKLineTimeStr = String.valueOf(DateUtils.currentServerTime());
                scheduleKLineRefresh(Long.parseLong(DecimalUtils
                        .subtract(DecimalUtils.add(kLineTime, String.valueOf(mInterval))
                                .toPlainString(), newKLineTimeStr).toPlainString()), mInterval);
            }
        } else {
            // Older candles go in front. Load-more stops once 3000 candles are held.
            mChartAdapter.addHeaderData(data);
            if (mChartAdapter.getCount() >= (3000)) {
                mKLineChartView.setLoadMoreEnd();
            } else {
                mKLineChartView.refreshComplete();
            }
        }
    }

    /**
     * Folds deals into the newest candle or the one before it, or opens new candles. A deal that
     * fits neither case triggers a fresh reload.
     */
    private synchronized void mergeDealsIntoKLine(List<DealItem> dealList) {
        if (dealList == null) {
            return;
        }
        // Newest deal first in the list: folded oldest first, the last candle closes on the newest.
        for (int i = dealList.size() - 1; i >= 0; i--) {
            DealItem dealItem = dealList.get(i);
            String price = dealItem.getPrice();
            String amount = dealItem.getAmount();
            // The deal time is truncated to int seconds so it can be compared with candle times as
            // decimal strings.
            String time = String.valueOf((int) dealItem.getTime());

            // 成交时间早于 K 线数据请求时间时，丢弃
            if (DecimalUtils.compareStrings(String.valueOf(mLastRequestTime), time) > 0) {
                continue;
            }

            if (mChartAdapter.getCount() > 0) {
                KLineEntry lastKLine = (KLineEntry) mChartAdapter.getItem(mChartAdapter.getCount() - 1);
                String lastKLineTimeStr = lastKLine.time; // 时间戳为秒
                KLineEntry newKLine;
                // Monthly candles: a deal in the same calendar month as the last candle updates
                // it; otherwise a candle is created at the deal's time.
                if (mInterval == 2592000) {
                    // 如果是月 K 线，只需要判断是否是同一月
                    if (DateUtils.isSameMonth(Long.parseLong(lastKLineTimeStr),
                            Long.parseLong(time))) {
                        // 合并入原 K 线
                        KLineDataConverter.updateKLineEntity(lastKLine, price, amount, true);
                        mChartAdapter.changeItem(mChartAdapter.getCount() - 1, lastKLine);
                    } else {
                        // 生成新的 K 线
                        newKLine = KLineDataConverter.createEmptyKLineAt(lastKLine, time, mInterval);
                        KLineDataConverter.updateKLineEntity(newKLine, price, amount, true);
                        mChartAdapter.addItem(mChartAdapter.getCount(), newKLine);
                    }
                } else {
                    // 不是月 K 线，判断时间差
                    // 成交时间比最近 k 线时间新
                    if (DecimalUtils.compareStrings(time, lastKLineTimeStr) >= 0) {
                        // 时间差
                        String difference = DecimalUtils.subtract(time, lastKLineTimeStr).toPlainString();
                        // 相差不到一个时间单位，则合并入原 K 线
                        if (DecimalUtils.compareStrings(difference, String.valueOf(mInterval)) < 0) {
                            // For example, with the last candle at 1200 and an interval of 60, a
                            // deal at 1250 has a gap of 50, so it updates that candle.
                            KLineDataConverter.updateKLineEntity(lastKLine, price, amount, true);
                            mChartAdapter.changeItem(mChartAdapter.getCount() - 1, lastKLine);
                        } else if (DecimalUtils.compareStrings(difference, String.valueOf(mInterval)) >= 0) {
                            // 相差一个时间单位及以上，则生成新的 K 线
                            newKLine = KLineDataConverter.createNextEmptyKLine(lastKLine, mInterval);
                            // With a deal at 1330 the gap is 130, which is at least 60, so one
                            // candle is built from the last one by createNextEmptyKLine and the
                            // deal is applied to it.
                            KLineDataConverter.updateKLineEntity(newKLine, price, amount, true);
                            mChartAdapter.addItem(mChartAdapter.getCount(), newKLine);
                        }
                    } else {
                        // 如果成交时间比最近 k 线时间旧
                        // 时间差
                        String difference = DecimalUtils.subtract(lastKLineTimeStr, time).toPlainString();
                        // 不到一个时间单位
                        if (DecimalUtils.compareStrings(difference, String.valueOf(mInterval)) < 0) {
                            // A deal less than one interval older than the last candle belongs to
                            // the candle before it.
                            KLineEntry relativeKLine = (KLineEntry) mChartAdapter.getItem(mChartAdapter.getCount() - 2);
                            if (relativeKLine != null) {
                                KLineDataConverter.updateKLineEntity(relativeKLine, price, amount, true);
                                mChartAdapter.changeItem(mChartAdapter.getCount() - 2, relativeKLine);
                            }
                        } else { // 重新加载
                            // Older deals that fit no candle cause a fresh reload, which clears
                            // mDataLoaded until it succeeds.
                            loadKLineData(false);
                        }
                    }
                }
            } else {
                // k 线为空
                // 重新加载
                loadKLineData(false);
            }
        }
    }

    /**
     * Disposes any previous timer so only one timer appends candles, then starts a new one.
     */
    private void scheduleKLineRefresh(long delay, int interval) {
        if (mIntervalTimer != null && !mIntervalTimer.isDisposed()) {
            mIntervalTimer.dispose();
            mIntervalTimer = null;
        }
        if (mIntervalTimer == null) {
            // The first tick comes after the delay in seconds, then one per interval. Ticks are
            // handled on the main thread.
            mIntervalTimer = Observable.interval(delay, interval, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long mLong) throws Exception {
                            // 进入新周期时追加一根空 K 线
                            if (mChartAdapter.getCount() > 0) {
                                KLineEntry lastKLine = (KLineEntry) mChartAdapter.getItem(mChartAdapter.getCount() - 1);
                                String lastKLineTimeStr = lastKLine.time;
                                String newKLineTimeStr = String.valueOf(DateUtils.currentServerTime());
                                KLineEntry emptyKLine;
                                if (mInterval == 2592000) {
                                    if (DateUtils.isSameMonth(Long.parseLong(lastKLineTimeStr),
                                            Long.parseLong(newKLineTimeStr))) {
                                        return;
                                    }
                                    // For monthly candles the new empty candle is placed at the
                                    // current server time once the month has changed.
                                    emptyKLine = KLineDataConverter.createEmptyKLineAt(lastKLine, newKLineTimeStr, mInterval);
                                } else {
                                    String difference = DecimalUtils.subtract(newKLineTimeStr, lastKLineTimeStr).toPlainString();
                                    if (DecimalUtils.compareStrings(newKLineTimeStr, lastKLineTimeStr) >= 0 &&
                                            DecimalUtils.compareStrings(difference, String.valueOf(mInterval)) >= 0) {
                                        emptyKLine = KLineDataConverter.createNextEmptyKLine(lastKLine, mInterval);
                                    } else {
                                        return;
                                    }
                                }
                                mChartAdapter.addItem(mChartAdapter.getCount(), emptyKLine);
                            }
                        }
                    });
        }
    }
}
