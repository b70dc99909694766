/*
 * Shows a candle chart for one perpetual market and a list of that market's exchange weights.
 * priceType selects one of two price series: 0 uses the key suffix "_INDEXPRICE" and 1 uses
 * "_SIGNPRICE". dataKey, the market name plus that suffix, is the shared state. It names the deal
 * subscription, and HTTP responses and deal events for any other key are dropped. A fresh load
 * fetches the last 300 candles over HTTP. Deals arriving meanwhile are buffered and replayed once
 * the fetch succeeds. Later deals and a repeating timer then extend the last candle or append new
 * ones.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice;

import android.content.Intent;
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
import com.quarenia.trade.base.component.activity.BaseActivity;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.Observable;
import unnamed.PerpetualDepthConfig;
import unnamed.SingleChoiceDialog;
import io.reactivex.functions.Consumer;
import unnamed.ExtraMarker;
import io.reactivex.schedulers.Schedulers;

public class PerpetualIndexPriceActivity extends BaseActivity implements KLineChartTabLayout.OnIntervalSelectListener {
    /**
     * Choices for the market dialog, filled by loadMarketNames from the online markets.
     */
    private final List<String> marketNames = new ArrayList<>();
    /**
     * Buffer for deals that arrive while a fresh load is pending; kept sorted and capped at 100
     * entries.
     */
    private final ArrayList<DealItem> dealItems = new ArrayList<>();
    KLineChartTabLayout tabLayout;
    KLineChartView chartView;
    TextView indexPriceTab;
    TextView signPriceTab;
    LinearLayout marketSelector;
    TextView marketNameView;
    ImageView arrowIcon;
    /**
     * Bound by PerpetualIndexPriceActivity_ViewBinding; the other views live in the list's header
     * and footer and are looked up in initViews.
     */
    @BindView(R.id.lv_exchange_weight)
    ListView mLvExchangeWeight;
    private String marketName;
    /**
     * Market name plus price-type suffix; used both as the deal subscription key and to discard
     * stale responses and events.
     */
    private String dataKey;
    private PerpetualMarketInfo marketInfo;
    private List<PerpetualMarketInfo> marketInfoList;
    private int checkedPosition;
    private KLineDataAdapter chartAdapter;
    private KLineIndexSettingConfig chartConfig;
    /**
     * Candle width in seconds; 2592000 is handled as calendar months rather than fixed steps.
     */
    private int interval;
    private KLineSettingBean settingBean;
    private long startTime;
    private long endTime;
    /**
     * False while a fresh load is in flight. Deal updates are only stored until it turns true.
     */
    private boolean dataLoaded;
    /**
     * Server time taken when the last successful request started; applyDeals skips deals earlier
     * than this.
     */
    private long lastLoadTime;
    private Disposable refreshDisposable;
    private int priceType;
    /**
     * Set before each resubscription so the next deal batch replaces the buffer instead of adding
     * to it.
     */
    private boolean needReload;
    //权重
    private HashMap<String, PerpetualIndexBean> indexBeanMap;
    private PerpetualIndexPriceExchangeWeightAdapter weightAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_index_price;
    }

    @Override
    protected int getTitleResId() {
        return R.string.index_value;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without a market the screen finishes at once, and dataKey is never set.
        marketInfo = (PerpetualMarketInfo) intent.getSerializableExtra("market");
        if (marketInfo == null) {
            finish();
            return;
        }
        marketName = marketInfo.getName();
        // The starting key always uses the "_INDEXPRICE" suffix because priceType starts at 0.
        dataKey = marketName + "_INDEXPRICE";
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The header carries the market selector; the footer carries the price-type tabs, interval
        // tabs and chart. The weight rows sit between them in the same ListView.
        View headerView = View.inflate(this, R.layout.view_perpetual_kline_header, null);
        View footerView = View.inflate(this, R.layout.view_perpetual_kline_footer, null);
        marketNameView = headerView.findViewById(R.id.tv_market_name);
        arrowIcon = headerView.findViewById(R.id.iv_icon_arrow);
        marketSelector = headerView.findViewById(R.id.ll_market_select);
        indexPriceTab = footerView.findViewById(R.id.tv_index_price);
        signPriceTab = footerView.findViewById(R.id.tv_sign_price);
        tabLayout = footerView.findViewById(R.id.tab_interval);
        chartView = footerView.findViewById(R.id.kline_chart);
        mLvExchangeWeight.addHeaderView(headerView);
        mLvExchangeWeight.addFooterView(footerView);
        chartView.setShowVolume(false);
        chartView.initChart();
        marketNameView.setText(marketName);

        weightAdapter = new PerpetualIndexPriceExchangeWeightAdapter(this);
        mLvExchangeWeight.setAdapter(weightAdapter);


        // Reads the stored interval and tab position, which every later loadKLineData uses.
        loadSettings();
        chartAdapter = new KLineDataAdapter();
        chartView.setAdapter(chartAdapter);
        chartView.setDateTimeFormatter(new ExtraMarker());
        chartView.setGridRows(4);
        chartView.setGridColumns(5);
        chartView.setTextTypeface(FontCache.getDinTypeface(this));
        chartView.resetChart();
        chartConfig = KLineIndexSettingManager.getKLineIndexSetting();
        chartAdapter.setIndexSettingConfig(chartConfig);
    }

    @Override
    public void finish() {
        // Releases the deal subscription when the screen finishes.
        PerpetualDepthConfig.getInstance().unsubscribeDeals();
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealUpdate(PerpetualDealUpdateEvent event) {
        List<DealItem> deals = event.getDealList();
        String market = event.getMarket();
        // Drops events for any other key, such as late deals for a market or price type the user
        // has just left.
        if (StringUtils.isNullString(market) || !market.equals(dataKey))
            return;
        if (CollectionUtils.isCollectionNotEmpty(deals)) {
            // While a reload is pending or no load has finished, deals go into the buffer, which
            // needReload clears first. With 130 sorted items, indices 129 down to 100 are removed,
            // leaving the first 100.
            if (needReload || !dataLoaded) {
                if (needReload)
                    dealItems.clear();
                dealItems.addAll(deals);
                needReload = false;
                Collections.sort(dealItems);
                if (dealItems.size() > 100) {
                    int i = dealItems.size() - 1;
                    while (i > 99) {
                        dealItems.remove(i);
                        i--;
                    }
                }
                // Applies now only if the chart already holds loaded data; otherwise
                // fetchKLineData's onSuccess replays the buffer.
                if (dataLoaded)
                    applyDeals(dealItems);
            } else {
                // In the normal path the batch is sorted and applied directly, and the buffer is
                // left untouched.
                Collections.sort(deals);
                applyDeals(deals);
            }
        }
    }

    /**
     * Called through MarketClickListener. Picking a market rebuilds dataKey with the current price
     * type, refreshes the weights, resubscribes and starts a fresh load.
     */
    public void onMarketClick() {
        AnimationUtil.rotateArrowForward(arrowIcon);
        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.setItems(marketNames);
        dialog.setSelectedValue(marketName);
        dialog.setOnItemClickListener((position, key) -> {
            marketName = key;
            dataKey = priceType == 0 ? marketName + "_INDEXPRICE" : marketName + "_SIGNPRICE";
            marketNameView.setText(marketName);
            marketInfo = PerpetualMarketUtils.getMarketByName(marketName);
            updateExchangeWeights();
            needReload = true;
            PerpetualDepthConfig.getInstance().subscribeDeals(dataKey);
            loadKLineData(false);
        });
        dialog.setOnDismissListener(dialog1 -> AnimationUtil.rotateArrowBack(arrowIcon));
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerpetualWsConnected(PerpetualWsConnectedEvent event) {
        needReload = true;
        PerpetualDepthConfig.getInstance().subscribeDeals(dataKey);
        loadKLineData(false);
    }

    private void loadKLineData(boolean loadHistory) {
        if (marketInfo == null)
            return;
        chartView.resetSelection();
        chartView.setScaleDecimal(marketInfo.getMoneyPrec());
        // A fresh load ends at the current time in seconds and marks data as not loaded, so
        // incoming deals are buffered.
        if (!loadHistory) {
            dataLoaded = false;
            chartView.showLoading();
            endTime = System.currentTimeMillis() / 1000;
        } else {
            // A history load ends one interval before the oldest candle; with an empty adapter
            // endTime keeps its previous value.
            if (chartAdapter != null && chartAdapter.getCount() > 0 && chartAdapter.getItem(0) != null) {
                KLineEntry entry = (KLineEntry) chartAdapter.getItem(0);
                endTime = Long.parseLong(entry.time) - interval;
            }
        }
        // Asks for 300 candles: with interval 60 and endTime 1,000,000, startTime is 1,000,000 -
        // 17,940 = 982,060.
        startTime = endTime - interval * 299;
        fetchKLineData(dataKey, startTime, endTime, interval, loadHistory);
    }

    private void fetchKLineData(final String market, long startTime, long endTime, final int interval, final boolean loadHistory) {
        // Taken before the request and stored as lastLoadTime on success, so deals from this
        // moment on are applied on top of the fetched candles.
        final long currentTime = DateUtils.currentServerTime();
        HttpClient.getInstance().getApi().fetchPerpetualKLineData(market, startTime, endTime, interval)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<JsonArray>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // A response for a key the user has since left is ignored.
                        if (!dataKey.equals(market)) {
                            return;
                        }
                        ToastUtils.show(error.getMessage());
                        chartView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HttpResult<JsonArray> result) {
                        if (!dataKey.equals(market)) {
                            return;
                        }
                        JsonArray array = result.getData();
                        // Line drawing is used only when the first interval tab is checked.
                        chartView.setMainDrawLine(checkedPosition == 0);
                        renderKLineData(array, loadHistory);
                        lastLoadTime = currentTime;
                        dataLoaded = true;
                        // Replays buffered deals now that candles exist; the buffer itself is not
                        // cleared here.
                        applyDeals(dealItems);
                    }
                });
    }

    private void fetchIndexMap() {
        HttpClient.getInstance().getApi().fetchPerpetualMarketIndexMap()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<HashMap<String, PerpetualIndexBean>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<HashMap<String, PerpetualIndexBean>> result) {
                        // Stores the whole map, then updateExchangeWeights picks the current
                        // market's sources.
                        indexBeanMap = result.getData();
                        updateExchangeWeights();
                    }
                });
    }

    private void renderKLineData(JsonArray array, boolean loadHistory) {
        // No rows means there is no older history to page in.
        if (array == null || array.size() == 0) {
            chartView.setLoadMoreEnd();
            return;
        }
        JsonArray minLine = array.get(0).getAsJsonArray();
        if (minLine == null || minLine.size() == 0)
            return;
        // With more than two rows, the first two must be exactly one interval apart, otherwise the
        // response is dropped. For example, 60 s rows arriving while interval is 300 are
        // discarded. Exactly two rows skip this check.
        if (array.size() > 2) {
            JsonArray nextLine = array.get(1).getAsJsonArray();
            if (nextLine == null || nextLine.size() == 0)
                return;
            long lastTime = minLine.get(0).getAsLong();
            long nextTime = nextLine.get(0).getAsLong();
            // the monthly interval (2592000 s) has no fixed spacing between candles
            if (interval != 2592000 && nextTime - lastTime != interval)
                return;
        }
        // Every entry's volume is forced to 1; volume is hidden on this chart (see initViews).
        List<KLineEntry> childList = KLineDataConverter.parseKLineList(array, interval);
        int i = 0;
        while (i < childList.size()) {
            KLineEntry entry = childList.get(i);
            entry.volume = 1.0f;
            i++;
        }
        // A fresh load replaces all data and scrolls to the newest candle. Fewer than 300 entries
        // means the server has no older data.
        if (!loadHistory) {
            chartView.setScrollToEndColumn(true);
            chartAdapter.setData(childList);
            chartView.notifyChanged();

            if (chartAdapter.getCount() < 300) {
                chartView.setLoadMoreEnd();
            } else {
                chartView.refreshComplete();
            }
            if (childList.size() > 0) {
                KLineEntry last = childList.get(childList.size() - 1);
                String lastTime = last.time;
                String currentTime = String.valueOf(DateUtils.currentServerTime());
                // Seconds until the newest candle closes: last time 1,000,020, interval 60 and now
                // 1,000,050 give a delay of 30.
                long delay = Long.parseLong(DecimalUtils.subtract(DecimalUtils.add(lastTime, String.valueOf(interval)).toPlainString(), currentTime).toPlainString());
                startRefreshTimer(delay, interval);
            }
        } else {
            // History is prepended, and paging stops once the adapter holds 3000 entries.
            chartAdapter.addHeaderData(childList);
            if (chartAdapter.getCount() >= 3000) {
                chartView.setLoadMoreEnd();
            } else {
                chartView.refreshComplete();
            }
        }
    }

    private void loadMarketNames() {
        marketNames.clear();
        marketInfoList = PerpetualMarketUtils.getOnlineMarkets();
        // With no online markets the dialog list stays empty.
        if (marketInfoList == null)
            return;
        for (int i = 0; i < marketInfoList.size(); i++) {
            PerpetualMarketInfo perpetualMarketInfo = marketInfoList.get(i);
            marketNames.add(perpetualMarketInfo.getName());
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Registers for deal and connection events here.
        EventBus.getDefault().register(this);
        marketSelector.setOnClickListener(new MarketClickListener(this));
        tabLayout.setOnTabClickListener(this);
        chartView.setLoadMoreListener(new KLineChartView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(KLineChartView view) {
                loadKLineData(true);
            }
        });
        indexPriceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only switching type has an effect; tapping the tab already selected does
                // nothing.
                if (priceType == 1) {
                    priceType = 0;
                    indexPriceTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                    signPriceTab.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    dataKey = marketName + "_INDEXPRICE";
                    needReload = true;
                    PerpetualDepthConfig.getInstance().subscribeDeals(dataKey);
                    loadKLineData(false);
                }

            }
        });
        signPriceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priceType == 0) {
                    priceType = 1;
                    indexPriceTab.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    signPriceTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                    dataKey = marketName + "_SIGNPRICE";
                    needReload = true;
                    PerpetualDepthConfig.getInstance().subscribeDeals(dataKey);
                    loadKLineData(false);
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadMarketNames();
        fetchIndexMap();
        // needReload is set before subscribing so the first deal batch replaces the buffer.
        needReload = true;
        PerpetualDepthConfig.getInstance().subscribeDeals(dataKey);
        loadKLineData(false);
    }

    private void loadSettings() {
        settingBean = KLineDataConverter.getKLineSetting();
        checkedPosition = settingBean.getIntervalCheckedPosition();
        interval = settingBean.getInterval();
    }

    @Override
    public void onIntervalSelected(int checkedPosition, int interval) {
        chartView.resetChart();
        this.checkedPosition = checkedPosition;
        this.interval = interval;
        chartView.resetSelection();
        loadKLineData(false);
    }


    /**
     * Deals at or after lastLoadTime are merged into the candles. With interval 60 and last candle
     * 1,000,020, a deal at 1,000,070 (diff 50) updates that candle. A deal at 1,000,100 (diff 80)
     * appends the next candle from createNextEmptyKLine, only one step even if the gap is longer.
     */
    private synchronized void applyDeals(List<DealItem> dealList) {
        if (dealList == null)
            return;
        for (int i = 0; i < dealList.size(); i++) {
            DealItem dealItem = dealList.get(i);
            String dealPrice = dealItem.getPrice();
            // Deal times are truncated to whole seconds as an int before comparing.
            String strTime = String.valueOf((int) dealItem.getTime());
            if (DecimalUtils.compareStrings(String.valueOf(lastLoadTime), strTime) <= 0) {
                if (chartAdapter.getCount() > 0) {
                    KLineEntry lastEntry = (KLineEntry) chartAdapter.getItem(chartAdapter.getCount() - 1);
                    String lastEntryTime = lastEntry.time;
                    // Monthly candles compare calendar months; a deal in a new month starts a
                    // candle at the deal's own time.
                    if (interval == 2592000) {
                        if (DateUtils.isSameMonth(Long.parseLong(lastEntryTime), Long.parseLong(strTime))) {
                            KLineDataConverter.updateKLineEntity(lastEntry, dealPrice, "1", true);
                            chartAdapter.changeItem(chartAdapter.getCount() - 1, lastEntry);
                        } else {
                            KLineEntry emptyEntry = KLineDataConverter.createEmptyKLineAt(lastEntry, strTime, interval);
                            KLineDataConverter.updateKLineEntity(emptyEntry, dealPrice, "1", true);
                            chartAdapter.addItem(chartAdapter.getCount(), emptyEntry);
                        }
                    } else {
                        if (DecimalUtils.compareStrings(strTime, lastEntryTime) >= 0) {
                            String diff = DecimalUtils.subtract(strTime, lastEntryTime).toPlainString();
                            if (DecimalUtils.compareStrings(diff, String.valueOf(interval)) < 0) {
                                KLineDataConverter.updateKLineEntity(lastEntry, dealPrice, "1", true);
                                chartAdapter.changeItem(chartAdapter.getCount() - 1, lastEntry);
                            } else if (DecimalUtils.compareStrings(diff, String.valueOf(interval)) >= 0) {
                                KLineEntry emptyEntry = KLineDataConverter.createNextEmptyKLine(lastEntry, interval);
                                KLineDataConverter.updateKLineEntity(emptyEntry, dealPrice, "1", true);
                                chartAdapter.addItem(chartAdapter.getCount(), emptyEntry);
                            }
                        } else {
                            // A deal older than the last candle but within one interval of it
                            // belongs to the previous candle. Anything older forces a fresh load.
                            String diff = DecimalUtils.subtract(lastEntryTime, strTime).toPlainString();
                            if (DecimalUtils.compareStrings(diff, String.valueOf(interval)) < 0) {
                                KLineEntry prevEntry = (KLineEntry) chartAdapter.getItem(chartAdapter.getCount() - 2);
                                if (prevEntry != null) {
                                    KLineDataConverter.updateKLineEntity(prevEntry, dealPrice, "1", true);
                                    chartAdapter.changeItem(chartAdapter.getCount() - 2, prevEntry);
                                }
                            } else {
                                loadKLineData(false);
                            }
                        }
                    }
                } else {
                    // With no candles yet there is nothing to merge into, so a fresh load is
                    // started.
                    loadKLineData(false);
                }
            }
        }
    }

    /**
     * The first tick comes after delay seconds, when the current candle closes, then one comes
     * every interval seconds. Each tick appends an empty candle once a full period has passed with
     * no deals. Any earlier timer is disposed first, so only one runs. Ticks are handled on the
     * main thread.
     */
    private void startRefreshTimer(long delay, int interval) {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        if (refreshDisposable == null) {
            refreshDisposable = Observable.interval(delay, interval, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Uses the interval field, not the parameter, so after an interval
                            // change ticks use the new candle width.
                            if (chartAdapter.getCount() > 0) {
                                KLineEntry lastEntry = (KLineEntry) chartAdapter.getItem(chartAdapter.getCount() - 1);
                                String lastEntryTime = lastEntry.time;
                                KLineEntry emptyEntry;
                                String currentTime = String.valueOf(DateUtils.currentServerTime());
                                if (PerpetualIndexPriceActivity.this.interval == 2592000) {
                                    // For monthly candles a new one is added only once the month
                                    // has changed.
                                    if (DateUtils.isSameMonth(Long.parseLong(lastEntryTime), Long.parseLong(currentTime)))
                                        return;
                                    emptyEntry = KLineDataConverter.createEmptyKLineAt(lastEntry, currentTime, PerpetualIndexPriceActivity.this.interval);
                                } else {
                                    // For other intervals an empty candle is added only when the
                                    // current time is at least one full interval past the last
                                    // candle's start.
                                    String diff = DecimalUtils.subtract(currentTime, lastEntryTime).toPlainString();
                                    if (DecimalUtils.compareStrings(currentTime, lastEntryTime) >= 0
                                            && DecimalUtils.compareStrings(diff, String.valueOf(PerpetualIndexPriceActivity.this.interval)) >= 0) {
                                        emptyEntry = KLineDataConverter.createNextEmptyKLine(lastEntry, PerpetualIndexPriceActivity.this.interval);
                                    } else {
                                        return;
                                    }
                                }
                                chartAdapter.addItem(chartAdapter.getCount(), emptyEntry);
                            }
                        }
                    });
        }
    }

    /**
     * 更新交易所权重
     */
    private void updateExchangeWeights() {
        // A missing map triggers a fetch, whose success calls back into this method.
        if (indexBeanMap == null) {
            fetchIndexMap();
            return;
        }
        PerpetualIndexBean indexBean = indexBeanMap.get(marketInfo.getName());
        // A market absent from the map leaves the previously shown weights in place.
        if (indexBean == null)
            return;
        List<PerpetualIndexBean.SourcesBean> sources = indexBean.getSources();
        weightAdapter.setSources(sources);
    }
}
