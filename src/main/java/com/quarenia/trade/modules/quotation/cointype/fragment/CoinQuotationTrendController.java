/*
 * Drives the coin trend panel, which is made of the period tabs, the per-period change-rate labels
 * and the line chart. A change of the view model's period index runs updateTabStyles, which
 * restyles the tabs and calls refreshChart. refreshChart draws cached K-line points for the period
 * key, or else calls loadKLineData. loadKLineData needs the quote-change map first, so when it is
 * absent it runs loadQuoteChanges, whose success stores the map, fills the rate labels and calls
 * loadKLineData again. A K-line response is cached in the view model and refreshChart runs once
 * more, this time finding the data.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.model.coin.CoinPeriodKLineData;
import com.quarenia.trade.model.coin.CoinPeriodQuoteChangeData;
import com.quarenia.trade.utils.DecimalUtils;
import com.quarenia.trade.utils.HttpUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.BaseViewModel;

public class CoinQuotationTrendController {

    private Context context;
    private LifecycleProvider<FragmentEvent> requestLifecycle;
    /**
     * Package-visible so TrendClickListener can write the period index into it.
     */
    final BaseViewModel viewModel;
    /**
     * Each tab carries an Integer period index as its tag, which is compared with getPeriodIndex
     * and read by TrendClickListener.
     */
    private List<TextView> periodTabs;
    /**
     * Each view's tag is used as a key into the quote-change map, the same map that getPeriodKey
     * values such as "one_day" index.
     */
    private List<TextView> changeRateViews;
    private TrendChartManager chartManager;

    public CoinQuotationTrendController(Context context, LifecycleOwner lifecycleOwner,
                                        LifecycleProvider<FragmentEvent> requestLifecycle,
                                        BaseViewModel viewModel, List<TextView> periodTabs,
                                        List<TextView> changeRateViews, LineChart chart) {
        this.context = context;
        this.requestLifecycle = requestLifecycle;
        this.viewModel = viewModel;
        this.periodTabs = periodTabs;
        this.changeRateViews = changeRateViews;
        this.chartManager = new TrendChartManager(context, chart);

        bindTabClicks();
        // If the LiveData already holds a value, it is delivered when the owner becomes active,
        // which triggers the first restyle and load.
        viewModel.getPeriodIndexLiveData().observe(lifecycleOwner, pos -> updateTabStyles());
    }

    private void loadQuoteChanges() {
        HttpUtils.subscribeUntilDestroyView(requestLifecycle,
                HttpUtils.getQuareNiaApi().fetchCoinPeriodQuoteChangeDataMap(viewModel.getCoinCode()),
                new HttpCallback<HttpResult<Map<String, CoinPeriodQuoteChangeData>>>() {
                    @Override
                    public void onError(ResponseError error) {
                        // Errors with code 190 end silently. Any other error shows its message as
                        // a toast and leaves the map null, so the next refreshChart tries the
                        // fetch again.
                        if (error.getCode() == 190) {
                            return;
                        }
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, CoinPeriodQuoteChangeData>> result) {
                        // A response without data keeps the map null and stops the chain before
                        // any K-line request is made.
                        if (result.getData() == null) {
                            return;
                        }
                        // The map must be stored before loadKLineData runs, because that method
                        // would otherwise see a null map and fetch it again in a loop.
                        viewModel.setQuoteChangeDataMap(result.getData());
                        updateChangeRates(result.getData());
                        loadKLineData();
                    }
                });
    }

    private void loadKLineData() {
        if (viewModel.getQuoteChangeDataMap() == null) {
            loadQuoteChanges();
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        final String periodKey = getPeriodKey();
        CoinPeriodQuoteChangeData quoteChangeData = viewModel.getQuoteChangeDataMap().get(periodKey);
        // Only the "all" period starts at the map entry's earliest timestamp, so without that
        // entry no request is made; the other periods go ahead even when their entry is missing.
        if (quoteChangeData == null && "all".equals(periodKey)) {
            return;
        }
        // Example for index 1: the start is now − 604800, the end is now, and the interval is 3600
        // seconds, all in epoch seconds.
        HttpUtils.subscribeUntilDestroyView(requestLifecycle,
                HttpUtils.getQuareNiaApi().fetchCoinPeriodKLineData(
                        viewModel.getCoinCode(),
                        getStartTimestamp(now, quoteChangeData),
                        now,
                        getIntervalSeconds()),
                new HttpCallback<HttpResult<CoinPeriodKLineData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<CoinPeriodKLineData> result) {
                        if (result == null) {
                            return;
                        }
                        CoinPeriodKLineData data = result.getData();
                        if (data == null) {
                            return;
                        }
                        // The result is stored under the period key current at request time.
                        viewModel.putKLineData(periodKey, data.getKlineList());
                        // refreshChart reads the current period, so if the tab changed while the
                        // request was pending, it draws or loads that newer period instead.
                        refreshChart();
                    }
                }
        );
    }

    /**
     * Maps the period index to the key used for both the quote-change map and the K-line cache;
     * any index outside 0 to 5 falls to "all".
     */
    private String getPeriodKey() {
        switch (viewModel.getPeriodIndex()) {
            case 0:
                return "one_day";
            case 1:
                return "seven_day";
            case 2:
                return "one_month";
            case 3:
                return "three_month";
            case 4:
                return "six_month";
            case 5:
                return "one_year";
            default:
                return "all";
        }
    }

    /**
     * Subtracts a fixed number of days from now. The default case reads the "all" entry's earliest
     * timestamp, which the guard in loadKLineData has already ensured is non-null.
     */
    private long getStartTimestamp(long now, CoinPeriodQuoteChangeData quoteChangeData) {
        switch (viewModel.getPeriodIndex()) {
            case 0:
                return now - TimeUnit.DAYS.toSeconds(1);
            case 1:
                return now - TimeUnit.DAYS.toSeconds(7);
            case 2:
                return now - TimeUnit.DAYS.toSeconds(30);
            case 3:
                return now - TimeUnit.DAYS.toSeconds(90);
            case 4:
                return now - TimeUnit.DAYS.toSeconds(180);
            case 5:
                return now - TimeUnit.DAYS.toSeconds(365);
            default:
                return quoteChangeData.getEarliestTs();
        }
    }

    /**
     * Bucket size per point is 900 s for one day, 3600 s for seven days, 10800 s for a month and
     * 86400 s for every longer period.
     */
    private Long getIntervalSeconds() {
        switch (viewModel.getPeriodIndex()) {
            case 0:
                return TimeUnit.MINUTES.toSeconds(15);
            case 1:
                return TimeUnit.HOURS.toSeconds(1);
            case 2:
                return TimeUnit.HOURS.toSeconds(3);
            default:
                return TimeUnit.DAYS.toSeconds(1);
        }
    }

    private void bindTabClicks() {
        for (TextView tv : periodTabs) {
            tv.setOnClickListener(new TrendClickListener(this));
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateChangeRates(Map<String, CoinPeriodQuoteChangeData> data) {
        for (TextView tv : changeRateViews) {
            // A missing entry leaves the label showing the loading text instead of a figure.
            CoinPeriodQuoteChangeData periodData = data.get(tv.getTag());
            if (periodData == null) {
                tv.setText(R.string.market_loading);
                continue;
            }

            // The rate is a fraction: 0.0125 times 100 is 1.25, kept to two decimals, and because
            // it is positive it reads "+1.25%" in green.
            String percent = DecimalUtils.setScaleDown(
                    DecimalUtils.multiply(periodData.getChangeRate(), "100").toPlainString(), 2);
            int signum = DecimalUtils.signumString(percent);
            if (signum < 0) {
                tv.setTextColor(context.getResources().getColor(R.color.color_ff4649));
            } else if (signum > 0) {
                tv.setTextColor(context.getResources().getColor(R.color.green));
                percent = "+" + percent;
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.quotation_change_flat));
            }
            tv.setText(percent + "%");
        }
    }

    private void refreshChart() {
        // Uses the cached points when the view model has them for the current key; otherwise it
        // starts a load, whose success calls back here.
        if (viewModel.hasKLineData(getPeriodKey())) {
            CoinPeriodQuoteChangeData quoteChangeData = viewModel.getQuoteChangeDataMap().get(getPeriodKey());
            chartManager.updateChartData(viewModel.getKLineData(getPeriodKey()),
                    viewModel.getPeriodIndex());
        } else {
            loadKLineData();
        }
    }

    private void updateTabStyles() {
        for (TextView tv : periodTabs) {
            tv.setBackgroundResource(R.drawable.bg_card);
            if (tv.getTag().equals(viewModel.getPeriodIndex())) {
                tv.setTextColor(context.getResources().getColor(R.color.color_0608db));
                tv.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_eee9ff));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_3c3c3c));
                tv.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_ffffff));
            }
        }
        refreshChart();
    }

    /**
     * Re-runs the style pass and the chart refresh without changing the period; if the map or the
     * points are missing, this also fetches them again.
     */
    public void refresh() {
        updateTabStyles();
    }
}
