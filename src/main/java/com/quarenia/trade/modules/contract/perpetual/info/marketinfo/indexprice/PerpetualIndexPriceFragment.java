/*
 * Shows one perpetual market's index price or sign price as a K-line chart, with a list of that
 * market's exchange source weights. loadData fills the market names, fetches the weight map,
 * subscribes to deals under marketKey and requests a 300-candle window ending now. While a full
 * load is in flight, deal events are buffered in dealList and replayed once the response is
 * rendered. After that, each deal updates or appends candles directly, and a timer appends an
 * empty candle every period. Changing price type or market, or a websocket reconnect, resubscribes
 * and reloads, while changing the interval only reloads, and responses for a superseded marketKey
 * are dropped.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.klinechart.KLineDataAdapter;
import com.quarenia.klinechart.KLineEntry;
import com.quarenia.klinechart.KLineIndexSettingConfig;
import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.perpetual.PerpetualDealUpdateEvent;
import com.quarenia.trade.event.perpetual.PerpetualWsConnectedEvent;
import com.quarenia.trade.model.marketinfo.KLineSettingBean;
import com.quarenia.trade.model.perpetual.PerpetualIndexBean;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.model.websocket.trade.DealItem;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.DateUtils;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.KLineDataConverter;
import com.quarenia.trade.utils.KLineIndexSettingManager;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BasePagerFragment;
import unnamed.ExtraMarker;
import unnamed.PerpetualDepthConfig;
import unnamed.SingleChoiceDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 指数价格页面
 */
public class PerpetualIndexPriceFragment extends BasePagerFragment implements KLineChartTabLayout.OnIntervalSelectListener {

    /**
     * Bound by the view binding class, this list carries the market selector header and the price
     * tabs and chart footer added in initViews, with the weight rows between them.
     */
    @BindView(R.id.lv_exchange_weight)
    ListView mLvExchangeWeight;

    // 合约名称
    TextView tvMarketName;
    ImageView ivMarketArrow;
    LinearLayout market_layout;

    // 指数价格
    TextView tvIndexPrice;
    // 标记价格
    TextView tvSignPrice;

    /**
     * Both come from the footer, so the chart scrolls inside the list together with the weight
     * rows.
     */
    KLineChartTabLayout tabLayout;
    KLineChartView chartView;

    private PerpetualIndexPriceExchangeWeightAdapter mAdapter;

    /**
     * The selected tab index and the interval in seconds come from the saved K-line setting; a tab
     * index of 0 makes the main chart draw a line.
     */
    private KLineSettingBean klineSetting;
    private int intervalCheckedPosition;
    private int interval;

    private List<PerpetualMarketInfo> marketInfoList;
    /**
     * Filled by loadMarketNames and handed to the market dialog; it is cleared and refilled on
     * each loadData.
     */
    private final List<String> marketNames = new ArrayList<>();

    /**
     * marketKey is market plus "_INDEXPRICE" or "_SIGNPRICE" chosen by priceType. It is the deal
     * subscription key and the K-line request name, and it is compared on each response to drop
     * stale ones; a null marketInfo makes loadKLineData do nothing.
     */
    private String market;
    private String marketKey;
    private PerpetualMarketInfo marketInfo;

    /**
     * Holds candles oldest first, so the last item is the newest candle, the one deals and the
     * timer update or extend.
     */
    private KLineDataAdapter dataAdapter;
    private KLineIndexSettingConfig settingConfig;

    /**
     * Window bounds in seconds; a full load ends at the current time and spans 299 intervals back,
     * giving 300 candles.
     */
    private long klineStartTime;
    private long klineEndTime;
    /**
     * False from the start of a full load until its response is rendered; while false, deal events
     * are only stored in dealList.
     */
    private boolean dataLoaded;
    /**
     * Server time taken when the last successful request was sent; deals older than this are
     * skipped as already inside the returned candles.
     */
    private long lastRequestTime;
    /**
     * Periodic timer that appends empty candles; each full render replaces it and onDestroy
     * disposes it.
     */
    private Disposable refreshDisposable;

    // 是否需要全量更新成交数据
    private boolean needFullReload;
    // 成交数据, 最多保留100条
    private final ArrayList<DealItem> dealList = new ArrayList<>();

    // 0 指数价格, 1 标记价格
    private int priceType = 0;
    private HashMap<String, PerpetualIndexBean> indexBeanMap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_index_price;
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        market = args.getString("market");
        // priceType starts at 0, so the first subscription and load use the index price key.
        marketKey = market + "_INDEXPRICE";
        marketInfo = PerpetualMarketUtils.getMarketByName(market);

        // Both are inflated without a parent and added to the list before the adapter is set, the
        // order older ListView versions require.
        View headerView = View.inflate(getContext(), R.layout.layout_perpetual_index_price_fragment_header, null);
        View footerView = View.inflate(getContext(), R.layout.layout_perpetual_index_price_fragment_footer, null);

        tvMarketName = headerView.findViewById(R.id.tv_market_name);
        ivMarketArrow = headerView.findViewById(R.id.iv_market_arrow);
        market_layout = headerView.findViewById(R.id.market_layout);

        tvIndexPrice = footerView.findViewById(R.id.tv_index_price);
        tvSignPrice = footerView.findViewById(R.id.tv_sign_price);

        tabLayout = footerView.findViewById(R.id.kline_tab_layout);
        chartView = footerView.findViewById(R.id.kline_chart_view);

        mLvExchangeWeight.addHeaderView(headerView);
        mLvExchangeWeight.addFooterView(footerView);


        // Volume is hidden, matching renderKLineData forcing every candle's volume to 1.
        chartView.setShowVolume(false);
        chartView.initChart();

        tvMarketName.setText(market);

        mAdapter = new PerpetualIndexPriceExchangeWeightAdapter(getContext());

        mLvExchangeWeight.setAdapter(mAdapter);

        loadKLineSettings();

        // Created after loadKLineSettings, so interval is already set when the first load runs.
        dataAdapter = new KLineDataAdapter();

        chartView.setAdapter(dataAdapter);
        chartView.setDateTimeFormatter(new ExtraMarker());
        chartView.setGridRows(4);
        chartView.setGridColumns(5);
        chartView.setTextTypeface(FontCache.getDinTypeface(getContext()));
        chartView.resetChart();

        settingConfig = KLineIndexSettingManager.getKLineIndexSetting();
        dataAdapter.setIndexSettingConfig(settingConfig);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // onDealUpdate and onPerpetualWsConnected are then delivered on the main thread.
        EventBus.getDefault().register(this);

        market_layout.setOnClickListener(new MarketClickListener(this));

        tabLayout.setOnTabClickListener(this);

        chartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the ListView from taking the touch stream, so drags on the chart scroll or
                // zoom it instead of the list; returning false still lets the chart handle the
                // event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        chartView.setLoadMoreListener(new KLineChartView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(KLineChartView view) {
                // Reaching the left edge asks for older candles; a pull-left load keeps dataLoaded
                // and shows no loading view.
                loadKLineData(true);
            }
        });

        tvIndexPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a real switch acts. marketKey changes before the new request, so a response
                // still pending for the old key is dropped, and needFullReload makes the next deal
                // event replace the buffer.
                if (priceType == 1) {
                    priceType = 0;
                    tvIndexPrice.setTextColor(getResources().getColor(R.color.BrandColor));
                    tvSignPrice.setTextColor(getResources().getColor(R.color.SubFontColor));
                    marketKey = market + "_INDEXPRICE";
                    needFullReload = true;
                    PerpetualDepthConfig.getInstance().subscribeDeals(marketKey);
                    loadKLineData(false);
                }
            }
        });

        tvSignPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the index price handler, switching to the sign price key.
                if (priceType == 0) {
                    priceType = 1;
                    tvIndexPrice.setTextColor(getResources().getColor(R.color.SubFontColor));
                    tvSignPrice.setTextColor(getResources().getColor(R.color.BrandColor));
                    marketKey = market + "_SIGNPRICE";
                    needFullReload = true;
                    PerpetualDepthConfig.getInstance().subscribeDeals(marketKey);
                    loadKLineData(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        loadMarketNames();
        fetchIndexMap();
        // Set before subscribing so the first deal batch for this key replaces whatever dealList
        // held.
        needFullReload = true;
        // 重新加载数据
        PerpetualDepthConfig.getInstance().subscribeDeals(marketKey);

        loadKLineData(false);
    }

    @Override
    protected void refresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealUpdate(PerpetualDealUpdateEvent event) {
        // Deals are merged into the last loaded candle, so while a K-line load is in flight they
        // are only stored, and its response replays them.
        List<DealItem> dealItems = event.getDealList();
        String eventMarket = event.getMarket();
        // Events for another key, and empty batches, are ignored.
        if (!StringUtils.isNullString(eventMarket) && eventMarket.equals(marketKey) && CollectionUtils.isCollectionNotEmpty(dealItems)) {

            // The buffered path runs either right after a resubscription or while a full K-line
            // load is still in flight.
            if (needFullReload || !dataLoaded) {  // 全量更新

                // After a resubscription the old buffer is dropped; during a load, new batches are
                // appended to it.
                if (needFullReload)
                    dealList.clear();
                dealList.addAll(dealItems);
                needFullReload = false;
                // Sorted by DealItem's own ordering, then trimmed from the end to 100 items. For
                // example, 130 items remove indices 129 down to 100, leaving indices 0 to 99.
                Collections.sort(dealList);
                for (int i = dealList.size() - 1; i > 99 && dealList.size() > 100; i--) {
                    dealList.remove(i);
                }
                // Before the load finishes, nothing is drawn; fetchKLine's success replays
                // dealList instead.
                if (dataLoaded)
                    applyDealUpdates(dealList);

            } else {   // 增量更新

                // Incremental deals after a load are applied straight away and not added to
                // dealList, so a reload replays the last full batch and what came during it.
                Collections.sort(dealItems);
                applyDealUpdates(dealItems);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the deal subscription and the candle timer; K-line requests end through
        // bindUntilEvent(DESTROY).
        PerpetualDepthConfig.getInstance().unsubscribeDeals();

        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Picking a market keeps the current price type in the new marketKey, refreshes the weight
     * list and reloads the chart; dismissing the dialog turns the arrow back.
     */
    public void onMarketClick() {
        AnimationUtil.rotateArrowForward(ivMarketArrow);
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(getContext());
        singleChoiceDialog.setItems(marketNames);
        singleChoiceDialog.setSelectedValue(market);
        singleChoiceDialog.setOnItemClickListener((index, name) -> {
            market = name;
            marketKey = priceType == 0 ? market + "_INDEXPRICE" : market + "_SIGNPRICE";
            tvMarketName.setText(market);
            marketInfo = PerpetualMarketUtils.getMarketByName(market);
            updateSourcesWeight();
            needFullReload = true;
            PerpetualDepthConfig.getInstance().subscribeDeals(marketKey);
            loadKLineData(false);
        });
        singleChoiceDialog.setOnDismissListener(dialog -> AnimationUtil.rotateArrowBack(ivMarketArrow));
        singleChoiceDialog.show();
    }

    /**
     * After a reconnect, deals may have been missed, so the subscription and the whole window are
     * rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualWsConnected(PerpetualWsConnectedEvent event) {
        needFullReload = true;
        // 重新加载数据
        PerpetualDepthConfig.getInstance().subscribeDeals(marketKey);

        loadKLineData(false);
    }

    @Override
    public void onIntervalSelected(int position, int interval) {
        // The chart is cleared and the new interval stored before loadKLineData, which reads
        // interval for the window and the request.
        chartView.resetChart();
        intervalCheckedPosition = position;
        this.interval = interval;

        chartView.resetSelection();

        loadKLineData(false);
    }

    /**
     * For a full load, the window ends now; for example, interval 60 and now 1,000,000 give start
     * 982,060. When pulling left, it ends one interval before the oldest candle, so a first candle
     * at 982,080 gives end 982,020.
     */
    private void loadKLineData(boolean isPullLeft) {
        if (marketInfo == null) {
            return;
        }

        chartView.resetSelection();

        chartView.setScaleDecimal(marketInfo.getMoneyPrec());

        if (isPullLeft) {
            if (dataAdapter != null && dataAdapter.getCount() > 0 && dataAdapter.getItem(0) != null) {
                KLineEntry item = (KLineEntry) dataAdapter.getItem(0);
                // Candle times are decimal strings of seconds.
                klineEndTime = Long.parseLong(item.time) - interval;
            }
        } else {
            // Marks a full load in flight, so deal events are buffered until the response.
            dataLoaded = false;
            chartView.showLoading();
            klineEndTime = System.currentTimeMillis() / 1000;
        }
        klineStartTime = klineEndTime - interval * 299;

        fetchKLine(marketKey, klineStartTime, klineEndTime, interval, isPullLeft);
    }

    private void fetchKLine(String marketName, long start, long end, int interval, boolean isPullLeft) {
        // Captured before sending, so deals made while the request travels are newer than
        // lastRequestTime and get applied afterwards.
        final long currentTimer = DateUtils.currentServerTime();
        HttpClient.getInstance().getApi().fetchPerpetualKLineData(marketName, start, end, interval)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonArray>>() {

                    @Override
                    public void onError(ResponseError error) {
                        // marketName is the key this request was sent with; if marketKey changed
                        // since, the response belongs to a superseded chart and is ignored.
                        if (!marketKey.equals(marketName)) {
                            return;
                        }
                        ToastUtils.show(error.getMessage());
                        chartView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonArray> result) {
                        if (!marketKey.equals(marketName)) {
                            return;
                        }
                        JsonArray array = result.getData();

                        // 选中第一个周期时主图绘制折线
                        chartView.setMainDrawLine(intervalCheckedPosition == 0);

                        renderKLineData(array, isPullLeft);

                        // Set only after rendering, so the replay below skips deals at or before
                        // the request time, which are already in the candles.
                        lastRequestTime = currentTimer;

                        dataLoaded = true;
                        applyDealUpdates(dealList);
                    }
                });
    }

    private void fetchIndexMap() {
        HttpClient.getInstance().getApi().fetchPerpetualMarketIndexMap()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<HashMap<String, PerpetualIndexBean>>>() {

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<HashMap<String, PerpetualIndexBean>> result) {
                        // The map is keyed by market name and read by updateSourcesWeight.
                        indexBeanMap = result.getData();
                        updateSourcesWeight();
                    }
                });
    }

    private void renderKLineData(JsonArray array, boolean isPullLeft) {
        // 检测数据是否有错
        if (array == null || array.size() == 0) {
            chartView.setLoadMoreEnd();
            return;
        }
        // Each row is a JSON array whose first element is the candle time in seconds.
        JsonArray subKLine = array.get(0).getAsJsonArray();
        if (subKLine == null || subKLine.size() == 0) {
            return;
        }

        // 检测拉取到的k线数据和设置的k线周期是否匹配
        if (array.size() > 2) {
            JsonArray subKLine1 = array.get(1).getAsJsonArray();
            if (subKLine1 == null || subKLine1.size() == 0) {
                return;
            }
            long timestamp1 = subKLine.get(0).getAsLong();
            long timestamp2 = subKLine1.get(0).getAsLong();
            // 2592000 秒为月线周期
            if (interval != 2592000 && timestamp2 - timestamp1 != interval) {
                return;
            }
        }

        List<KLineEntry> list = KLineDataConverter.parseKLineList(array, interval);
        for (int i = 0; i < list.size(); i++) {
            KLineEntry entry = list.get(i);
            // Every parsed candle gets volume 1; volume is not shown on this chart.
            entry.volume = 1;
        }
        // A full load replaces all candles and scrolls to the newest; fewer than 300 candles means
        // there is nothing older to load.
        if (!isPullLeft) {  // 首次加载
            chartView.setScrollToEndColumn(true);
            dataAdapter.setData(list);
            chartView.notifyChanged();

            if (dataAdapter.getCount() < 300) {
                chartView.setLoadMoreEnd();
            } else {
                chartView.refreshComplete();
            }
            if (list.size() > 0) {
                // 以列表最后一条数据为依据, 设置定时器, 按周期追加新的k线
                KLineEntry lastEntry = list.get(list.size() - 1);
                String lastTime = lastEntry.time;
                String currentTime = String.valueOf(DateUtils.currentServerTime());
                // The delay to the next candle is lastTime + interval − server time, in string
                // arithmetic. For example, last 1,000,000, interval 60 and now 1,000,025 give 35
                // seconds.
                String nextUpdateTime = DecimalUtils.add(lastTime, String.valueOf(interval)).toPlainString();
                long nextUpdateSeconds = Long.parseLong(DecimalUtils.subtract(nextUpdateTime, currentTime).toPlainString());
                scheduleKLineRefresh(nextUpdateSeconds, interval);
            }
        } else {  // 拉取更多数据
            // Older candles are prepended, and loading further left stops once the adapter holds
            // 3000.
            dataAdapter.addHeaderData(list);

            if (dataAdapter.getCount() >= 3000) {
                chartView.setLoadMoreEnd();
            } else {
                chartView.refreshComplete();
            }
        }
    }

    /**
     * Rebuilds the names from the online markets; if that list is null, the names stay empty.
     */
    private void loadMarketNames() {
        marketNames.clear();
        marketInfoList = PerpetualMarketUtils.getOnlineMarkets();
        if (marketInfoList == null) {
            return;
        }
        for (int i = 0; i < marketInfoList.size(); i++) {
            marketNames.add(marketInfoList.get(i).getName());
        }
    }

    /**
     * For each deal at or after lastRequestTime, the candles are updated by time. Monthly deals
     * update the last candle in the same month, or else start a candle at the deal time. Otherwise
     * a deal less than one interval after the last candle updates it; a later deal starts the
     * candle that follows it. A deal less than one interval before the last candle updates the
     * second-to-last one. Any other deal, or an empty adapter, triggers a full reload, once per
     * such deal.
     */
    private synchronized void applyDealUpdates(List<DealItem> dealItems) {
        if (dealItems == null) {
            return;
        }
        for (int i = 0; i < dealItems.size(); i++) {
            DealItem item = dealItems.get(i);
            final String price = item.getPrice();
            final String time = String.valueOf((int) item.getTime());
            // 去除请求k线数据前的部分成交数据
            if (DecimalUtils.compareStrings(String.valueOf(lastRequestTime), time) > 0) {
                // 该成交已包含在请求到的k线数据中
                continue;
            }
            if (dataAdapter.getCount() > 0) {
                KLineEntry last = (KLineEntry) dataAdapter.getItem(dataAdapter.getCount() - 1);
                String lastTime = last.time;
                if (interval == 2592000) {
                    // 月线: 同一个月则更新最后一根, 否则追加新的
                    if (DateUtils.isSameMonth(Long.parseLong(lastTime), Long.parseLong(time))) {
                        KLineDataConverter.updateKLineEntity(last, price, "1", true);
                        dataAdapter.changeItem(dataAdapter.getCount() - 1, last);
                    } else {
                        KLineEntry entry = KLineDataConverter.createEmptyKLineAt(last, time, interval);
                        KLineDataConverter.updateKLineEntity(entry, price, "1", true);
                        dataAdapter.addItem(dataAdapter.getCount(), entry);
                    }
                    continue;
                } else if (DecimalUtils.compareStrings(time, lastTime) >= 0) { // 最后位的时间更早, 则更新
                    String timeSubtract = DecimalUtils.subtract(time, lastTime).toPlainString();
                    // For example, with interval 60 and a last candle at 1,000,020, a deal at
                    // 1,000,050 (gap 30) updates it, while one at 1,000,090 (gap 70) appends a new
                    // candle.
                    if (DecimalUtils.compareStrings(timeSubtract, String.valueOf(interval)) < 0) {
                        KLineDataConverter.updateKLineEntity(last, price, "1", true);
                        dataAdapter.changeItem(dataAdapter.getCount() - 1, last);
                    } else {
                        if (DecimalUtils.compareStrings(timeSubtract, String.valueOf(interval)) >= 0) {
                            KLineEntry entry = KLineDataConverter.createNextEmptyKLine(last, interval);
                            KLineDataConverter.updateKLineEntity(entry, price, "1", true);
                            dataAdapter.addItem(dataAdapter.getCount(), entry);
                        }
                    }
                    continue;
                } else if (DecimalUtils.compareStrings(DecimalUtils.subtract(lastTime, time).toPlainString(), String.valueOf(interval)) < 0) {
                    // 当普通的k线数据到下一个周期时, 之前的周期数据可能还会连续更新一段时间
                    KLineEntry entry = (KLineEntry) dataAdapter.getItem(dataAdapter.getCount() - 2);
                    if (entry != null) {
                        KLineDataConverter.updateKLineEntity(entry, price, "1", true);
                        dataAdapter.changeItem(dataAdapter.getCount() - 2, entry);
                    }
                    continue;
                }
            }
            // Also clears dataLoaded, so later deal events are buffered until this reload returns.
            loadKLineData(false);
        }
    }

    private void loadKLineSettings() {
        // Applied before the data adapter is created, so the first load uses the saved interval.
        klineSetting = KLineDataConverter.getKLineSetting();
        intervalCheckedPosition = klineSetting.getIntervalCheckedPosition();
        interval = klineSetting.getInterval();
    }

    private void scheduleKLineRefresh(long delay, int period) {
        // Any earlier timer is disposed first, so only one timer appends candles at a time.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        if (refreshDisposable == null) {
            // Fires first when the next candle is due, then every period; on the main thread
            // it inserts empty candles so the chart advances with no deals.
            refreshDisposable = Observable.interval(delay, period, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // A tick adds at most one empty candle. Monthly charts add it only
                            // once the month differs from the last candle's; others only once now
                            // is at least one interval past it. For example, last 1,000,020,
                            // interval 60 and now 1,000,085 add one.
                            if (dataAdapter.getCount() > 0) {
                                KLineEntry lastEntry = (KLineEntry) dataAdapter.getItem(dataAdapter.getCount() - 1);
                                String lastTime = lastEntry.time;
                                String currentTime = String.valueOf(DateUtils.currentServerTime());
                                KLineEntry entry;
                                if (interval == 2592000) {
                                    if (DateUtils.isSameMonth(Long.parseLong(lastTime), Long.parseLong(currentTime))) {
                                        return;
                                    }
                                    entry = KLineDataConverter.createEmptyKLineAt(lastEntry, currentTime, interval);

                                } else {
                                    String timeSubtract = DecimalUtils.subtract(currentTime, lastTime).toPlainString();
                                    if (DecimalUtils.compareStrings(currentTime, lastTime) < 0 || DecimalUtils.compareStrings(timeSubtract, String.valueOf(interval)) < 0) {
                                        return;
                                    }
                                    entry = KLineDataConverter.createNextEmptyKLine(lastEntry, interval);
                                }
                                dataAdapter.addItem(dataAdapter.getCount(), entry);
                            }
                        }
                    });
        }
    }

    // 更新交易所权重列表
    private void updateSourcesWeight(){
        // Until the map has loaded, this fetches it, and the fetch's success calls back here.
        if (indexBeanMap == null) {
            fetchIndexMap();
            return;
        }
        PerpetualIndexBean indexBean = indexBeanMap.get(market);
        // A market with no entry leaves the list showing the previous sources.
        if (indexBean == null) {
            return;
        }
        List<PerpetualIndexBean.SourcesBean> sources = indexBean.getSources();
        mAdapter.setSources(sources);
    }
}
