/*
 * Shows an index market's price chart next to the exchanges and weights that make up the index,
 * and lets the user switch the index market and the K-line interval. The market list and the
 * per-market config come over HTTP. The config fills the weight list and then starts a K-line
 * request keyed by the market name with "_INDEX" appended. Live deals for that same key arrive as
 * events and either update the newest candles in place or wait in a buffer until the first K-line
 * response lands, tracked by dataReady and needReload. A repeating timer appends empty candles as
 * bar periods pass, and load-more requests prepend older candles.
 */
package com.quarenia.trade.modules.assets.margin.indexprice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.klinechart.KLineIndexSettingConfig;
import com.quarenia.klinechart.KLineDataAdapter;
import com.quarenia.klinechart.KLineEntry;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.DealUpdateEvent;
import com.quarenia.trade.event.quotation.WsConnectedEvent;
import com.quarenia.trade.model.assets.margin.IndexPriceConfigBean;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.KLineIndexSettingManager;
import com.quarenia.trade.utils.KLineDataConverter;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.DepthConfig;
import io.reactivex.Observable;
import unnamed.SingleChoiceDialog;
import io.reactivex.functions.Consumer;
import unnamed.ExtraMarker;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements the interval listener so that tab clicks in the chart footer arrive in
 * onIntervalSelected.
 */
public class IndexPriceActivity extends BaseActivity implements KLineChartTabLayout.OnIntervalSelectListener {
    /**
     * 列表头部为市场切换视图，K线图放在 footer 中
     */
    @BindView(R.id.lv_exchange_weight)
    ListView mLvExchangeWeight;

    TextView titleText;
    ImageView arrowImage;
    LinearLayout headerLayout;

    KLineChartTabLayout tabLayout;
    KLineChartView chartView;

    /**
     * Deals held back while a full reload is in flight. onDealUpdate sorts them and caps them at
     * 100, and fetchKLineData replays them once candles arrive. The list is cleared only when
     * needReload is set.
     */
    private final ArrayList<DealItem> dealItems = new ArrayList<>();

    private KLineDataAdapter chartAdapter;

    private KLineSettingBean klineSetting;
    /**
     * Tab index of the chosen interval; position 0 makes the chart draw a line instead of candles.
     */
    private int intervalPosition;
    /**
     * Bar length in seconds, matching the second-based endTime and the timer's TimeUnit.SECONDS;
     * 2592000 is handled as the monthly bar, matched by calendar month rather than by fixed
     * spacing.
     */
    private int interval;

    private IndexPriceExchangeWeightAdapter exchangeWeightAdapter;
    private List<IndexPriceConfigBean.SourcesBean> sources;

    private List<String> marketList;
    private String market;
    /**
     * The key for K-line requests, deal subscriptions and matching incoming deal events, while
     * config requests use the plain market.
     */
    private String indexMarket;
    private IndexPriceConfigBean indexPriceConfig;
    private KLineIndexSettingConfig indexSettingConfig;
    /**
     * Bounds of the most recent K-line request window, in seconds.
     */
    private long startTime;
    private long endTime;
    /**
     * False while a full reload is in flight. Deal events are only stored until a K-line
     * response arrives.
     */
    private boolean dataReady;

    /**
     * Server time captured just before the last successful K-line request was sent; deals earlier
     * than it are skipped because the response already covers them.
     */
    private long lastUpdateTime;
    private Disposable refreshDisposable;
    /**
     * Set whenever the deal subscription is made again, so the next deal batch replaces the buffer
     * instead of adding to it.
     */
    private boolean needReload;

    // 加载支持指数市场列表
    private void loadIndexMarkets() {
        // Only stores the list; onMarketClick does nothing until it has arrived and is non-empty.
        HttpClient.getInstance().getApi().fetchIndexMarketList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<List<String>>>() {

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<List<String>> result) {
                        IndexPriceActivity.this.marketList = result.getData();
                    }
                });
    }

    // 加载市场指数配置信息
    private void loadIndexPriceConfig(String marketName) {
        HttpClient.getInstance().getApi().fetchIndexPriceConfig(marketName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<IndexPriceConfigBean>>() {

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<IndexPriceConfigBean> result) {
                        // A null config leaves sources and the weight list as they were, and
                        // reloadKLine then returns at once because indexPriceConfig is null.
                        IndexPriceActivity.this.indexPriceConfig = result.getData();
                        if (IndexPriceActivity.this.indexPriceConfig != null) {
                            IndexPriceActivity.this.sources = indexPriceConfig.getSources();
                            exchangeWeightAdapter.setSources(sources);
                        }
                        // The chart waits for the config because it needs the price precision from
                        // it.
                        reloadKLine(false);
                    }
                });
    }

    /**
     * Requests a 300-bar window ending either now (full reload) or one interval before the oldest
     * loaded candle (load more). Example with interval 60 and endTime 1000000: startTime = 1000000
     * - 60 * 299 = 982060, and with both ends inclusive that spans 300 bars. On load more with an
     * empty adapter, the previous endTime is reused.
     */
    private void reloadKLine(boolean isLoadMore) {
        if (indexPriceConfig == null) {
            return;
        }
        chartView.resetSelection();
        chartView.setScaleDecimal(indexPriceConfig.getPrec());
        if (isLoadMore) {
            // 从当前最早一根K线之前继续加载
            if (chartAdapter != null && chartAdapter.getCount() > 0 && chartAdapter.getItem(0) != null) {
                endTime = Long.parseLong(((KLineEntry) chartAdapter.getItem(0)).time) - interval;
            }
        } else {
            // From here until this request's response arrives, deal events are buffered rather
            // than applied.
            dataReady = false;
            chartView.showLoading();
            long currentTime = System.currentTimeMillis() / 1000;
            endTime = currentTime;
        }
        startTime = endTime - (interval * 299);
        fetchKLineData(indexMarket, startTime, endTime, interval, isLoadMore);
    }

    private void fetchKLineData(String market, long startTime, long endTime, int interval,
                                boolean isLoadMore) {
        // Captured before the request is sent, so lastUpdateTime marks when the returned candles
        // were asked for rather than when they arrived.
        long serverTime = DateUtils.currentServerTime();
        HttpClient.getInstance().getApi().fetchExchangeKLineData(market, startTime, endTime, interval).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonArray>>() {

                    @Override
                    public void onError(ResponseError error) {
                        // The market parameter shadows the field; comparing it with the current
                        // indexMarket drops responses for a market the user has since switched
                        // away from.
                        if (!indexMarket.equals(market)) {
                            return;
                        }
                        ToastUtils.show(error.getMessage());
                        chartView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonArray> result) {
                        if (!indexMarket.equals(market)) {
                            return;
                        }
                        JsonArray data = result.getData();
                        // Candles are placed first, then buffered deals are replayed; dataReady is
                        // set before the replay so later deal events go straight to the chart.
                        chartView.setMainDrawLine(intervalPosition == 0);
                        applyKLineData(data, isLoadMore);
                        lastUpdateTime = serverTime;
                        dataReady = true;
                        updateKLineWithDeals(dealItems);
                    }
                });
    }

    /**
     * Turns the response rows into candles, replacing the chart on a full load or prepending on
     * load more; each row's first element is its timestamp.
     */
    private void applyKLineData(JsonArray data, boolean isLoadMore) {
        if (data == null || data.size() == 0) {
            chartView.setLoadMoreEnd();
            return;
        }

        JsonArray firstJsonArray = data.get(0).getAsJsonArray();
        if (firstJsonArray == null || firstJsonArray.size() == 0) {
            return;
        }

        // With more than two rows, the first two timestamps must be exactly one interval apart,
        // except for monthly bars whose length varies; otherwise the whole response is dropped.
        // For example, rows at 600 and 660 pass for interval 60 but not for interval 300.
        if (data.size() > 2) {
            JsonArray secondJsonArray = data.get(1).getAsJsonArray();
            if (secondJsonArray == null || secondJsonArray.size() == 0) {
                return;
            }
            long timestamp1 = firstJsonArray.get(0).getAsLong();
            long timestamp2 = secondJsonArray.get(0).getAsLong();
            if (interval != 2592000 && (timestamp2 - timestamp1) != interval) {
                return;
            }
        }

        List<KLineEntry> list = KLineDataConverter.parseKLineList(data, interval);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).ratio = 1.0f;
        }
        if (!isLoadMore) {
            chartView.setScrollToEndColumn(true);
            chartAdapter.setData(list);
            chartView.notifyChanged();
            // 如果数据不够300条，就不再加载数据
            if (chartAdapter.getCount() < 300) {
                chartView.setLoadMoreEnd();
            } else {
                chartView.refreshComplete();
            }
            // 启动定时器
            if (list.size() > 0) {
                String time = list.get(list.size() - 1).time;
                String serverTime = String.valueOf(DateUtils.currentServerTime());

                // Delay until the next bar opens is the last candle time plus one interval minus
                // the server time; for example, last 600, interval 60 and server time 630 give a
                // first tick after 30 seconds.
                time = DecimalUtils.add(time, String.valueOf(interval)).toPlainString();
                long delay = Long.parseLong(DecimalUtils.subtract(time, serverTime).toPlainString());
                scheduleRefresh(delay, interval);
            }
        } else {
            chartAdapter.addHeaderData(list);
            // Load more stops once 3000 candles are held.
            if (chartAdapter.getCount() >= 3000) {
                chartView.setLoadMoreEnd();
            } else {
                chartView.refreshComplete();
            }
        }
    }

    /**
     * Opens the screen for a market; handleIntent reads the same "market" extra.
     */
    public static void start(Context context, String market) {
        Intent intent = new Intent();
        intent.setClass(context, IndexPriceActivity.class);
        intent.putExtra("market", market);
        context.startActivity(intent);
    }

    /**
     * 根据成交记录更新KLine
     */
    private synchronized void updateKLineWithDeals(List<DealItem> dealItems) {
        if (dealItems == null) {
            return;
        }

        // Each deal is placed against the newest candle by time difference. Example with interval
        // 60 and the last candle at 600: a deal at 650 (difference 50) updates that candle; one at
        // 700 (difference 100) appends the next empty candle and fills it; one at 560 (40 earlier)
        // updates the candle before the last; and one 60 or more earlier triggers a full reload.
        for (int i = 0; i < dealItems.size(); i++) {
            DealItem dealItem = dealItems.get(i);
            String newPrice = dealItem.getPrice();
            String time = String.valueOf((int) dealItem.getTime());
            // 早于K线数据请求时间的成交记录跳过
            if (DecimalUtils.compareStrings(String.valueOf(lastUpdateTime), time) > 0) {
                continue;
            }
            if (chartAdapter.getCount() > 0) {
                KLineEntry lastLine = (KLineEntry) chartAdapter.getItem(chartAdapter.getCount() - 1);
                String lastLineTime = lastLine.time;
                // 月K线
                if (interval == 2592000) {
                    // Monthly bars vary in length, so the calendar month decides between updating
                    // and starting a new candle.
                    if (DateUtils.isSameMonth(Long.parseLong(lastLineTime), Long.parseLong(time))) {
                        // 如果是同一个月，就更新最后一条K线图
                        KLineDataConverter.updateKLineEntity(lastLine, newPrice, "1", true);
                        chartAdapter.changeItem(chartAdapter.getCount() - 1, lastLine);
                    } else {
                        // 如果不是一个月，就创建一个新的月K线
                        KLineEntry kLineEntity = KLineDataConverter.createEmptyKLineAt(lastLine, time, interval);
                        KLineDataConverter.updateKLineEntity(kLineEntity, newPrice, "1", true);
                        chartAdapter.addItem(chartAdapter.getCount(), kLineEntity);
                    }
                    continue;
                }
                if (DecimalUtils.compareStrings(time, lastLineTime) >= 0) {
                    String dif = DecimalUtils.subtract(time, lastLineTime).toPlainString();
                    // 两差小于一个K线图间距即更新
                    if (DecimalUtils.compareStrings(dif, String.valueOf(interval)) < 0) {
                        KLineDataConverter.updateKLineEntity(lastLine, newPrice, "1", true);
                        chartAdapter.changeItem(chartAdapter.getCount() - 1, lastLine);
                    } else if (DecimalUtils.compareStrings(dif, String.valueOf(interval)) >= 0) {
                        // 否则需要新增一个K线图
                        KLineEntry kLineEntity = KLineDataConverter.createNextEmptyKLine(lastLine, interval);
                        KLineDataConverter.updateKLineEntity(kLineEntity, newPrice, "1", true);
                        chartAdapter.addItem(chartAdapter.getCount(), kLineEntity);
                    }
                } else {
                    String dif = DecimalUtils.subtract(lastLineTime, time).toPlainString();
                    // dif < interval 时属于上一条K线图，更新之；否则重新加载K线
                    if (DecimalUtils.compareStrings(dif, String.valueOf(interval)) < 0) {
                        lastLine = (KLineEntry) chartAdapter.getItem(chartAdapter.getCount() - 2);
                        if (lastLine != null) {
                            KLineDataConverter.updateKLineEntity(lastLine, newPrice, "1", true);
                            chartAdapter.changeItem(chartAdapter.getCount() - 2, lastLine);
                        }
                    } else {
                        // reloadKLine only starts a request; the loop goes on with the remaining
                        // deals against the candles already shown.
                        reloadKLine(false);
                    }
                }
            } else {
                // With no candles yet there is nothing to attach the deal to, so the chart is
                // reloaded.
                reloadKLine(false);
            }
        }
    }

    /**
     * Reads the stored interval choice, which sets the window size of the first request.
     */
    private void loadKLineSetting() {
        klineSetting = KLineDataConverter.getKLineSetting();
        intervalPosition = klineSetting.getIntervalCheckedPosition();
        interval = klineSetting.getInterval();
    }

    /**
     * Any running timer is disposed first, so only one ticks at a time. Ticks run on the main
     * thread and read the interval field, not repeatInterval. They only append empty candles,
     * so time moves on even without trades.
     */
    private void scheduleRefresh(long delay, int repeatInterval) {
        if (refreshDisposable != null) {
            if (!refreshDisposable.isDisposed()) {
                refreshDisposable.dispose();
                refreshDisposable = null;
            }
        }
        if (refreshDisposable == null) {
            // Waits delay seconds for the first tick, then repeats every repeatInterval seconds;
            // the subscription ends when the activity is destroyed.
            refreshDisposable = Observable.interval(delay, repeatInterval, TimeUnit.SECONDS)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long o) throws Exception {
                            // 重新计算下一根新增K线的日期数据
                            if (chartAdapter.getCount() > 0) {
                                KLineEntry lastLine = (KLineEntry) chartAdapter.getItem(chartAdapter.getCount() - 1);
                                String lastLineTime = lastLine.time;
                                String time = String.valueOf(DateUtils.currentServerTime());
                                if (interval == 2592000) {
                                    // Within the same month nothing is added; crossing into a new
                                    // month starts an empty candle at the current server time.
                                    if (DateUtils.isSameMonth(Long.parseLong(lastLineTime), Long.parseLong(time))) {
                                    } else {
                                        // 如果不是一个月，就创建一个新的月K线
                                        KLineEntry kLineEntity = KLineDataConverter.createEmptyKLineAt(lastLine, time, interval);
                                        chartAdapter.addItem(chartAdapter.getCount(), kLineEntity);
                                    }
                                } else {
                                    String dif = DecimalUtils.subtract(time, lastLineTime).toPlainString();
                                    // An empty candle is appended only when the server time is at
                                    // least one interval past the last candle, and each tick adds
                                    // at most one candle.
                                    if (DecimalUtils.compareStrings(time, lastLineTime) >= 0 && DecimalUtils.compareStrings(dif, String.valueOf(interval)) >= 0) {
                                        // 超过一个K线间距，新增一个K线图
                                        KLineEntry kLineEntity = KLineDataConverter.createNextEmptyKLine(lastLine, interval);
                                        chartAdapter.addItem(chartAdapter.getCount(), kLineEntity);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_chart;
    }

    @Override
    protected int getTitleResId() {
        return R.string.coin_index_price;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        market = intent.getStringExtra("market");
        indexMarket = market + "_INDEX";
    }

    @Override
    protected void initViews() {
        super.initViews();
        View headerView = View.inflate(this, R.layout.header_exchange_weight, null);
        View footerView = View.inflate(this, R.layout.footer_index_chart, null);
        titleText = headerView.findViewById(R.id.tv_market_title);
        arrowImage = headerView.findViewById(R.id.img_down_arrow);
        headerLayout = headerView.findViewById(R.id.ll_header_layout);
        tabLayout = footerView.findViewById(R.id.kline_tab_layout);
        chartView = footerView.findViewById(R.id.kline_chart_view);

        mLvExchangeWeight.addHeaderView(headerView);
        mLvExchangeWeight.addFooterView(footerView);

        chartView.setShowVolume(false);
        chartView.initChart();
        titleText.setText(market);
        exchangeWeightAdapter = new IndexPriceExchangeWeightAdapter(this);
        mLvExchangeWeight.setAdapter(exchangeWeightAdapter);

        // The interval is loaded before the chart adapter is created and before any request is
        // built.
        loadKLineSetting();
        chartAdapter = new KLineDataAdapter();
        chartView.setAdapter(chartAdapter);
        chartView.setDateTimeFormatter(new ExtraMarker());
        chartView.setGridRows(4);
        chartView.setGridColumns(5);
        chartView.setTextTypeface(FontCache.getDinTypeface(this));
        chartView.resetChart();
        indexSettingConfig = KLineIndexSettingManager.getKLineIndexSetting();
        chartAdapter.setIndexSettingConfig(indexSettingConfig);
    }

    @Override
    public void finish() {
        // Drops the deal subscription when leaving the screen.
        DepthConfig.getInstance().unsubscribeDeal();
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealUpdate(DealUpdateEvent event) {
        List<DealItem> data = event.getDealList();
        String market = event.getMarket();
        // Deals for any market other than the current index market are ignored, including those
        // from a previous selection.
        if (StringUtils.isNullString(market) || !market.equals(indexMarket)) {
            return;
        }
        // 重新订阅后的第一批成交记录先保存下来（最多100条），再用其更新K线
        if (CollectionUtils.isCollectionNotEmpty(data)) {
            // needReload empties the buffer first so a fresh subscription replaces old deals;
            // otherwise batches that arrive before data is ready accumulate. After sorting, only
            // the first 100 are kept. They are applied now if candles are already loaded;
            // otherwise fetchKLineData replays them.
            if (needReload || !dataReady) {
                if (needReload)
                    dealItems.clear();
                dealItems.addAll(data);
                needReload = false;
                Collections.sort(dealItems);
                if (dealItems.size() > 100) {
                    // Trims from the end so the first 100 in sorted order remain.
                    for (int i = dealItems.size() - 1; i > 99; i--) {
                        dealItems.remove(i);
                    }
                }
                if (dataReady)
                    updateKLineWithDeals(dealItems);
            } else {
                Collections.sort(data);
                updateKLineWithDeals(data);
            }
        }
    }

    // 当点击了顶部按钮后，展示指数市场切换对话框
    public void onMarketClick() {
        if (marketList == null || marketList.isEmpty()) {
            return;
        }
        AnimationUtil.rotateArrowForward(arrowImage);
        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(marketList);
        dialog.setSelectedValue(market);
        // Picking a market switches both names, flags the buffer for replacement, subscribes to
        // the new deal stream and reloads the config, whose success reloads the chart; K-line
        // responses still in flight for the old market are dropped by the market check.
        dialog.setOnItemClickListener((position, value) -> {
            market = value;
            indexMarket = market + "_INDEX";
            titleText.setText(market);
            needReload = true;
            DepthConfig.getInstance().subscribeDeal(indexMarket);
            loadIndexPriceConfig(market);
        });
        dialog.setOnDismissListener(dialog1 -> AnimationUtil.rotateArrowBack(arrowImage));
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnected(WsConnectedEvent event) {
        // After a socket connection event, the deal subscription is renewed and the chart fully
        // reloaded; needReload makes the first new batch replace any buffered deals.
        needReload = true;
        DepthConfig.getInstance().subscribeDeal(indexMarket);
        reloadKLine(false);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registers for deal and socket events. The header opens the market dialog through
        // MarketClickListener, load-more asks for older candles, and tab clicks arrive in
        // onIntervalSelected.
        EventBus.getDefault().register(this);

        headerLayout.setOnClickListener(new MarketClickListener(this));

        chartView.setLoadMoreListener(new KLineChartView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(KLineChartView chartView) {
                reloadKLine(true);
            }
        });

        tabLayout.setOnTabClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The market list and the config load in parallel, and the chart waits for the config.
        // needReload is set so the first deal batch from this subscription starts a fresh buffer.
        loadIndexMarkets();
        loadIndexPriceConfig(market);
        needReload = true;
        DepthConfig.getInstance().subscribeDeal(indexMarket);
    }

    @Override
    public void onIntervalSelected(int position, int interval) {
        // Clears the chart and fully reloads with the new interval; the refresh timer is replaced
        // once the new candles arrive.
        chartView.resetChart();
        this.intervalPosition = position;
        this.interval = interval;
        chartView.resetSelection();
        reloadKLine(false);
    }
}
